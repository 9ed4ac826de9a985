// Device stand-in for the UI kit's audio recorder/player: no audio; a recording is timed by the clock and written as a placeholder file, playback is a timer.
package com.tencent.qcloud.tuikit.tuichat.component;

import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

import com.tencent.qcloud.tuicore.TUIConfig;
import com.tencent.qcloud.tuikit.tuichat.util.TUIChatLog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class AudioPlayer {
    private static final String TAG = "AudioPlayer";
    private static final AudioPlayer instance = new AudioPlayer();
    private final Handler handler = new Handler(Looper.getMainLooper());
    private Callback recordCallback;
    private long recordStart;
    private String path;
    private int duration;
    private boolean playing;
    private Runnable playEnd;

    public interface Callback {
        void onCompletion(Boolean success);
    }

    public static AudioPlayer getInstance() {
        return instance;
    }

    public void startRecord(Callback callback) {
        recordCallback = callback;
        recordStart = SystemClock.elapsedRealtime();
        duration = 0;
        File dir = new File(TUIConfig.getAppContext().getFilesDir(), "record");
        dir.mkdirs();
        path = new File(dir, "record_" + System.currentTimeMillis() + "_" + recordStart + ".m4a").getPath();
    }

    /** Writes the placeholder file and reports through the callback given to startRecord. */
    public void stopRecord() {
        Callback callback = recordCallback;
        if (callback == null) {
            return;
        }
        recordCallback = null;
        duration = (int) (SystemClock.elapsedRealtime() - recordStart);
        boolean success = true;
        try {
            FileOutputStream os = new FileOutputStream(path);
            os.write(("placeholder recording, " + duration + " ms\n").getBytes());
            os.close();
        } catch (IOException e) {
            TUIChatLog.e(TAG, "stopRecord failed: " + e);
            success = false;
        }
        callback.onCompletion(success);
    }

    /** Last recording's length in ms. */
    public int getDuration() {
        return duration;
    }

    public String getPath() {
        return path;
    }

    /** Plays for playTime ms; then the callback gets whether the file exists. */
    public void startPlay(final String path, int playTime, final Callback callback) {
        stopPlay();
        playing = true;
        playEnd = new Runnable() {
            @Override
            public void run() {
                playing = false;
                playEnd = null;
                callback.onCompletion(new File(path).exists());
            }
        };
        handler.postDelayed(playEnd, playTime);
    }

    public void stopPlay() {
        if (playEnd != null) {
            handler.removeCallbacks(playEnd);
            playEnd = null;
        }
        playing = false;
    }

    public boolean isPlaying() {
        return playing;
    }
}

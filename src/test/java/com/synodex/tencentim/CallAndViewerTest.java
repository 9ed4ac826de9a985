/*
 * Drives the host's media and call entry points and checks what reaches the audio player, the
 * started activities and the calling manager. Each test builds its own Host, calls a method by
 * name with plain arguments, then inspects a shared instance or the launched intent. The
 * file-opening case reads the next intent the application started instead of launching it.
 */
package com.synodex.tencentim;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import com.synodex.tencentim.example.Host;
import com.tencent.liteav.trtccalling.model.impl.TUICallingManager;
import com.tencent.qcloud.tuikit.tuichat.component.AudioPlayer;
import com.tencent.qcloud.tuikit.tuichat.component.photoview.PhotoViewActivity;
import com.tencent.qcloud.tuikit.tuichat.component.video.VideoViewActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;

import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Media viewers and calls. */
@RunWith(RobolectricTestRunner.class)
public class CallAndViewerTest {

    @Test
    public void viewersPlayAndStartTheirActivities() throws Exception {
        Host h = new Host();
        File clip = new File(h.activity.getFilesDir(), "t2c-sound.m4a");
        assertTrue(clip.createNewFile());
        AudioPlayer player = AudioPlayer.getInstance();
        // The clip is the empty file created just above; playback counts as started at once, and
        // the 600 ms wait, longer than the 500 passed here, shows it has ended by itself.
        h.call("playSound", 1, clip.getPath(), 500);
        assertTrue(player.isPlaying());
        h.waitMs(600);
        assertFalse(player.isPlaying());
        h.call("playSound", 1, clip.getPath(), 5000);
        // A 5000 run is started and then a call with first argument 2 ends it at once, so playback
        // stops long before that length.
        h.call("playSound", 2, clip.getPath(), 0);
        assertFalse(player.isPlaying());

        h.call("playVideo", "file:///sdcard/t2c-clip.mp4");
        // playVideo only sets up the launch; h.launch returns the activity it started, and the
        // video arrives as a Uri parcelable extra, not a string.
        Activity video = h.launch();
        assertTrue(video instanceof VideoViewActivity);
        assertEquals(Uri.parse("file:///sdcard/t2c-clip.mp4"), video.getIntent().getParcelableExtra("camera_video_path"));
        assertTrue((video.getIntent().getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);

        h.call("showImage", "/sdcard/t2c-photo.png");
        Activity photo = h.launch();
        assertTrue(photo instanceof PhotoViewActivity);
        // showImage passes the path as a plain string extra, unlike the video Uri above.
        assertEquals("/sdcard/t2c-photo.png", photo.getIntent().getStringExtra("image_preview_path"));

        // openFile: a chooser over a read-granted view of the file through the app's file provider.
        File doc = new File(h.activity.getFilesDir(), "t2c-report");
        assertTrue(doc.createNewFile());
        // The stored file has no extension, so the type checked below comes from the display name:
        // Report.PDF, upper case included, gives application/pdf.
        h.call("openFile", doc.getPath(), "Report.PDF");
        Intent chooser = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent view = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        // The authority is the package name plus .tuicore.fileprovider, followed by files/ and the
        // file name from the app's files directory.
        assertEquals("content://com.synodex.tencentim.tuicore.fileprovider/files/t2c-report", view.getData().toString());
        assertEquals("application/pdf", view.getType());
        assertTrue((view.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION) != 0);
    }

    @Test
    public void callsReachTheCallingKit() throws Exception {
        Host h = new Host();
        TUICallingManager calling = TUICallingManager.sharedInstance();
        // getLastCall shows the call kind and then the invitee list; internalCall with a group ID
        // is recorded as an audio call with a group suffix.
        h.call("createVoiceCall", asList("t2c-b", "t2c-c"));
        assertEquals("AUDIO CALL [t2c-b, t2c-c]", calling.getLastCall());
        h.call("createVideoCall", asList("t2c-b"));
        assertEquals("VIDEO CALL [t2c-b]", calling.getLastCall());
        h.call("internalCall", asList("t2c-b"), "t2c-g");
        assertEquals("AUDIO CALL [t2c-b] group t2c-g", calling.getLastCall());
    }
}

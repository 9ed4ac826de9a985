// Device stand-in for the UI kit's video player: a VideoView of the Uri in extra "camera_video_path".
package com.tencent.qcloud.tuikit.tuichat.component.video;

import android.app.Activity;
import android.net.Uri;
import android.os.Bundle;
import android.widget.VideoView;

public class VideoViewActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        VideoView videoView = new VideoView(this);
        Uri uri = getIntent().getParcelableExtra("camera_video_path");
        videoView.setVideoURI(uri);
        setContentView(videoView);
        videoView.start();
    }
}

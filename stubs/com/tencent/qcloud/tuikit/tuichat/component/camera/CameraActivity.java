// Device stand-in for the UI kit's camera page: no camera; a photo is a plain solid-colour PNG, a video is that snapshot plus a placeholder (non-video) file.
package com.tencent.qcloud.tuikit.tuichat.component.camera;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;

import com.tencent.qcloud.tuicore.component.interfaces.IUIKitCallback;
import com.tencent.qcloud.tuicore.util.FileUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class CameraActivity extends Activity {
    public static final int TYPE_PHOTO = 0x101;
    public static final int TYPE_VIDEO = 0x102;
    public static final int WIDTH = 320;
    public static final int HEIGHT = 240;
    public static final long VIDEO_TIME_MS = 3000;
    public static IUIKitCallback mCallBack;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        IUIKitCallback callback = mCallBack;
        int type = getIntent().getIntExtra("camera_type", TYPE_PHOTO);
        if (callback != null) {
            Bitmap bitmap = Bitmap.createBitmap(WIDTH, HEIGHT, Bitmap.Config.ARGB_8888);
            bitmap.eraseColor(Color.rgb(0x3f, 0x51, 0xb5));
            String imagePath = FileUtil.saveBitmap("JCamera", bitmap);
            if (imagePath == null) {
                callback.onError("CameraActivity", -1, "could not write the photo");
            } else if (type == TYPE_VIDEO) {
                String videoPath = imagePath.substring(0, imagePath.length() - 4) + ".mp4";
                try {
                    FileOutputStream os = new FileOutputStream(new File(videoPath));
                    os.write(("placeholder video, " + VIDEO_TIME_MS + " ms\n").getBytes());
                    os.close();
                    Intent data = new Intent();
                    data.putExtra("camera_image_path", imagePath);
                    data.putExtra("camera_video_path", videoPath);
                    data.putExtra("image_width", WIDTH);
                    data.putExtra("image_height", HEIGHT);
                    data.putExtra("video_time", VIDEO_TIME_MS);
                    callback.onSuccess(data);
                } catch (IOException e) {
                    callback.onError("CameraActivity", -1, "could not write the video: " + e);
                }
            } else {
                callback.onSuccess(imagePath);
            }
        }
        // No view is ever shown. The result is sent from onCreate and the page closes at once, and
        // with no mCallBack set nothing is written at all. The kit's camera page instead waits for
        // the user to shoot.
        finish();
    }
}

// Device stand-in for the UI kit's photo viewer: an ImageView of the file in extra "image_preview_path".
package com.tencent.qcloud.tuikit.tuichat.component.photoview;

import android.app.Activity;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.widget.ImageView;

public class PhotoViewActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ImageView imageView = new ImageView(this);
        imageView.setImageBitmap(BitmapFactory.decodeFile(getIntent().getStringExtra("image_preview_path")));
        setContentView(imageView);
    }
}

// Stand-in for the UI kit's toast helper.
package com.tencent.qcloud.tuicore.util;

import android.widget.Toast;

import com.tencent.qcloud.tuicore.TUIConfig;

public class ToastUtil {
    public static void toastLongMessage(final String message) {
        BackgroundTasks.getInstance().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(TUIConfig.getAppContext(), message, Toast.LENGTH_LONG).show();
            }
        });
    }
}

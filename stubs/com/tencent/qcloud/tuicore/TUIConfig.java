// Stand-in for the UI kit's core config: holds the app context.
package com.tencent.qcloud.tuicore;

import android.content.Context;

public class TUIConfig {
    private static Context appContext;

    public static Context getAppContext() {
        return appContext;
    }

    public static void setAppContext(Context context) {
        Context app = context.getApplicationContext();
        appContext = app != null ? app : context;
    }
}

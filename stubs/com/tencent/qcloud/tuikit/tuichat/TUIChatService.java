// Stand-in for the UI kit's chat service: only records the app context.
package com.tencent.qcloud.tuikit.tuichat;

import android.content.Context;

import com.tencent.qcloud.tuicore.TUIConfig;

public class TUIChatService {
    public void init(Context context) {
        TUIConfig.setAppContext(context);
    }
}

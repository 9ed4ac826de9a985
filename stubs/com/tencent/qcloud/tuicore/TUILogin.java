// Stand-in for the UI kit's login entry: forwards to the IM stand-in's V2TIMManager.
package com.tencent.qcloud.tuicore;

import android.content.Context;

import com.tencent.imsdk.v2.V2TIMCallback;
import com.tencent.imsdk.v2.V2TIMManager;
import com.tencent.imsdk.v2.V2TIMSDKConfig;
import com.tencent.imsdk.v2.V2TIMSDKListener;

public class TUILogin {
    public static boolean init(Context context, int sdkAppId, V2TIMSDKConfig config, V2TIMSDKListener listener) {
        if (TUIConfig.getAppContext() == null) {
            TUIConfig.setAppContext(context);
        }
        return V2TIMManager.getInstance().initSDK(context, sdkAppId, config, listener);
    }

    public static void login(String userID, String userSig, V2TIMCallback callback) {
        V2TIMManager.getInstance().login(userID, userSig, callback);
    }

    public static void logout(V2TIMCallback callback) {
        V2TIMManager.getInstance().logout(callback);
    }
}

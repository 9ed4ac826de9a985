// Stand-in for the calling kit's manager: no call is placed; the request is recorded and logged.
package com.tencent.liteav.trtccalling.model.impl;

import android.util.Log;

import com.tencent.liteav.trtccalling.model.TUICalling;

import java.util.Arrays;

public class TUICallingManager {
    private static final TUICallingManager instance = new TUICallingManager();
    private String lastCall;

    public static TUICallingManager sharedInstance() {
        return instance;
    }

    public void call(String[] userIDs, TUICalling.Type type) {
        internalCall(userIDs, null, type, TUICalling.Role.CALL);
    }

    /** Records e.g. "AUDIO CALL [bob] group g1" (no group part without a groupID). */
    public void internalCall(String[] userIDs, String groupID, TUICalling.Type type, TUICalling.Role role) {
        lastCall = type + " " + role + " " + Arrays.toString(userIDs)
                + (groupID == null || groupID.isEmpty() ? "" : " group " + groupID);
        Log.i("TUICallingManager", lastCall);
    }

    public String getLastCall() {
        return lastCall;
    }
}

// Stand-in for the IM SDK and its cloud service (in memory), see README.
package com.tencent.imsdk.v2;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

import static com.tencent.imsdk.v2.Store.*;

/** The client of whoever is logged in; the state it works on is in {@link Store}. */
public class V2TIMManager {
    private static final V2TIMManager INSTANCE = new V2TIMManager();
    private static final V2TIMMessageManager MESSAGES = new V2TIMMessageManager();
    private static final V2TIMGroupManager GROUPS = new V2TIMGroupManager();
    private static final V2TIMFriendshipManager FRIENDS = new V2TIMFriendshipManager();
    private static final V2TIMConversationManager CONVERSATIONS = new V2TIMConversationManager();

    V2TIMManager() {}

    public static V2TIMManager getInstance() { return INSTANCE; }
    public static V2TIMMessageManager getMessageManager() { return MESSAGES; }
    public static V2TIMGroupManager getGroupManager() { return GROUPS; }
    public static V2TIMFriendshipManager getFriendshipManager() { return FRIENDS; }
    public static V2TIMConversationManager getConversationManager() { return CONVERSATIONS; }

    /** Keeps the context (media are kept under its files folder) and "connects" at once. */
    public boolean initSDK(Context context, int sdkAppID, V2TIMSDKConfig config, V2TIMSDKListener listener) {
        // sdkAppID and config are ignored here, whereas the IM SDK uses sdkAppID to tie the client
        // to one app.
        if (context != null) Store.context = context;
        if (listener != null) {
            sdkListeners.add(listener);
            listener.onConnecting();
            listener.onConnectSuccess();
        }
        return true;
    }

    /** Any non-empty userID and userSig will do; the account exists from its first login. */
    public void login(String userID, String userSig, V2TIMCallback callback) {
        if (userID == null || userID.isEmpty() || userSig == null || userSig.isEmpty()) {
            fail(callback, ERR_PARAM, "userID and userSig are required");
            return;
        }
        if (me != null) online.remove(me);
        if (!users.containsKey(userID)) {
            V2TIMUserFullInfo u = new V2TIMUserFullInfo();
            u.setUserID(userID);
            u.setNickName(userID);
            users.put(userID, u);
        }
        me = userID;
        online.add(userID);
        lastTotal = total(me);
        ok(callback);
    }

    public void logout(V2TIMCallback callback) {
        if (me != null) online.remove(me);
        me = null;
        ok(callback);
    }

    public String getLoginUser() { return me; }

    public void getUsersInfo(List<String> userIDList, V2TIMValueCallback<List<V2TIMUserFullInfo>> callback) {
        if (noLogin(callback)) return;
        List<V2TIMUserFullInfo> l = new ArrayList<>();
        for (String id : userIDList) {
            if (noUser(id, callback)) return;
            l.add(profile(id));
        }
        ok(callback, l);
    }

    public void joinGroup(String groupID, String message, V2TIMCallback callback) { GROUPS.join(groupID, message, callback); }
    public void quitGroup(String groupID, V2TIMCallback callback) { GROUPS.quit(groupID, callback); }
    public void dismissGroup(String groupID, V2TIMCallback callback) { GROUPS.dismiss(groupID, callback); }
    public void addGroupListener(V2TIMGroupListener listener) { groupListeners.add(listener); }
}

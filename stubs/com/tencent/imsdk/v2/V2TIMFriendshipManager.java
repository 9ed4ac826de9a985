// Stand-in for the IM SDK and its cloud service (in memory), see README.
package com.tencent.imsdk.v2;

import com.tencent.imsdk.relationship.FriendApplication;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

import static com.tencent.imsdk.v2.Store.*;

/**
 * Friends, applications and blacklists, per user. A friendship is one-way: A "has" B when B is
 * in A's list. Accepting A's application with AGREE puts the acceptor into A's list (what A asked
 * for); AGREE_AND_ADD also puts A into the acceptor's list. Accepting or refusing removes it.
 */
public class V2TIMFriendshipManager {
    V2TIMFriendshipManager() {}

    public void addFriendListener(V2TIMFriendshipListener listener) { friendListeners.add(listener); }

    private static V2TIMFriendOperationResult result(String userID, int code, String info) {
        V2TIMFriendOperationResult r = new V2TIMFriendOperationResult();
        r.setUserID(userID);
        r.setResultCode(code);
        r.setResultInfo(info);
        return r;
    }

    private static V2TIMFriendApplication view(FApp a, String user) {
        boolean in = user.equals(a.to);
        FriendApplication f = new FriendApplication();
        f.setUserID(in ? a.from : a.to);
        f.setNickname(nick(f.getUserID()));
        f.setFaceUrl(face(f.getUserID()));
        f.setAddTime(a.time);
        f.setAddSource(a.source);
        f.setAddWording(a.wording);
        f.setType(in ? V2TIMFriendApplication.V2TIM_FRIEND_APPLICATION_COME_IN : V2TIMFriendApplication.V2TIM_FRIEND_APPLICATION_SEND_OUT);
        return new V2TIMFriendApplication(f);
    }

    /** The pending application from userID to me, found by the userID the module sets by reflection. */
    private static FApp find(V2TIMFriendApplication application) {
        String from = application == null ? null : application.getUserID();
        for (FApp a : friendApps) if (a.from.equals(from) && a.to.equals(me)) return a;
        return null;
    }

    private static void befriend(String owner, String userID, String remark) {
        V2TIMFriendInfo f = new V2TIMFriendInfo();
        f.setUserID(userID);
        f.setFriendRemark(remark);
        of(friends, owner).put(userID, f);
        if (owner.equals(me)) for (V2TIMFriendshipListener l : friendListeners) l.onFriendListAdded(Collections.singletonList(friendView(owner, userID)));
    }

    /**
     * This stub always files a pending application and ignores the target's add-friend setting,
     * unlike the real service, which makes the friendship at once when the target accepts anyone.
     */
    public void addFriend(V2TIMFriendAddApplication application, V2TIMValueCallback<V2TIMFriendOperationResult> callback) {
        if (noLogin(callback) || noUser(application.getUserID(), callback)) return;
        String to = application.getUserID();
        if (of(friends, me).containsKey(to)) {
            ok(callback, result(to, ERR_PARAM, "already a friend"));
            return;
        }
        for (Iterator<FApp> i = friendApps.iterator(); i.hasNext(); ) {
            FApp a = i.next();
            if (a.from.equals(me) && a.to.equals(to)) i.remove();
        }
        FApp a = new FApp();
        a.from = me;
        a.to = to;
        a.wording = application.getAddWording();
        a.source = application.getAddSource();
        a.remark = application.getFriendRemark();
        a.addType = application.getAddType();
        a.time = now();
        friendApps.add(a);
        for (V2TIMFriendshipListener l : friendListeners) l.onFriendApplicationListAdded(Collections.singletonList(view(a, me)));
        ok(callback, result(to, 0, "application sent"));
    }

    public void getFriendApplicationList(V2TIMValueCallback<V2TIMFriendApplicationResult> callback) {
        if (noLogin(callback)) return;
        List<V2TIMFriendApplication> l = new ArrayList<>();
        int unread = 0;
        for (FApp a : friendApps) {
            if (a.to.equals(me) || a.from.equals(me)) l.add(view(a, me));
            if (a.to.equals(me) && !a.read) unread++;
        }
        V2TIMFriendApplicationResult r = new V2TIMFriendApplicationResult();
        r.setUnreadCount(unread);
        r.setFriendApplicationList(l);
        ok(callback, r);
    }

    public void acceptFriendApplication(V2TIMFriendApplication application, int responseType, V2TIMValueCallback<V2TIMFriendOperationResult> callback) {
        if (noLogin(callback)) return;
        FApp a = find(application);
        if (a == null && fail(callback, ERR_NO_APPLICATION, "no application from " + (application == null ? null : application.getUserID()))) return;
        friendApps.remove(a);
        for (V2TIMFriendshipListener l : friendListeners) l.onFriendApplicationListDeleted(Collections.singletonList(a.from));
        befriend(a.from, me, a.remark);
        if (responseType == V2TIMFriendApplication.V2TIM_FRIEND_ACCEPT_AGREE_AND_ADD) befriend(me, a.from, null);
        ok(callback, result(a.from, 0, "accepted"));
    }

    public void refuseFriendApplication(V2TIMFriendApplication application, V2TIMValueCallback<V2TIMFriendOperationResult> callback) {
        if (noLogin(callback)) return;
        FApp a = find(application);
        if (a == null && fail(callback, ERR_NO_APPLICATION, "no application from " + (application == null ? null : application.getUserID()))) return;
        friendApps.remove(a);
        for (V2TIMFriendshipListener l : friendListeners) l.onFriendApplicationListDeleted(Collections.singletonList(a.from));
        ok(callback, result(a.from, 0, "refused"));
    }

    public void setFriendApplicationRead(V2TIMCallback callback) {
        if (noLogin(callback)) return;
        for (FApp a : friendApps) if (a.to.equals(me)) a.read = true;
        for (V2TIMFriendshipListener l : friendListeners) l.onFriendApplicationListRead();
        ok(callback);
    }

    public void getFriendList(V2TIMValueCallback<List<V2TIMFriendInfo>> callback) {
        if (noLogin(callback)) return;
        List<V2TIMFriendInfo> l = new ArrayList<>();
        for (String id : of(friends, me).keySet()) l.add(friendView(me, id));
        ok(callback, l);
    }

    /** Relation: 1 = in my list, 2 = I am in theirs, 3 = both, 0 = neither. */
    public void getFriendsInfo(List<String> userIDList, V2TIMValueCallback<List<V2TIMFriendInfoResult>> callback) {
        if (noLogin(callback)) return;
        List<V2TIMFriendInfoResult> l = new ArrayList<>();
        for (String id : userIDList) {
            V2TIMFriendInfoResult r = new V2TIMFriendInfoResult();
            if (!users.containsKey(id)) {
                V2TIMFriendInfo f = new V2TIMFriendInfo();
                f.setUserID(id);
                r.setFriendInfo(f);
                r.setResultCode(ERR_NO_USER);
                r.setResultInfo("unknown user: " + id);
            } else {
                r.setFriendInfo(friendView(me, id));
                r.setRelation((of(friends, me).containsKey(id) ? 1 : 0) + (of(friends, id).containsKey(me) ? 2 : 0));
                r.setResultInfo("OK");
            }
            l.add(r);
        }
        ok(callback, l);
    }

    public void setFriendInfo(V2TIMFriendInfo info, V2TIMCallback callback) {
        if (noLogin(callback)) return;
        V2TIMFriendInfo f = of(friends, me).get(info.getUserID());
        if (f == null && fail(callback, ERR_NOT_FRIEND, "not a friend: " + info.getUserID())) return;
        f.setFriendRemark(info.getFriendRemark());
        for (V2TIMFriendshipListener l : friendListeners) l.onFriendInfoChanged(Collections.singletonList(friendView(me, info.getUserID())));
        ok(callback);
    }

    /** deleteType 1 (single) removes them from my list; 2 (both) also removes me from theirs. */
    public void deleteFromFriendList(List<String> userIDList, int deleteType, V2TIMValueCallback<List<V2TIMFriendOperationResult>> callback) {
        if (noLogin(callback)) return;
        List<V2TIMFriendOperationResult> l = new ArrayList<>();
        List<String> gone = new ArrayList<>();
        for (String id : userIDList) {
            boolean mine = of(friends, me).remove(id) != null;
            boolean theirs = deleteType == V2TIMFriendInfo.V2TIM_FRIEND_TYPE_BOTH && of(friends, id).remove(me) != null;
            if (mine) gone.add(id);
            l.add(mine || theirs ? result(id, 0, "deleted") : result(id, ERR_NOT_FRIEND, "not a friend"));
        }
        if (!gone.isEmpty()) for (V2TIMFriendshipListener x : friendListeners) x.onFriendListDeleted(gone);
        ok(callback, l);
    }

    public void addToBlackList(List<String> userIDList, V2TIMValueCallback<List<V2TIMFriendOperationResult>> callback) {
        if (noLogin(callback)) return;
        List<V2TIMFriendOperationResult> l = new ArrayList<>();
        List<V2TIMFriendInfo> added = new ArrayList<>();
        for (String id : userIDList) {
            if (!users.containsKey(id)) {
                l.add(result(id, ERR_NO_USER, "unknown user"));
                continue;
            }
            of(blacks, me).put(id, now());
            added.add(friendView(me, id));
            l.add(result(id, 0, "OK"));
        }
        if (!added.isEmpty()) for (V2TIMFriendshipListener x : friendListeners) x.onBlackListAdd(added);
        ok(callback, l);
    }

    public void deleteFromBlackList(List<String> userIDList, V2TIMValueCallback<List<V2TIMFriendOperationResult>> callback) {
        if (noLogin(callback)) return;
        List<V2TIMFriendOperationResult> l = new ArrayList<>();
        List<String> gone = new ArrayList<>();
        for (String id : userIDList) {
            boolean was = of(blacks, me).remove(id) != null;
            if (was) gone.add(id);
            l.add(was ? result(id, 0, "OK") : result(id, ERR_PARAM, "not in the blacklist"));
        }
        if (!gone.isEmpty()) for (V2TIMFriendshipListener x : friendListeners) x.onBlackListDeleted(gone);
        ok(callback, l);
    }

    public void getBlackList(V2TIMValueCallback<List<V2TIMFriendInfo>> callback) {
        if (noLogin(callback)) return;
        List<V2TIMFriendInfo> l = new ArrayList<>();
        for (String id : of(blacks, me).keySet()) l.add(friendView(me, id));
        ok(callback, l);
    }
}

// Stand-in for the IM SDK and its cloud service (in memory), see README.
package com.tencent.imsdk.v2;

import android.content.Context;
import android.graphics.BitmapFactory;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The whole "cloud": accounts, friends, groups, messages and per-user conversations, held in
 * static state so that logging out and in as another user shows what the first one did. The
 * managers act for the logged-in user ({@link #me}); listeners hear of changes to me's own data.
 */
final class Store {
    // Error codes passed to onError (and as per-item result codes).
    static final int ERR_NOT_LOGIN = 6014;
    static final int ERR_PARAM = 6017;
    static final int ERR_NO_FILE = 6022;
    /**
     * Codes 7001 to 7012 belong to this stub only; the real IM service reports such group and
     * friendship failures with its own server codes, such as ones in the 10000 range for groups.
     */
    static final int ERR_NO_USER = 7001;
    static final int ERR_NO_MESSAGE = 7002;
    static final int ERR_NO_CONVERSATION = 7003;
    static final int ERR_NO_GROUP = 7004;
    static final int ERR_NOT_MEMBER = 7005;
    static final int ERR_PERMISSION = 7006;
    static final int ERR_ALREADY_MEMBER = 7007;
    static final int ERR_JOIN_FORBIDDEN = 7008;
    static final int ERR_MUTED = 7009;
    static final int ERR_NO_APPLICATION = 7010;
    static final int ERR_NOT_FRIEND = 7011;
    static final int ERR_GROUP_EXISTS = 7012;

    static final int OWNER = V2TIMGroupMemberFullInfo.V2TIM_GROUP_MEMBER_ROLE_OWNER;
    static final int ADMIN = V2TIMGroupMemberFullInfo.V2TIM_GROUP_MEMBER_ROLE_ADMIN;
    static final int MEMBER = V2TIMGroupMemberFullInfo.V2TIM_GROUP_MEMBER_ROLE_MEMBER;

    /** A friend application from one user to another; read = seen by the receiver. */
    static final class FApp {
        String from, to, wording, source, remark;
        int addType;
        long time;
        boolean read;
    }

    /** A request to join a group; handler is who accepted or refused it (null while pending). */
    static final class GApp {
        String groupID, from, to, requestMsg, handledMsg, handler;
        long time;
        boolean agreed;
        final Set<String> readBy = new HashSet<>();
    }

    static final class Group {
        final V2TIMGroupInfo info = new V2TIMGroupInfo();
        final Map<String, V2TIMGroupMemberFullInfo> members = new LinkedHashMap<>();
        final Map<String, String> attributes = new LinkedHashMap<>();
        final Map<String, Integer> recvOpt = new HashMap<>();

        int role(String userID) {
            V2TIMGroupMemberFullInfo m = members.get(userID);
            return m == null ? 0 : m.getRole();
        }

        String owner() {
            for (V2TIMGroupMemberFullInfo m : members.values()) if (m.getRole() == OWNER) return m.getUserID();
            return null;
        }
    }

    /** One user's conversation: id is c2c_<userID> or group_<groupID>; peer is that ID. */
    static final class Conv {
        String id, peer;
        boolean group, pinned;
        long readSeq, order;
    }

    static Context context;
    static final List<V2TIMSDKListener> sdkListeners = new CopyOnWriteArrayList<>();
    static final List<V2TIMConversationListener> convListeners = new CopyOnWriteArrayList<>();
    static final List<V2TIMFriendshipListener> friendListeners = new CopyOnWriteArrayList<>();
    static final List<V2TIMGroupListener> groupListeners = new CopyOnWriteArrayList<>();
    static final List<V2TIMAdvancedMsgListener> msgListeners = new CopyOnWriteArrayList<>();

    static String me;
    static final Set<String> online = new HashSet<>();
    static final Map<String, V2TIMUserFullInfo> users = new LinkedHashMap<>();
    static final Map<String, Map<String, V2TIMFriendInfo>> friends = new HashMap<>();
    static final Map<String, Map<String, Long>> blacks = new HashMap<>();
    static final List<FApp> friendApps = new ArrayList<>();
    static final Map<String, Group> groups = new LinkedHashMap<>();
    static final List<GApp> groupApps = new ArrayList<>();
    static final Map<String, V2TIMMessage> messages = new LinkedHashMap<>();
    static final Map<String, Long> seqs = new HashMap<>();
    static final Map<String, Map<String, Conv>> convs = new HashMap<>();
    static final Map<String, Set<String>> hidden = new HashMap<>();
    static final Map<String, Map<String, Integer>> c2cOpt = new HashMap<>();
    static long counter;
    static long lastTotal;

    private Store() {}

    // ---- callbacks and checks ----

    /** Reports an error to a V2TIMCallback or V2TIMValueCallback; true, for "if (x) return fail(..)". */
    static boolean fail(Object cb, int code, String desc) {
        if (cb instanceof V2TIMCallback) ((V2TIMCallback) cb).onError(code, desc);
        else if (cb instanceof V2TIMValueCallback) ((V2TIMValueCallback<?>) cb).onError(code, desc);
        return true;
    }

    static void ok(V2TIMCallback cb) {
        if (cb != null) cb.onSuccess();
    }

    static <T> void ok(V2TIMValueCallback<T> cb, T value) {
        if (cb != null) cb.onSuccess(value);
    }

    static boolean noLogin(Object cb) {
        return me == null && fail(cb, ERR_NOT_LOGIN, "not logged in");
    }

    /** True (after reporting) when nobody is logged in or userID is no account. */
    static boolean noUser(String userID, Object cb) {
        return noLogin(cb) || !users.containsKey(userID) && fail(cb, ERR_NO_USER, "unknown user: " + userID);
    }

    /** The group, or null (after reporting) when nobody is logged in or there is no such group. */
    static Group group(String groupID, Object cb) {
        if (noLogin(cb)) return null;
        Group g = groupID == null ? null : groups.get(groupID);
        if (g == null) fail(cb, ERR_NO_GROUP, "unknown group: " + groupID);
        return g;
    }

    /** The group if me is a member (role at least minRole), else null after reporting. */
    static Group group(String groupID, int minRole, Object cb) {
        Group g = group(groupID, cb);
        if (g == null || !g.members.containsKey(me) && fail(cb, ERR_NOT_MEMBER, "not a member of " + groupID)
                || g.role(me) < minRole && fail(cb, ERR_PERMISSION, "not allowed for role " + g.role(me))) return null;
        return g;
    }

    static long now() {
        return System.currentTimeMillis() / 1000;
    }

    static String newID(String prefix) {
        return prefix + (++counter);
    }

    static <K, V> Map<K, V> of(Map<String, Map<K, V>> map, String user) {
        Map<K, V> m = map.get(user);
        if (m == null) map.put(user, m = new LinkedHashMap<>());
        return m;
    }

    static Set<String> hiddenOf(String user) {
        Set<String> s = hidden.get(user);
        if (s == null) hidden.put(user, s = new HashSet<>());
        return s;
    }

    // ---- people ----

    static V2TIMUserFullInfo profile(String userID) {
        V2TIMUserFullInfo u = users.get(userID), c = new V2TIMUserFullInfo();
        c.setUserID(userID);
        if (u != null) {
            c.setNickName(u.getNickName());
            c.setFaceUrl(u.getFaceUrl());
            c.setSelfSignature(u.getSelfSignature());
            c.setGender(u.getGender());
            c.setAllowType(u.getAllowType());
            c.setRole(u.getRole());
            c.setLevel(u.getLevel());
            c.setBirthday(u.getBirthday());
        }
        return c;
    }

    static String nick(String userID) {
        V2TIMUserFullInfo u = users.get(userID);
        return u == null ? null : u.getNickName();
    }

    static String face(String userID) {
        V2TIMUserFullInfo u = users.get(userID);
        return u == null ? null : u.getFaceUrl();
    }

    /** The friend entry of owner for userID, with a fresh profile. */
    static V2TIMFriendInfo friendView(String owner, String userID) {
        V2TIMFriendInfo f = of(friends, owner).get(userID), v = new V2TIMFriendInfo();
        v.setUserID(userID);
        v.setUserProfile(profile(userID));
        v.setFriendGroups(new ArrayList<String>());
        if (f != null) v.setFriendRemark(f.getFriendRemark());
        return v;
    }

    static String remark(String owner, String userID) {
        V2TIMFriendInfo f = owner == null ? null : of(friends, owner).get(userID);
        return f == null ? null : f.getFriendRemark();
    }

    // ---- groups ----

    static V2TIMGroupMemberFullInfo member(Group g, String userID) {
        V2TIMGroupMemberFullInfo m = g.members.get(userID), v = new V2TIMGroupMemberFullInfo();
        v.setUserID(userID);
        v.setNickName(nick(userID));
        v.setFaceUrl(face(userID));
        v.setFriendRemark(remark(me, userID));
        if (m != null) {
            v.setNameCard(m.getNameCard());
            v.setRole(m.getRole());
            v.setMuteUntil(m.getMuteUntil());
            v.setJoinTime(m.getJoinTime());
        }
        return v;
    }

    static List<V2TIMGroupMemberInfo> members(Group g, List<String> userIDs) {
        List<V2TIMGroupMemberInfo> l = new ArrayList<>();
        for (String u : userIDs) l.add(member(g, u));
        return l;
    }

    static V2TIMGroupInfo groupView(Group g, String user) {
        V2TIMGroupInfo i = g.info, v = new V2TIMGroupInfo();
        v.setGroupID(i.getGroupID());
        v.setGroupType(i.getGroupType());
        v.setGroupName(i.getGroupName());
        v.setNotification(i.getNotification());
        v.setIntroduction(i.getIntroduction());
        v.setFaceUrl(i.getFaceUrl());
        v.setAllMuted(i.isAllMuted());
        v.setCreateTime(i.getCreateTime());
        v.setGroupAddOpt(i.getGroupAddOpt());
        v.setOwner(g.owner());
        v.setMemberCount(g.members.size());
        v.setOnlineCount(onlineCount(g));
        V2TIMGroupMemberFullInfo m = g.members.get(user);
        if (m != null) {
            v.setRole(m.getRole());
            v.setJoinTime(m.getJoinTime());
            v.setRecvOpt(g.recvOpt.containsKey(user) ? g.recvOpt.get(user) : 0);
        }
        v.changed.clear();
        return v;
    }

    static int onlineCount(Group g) {
        int n = 0;
        for (String u : g.members.keySet()) if (online.contains(u)) n++;
        return n;
    }

    static V2TIMGroupApplication groupAppView(GApp a, String user) {
        com.tencent.imsdk.group.GroupApplication r = new com.tencent.imsdk.group.GroupApplication();
        r.setGroupID(a.groupID);
        r.setFromUserID(a.from);
        r.setFromUserNickName(nick(a.from));
        r.setFromUserFaceUrl(face(a.from));
        r.setToUserID(a.to);
        r.setRequestMsg(a.requestMsg);
        r.setResponseMessage(a.handledMsg);
        r.setAddTime(a.time);
        // Only join requests are modelled: the type is always the join type, while the SDK's
        // V2TIMGroupApplication can also be an invite application.
        r.setType(V2TIMGroupApplication.V2TIM_GROUP_APPLICATION_GET_TYPE_JOIN);
        r.setHandleStatus(a.handler == null ? 0 : a.handler.equals(user) ? 2 : 1);
        r.setHandleResult(a.agreed ? 1 : 0);
        return new V2TIMGroupApplication(r);
    }

    static void groupEvent(Group g, GroupEvent e) {
        if (me != null && g.members.containsKey(me)) for (V2TIMGroupListener l : groupListeners) e.on(l);
    }

    interface GroupEvent {
        void on(V2TIMGroupListener l);
    }

    // ---- messages and conversations ----

    static String c2cKey(String a, String b) {
        return a.compareTo(b) <= 0 ? "c2c:" + a + "|" + b : "c2c:" + b + "|" + a;
    }

    static String keyOf(V2TIMMessage m) {
        return m.getGroupID() != null ? "group:" + m.getGroupID() : c2cKey(m.from, m.to);
    }

    static String convID(V2TIMMessage m, String user) {
        return m.getGroupID() != null ? "group_" + m.getGroupID() : "c2c_" + (user.equals(m.from) ? m.to : m.from);
    }

    static String keyOf(String user, String convID) {
        return convID.startsWith("group_") ? "group:" + convID.substring(6) : c2cKey(user, convID.substring(4));
    }

    static boolean visible(V2TIMMessage m, String user) {
        if (m.owner != null && !m.owner.equals(user)) return false;
        if (hiddenOf(user).contains(m.getMsgID())) return false;
        return m.getGroupID() != null || user.equals(m.from) || user.equals(m.to);
    }

    /** The messages of one of user's conversations, oldest first. */
    static List<V2TIMMessage> list(String user, String convID) {
        String key = keyOf(user, convID);
        List<V2TIMMessage> l = new ArrayList<>();
        for (V2TIMMessage m : messages.values()) if (keyOf(m).equals(key) && visible(m, user)) l.add(m);
        return l;
    }

    static V2TIMMessage view(V2TIMMessage m, String user) {
        V2TIMMessage v = m.copy();
        v.setSelf(user.equals(m.getSender()));
        Conv c = of(convs, user).get(convID(m, user));
        v.setRead(v.isSelf() || c != null && m.getSeq() <= c.readSeq);
        if (m.getGroupID() == null) {
            String peer = user.equals(m.from) ? m.to : m.from;
            v.setUserID(peer);
            Conv p = of(convs, peer).get(convID(m, peer));
            v.setPeerRead(m.owner == null && p != null && m.getSeq() <= p.readSeq);
        }
        return v;
    }

    static List<V2TIMMessage> views(List<V2TIMMessage> l, String user) {
        List<V2TIMMessage> r = new ArrayList<>();
        for (V2TIMMessage m : l) r.add(view(m, user));
        return r;
    }

    static boolean countsUnread(V2TIMMessage m, String user, Conv c) {
        return m.getSeq() > c.readSeq && !user.equals(m.getSender()) && !m.isExcludedFromUnreadCount()
                && m.getStatus() == V2TIMMessage.V2TIM_MSG_STATUS_SEND_SUCC;
    }

    static int unread(String user, Conv c) {
        int n = 0;
        for (V2TIMMessage m : list(user, c.id)) if (countsUnread(m, user, c)) n++;
        return n;
    }

    static long total(String user) {
        long n = 0;
        if (user != null) for (Conv c : of(convs, user).values()) n += unread(user, c);
        return n;
    }

    static int recvOpt(String user, Conv c) {
        Integer o;
        if (c.group) {
            Group g = groups.get(c.peer);
            o = g == null ? null : g.recvOpt.get(user);
        } else {
            o = of(c2cOpt, user).get(c.peer);
        }
        return o == null ? 0 : o;
    }

    static V2TIMConversation convView(String user, Conv c) {
        V2TIMConversation v = new V2TIMConversation();
        v.setConversationID(c.id);
        v.setType(c.group ? V2TIMConversation.V2TIM_GROUP : V2TIMConversation.V2TIM_C2C);
        if (c.group) {
            Group g = groups.get(c.peer);
            v.setGroupID(c.peer);
            v.setGroupType(g == null ? null : g.info.getGroupType());
            v.setShowName(g == null || g.info.getGroupName() == null ? c.peer : g.info.getGroupName());
            v.setFaceUrl(g == null ? null : g.info.getFaceUrl());
        } else {
            String r = remark(user, c.peer), n = nick(c.peer);
            v.setUserID(c.peer);
            v.setShowName(r != null && !r.isEmpty() ? r : n != null && !n.isEmpty() ? n : c.peer);
            v.setFaceUrl(face(c.peer));
        }
        V2TIMMessage last = null;
        int unread = 0;
        for (V2TIMMessage m : list(user, c.id)) {
            if (!m.isExcludedFromLastMessage()) last = m;
            if (countsUnread(m, user, c)) unread++;
        }
        v.setLastMessage(last == null ? null : view(last, user));
        v.setUnreadCount(unread);
        v.setRecvOpt(recvOpt(user, c));
        v.setPinned(c.pinned);
        v.setOrderKey(last == null ? c.order : last.order);
        return v;
    }

    static Conv conv(String user, String convID) {
        return of(convs, user).get(convID);
    }

    /** Tells me's listeners that one of its conversations is new or changed, and the new total. */
    static void convEvent(String user, Conv c, boolean isNew) {
        if (c == null || !user.equals(me)) return;
        List<V2TIMConversation> l = Collections.singletonList(convView(user, c));
        for (V2TIMConversationListener x : convListeners) {
            if (isNew) x.onNewConversation(l);
            else x.onConversationChanged(l);
        }
        totalEvent();
    }

    static void totalEvent() {
        long t = total(me);
        if (me == null || t == lastTotal) return;
        lastTotal = t;
        for (V2TIMConversationListener x : convListeners) x.onTotalUnreadMessageCountChanged(t);
    }

    /** Users who get a message into a conversation of theirs. */
    static Set<String> recipients(V2TIMMessage m) {
        Set<String> r = new HashSet<>();
        if (m.owner != null) r.add(m.owner);
        else if (m.getGroupID() != null) r.addAll(groups.get(m.getGroupID()).members.keySet());
        else {
            r.add(m.from);
            r.add(m.to);
        }
        return r;
    }

    /** Stores m (seq, order), opens conversations, tells me's listeners. */
    static void put(V2TIMMessage m) {
        String key = keyOf(m);
        Long seq = seqs.get(key);
        seqs.put(key, seq = seq == null ? 1 : seq + 1);
        m.setSeq(seq);
        m.order = ++counter;
        messages.put(m.getMsgID(), m);
        Conv mine = null;
        boolean mineNew = false;
        for (String u : recipients(m)) {
            String id = convID(m, u);
            Conv c = conv(u, id);
            boolean isNew = c == null;
            if (isNew) c = open(u, id);
            if (u.equals(me)) {
                mine = c;
                mineNew = isNew;
            }
        }
        // A message reaches me when someone else sent it, or when it is a C2C message to myself.
        boolean toMe = mine != null && m.owner == null && (!me.equals(m.getSender()) || m.getGroupID() == null && me.equals(m.to));
        if (toMe && recvOpt(me, mine) != V2TIMMessage.V2TIM_NOT_RECEIVE_MESSAGE) {
            for (V2TIMAdvancedMsgListener l : msgListeners) l.onRecvNewMessage(view(m, me));
        }
        convEvent(me, mine, mineNew);
    }

    static Conv open(String user, String convID) {
        Conv c = new Conv();
        c.id = convID;
        c.group = convID.startsWith("group_");
        c.peer = convID.substring(c.group ? 6 : 4);
        c.order = ++counter;
        of(convs, user).put(convID, c);
        return c;
    }

    // ---- media ----

    /** Copies a sent file into the service's store; its path there, or null if src is no file. */
    static String keep(String src) {
        if (src == null || !new File(src).isFile()) return null;
        // The real SDK uploads a sent file to the IM service; this stub instead copies it into an
        // imstub folder under the app's files directory, or under java.io.tmpdir when no context
        // is set.
        File dir = new File(context != null ? context.getFilesDir() : new File(System.getProperty("java.io.tmpdir")), "imstub");
        File dst = new File(dir, UUID.randomUUID().toString());
        try {
            dir.mkdirs();
            Files.copy(new File(src).toPath(), dst.toPath());
            return dst.getPath();
        } catch (Exception e) {
            return null;
        }
    }

    /** Width and height of an image file (0, 0 when they can't be read). */
    static int[] imageSize(String path) {
        try {
            BitmapFactory.Options o = new BitmapFactory.Options();
            o.inJustDecodeBounds = true;
            BitmapFactory.decodeFile(path, o);
            return new int[]{Math.max(o.outWidth, 0), Math.max(o.outHeight, 0)};
        } catch (Throwable t) {
            return new int[]{0, 0};
        }
    }
}

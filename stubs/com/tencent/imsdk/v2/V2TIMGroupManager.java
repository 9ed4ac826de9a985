// Stand-in for the IM SDK and its cloud service (in memory), see README.
package com.tencent.imsdk.v2;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import static com.tencent.imsdk.v2.Store.*;

/**
 * Groups: the creator is owner (400); other members are 200 or 300. Owner and admins kick, mute,
 * change roles and handle join requests, each only over members of a lower role; only the owner
 * dismisses or transfers, and the owner can't quit. Handled join requests stay listed.
 */
public class V2TIMGroupManager {
    V2TIMGroupManager() {}

    private static void addMember(Group g, String userID, int role) {
        V2TIMGroupMemberFullInfo m = new V2TIMGroupMemberFullInfo();
        m.setUserID(userID);
        m.setRole(role);
        m.setJoinTime(now());
        g.members.put(userID, m);
    }

    private static List<V2TIMGroupChangeInfo> change(int type, String value, boolean boolValue) {
        V2TIMGroupChangeInfo c = new V2TIMGroupChangeInfo();
        c.setType(type);
        c.setValue(value);
        c.setBoolValue(boolValue);
        return Collections.singletonList(c);
    }

    private static List<V2TIMGroupMemberChangeInfo> memberChange(V2TIMGroupMemberFullInfo m) {
        V2TIMGroupMemberChangeInfo c = new V2TIMGroupMemberChangeInfo();
        c.setUserID(m.getUserID());
        c.setMuteTime(Math.max(0, m.getMuteUntil() - now()));
        return Collections.singletonList(c);
    }

    /** The member userID of g when me outranks it (me at least admin), else null after reporting. */
    private static V2TIMGroupMemberFullInfo below(Group g, String userID, Object cb) {
        V2TIMGroupMemberFullInfo m = g.members.get(userID);
        if (m == null && fail(cb, ERR_NOT_MEMBER, userID + " is not a member")
                || g.role(me) <= m.getRole() && fail(cb, ERR_PERMISSION, "no permission over " + userID)) return null;
        return m;
    }

    private static boolean matches(List<String> keywords, String... fields) {
        for (String k : keywords) for (String f : fields) if (f != null && k != null && f.toLowerCase().contains(k.toLowerCase())) return true;
        return false;
    }

    public void createGroup(V2TIMGroupInfo info, List<V2TIMCreateGroupMemberInfo> memberList, V2TIMValueCallback<String> callback) {
        if (noLogin(callback)) return;
        String id = info.getGroupID();
        if (id != null && groups.containsKey(id) && fail(callback, ERR_GROUP_EXISTS, "group ID in use: " + id)) return;
        if (memberList != null) for (V2TIMCreateGroupMemberInfo m : memberList) if (noUser(m.getUserID(), callback)) return;
        while (id == null || id.isEmpty() || groups.containsKey(id)) id = newID("@TGS#");
        Group g = new Group();
        V2TIMGroupInfo i = g.info;
        i.setGroupID(id);
        i.setGroupType(info.getGroupType() == null ? "Work" : info.getGroupType());
        i.setGroupName(info.getGroupName());
        i.setNotification(info.getNotification());
        i.setIntroduction(info.getIntroduction());
        i.setFaceUrl(info.getFaceUrl());
        i.setAllMuted(info.isAllMuted());
        i.setGroupAddOpt(info.changed.contains("groupAddOpt") ? info.getGroupAddOpt() : V2TIMGroupInfo.V2TIM_GROUP_ADD_AUTH);
        i.setCreateTime(now());
        addMember(g, me, OWNER);
        if (memberList != null) for (V2TIMCreateGroupMemberInfo m : memberList) {
            if (!g.members.containsKey(m.getUserID())) addMember(g, m.getUserID(), m.getRole() == ADMIN ? ADMIN : MEMBER);
        }
        groups.put(id, g);
        for (V2TIMGroupListener l : groupListeners) l.onGroupCreated(id);
        ok(callback, id);
    }

    /** Add option any: member at once; auth: a request for owner/admins (the call succeeds); forbid: error. */
    void join(String groupID, String message, V2TIMCallback callback) {
        Group g = group(groupID, callback);
        if (g == null || g.members.containsKey(me) && fail(callback, ERR_ALREADY_MEMBER, "already a member")) return;
        int opt = g.info.getGroupAddOpt();
        if (opt == V2TIMGroupInfo.V2TIM_GROUP_ADD_FORBID && fail(callback, ERR_JOIN_FORBIDDEN, "the group takes no join requests")) return;
        if (opt == V2TIMGroupInfo.V2TIM_GROUP_ADD_ANY) {
            addMember(g, me, MEMBER);
            groupEvent(g, l -> l.onMemberEnter(groupID, members(g, Collections.singletonList(me))));
        } else {
            for (Iterator<GApp> i = groupApps.iterator(); i.hasNext(); ) {
                GApp a = i.next();
                if (a.groupID.equals(groupID) && a.from.equals(me) && a.handler == null) i.remove();
            }
            GApp a = new GApp();
            a.groupID = groupID;
            a.from = me;
            a.to = g.owner();
            a.requestMsg = message;
            a.time = now();
            groupApps.add(a);
        }
        ok(callback);
    }

    void quit(String groupID, V2TIMCallback callback) {
        Group g = group(groupID, 0, callback);
        if (g == null || g.role(me) == OWNER && fail(callback, ERR_PERMISSION, "the owner can't quit: transfer or dismiss")) return;
        g.members.remove(me);
        for (V2TIMGroupListener l : groupListeners) l.onQuitFromGroup(groupID);
        ok(callback);
    }

    void dismiss(String groupID, V2TIMCallback callback) {
        Group g = group(groupID, OWNER, callback);
        if (g == null) return;
        V2TIMGroupMemberInfo op = member(g, me);
        groups.remove(groupID);
        for (Iterator<GApp> i = groupApps.iterator(); i.hasNext(); ) if (i.next().groupID.equals(groupID)) i.remove();
        for (V2TIMGroupListener l : groupListeners) l.onGroupDismissed(groupID, op);
        ok(callback);
    }

    public void getJoinedGroupList(V2TIMValueCallback<List<V2TIMGroupInfo>> callback) {
        if (noLogin(callback)) return;
        List<V2TIMGroupInfo> l = new ArrayList<>();
        for (Group g : groups.values()) if (g.members.containsKey(me)) l.add(groupView(g, me));
        ok(callback, l);
    }

    /** Per group a result; an unknown group gets ERR_NO_GROUP and an info holding only its ID. */
    public void getGroupsInfo(List<String> groupIDList, V2TIMValueCallback<List<V2TIMGroupInfoResult>> callback) {
        if (noLogin(callback)) return;
        List<V2TIMGroupInfoResult> l = new ArrayList<>();
        for (String id : groupIDList) {
            Group g = groups.get(id);
            V2TIMGroupInfoResult r = new V2TIMGroupInfoResult();
            V2TIMGroupInfo i = g != null ? groupView(g, me) : new V2TIMGroupInfo();
            i.setGroupID(id);
            r.setGroupInfo(i);
            r.setResultCode(g != null ? 0 : ERR_NO_GROUP);
            r.setResultMessage(g != null ? "OK" : "unknown group: " + id);
            l.add(r);
        }
        ok(callback, l);
    }

    /** Groups (all, not only joined ones) with any keyword in the ID and/or name. */
    public void searchGroups(V2TIMGroupSearchParam param, V2TIMValueCallback<List<V2TIMGroupInfo>> callback) {
        if (noLogin(callback)) return;
        List<String> k = param.getKeywordList();
        if ((k == null || k.isEmpty()) && fail(callback, ERR_PARAM, "keywordList is required")) return;
        // The SDK's searchGroups looks only through joined groups held locally, while this stub
        // matches against every group in its store.
        List<V2TIMGroupInfo> l = new ArrayList<>();
        for (Group g : groups.values()) {
            if (matches(k, param.isSearchGroupID() ? g.info.getGroupID() : null, param.isSearchGroupName() ? g.info.getGroupName() : null)) l.add(groupView(g, me));
        }
        ok(callback, l);
    }

    /** Owner/admins; changes only the fields whose setters were called on info. */
    public void setGroupInfo(V2TIMGroupInfo info, V2TIMCallback callback) {
        Group g = group(info.getGroupID(), ADMIN, callback);
        if (g == null) return;
        V2TIMGroupInfo i = g.info;
        List<V2TIMGroupChangeInfo> c = new ArrayList<>();
        if (info.changed.contains("groupName")) {
            i.setGroupName(info.getGroupName());
            c.addAll(change(V2TIMGroupChangeInfo.V2TIM_GROUP_INFO_CHANGE_TYPE_NAME, info.getGroupName(), false));
        }
        if (info.changed.contains("introduction")) {
            i.setIntroduction(info.getIntroduction());
            c.addAll(change(V2TIMGroupChangeInfo.V2TIM_GROUP_INFO_CHANGE_TYPE_INTRODUCTION, info.getIntroduction(), false));
        }
        if (info.changed.contains("notification")) {
            i.setNotification(info.getNotification());
            c.addAll(change(V2TIMGroupChangeInfo.V2TIM_GROUP_INFO_CHANGE_TYPE_NOTIFICATION, info.getNotification(), false));
        }
        if (info.changed.contains("faceUrl")) {
            i.setFaceUrl(info.getFaceUrl());
            c.addAll(change(V2TIMGroupChangeInfo.V2TIM_GROUP_INFO_CHANGE_TYPE_FACE_URL, info.getFaceUrl(), false));
        }
        if (info.changed.contains("allMuted")) {
            i.setAllMuted(info.isAllMuted());
            c.addAll(change(V2TIMGroupChangeInfo.V2TIM_GROUP_INFO_CHANGE_TYPE_SHUT_UP_ALL, null, info.isAllMuted()));
        }
        if (info.changed.contains("groupAddOpt")) i.setGroupAddOpt(info.getGroupAddOpt());
        if (!c.isEmpty()) groupEvent(g, l -> l.onGroupInfoChanged(g.info.getGroupID(), c));
        ok(callback);
    }

    /** Members only. kind: 0 init (replace all), 1 set (merge), 2 delete the keys. */
    private static void attributes(String groupID, int kind, Map<String, String> values, List<String> keys, V2TIMCallback callback) {
        Group g = group(groupID, 0, callback);
        if (g == null) return;
        if (kind == 0) g.attributes.clear();
        if (kind < 2 && values != null) g.attributes.putAll(values);
        if (kind == 2 && keys != null) for (String k : keys) g.attributes.remove(k);
        Map<String, String> all = new HashMap<>(g.attributes);
        groupEvent(g, l -> l.onGroupAttributeChanged(groupID, all));
        ok(callback);
    }

    public void initGroupAttributes(String groupID, HashMap<String, String> attributes, V2TIMCallback callback) { attributes(groupID, 0, attributes, null, callback); }
    public void setGroupAttributes(String groupID, HashMap<String, String> attributes, V2TIMCallback callback) { attributes(groupID, 1, attributes, null, callback); }
    public void deleteGroupAttributes(String groupID, List<String> keys, V2TIMCallback callback) { attributes(groupID, 2, null, keys, callback); }

    /** The attributes with the given keys, or all of them when keys is null or empty. */
    public void getGroupAttributes(String groupID, List<String> keys, V2TIMValueCallback<Map<String, String>> callback) {
        Group g = group(groupID, 0, callback);
        if (g == null) return;
        Map<String, String> r = new HashMap<>();
        for (Map.Entry<String, String> e : g.attributes.entrySet()) if (keys == null || keys.isEmpty() || keys.contains(e.getKey())) r.put(e.getKey(), e.getValue());
        ok(callback, r);
    }

    /** Members currently logged in (in this one-client process: me, if a member). */
    public void getGroupOnlineMemberCount(String groupID, V2TIMValueCallback<Integer> callback) {
        Group g = group(groupID, callback);
        if (g != null) ok(callback, onlineCount(g));
    }

    /** filter: 0 all, or bits 1 owner, 2 admins, 4 common members. One page: nextSeq is 0. */
    public void getGroupMemberList(String groupID, int filter, long nextSeq, V2TIMValueCallback<V2TIMGroupMemberInfoResult> callback) {
        Group g = group(groupID, callback);
        if (g == null) return;
        List<V2TIMGroupMemberFullInfo> l = new ArrayList<>();
        for (V2TIMGroupMemberFullInfo m : g.members.values()) {
            int bit = m.getRole() == OWNER ? 1 : m.getRole() == ADMIN ? 2 : 4;
            if (filter == 0 || (filter & bit) != 0) l.add(member(g, m.getUserID()));
        }
        // The nextSeq argument is never read here, unlike the SDK, which starts a page at that
        // sequence, so the whole member list comes back from the first call.
        V2TIMGroupMemberInfoResult r = new V2TIMGroupMemberInfoResult();
        r.setMemberInfoList(l);
        ok(callback, r);
    }

    /** Those of the users who are members. */
    public void getGroupMembersInfo(String groupID, List<String> memberList, V2TIMValueCallback<List<V2TIMGroupMemberFullInfo>> callback) {
        Group g = group(groupID, callback);
        if (g == null) return;
        List<V2TIMGroupMemberFullInfo> l = new ArrayList<>();
        for (String id : memberList) if (g.members.containsKey(id)) l.add(member(g, id));
        ok(callback, l);
    }

    /** Per group (all joined groups when groupIDList is null), the members matching any keyword. */
    public void searchGroupMembers(V2TIMGroupMemberSearchParam p, V2TIMValueCallback<HashMap<String, List<V2TIMGroupMemberFullInfo>>> callback) {
        if (noLogin(callback)) return;
        List<String> k = p.getKeywordList(), ids = p.getGroupIDList();
        if ((k == null || k.isEmpty()) && fail(callback, ERR_PARAM, "keywordList is required")) return;
        HashMap<String, List<V2TIMGroupMemberFullInfo>> r = new HashMap<>();
        for (Group g : groups.values()) {
            if (ids == null ? !g.members.containsKey(me) : !ids.contains(g.info.getGroupID())) continue;
            List<V2TIMGroupMemberFullInfo> l = new ArrayList<>();
            for (String u : g.members.keySet()) {
                V2TIMGroupMemberFullInfo m = member(g, u);
                if (matches(k, p.isSearchMemberUserID() ? u : null, p.isSearchMemberNickName() ? m.getNickName() : null,
                        p.isSearchMemberRemark() ? m.getFriendRemark() : null, p.isSearchMemberNameCard() ? m.getNameCard() : null)) l.add(m);
            }
            if (!l.isEmpty()) r.put(g.info.getGroupID(), l);
        }
        ok(callback, r);
    }

    /** The name card (when set) of oneself, or, for owner/admins, of a lower-role member. */
    public void setGroupMemberInfo(String groupID, V2TIMGroupMemberFullInfo info, V2TIMCallback callback) {
        Group g = group(groupID, 0, callback);
        V2TIMGroupMemberFullInfo m = g == null ? null : me.equals(info.getUserID()) ? g.members.get(me) : below(g, info.getUserID(), callback);
        if (m == null) return;
        // Only the name card is taken from info; the SDK's call can also change a member's custom
        // fields, which this stub's member info has no room for.
        if (info.getNameCard() != null) m.setNameCard(info.getNameCard());
        groupEvent(g, l -> l.onMemberInfoChanged(groupID, memberChange(m)));
        ok(callback);
    }

    /** seconds 0 lifts the mute. */
    public void muteGroupMember(String groupID, String userID, int seconds, V2TIMCallback callback) {
        Group g = group(groupID, ADMIN, callback);
        V2TIMGroupMemberFullInfo m = g == null ? null : below(g, userID, callback);
        if (m == null) return;
        m.setMuteUntil(seconds > 0 ? now() + seconds : 0);
        groupEvent(g, l -> l.onMemberInfoChanged(groupID, memberChange(m)));
        ok(callback);
    }

    /** Per member: SUCC when removed, FAIL when not a member or not of a lower role. */
    public void kickGroupMember(String groupID, List<String> memberList, String reason, V2TIMValueCallback<List<V2TIMGroupMemberOperationResult>> callback) {
        Group g = group(groupID, ADMIN, callback);
        if (g == null) return;
        List<V2TIMGroupMemberOperationResult> results = new ArrayList<>();
        List<V2TIMGroupMemberInfo> kicked = new ArrayList<>();
        for (String id : memberList) {
            V2TIMGroupMemberOperationResult r = new V2TIMGroupMemberOperationResult();
            r.setMemberID(id);
            if (g.members.containsKey(id) && g.role(me) > g.role(id)) {
                kicked.add(member(g, id));
                g.members.remove(id);
                r.setResult(V2TIMGroupMemberOperationResult.V2TIM_OPERATION_RESULT_SUCC);
            }
            results.add(r);
        }
        if (!kicked.isEmpty()) groupEvent(g, l -> l.onMemberKicked(groupID, member(g, me), kicked));
        ok(callback, results);
    }

    /** role 200 or 300; me must outrank both the member's current and its new role. */
    public void setGroupMemberRole(String groupID, String userID, int role, V2TIMCallback callback) {
        Group g = group(groupID, ADMIN, callback);
        V2TIMGroupMemberFullInfo m = g == null ? null : below(g, userID, callback);
        if (m == null || (role != MEMBER && role != ADMIN || g.role(me) <= role) && fail(callback, ERR_PARAM, "can't set role " + role)) return;
        int old = m.getRole();
        m.setRole(role);
        List<V2TIMGroupMemberInfo> l = members(g, Collections.singletonList(userID));
        if (old != role) groupEvent(g, x -> {
            if (role == ADMIN) x.onGrantAdministrator(groupID, member(g, me), l);
            else x.onRevokeAdministrator(groupID, member(g, me), l);
        });
        ok(callback);
    }

    public void transferGroupOwner(String groupID, String userID, V2TIMCallback callback) {
        Group g = group(groupID, OWNER, callback);
        V2TIMGroupMemberFullInfo m = g == null ? null : g.members.get(userID);
        if (g == null || m == null && fail(callback, ERR_NOT_MEMBER, userID + " is not a member")) return;
        g.members.get(me).setRole(MEMBER);
        m.setRole(OWNER);
        groupEvent(g, l -> l.onGroupInfoChanged(groupID, change(V2TIMGroupChangeInfo.V2TIM_GROUP_INFO_CHANGE_TYPE_OWNER, userID, false)));
        ok(callback);
    }

    /** Members invite. Per user: SUCC when added, FAIL when already a member, INVALID when unknown. */
    public void inviteUserToGroup(String groupID, List<String> userList, V2TIMValueCallback<List<V2TIMGroupMemberOperationResult>> callback) {
        Group g = group(groupID, 0, callback);
        if (g == null) return;
        List<V2TIMGroupMemberOperationResult> results = new ArrayList<>();
        List<String> added = new ArrayList<>();
        for (String id : userList) {
            V2TIMGroupMemberOperationResult r = new V2TIMGroupMemberOperationResult();
            r.setMemberID(id);
            if (!users.containsKey(id)) r.setResult(V2TIMGroupMemberOperationResult.V2TIM_OPERATION_RESULT_INVALID);
            else if (!g.members.containsKey(id)) {
                addMember(g, id, MEMBER);
                added.add(id);
                r.setResult(V2TIMGroupMemberOperationResult.V2TIM_OPERATION_RESULT_SUCC);
            }
            results.add(r);
        }
        if (!added.isEmpty()) groupEvent(g, l -> l.onMemberInvited(groupID, member(g, me), members(g, added)));
        ok(callback, results);
    }

    /** Join requests to groups where me is owner or admin. */
    private static List<GApp> mine() {
        List<GApp> l = new ArrayList<>();
        for (GApp a : groupApps) if (groups.get(a.groupID).role(me) >= ADMIN) l.add(a);
        return l;
    }

    /** Unread counts the pending requests me has not marked read. */
    public void getGroupApplicationList(V2TIMValueCallback<V2TIMGroupApplicationResult> callback) {
        if (noLogin(callback)) return;
        List<V2TIMGroupApplication> l = new ArrayList<>();
        int unread = 0;
        for (GApp a : mine()) {
            l.add(groupAppView(a, me));
            if (a.handler == null && !a.readBy.contains(me)) unread++;
        }
        V2TIMGroupApplicationResult r = new V2TIMGroupApplicationResult();
        r.setUnreadCount(unread);
        r.setGroupApplicationList(l);
        ok(callback, r);
    }

    /** Handles the pending request found by the groupID and fromUser the module sets by reflection. */
    private static void handle(V2TIMGroupApplication application, String reason, boolean agree, V2TIMCallback callback) {
        if (noLogin(callback)) return;
        GApp a = null;
        for (GApp x : groupApps) if (x.handler == null && x.groupID.equals(application.getGroupID()) && x.from.equals(application.getFromUser())) a = x;
        if (a == null && fail(callback, ERR_NO_APPLICATION, "no pending request from " + application.getFromUser())) return;
        Group g = group(a.groupID, ADMIN, callback);
        if (g == null) return;
        a.handler = me;
        a.agreed = agree;
        a.handledMsg = reason;
        String from = a.from;
        if (agree && !g.members.containsKey(from)) {
            addMember(g, from, MEMBER);
            groupEvent(g, l -> l.onMemberEnter(g.info.getGroupID(), members(g, Collections.singletonList(from))));
        }
        ok(callback);
    }

    public void acceptGroupApplication(V2TIMGroupApplication application, String reason, V2TIMCallback callback) { handle(application, reason, true, callback); }
    public void refuseGroupApplication(V2TIMGroupApplication application, String reason, V2TIMCallback callback) { handle(application, reason, false, callback); }

    public void setGroupApplicationRead(V2TIMCallback callback) {
        if (noLogin(callback)) return;
        for (GApp a : mine()) a.readBy.add(me);
        ok(callback);
    }
}

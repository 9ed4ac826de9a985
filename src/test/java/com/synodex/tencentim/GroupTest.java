/*
 * Exercises the group calls end to end through inherited helpers: each test logs in its users,
 * builds a group with the private helper, then changes it and reads it back through replies parsed
 * as JSON. The three private helpers wrap createGroup, getGroupsInfo and getGroupMemberList so
 * checks can compare plain string lists. Every test uses its own user-ID prefix. Later single-ID
 * login calls are followed by that user's actions, which is how joins, quits and application
 * handling are driven from both sides.
 */
package com.synodex.tencentim;

import com.synodex.tencentim.example.Host;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;
import java.util.Map;

import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** Groups, attributes, members, applications; roles, known keys, application maps. */
@RunWith(RobolectricTestRunner.class)
public class GroupTest extends HostCalls {
    /**
     * Creates a Work group with the given addOpt and optional member maps of userID and role,
     * returning only the new groupID.
     */
    private String group(String name, int addOpt, Object... members) throws Exception {
        return o("createGroup", map("groupName", name, "groupType", "Work", "addOpt", addOpt), asList(members)).getString("groupID");
    }

    /**
     * Takes the first entry of getGroupsInfo for one ID; for a dismissed group this entry still
     * exists and carries a resultCode.
     */
    private JSONObject info(String g) throws Exception {
        return a("getGroupsInfo", asList(g)).getJSONObject(0);
    }

    /**
     * Lists one field of every member in reply order, asking getGroupMemberList with two zero
     * arguments.
     */
    private List<String> members(String g, String key) throws Exception {
        return keys(o("getGroupMemberList", g, 0, 0).getJSONArray("memberInfoList"), key);
    }

    @Test
    public void groupsCreateSearchChangeJoinQuitAndDismiss() throws Exception {
        login("t1g-m", "t1g-o");
        String g = group("t1g-Team", 2);
        assertTrue(keys(a("getJoinedGroupList"), "groupID").contains(g));
        assertEquals(asList(g), keys(a("searchGroups", map("keywordList", asList("t1g-Team"), "isSearchGroupID", false)), "groupID"));
        ok("setGroupInfo", map("groupID", g, "notification", "n1"));
        ok("setGroupReceiveMessageOpt", g, 2);
        JSONObject i = info(g).getJSONObject("groupInfo");
        // Concatenating lets one assertion show the name kept, the notification set and recvOpt 2
        // stored.
        assertEquals("t1g-Team n1 2", i.getString("groupName") + " " + i.getString("notification") + " " + i.getInt("recvOpt"));
        login("t1g-m");
        ok("joinGroup", g, "hi");
        assertTrue(keys(a("getJoinedGroupList"), "groupID").contains(g));
        ok("quitGroup", g);
        // Quitting removes the group from the joiner's list after the join had added it.
        assertFalse(keys(a("getJoinedGroupList"), "groupID").contains(g));
        login("t1g-o");
        ok("dismissGroup", g);
        // After dismissal the info lookup still returns an entry, now with resultCode 7004,
        // instead of throwing.
        assertEquals("7004", info(g).getString("resultCode"));
    }

    @Test
    public void groupAttributesInitSetDeleteGet() throws Exception {
        login("t1a-o");
        String g = group("t1a-G", 2);
        ok("initGroupAttributes", g, map("a", "1", "b", "2"));
        ok("setGroupAttributes", g, map("b", "3", "c", "4"));
        ok("deleteGroupAttributes", g, asList("a"));
        // Trace: init gives a=1,b=2; set overwrites b to 3 and adds c=4; deleting a leaves
        // b=3,c=4, and since JSON text is compared, b must come before c. An empty key list
        // returns every attribute; the list [c] returns only c.
        assertEquals("{\"b\":\"3\",\"c\":\"4\"}", Host.json(ok("getGroupAttributes", g, asList()).value));
        assertEquals("{\"c\":\"4\"}", Host.json(ok("getGroupAttributes", g, asList("c")).value));
    }

    @Test
    public void membersInvitedCardedMutedPromotedKickedCountedAndOwnershipTransferred() throws Exception {
        login("t1m-u1", "t1m-u2", "t1m-o");
        String g = group("t1m-G", 2);
        ok("inviteUserToGroup", g, asList("t1m-u1", "t1m-u2"));
        // The creator comes first, then invitees in the order they were invited.
        assertEquals(asList("t1m-o", "t1m-u1", "t1m-u2"), members(g, "userID"));
        // now is read before muting, so a mute of 60 must end at least 60 seconds after it.
        long now = System.currentTimeMillis() / 1000;
        ok("setGroupMemberInfo", g, map("userID", "t1m-u1", "nameCard", "Card1"));
        ok("muteGroupMember", g, "t1m-u1", 60);
        ok("setGroupMemberRole", g, "t1m-u1", 300);
        JSONObject u1 = a("getGroupMembersInfo", g, asList("t1m-u1")).getJSONObject(0);
        assertEquals("Card1 300", u1.getString("nameCard") + " " + u1.getInt("role"));
        assertTrue(u1.getLong("muteUntil") >= now + 60);
        ok("kickGroupMember", g, asList("t1m-u2"), "bye");
        assertEquals(1, o("getGroupOnlineMemberCount", g).getInt("count"));
        ok("transferGroupOwner", g, "t1m-u1");
        assertEquals(asList("t1m-o", "t1m-u1"), members(g, "userID"));
        // Transfer keeps member order but moves roles: the old owner ends with 200 and t1m-u1 with
        // 400.
        assertEquals(asList("200", "400"), members(g, "role"));
    }

    @Test
    public void joinRequestListedMarkedReadAndAccepted() throws Exception {
        login("t1p-a", "t1p-o");
        // This group is made with addOpt 1, and the join below becomes a pending application for
        // t1p-o rather than membership.
        String g = group("t1p-G", 1);
        login("t1p-a");
        ok("joinGroup", g, "let me in");
        login("t1p-o");
        JSONObject r = o("getGroupApplicationList");
        // One pending request gives unreadCount 1; setGroupApplicationRead below drops it to 0
        // without handling the request.
        assertEquals(1, r.getInt("unreadCount"));
        JSONObject app = r.getJSONArray("groupApplicationList").getJSONObject(0);
        assertEquals(g + " t1p-a t1p-o let me in", app.getString("groupID") + " " + app.getString("fromUser")
                + " " + app.getString("toUser") + " " + app.getString("requestMsg"));
        ok("setGroupApplicationRead");
        assertEquals(0, o("getGroupApplicationList").getInt("unreadCount"));
        // Accepting needs only groupID and fromUser in the map; the applicant then follows the
        // owner in the member list.
        ok("acceptGroupApplication", map("groupID", g, "fromUser", "t1p-a"), "welcome");
        assertEquals(asList("t1p-o", "t1p-a"), members(g, "userID"));
    }

    @Test
    public void createGroupGivesListedMembersTheirRolesAndRejectsUnknownMembers() throws Exception {
        login("t1c-u1", "t1c-u2", "t1c-o");
        String g = group("t1c-G", 2, map("userID", "t1c-u1", "role", 300), map("userID", "t1c-u2", "role", 200));
        assertEquals(asList("t1c-o", "t1c-u1", "t1c-u2"), members(g, "userID"));
        // Roles given in the member maps are kept, and the creator is listed first with 400.
        assertEquals(asList("400", "300", "200"), members(g, "role"));
        // One unknown userID in the member list makes the createGroup reply carry code 7001.
        assertEquals("7001", h.call("createGroup", map("groupName", "t1c-X", "groupType", "Work", "addOpt", 2),
                asList(map("userID", "t1c-nobody", "role", 200))).code);
    }

    @Test
    public void setGroupInfoAndSearchGroupMembersCopyKnownKeysAndIgnoreOthers() throws Exception {
        login("t1k-u", "t1k-o");
        String g = group("t1k-G", 2, map("userID", "t1k-u", "role", 200));
        // Every listed key but owner and bogus is applied; owner stays t1k-o as checked below, and
        // the unknown bogus key causes no error.
        ok("setGroupInfo", map("groupID", g, "groupName", "t1k-N", "notification", "n", "introduction", "i",
                "faceUrl", "f", "groupAddOpt", 0, "allMuted", true, "owner", "t1k-u", "bogus", "x"));
        JSONObject i = info(g).getJSONObject("groupInfo");
        assertEquals("t1k-N n i f 0 true t1k-o", i.getString("groupName") + " " + i.getString("notification") + " "
                + i.getString("introduction") + " " + i.getString("faceUrl") + " " + i.getInt("groupAddOpt") + " "
                + i.getBoolean("allMuted") + " " + i.getString("owner"));

        ok("setGroupMemberInfo", g, map("userID", "t1k-u", "nameCard", "t1k-card"));
        Map<String, Object> p = map("groupIDList", asList(g), "keywordList", asList("t1k-card"), "bogus", 1);
        // The reply maps each group ID to its matching members; the name card set above is what
        // the keyword matches, and the extra bogus key is ignored.
        assertEquals(asList("t1k-u"), keys(o("searchGroupMembers", p).getJSONArray(g), "userID"));
        p.put("isSearchMemberNameCard", false);
        // Turning name-card search off leaves no match, so the result object has no keys.
        assertEquals(0, o("searchGroupMembers", p).length());
        p.put("isSearchMemberNameCard", true);
        p.put("groupIDList", asList("t1k-none"));
        // An unknown group ID also gives an empty object, not an error.
        assertEquals(0, o("searchGroupMembers", p).length());
    }

    @Test
    public void groupApplicationMapsHandedBackAcceptOrRefuseThatRequest() throws Exception {
        login("t1q-b", "t1q-c", "t1q-o");
        String g = group("t1q-G", 1);
        login("t1q-b");
        ok("joinGroup", g, "b");
        login("t1q-c");
        ok("joinGroup", g, "c");
        login("t1q-o");
        JSONArray apps = o("getGroupApplicationList").getJSONArray("groupApplicationList");
        assertEquals(asList("t1q-b", "t1q-c"), keys(apps, "fromUser"));
        // The application objects are handed back exactly as listed, so accept and refuse need no
        // fields beyond what the list gave.
        ok("acceptGroupApplication", apps.getJSONObject(0), "yes");
        ok("refuseGroupApplication", apps.getJSONObject(1), "no");
        assertEquals(asList("t1q-o", "t1q-b"), members(g, "userID"));
        apps = o("getGroupApplicationList").getJSONArray("groupApplicationList");
        // Handled requests stay listed in their order, each with the message it was handled with
        // and a result of 1 for the accepted and 0 for the refused one.
        assertEquals(asList("yes", "no"), keys(apps, "handledMsg"));
        assertEquals(asList("1", "0"), keys(apps, "handleResult"));
    }
}

/*
 * Exercises conversations, friends and the blacklist across several users on one host. The acting
 * user is switched with login, so each call runs as whoever logged in last. Each test sets up
 * messages or applications as one user, switches to another, and checks the lists and counts that
 * user sees.
 */
package com.synodex.tencentim;


import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;


import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** Conversations, friends, blacklist; friend application maps handed back. */
@RunWith(RobolectricTestRunner.class)
public class SocialTest extends HostCalls {
    @Test
    public void conversationsPageByNextSeqPinDeleteAndCountUnread() throws Exception {
        // x logs in last, so x sends the first two messages.
        login("t1c-y1", "t1c-y2", "t1c-y3", "t1c-x");
        ok("createTextMessage", "to y2", "t1c-y2", 0);
        ok("createTextMessage", "to y3", "t1c-y3", 0);
        // y1 then sends to x, which makes y1's conversation the newest on x's side.
        login("t1c-y1");
        ok("createTextMessage", "to x", "t1c-x", 0);
        login("t1c-x");
        JSONObject p1 = o("getConversationList", 0, 2);
        // Newest first, two per page: y1 and y3 fill the first page.
        assertEquals(asList("c2c_t1c-y1", "c2c_t1c-y3"), keys(p1.getJSONArray("conversationList"), "conversationID"));
        assertFalse(p1.getBoolean("isFinished"));
        // The next page starts from the nextSeq returned by the previous one.
        JSONObject p2 = o("getConversationList", p1.getInt("nextSeq"), 2);
        assertEquals(asList("c2c_t1c-y2"), keys(p2.getJSONArray("conversationList"), "conversationID"));
        assertTrue(p2.getBoolean("isFinished"));
        // Only y1's message to x is unread by x.
        assertEquals(1, ok("getTotalUnreadMessageCount").value);

        ok("pinConversation", "c2c_t1c-y2", true);
        ok("deleteConversation", "c2c_t1c-y1");
        JSONArray all = o("getConversationList", 0, 10).getJSONArray("conversationList");
        // Pinned y2 now comes before y3, and the deleted y1 is gone.
        assertEquals(asList("c2c_t1c-y2", "c2c_t1c-y3"), keys(all, "conversationID"));
        assertEquals(asList("true", "false"), keys(all, "pinned"));
        // Deleting y1's conversation also removes its unread message from the total.
        assertEquals(0, ok("getTotalUnreadMessageCount").value);
    }

    @Test
    public void friendApplicationAcceptedBothWaysThenRemarkedAndDeleted() throws Exception {
        login("t1f-b", "t1f-a");
        // a asks b with wording "hello" and remark "Bee".
        ok("addFriend", "t1f-b", "hello", "Bee");
        login("t1f-b");
        JSONObject apps = o("getFriendApplicationList");
        assertEquals(1, apps.getInt("unreadCount"));
        JSONObject app = apps.getJSONArray("friendApplicationList").getJSONObject(0);
        assertEquals("t1f-a hello android 1", app.getString("userID") + " " + app.getString("addWording")
                + " " + app.getString("addSource") + " " + app.getInt("type"));
        ok("setFriendApplicationRead");
        assertEquals(0, o("getFriendApplicationList").getInt("unreadCount"));
        // 1 accepts both ways, unlike 0 in the last test, so a's list later shows b with remark
        // Bee.
        ok("acceptFriendApplication", "t1f-a", 1);
        ok("setFriendInfo", "t1f-a", "Ay");
        JSONArray friends = a("getFriendList");
        assertEquals(asList("t1f-a"), keys(friends, "userID"));
        assertEquals(asList("Ay"), keys(friends, "friendRemark"));
        assertEquals(asList("3"), keys(a("getFriendsInfo", asList("t1f-a")), "relation"));
        // nickName reads back as the user ID.
        assertEquals(asList("t1f-a"), keys(a("getUsersInfo", asList("t1f-a")), "nickName"));

        login("t1f-a");
        assertEquals(asList("Bee"), keys(a("getFriendList"), "friendRemark"));
        // After deleting with 2, the relation to b reads 0.
        ok("deleteFromFriendList", asList("t1f-b"), 2);
        assertEquals(asList("0"), keys(a("getFriendsInfo", asList("t1f-b")), "relation"));
    }

    @Test
    public void blacklistAddBlocksTheirMessagesAndDeleteEmptiesIt() throws Exception {
        login("t1k-b", "t1k-a");
        ok("addToBlackList", asList("t1k-b"));
        assertEquals(asList("t1k-b"), keys(a("getBlackList"), "userID"));
        login("t1k-b");
        // While b is blacklisted, b's message to a is rejected with code 7006.
        assertEquals("7006", h.call("createTextMessage", "hi", "t1k-a", 0).code);
        login("t1k-a");
        ok("deleteFromBlackList", asList("t1k-b"));
        assertEquals(0, a("getBlackList").length());
    }

    @Test
    public void friendApplicationUserIDHandedBackAcceptsOrRefusesThatApplication() throws Exception {
        login("t1r-d", "t1r-a");
        ok("addFriend", "t1r-d", "", "");
        login("t1r-c");
        ok("addFriend", "t1r-d", "", "");
        login("t1r-d");
        JSONArray apps = o("getFriendApplicationList").getJSONArray("friendApplicationList");
        // Applications are listed in the order they were sent.
        assertEquals(asList("t1r-a", "t1r-c"), keys(apps, "userID"));
        ok("acceptFriendApplication", apps.getJSONObject(0).getString("userID"), 0);
        ok("refuseFriendApplication", apps.getJSONObject(1).getString("userID"));
        assertEquals(0, o("getFriendApplicationList").getJSONArray("friendApplicationList").length());
        // agree (0) is one-way: d is in a's list only; the refused c is no friend at all
        assertEquals(asList("2", "0"), keys(a("getFriendsInfo", asList("t1r-a", "t1r-c")), "relation"));
        // Refusing an application that was already handled rejects with 7010.
        assertEquals("7010", h.call("refuseFriendApplication", "t1r-c").code);
    }
}

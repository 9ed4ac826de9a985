/*
 * Checks message history and upkeep calls through Host replies: each test starts a host with two
 * users via MediaTest.start, sends text messages with send, then reads pages back as lists of
 * texts. Replies hold ReadableArray or ReadableMap values, and ok insists each one settled without
 * a code before its value is used. IDs from send keep send order, so index 0 is the oldest, while
 * pages come back newest first. Login calls through Host switch which user reads unread counts.
 */
package com.synodex.tencentim;

import com.facebook.react.bridge.ReadableArray;
import com.facebook.react.bridge.ReadableMap;
import com.synodex.tencentim.example.Host;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** History and message upkeep, and the lookup rules they rest on. */
@RunWith(RobolectricTestRunner.class)
public class HistoryTest {

    @Test
    public void historyPagesFindsAndSearches() throws Exception {
        Host h = MediaTest.start("t2h-a1", "t2h-b1");
        String[] ids = send(h, "t2h-b1", 0, "m1", "m2", "m3", "m4");
        // Trace: four messages m1..m4 are sent; a page of 2 is the newest two, m4 then m3.
        assertEquals(asList("m4", "m3"), texts(h.call("getC2CHistoryMessageList", "t2h-b1", 2)));
        // Paging from ids[2], which is m3, returns the two older ones and excludes m3 itself.
        assertEquals(asList("m2", "m1"), texts(h.call("getC2CHistoryMessageList_more", "t2h-b1", 2, ids[2])));

        String g = group(h, "t2h-b1");
        String[] gids = send(h, g, 1, "g1", "g2", "g3");
        assertEquals(asList("g3", "g2"), texts(h.call("getGroupHistoryMessageList", g, 2, null)));
        // A last-message map with g2's ID gives only g1, the one older message, while null gave
        // the newest page.
        assertEquals(asList("g1"), texts(h.call("getGroupHistoryMessageList", g, 2, map("msgID", gids[1]))));
        // Asking for 5 older than g3 returns just the two that exist.
        assertEquals(asList("g2", "g1"), texts(h.call("getGroupHistoryMessageList_more", g, 5, gids[2])));

        // The unknown ID is skipped rather than failing the call, so only m2 comes back.
        Host.Reply found = h.call("findMessages", asList("t2h-none", ids[1]));
        assertEquals(asList("m2"), texts(found));
        double seq = ((ReadableArray) found.value).getMap(0).getDouble("seq");
        // getType 2: newer messages from lastMsgSeq on, newest first.
        assertEquals(asList("m3", "m2"), texts(h.call("getHistoryMessageList",
                map("userID", "t2h-b1", "count", 2, "getType", 2, "lastMsgSeq", seq))));

        // The keyword M3 matches the text m3, so matching ignores case, and the type and sender
        // filters still let it through.
        Host.Reply search = ok(h.call("searchLocalMessages", map("conversationID", "c2c_t2h-b1",
                "keywordListMatchType", 0, "pageIndex", 0, "pageSize", 10, "keywordList", asList("M3"),
                "messageTypeList", asList(1), "senderUserIDList", asList("t2h-a1"),
                "searchTimePeriod", 0, "searchTimePosition", 0)));
        ReadableMap result = (ReadableMap) search.value;
        assertEquals(1, result.getInt("totalCount"));
        assertEquals(ids[2], result.getArray("messageSearchResultItems").getMap(0)
                .getArray("messageList").getMap(0).getString("msgID"));
    }

    @Test
    public void upkeepChangesOwnHistory() throws Exception {
        Host h = MediaTest.start("t2h-a2", "t2h-b2");
        String[] ids = send(h, "t2h-b2", 0, "u1", "u2", "u3", "u4", "u5");
        // Trace: u1..u5 are sent; u5 is revoked, u4 deleted locally, u3 and u2 deleted together,
        // and a copy of u1 is inserted with t2h-b2 as sender.
        ok(h.call("revokeMessage", ids[4]));
        // A revoked message is still found, now with status 6.
        assertEquals(6, ((ReadableArray) h.call("findMessages", asList(ids[4])).value).getMap(0).getInt("status"));
        ok(h.call("deleteMessageFromLocalStorage", ids[3]));
        ok(h.call("deleteMessages", asList(ids[2], ids[1])));
        ReadableMap copy = (ReadableMap) ok(h.call("insertC2CMessageToLocalStorage", "t2h-b2", ids[0], "t2h-b2")).value;
        // The inserted copy is returned as a message with status 5, attributed to the sender
        // passed in.
        assertEquals(5, copy.getInt("status"));
        assertEquals("t2h-b2", copy.getString("sender"));
        // Newest first: the inserted copy of u1, the revoked u5 still listed, then the original
        // u1.
        assertEquals(asList("u1", "u5", "u1"), texts(h.call("getC2CHistoryMessageList", "t2h-b2", 10)));
        ok(h.call("clearC2CHistoryMessage", "t2h-b2"));
        assertEquals(0, texts(h.call("getC2CHistoryMessageList", "t2h-b2", 10)).size());

        String g = group(h, "t2h-b2");
        String[] gids = send(h, g, 1, "g1");
        // Group insertion behaves the same way, so the group page then holds g1 twice.
        assertEquals(5, ((ReadableMap) ok(h.call("insertGroupMessageToLocalStorage", g, gids[0], "t2h-b2")).value).getInt("status"));
        assertEquals(asList("g1", "g1"), texts(h.call("getGroupHistoryMessageList", g, 10, null)));
        ok(h.call("clearGroupHistoryMessage", g));
        assertEquals(0, texts(h.call("getGroupHistoryMessageList", g, 10, null)).size());

        ok(h.call("setC2CReceiveMessageOpt", asList("t2h-b2"), 2));
        // The option set for the user list is read back as one entry per user, with the value
        // under c2CReceiveMessageOpt.
        ReadableMap opt = ((ReadableArray) ok(h.call("getC2CReceiveMessageOpt", asList("t2h-b2"))).value).getMap(0);
        assertEquals("t2h-b2", opt.getString("userID"));
        assertEquals(2, opt.getInt("c2CReceiveMessageOpt"));
    }

    @Test
    public void markAsReadClearsUnread() throws Exception {
        Host h = MediaTest.start("t2h-a3", "t2h-b3");
        // The group is made before sending, so t2h-b3 is already a member when g1 arrives.
        String g = group(h, "t2h-b3");
        send(h, "t2h-b3", 0, "c1", "c2");
        send(h, g, 1, "g1");
        // Unread counts are read as the receiver, so the host logs in as t2h-b3.
        ok(h.call("login", "t2h-b3", "sig"));
        // Conversation IDs are c2c_ or group_ followed by the peer or group ID; two texts give 2
        // unread.
        assertEquals(2, unread(h, "c2c_t2h-a3"));
        assertEquals(1, unread(h, "group_" + g));
        ok(h.call("markC2CMessageAsRead", "t2h-a3"));
        assertEquals(0, unread(h, "c2c_t2h-a3"));
        // Marking the C2C conversation read leaves the group's count untouched.
        assertEquals(1, unread(h, "group_" + g));
        ok(h.call("markGroupMessageAsRead", g));
        assertEquals(0, unread(h, "group_" + g));

        ok(h.call("login", "t2h-a3", "sig"));
        send(h, "t2h-b3", 0, "c3");
        send(h, g, 1, "g2");
        ok(h.call("login", "t2h-b3", "sig"));
        // One new text in each conversation gives a total of 2 across conversations.
        assertEquals(2, ok(h.call("getTotalUnreadMessageCount")).value);
        ok(h.call("markAllMessageAsRead"));
        assertEquals(0, ok(h.call("getTotalUnreadMessageCount")).value);
    }

    @Test
    public void historyOptionRules() throws Exception {
        Host h = MediaTest.start("t2h-a4", "t2h-b4");
        String[] ids = send(h, "t2h-b4", 0, "o1", "o2", "o3");
        // Only known keys are copied: "foo" is skipped, and lastMsg keeps its custom fields but
        // not its msgID, so the page starts from the newest message.
        assertEquals(asList("o3", "o2"), texts(h.call("getHistoryMessageList", map("userID", "t2h-b4", "count", 2,
                "foo", "bar", "lastMsg", map("msgID", ids[2], "cloudCustomData", "x", "localCustomInt", 7)))));

        String g = group(h, "t2h-b4");
        send(h, g, 1, "g1", "g2", "g3");
        // An unknown msgID gives the newest page.
        assertEquals(asList("g3", "g2"), texts(h.call("getGroupHistoryMessageList", g, 2, map("msgID", "t2h-none"))));
    }

    @Test
    public void unknownMessageIdsChangeNothing() throws Exception {
        Host h = MediaTest.start("t2h-a5", "t2h-b5");
        String[] ids = send(h, "t2h-b5", 0, "k1", "k2");
        String g = group(h, "t2h-b5");
        // Lookups that find nothing are rejected.
        Host.Reply[] none = {
                h.call("getC2CHistoryMessageList_more", "t2h-b5", 5, "t2h-none"),
                h.call("getGroupHistoryMessageList_more", g, 5, "t2h-none"),
                h.call("revokeMessage", "t2h-none"),
                h.call("deleteMessageFromLocalStorage", "t2h-none"),
                h.call("insertC2CMessageToLocalStorage", "t2h-b5", "t2h-none", "t2h-b5"),
                h.call("insertGroupMessageToLocalStorage", g, "t2h-none", "t2h-b5")};
        // Every call above must fail with this same code, whether it pages, changes or copies.
        for (Host.Reply r : none) {
            assertEquals("E_MESSAGE_NOT_FOUND", r.code);
        }
        // deleteMessages skips unknown IDs and deletes the rest.
        ok(h.call("deleteMessages", asList("t2h-none", ids[0])));
        // Only k2 remains after ids[0], k1, is deleted, so the unknown ID did not stop the batch.
        assertEquals(asList("k2"), texts(h.call("getC2CHistoryMessageList", "t2h-b5", 10)));
        // The group got no messages, so its page is empty rather than an error.
        assertEquals(0, texts(h.call("getGroupHistoryMessageList", g, 10, null)).size());
        // Known IDs but unknown peers are rejected by the service.
        assertEquals("7001", h.call("insertC2CMessageToLocalStorage", "t2h-nobody", ids[1], "t2h-b5").code);
    }

    /**
     * Fails when the reply never settled or carries a code, using the message as assertion text,
     * and returns the reply for chaining.
     */
    private static Host.Reply ok(Host.Reply r) {
        assertTrue("not settled", r.settled);
        assertNull(r.message, r.code);
        return r;
    }

    /**
     * Builds an insertion-ordered map from alternating keys and values; an odd count runs past the
     * array end and a non-String key fails the cast.
     */
    private static Map<String, Object> map(Object... kv) {
        Map<String, Object> m = new LinkedHashMap<>();
        for (int i = 0; i < kv.length; i += 2) {
            m.put((String) kv[i], kv[i + 1]);
        }
        return m;
    }

    /** Sends texts to a user (0) or group (1) and gives their message IDs. */
    private static String[] send(Host h, String to, int userOrGroup, String... texts) throws Exception {
        // IDs are stored in send order, so ids[0] is the oldest message.
        String[] ids = new String[texts.length];
        for (int i = 0; i < texts.length; i++) {
            ids[i] = (String) ok(h.call("createTextMessage", texts[i], to, userOrGroup)).value;
        }
        return ids;
    }

    /**
     * Reads textElem.text from every message map in reply order, so it suits only pages of text
     * messages.
     */
    private static List<String> texts(Host.Reply r) {
        ReadableArray a = (ReadableArray) ok(r).value;
        List<String> l = new ArrayList<>();
        for (int i = 0; i < a.size(); i++) {
            l.add(a.getMap(i).getMap("textElem").getString("text"));
        }
        return l;
    }

    /**
     * Creates a Work group with the one member given role 200 and reads groupID from the
     * ReadableMap reply.
     */
    private static String group(Host h, String member) throws Exception {
        Object g = ok(h.call("createGroup", map("groupName", "T", "groupType", "Work", "addOpt", 2),
                asList(map("userID", member, "role", 200)))).value;
        return ((ReadableMap) g).getString("groupID");
    }

    /**
     * Scans the first 100 conversations of the logged-in user; -1 means the ID was not listed, so
     * a failed assertion shows it plainly.
     */
    private static int unread(Host h, String conversationID) throws Exception {
        ReadableArray l = ((ReadableMap) ok(h.call("getConversationList", 0, 100)).value).getArray("conversationList");
        for (int i = 0; i < l.size(); i++) {
            if (l.getMap(i).getString("conversationID").equals(conversationID)) {
                return l.getMap(i).getInt("unreadCount");
            }
        }
        return -1;
    }
}

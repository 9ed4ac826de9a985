/*
 * Checks that each message-creation call stores its message in the chat it was sent to. It also
 * checks how the userOrGroup argument routes a send. Messages are created through the host and
 * read back with findMessages and the C2C or group history calls. group builds a two-member group
 * to send into. send calls the module's sendMessage directly with a proxied Promise and returns
 * the reply unchecked, so tests can see rejections and replies that never settle.
 */
package com.synodex.tencentim;

import com.facebook.react.bridge.Promise;
import com.synodex.tencentim.example.Host;
import com.synodex.tencentim.model.TencentIMModel;
import com.tencent.imsdk.v2.V2TIMManager;
import com.tencent.imsdk.v2.V2TIMMessage;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Proxy;
import java.util.HashMap;
import java.util.Map;

import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

/** Sending; which target userOrGroup picks for createTextMessage and the public sendMessage. */
@RunWith(RobolectricTestRunner.class)
public class SendTest extends HostCalls {
    /** Logs in owner, makes a group with member in it; its ID. */
    private String group(String owner, String member) throws Exception {
        // The member logs in first and the owner last, so the owner is current when the group is
        // made.
        login(member, owner);
        Map<String, Object> info = new HashMap<>();
        info.put("groupName", "G");
        info.put("groupType", "Work");
        info.put("addOpt", 2);
        Map<String, Object> m = new HashMap<>();
        m.put("userID", member);
        m.put("role", 200);
        // The createGroup reply is an object; its groupID is what later calls send to.
        return ((JSONObject) js(ok("createGroup", info, asList(m)).value)).getString("groupID");
    }

    /** The public Java sendMessage with a new text message. */
    private Host.Reply send(V2TIMMessage m, String id, int userOrGroup) {
        Host.Reply r = h.new Reply();
        ((TencentIMModel) h.module).sendMessage(m, id, userOrGroup, 0, false,
                (Promise) Proxy.newProxyInstance(Promise.class.getClassLoader(), new Class<?>[]{Promise.class}, r));
        return r;
    }

    private static V2TIMMessage text(String t) {
        return V2TIMManager.getMessageManager().createTextMessage(t);
    }

    @Test
    public void textAtFaceMergerAndPublicSendMessageAreStoredWhereSent() throws Exception {
        String g = group("t1x-s", "t1x-u");
        // Creation calls resolve with the new message's ID, which findMessages and the history
        // lists are checked against.
        String t = (String) ok("createTextMessage", "t1x-hello", "t1x-u", 0).value;
        String at = (String) ok("createTextAtMessage", "@u hi", asList("t1x-u"), g).value;
        String face = (String) ok("createFaceMessage", 3, "smile", g, 1).value;
        // The merger wraps the text message and the at-message by their IDs.
        String merged = (String) ok("createMergerMessage", asList(t, at), "T", asList("a1"), "over", "t1x-u", 0).value;
        Host.Reply pub = send(text("t1x-pub"), "t1x-u", 0);
        JSONObject p = (JSONObject) js(pub.value);
        // The public send resolves with the whole message, here with status 2.
        assertEquals("t1x-u t1x-pub 2", p.getString("userID") + " " + p.getJSONObject("textElem").getString("text") + " " + p.getInt("status"));

        JSONArray found = a("findMessages", asList(t, at, face, merged));
        // Element types in request order: text, text, face, merger.
        assertEquals(asList("1", "1", "8", "10"), keys(found, "elemType"));
        // The two C2C messages carry groupID null; the two group messages carry g.
        assertEquals(asList("null", g, g, "null"), keys(found, "groupID"));
        assertEquals("[\"t1x-u\"]", found.getJSONObject(1).getJSONArray("groupAtUserList").toString());
        JSONObject faceElem = found.getJSONObject(2).getJSONObject("faceElem");
        assertEquals("3 smile", faceElem.getInt("index") + " " + faceElem.getString("data"));
        JSONObject mergerElem = found.getJSONObject(3).getJSONObject("mergerElem");
        assertEquals("T [\"a1\"]", mergerElem.getString("title") + " " + mergerElem.getJSONArray("abstractList"));
        // History is newest first and holds only the C2C sends: the public send, then the merger,
        // then the text.
        assertEquals(asList(p.getString("msgID"), merged, t), keys(a("getC2CHistoryMessageList", "t1x-u", 10), "msgID"));
    }

    @Test
    public void userOrGroupOneSendsToTheGroupZeroToTheUserOtherAsC2CFromCreateAndNotAtAllFromSendMessage() throws Exception {
        String g = group("t1y-s", "t1y-u");
        // createTextMessage: 1 reaches the group's history; any other value leaves the chat C2C with only
        // the id set, so a user ID gets the message and a group ID is an unknown user.
        String inGroup = (String) ok("createTextMessage", "t1y-g", g, 1).value;
        String other = (String) ok("createTextMessage", "t1y-o", "t1y-u", 2).value;
        assertEquals("7001", h.call("createTextMessage", "t1y-o2", g, 2).code);
        assertEquals("7001", h.call("createTextMessage", "t1y-x", "t1y-nobody", 0).code);
        // With 1 the ID is taken as a group, so an unknown ID gives a different code than with 0.
        assertEquals("7004", h.call("createTextMessage", "t1y-x", "t1y-nogroup", 1).code);

        // public sendMessage: 1 sends to the group, 0 to an unknown user rejects, other sends nothing
        Host.Reply r = send(text("t1y-pg"), g, 1);
        String pg = ((JSONObject) js(r.value)).getString("msgID");
        assertEquals(g, ((JSONObject) js(r.value)).getString("groupID"));
        assertEquals("7001", send(text("t1y-x"), "t1y-nobody", 0).code);
        V2TIMMessage none = text("t1y-none");
        assertFalse(send(none, "t1y-u", 2).settled);
        // Besides never settling, the message stays marked as sending.
        assertEquals(V2TIMMessage.V2TIM_MSG_STATUS_SENDING, none.getStatus());

        // Group history, newest first, holds both group sends and nothing else.
        assertEquals(asList(pg, inGroup), keys(a("getGroupHistoryMessageList", g, 10, null), "msgID"));
        assertEquals(asList(other), keys(a("getC2CHistoryMessageList", "t1y-u", 10), "msgID"));
    }
}

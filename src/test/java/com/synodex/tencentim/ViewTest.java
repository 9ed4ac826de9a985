/*
 * Robolectric tests that drive the chat views and their React Native managers through a Host
 * harness. Each test starts the harness with fresh user IDs, seeds messages and groups through the
 * module's call(...) methods, creates a view under a numeric tag, sets props on it and reads its
 * rows back with show(tag). ChatView is checked for holding a chat fragment while attached and
 * dropping it on detach, the manifest for its push permission, and the managers for their
 * scrollToEnd and create commands. The private helpers build the userID and groupID maps, and
 * text() fails the test when createTextMessage returns an error code.
 */
package com.synodex.tencentim;

import android.content.pm.PackageManager;
import android.content.pm.PermissionInfo;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ListView;

import com.facebook.react.bridge.JavaOnlyArray;
import com.facebook.react.bridge.ReadableMap;
import com.obtarel.Manifest;
import com.synodex.tencentim.chat.ChatView;
import com.synodex.tencentim.chat.MentionEditTextView;
import com.synodex.tencentim.chat.MessageRecycler;
import com.synodex.tencentim.example.Host;
import com.tencent.qcloud.tuikit.tuichat.bean.ChatInfo;
import com.tencent.qcloud.tuikit.tuichat.presenter.C2CChatPresenter;
import com.tencent.qcloud.tuikit.tuichat.ui.page.TUIC2CChatFragment;
import com.tencent.qcloud.tuikit.tuichat.ui.page.TUIGroupChatFragment;
import com.tencent.qcloud.tuikit.tuichat.ui.view.message.MessageAdapter;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

import java.util.Collections;
import java.util.Map;

import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** The views, ChatView, the manifest permission, and the view managers' command rules. */
@RunWith(RobolectricTestRunner.class)
public class ViewTest {

    @Test
    public void chatPropListsTheConversation() throws Exception {
        // Store keeps all IM data in static fields, so each test uses its own user IDs to keep its
        // conversations apart from other tests'.
        Host h = MediaTest.start("t2v-a1", "t2v-b1");
        text(h, "hi", "t2v-b1", 0);
        String g = group(h, "t2v-b1");
        text(h, "all", g, 1);
        h.view("Chat", 31);
        h.prop(31, "chatInfo", user("t2v-b1"));
        assertEquals(asList("t2v-a1: hi"), h.show(31));
        // Replacing chatInfo with a groupID map swaps the list to the group's messages only, so
        // the C2C "hi" no longer shows.
        h.prop(31, "chatInfo", Collections.singletonMap("groupID", g));
        assertEquals(asList("t2v-a1: all"), h.show(31));
    }

    @Test
    public void messageRecyclerListsAndSendsThroughItsPresenter() throws Exception {
        Host h = MediaTest.start("t2v-a2", "t2v-b2");
        text(h, "hi", "t2v-b2", 0);
        MessageRecycler v = (MessageRecycler) h.view("MessageRecycler", 32);
        h.prop(32, "chatInfo", user("t2v-b2"));
        assertEquals(asList("t2v-a2: hi"), h.show(32));
        v.setChatInfo((ReadableMap) Host.readable(user("t2v-b2")));
        // The text is sent with surrounding spaces but must appear as "hello" both in the list and
        // in the stored history.
        v.sendMessage("  hello  ");
        h.idle();
        assertEquals(asList("t2v-a2: hi", "t2v-a2: hello"), h.show(32));
        assertTrue(Host.json(h.call("getC2CHistoryMessageList", "t2v-b2", 1).value).contains("\"text\":\"hello\""));
    }

    @Test
    public void mentionEditTextIsMultiLineKeepsCaretAtEndAndReloadsOnTouch() throws Exception {
        Host h = MediaTest.start("t2v-a3", "t2v-b3");
        text(h, "hi", "t2v-b3", 0);
        MentionEditTextView v = (MentionEditTextView) h.view("MentionEditText", 33);
        h.prop(33, "includeFontPadding", false);
        assertFalse(v.getIncludeFontPadding());
        h.prop(33, "includeFontPadding", null); // removed: the default
        assertTrue(v.getIncludeFontPadding());
        assertFalse(v.isSingleLine());
        v.setText("hello");
        v.setSelection(1);
        v.getText().insert(1, "\n");
        // Worked case: "hello" with the caret at 1, then a newline inserted at 1, gives six
        // characters, and the view moves the caret to the end, 6, instead of leaving it just after
        // the newline at 2.
        assertEquals(6, v.getSelectionStart());

        // A native caller assigns the presenter; a touch reloads its messages.
        C2CChatPresenter presenter = new C2CChatPresenter(null);
        ChatInfo info = new ChatInfo();
        info.setId("t2v-b3");
        presenter.setChatInfo(info);
        MessageAdapter adapter = new MessageAdapter();
        presenter.setMessageListAdapter(adapter);
        v.mChatPresenter = presenter;
        // Nothing is loaded before the touch; the touch makes the presenter load the one seeded
        // message into the adapter, shown as sender: text.
        assertEquals(0, adapter.getCount());
        h.touch(33);
        assertEquals(1, adapter.getCount());
        assertEquals("t2v-a3: hi", adapter.getItem(0).getDisplayText());
    }

    @Test
    public void chatViewHostsTheChatFragmentWhileAttached() throws Exception {
        Host h = MediaTest.start("t2v-a4", "t2v-b4");
        text(h, "hi", "t2v-b4", 0);
        String g = group(h, "t2v-b4");
        // A userID map yields the C2C fragment, found through fragment() by the view's tag as a
        // string.
        h.chatView(34, user("t2v-b4"));
        assertTrue(fragment(h, 34) instanceof TUIC2CChatFragment);
        assertEquals(asList("t2v-a4: hi"), h.show(34));
        // Detaching the view removes its fragment, so the lookup by tag returns null.
        h.detach(34);
        assertNull(fragment(h, 34));
        h.chatView(35, Collections.singletonMap("groupID", g));
        assertTrue(fragment(h, 35) instanceof TUIGroupChatFragment);
    }

    @Test
    public void chatViewAttachAndDetachRules() throws Exception {
        Host h = MediaTest.start("t2v-a5", "t2v-b5");
        // Neither chatInfo nor groupInfo: no fragment, on attach or detach.
        ChatView none = new ChatView(h.themedContext);
        none.setId(38);
        ViewGroup content = h.activity.findViewById(android.R.id.content);
        content.addView(none);
        assertNull(fragment(h, 38));
        content.removeView(none);
        // Detached after the activity saved its state, then once it is gone.
        h.chatView(39, user("t2v-b5"));
        h.chatView(40, user("t2v-b5"));
        // After saveAllState the fragment manager is in its saved-state condition, where a plain
        // commit throws IllegalStateException; the assertion below still requires the fragment to
        // be removed.
        ReflectionHelpers.callInstanceMethod(h.activity.getSupportFragmentManager(), "saveAllState");
        h.detach(39);
        assertNull(fragment(h, 39));
        // Once the host is destroyed, detaching view 40 only has to complete without throwing;
        // nothing is asserted.
        h.reactContext.onHostDestroy();
        h.detach(40);
    }

    @Test
    public void manifestDeclaresThePushPermission() throws Exception {
        // A bare Host is enough, as only the app manifest read through the PackageManager is
        // checked.
        PackageManager pm = new Host().activity.getPackageManager();
        PermissionInfo p = pm.getPermissionInfo(Manifest.permission.JPUSH_MESSAGE, 0);
        assertEquals(Manifest.permission.JPUSH_MESSAGE, p.name);
        // Signature protection means only apps signed with the same key can hold the permission.
        assertEquals(PermissionInfo.PROTECTION_SIGNATURE, p.getProtection());
    }

    @Test
    public void commandRules() throws Exception {
        Host h = MediaTest.start("t2v-a6", "t2v-b6");
        // 25 messages make the list taller than the 60-pixel views set below, so its end starts
        // off screen and scrolling can be observed.
        for (int i = 0; i < 25; i++) {
            text(h, "m" + i, "t2v-b6", 0);
        }
        for (int tag : new int[]{36, 37}) {
            h.view(tag == 36 ? "MessageRecycler" : "Chat", tag);
            // -1 is MATCH_PARENT for the width; the fixed 60-pixel height keeps only a few rows on
            // screen.
            h.views.get(tag).setLayoutParams(new FrameLayout.LayoutParams(-1, 60));
            h.prop(tag, "chatInfo", user("t2v-b6"));
        }
        // scrollToEnd, by id or by name, shows the last row; Chat's "create" has no action.
        h.command(37, "create");
        h.managers.get("Chat").receiveCommand(h.views.get(37), "create", new JavaOnlyArray());
        assertTrue(((ListView) h.views.get(37)).getLastVisiblePosition() < 19);
        ListView list = (ListView) h.views.get(36);
        h.command(36, "scrollToEnd");
        assertEquals(19, list.getLastVisiblePosition());
        // Going back to the top first makes the second scrollToEnd, sent by name straight to the
        // manager, visibly move the list again.
        list.setSelection(0);
        h.idle();
        assertTrue(list.getLastVisiblePosition() < 19);
        h.managers.get("MessageRecycler").receiveCommand(list, "scrollToEnd", new JavaOnlyArray());
        h.idle();
        assertEquals(19, list.getLastVisiblePosition());
    }

    private static Object fragment(Host h, int tag) {
        return h.activity.getSupportFragmentManager().findFragmentByTag(String.valueOf(tag));
    }

    private static Map<String, Object> user(String id) {
        return Collections.<String, Object>singletonMap("userID", id);
    }

    /**
     * userOrGroup is 0 for a C2C receiver and 1 for a group ID, as the tests use it; a null code
     * means the call succeeded.
     */
    private static void text(Host h, String text, String to, int userOrGroup) throws Exception {
        assertNull(h.call("createTextMessage", text, to, userOrGroup).code);
    }

    private static String group(Host h, String member) throws Exception {
        // The lenient org.json parser accepts the single quotes and unquoted keys; the member
        // joins with role 200, the SDK's ordinary-member role, and the new groupID is read from
        // the returned ReadableMap.
        Object g = h.call("createGroup", new JSONObject("{groupName: 'T', groupType: 'Work', addOpt: 2}"),
                new JSONArray().put(new JSONObject().put("userID", member).put("role", 200))).value;
        return ((ReadableMap) g).getString("groupID");
    }
}

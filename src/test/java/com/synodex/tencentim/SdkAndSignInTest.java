/*
 * Checks the package's module and view managers, then SDK start and its listeners, received-media
 * downloads, and sign-in. Each test uses the fresh host from HostCalls. Events are checked by
 * counting the lines of the host's output log that contain a given fragment. Sends go straight to
 * the module's public sendMessage through a proxied Promise, so messages built with the SDK's own
 * factory can be used.
 */
package com.synodex.tencentim;

import com.facebook.react.bridge.NativeModule;
import com.facebook.react.bridge.Promise;
import com.facebook.react.uimanager.ViewManager;
import com.synodex.tencentim.example.Host;
import com.synodex.tencentim.model.TencentIMModel;
import com.tencent.imsdk.v2.V2TIMManager;
import com.tencent.imsdk.v2.V2TIMMessage;
import com.tencent.imsdk.v2.V2TIMMessageManager;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.lang.reflect.Proxy;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

/** The package, SDK start and events, sign-in; getLoginUser with nobody logged in. */
@RunWith(RobolectricTestRunner.class)
public class SdkAndSignInTest extends HostCalls {
    private int count(String part) {
        int n = 0;
        for (String line : h.out) {
            // Each matching line counts once, however often the fragment occurs in it.
            n += line.contains(part) ? 1 : 0;
        }
        return n;
    }

    private void send(V2TIMMessage m, String id) {
        Host.Reply r = h.new Reply();
        ((TencentIMModel) h.module).sendMessage(m, id, 0, 0, false,
                (Promise) Proxy.newProxyInstance(Promise.class.getClassLoader(), new Class<?>[]{Promise.class}, r));
        // The send must settle before sendMessage returns, with no rejection code.
        assertTrue(r.settled && r.code == null);
    }

    @Test
    public void packageGivesTheModuleAndTheThreeViewManagers() {
        TencentImUiPackage p = new TencentImUiPackage();
        List<NativeModule> modules = p.createNativeModules(h.reactContext);
        assertEquals(1, modules.size());
        assertEquals("TencentIMModel", modules.get(0).getName());
        List<String> names = new ArrayList<>();
        for (ViewManager m : p.createViewManagers(h.reactContext)) {
            names.add(m.getName());
        }
        // The three manager names must appear in exactly this order.
        assertEquals(asList("Chat", "MessageRecycler", "MentionEditText"), names);
    }

    @Test
    public void initSdkForwardsEventsDownloadsReceivedMediaAndRemoveStopsMessageEvents() throws Exception {
        h.call("initSdk", 1400000001);
        ok("login", "t1s-ev2", "sig");
        // t1s-ev logs in last and stays the current user, so the friend request and the group come
        // from it.
        ok("login", "t1s-ev", "sig");
        ok("addFriend", "t1s-ev2", "hi", "");
        ok("createGroup", new JSONObject().put("groupName", "t1s-G").put("groupType", "Work").put("addOpt", 2), asList());
        // Two logins still produce exactly one onConnectSuccess event.
        assertEquals(1, count("event onV2TIMSDKListener {\"type\":\"onConnectSuccess\"}"));
        assertEquals(1, count("\"type\":\"onFriendApplicationListAdded\""));
        assertEquals(1, count("\"type\":\"onGroupCreated\""));

        File src = new File(h.activity.getCacheDir(), "t1s-media");
        Files.write(src.toPath(), "media".getBytes());
        String p = src.getPath();
        V2TIMMessageManager mm = V2TIMManager.getMessageManager();
        // All four messages share one source file holding "media".
        V2TIMMessage image = mm.createImageMessage(p), sound = mm.createSoundMessage(p, 2);
        V2TIMMessage video = mm.createVideoMessage(p, "mp4", 2, p), file = mm.createFileMessage(p, "f.txt");
        for (V2TIMMessage m : new V2TIMMessage[]{image, sound, video, file}) {
            send(m, "t1s-ev"); // a C2C message to oneself reaches oneself
        }
        String dir = h.reactContext.getFilesDir().getPath();
        // Received media is copied under filesDir into a folder per kind. Each copy is named
        // myUserID followed by the element's UUID.
        String videoPath = dir + "/video/myUserID" + video.getVideoElem().getVideoUUID();
        for (String path : new String[]{dir + "/image/myUserID" + image.getImageElem().getImageList().get(0).getUUID(),
                dir + "/sound/myUserID" + sound.getSoundElem().getUUID(), videoPath, dir + "/file/myUserID" + file.getFileElem().getUUID()}) {
            assertEquals(path, "media", new String(Files.readAllBytes(new File(path).toPath())));
        }
        assertEquals(4, count("\"type\":\"onRecvNewMessage\""));
        // The video's event carries the downloaded path.
        assertEquals(1, count("\"path\":\"" + videoPath + "\""));
        // All four messages go to the one self conversation, so only one conversation is new.
        assertEquals(1, count("\"type\":\"onNewConversation\""));

        int changed = count("\"type\":\"onConversationChanged\"");
        ok("removeAdvancedMsgListener");
        send(mm.createTextMessage("after"), "t1s-ev");
        assertEquals(4, count("\"type\":\"onRecvNewMessage\""));
        // The conversation listener still forwards events, while the new-message count stays at 4.
        assertEquals(changed + 1, count("\"type\":\"onConversationChanged\""));
    }

    @Test
    public void loginAndLoginForSecretkeySetTheLoginUserAndLogoutResolves() throws Exception {
        String r = Host.json(ok("login", "t1s-ann", "sig").value);
        // The login reply is an object with code 0 and module "success".
        assertTrue(r, r.contains("\"code\":0") && r.contains("\"module\":\"success\""));
        assertEquals("t1s-ann", ok("getLoginUser").value);
        ok("loginForSecretkey", "t1s-bob", 1400000001, "t1s-key");
        assertEquals("t1s-bob", ok("getLoginUser").value);
        ok("logout");
    }

    @Test
    public void withNobodyLoggedInGetLoginUserRejectsAndSdkCallsRejectWithTheSdkCode() throws Exception {
        ok("login", "t1s-cy", "sig");
        ok("logout");
        assertEquals("err", h.call("getLoginUser").code);
        // SDK failures reject with the SDK's numeric code as a string.
        assertEquals("6014", h.call("getFriendList").code);
        Host.Reply bad = h.call("login", "t1s-cy", "");
        assertTrue(bad.settled && bad.code != null);
        assertNotNull(bad.message);
        // A failed login leaves nobody logged in.
        assertEquals("err", h.call("getLoginUser").code);
    }
}

/*
 * A message list view that can both show and send messages for one conversation. setChatInfo picks
 * a one-on-one or group presenter from a JS map, wires a fresh adapter to it and asks for the
 * first page. sendMessage then sends trimmed text through that presenter. On success it scrolls to
 * the end; on failure it shows the error text in a long toast. sendMessage needs setChatInfo to
 * have chosen a presenter first.
 */
package com.synodex.tencentim.chat;

import android.content.Context;

import com.facebook.react.bridge.ReadableMap;
import com.tencent.imsdk.v2.V2TIMConversation;
import com.tencent.qcloud.tuicore.component.interfaces.IUIKitCallback;
import com.tencent.qcloud.tuicore.util.BackgroundTasks;
import com.tencent.qcloud.tuicore.util.ToastUtil;
import com.tencent.qcloud.tuikit.tuichat.bean.ChatInfo;
import com.tencent.qcloud.tuikit.tuichat.bean.GroupInfo;
import com.tencent.qcloud.tuikit.tuichat.bean.MessageInfo;
import com.tencent.qcloud.tuikit.tuichat.model.ChatProvider;
import com.tencent.qcloud.tuikit.tuichat.presenter.C2CChatPresenter;
import com.tencent.qcloud.tuikit.tuichat.presenter.ChatPresenter;
import com.tencent.qcloud.tuikit.tuichat.presenter.GroupChatPresenter;
import com.tencent.qcloud.tuikit.tuichat.ui.view.message.MessageAdapter;
import com.tencent.qcloud.tuikit.tuichat.ui.view.message.MessageRecyclerView;
import com.tencent.qcloud.tuikit.tuichat.util.ChatMessageInfoUtil;

public class MessageRecycler extends MessageRecyclerView {

    /**
     * Set by setChatInfo, which replaces it on each call. It stays null if neither ID was ever
     * non-empty.
     */
    public ChatPresenter mChatPresenter;
    /**
     * Created once per view and shared by every presenter that setChatInfo builds.
     */
    public ChatProvider mChatProvider;

    public MessageRecycler(Context context) {
        super(context);
        mChatProvider = new ChatProvider();
    }
    public void sendMessage(String text) {
        // Text must be non-null. Leading and trailing whitespace is dropped, so "  hi \n" is sent
        // as "hi".
        MessageInfo messageInfo = ChatMessageInfoUtil.buildTextMessage(text.trim());

        mChatPresenter.sendMessage(messageInfo, false, new IUIKitCallback() {
            @Override
            public void onSuccess(Object data) {
                // Scrolling touches the view, so it is posted to the UI thread.
                BackgroundTasks.getInstance().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        scrollToEnd();
                    }
                });
            }

            @Override
            public void onError(String module, int errCode, String errMsg) {
                // Only the message text is shown; the module and error code are dropped.
                ToastUtil.toastLongMessage(errMsg);
            }
        });
    }

    public void setChatInfo(ReadableMap chatInfo) {
        MessageAdapter messageAdapter = new MessageAdapter();
        String userID = chatInfo.getString("userID");
        String groupID = chatInfo.getString("groupID");
        // userID is checked first, so a map with both IDs opens the one-on-one chat.
        if (userID != null && userID.length() > 0) {
            mChatPresenter = new C2CChatPresenter(mChatProvider);
            mChatPresenter.setChatFragmentShow(true);
            ChatInfo chatTUI = new ChatInfo();
            chatTUI.setType(V2TIMConversation.V2TIM_C2C);
            chatTUI.setId(userID);
            ((C2CChatPresenter)mChatPresenter).setChatInfo(chatTUI);
            // A new adapter is set on each call, so messages from an earlier conversation are not
            // kept.
            setAdapter(messageAdapter);
            mChatPresenter.setMessageListAdapter(messageAdapter);
            mChatPresenter.loadMessage(0, null);
        } else if (groupID != null && groupID.length() > 0) {
            // Same wiring with a group presenter, GroupInfo and the group ID.
            mChatPresenter = new GroupChatPresenter(mChatProvider);
            mChatPresenter.setChatFragmentShow(true);
            GroupInfo chatTUI = new GroupInfo();
            chatTUI.setType(V2TIMConversation.V2TIM_GROUP);
            chatTUI.setId(groupID);
            ((GroupChatPresenter)mChatPresenter).setGroupInfo(chatTUI);
            setAdapter(messageAdapter);
            mChatPresenter.setMessageListAdapter(messageAdapter);
            mChatPresenter.loadMessage(0, null);
        }
    }
}

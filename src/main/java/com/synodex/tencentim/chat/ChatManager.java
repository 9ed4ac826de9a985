/*
 * Shows a TUIKit message list in JS under the name Chat and fills it when JS sets the chatInfo
 * prop. Each prop update builds a new adapter, provider and presenter. It binds that one adapter
 * to both the view and the presenter, then asks the presenter for the first page of history. One
 * command, create, is declared for JS.
 */
package com.synodex.tencentim.chat;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.facebook.react.bridge.ReadableArray;
import com.facebook.react.bridge.ReadableMap;
import com.facebook.react.common.MapBuilder;
import com.facebook.react.uimanager.SimpleViewManager;
import com.facebook.react.uimanager.ThemedReactContext;
import com.facebook.react.uimanager.annotations.ReactProp;
import com.tencent.imsdk.v2.V2TIMConversation;
import com.tencent.qcloud.tuikit.tuichat.bean.ChatInfo;
import com.tencent.qcloud.tuikit.tuichat.bean.GroupInfo;
import com.tencent.qcloud.tuikit.tuichat.model.ChatProvider;
import com.tencent.qcloud.tuikit.tuichat.presenter.C2CChatPresenter;
import com.tencent.qcloud.tuikit.tuichat.presenter.GroupChatPresenter;
import com.tencent.qcloud.tuikit.tuichat.ui.view.message.MessageAdapter;
import com.tencent.qcloud.tuikit.tuichat.ui.view.message.MessageRecyclerView;

import java.util.Map;

public class ChatManager extends SimpleViewManager<MessageRecyclerView> {
    private ThemedReactContext mContext;
    /**
     * This is the id that getCommandsMap publishes for "create", so JS may send either "create" or
     * "1".
     */
    public final int COMMAND_CREATE = 1;

    /**
     * Called once for each Chat element that JS mounts. Each element gets its own list view.
     */
    protected MessageRecyclerView createViewInstance(ThemedReactContext reactContext) {
        return new MessageRecyclerView(reactContext);
    }


    @Override
    public @Nullable
    Map<String, Integer> getCommandsMap() {
        // Builds a map with a single entry, "create" mapped to 1.
        return MapBuilder.of("create", COMMAND_CREATE);
    }


    @Override
    public void receiveCommand(
            MessageRecyclerView root,
            String commandId,
            @Nullable ReadableArray args) {
        // The base class gets the command first. JS sends the command's name or its id as a
        // string; any other non-numeric id throws NumberFormatException.
        super.receiveCommand(root, commandId, args);
        // The command id is only parsed; no command performs any action here
        if (!getCommandsMap().containsKey(commandId)) {
            Integer.parseInt(commandId);
        }
    }
    @ReactProp(name = "chatInfo")
    public void setChatInfo(MessageRecyclerView view, ReadableMap chatInfo) {
        // The new adapter replaces whatever adapter the view held before. It is also the object
        // the presenter fills, which is how loaded messages reach this view.
        MessageAdapter messageAdapter = new MessageAdapter();
        ChatProvider chatProvider = new ChatProvider();
        String userID = chatInfo.getString("userID");
        String groupID = chatInfo.getString("groupID");
        // userID wins when both IDs are set, so {userID:"a", groupID:"g"} opens the one-on-one
        // chat with "a". If both are null or empty, nothing is bound and the view keeps its
        // earlier adapter.
        if (userID != null && userID.length() > 0) {
            C2CChatPresenter chatPresenter = new C2CChatPresenter(chatProvider);
            ChatInfo chatTUI = new ChatInfo();
            chatTUI.setType(V2TIMConversation.V2TIM_C2C);
            chatTUI.setId(userID);
            chatPresenter.setChatInfo(chatTUI);
            view.setAdapter(messageAdapter);
            chatPresenter.setMessageListAdapter(messageAdapter);
            // Page 0 with no anchor message asks the presenter for the newest history.
            chatPresenter.loadMessage(0, null);
        } else if (groupID != null && groupID.length() > 0) {
            // Same wiring as the one-on-one branch, but with group types and the group ID.
            GroupChatPresenter chatPresenter = new GroupChatPresenter(chatProvider);
            GroupInfo chatTUI = new GroupInfo();
            chatTUI.setType(V2TIMConversation.V2TIM_GROUP);
            chatTUI.setId(groupID);
            chatPresenter.setGroupInfo(chatTUI);
            view.setAdapter(messageAdapter);
            chatPresenter.setMessageListAdapter(messageAdapter);
            chatPresenter.loadMessage(0, null);
        }
    }

    @NonNull
    @Override
    public String getName() {
        return "Chat"; // 与 js 中调用的 viewManager 名保持一致
    }

}

/*
 * Shows MessageRecycler in JS under the same name, with a chatInfo prop that loads a conversation
 * and a scrollToEnd command. The prop setter builds its own provider and presenter in local
 * variables, separate from the view's mChatPresenter and mChatProvider fields. It binds one new
 * adapter to both the view and that presenter, then requests the first page.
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

import java.util.Map;

public class MessageRecyclerManager extends SimpleViewManager<MessageRecycler> {
    /**
     * JS may send this id as the string "0" or send the name "scrollToEnd".
     */
    private static final Integer COMMAND_TOEND = 0;

    protected MessageRecycler createViewInstance(ThemedReactContext reactContext) {
        return new MessageRecycler(reactContext);
    }

    @Override
    public @Nullable
    Map<String, Integer> getCommandsMap() {
        // Builds a map with a single entry, "scrollToEnd" mapped to 0.
        return MapBuilder.of("scrollToEnd", COMMAND_TOEND);
    }

    @Override
    public void receiveCommand(
            MessageRecycler root,
            String commandId,
            @Nullable ReadableArray args) {

        super.receiveCommand(root, commandId, args);
        // JS sends the command's name or its id as a string. Any other non-numeric id throws
        // NumberFormatException; numeric ids other than COMMAND_TOEND do nothing.
        Integer named = getCommandsMap().get(commandId);
        // For example, "scrollToEnd" maps to 0 through the map, "0" parses to 0, and "5" parses to
        // 5, which matches nothing below.
        int commandIdInt = named != null ? named : Integer.parseInt(commandId);

        // COMMAND_TOEND unboxes here, so this compares values, not references.
        if (commandIdInt == COMMAND_TOEND) {
            root.scrollToEnd();
        }
    }

    @ReactProp(name = "chatInfo")
    public void setChatInfo(MessageRecycler view, ReadableMap chatInfo) {
        // The new adapter replaces the view's earlier one and is also the adapter the local
        // presenter fills.
        MessageAdapter messageAdapter = new MessageAdapter();
        ChatProvider chatProvider = new ChatProvider();
        String userID = chatInfo.getString("userID");
        String groupID = chatInfo.getString("groupID");
        // userID wins when both are set. If both are null or empty, nothing changes and the view
        // keeps its earlier adapter.
        if (userID != null && userID.length() > 0) {
            C2CChatPresenter chatPresenter = new C2CChatPresenter(chatProvider);
            ChatInfo chatTUI = new ChatInfo();
            chatTUI.setType(V2TIMConversation.V2TIM_C2C);
            chatTUI.setId(userID);
            chatPresenter.setChatInfo(chatTUI);
            view.setAdapter(messageAdapter);
            chatPresenter.setMessageListAdapter(messageAdapter);
            // Page 0 with no anchor message asks for the newest history.
            chatPresenter.loadMessage(0, null);
        } else if (groupID != null && groupID.length() > 0) {
            // Group branch: the same steps with group types and groupID.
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
        return "MessageRecycler"; // 与 js 中调用的 viewManager 名保持一致
    }

}

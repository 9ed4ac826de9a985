// Stand-in for the UI kit's chat data provider: sends and loads history through the IM stand-in.
package com.tencent.qcloud.tuikit.tuichat.model;

import com.facebook.react.bridge.Promise;
import com.tencent.imsdk.v2.V2TIMConversation;
import com.tencent.imsdk.v2.V2TIMManager;
import com.tencent.imsdk.v2.V2TIMMessage;
import com.tencent.imsdk.v2.V2TIMOfflinePushInfo;
import com.tencent.imsdk.v2.V2TIMSendCallback;
import com.tencent.imsdk.v2.V2TIMValueCallback;
import com.tencent.qcloud.tuicore.component.interfaces.IUIKitCallback;
import com.tencent.qcloud.tuikit.tuichat.bean.ChatInfo;
import com.tencent.qcloud.tuikit.tuichat.bean.MessageInfo;
import com.tencent.qcloud.tuikit.tuichat.util.ChatMessageInfoUtil;

import java.util.ArrayList;
import java.util.List;

public class ChatProvider {
    private static final String TAG = "ChatProvider";

    /** Resolves with the sent message's ID, or rejects with (String.valueOf(code), desc). */
    public void sendMessage(MessageInfo info, ChatInfo chatInfo, final Promise promise) {
        // The UI kit's ChatProvider has no overload taking a React Native Promise. This one wraps
        // the IUIKitCallback version, so the promise resolves with the sent message's ID or
        // rejects with the error code as text.
        sendMessage(info, chatInfo, new IUIKitCallback() {
            @Override
            public void onSuccess(Object data) {
                promise.resolve(((MessageInfo) data).getTimMessage().getMsgID());
            }

            @Override
            public void onError(String module, int errCode, String errMsg) {
                promise.reject(String.valueOf(errCode), errMsg);
            }
        });
    }

    /** Sends to chatInfo's id (receiver for C2C, groupID for group); onSuccess gets the MessageInfo. */
    public void sendMessage(final MessageInfo info, ChatInfo chatInfo, final IUIKitCallback callback) {
        boolean group = chatInfo.getType() == V2TIMConversation.V2TIM_GROUP;
        V2TIMManager.getMessageManager().sendMessage(info.getTimMessage(), group ? null : chatInfo.getId(),
                group ? chatInfo.getId() : null, V2TIMMessage.V2TIM_PRIORITY_DEFAULT, false,
                new V2TIMOfflinePushInfo(), new V2TIMSendCallback<V2TIMMessage>() {
                    @Override
                    public void onProgress(int progress) {
                    }

                    @Override
                    public void onSuccess(V2TIMMessage message) {
                        info.setTimMessage(message);
                        callback.onSuccess(info);
                    }

                    @Override
                    public void onError(int code, String desc) {
                        callback.onError(TAG, code, desc);
                    }
                });
    }

    /** Up to count messages older than lastMessage (or the newest); onSuccess gets a List<MessageInfo> oldest first. */
    public void loadHistory(ChatInfo chatInfo, int count, MessageInfo lastMessage, final IUIKitCallback callback) {
        V2TIMMessage last = lastMessage == null ? null : lastMessage.getTimMessage();
        V2TIMValueCallback<List<V2TIMMessage>> cb = new V2TIMValueCallback<List<V2TIMMessage>>() {
            @Override
            public void onSuccess(List<V2TIMMessage> messages) {
                List<MessageInfo> infos = new ArrayList<>();
                for (int i = messages.size() - 1; i >= 0; i--) {
                    infos.add(ChatMessageInfoUtil.convertTIMMessage2MessageInfo(messages.get(i)));
                }
                callback.onSuccess(infos);
            }

            @Override
            public void onError(int code, String desc) {
                callback.onError(TAG, code, desc);
            }
        };
        if (chatInfo.getType() == V2TIMConversation.V2TIM_GROUP) {
            V2TIMManager.getMessageManager().getGroupHistoryMessageList(chatInfo.getId(), count, last, cb);
        } else {
            V2TIMManager.getMessageManager().getC2CHistoryMessageList(chatInfo.getId(), count, last, cb);
        }
    }
}

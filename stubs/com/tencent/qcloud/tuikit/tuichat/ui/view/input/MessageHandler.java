// Stand-in for the UI kit's promise-settling sender (0 = user, 1 = group).
package com.tencent.qcloud.tuikit.tuichat.ui.view.input;

import com.facebook.react.bridge.Promise;
import com.tencent.imsdk.v2.V2TIMConversation;
import com.tencent.qcloud.tuikit.tuichat.bean.ChatInfo;
import com.tencent.qcloud.tuikit.tuichat.bean.MessageInfo;
import com.tencent.qcloud.tuikit.tuichat.model.ChatProvider;

public class MessageHandler {
    private final ChatInfo chatInfo = new ChatInfo();
    private final Promise promise;

    public MessageHandler(String id, int userOrGroup, Promise promise) {
        chatInfo.setId(id);
        if (userOrGroup == 1) {
            chatInfo.setType(V2TIMConversation.V2TIM_GROUP);
        }
        this.promise = promise;
    }

    /** Resolves with the sent message's ID, or rejects with (String.valueOf(code), desc). */
    public void sendMessage(MessageInfo info) {
        new ChatProvider().sendMessage(info, chatInfo, promise);
    }
}

// Stand-in for the UI kit's one-to-one chat presenter.
package com.tencent.qcloud.tuikit.tuichat.presenter;

import com.tencent.qcloud.tuikit.tuichat.bean.ChatInfo;
import com.tencent.qcloud.tuikit.tuichat.model.ChatProvider;

public class C2CChatPresenter extends ChatPresenter {
    private ChatInfo chatInfo;

    public C2CChatPresenter(ChatProvider provider) {
        super(provider);
    }

    public void setChatInfo(ChatInfo chatInfo) {
        this.chatInfo = chatInfo;
    }

    @Override
    public ChatInfo getChatInfo() {
        return chatInfo;
    }
}

// Stand-in for the UI kit's one-to-one chat page.
package com.tencent.qcloud.tuikit.tuichat.ui.page;

import com.tencent.qcloud.tuikit.tuichat.bean.ChatInfo;
import com.tencent.qcloud.tuikit.tuichat.presenter.C2CChatPresenter;

public class TUIC2CChatFragment extends TUIBaseChatFragment {
    private ChatInfo chatInfo;

    public void setChatInfo(ChatInfo chatInfo) {
        this.chatInfo = chatInfo;
    }

    public void setPresenter(C2CChatPresenter presenter) {
        this.presenter = presenter;
    }
}

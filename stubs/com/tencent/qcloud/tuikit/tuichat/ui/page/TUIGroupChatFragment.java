// Stand-in for the UI kit's group chat page.
package com.tencent.qcloud.tuikit.tuichat.ui.page;

import com.tencent.qcloud.tuikit.tuichat.bean.GroupInfo;
import com.tencent.qcloud.tuikit.tuichat.presenter.GroupChatPresenter;

public class TUIGroupChatFragment extends TUIBaseChatFragment {
    private GroupInfo groupInfo;

    public void setGroupInfo(GroupInfo groupInfo) {
        this.groupInfo = groupInfo;
    }

    public void setPresenter(GroupChatPresenter presenter) {
        this.presenter = presenter;
    }
}

// Stand-in for the UI kit's group chat presenter.
package com.tencent.qcloud.tuikit.tuichat.presenter;

import com.tencent.qcloud.tuikit.tuichat.bean.ChatInfo;
import com.tencent.qcloud.tuikit.tuichat.bean.GroupInfo;
import com.tencent.qcloud.tuikit.tuichat.model.ChatProvider;

public class GroupChatPresenter extends ChatPresenter {
    private GroupInfo groupInfo;

    public GroupChatPresenter(ChatProvider provider) {
        super(provider);
    }

    public void setGroupInfo(GroupInfo groupInfo) {
        this.groupInfo = groupInfo;
    }

    @Override
    public ChatInfo getChatInfo() {
        return groupInfo;
    }
}

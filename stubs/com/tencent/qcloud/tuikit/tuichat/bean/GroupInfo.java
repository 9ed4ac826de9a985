// Stand-in for the UI kit's group chat descriptor.
package com.tencent.qcloud.tuikit.tuichat.bean;

import com.tencent.imsdk.v2.V2TIMConversation;

public class GroupInfo extends ChatInfo {
    public GroupInfo() {
        setType(V2TIMConversation.V2TIM_GROUP);
    }
}

// Stand-in for the IM SDK and its cloud service (in memory), see README.
package com.tencent.imsdk.v2;

import com.tencent.imsdk.relationship.FriendApplication;

public class V2TIMFriendApplication {
    public static final int V2TIM_FRIEND_APPLICATION_COME_IN = 1;
    public static final int V2TIM_FRIEND_APPLICATION_SEND_OUT = 2;
    public static final int V2TIM_FRIEND_APPLICATION_BOTH = 3;
    public static final int V2TIM_FRIEND_ACCEPT_AGREE = 0;
    public static final int V2TIM_FRIEND_ACCEPT_AGREE_AND_ADD = 1;

    private FriendApplication friendApplication = new FriendApplication();

    public V2TIMFriendApplication() {}

    V2TIMFriendApplication(FriendApplication friendApplication) { this.friendApplication = friendApplication; }

    public String getUserID() { return friendApplication.getUserID(); }
    public String getNickname() { return friendApplication.getNickname(); }
    public String getFaceUrl() { return friendApplication.getFaceUrl(); }
    public long getAddTime() { return friendApplication.getAddTime(); }
    public String getAddSource() { return friendApplication.getAddSource(); }
    public String getAddWording() { return friendApplication.getAddWording(); }
    public int getType() { return friendApplication.getType(); }
}

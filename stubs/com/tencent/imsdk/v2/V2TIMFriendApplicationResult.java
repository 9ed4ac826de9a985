// Stand-in for the IM SDK and its cloud service (in memory), see README.
package com.tencent.imsdk.v2;

import java.util.List;

public class V2TIMFriendApplicationResult {
    private int unreadCount;
    private List<V2TIMFriendApplication> friendApplicationList;

    public int getUnreadCount() { return unreadCount; }
    public void setUnreadCount(int unreadCount) { this.unreadCount = unreadCount; }
    public List<V2TIMFriendApplication> getFriendApplicationList() { return friendApplicationList; }
    public void setFriendApplicationList(List<V2TIMFriendApplication> friendApplicationList) { this.friendApplicationList = friendApplicationList; }
}

// Stand-in for the IM SDK and its cloud service (in memory), see README.
package com.tencent.imsdk.v2;

import java.util.List;

public class V2TIMFriendInfo {
    public static final int V2TIM_FRIEND_TYPE_SINGLE = 1;
    public static final int V2TIM_FRIEND_TYPE_BOTH = 2;

    private String userID;
    private String friendRemark;
    private List<String> friendGroups;
    private V2TIMUserFullInfo userProfile;

    public String getUserID() { return userID; }
    public void setUserID(String userID) { this.userID = userID; }
    public String getFriendRemark() { return friendRemark; }
    public void setFriendRemark(String friendRemark) { this.friendRemark = friendRemark; }
    public List<String> getFriendGroups() { return friendGroups; }
    public void setFriendGroups(List<String> friendGroups) { this.friendGroups = friendGroups; }
    public V2TIMUserFullInfo getUserProfile() { return userProfile; }
    public void setUserProfile(V2TIMUserFullInfo userProfile) { this.userProfile = userProfile; }
}

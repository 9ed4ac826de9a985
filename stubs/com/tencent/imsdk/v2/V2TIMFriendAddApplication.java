// Stand-in for the IM SDK and its cloud service (in memory), see README.
package com.tencent.imsdk.v2;

public class V2TIMFriendAddApplication {
    private String userID;
    private String addWording;
    private String friendRemark;
    private String addSource;
    /**
     * This stub has no setAddType, unlike the real class, so addType always stays
     * V2TIM_FRIEND_TYPE_BOTH.
     */
    private int addType = V2TIMFriendInfo.V2TIM_FRIEND_TYPE_BOTH;

    public V2TIMFriendAddApplication(String userID) { this.userID = userID; }

    public String getUserID() { return userID; }
    public void setUserID(String userID) { this.userID = userID; }
    public String getAddWording() { return addWording; }
    public void setAddWording(String addWording) { this.addWording = addWording; }
    public String getFriendRemark() { return friendRemark; }
    public void setFriendRemark(String friendRemark) { this.friendRemark = friendRemark; }
    public String getAddSource() { return addSource; }
    public void setAddSource(String addSource) { this.addSource = addSource; }
    public int getAddType() { return addType; }
}

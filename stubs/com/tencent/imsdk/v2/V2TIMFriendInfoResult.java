// Stand-in for the IM SDK and its cloud service (in memory), see README.
package com.tencent.imsdk.v2;

public class V2TIMFriendInfoResult {
    public static final int V2TIM_FRIEND_RELATION_TYPE_NONE = 0;
    public static final int V2TIM_FRIEND_RELATION_TYPE_IN_MY_FRIEND_LIST = 1;
    public static final int V2TIM_FRIEND_RELATION_TYPE_IN_OTHER_FRIEND_LIST = 2;
    public static final int V2TIM_FRIEND_RELATION_TYPE_BOTH_WAY = 3;

    private int resultCode;
    private String resultInfo;
    private int relation;
    private V2TIMFriendInfo friendInfo;

    public int getResultCode() { return resultCode; }
    public void setResultCode(int resultCode) { this.resultCode = resultCode; }
    public String getResultInfo() { return resultInfo; }
    public void setResultInfo(String resultInfo) { this.resultInfo = resultInfo; }
    public int getRelation() { return relation; }
    public void setRelation(int relation) { this.relation = relation; }
    public V2TIMFriendInfo getFriendInfo() { return friendInfo; }
    public void setFriendInfo(V2TIMFriendInfo friendInfo) { this.friendInfo = friendInfo; }
}

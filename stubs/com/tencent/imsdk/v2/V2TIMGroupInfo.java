// Stand-in for the IM SDK and its cloud service (in memory), see README.
package com.tencent.imsdk.v2;

import java.util.HashSet;
import java.util.Set;

public class V2TIMGroupInfo {
    public static final int V2TIM_GROUP_ADD_FORBID = 0;
    public static final int V2TIM_GROUP_ADD_AUTH = 1;
    public static final int V2TIM_GROUP_ADD_ANY = 2;

    private String groupID;
    private String groupType;
    private String groupName;
    private String notification;
    private String introduction;
    private String faceUrl;
    private boolean allMuted;
    private String owner;
    private long createTime;
    private int groupAddOpt;
    private int memberCount;
    private int onlineCount;
    private long joinTime;
    private int role;
    private int recvOpt;
    /** Names of the fields whose setter was called: setGroupInfo changes only these. */
    final Set<String> changed = new HashSet<>();

    public String getGroupID() { return groupID; }
    public void setGroupID(String groupID) { this.groupID = groupID; changed.add("groupID"); }
    public String getGroupType() { return groupType; }
    public void setGroupType(String groupType) { this.groupType = groupType; changed.add("groupType"); }
    public String getGroupName() { return groupName; }
    public void setGroupName(String groupName) { this.groupName = groupName; changed.add("groupName"); }
    public String getNotification() { return notification; }
    public void setNotification(String notification) { this.notification = notification; changed.add("notification"); }
    public String getIntroduction() { return introduction; }
    public void setIntroduction(String introduction) { this.introduction = introduction; changed.add("introduction"); }
    public String getFaceUrl() { return faceUrl; }
    public void setFaceUrl(String faceUrl) { this.faceUrl = faceUrl; changed.add("faceUrl"); }
    public boolean isAllMuted() { return allMuted; }
    public void setAllMuted(boolean allMuted) { this.allMuted = allMuted; changed.add("allMuted"); }
    public String getOwner() { return owner; }
    public void setOwner(String owner) { this.owner = owner; changed.add("owner"); }
    public long getCreateTime() { return createTime; }
    public void setCreateTime(long createTime) { this.createTime = createTime; changed.add("createTime"); }
    public int getGroupAddOpt() { return groupAddOpt; }
    public void setGroupAddOpt(int groupAddOpt) { this.groupAddOpt = groupAddOpt; changed.add("groupAddOpt"); }
    public int getMemberCount() { return memberCount; }
    public void setMemberCount(int memberCount) { this.memberCount = memberCount; changed.add("memberCount"); }
    public int getOnlineCount() { return onlineCount; }
    public void setOnlineCount(int onlineCount) { this.onlineCount = onlineCount; changed.add("onlineCount"); }
    public long getJoinTime() { return joinTime; }
    public void setJoinTime(long joinTime) { this.joinTime = joinTime; changed.add("joinTime"); }
    public int getRole() { return role; }
    public void setRole(int role) { this.role = role; changed.add("role"); }
    public int getRecvOpt() { return recvOpt; }
    public void setRecvOpt(int recvOpt) { this.recvOpt = recvOpt; changed.add("recvOpt"); }
}

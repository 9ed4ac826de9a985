// Stand-in for the IM SDK and its cloud service (in memory), see README.
package com.tencent.imsdk.group;

public class GroupApplication {
    private String groupID;
    private String fromUserID;
    private String fromUserNickName;
    private String fromUserFaceUrl;
    private String toUserID;
    private String requestMsg;
    private String responseMessage;
    private long addTime;
    private int type;
    private int handleStatus;
    private int handleResult;

    public String getGroupID() { return groupID; }
    public void setGroupID(String groupID) { this.groupID = groupID; }
    public String getFromUserID() { return fromUserID; }
    public void setFromUserID(String fromUserID) { this.fromUserID = fromUserID; }
    public String getFromUserNickName() { return fromUserNickName; }
    public void setFromUserNickName(String fromUserNickName) { this.fromUserNickName = fromUserNickName; }
    public String getFromUserFaceUrl() { return fromUserFaceUrl; }
    public void setFromUserFaceUrl(String fromUserFaceUrl) { this.fromUserFaceUrl = fromUserFaceUrl; }
    public String getToUserID() { return toUserID; }
    public void setToUserID(String toUserID) { this.toUserID = toUserID; }
    public String getRequestMsg() { return requestMsg; }
    public void setRequestMsg(String requestMsg) { this.requestMsg = requestMsg; }
    public String getResponseMessage() { return responseMessage; }
    public void setResponseMessage(String responseMessage) { this.responseMessage = responseMessage; }
    public long getAddTime() { return addTime; }
    public void setAddTime(long addTime) { this.addTime = addTime; }
    public int getType() { return type; }
    public void setType(int type) { this.type = type; }
    public int getHandleStatus() { return handleStatus; }
    public void setHandleStatus(int handleStatus) { this.handleStatus = handleStatus; }
    public int getHandleResult() { return handleResult; }
    public void setHandleResult(int handleResult) { this.handleResult = handleResult; }
}

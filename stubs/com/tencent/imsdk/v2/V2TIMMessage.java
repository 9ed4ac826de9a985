// Stand-in for the IM SDK and its cloud service (in memory), see README.
package com.tencent.imsdk.v2;

import java.util.List;

public class V2TIMMessage implements Cloneable {
    public static final int V2TIM_ELEM_TYPE_NONE = 0;
    public static final int V2TIM_ELEM_TYPE_TEXT = 1;
    public static final int V2TIM_ELEM_TYPE_CUSTOM = 2;
    public static final int V2TIM_ELEM_TYPE_IMAGE = 3;
    public static final int V2TIM_ELEM_TYPE_SOUND = 4;
    public static final int V2TIM_ELEM_TYPE_VIDEO = 5;
    public static final int V2TIM_ELEM_TYPE_FILE = 6;
    public static final int V2TIM_ELEM_TYPE_LOCATION = 7;
    public static final int V2TIM_ELEM_TYPE_FACE = 8;
    public static final int V2TIM_ELEM_TYPE_GROUP_TIPS = 9;
    public static final int V2TIM_ELEM_TYPE_MERGER = 10;
    public static final int V2TIM_MSG_STATUS_SENDING = 1;
    public static final int V2TIM_MSG_STATUS_SEND_SUCC = 2;
    public static final int V2TIM_MSG_STATUS_SEND_FAIL = 3;
    public static final int V2TIM_MSG_STATUS_HAS_DELETED = 4;
    public static final int V2TIM_MSG_STATUS_LOCAL_IMPORTED = 5;
    public static final int V2TIM_MSG_STATUS_LOCAL_REVOKED = 6;
    public static final int V2TIM_PRIORITY_DEFAULT = 0;
    public static final int V2TIM_PRIORITY_HIGH = 1;
    public static final int V2TIM_PRIORITY_NORMAL = 2;
    public static final int V2TIM_PRIORITY_LOW = 3;
    public static final int V2TIM_RECEIVE_MESSAGE = 0;
    public static final int V2TIM_NOT_RECEIVE_MESSAGE = 1;
    public static final int V2TIM_RECEIVE_NOT_NOTIFY_MESSAGE = 2;

    private String msgID;
    private long timestamp;
    private String sender;
    private String nickName;
    private String faceUrl;
    private String userID;
    private String groupID;
    private long seq;
    private long random;
    private int status;
    private boolean self;
    private boolean read;
    private boolean peerRead;
    private int priority;
    private int elemType;
    private V2TIMTextElem textElem;
    private V2TIMCustomElem customElem;
    private V2TIMImageElem imageElem;
    private V2TIMSoundElem soundElem;
    private V2TIMVideoElem videoElem;
    private V2TIMFileElem fileElem;
    private V2TIMFaceElem faceElem;
    private V2TIMMergerElem mergerElem;
    private List<String> groupAtUserList;
    private String cloudCustomData;
    private String localCustomData;
    private int localCustomInt;
    private boolean excludedFromUnreadCount;
    private boolean excludedFromLastMessage;

    // Service side: the two ends of a C2C conversation (sender and receiver, or the importing user
    // and the peer), the only user who sees a locally inserted copy, and the global store order.
    String from;
    String to;
    String owner;
    long order;

    V2TIMMessage copy() {
        try {
            return (V2TIMMessage) clone();
        } catch (CloneNotSupportedException e) {
            throw new IllegalStateException(e);
        }
    }

    public String getMsgID() { return msgID; }
    public void setMsgID(String msgID) { this.msgID = msgID; }
    public long getTimestamp() { return timestamp; }
    public void setTimestamp(long timestamp) { this.timestamp = timestamp; }
    public String getSender() { return sender; }
    public void setSender(String sender) { this.sender = sender; }
    public String getNickName() { return nickName; }
    public void setNickName(String nickName) { this.nickName = nickName; }
    public String getFaceUrl() { return faceUrl; }
    public void setFaceUrl(String faceUrl) { this.faceUrl = faceUrl; }
    public String getUserID() { return userID; }
    public void setUserID(String userID) { this.userID = userID; }
    public String getGroupID() { return groupID; }
    public void setGroupID(String groupID) { this.groupID = groupID; }
    public long getSeq() { return seq; }
    public void setSeq(long seq) { this.seq = seq; }
    public long getRandom() { return random; }
    public void setRandom(long random) { this.random = random; }
    public int getStatus() { return status; }
    public void setStatus(int status) { this.status = status; }
    public boolean isSelf() { return self; }
    public void setSelf(boolean self) { this.self = self; }
    public boolean isRead() { return read; }
    public void setRead(boolean read) { this.read = read; }
    public boolean isPeerRead() { return peerRead; }
    public void setPeerRead(boolean peerRead) { this.peerRead = peerRead; }
    public int getPriority() { return priority; }
    public void setPriority(int priority) { this.priority = priority; }
    public int getElemType() { return elemType; }
    public void setElemType(int elemType) { this.elemType = elemType; }
    public V2TIMTextElem getTextElem() { return textElem; }
    public void setTextElem(V2TIMTextElem textElem) { this.textElem = textElem; }
    public V2TIMCustomElem getCustomElem() { return customElem; }
    public V2TIMImageElem getImageElem() { return imageElem; }
    public void setImageElem(V2TIMImageElem imageElem) { this.imageElem = imageElem; }
    public V2TIMSoundElem getSoundElem() { return soundElem; }
    public void setSoundElem(V2TIMSoundElem soundElem) { this.soundElem = soundElem; }
    public V2TIMVideoElem getVideoElem() { return videoElem; }
    public void setVideoElem(V2TIMVideoElem videoElem) { this.videoElem = videoElem; }
    public V2TIMFileElem getFileElem() { return fileElem; }
    public void setFileElem(V2TIMFileElem fileElem) { this.fileElem = fileElem; }
    public V2TIMFaceElem getFaceElem() { return faceElem; }
    public void setFaceElem(V2TIMFaceElem faceElem) { this.faceElem = faceElem; }
    public V2TIMMergerElem getMergerElem() { return mergerElem; }
    public void setMergerElem(V2TIMMergerElem mergerElem) { this.mergerElem = mergerElem; }
    public List<String> getGroupAtUserList() { return groupAtUserList; }
    public void setGroupAtUserList(List<String> groupAtUserList) { this.groupAtUserList = groupAtUserList; }
    public String getCloudCustomData() { return cloudCustomData; }
    public void setCloudCustomData(String cloudCustomData) { this.cloudCustomData = cloudCustomData; }
    public String getLocalCustomData() { return localCustomData; }
    public void setLocalCustomData(String localCustomData) { this.localCustomData = localCustomData; }
    public int getLocalCustomInt() { return localCustomInt; }
    public void setLocalCustomInt(int localCustomInt) { this.localCustomInt = localCustomInt; }
    public boolean isExcludedFromUnreadCount() { return excludedFromUnreadCount; }
    public void setExcludedFromUnreadCount(boolean excludedFromUnreadCount) { this.excludedFromUnreadCount = excludedFromUnreadCount; }
    public boolean isExcludedFromLastMessage() { return excludedFromLastMessage; }
    public void setExcludedFromLastMessage(boolean excludedFromLastMessage) { this.excludedFromLastMessage = excludedFromLastMessage; }
}

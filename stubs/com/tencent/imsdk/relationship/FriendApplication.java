// Stand-in for the IM SDK and its cloud service (in memory), see README.
package com.tencent.imsdk.relationship;

public class FriendApplication {
    private String userID;
    private String nickname;
    private String faceUrl;
    private long addTime;
    private String addSource;
    private String addWording;
    private int type;

    public String getUserID() { return userID; }
    public void setUserID(String userID) { this.userID = userID; }
    public String getNickname() { return nickname; }
    public void setNickname(String nickname) { this.nickname = nickname; }
    public String getFaceUrl() { return faceUrl; }
    public void setFaceUrl(String faceUrl) { this.faceUrl = faceUrl; }
    public long getAddTime() { return addTime; }
    public void setAddTime(long addTime) { this.addTime = addTime; }
    public String getAddSource() { return addSource; }
    public void setAddSource(String addSource) { this.addSource = addSource; }
    public String getAddWording() { return addWording; }
    public void setAddWording(String addWording) { this.addWording = addWording; }
    public int getType() { return type; }
    public void setType(int type) { this.type = type; }
}

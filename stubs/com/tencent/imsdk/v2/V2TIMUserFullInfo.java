// Stand-in for the IM SDK and its cloud service (in memory), see README.
package com.tencent.imsdk.v2;

public class V2TIMUserFullInfo {
    private String userID;
    private String nickName;
    private String faceUrl;
    private String selfSignature;
    private int gender;
    private int allowType;
    private int role;
    private int level;
    private long birthday;

    public String getUserID() { return userID; }
    public void setUserID(String userID) { this.userID = userID; }
    public String getNickName() { return nickName; }
    public void setNickName(String nickName) { this.nickName = nickName; }
    public String getFaceUrl() { return faceUrl; }
    public void setFaceUrl(String faceUrl) { this.faceUrl = faceUrl; }
    public String getSelfSignature() { return selfSignature; }
    public void setSelfSignature(String selfSignature) { this.selfSignature = selfSignature; }
    public int getGender() { return gender; }
    public void setGender(int gender) { this.gender = gender; }
    public int getAllowType() { return allowType; }
    public void setAllowType(int allowType) { this.allowType = allowType; }
    public int getRole() { return role; }
    public void setRole(int role) { this.role = role; }
    public int getLevel() { return level; }
    public void setLevel(int level) { this.level = level; }
    public long getBirthday() { return birthday; }
    public void setBirthday(long birthday) { this.birthday = birthday; }
}

// Stand-in for the IM SDK and its cloud service (in memory), see README.
package com.tencent.imsdk.v2;

public class V2TIMMessageReceipt {
    private String userID;
    private long timestamp;

    public String getUserID() { return userID; }
    public void setUserID(String userID) { this.userID = userID; }
    public long getTimestamp() { return timestamp; }
    public void setTimestamp(long timestamp) { this.timestamp = timestamp; }
}

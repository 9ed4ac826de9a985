// Stand-in for the IM SDK and its cloud service (in memory), see README.
package com.tencent.imsdk.v2;

public class V2TIMReceiveMessageOptInfo {
    private String userID;
    private int c2CReceiveMessageOpt;

    public String getUserID() { return userID; }
    public void setUserID(String userID) { this.userID = userID; }
    public int getC2CReceiveMessageOpt() { return c2CReceiveMessageOpt; }
    public void setC2CReceiveMessageOpt(int c2CReceiveMessageOpt) { this.c2CReceiveMessageOpt = c2CReceiveMessageOpt; }
}

// Stand-in for the IM SDK and its cloud service (in memory), see README.
package com.tencent.imsdk.v2;

public class V2TIMGroupInfoResult {
    private int resultCode;
    private String resultMessage;
    private V2TIMGroupInfo groupInfo;

    public int getResultCode() { return resultCode; }
    public void setResultCode(int resultCode) { this.resultCode = resultCode; }
    public String getResultMessage() { return resultMessage; }
    public void setResultMessage(String resultMessage) { this.resultMessage = resultMessage; }
    public V2TIMGroupInfo getGroupInfo() { return groupInfo; }
    public void setGroupInfo(V2TIMGroupInfo groupInfo) { this.groupInfo = groupInfo; }
}

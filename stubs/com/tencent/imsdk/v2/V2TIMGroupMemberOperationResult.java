// Stand-in for the IM SDK and its cloud service (in memory), see README.
package com.tencent.imsdk.v2;

public class V2TIMGroupMemberOperationResult {
    public static final int V2TIM_OPERATION_RESULT_FAIL = 0;
    public static final int V2TIM_OPERATION_RESULT_SUCC = 1;
    public static final int V2TIM_OPERATION_RESULT_INVALID = 2;
    public static final int V2TIM_OPERATION_RESULT_PENDING = 3;

    private String memberID;
    private int result;

    public String getMemberID() { return memberID; }
    public void setMemberID(String memberID) { this.memberID = memberID; }
    public int getResult() { return result; }
    public void setResult(int result) { this.result = result; }
}

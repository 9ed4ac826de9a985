// Stand-in for the IM SDK and its cloud service (in memory), see README.
package com.tencent.imsdk.v2;

import java.util.List;

public class V2TIMGroupMemberInfoResult {
    private long nextSeq;
    private List<V2TIMGroupMemberFullInfo> memberInfoList;

    public long getNextSeq() { return nextSeq; }
    public void setNextSeq(long nextSeq) { this.nextSeq = nextSeq; }
    public List<V2TIMGroupMemberFullInfo> getMemberInfoList() { return memberInfoList; }
    public void setMemberInfoList(List<V2TIMGroupMemberFullInfo> memberInfoList) { this.memberInfoList = memberInfoList; }
}

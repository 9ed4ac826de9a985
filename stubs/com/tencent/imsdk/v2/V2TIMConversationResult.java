// Stand-in for the IM SDK and its cloud service (in memory), see README.
package com.tencent.imsdk.v2;

import java.util.List;

public class V2TIMConversationResult {
    private long nextSeq;
    private boolean finished;
    private List<V2TIMConversation> conversationList;

    public long getNextSeq() { return nextSeq; }
    public void setNextSeq(long nextSeq) { this.nextSeq = nextSeq; }
    public boolean isFinished() { return finished; }
    public void setFinished(boolean finished) { this.finished = finished; }
    public List<V2TIMConversation> getConversationList() { return conversationList; }
    public void setConversationList(List<V2TIMConversation> conversationList) { this.conversationList = conversationList; }
}

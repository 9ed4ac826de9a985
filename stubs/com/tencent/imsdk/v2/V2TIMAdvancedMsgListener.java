// Stand-in for the IM SDK and its cloud service (in memory), see README.
package com.tencent.imsdk.v2;

import java.util.List;

public abstract class V2TIMAdvancedMsgListener {
    public void onRecvNewMessage(V2TIMMessage msg) {}
    public void onRecvC2CReadReceipt(List<V2TIMMessageReceipt> receiptList) {}
    public void onRecvMessageRevoked(String msgID) {}
    public void onRecvMessageModified(V2TIMMessage msg) {}
}

// Stand-in for the IM SDK and its cloud service (in memory), see README.
package com.tencent.imsdk.v2;

import java.util.List;

public class V2TIMMessageSearchResult {
    private int totalCount;
    private List<V2TIMMessageSearchResultItem> messageSearchResultItems;

    public int getTotalCount() { return totalCount; }
    public void setTotalCount(int totalCount) { this.totalCount = totalCount; }
    public List<V2TIMMessageSearchResultItem> getMessageSearchResultItems() { return messageSearchResultItems; }
    public void setMessageSearchResultItems(List<V2TIMMessageSearchResultItem> messageSearchResultItems) { this.messageSearchResultItems = messageSearchResultItems; }
}

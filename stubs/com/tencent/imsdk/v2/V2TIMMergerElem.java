// Stand-in for the IM SDK and its cloud service (in memory), see README.
package com.tencent.imsdk.v2;

import java.util.ArrayList;
import java.util.List;

public class V2TIMMergerElem extends V2TIMElem {
    private String title;
    private List<String> abstractList;
    private boolean layersOverLimit;
    private String compatibleText;
    /** Copies of the merged messages. */
    List<V2TIMMessage> messages = new ArrayList<>();

    public String getTitle() { return title; }
    public void setTitle(String title) { this.title = title; }
    public List<String> getAbstractList() { return abstractList; }
    public void setAbstractList(List<String> abstractList) { this.abstractList = abstractList; }
    public boolean isLayersOverLimit() { return layersOverLimit; }
    public void setCompatibleText(String compatibleText) { this.compatibleText = compatibleText; }
}

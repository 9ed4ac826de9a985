// Stand-in for the IM SDK and its cloud service (in memory), see README.
package com.tencent.imsdk.v2;

public class V2TIMTextElem extends V2TIMElem {
    private String text;

    public String getText() { return text; }
    public void setText(String text) { this.text = text; }
}

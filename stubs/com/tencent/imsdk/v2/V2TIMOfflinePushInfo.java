// Stand-in for the IM SDK and its cloud service (in memory), see README.
package com.tencent.imsdk.v2;

public class V2TIMOfflinePushInfo {
    private String title;

    public String getTitle() { return title; }
    public void setTitle(String title) { this.title = title; }
}

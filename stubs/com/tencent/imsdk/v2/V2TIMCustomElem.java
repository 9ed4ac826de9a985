// Stand-in for the IM SDK and its cloud service (in memory), see README.
package com.tencent.imsdk.v2;

public class V2TIMCustomElem extends V2TIMElem {
    private byte[] data;
    private String description;
    private byte[] extension;

    public byte[] getData() { return data; }
    public void setData(byte[] data) { this.data = data; }
    public String getDescription() { return description; }
    public byte[] getExtension() { return extension; }
}

// Stand-in for the IM SDK and its cloud service (in memory), see README.
package com.tencent.imsdk.v2;

public class V2TIMSoundElem extends V2TIMElem {
    private String path;
    private String UUID;
    private int dataSize;
    private int duration;
    /** The file the service keeps. */
    String kept;

    public String getPath() { return path; }
    public void setPath(String path) { this.path = path; }
    public String getUUID() { return UUID; }
    public void setUUID(String UUID) { this.UUID = UUID; }
    public int getDataSize() { return dataSize; }
    public void setDataSize(int dataSize) { this.dataSize = dataSize; }
    public int getDuration() { return duration; }
    public void setDuration(int duration) { this.duration = duration; }
    public void downloadSound(String path, V2TIMDownloadCallback callback) { download(kept, path, callback); }
}

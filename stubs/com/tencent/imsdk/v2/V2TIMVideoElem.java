// Stand-in for the IM SDK and its cloud service (in memory), see README.
package com.tencent.imsdk.v2;

public class V2TIMVideoElem extends V2TIMElem {
    private String videoPath;
    private String videoUUID;
    private int videoSize;
    private String videoType;
    private int duration;
    private String snapshotPath;
    private String snapshotUUID;
    private int snapshotSize;
    private int snapshotWidth;
    private int snapshotHeight;
    /** The files the service keeps. */
    String keptVideo;
    /**
     * keptSnapshot is never read in this class, because this stub has no downloadSnapshot; the
     * SDK's V2TIMVideoElem does offer downloadSnapshot(path, callback) for the cover image.
     */
    String keptSnapshot;

    public String getVideoPath() { return videoPath; }
    public void setVideoPath(String videoPath) { this.videoPath = videoPath; }
    public String getVideoUUID() { return videoUUID; }
    public void setVideoUUID(String videoUUID) { this.videoUUID = videoUUID; }
    public int getVideoSize() { return videoSize; }
    public void setVideoSize(int videoSize) { this.videoSize = videoSize; }
    public String getVideoType() { return videoType; }
    public void setVideoType(String videoType) { this.videoType = videoType; }
    public int getDuration() { return duration; }
    public void setDuration(int duration) { this.duration = duration; }
    public String getSnapshotPath() { return snapshotPath; }
    public void setSnapshotPath(String snapshotPath) { this.snapshotPath = snapshotPath; }
    public String getSnapshotUUID() { return snapshotUUID; }
    public void setSnapshotUUID(String snapshotUUID) { this.snapshotUUID = snapshotUUID; }
    public int getSnapshotSize() { return snapshotSize; }
    public void setSnapshotSize(int snapshotSize) { this.snapshotSize = snapshotSize; }
    public int getSnapshotWidth() { return snapshotWidth; }
    public void setSnapshotWidth(int snapshotWidth) { this.snapshotWidth = snapshotWidth; }
    public int getSnapshotHeight() { return snapshotHeight; }
    public void setSnapshotHeight(int snapshotHeight) { this.snapshotHeight = snapshotHeight; }
    public void downloadVideo(String path, V2TIMDownloadCallback callback) { download(keptVideo, path, callback); }
}

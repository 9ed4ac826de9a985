// Stand-in for the IM SDK and its cloud service (in memory), see README.
package com.tencent.imsdk.v2;

public class V2TIMFileElem extends V2TIMElem {
    private String path;
    private String fileName;
    private String UUID;
    private int fileSize;
    /** The file the service keeps. */
    String kept;

    public String getPath() { return path; }
    public void setPath(String path) { this.path = path; }
    public String getFileName() { return fileName; }
    public void setFileName(String fileName) { this.fileName = fileName; }
    public String getUUID() { return UUID; }
    public void setUUID(String UUID) { this.UUID = UUID; }
    public int getFileSize() { return fileSize; }
    public void setFileSize(int fileSize) { this.fileSize = fileSize; }
    public void downloadFile(String path, V2TIMDownloadCallback callback) { download(kept, path, callback); }
}

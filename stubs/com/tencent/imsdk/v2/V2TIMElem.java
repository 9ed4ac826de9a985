// Stand-in for the IM SDK and its cloud service (in memory), see README.
package com.tencent.imsdk.v2;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;

public class V2TIMElem {
    public static class V2ProgressInfo {
        private final long currentSize;
        private final long totalSize;

        public V2ProgressInfo(long currentSize, long totalSize) { this.currentSize = currentSize; this.totalSize = totalSize; }
        public long getCurrentSize() { return currentSize; }
        public long getTotalSize() { return totalSize; }
    }

    /** Copies a file the service keeps (kept) to path, making its folders. */
    static void download(String kept, String path, V2TIMDownloadCallback cb) {
        File src = kept == null ? null : new File(kept);
        if (src == null || !src.isFile() || path == null) {
            if (cb != null) cb.onError(Store.ERR_NO_FILE, "the service keeps no such file");
            return;
        }
        try {
            File dst = new File(path);
            if (dst.getParentFile() != null) dst.getParentFile().mkdirs();
            Files.copy(src.toPath(), dst.toPath(), StandardCopyOption.REPLACE_EXISTING);
        } catch (Exception e) {
            if (cb != null) cb.onError(Store.ERR_NO_FILE, e.toString());
            return;
        }
        if (cb != null) {
            // Progress is reported once, after copying a local file; the real SDK downloads from
            // its service and reports progress during the transfer.
            cb.onProgress(new V2ProgressInfo(src.length(), src.length()));
            cb.onSuccess();
        }
    }
}

// Stand-in for the IM SDK and its cloud service (in memory), see README.
package com.tencent.imsdk.v2;

import java.util.ArrayList;
import java.util.List;

public class V2TIMImageElem extends V2TIMElem {
    public static final int V2TIM_IMAGE_TYPE_ORIGIN = 0;
    public static final int V2TIM_IMAGE_TYPE_THUMB = 1;
    public static final int V2TIM_IMAGE_TYPE_LARGE = 2;

    private String path;
    private List<V2TIMImage> imageList = new ArrayList<>();

    public String getPath() { return path; }
    public void setPath(String path) { this.path = path; }
    public List<V2TIMImage> getImageList() { return imageList; }

    public static class V2TIMImage {
        private int type;
        private String UUID;
        private int size;
        private int width;
        private int height;
        private String url;
        /** The file the service keeps for this image. */
        String kept;

        public int getType() { return type; }
        public void setType(int type) { this.type = type; }
        public String getUUID() { return UUID; }
        public void setUUID(String UUID) { this.UUID = UUID; }
        public int getSize() { return size; }
        public void setSize(int size) { this.size = size; }
        public int getWidth() { return width; }
        public void setWidth(int width) { this.width = width; }
        public int getHeight() { return height; }
        public void setHeight(int height) { this.height = height; }
        public String getUrl() { return url; }
        public void setUrl(String url) { this.url = url; }
        /**
         * Reads from the file the in-memory service kept, not from the image URL on the IM cloud
         * as the SDK does.
         */
        public void downloadImage(String path, V2TIMDownloadCallback callback) { download(kept, path, callback); }
    }
}

// Stand-in for the calling kit's call types.
package com.tencent.liteav.trtccalling.model;

public interface TUICalling {
    enum Type {
        AUDIO, VIDEO
    }

    enum Role {
        CALL, CALLED
    }
}

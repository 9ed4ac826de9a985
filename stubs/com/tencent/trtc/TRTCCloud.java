// Stand-in for the real-time audio/video SDK's core class: the project only declares a field of it.
package com.tencent.trtc;

public class TRTCCloud {
}

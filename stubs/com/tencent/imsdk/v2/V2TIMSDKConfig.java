// Stand-in for the IM SDK and its cloud service (in memory), see README.
package com.tencent.imsdk.v2;

public class V2TIMSDKConfig {
    public static final int V2TIM_LOG_INFO = 4;

    private int logLevel;

    public void setLogLevel(int logLevel) { this.logLevel = logLevel; }
}

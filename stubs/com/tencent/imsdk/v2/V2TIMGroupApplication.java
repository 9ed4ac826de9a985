// Stand-in for the IM SDK and its cloud service (in memory), see README.
package com.tencent.imsdk.v2;

import com.tencent.imsdk.group.GroupApplication;

public class V2TIMGroupApplication {
    public static final int V2TIM_GROUP_APPLICATION_GET_TYPE_JOIN = 0;
    public static final int V2TIM_GROUP_APPLICATION_GET_TYPE_INVITE = 1;
    public static final int V2TIM_GROUP_APPLICATION_HANDLE_STATUS_UNHANDLED = 0;
    public static final int V2TIM_GROUP_APPLICATION_HANDLE_STATUS_HANDLED_BY_OTHER = 1;
    public static final int V2TIM_GROUP_APPLICATION_HANDLE_STATUS_HANDLED_BY_SELF = 2;
    public static final int V2TIM_GROUP_APPLICATION_HANDLE_RESULT_REFUSE = 0;
    public static final int V2TIM_GROUP_APPLICATION_HANDLE_RESULT_AGREE = 1;

    private GroupApplication groupApplication = new GroupApplication();

    public V2TIMGroupApplication() {}

    V2TIMGroupApplication(GroupApplication groupApplication) { this.groupApplication = groupApplication; }

    public String getGroupID() { return groupApplication.getGroupID(); }
    public String getFromUser() { return groupApplication.getFromUserID(); }
    public String getFromUserNickName() { return groupApplication.getFromUserNickName(); }
    public String getFromUserFaceUrl() { return groupApplication.getFromUserFaceUrl(); }
    public String getToUser() { return groupApplication.getToUserID(); }
    public long getAddTime() { return groupApplication.getAddTime(); }
    public String getRequestMsg() { return groupApplication.getRequestMsg(); }
    public String getHandledMsg() { return groupApplication.getResponseMessage(); }
    public int getType() { return groupApplication.getType(); }
    public int getHandleStatus() { return groupApplication.getHandleStatus(); }
    public int getHandleResult() { return groupApplication.getHandleResult(); }
}

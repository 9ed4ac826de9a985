// Stand-in for the UI kit's message row: wraps a V2TIMMessage.
package com.tencent.qcloud.tuikit.tuichat.bean;

import com.tencent.imsdk.v2.V2TIMMessage;

public class MessageInfo {
    private V2TIMMessage timMessage;

    public V2TIMMessage getTimMessage() {
        return timMessage;
    }

    public void setTimMessage(V2TIMMessage timMessage) {
        this.timMessage = timMessage;
    }

    /** "sender: text", or "sender: [image]" etc. for other kinds. */
    public String getDisplayText() {
        V2TIMMessage m = timMessage;
        if (m == null) {
            return "";
        }
        String body;
        if (m.getStatus() == V2TIMMessage.V2TIM_MSG_STATUS_LOCAL_REVOKED) {
            body = "[revoked]";
        } else {
            switch (m.getElemType()) {
                case V2TIMMessage.V2TIM_ELEM_TYPE_TEXT:
                    body = m.getTextElem().getText();
                    break;
                case V2TIMMessage.V2TIM_ELEM_TYPE_IMAGE:
                    body = "[image]";
                    break;
                case V2TIMMessage.V2TIM_ELEM_TYPE_VIDEO:
                    body = "[video]";
                    break;
                case V2TIMMessage.V2TIM_ELEM_TYPE_SOUND:
                    body = "[sound]";
                    break;
                case V2TIMMessage.V2TIM_ELEM_TYPE_FILE:
                    body = "[" + m.getFileElem().getFileName() + "]";
                    break;
                case V2TIMMessage.V2TIM_ELEM_TYPE_FACE:
                    body = "[face]";
                    break;
                case V2TIMMessage.V2TIM_ELEM_TYPE_MERGER:
                    body = "[" + m.getMergerElem().getTitle() + "]";
                    break;
                case V2TIMMessage.V2TIM_ELEM_TYPE_CUSTOM:
                    body = "[custom]";
                    break;
                default:
                    body = "[message]";
            }
        }
        return m.getSender() + ": " + body;
    }
}

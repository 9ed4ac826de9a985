// Stand-in for the UI kit's message builders: each goes through the IM stand-in's message manager.
package com.tencent.qcloud.tuikit.tuichat.util;

import android.net.Uri;

import com.tencent.imsdk.v2.V2TIMManager;
import com.tencent.imsdk.v2.V2TIMMessage;
import com.tencent.qcloud.tuicore.util.FileUtil;
import com.tencent.qcloud.tuikit.tuichat.bean.MessageInfo;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class ChatMessageInfoUtil {
    public static MessageInfo buildTextMessage(String text) {
        return convertTIMMessage2MessageInfo(V2TIMManager.getMessageManager().createTextMessage(text));
    }

    public static MessageInfo buildTextAtMessage(List<String> atUserList, String text) {
        return convertTIMMessage2MessageInfo(V2TIMManager.getMessageManager().createTextAtMessage(text, atUserList));
    }

    public static MessageInfo buildCustomFaceMessage(int index, String data) {
        byte[] bytes = data == null ? null : data.getBytes();
        return convertTIMMessage2MessageInfo(V2TIMManager.getMessageManager().createFaceMessage(index, bytes));
    }

    /** compressed is accepted and ignored: the file is sent as it is. */
    public static MessageInfo buildImageMessage(Uri uri, boolean compressed) {
        String path = FileUtil.getPathFromUri(uri);
        return convertTIMMessage2MessageInfo(V2TIMManager.getMessageManager().createImageMessage(path));
    }

    /** width and height are those of the snapshot file itself; duration in ms, sent in seconds. */
    public static MessageInfo buildVideoMessage(String imgPath, String videoPath, int width, int height, long durationMs) {
        String type = FileUtil.getFileExtensionFromUrl(videoPath);
        return convertTIMMessage2MessageInfo(V2TIMManager.getMessageManager()
                .createVideoMessage(videoPath, type, (int) (durationMs / 1000), imgPath));
    }

    public static MessageInfo buildFileMessage(Uri uri) {
        String path = FileUtil.getPathFromUri(uri);
        String name = path == null ? null : new File(path).getName();
        return convertTIMMessage2MessageInfo(V2TIMManager.getMessageManager().createFileMessage(path, name));
    }

    public static MessageInfo buildAudioMessage(String path, int durationMs) {
        return convertTIMMessage2MessageInfo(V2TIMManager.getMessageManager().createSoundMessage(path, durationMs / 1000));
    }

    public static MessageInfo buildMergeMessage(List<MessageInfo> messageInfoList, String title,
                                                List<String> abstractList, String compatibleText) {
        List<V2TIMMessage> messages = new ArrayList<>();
        for (MessageInfo info : messageInfoList) {
            messages.add(info.getTimMessage());
        }
        return convertTIMMessage2MessageInfo(V2TIMManager.getMessageManager()
                .createMergerMessage(messages, title, abstractList, compatibleText));
    }

    public static MessageInfo convertTIMMessage2MessageInfo(V2TIMMessage message) {
        // This stub sets only the wrapped message, while the UI kit's converter also copies the
        // message's type, sender and status into the MessageInfo.
        MessageInfo info = new MessageInfo();
        info.setTimMessage(message);
        return info;
    }
}

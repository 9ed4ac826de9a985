/*
 * Builds the bridge's WritableMap and WritableArray values from IM SDK objects, with a static
 * converter per type and list converters that turn every element into a map. A null object or list
 * becomes null. Nested values go through putMapOrNull or putArrayOrNull, so the key is still
 * written, holding an explicit null. A message carries only the element map its elemType selects,
 * built by the private elem helpers. Two helpers stand apart: convertObjMapToStrMap flattens a JS
 * map to strings, and genUserSig builds a signed, compressed, Base64 user signature locally from a
 * secret key.
 */
package com.synodex.tencentim.model;

import android.util.Base64;

import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.ReadableMap;
import com.facebook.react.bridge.WritableArray;
import com.facebook.react.bridge.WritableMap;
import com.tencent.imsdk.v2.V2TIMConversation;
import com.tencent.imsdk.v2.V2TIMCustomElem;
import com.tencent.imsdk.v2.V2TIMFaceElem;
import com.tencent.imsdk.v2.V2TIMFileElem;
import com.tencent.imsdk.v2.V2TIMFriendApplication;
import com.tencent.imsdk.v2.V2TIMFriendApplicationResult;
import com.tencent.imsdk.v2.V2TIMFriendInfo;
import com.tencent.imsdk.v2.V2TIMFriendInfoResult;
import com.tencent.imsdk.v2.V2TIMFriendOperationResult;
import com.tencent.imsdk.v2.V2TIMGroupApplication;
import com.tencent.imsdk.v2.V2TIMGroupApplicationResult;
import com.tencent.imsdk.v2.V2TIMGroupChangeInfo;
import com.tencent.imsdk.v2.V2TIMGroupInfo;
import com.tencent.imsdk.v2.V2TIMGroupInfoResult;
import com.tencent.imsdk.v2.V2TIMGroupMemberChangeInfo;
import com.tencent.imsdk.v2.V2TIMGroupMemberFullInfo;
import com.tencent.imsdk.v2.V2TIMGroupMemberInfo;
import com.tencent.imsdk.v2.V2TIMGroupMemberInfoResult;
import com.tencent.imsdk.v2.V2TIMGroupMemberOperationResult;
import com.tencent.imsdk.v2.V2TIMImageElem;
import com.tencent.imsdk.v2.V2TIMMergerElem;
import com.tencent.imsdk.v2.V2TIMMessage;
import com.tencent.imsdk.v2.V2TIMMessageReceipt;
import com.tencent.imsdk.v2.V2TIMMessageSearchResult;
import com.tencent.imsdk.v2.V2TIMMessageSearchResultItem;
import com.tencent.imsdk.v2.V2TIMReceiveMessageOptInfo;
import com.tencent.imsdk.v2.V2TIMSoundElem;
import com.tencent.imsdk.v2.V2TIMTextElem;
import com.tencent.imsdk.v2.V2TIMUserFullInfo;
import com.tencent.imsdk.v2.V2TIMVideoElem;

import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.zip.Deflater;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

/**
 * Turns IM SDK objects into JS maps and arrays for the bridge.
 * Key rule: getter name without get/is, decapitalized as java.beans does (getNickName → nickName, isPinned → pinned, getUUID → UUID); longs go as doubles, null stays null.
 */
public class Convert {
    /** Lifetime of a user signature made by genUserSig, in seconds (7 days). */
    private static final long USER_SIG_EXPIRE_SECONDS = 604800;

    /**
     * A null list gives null, which callers hand to putArrayOrNull; an empty list gives an empty
     * array.
     */
    public static WritableArray StringList(List<String> list) {
        if (list == null) return null;
        WritableArray array = Arguments.createArray();
        for (String s : list) {
            array.pushString(s);
        }
        return array;
    }

    private static String bytesToString(byte[] data) {
        // Decodes the bytes as UTF-8, where invalid sequences become replacement characters; null
        // stays null.
        return data == null ? null : new String(data, StandardCharsets.UTF_8);
    }

    /**
     * Private, reached through V2TIMConversationList.
     */
    private static WritableMap V2TIMConversation(V2TIMConversation c) {
        if (c == null) return null;
        WritableMap map = Arguments.createMap();
        map.putString("conversationID", c.getConversationID());
        map.putInt("type", c.getType());
        map.putString("userID", c.getUserID());
        map.putString("groupID", c.getGroupID());
        map.putString("groupType", c.getGroupType());
        map.putString("showName", c.getShowName());
        map.putString("faceUrl", c.getFaceUrl());
        map.putInt("recvOpt", c.getRecvOpt());
        map.putInt("unreadCount", c.getUnreadCount());
        // The last message is converted in full by V2TIMMessage, its elem included, or written as
        // an explicit null.
        putMapOrNull(map, "lastMessage", V2TIMMessage(c.getLastMessage()));
        map.putString("draftText", c.getDraftText());
        map.putBoolean("pinned", c.isPinned());
        // orderKey is a long sent as a double, exact up to 2^53.
        map.putDouble("orderKey", c.getOrderKey());
        return map;
    }

    public static WritableArray V2TIMConversationList(List<V2TIMConversation> list) {
        if (list == null) return null;
        WritableArray array = Arguments.createArray();
        for (V2TIMConversation c : list) {
            // Each element converts on its own; a null element reaches pushMap as null.
            array.pushMap(V2TIMConversation(c));
        }
        return array;
    }

    private static void putMapOrNull(WritableMap map, String key, WritableMap value) {
        // Writes an explicit null so JS sees the key with a null value rather than finding it
        // missing.
        if (value == null) {
            map.putNull(key);
        } else {
            map.putMap(key, value);
        }
    }

    private static void putArrayOrNull(WritableMap map, String key, WritableArray value) {
        // Applies the same rule for arrays.
        if (value == null) {
            map.putNull(key);
        } else {
            map.putArray(key, value);
        }
    }

    private static WritableMap V2TIMUserFullInfo(V2TIMUserFullInfo u) {
        if (u == null) return null;
        WritableMap map = Arguments.createMap();
        map.putString("userID", u.getUserID());
        map.putString("nickName", u.getNickName());
        map.putString("faceUrl", u.getFaceUrl());
        map.putString("selfSignature", u.getSelfSignature());
        map.putInt("gender", u.getGender());
        map.putInt("allowType", u.getAllowType());
        map.putInt("role", u.getRole());
        map.putInt("level", u.getLevel());
        // birthday is a long sent as a double.
        map.putDouble("birthday", u.getBirthday());
        return map;
    }

    public static WritableArray V2TIMUserFullInfoList(List<V2TIMUserFullInfo> list) {
        if (list == null) return null;
        WritableArray array = Arguments.createArray();
        for (V2TIMUserFullInfo u : list) {
            array.pushMap(V2TIMUserFullInfo(u));
        }
        return array;
    }

    private static WritableMap V2TIMFriendInfo(V2TIMFriendInfo f) {
        if (f == null) return null;
        WritableMap map = Arguments.createMap();
        map.putString("userID", f.getUserID());
        map.putString("friendRemark", f.getFriendRemark());
        // Both nested values go through the null-aware helpers, so friendGroups and userProfile
        // are always present as keys.
        putArrayOrNull(map, "friendGroups", StringList(f.getFriendGroups()));
        putMapOrNull(map, "userProfile", V2TIMUserFullInfo(f.getUserProfile()));
        return map;
    }

    public static WritableArray V2TIMFriendInfoList(List<V2TIMFriendInfo> list) {
        if (list == null) return null;
        WritableArray array = Arguments.createArray();
        for (V2TIMFriendInfo f : list) {
            array.pushMap(V2TIMFriendInfo(f));
        }
        return array;
    }

    public static WritableArray V2TIMFriendInfoResultList(List<V2TIMFriendInfoResult> list) {
        if (list == null) return null;
        WritableArray array = Arguments.createArray();
        for (V2TIMFriendInfoResult r : list) {
            WritableMap map = Arguments.createMap();
            // Each result map is built inline, with resultCode and relation kept as ints.
            map.putInt("resultCode", r.getResultCode());
            map.putString("resultInfo", r.getResultInfo());
            map.putInt("relation", r.getRelation());
            putMapOrNull(map, "friendInfo", V2TIMFriendInfo(r.getFriendInfo()));
            array.pushMap(map);
        }
        return array;
    }

    private static WritableMap V2TIMFriendApplication(V2TIMFriendApplication a) {
        // Converts one friend request; addTime is a long sent as a double.
        WritableMap map = Arguments.createMap();
        map.putString("userID", a.getUserID());
        map.putString("nickname", a.getNickname());
        map.putString("faceUrl", a.getFaceUrl());
        map.putDouble("addTime", a.getAddTime());
        map.putString("addSource", a.getAddSource());
        map.putString("addWording", a.getAddWording());
        map.putInt("type", a.getType());
        return map;
    }

    public static WritableArray V2TIMFriendApplicationList(List<V2TIMFriendApplication> list) {
        if (list == null) return null;
        WritableArray array = Arguments.createArray();
        for (V2TIMFriendApplication a : list) {
            array.pushMap(V2TIMFriendApplication(a));
        }
        return array;
    }

    public static WritableMap V2TIMFriendApplicationResult(V2TIMFriendApplicationResult r) {
        if (r == null) return null;
        WritableMap map = Arguments.createMap();
        map.putInt("unreadCount", r.getUnreadCount());
        // The nested list keeps its key, null when the SDK gives no list.
        putArrayOrNull(map, "friendApplicationList", V2TIMFriendApplicationList(r.getFriendApplicationList()));
        return map;
    }

    public static WritableMap V2TIMFriendOperationResult(V2TIMFriendOperationResult r) {
        if (r == null) return null;
        WritableMap map = Arguments.createMap();
        map.putString("userID", r.getUserID());
        map.putInt("resultCode", r.getResultCode());
        map.putString("resultInfo", r.getResultInfo());
        return map;
    }

    public static WritableArray V2TIMFriendOperationResultList(List<V2TIMFriendOperationResult> list) {
        if (list == null) return null;
        WritableArray array = Arguments.createArray();
        for (V2TIMFriendOperationResult r : list) {
            array.pushMap(V2TIMFriendOperationResult(r));
        }
        return array;
    }

    /**
     * Private, reached through V2TIMGroupInfoList and V2TIMGroupInfoResultList.
     */
    private static WritableMap V2TIMGroupInfo(V2TIMGroupInfo g) {
        if (g == null) return null;
        WritableMap map = Arguments.createMap();
        map.putString("groupID", g.getGroupID());
        map.putString("groupType", g.getGroupType());
        map.putString("groupName", g.getGroupName());
        map.putString("notification", g.getNotification());
        map.putString("introduction", g.getIntroduction());
        map.putString("faceUrl", g.getFaceUrl());
        map.putBoolean("allMuted", g.isAllMuted());
        map.putString("owner", g.getOwner());
        // createTime and joinTime are longs sent as doubles.
        map.putDouble("createTime", g.getCreateTime());
        map.putInt("groupAddOpt", g.getGroupAddOpt());
        map.putInt("memberCount", g.getMemberCount());
        map.putInt("onlineCount", g.getOnlineCount());
        map.putDouble("joinTime", g.getJoinTime());
        map.putInt("role", g.getRole());
        map.putInt("recvOpt", g.getRecvOpt());
        return map;
    }

    public static WritableArray V2TIMGroupInfoList(List<V2TIMGroupInfo> list) {
        if (list == null) return null;
        WritableArray array = Arguments.createArray();
        for (V2TIMGroupInfo g : list) {
            array.pushMap(V2TIMGroupInfo(g));
        }
        return array;
    }

    public static WritableArray V2TIMGroupInfoResultList(List<V2TIMGroupInfoResult> list) {
        if (list == null) return null;
        WritableArray array = Arguments.createArray();
        for (V2TIMGroupInfoResult r : list) {
            WritableMap map = Arguments.createMap();
            map.putInt("resultCode", r.getResultCode());
            map.putString("resultMessage", r.getResultMessage());
            // A failed lookup with no group info still yields a map, with groupInfo set to null.
            putMapOrNull(map, "groupInfo", V2TIMGroupInfo(r.getGroupInfo()));
            array.pushMap(map);
        }
        return array;
    }

    public static WritableMap V2TIMGroupMemberInfo(V2TIMGroupMemberInfo m) {
        if (m == null) return null;
        WritableMap map = Arguments.createMap();
        map.putString("userID", m.getUserID());
        map.putString("nickName", m.getNickName());
        map.putString("nameCard", m.getNameCard());
        map.putString("friendRemark", m.getFriendRemark());
        map.putString("faceUrl", m.getFaceUrl());
        // Only full member info carries role, muteUntil and joinTime; for plain
        // V2TIMGroupMemberInfo those keys are absent, not null, so JS has to test for them.
        if (m instanceof V2TIMGroupMemberFullInfo) {
            V2TIMGroupMemberFullInfo full = (V2TIMGroupMemberFullInfo) m;
            map.putInt("role", full.getRole());
            map.putDouble("muteUntil", full.getMuteUntil());
            map.putDouble("joinTime", full.getJoinTime());
        }
        return map;
    }

    public static WritableArray V2TIMGroupMemberInfoList(List<V2TIMGroupMemberInfo> list) {
        if (list == null) return null;
        WritableArray array = Arguments.createArray();
        for (V2TIMGroupMemberInfo m : list) {
            array.pushMap(V2TIMGroupMemberInfo(m));
        }
        return array;
    }

    public static WritableArray V2TIMGroupMemberFullInfoList(List<V2TIMGroupMemberFullInfo> list) {
        if (list == null) return null;
        WritableArray array = Arguments.createArray();
        for (V2TIMGroupMemberFullInfo m : list) {
            // Reuses the member converter on full infos, so the three extra keys are always
            // written.
            array.pushMap(V2TIMGroupMemberInfo(m));
        }
        return array;
    }

    public static WritableMap V2TIMGroupMemberInfoResult(V2TIMGroupMemberInfoResult r) {
        if (r == null) return null;
        WritableMap map = Arguments.createMap();
        // nextSeq is a long sent as a double.
        map.putDouble("nextSeq", r.getNextSeq());
        putArrayOrNull(map, "memberInfoList", V2TIMGroupMemberFullInfoList(r.getMemberInfoList()));
        return map;
    }

    public static WritableArray V2TIMGroupMemberChangeInfoList(List<V2TIMGroupMemberChangeInfo> list) {
        if (list == null) return null;
        WritableArray array = Arguments.createArray();
        for (V2TIMGroupMemberChangeInfo c : list) {
            WritableMap map = Arguments.createMap();
            map.putString("userID", c.getUserID());
            // muteTime is a long sent as a double.
            map.putDouble("muteTime", c.getMuteTime());
            array.pushMap(map);
        }
        return array;
    }

    public static WritableArray V2TIMGroupChangeInfoList(List<V2TIMGroupChangeInfo> list) {
        if (list == null) return null;
        WritableArray array = Arguments.createArray();
        for (V2TIMGroupChangeInfo c : list) {
            WritableMap map = Arguments.createMap();
            map.putInt("type", c.getType());
            map.putString("value", c.getValue());
            // boolValue is written for every change, whatever its type, beside the string value.
            map.putBoolean("boolValue", c.isBoolValue());
            array.pushMap(map);
        }
        return array;
    }

    public static WritableArray V2TIMGroupMemberOperationResultList(List<V2TIMGroupMemberOperationResult> list) {
        if (list == null) return null;
        WritableArray array = Arguments.createArray();
        for (V2TIMGroupMemberOperationResult r : list) {
            WritableMap map = Arguments.createMap();
            map.putString("memberID", r.getMemberID());
            // The per-member result stays an int.
            map.putInt("result", r.getResult());
            array.pushMap(map);
        }
        return array;
    }

    public static WritableMap V2TIMGroupApplicationResult(V2TIMGroupApplicationResult r) {
        if (r == null) return null;
        WritableMap map = Arguments.createMap();
        map.putInt("unreadCount", r.getUnreadCount());
        // Built inline and written with putArray, so groupApplicationList holds an array, never
        // null.
        WritableArray array = Arguments.createArray();
        for (V2TIMGroupApplication a : r.getGroupApplicationList()) {
            WritableMap app = Arguments.createMap();
            app.putString("groupID", a.getGroupID());
            app.putString("fromUser", a.getFromUser());
            app.putString("fromUserNickName", a.getFromUserNickName());
            app.putString("toUser", a.getToUser());
            app.putDouble("addTime", a.getAddTime());
            app.putString("requestMsg", a.getRequestMsg());
            app.putString("handledMsg", a.getHandledMsg());
            app.putInt("type", a.getType());
            app.putInt("handleStatus", a.getHandleStatus());
            app.putInt("handleResult", a.getHandleResult());
            array.pushMap(app);
        }
        map.putArray("groupApplicationList", array);
        return map;
    }

    public static WritableArray V2TIMReceiveMessageOptInfoList(List<V2TIMReceiveMessageOptInfo> list) {
        if (list == null) return null;
        WritableArray array = Arguments.createArray();
        for (V2TIMReceiveMessageOptInfo o : list) {
            WritableMap map = Arguments.createMap();
            map.putString("userID", o.getUserID());
            // The key follows the decapitalize rule: the second letter of C2C is a digit, so the
            // first letter is lowered, giving c2CReceiveMessageOpt.
            map.putInt("c2CReceiveMessageOpt", o.getC2CReceiveMessageOpt());
            array.pushMap(map);
        }
        return array;
    }

    public static WritableMap V2TIMMessage(V2TIMMessage m) {
        if (m == null) return null;
        WritableMap map = Arguments.createMap();
        map.putString("msgID", m.getMsgID());
        // timestamp, seq and random are longs sent as doubles.
        map.putDouble("timestamp", m.getTimestamp());
        map.putString("sender", m.getSender());
        map.putString("nickName", m.getNickName());
        map.putString("faceUrl", m.getFaceUrl());
        map.putString("userID", m.getUserID());
        map.putString("groupID", m.getGroupID());
        map.putDouble("seq", m.getSeq());
        map.putDouble("random", m.getRandom());
        map.putInt("status", m.getStatus());
        map.putBoolean("self", m.isSelf());
        map.putBoolean("read", m.isRead());
        map.putBoolean("peerRead", m.isPeerRead());
        map.putInt("priority", m.getPriority());
        map.putInt("elemType", m.getElemType());
        // A message without @ mentions gets groupAtUserList as null.
        putArrayOrNull(map, "groupAtUserList", StringList(m.getGroupAtUserList()));
        map.putString("cloudCustomData", m.getCloudCustomData());
        map.putString("localCustomData", m.getLocalCustomData());
        map.putInt("localCustomInt", m.getLocalCustomInt());
        map.putBoolean("excludedFromUnreadCount", m.isExcludedFromUnreadCount());
        map.putBoolean("excludedFromLastMessage", m.isExcludedFromLastMessage());
        // Only the elem that matches elemType is written, under its getter's key.
        switch (m.getElemType()) {
            // An elemType outside these eight cases leaves the map without an elem key, while
            // elemType itself is still written above.
            case V2TIMMessage.V2TIM_ELEM_TYPE_TEXT:
                putMapOrNull(map, "textElem", textElem(m.getTextElem()));
                break;
            case V2TIMMessage.V2TIM_ELEM_TYPE_CUSTOM:
                putMapOrNull(map, "customElem", customElem(m.getCustomElem()));
                break;
            case V2TIMMessage.V2TIM_ELEM_TYPE_IMAGE:
                putMapOrNull(map, "imageElem", imageElem(m.getImageElem()));
                break;
            case V2TIMMessage.V2TIM_ELEM_TYPE_SOUND:
                putMapOrNull(map, "soundElem", soundElem(m.getSoundElem()));
                break;
            case V2TIMMessage.V2TIM_ELEM_TYPE_VIDEO:
                putMapOrNull(map, "videoElem", videoElem(m.getVideoElem()));
                break;
            case V2TIMMessage.V2TIM_ELEM_TYPE_FILE:
                putMapOrNull(map, "fileElem", fileElem(m.getFileElem()));
                break;
            case V2TIMMessage.V2TIM_ELEM_TYPE_FACE:
                putMapOrNull(map, "faceElem", faceElem(m.getFaceElem()));
                break;
            case V2TIMMessage.V2TIM_ELEM_TYPE_MERGER:
                putMapOrNull(map, "mergerElem", mergerElem(m.getMergerElem()));
                break;
        }
        return map;
    }

    public static WritableArray V2TIMMessageList(List<V2TIMMessage> list) {
        if (list == null) return null;
        WritableArray array = Arguments.createArray();
        for (V2TIMMessage m : list) {
            array.pushMap(V2TIMMessage(m));
        }
        return array;
    }

    private static WritableMap textElem(V2TIMTextElem e) {
        if (e == null) return null;
        WritableMap map = Arguments.createMap();
        map.putString("text", e.getText());
        return map;
    }

    private static WritableMap customElem(V2TIMCustomElem e) {
        if (e == null) return null;
        WritableMap map = Arguments.createMap();
        // data and extension are decoded as UTF-8 text, each null when the SDK gives none.
        map.putString("data", bytesToString(e.getData()));
        map.putString("description", e.getDescription());
        map.putString("extension", bytesToString(e.getExtension()));
        return map;
    }

    private static WritableMap imageElem(V2TIMImageElem e) {
        if (e == null) return null;
        WritableMap map = Arguments.createMap();
        map.putString("path", e.getPath());
        // imageList is always written, empty when the SDK gives no list, so it is never null.
        WritableArray images = Arguments.createArray();
        if (e.getImageList() != null) {
            for (V2TIMImageElem.V2TIMImage image : e.getImageList()) {
                WritableMap img = Arguments.createMap();
                img.putString("UUID", image.getUUID());
                img.putInt("type", image.getType());
                // size, width and height stay ints per image entry.
                img.putInt("size", image.getSize());
                img.putInt("width", image.getWidth());
                img.putInt("height", image.getHeight());
                img.putString("url", image.getUrl());
                images.pushMap(img);
            }
        }
        map.putArray("imageList", images);
        return map;
    }

    private static WritableMap soundElem(V2TIMSoundElem e) {
        if (e == null) return null;
        WritableMap map = Arguments.createMap();
        map.putString("path", e.getPath());
        map.putString("UUID", e.getUUID());
        map.putInt("dataSize", e.getDataSize());
        map.putInt("duration", e.getDuration());
        return map;
    }

    private static WritableMap videoElem(V2TIMVideoElem e) {
        if (e == null) return null;
        WritableMap map = Arguments.createMap();
        // Video and snapshot each get their own path, UUID and size keys, named after their
        // getters.
        map.putString("videoPath", e.getVideoPath());
        map.putString("videoUUID", e.getVideoUUID());
        map.putInt("videoSize", e.getVideoSize());
        map.putString("videoType", e.getVideoType());
        map.putInt("duration", e.getDuration());
        map.putString("snapshotPath", e.getSnapshotPath());
        map.putString("snapshotUUID", e.getSnapshotUUID());
        map.putInt("snapshotSize", e.getSnapshotSize());
        map.putInt("snapshotWidth", e.getSnapshotWidth());
        map.putInt("snapshotHeight", e.getSnapshotHeight());
        return map;
    }

    private static WritableMap fileElem(V2TIMFileElem e) {
        if (e == null) return null;
        WritableMap map = Arguments.createMap();
        map.putString("path", e.getPath());
        map.putString("fileName", e.getFileName());
        map.putString("UUID", e.getUUID());
        map.putInt("fileSize", e.getFileSize());
        return map;
    }

    private static WritableMap faceElem(V2TIMFaceElem e) {
        if (e == null) return null;
        WritableMap map = Arguments.createMap();
        map.putInt("index", e.getIndex());
        // Face data is decoded as UTF-8 text beside its index.
        map.putString("data", bytesToString(e.getData()));
        return map;
    }

    private static WritableMap mergerElem(V2TIMMergerElem e) {
        if (e == null) return null;
        WritableMap map = Arguments.createMap();
        map.putString("title", e.getTitle());
        // abstractList is null-aware, so the key holds null when the SDK gives no list.
        putArrayOrNull(map, "abstractList", StringList(e.getAbstractList()));
        map.putBoolean("layersOverLimit", e.isLayersOverLimit());
        return map;
    }

    public static WritableArray V2TIMMessageReceiptList(List<V2TIMMessageReceipt> list) {
        if (list == null) return null;
        WritableArray array = Arguments.createArray();
        for (V2TIMMessageReceipt r : list) {
            WritableMap map = Arguments.createMap();
            map.putString("userID", r.getUserID());
            // The receipt timestamp is a long sent as a double.
            map.putDouble("timestamp", r.getTimestamp());
            array.pushMap(map);
        }
        return array;
    }

    public static WritableMap V2TIMMessageSearchResult(V2TIMMessageSearchResult r) {
        if (r == null) return null;
        WritableMap map = Arguments.createMap();
        map.putInt("totalCount", r.getTotalCount());
        WritableArray items = Arguments.createArray();
        // Each item carries its own converted message list; messageSearchResultItems is written as
        // an array.
        for (V2TIMMessageSearchResultItem item : r.getMessageSearchResultItems()) {
            WritableMap itemMap = Arguments.createMap();
            itemMap.putString("conversationID", item.getConversationID());
            itemMap.putInt("messageCount", item.getMessageCount());
            putArrayOrNull(itemMap, "messageList", V2TIMMessageList(item.getMessageList()));
            items.pushMap(itemMap);
        }
        map.putArray("messageSearchResultItems", items);
        return map;
    }

    public static HashMap<String, String> convertObjMapToStrMap(ReadableMap readableMap) {
        HashMap<String, String> result = new HashMap<>();
        // toHashMap gives the values as the bridge holds them, and JS numbers are Doubles, so
        // {"a": 5, "b": "x"} becomes {"a": "5.0", "b": "x"}; booleans become "true" or "false",
        // and nested maps become their toString.
        for (Map.Entry<String, Object> entry : readableMap.toHashMap().entrySet()) {
            Object value = entry.getValue();
            // A null value keeps its key, holding null.
            result.put(entry.getKey(), value == null ? null : String.valueOf(value));
        }
        return result;
    }

    /**
     * TLS 2.0 user signature: HMAC-SHA256 of the fields, packed with them in JSON, zlib-deflated
     * and Base64-encoded with the URL-safe substitutions + → *, / → -, = → _.
     */
    public static String genUserSig(String userID, int sdkAppID, String secretKey) {
        try {
            // Seconds since the epoch; the signature counts from this time for
            // USER_SIG_EXPIRE_SECONDS.
            long time = System.currentTimeMillis() / 1000;
            // The signed text is four key:value lines, each ending in a newline, in the order
            // identifier, sdkappid, time, expire; the JSON below carries the same values.
            String content = "TLS.identifier:" + userID + "\n"
                    + "TLS.sdkappid:" + sdkAppID + "\n"
                    + "TLS.time:" + time + "\n"
                    + "TLS.expire:" + USER_SIG_EXPIRE_SECONDS + "\n";
            Mac mac = Mac.getInstance("HmacSHA256");
            // The key is the secret's UTF-8 bytes; a null secretKey throws here and is wrapped
            // below.
            mac.init(new SecretKeySpec(secretKey.getBytes(StandardCharsets.UTF_8), "HmacSHA256"));
            // Standard Base64 of the 32-byte HMAC, with NO_WRAP so no line breaks enter the JSON
            // string.
            String sig = Base64.encodeToString(mac.doFinal(content.getBytes(StandardCharsets.UTF_8)), Base64.NO_WRAP);

            JSONObject json = new JSONObject();
            json.put("TLS.ver", "2.0");
            json.put("TLS.identifier", userID);
            json.put("TLS.sdkappid", sdkAppID);
            json.put("TLS.expire", USER_SIG_EXPIRE_SECONDS);
            json.put("TLS.time", time);
            json.put("TLS.sig", sig);

            // A default Deflater writes the zlib format, with header and checksum, at the default
            // level.
            Deflater deflater = new Deflater();
            deflater.setInput(json.toString().getBytes(StandardCharsets.UTF_8));
            // finish marks the input complete, so deflate runs to the end and finished() turns
            // true.
            deflater.finish();
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            // Output is gathered up to 2048 bytes per deflate call until the deflater reports
            // finished.
            byte[] buffer = new byte[2048];
            while (!deflater.finished()) {
                int n = deflater.deflate(buffer);
                out.write(buffer, 0, n);
            }
            // Releases the deflater's native memory.
            deflater.end();
            // NO_WRAP again, so the signature is one line.
            String encoded = Base64.encodeToString(out.toByteArray(), Base64.NO_WRAP);
            // For example, "ab+/c=" becomes "ab*-c_".
            return encoded.replace('+', '*').replace('/', '-').replace('=', '_');
        } catch (Exception e) {
            // Any checked failure, such as a missing algorithm, a bad key or a JSON error,
            // surfaces unchecked to the caller.
            throw new RuntimeException(e);
        }
    }
}

// Stand-in for the IM SDK and its cloud service (in memory), see README.
package com.tencent.imsdk.v2;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Random;
import java.util.UUID;

import static com.tencent.imsdk.v2.Store.*;

/**
 * Messages: created here, sent to a user or a group, stored once by the service and seen by each
 * user through their own conversations. Deleting, clearing and local inserts act for the
 * logged-in user only; history pages run newest first.
 */
public class V2TIMMessageManager {
    private static final Random RANDOM = new Random();

    V2TIMMessageManager() {}

    public void addAdvancedMsgListener(V2TIMAdvancedMsgListener listener) { msgListeners.add(listener); }
    public void removeAdvancedMsgListener(V2TIMAdvancedMsgListener listener) { msgListeners.remove(listener); }

    // ---- creating ----

    private static V2TIMMessage create(int elemType) {
        V2TIMMessage m = new V2TIMMessage();
        m.setMsgID(newID("msg-"));
        m.setElemType(elemType);
        m.setStatus(V2TIMMessage.V2TIM_MSG_STATUS_SENDING);
        m.setTimestamp(now());
        m.setRandom(RANDOM.nextInt() & 0xffffffffL);
        m.setSender(me);
        m.setSelf(true);
        m.setRead(true);
        return m;
    }

    private static String uuid() {
        return UUID.randomUUID().toString();
    }

    private static int size(String kept) {
        return kept == null ? 0 : (int) new File(kept).length();
    }

    public V2TIMMessage createTextMessage(String text) {
        V2TIMMessage m = create(V2TIMMessage.V2TIM_ELEM_TYPE_TEXT);
        V2TIMTextElem e = new V2TIMTextElem();
        e.setText(text);
        m.setTextElem(e);
        return m;
    }

    public V2TIMMessage createTextAtMessage(String text, List<String> atUserList) {
        V2TIMMessage m = createTextMessage(text);
        m.setGroupAtUserList(atUserList == null ? null : new ArrayList<>(atUserList));
        return m;
    }

    /** The service keeps a copy of the image; origin, thumb and large all refer to that copy. */
    public V2TIMMessage createImageMessage(String imagePath) {
        V2TIMMessage m = create(V2TIMMessage.V2TIM_ELEM_TYPE_IMAGE);
        V2TIMImageElem e = new V2TIMImageElem();
        e.setPath(imagePath);
        // The file is copied into the store as the message is created, whereas the IM SDK only
        // records the path at creation and uploads the file during sendMessage.
        String kept = keep(imagePath);
        if (kept != null) {
            int[] wh = imageSize(kept);
            // All three entries carry the same size and dimensions, unlike the IM SDK, whose thumb
            // and large images are scaled-down versions of the original.
            for (int type = 0; type < 3; type++) {
                V2TIMImageElem.V2TIMImage i = new V2TIMImageElem.V2TIMImage();
                i.setType(type);
                i.setUUID(uuid());
                i.setSize(size(kept));
                i.setWidth(wh[0]);
                i.setHeight(wh[1]);
                i.setUrl(new File(kept).toURI().toString());
                i.kept = kept;
                e.getImageList().add(i);
            }
        }
        m.setImageElem(e);
        return m;
    }

    public V2TIMMessage createSoundMessage(String soundPath, int duration) {
        V2TIMMessage m = create(V2TIMMessage.V2TIM_ELEM_TYPE_SOUND);
        V2TIMSoundElem e = new V2TIMSoundElem();
        e.setPath(soundPath);
        e.setUUID(uuid());
        e.kept = keep(soundPath);
        e.setDataSize(size(e.kept));
        e.setDuration(duration);
        m.setSoundElem(e);
        return m;
    }

    public V2TIMMessage createVideoMessage(String videoFilePath, String type, int duration, String snapshotPath) {
        V2TIMMessage m = create(V2TIMMessage.V2TIM_ELEM_TYPE_VIDEO);
        V2TIMVideoElem e = new V2TIMVideoElem();
        e.setVideoPath(videoFilePath);
        e.setVideoType(type);
        e.setDuration(duration);
        e.setVideoUUID(uuid());
        e.keptVideo = keep(videoFilePath);
        e.setVideoSize(size(e.keptVideo));
        e.setSnapshotPath(snapshotPath);
        e.setSnapshotUUID(uuid());
        e.keptSnapshot = keep(snapshotPath);
        e.setSnapshotSize(size(e.keptSnapshot));
        int[] wh = e.keptSnapshot == null ? new int[2] : imageSize(e.keptSnapshot);
        e.setSnapshotWidth(wh[0]);
        e.setSnapshotHeight(wh[1]);
        m.setVideoElem(e);
        return m;
    }

    public V2TIMMessage createFileMessage(String filePath, String fileName) {
        V2TIMMessage m = create(V2TIMMessage.V2TIM_ELEM_TYPE_FILE);
        V2TIMFileElem e = new V2TIMFileElem();
        e.setPath(filePath);
        e.setFileName(fileName != null ? fileName : filePath == null ? null : new File(filePath).getName());
        e.setUUID(uuid());
        e.kept = keep(filePath);
        e.setFileSize(size(e.kept));
        m.setFileElem(e);
        return m;
    }

    public V2TIMMessage createFaceMessage(int index, byte[] data) {
        V2TIMMessage m = create(V2TIMMessage.V2TIM_ELEM_TYPE_FACE);
        V2TIMFaceElem e = new V2TIMFaceElem();
        e.setIndex(index);
        e.setData(data);
        m.setFaceElem(e);
        return m;
    }

    public V2TIMMessage createMergerMessage(List<V2TIMMessage> messageList, String title, List<String> abstractList, String compatibleText) {
        V2TIMMessage m = create(V2TIMMessage.V2TIM_ELEM_TYPE_MERGER);
        V2TIMMergerElem e = new V2TIMMergerElem();
        e.setTitle(title);
        e.setAbstractList(abstractList == null ? null : new ArrayList<>(abstractList));
        e.setCompatibleText(compatibleText);
        if (messageList != null) for (V2TIMMessage x : messageList) e.messages.add(x.copy());
        m.setMergerElem(e);
        return m;
    }

    // ---- sending ----

    private static String sendFail(V2TIMMessage msg, V2TIMSendCallback<V2TIMMessage> cb, int code, String desc) {
        if (msg != null) msg.setStatus(V2TIMMessage.V2TIM_MSG_STATUS_SEND_FAIL);
        fail(cb, code, desc);
        return msg == null ? null : msg.getMsgID();
    }

    private static boolean mediaMissing(V2TIMMessage m) {
        switch (m.getElemType()) {
            case V2TIMMessage.V2TIM_ELEM_TYPE_IMAGE: return m.getImageElem().getImageList().isEmpty();
            case V2TIMMessage.V2TIM_ELEM_TYPE_SOUND: return m.getSoundElem().kept == null;
            case V2TIMMessage.V2TIM_ELEM_TYPE_VIDEO: return m.getVideoElem().keptVideo == null;
            case V2TIMMessage.V2TIM_ELEM_TYPE_FILE: return m.getFileElem().kept == null;
            default: return false;
        }
    }

    /**
     * Sends to receiver (C2C) or groupID. Fails for an unknown user, a user who blacklisted me, an
     * unknown group, a group me is not in or is muted in, or a media file that was not there.
     * Calls back with the stored message (status sent, isSelf) and returns its ID.
     */
    public String sendMessage(V2TIMMessage msg, String receiver, String groupID, int priority, boolean onlineUserOnly,
                              V2TIMOfflinePushInfo offlinePushInfo, V2TIMSendCallback<V2TIMMessage> callback) {
        if (noLogin(callback)) return msg == null ? null : msg.getMsgID();
        if (msg == null) return sendFail(null, callback, ERR_PARAM, "no message");
        boolean toGroup = groupID != null && !groupID.isEmpty();
        if (toGroup) {
            Group g = groups.get(groupID);
            V2TIMGroupMemberFullInfo mine = g == null ? null : g.members.get(me);
            if (g == null) return sendFail(msg, callback, ERR_NO_GROUP, "unknown group: " + groupID);
            if (mine == null) return sendFail(msg, callback, ERR_NOT_MEMBER, "not a member of " + groupID);
            if (mine.getMuteUntil() > now() || g.info.isAllMuted() && mine.getRole() < ADMIN) return sendFail(msg, callback, ERR_MUTED, "muted");
        } else {
            if (receiver == null || !users.containsKey(receiver)) return sendFail(msg, callback, ERR_NO_USER, "unknown user: " + receiver);
            if (of(blacks, receiver).containsKey(me)) return sendFail(msg, callback, ERR_PERMISSION, "blacklisted by " + receiver);
        }
        if (mediaMissing(msg)) return sendFail(msg, callback, ERR_NO_FILE, "media file not found");
        // The copy is stored and listed in history whatever onlineUserOnly says, and
        // offlinePushInfo is never read, whereas in the IM SDK an online-only message is not kept
        // in history.
        V2TIMMessage m = msg.copy();
        if (m.getMsgID() == null || messages.containsKey(m.getMsgID())) m.setMsgID(newID("msg-"));
        m.setSender(me);
        m.setNickName(nick(me));
        m.setFaceUrl(face(me));
        m.setTimestamp(now());
        m.setPriority(priority);
        m.setStatus(V2TIMMessage.V2TIM_MSG_STATUS_SEND_SUCC);
        m.setGroupID(toGroup ? groupID : null);
        m.setUserID(toGroup ? null : receiver);
        m.from = toGroup ? null : me;
        m.to = toGroup ? null : receiver;
        m.owner = null;
        put(m);
        msg.setMsgID(m.getMsgID());
        msg.setStatus(m.getStatus());
        msg.setTimestamp(m.getTimestamp());
        msg.setSeq(m.getSeq());
        msg.setGroupID(m.getGroupID());
        msg.setUserID(m.getUserID());
        msg.setSender(me);
        if (callback != null) {
            // Progress goes straight to 100 and success is reported before sendMessage returns,
            // whereas the IM SDK reports upload progress and the result asynchronously.
            callback.onProgress(100);
            callback.onSuccess(view(m, me));
        }
        return m.getMsgID();
    }

    // ---- reading ----

    /** Newest first: older than lastMsg (or from lastMsgSeq, inclusive), or the newer ones. */
    private static List<V2TIMMessage> history(String convID, int count, V2TIMMessage lastMsg, long lastMsgSeq, boolean older) {
        List<V2TIMMessage> all = list(me, convID), r = new ArrayList<>();
        V2TIMMessage anchor = lastMsg == null || lastMsg.getMsgID() == null ? null : messages.get(lastMsg.getMsgID());
        // lastMsgSeq is honoured for C2C conversations too, whereas the IM SDK uses it only when
        // pulling group history.
        long from = anchor != null ? anchor.getSeq() : lastMsgSeq > 0 ? lastMsgSeq : older ? Long.MAX_VALUE : Long.MIN_VALUE;
        boolean inclusive = anchor == null;
        for (int i = 0; i < all.size() && (count <= 0 || r.size() < count); i++) {
            V2TIMMessage m = all.get(older ? all.size() - 1 - i : i);
            long s = m.getSeq();
            if ((older ? s < from : s > from) || inclusive && s == from) r.add(m);
        }
        if (!older) Collections.reverse(r);
        return views(r, me);
    }

    public void getC2CHistoryMessageList(String userID, int count, V2TIMMessage lastMsg, V2TIMValueCallback<List<V2TIMMessage>> callback) {
        if (noUser(userID, callback)) return;
        ok(callback, history("c2c_" + userID, count, lastMsg, 0, true));
    }

    public void getGroupHistoryMessageList(String groupID, int count, V2TIMMessage lastMsg, V2TIMValueCallback<List<V2TIMMessage>> callback) {
        if (group(groupID, callback) == null) return;
        ok(callback, history("group_" + groupID, count, lastMsg, 0, true));
    }

    /** Honours userID/groupID, count, lastMsg, lastMsgSeq and getType (older 1/3, newer 2/4). */
    public void getHistoryMessageList(V2TIMMessageListGetOption option, V2TIMValueCallback<List<V2TIMMessage>> callback) {
        if (noLogin(callback)) return;
        boolean toGroup = option.getGroupID() != null && !option.getGroupID().isEmpty();
        if (toGroup ? group(option.getGroupID(), callback) == null : noUser(option.getUserID(), callback)) return;
        // The cloud and local types differ only in direction here because both read the same
        // store, whereas in the IM SDK the local types never query the server.
        boolean older = option.getGetType() != V2TIMMessageListGetOption.V2TIM_GET_CLOUD_NEWER_MSG
                && option.getGetType() != V2TIMMessageListGetOption.V2TIM_GET_LOCAL_NEWER_MSG;
        String convID = toGroup ? "group_" + option.getGroupID() : "c2c_" + option.getUserID();
        ok(callback, history(convID, option.getCount(), option.getLastMsg(), option.getLastMsgSeq(), older));
    }

    /** The messages with these IDs that the logged-in user can see; unknown IDs are skipped. */
    public void findMessages(List<String> messageIDList, V2TIMValueCallback<List<V2TIMMessage>> callback) {
        if (noLogin(callback)) return;
        List<V2TIMMessage> r = new ArrayList<>();
        for (String id : messageIDList) {
            V2TIMMessage m = id == null ? null : messages.get(id);
            if (m != null && visible(m, me)) r.add(view(m, me));
        }
        ok(callback, r);
    }

    private static boolean matches(V2TIMMessage m, V2TIMMessageSearchParam p, long position) {
        if (p.getMessageTypeList() != null && !p.getMessageTypeList().isEmpty()) {
            boolean any = false;
            // The module passes numbers from JS unconverted, so elements may be Doubles.
            for (Object t : (List<?>) p.getMessageTypeList()) any |= ((Number) t).intValue() == m.getElemType();
            if (!any) return false;
        }
        if (p.getSenderUserIDList() != null && !p.getSenderUserIDList().isEmpty() && !p.getSenderUserIDList().contains(m.getSender())) return false;
        if (m.getTimestamp() > position || p.getSearchTimePeriod() > 0 && m.getTimestamp() < position - p.getSearchTimePeriod()) return false;
        if (p.getKeywordList() == null || p.getKeywordList().isEmpty()) return true;
        String text = (m.getTextElem() != null ? m.getTextElem().getText() : "") + "\n" + (m.getFileElem() != null ? m.getFileElem().getFileName() : "")
                + "\n" + (m.getCustomElem() != null ? m.getCustomElem().getDescription() : "");
        boolean all = p.getKeywordListMatchType() == V2TIMMessageSearchParam.V2TIM_KEYWORD_LIST_MATCH_TYPE_AND;
        for (String k : p.getKeywordList()) {
            boolean hit = k != null && text.toLowerCase().contains(k.toLowerCase());
            if (hit != all) return hit;
        }
        return all;
    }

    /**
     * Matches per conversation (newest first). With a conversationID the page runs over that
     * conversation's messages and totalCount counts them; without, over all of the user's
     * conversations and totalCount counts the conversations that match. pageSize 0 = no paging.
     */
    public void searchLocalMessages(V2TIMMessageSearchParam param, V2TIMValueCallback<V2TIMMessageSearchResult> callback) {
        if (noLogin(callback)) return;
        String one = param.getConversationID();
        boolean single = one != null && !one.isEmpty();
        if (single && !one.startsWith("c2c_") && !one.startsWith("group_") && fail(callback, ERR_PARAM, "bad conversationID: " + one)) return;
        long position = param.getSearchTimePosition() > 0 ? param.getSearchTimePosition() : now();
        List<V2TIMMessageSearchResultItem> items = new ArrayList<>();
        int total = 0;
        for (String id : single ? Collections.singletonList(one) : new ArrayList<>(of(convs, me).keySet())) {
            List<V2TIMMessage> all = list(me, id), found = new ArrayList<>();
            for (int i = all.size() - 1; i >= 0; i--) if (matches(all.get(i), param, position)) found.add(all.get(i));
            if (found.isEmpty()) continue;
            total += single ? found.size() : 1;
            if (single) found = page(found, param);
            V2TIMMessageSearchResultItem item = new V2TIMMessageSearchResultItem();
            item.setConversationID(id);
            item.setMessageCount(found.size());
            item.setMessageList(views(found, me));
            items.add(item);
        }
        V2TIMMessageSearchResult r = new V2TIMMessageSearchResult();
        r.setTotalCount(total);
        r.setMessageSearchResultItems(single ? items : page(items, param));
        ok(callback, r);
    }

    private static <T> List<T> page(List<T> l, V2TIMMessageSearchParam p) {
        if (p.getPageSize() <= 0) return l;
        int from = Math.min(l.size(), Math.max(0, p.getPageIndex()) * p.getPageSize());
        return new ArrayList<>(l.subList(from, Math.min(l.size(), from + p.getPageSize())));
    }

    // ---- upkeep ----

    /** The stored message for msg that the logged-in user can see, or null after reporting. */
    private static V2TIMMessage stored(V2TIMMessage msg, Object cb) {
        V2TIMMessage m = msg == null || msg.getMsgID() == null ? null : messages.get(msg.getMsgID());
        if (m == null || !visible(m, me)) {
            fail(cb, ERR_NO_MESSAGE, "unknown message: " + (msg == null ? null : msg.getMsgID()));
            return null;
        }
        return m;
    }

    /** Only the sender revokes; the message stays, with status revoked (6). */
    public void revokeMessage(V2TIMMessage msg, V2TIMCallback callback) {
        if (noLogin(callback)) return;
        V2TIMMessage m = stored(msg, callback);
        if (m == null) return;
        // No time limit applies, unlike the IM SDK, where revoking fails once the configured
        // revoke window has passed (two minutes by default).
        if ((!me.equals(m.getSender()) || m.owner != null) && fail(callback, ERR_PERMISSION, "only the sender can revoke")) return;
        m.setStatus(V2TIMMessage.V2TIM_MSG_STATUS_LOCAL_REVOKED);
        msg.setStatus(m.getStatus());
        for (V2TIMAdvancedMsgListener l : msgListeners) l.onRecvMessageRevoked(m.getMsgID());
        convEvent(me, conv(me, convID(m, me)), false);
        ok(callback);
    }

    private static void markRead(Conv c) {
        if (c == null) return;
        Long seq = seqs.get(keyOf(me, c.id));
        boolean had = unread(me, c) > 0;
        c.readSeq = seq == null ? 0 : seq;
        if (had) convEvent(me, c, false);
    }

    public void markC2CMessageAsRead(String userID, V2TIMCallback callback) {
        if (noUser(userID, callback)) return;
        markRead(conv(me, "c2c_" + userID));
        ok(callback);
    }

    public void markGroupMessageAsRead(String groupID, V2TIMCallback callback) {
        if (group(groupID, callback) == null) return;
        markRead(conv(me, "group_" + groupID));
        ok(callback);
    }

    public void markAllMessageAsRead(V2TIMCallback callback) {
        if (noLogin(callback)) return;
        for (Conv c : new ArrayList<>(of(convs, me).values())) markRead(c);
        ok(callback);
    }

    /** Hides messages for the logged-in user only. */
    private static void hide(List<V2TIMMessage> l) {
        List<Conv> touched = new ArrayList<>();
        for (V2TIMMessage m : l) {
            hiddenOf(me).add(m.getMsgID());
            Conv c = conv(me, convID(m, me));
            if (c != null && !touched.contains(c)) touched.add(c);
        }
        for (Conv c : touched) convEvent(me, c, false);
    }

    public void deleteMessageFromLocalStorage(V2TIMMessage msg, V2TIMCallback callback) {
        if (noLogin(callback)) return;
        V2TIMMessage m = stored(msg, callback);
        if (m == null) return;
        // The message stays hidden for good here, whereas in the IM SDK this removes only the
        // local copy and the message can come back when history is pulled from the cloud.
        hide(Collections.singletonList(m));
        ok(callback);
    }

    /** Unknown messages are skipped. */
    public void deleteMessages(List<V2TIMMessage> messages, V2TIMCallback callback) {
        if (noLogin(callback)) return;
        List<V2TIMMessage> l = new ArrayList<>();
        for (V2TIMMessage msg : messages) {
            V2TIMMessage m = msg == null || msg.getMsgID() == null ? null : Store.messages.get(msg.getMsgID());
            if (m != null && visible(m, me)) l.add(m);
        }
        hide(l);
        ok(callback);
    }

    public void clearC2CHistoryMessage(String userID, V2TIMCallback callback) {
        if (noUser(userID, callback)) return;
        hide(list(me, "c2c_" + userID));
        ok(callback);
    }

    public void clearGroupHistoryMessage(String groupID, V2TIMCallback callback) {
        if (group(groupID, callback) == null) return;
        hide(list(me, "group_" + groupID));
        ok(callback);
    }

    /** A copy of msg, status imported (5), in my conversation with userID, seen by me only. */
    public void insertC2CMessageToLocalStorage(V2TIMMessage msg, String userID, String sender, V2TIMValueCallback<V2TIMMessage> callback) {
        if (noUser(userID, callback)) return;
        insert(msg, null, userID, sender, callback);
    }

    /** A copy of msg, status imported (5), in the group's conversation, seen by me only. */
    public void insertGroupMessageToLocalStorage(V2TIMMessage msg, String groupID, String sender, V2TIMValueCallback<V2TIMMessage> callback) {
        if (group(groupID, callback) == null) return;
        insert(msg, groupID, null, sender, callback);
    }

    private static void insert(V2TIMMessage msg, String groupID, String userID, String sender, V2TIMValueCallback<V2TIMMessage> callback) {
        if (msg == null && fail(callback, ERR_PARAM, "no message")) return;
        V2TIMMessage m = msg.copy();
        String s = sender == null || sender.isEmpty() ? me : sender;
        m.setMsgID(newID("msg-"));
        m.setSender(s);
        m.setNickName(nick(s));
        m.setFaceUrl(face(s));
        m.setTimestamp(now());
        m.setStatus(V2TIMMessage.V2TIM_MSG_STATUS_LOCAL_IMPORTED);
        m.setGroupID(groupID);
        m.setUserID(userID);
        m.from = groupID == null ? me : null;
        m.to = userID;
        m.owner = me;
        put(m);
        ok(callback, view(m, me));
    }

    // ---- receive options ----

    public void getC2CReceiveMessageOpt(List<String> userIDList, V2TIMValueCallback<List<V2TIMReceiveMessageOptInfo>> callback) {
        if (noLogin(callback)) return;
        List<V2TIMReceiveMessageOptInfo> l = new ArrayList<>();
        for (String id : userIDList) {
            if (noUser(id, callback)) return;
            Integer opt = of(c2cOpt, me).get(id);
            V2TIMReceiveMessageOptInfo i = new V2TIMReceiveMessageOptInfo();
            i.setUserID(id);
            i.setC2CReceiveMessageOpt(opt == null ? 0 : opt);
            l.add(i);
        }
        ok(callback, l);
    }

    /** opt 0 receive, 1 don't receive (no onRecvNewMessage), 2 receive without notice. */
    public void setC2CReceiveMessageOpt(List<String> userIDList, int opt, V2TIMCallback callback) {
        if (noLogin(callback)) return;
        if ((opt < 0 || opt > 2) && fail(callback, ERR_PARAM, "bad receive option: " + opt)) return;
        for (String id : userIDList) if (noUser(id, callback)) return;
        for (String id : userIDList) {
            of(c2cOpt, me).put(id, opt);
            convEvent(me, conv(me, "c2c_" + id), false);
        }
        ok(callback);
    }

    public void setGroupReceiveMessageOpt(String groupID, int opt, V2TIMCallback callback) {
        Group g = group(groupID, 0, callback);
        if (g == null || (opt < 0 || opt > 2) && fail(callback, ERR_PARAM, "bad receive option: " + opt)) return;
        g.recvOpt.put(me, opt);
        convEvent(me, conv(me, "group_" + groupID), false);
        ok(callback);
    }
}

// Stand-in for the IM SDK and its cloud service (in memory), see README.
package com.tencent.imsdk.v2;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import static com.tencent.imsdk.v2.Store.*;

/** The logged-in user's conversations: pinned first, then by last message, newest first. */
public class V2TIMConversationManager {
    V2TIMConversationManager() {}

    public void addConversationListener(V2TIMConversationListener listener) { convListeners.add(listener); }

    /** nextSeq is the index of the page's first conversation; count <= 0 gives all the rest. */
    public void getConversationList(long nextSeq, int count, V2TIMValueCallback<V2TIMConversationResult> callback) {
        if (noLogin(callback)) return;
        List<V2TIMConversation> all = new ArrayList<>();
        for (Conv c : of(convs, me).values()) all.add(convView(me, c));
        Collections.sort(all, new Comparator<V2TIMConversation>() {
            @Override
            public int compare(V2TIMConversation a, V2TIMConversation b) {
                if (a.isPinned() != b.isPinned()) return a.isPinned() ? -1 : 1;
                return Long.compare(b.getOrderKey(), a.getOrderKey());
            }
        });
        int from = (int) Math.max(0, Math.min(nextSeq, all.size()));
        int to = count <= 0 ? all.size() : Math.min(all.size(), from + count);
        V2TIMConversationResult r = new V2TIMConversationResult();
        r.setConversationList(new ArrayList<>(all.subList(from, to)));
        r.setNextSeq(to);
        r.setFinished(to >= all.size());
        ok(callback, r);
    }

    /** Removes the conversation and its messages for the logged-in user only. */
    public void deleteConversation(String conversationID, V2TIMCallback callback) {
        if (noLogin(callback)) return;
        Conv c = of(convs, me).remove(conversationID);
        if (c == null && fail(callback, ERR_NO_CONVERSATION, "unknown conversation: " + conversationID)) return;
        for (V2TIMMessage m : list(me, conversationID)) hiddenOf(me).add(m.getMsgID());
        totalEvent();
        ok(callback);
    }

    public void pinConversation(String conversationID, boolean isPinned, V2TIMCallback callback) {
        if (noLogin(callback)) return;
        Conv c = conversationID == null ? null : conv(me, conversationID);
        if (c == null && fail(callback, ERR_NO_CONVERSATION, "unknown conversation: " + conversationID)) return;
        c.pinned = isPinned;
        convEvent(me, c, false);
        ok(callback);
    }

    public void getTotalUnreadMessageCount(V2TIMValueCallback<Long> callback) {
        if (noLogin(callback)) return;
        ok(callback, total(me));
    }
}

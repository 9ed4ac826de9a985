// Stand-in for the UI kit's chat presenter: loads a conversation into a MessageAdapter and sends through a ChatProvider.
package com.tencent.qcloud.tuikit.tuichat.presenter;

import com.tencent.qcloud.tuicore.component.interfaces.IUIKitCallback;
import com.tencent.qcloud.tuikit.tuichat.bean.ChatInfo;
import com.tencent.qcloud.tuikit.tuichat.bean.MessageInfo;
import com.tencent.qcloud.tuikit.tuichat.model.ChatProvider;
import com.tencent.qcloud.tuikit.tuichat.ui.view.message.MessageAdapter;
import com.tencent.qcloud.tuikit.tuichat.util.TUIChatLog;

import java.util.List;

public abstract class ChatPresenter {
    private static final String TAG = "ChatPresenter";
    public static final int PAGE_SIZE = 20;
    protected final ChatProvider provider;
    protected MessageAdapter messageListAdapter;
    private boolean chatFragmentShow;

    protected ChatPresenter(ChatProvider provider) {
        this.provider = provider != null ? provider : new ChatProvider();
    }

    public abstract ChatInfo getChatInfo();

    public void setMessageListAdapter(MessageAdapter adapter) {
        this.messageListAdapter = adapter;
    }

    /** type is accepted and ignored. A null lastMessage loads the newest page in place of the rows; otherwise the older page goes on top. */
    public void loadMessage(int type, final MessageInfo lastMessage) {
        ChatInfo chatInfo = getChatInfo();
        if (chatInfo == null) {
            return;
        }
        provider.loadHistory(chatInfo, PAGE_SIZE, lastMessage, new IUIKitCallback() {
            @Override
            @SuppressWarnings("unchecked")
            public void onSuccess(Object data) {
                if (messageListAdapter == null) {
                    return;
                }
                if (lastMessage == null) {
                    messageListAdapter.setMessages((List<MessageInfo>) data);
                } else {
                    messageListAdapter.addOlder((List<MessageInfo>) data);
                }
            }

            @Override
            public void onError(String module, int errCode, String errMsg) {
                TUIChatLog.w(TAG, "loadMessage failed: " + errCode + " " + errMsg);
            }
        });
    }

    /** retry is accepted and ignored. On success the message is appended to the adapter, then callback.onSuccess(messageInfo). */
    public void sendMessage(final MessageInfo message, boolean retry, final IUIKitCallback callback) {
        // Unlike the UI kit's presenter, which puts an outgoing message into the list while it is
        // still sending and updates it afterwards, this stub adds the message to the adapter only
        // after a successful send, so a failed send never appears in the list.
        provider.sendMessage(message, getChatInfo(), new IUIKitCallback() {
            @Override
            public void onSuccess(Object data) {
                if (messageListAdapter != null) {
                    messageListAdapter.add(message);
                }
                callback.onSuccess(data);
            }

            @Override
            public void onError(String module, int errCode, String errMsg) {
                callback.onError(module, errCode, errMsg);
            }
        });
    }

    public void clearMessageAndReLoad() {
        if (messageListAdapter != null) {
            messageListAdapter.clear();
        }
        loadMessage(0, null);
    }

    public void setChatFragmentShow(boolean show) {
        this.chatFragmentShow = show;
    }

    public boolean isChatFragmentShow() {
        return chatFragmentShow;
    }
}

/*
 * Hosts a TUIKit chat fragment inside a React Native view. Callers set either a ChatInfo or a
 * GroupInfo before the view is attached. On attach, the view builds the matching fragment and
 * presenter and adds the fragment to the current activity, in a container identified by this
 * view's id. On detach it removes that fragment and forgets it. Because of this, the info setters
 * must run before attach to have any effect.
 */
package com.synodex.tencentim.chat;

import android.content.Context;
import android.util.Log;
import android.widget.FrameLayout;

import androidx.fragment.app.FragmentActivity;

import com.facebook.react.uimanager.ThemedReactContext;
import com.tencent.qcloud.tuikit.tuichat.bean.ChatInfo;
import com.tencent.qcloud.tuikit.tuichat.bean.GroupInfo;
import com.tencent.qcloud.tuikit.tuichat.presenter.C2CChatPresenter;
import com.tencent.qcloud.tuikit.tuichat.presenter.GroupChatPresenter;
import com.tencent.qcloud.tuikit.tuichat.ui.page.TUIBaseChatFragment;
import com.tencent.qcloud.tuikit.tuichat.ui.page.TUIC2CChatFragment;
import com.tencent.qcloud.tuikit.tuichat.ui.page.TUIGroupChatFragment;

public class ChatView extends FrameLayout {
    private final static String TAG = "ChatViewTAG";
    /**
     * Non-null only from a successful attach until the next detach.
     */
    private TUIBaseChatFragment mTUIBaseChatFragment;
    private ChatInfo chatInfo;
    private GroupInfo groupInfo;

    public ChatView(Context context) {
        super(context);
    }


    /**
     * Re-runs measure and layout at the view's current bounds. For example, a 300x500 view is
     * measured with EXACTLY 300 and EXACTLY 500, then laid out where it already sits.
     */
    public void initView() {
        measure(MeasureSpec.makeMeasureSpec(
                getWidth(), MeasureSpec.EXACTLY),
                MeasureSpec.makeMeasureSpec(getHeight(), MeasureSpec.EXACTLY));
        layout(getLeft(), getTop(), getRight(), getBottom());
    }

    public void setChatInfo(ChatInfo info) {
        this.chatInfo = info;
    }

    public void setGroupInfo(GroupInfo info) {
        this.groupInfo = info;
    }

    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        Log.i(TAG, "onAttachedToWindow");
        // The context must be a ThemedReactContext and the current activity a FragmentActivity, or
        // this cast throws. When a fragment is built, that activity must also be non-null for the
        // add below.
        FragmentActivity activity =
                (FragmentActivity) ((ThemedReactContext) getContext()).getCurrentActivity();

        // chatInfo is checked first, so it wins when both infos are set.
        if (chatInfo != null) {
            mTUIBaseChatFragment = new TUIC2CChatFragment();
            // The presenter gets a null provider and the same ChatInfo as the fragment it is
            // handed to.
            C2CChatPresenter presenter = new C2CChatPresenter(null);
            presenter.setChatInfo(chatInfo);
            ((TUIC2CChatFragment) mTUIBaseChatFragment).setChatInfo(chatInfo);
            ((TUIC2CChatFragment) mTUIBaseChatFragment).setPresenter(presenter);
        } else if (groupInfo != null) {
            // Same as the one-on-one branch, using the group fragment, a group presenter and
            // groupInfo.
            mTUIBaseChatFragment = new TUIGroupChatFragment();
            GroupChatPresenter presenter = new GroupChatPresenter(null);
            presenter.setGroupInfo(groupInfo);
            ((TUIGroupChatFragment) mTUIBaseChatFragment).setGroupInfo(groupInfo);
            ((TUIGroupChatFragment) mTUIBaseChatFragment).setPresenter(presenter);
        }

        // Without chatInfo or groupInfo there is no fragment to add.
        if (mTUIBaseChatFragment == null) {
            return;
        }
        // The fragment goes into the container whose id equals this view's id, so the view needs
        // an id that resolves in the activity. The tag is that id as text, so id 42 gives tag
        // "42".
        activity.getSupportFragmentManager()
                .beginTransaction()
                .add(getId(), mTUIBaseChatFragment, String.valueOf(getId()))
                .commit();
        Log.i(TAG, "onAttachedToWindow完成");
    }

    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        FragmentActivity activity =
                (FragmentActivity) ((ThemedReactContext) getContext()).getCurrentActivity();
        // Removes the fragment added on attach through the activity that is current at detach
        // time, if both exist; the activity may have saved its state already.
        if (activity == null || mTUIBaseChatFragment == null) {
            return;
        }
        activity.getSupportFragmentManager()
                .beginTransaction()
                .remove(mTUIBaseChatFragment)
                .commitAllowingStateLoss();
        // Clearing the field lets a later attach start fresh. Without it, a re-attach with neither
        // info set would re-add the fragment that was just removed.
        mTUIBaseChatFragment = null;
    }
}

// Stand-in for the UI kit's chat page: a MessageRecyclerView filled by the page's presenter.
package com.tencent.qcloud.tuikit.tuichat.ui.page;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import com.tencent.qcloud.tuikit.tuichat.presenter.ChatPresenter;
import com.tencent.qcloud.tuikit.tuichat.ui.view.message.MessageAdapter;
import com.tencent.qcloud.tuikit.tuichat.ui.view.message.MessageRecyclerView;

public class TUIBaseChatFragment extends Fragment {
    protected ChatPresenter presenter;
    protected MessageRecyclerView messageRecyclerView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The UI kit's page inflates a layout that holds both the message list and the input bar,
        // but this stub returns only a bare message list, and it loads nothing when no presenter
        // was set first.
        messageRecyclerView = new MessageRecyclerView(inflater.getContext());
        if (presenter != null) {
            MessageAdapter adapter = new MessageAdapter();
            messageRecyclerView.setAdapter(adapter);
            presenter.setMessageListAdapter(adapter);
            presenter.setChatFragmentShow(true);
            presenter.loadMessage(0, null);
        }
        return messageRecyclerView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (presenter != null) {
            presenter.setChatFragmentShow(false);
        }
    }
}

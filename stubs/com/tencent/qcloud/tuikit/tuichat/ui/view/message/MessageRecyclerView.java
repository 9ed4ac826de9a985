// Stand-in for the UI kit's message list view: a ListView.
package com.tencent.qcloud.tuikit.tuichat.ui.view.message;

import android.content.Context;
import android.widget.ListAdapter;
import android.widget.ListView;

public class MessageRecyclerView extends ListView {
    public MessageRecyclerView(Context context) {
        super(context);
    }

    public void scrollToEnd() {
        ListAdapter adapter = getAdapter();
        if (adapter != null && adapter.getCount() > 0) {
            setSelection(adapter.getCount() - 1);
        }
    }
}

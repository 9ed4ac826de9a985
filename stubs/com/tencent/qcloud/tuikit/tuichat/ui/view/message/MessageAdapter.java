// Stand-in for the UI kit's message list adapter: one TextView row per message.
package com.tencent.qcloud.tuikit.tuichat.ui.view.message;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.tencent.qcloud.tuikit.tuichat.bean.MessageInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * A BaseAdapter for a ListView, unlike the UI kit's message adapter, which extends
 * RecyclerView.Adapter.
 */
public class MessageAdapter extends BaseAdapter {
    private final List<MessageInfo> messages = new ArrayList<>();

    public void setMessages(List<MessageInfo> list) {
        messages.clear();
        messages.addAll(list);
        notifyDataSetChanged();
    }

    public void addOlder(List<MessageInfo> list) {
        messages.addAll(0, list);
        notifyDataSetChanged();
    }

    public void add(MessageInfo info) {
        messages.add(info);
        notifyDataSetChanged();
    }

    public void clear() {
        messages.clear();
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return messages.size();
    }

    @Override
    public MessageInfo getItem(int position) {
        return messages.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        TextView view = convertView instanceof TextView ? (TextView) convertView : new TextView(parent.getContext());
        view.setText(messages.get(position).getDisplayText());
        return view;
    }
}

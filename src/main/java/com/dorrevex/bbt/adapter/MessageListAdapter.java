package com.dorrevex.bbt.adapter;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.view.View;
import android.widget.TextView;

import com.dorrevex.bbt.R;
import com.dorrevex.bbt.adapter.commonadapter.CommonAdapter;
import com.dorrevex.bbt.adapter.commonadapter.ViewHolder;
import com.dorrevex.bbt.responsebean.MessageResponse;

import java.util.List;

/**
 * Push message rows: an unread message shows the dot and a bold dark title, a read one no dot
 * and a plain gray title.
 */
public class MessageListAdapter extends CommonAdapter<MessageResponse> {

    private static final int COLOR_UNREAD = Color.parseColor("#333333");
    private static final int COLOR_READ = Color.parseColor("#999999");

    public MessageListAdapter(Context context, int layoutId, List<MessageResponse> datas) {
        super(context, layoutId, datas);
    }

    @Override
    protected void convert(ViewHolder viewHolder, MessageResponse item, int position) {
        viewHolder.setText(R.id.message_title, item.title);
        viewHolder.setText(R.id.message_text, item.text);
        TextView title = viewHolder.getView(R.id.message_title);
        View dot = viewHolder.getView(R.id.message_dot);
        // Set both ways on every bind, so a recycled row never keeps another message's state.
        if (item.isread) {
            dot.setVisibility(View.GONE);
            title.setTypeface(null, Typeface.NORMAL);
            title.setTextColor(COLOR_READ);
        } else {
            dot.setVisibility(View.VISIBLE);
            title.setTypeface(null, Typeface.BOLD);
            title.setTextColor(COLOR_UNREAD);
        }
    }
}

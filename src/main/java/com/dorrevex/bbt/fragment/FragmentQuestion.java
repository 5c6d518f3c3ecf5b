/*
 * Message list tab backed by a cached list. dataList is the one list shared by the adapter, the
 * swipe-delete handler, item clicks and the broadcast receiver, and each change is written back
 * through CacheUtils.setMessgaeList. onActivityCreated registers a receiver for the
 * "bbt.message.update" action, binds the adapter, loads the cache and installs a swipe menu with
 * one delete item; onDestroyView unregisters that receiver. When the broadcast arrives the list is
 * reloaded from the cache, so the list changes only if the cache was written before the broadcast
 * was sent. setIsNull toggles the empty-state layout after every load or removal.
 */
package com.dorrevex.bbt.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.baoyz.swipemenulistview.SwipeMenu;
import com.baoyz.swipemenulistview.SwipeMenuCreator;
import com.baoyz.swipemenulistview.SwipeMenuItem;
import com.baoyz.swipemenulistview.SwipeMenuListView;
import com.dorrevex.bbt.R;
import com.dorrevex.bbt.activity.QuestDetailsActivity;
import com.dorrevex.bbt.adapter.MessageListAdapter;
import com.dorrevex.bbt.responsebean.MessageResponse;
import com.dorrevex.bbt.utils.CacheUtils;
import com.dorrevex.bbt.utils.ViewUtil;

import java.util.ArrayList;
import java.util.List;

public class FragmentQuestion extends Fragment implements AdapterView.OnItemClickListener {
    SwipeMenuListView mListview;
    MessageListAdapter mAdapter;

    /**
     * Created once and never replaced, because the adapter keeps this same reference; refills use
     * clear and addAll rather than a new list.
     */
    private List<MessageResponse> dataList = new ArrayList<>();
    TextView mTitle;
    LinearLayout mLayoutNull;
    private OnNewMessageReceiver mMessageReceiver;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_question, container, false);
        mTitle = (TextView) view.findViewById(R.id.title);
        mListview = (SwipeMenuListView) view.findViewById(R.id.listView);
        mLayoutNull = (LinearLayout) view.findViewById(R.id.layout_null);

        return view;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        mTitle.setText("消息");
        mMessageReceiver = new OnNewMessageReceiver();
        IntentFilter filter = new IntentFilter();
        filter.addAction("bbt.message.update");
        getActivity().registerReceiver(mMessageReceiver, filter);
        //处理数据
        mAdapter = new MessageListAdapter(getActivity(), R.layout.item_list_message, dataList);
        mListview.setAdapter(mAdapter);
        mListview.setOnItemClickListener(this);
        // The cache is read twice here; if it returns null, dataList stays empty and the empty
        // layout is shown.
        if (CacheUtils.getMessageList(getActivity()) != null) {
            dataList.addAll(CacheUtils.getMessageList(getActivity()));
            mAdapter.notifyDataSetChanged();
        }
        setIsNull();
        // The creator adds a single item, a delete button 90 dp wide, converted to pixels with
        // ViewUtil.dip2px.
        SwipeMenuCreator creator = new SwipeMenuCreator() {
            @Override
            public void create(SwipeMenu menu) {
                // create "delete" item
                SwipeMenuItem openItem = new SwipeMenuItem(getActivity());
                // set item background
                openItem.setBackground(new ColorDrawable(Color.rgb(0xF9, 0x3F, 0x25)));
                // set item width
                openItem.setWidth(ViewUtil.dip2px(getActivity(), 90));
                // set a icon
                openItem.setIcon(R.mipmap.ic_delete);
                // add to menu
                menu.addMenuItem(openItem);
            }
        };
        // set creator
        mListview.setMenuCreator(creator);
        mListview.setOnMenuItemClickListener(onMenuClickListener);
    }

    @Override
    public void onDestroyView() {
        // Unregisters before calling super, so the receiver, which touches the adapter and the
        // empty layout, stops before the view is torn down.
        getActivity().unregisterReceiver(mMessageReceiver);
        super.onDestroyView();
    }

    /**
     * Handles the delete item: removes the row at position, refreshes the adapter, saves the
     * shortened list to the cache and updates the empty layout. For example, deleting position 1
     * of three messages leaves two, and those two are what the cache then holds.
     */
    private SwipeMenuListView.OnMenuItemClickListener onMenuClickListener = new SwipeMenuListView.OnMenuItemClickListener() {
        @Override
        public boolean onMenuItemClick(int position, SwipeMenu menu, int index) {
            dataList.remove(position);
            mAdapter.notifyDataSetChanged();
            CacheUtils.setMessgaeList(getActivity(), dataList);
            setIsNull();
            return false;
        }
    };

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Marks the tapped message read and saves the whole list before opening details, so the
        // read state survives a reload from the cache; the message's id is passed under
        // QuestDetailsActivity.Param_gzxh.
        if (!dataList.get(position).isread) {
            dataList.get(position).isread = true;
        }

        mAdapter.notifyDataSetChanged();
        CacheUtils.setMessgaeList(getActivity(), dataList);
        Intent intent = new Intent(getActivity(), QuestDetailsActivity.class);
        intent.putExtra(QuestDetailsActivity.Param_gzxh, dataList.get(position).id);
        startActivity(intent);
    }

    public void setIsNull() {
        if (dataList == null || dataList.size() < 1) {
            mLayoutNull.setVisibility(View.VISIBLE);
        } else {
            mLayoutNull.setVisibility(View.GONE);
        }
    }

    private class OnNewMessageReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            if ((intent.getAction().equals("bbt.message.update"))) {
                if (CacheUtils.getMessageList(getActivity()) != null) {
                    dataList.clear();
                    dataList.addAll(CacheUtils.getMessageList(getActivity()));
                    mAdapter.notifyDataSetChanged();

                }
                setIsNull();
            }
        }
    }
}

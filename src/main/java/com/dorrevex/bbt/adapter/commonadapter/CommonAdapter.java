package com.dorrevex.bbt.adapter.commonadapter;

import android.content.Context;

import com.dorrevex.bbt.adapter.ParentAdapter;

import java.util.List;

/**
 * List adapter with one row layout: ParentAdapter recycles the rows through ViewHolder and each
 * row is filled by convert.
 */
public abstract class CommonAdapter<T> extends ParentAdapter<T> {
    protected Context mContext;

    public CommonAdapter(Context context, int layoutId, List<T> datas) {
        super(context, datas, layoutId);
        mContext = context;
    }

    @Override
    public void getViewByVH(ViewHolder viewHolder, T obj, int pos) {
        convert(viewHolder, obj, pos);
    }

    protected abstract void convert(ViewHolder viewHolder, T item, int position);
}

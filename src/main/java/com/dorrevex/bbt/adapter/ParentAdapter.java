/*
 * Base list adapter that keeps a caller-supplied list and a row layout id. getView obtains a
 * ViewHolder for the position, hands it with the item to the subclass's getViewByVH, and then
 * returns the holder's root view. onResetDatas and addNewData change the list and call
 * notifyDataSetChanged so the list view redraws.
 */
package com.dorrevex.bbt.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.dorrevex.bbt.adapter.commonadapter.ViewHolder;

import java.util.List;

public abstract class ParentAdapter<T> extends BaseAdapter {
    protected final Context context;
    /**
     * The list is stored as passed, not copied. Changes made by the caller or through getObjs()
     * show up after the next notifyDataSetChanged.
     */
    private List<T> objs;
    protected int mItemLayoutId ;

    public ParentAdapter(Context context, List<T> objs, int layoutId) {
        this.context=context ;
        this.objs=objs;
        this.mItemLayoutId=layoutId ;
    }

    @Override
    public int getCount() {
        return objs.size();
    }

    @Override
    public T getItem(int position) {
        return objs.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids are just positions, so they do not stay with an item across inserts or resets.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder = ViewHolder.get(context, convertView, parent,
                mItemLayoutId, position);
        // The subclass fills the holder before its root view goes back to the list.
        getViewByVH(viewHolder, getItem(position), position);
        return viewHolder.getConvertView();
    }

    public abstract void getViewByVH(ViewHolder viewHolder, T obj, int pos);

    public void onResetDatas(List<T> objs) {
        // The new reference replaces the old list outright, and the refresh makes the list view
        // re-query getCount and getView.
        this.objs = objs;
        notifyDataSetChanged();
    }

    public void addNewData(T data){
        // With a null list the item is discarded and no refresh is requested.
        if(objs!=null){
            objs.add(data) ;
            notifyDataSetChanged();
        }
    }

    public Context getContext() {
        return context;
    }

    public List<T> getObjs() {
        return objs;
    }


}

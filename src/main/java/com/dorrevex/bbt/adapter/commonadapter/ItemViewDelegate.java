/*
 * Interface by which an item type supplies its layout id, binds a ViewHolder and claims the items
 * it handles.
 */
package com.dorrevex.bbt.adapter.commonadapter;

public interface ItemViewDelegate<T>{

    int getItemViewLayoutId();

    void convert(ViewHolder holder, T t, int position);

    boolean isForViewType(T item, int position);


}

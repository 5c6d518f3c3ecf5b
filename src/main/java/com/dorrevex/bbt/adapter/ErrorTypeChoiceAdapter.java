/*
 * Shows a list of plain strings, one per row, through CommonAdapter, putting each string into the
 * row's choice_text view.
 */
package com.dorrevex.bbt.adapter;

import android.content.Context;

import com.dorrevex.bbt.R;
import com.dorrevex.bbt.adapter.commonadapter.CommonAdapter;
import com.dorrevex.bbt.adapter.commonadapter.ViewHolder;

import java.util.ArrayList;

/**
 * One choice a row, for the picker dialog (fault type, district, school).
 */
public class ErrorTypeChoiceAdapter extends CommonAdapter<String> {

    public ErrorTypeChoiceAdapter(Context context, int layoutId, ArrayList<String> datas) {
        super(context, layoutId, datas);
    }

    @Override
    protected void convert(ViewHolder viewHolder, String item, int position) {
        // position is ignored; the row text is only the string.
        viewHolder.setText(R.id.choice_text, item);
    }
}

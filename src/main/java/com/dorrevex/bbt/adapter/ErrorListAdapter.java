/*
 * Fills one list row per fault record. convert casts each item to FaultListResponse.Flist and
 * writes its text fields into the row. It then colours the status by its label, enables the
 * evaluation button from the zt code, and makes that button open DeviceRepairEva with the record's
 * gzxh as the ID extra.
 */
package com.dorrevex.bbt.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.dorrevex.bbt.R;
import com.dorrevex.bbt.activity.DeviceRepairEva;
import com.dorrevex.bbt.adapter.commonadapter.CommonAdapter;
import com.dorrevex.bbt.adapter.commonadapter.ViewHolder;
import com.dorrevex.bbt.responsebean.FaultListResponse;

import java.util.List;

import mehdi.sakout.fancybuttons.FancyButton;

public class ErrorListAdapter extends CommonAdapter {

    public ErrorListAdapter(Context context, int layoutId, List datas) {
        super(context, layoutId, datas);
    }

    @Override
    protected void convert(ViewHolder viewHolder, Object item, int position) {
        // Every item in the list must be a FaultListResponse.Flist, or this cast throws.
        final FaultListResponse.Flist data= (FaultListResponse.Flist)item ;
        viewHolder.setText(R.id.name,data.gzlx) ;
        viewHolder.setText(R.id.time,data.sbsj) ;
        viewHolder.setText(R.id.desc,data.gzbx) ;
        viewHolder.setText(R.id.state,data.ztmc) ;
        // These are exact string matches on ztmc, which must be non-null here. Two labels map to
        // apptheme1, two to appgreen, and anything else to gray. Every branch sets a colour, so a
        // reused row never keeps the previous record's colour.
        if (data.ztmc.equals("已派工待维修")){
            viewHolder.setTextColor(R.id.state,mContext.getResources().getColor(R.color.apptheme1)) ;
        } else if (data.ztmc.equals("已派单")) {
            viewHolder.setTextColor(R.id.state, mContext.getResources().getColor(R.color.apptheme1));
        } else if(data.ztmc.equals("已解决")){
            viewHolder.setTextColor(R.id.state,mContext.getResources().getColor(R.color.appgreen));
        }else if(data.ztmc.equals("已处理")){
            viewHolder.setTextColor(R.id.state,mContext.getResources().getColor(R.color.appgreen));
        }else{
            viewHolder.setTextColor(R.id.state,mContext.getResources().getColor(R.color.gray));
        }
        viewHolder.setText(R.id.service_man,data.wxgcsmc) ;
        viewHolder.setText(R.id.service_man_phone,data.wxgcslxdh) ;
        FancyButton evaBtn= viewHolder.getView(R.id.item_eva) ;
        // Comparing from the literal side means a null zt simply disables the button. Both
        // branches set the state, again because rows are reused.
        if("1".equals(data.zt)){
            evaBtn.setEnabled(true);
        }else{
            evaBtn.setEnabled(false);
        }
        // The listener captures this call's data, so a tap sends the gzxh of the record bound to
        // the row at that moment.
        viewHolder.setOnClickListener(R.id.item_eva, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent=new Intent(mContext, DeviceRepairEva.class) ;
                intent.putExtra(DeviceRepairEva.ID,data.gzxh) ;
                mContext.startActivity(intent);
            }
        });
    }


}

/*
 * Loads one repair record by the id passed under Param_gzxh and renders it into the detail layout.
 * onCreate builds a QuestDetailsRequest, getData sends it behind a progress dialog, and the
 * listener hands a response with code "1" to initData. initData decides from fdxh whether the
 * record is a child record, fills the text fields and child-only sections, and adds one inflated
 * row per device. It then builds progressList as ordered state/time pairs and turns them into
 * timeline rows, binds the images to a grid, and adds one row per child entry that opens this same
 * activity for that entry's gzxh.
 */
package com.dorrevex.bbt.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckedTextView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.dorrevex.bbt.App;
import com.dorrevex.bbt.R;
import com.dorrevex.bbt.adapter.commonadapter.CommonAdapter;
import com.dorrevex.bbt.adapter.commonadapter.ViewHolder;
import com.dorrevex.bbt.base.BaseAppCompat;
import com.dorrevex.bbt.requestbean.QuestDetailsRequest;
import com.dorrevex.bbt.responsebean.QuestDetailsResponse;
import com.dorrevex.bbt.utils.MyUtils;
import com.dorrevex.bbt.view.ImageSingleBrowseDialog;
import com.dorrevex.bbt.view.MyGridView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class QuestDetailsActivity extends BaseAppCompat {

    /**
     * Intent extra key for the record id; without it gzxh stays the empty string and the request
     * is sent with an empty gzxh.
     */
    public static final String Param_gzxh = "gz";
    public String gzxh = "";
    @BindView(R.id.title)
    TextView mTitle;
    @BindView(R.id.title_left)
    TextView title_left;
    @BindView(R.id.title_right)
    TextView title_right;

    @BindView(R.id.infos_gridview)
    MyGridView myGridView;

    @BindView(R.id.infos_name)
    TextView tv_deviceName;
    @BindView(R.id.infos_desc)
    TextView tv_desc;
    @BindView(R.id.infos_state)
    TextView tv_state;
    @BindView(R.id.infos_eva)
    TextView tv_eva;
    @BindView(R.id.infos_ywbm)
    TextView tv_ywbm;

    @BindView(R.id.infos_lin)
    LinearLayout proLin;
    @BindView(R.id.infos_deviceinfo_lin)
    LinearLayout deviceInfoLin;
    @BindView(R.id.infos_child_lin)
    LinearLayout childIndoLin;

    @BindView(R.id.infos_persion_phone_lin)
    LinearLayout persionLin;
    @BindView(R.id.infos_man_name)
    TextView tv_manName;
    @BindView(R.id.infos_man_phone)
    TextView tv_manPhone;

    @BindView(R.id.infos_wxtime_lin)
    LinearLayout pdTimeLin;
    @BindView(R.id.infos_wxtime)
    TextView tv_wxTime;

    @BindView(R.id.infos_pd_desc_lin)
    LinearLayout pdDescLin;
    @BindView(R.id.infos_pd_desc)
    TextView tv_pdDesc;

    @BindView(R.id.infos_wxsm_lin)
    LinearLayout wxsmLin;

    QuestDetailsRequest mRequest;


    /**
     * Each entry is a map with keys "state" and "time"; storeProgressList appends entries in
     * timeline order and the rendering loop reads them back by index.
     */
    private List<Map<String,String>> progressList=new ArrayList<>();

    /**
     * Set from fdxh in initData and consulted there to choose the status source, the extra child
     * sections and the set of timeline steps.
     */
    private boolean isChild=false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState, R.layout.activity_device_repair_infos);
        mTitle.setText("设备维修详情");
        if (getIntent().hasExtra(Param_gzxh)) {
            gzxh = getIntent().getStringExtra(Param_gzxh);
        }
        mRequest = new QuestDetailsRequest();
        // The request is built once here, so every later getData call sends the same gzxh.
        mRequest.gzxh = gzxh;
        getData();
    }

    public void getData() {
        showProgressDialog(this);
        App.getInstance().requestJsonDataGet(mRequest, new listener(), new errorListener());
    }

    private void initData(QuestDetailsResponse response) {
        // Only infos is checked for null; when it is null, nothing at all is rendered, including
        // the device, image and child lists.
        QuestDetailsResponse.F infos=response.data.f;
        if (infos != null) {
            isChild=!TextUtils.isEmpty(infos.fdxh);
            tv_deviceName.setText(infos.cgzlx);
            tv_desc.setText(infos.gzbx);
            if(isChild){
                // A child record shows a fixed pending label when zt is "0" and czt otherwise; a
                // main record always shows fdzt.
                tv_state.setText(("0".equals(infos.zt))?"待受理":infos.czt);
            }else{
                tv_state.setText(infos.fdzt);
            }
            // When yj is empty, setText is skipped, so the view keeps whatever text the layout
            // gives it.
            if(!TextUtils.isEmpty(infos.yj)){
                tv_eva.setText(infos.yj);
            }
            if(isChild){//子报修--需要显示业务编码信息
                tv_ywbm.setVisibility(View.VISIBLE);
                // Every child-only field falls back to a fixed label or "无" when empty, so these
                // sections never show a blank value.
                if(TextUtils.isEmpty(infos.ywbm)){
                    tv_ywbm.setText("业务编码：无");
                }else{
                    tv_ywbm.setText("业务编码："+infos.ywbm);
                }
                persionLin.setVisibility(View.VISIBLE);
                if(TextUtils.isEmpty(infos.ccwxgcs)){
                    tv_manName.setText("暂无维修工程师");
                }else{
                    tv_manName.setText(infos.ccwxgcs);
                }
                if(TextUtils.isEmpty(infos.wxgcslxdh)){
                    tv_manPhone.setText("无");
                }else{
                    tv_manPhone.setText(infos.wxgcslxdh);
                }
                pdTimeLin.setVisibility(View.VISIBLE);
                if(TextUtils.isEmpty(infos.swxsj)){
                    tv_wxTime.setText("无");
                }else{
                    tv_wxTime.setText(infos.swxsj);
                }
                pdDescLin.setVisibility(View.VISIBLE);
                if(TextUtils.isEmpty(infos.zjyy)){
                    tv_pdDesc.setText("无");
                }else{
                    tv_pdDesc.setText(infos.zjyy);
                }
                wxsmLin.setVisibility(View.VISIBLE);
                // Inflating with a null parent means layout_ attributes on the item's root are not
                // applied when it is added to wxsmLin.
                View view=LayoutInflater.from(this).inflate(R.layout.item_details_wxsm_list,null);
                TextView type= (TextView) view.findViewById(R.id.item_wxsm_type);
                TextView record= (TextView) view.findViewById(R.id.item_wxsm_record);
                TextView desc= (TextView) view.findViewById(R.id.item_wxsm_desc);
                TextView reason= (TextView) view.findViewById(R.id.item_wxsm_reason);

                type.setText("实际故障类型："+ (TextUtils.isEmpty(infos.csjgzlx)?"无":infos.csjgzlx));
                record.setText("巡检记录："+ (TextUtils.isEmpty(infos.xjjl)?"无":infos.xjjl));
                desc.setText("维修说明："+ (TextUtils.isEmpty(infos.wxsm)?"无":infos.wxsm));
                // The reason line appears only when tdsm has text; the other three lines always
                // show, with "无" as the fallback.
                if(TextUtils.isEmpty(infos.tdsm)){
                    reason.setVisibility(View.GONE);
                }else{
                    reason.setVisibility(View.VISIBLE);
                    reason.setText("退单原因："+infos.tdsm);
                }

                wxsmLin.addView(view);
            }

            List<QuestDetailsResponse.DeviceInfo> tempDeviceList=response.data.devicelist;
            // The section becomes visible only inside the loop, so an empty devicelist leaves it
            // at its layout default; each row appends 年 after bzq.
            for (int i = 0; i < tempDeviceList.size(); i++) {
                deviceInfoLin.setVisibility(View.VISIBLE);
                View view=LayoutInflater.from(this).inflate(R.layout.item_details_device_list,null);
                TextView name= (TextView) view.findViewById(R.id.item_device_name);
                TextView type= (TextView) view.findViewById(R.id.item_device_type);
                TextView date= (TextView) view.findViewById(R.id.item_device_date);

                name.setText("设备名称："+tempDeviceList.get(i).name);
                type.setText("设备型号："+tempDeviceList.get(i).ggxh);
                date.setText("保质期："+tempDeviceList.get(i).bzq+"年");

                deviceInfoLin.addView(view);
            }

            if(isChild){//子报修--需要判断是否需要确认
                if("pjd".equals(infos.zdflag)){//判断是否需要进行派件单确认---需要则进行展示
                    // Example of step counts: a "pjd" child record gets six steps (two
                    // confirmation steps, three work steps, one final step), any other child
                    // record five, and a main record four.
                    storeProgressList("未确认",infos.ssbsj);
                    storeProgressList("确认上报未受理",infos.sqrsj);
                }else{//不需要确认--只显示上报时间
                    storeProgressList("待受理",infos.ssbsj);
                }
                storeProgressList("已受理待派工",infos.sslsj);
                storeProgressList("已派工待维修",infos.spgsj);
                storeProgressList("已处理",infos.swxsj);
                // zt equal to "6" ends the timeline with the cancelled step, any other value with
                // the solved step; either way the final step has an empty time.
                if("6".equals(infos.zt)){
                    storeProgressList("取消上报","");
                }else{
                    storeProgressList("已解决","");
                }
            }else{//主报修
                storeProgressList("上报未受理",infos.ssbsj);
                storeProgressList("已受理待派单",infos.sslsj);
                storeProgressList("已派单",infos.spgsj);
                storeProgressList("已解决","");
            }
            // A row is marked checked when its time is non-empty or null-free text, and unchecked
            // when the time is null or empty; the connector line is hidden on the last row so the
            // timeline ends at the final step.
            for (int i=0;i<progressList.size();i++){
                View view=LayoutInflater.from(this).inflate(R.layout.item_device_repair_infos,null);
                CheckedTextView tv_state= (CheckedTextView) view.findViewById(R.id.item_infos_state);
                CheckedTextView tv_time= (CheckedTextView) view.findViewById(R.id.item_infos_time);
                CheckedTextView tv_stateImg= (CheckedTextView) view.findViewById(R.id.item_infos_state_img);
                View line=view.findViewById(R.id.item_infos_line);
                if(i==progressList.size()-1){
                    line.setVisibility(View.GONE);
                }
                proLin.addView(view);

                tv_state.setText(progressList.get(i).get("state"));
                if(TextUtils.isEmpty(progressList.get(i).get("time"))){
                    tv_stateImg.setChecked(false);
                    tv_state.setChecked(false);
                }else{
                    tv_stateImg.setChecked(true);
                    tv_state.setChecked(true);
                    tv_time.setText(progressList.get(i).get("time"));
                }
                // Because the final step's time is always empty, it would stay unchecked; it is
                // checked only when zt contains "1" or "6". Example: zt "6" shows the cancelled
                // step checked, zt "3" leaves the solved step unchecked. contains matches
                // substrings, so "16" also counts.
                if(i==progressList.size()-1){
                    if(infos.zt.contains("1")||infos.zt.contains("6")){
                        tv_stateImg.setChecked(true);
                        tv_state.setChecked(true);
                    }
                }

            }

            final List<QuestDetailsResponse.FileList> imgList=response.data.filelist;
            // The grid is only made visible when there is at least one image, while the adapter is
            // set in every case.
            if(imgList.size()>0){
                myGridView.setVisibility(View.VISIBLE);
            }

            myGridView.setAdapter(new CommonAdapter<QuestDetailsResponse.FileList>(this,R.layout.item_image,imgList) {
                @Override
                protected void convert(ViewHolder viewHolder, final QuestDetailsResponse.FileList item, int position) {
                    ImageView img= viewHolder.getView(R.id.iv_item_img);
                    // Each cell loads the path after MyUtils.changeAddBaseUrl; a tap opens a
                    // single-image dialog, falling back to the empty_picture drawable when
                    // filePath is empty instead of converting it.
                    App.Glide(MyUtils.changeAddBaseUrl(item.filePath),img,R.drawable.empty_picture);
                    img.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            ImageSingleBrowseDialog dialog;
                            if(TextUtils.isEmpty(item.filePath)){
                                dialog=ImageSingleBrowseDialog.newInstance(R.drawable.empty_picture);
                            }else{
                                dialog=ImageSingleBrowseDialog.newInstance(MyUtils.changeAddBaseUrl(item.filePath));
                            }
                            showDialogFragment(dialog);
                        }
                    });
                }
            });

            List<QuestDetailsResponse.ChildInfo> tempChildList=response.data.zdlist;
            // As with devices, the child section turns visible only when at least one entry
            // exists; the engineer line is hidden when wxgcsmc is empty.
            for (int i = 0; i < tempChildList.size(); i++) {
                childIndoLin.setVisibility(View.VISIBLE);
                View view=LayoutInflater.from(this).inflate(R.layout.item_details_child_list,null);
                TextView company= (TextView) view.findViewById(R.id.item_child_company);
                TextView date= (TextView) view.findViewById(R.id.item_child_date);
                TextView desc= (TextView) view.findViewById(R.id.item_child_desc);
                TextView persionName= (TextView) view.findViewById(R.id.item_child_man);
                TextView status= (TextView) view.findViewById(R.id.item_child_status);

                final QuestDetailsResponse.ChildInfo childInfo=tempChildList.get(i);
                company.setText("维修单位："+childInfo.wxdw);
                date.setText("派单时间："+childInfo.pdsj);
                desc.setText("描述："+childInfo.pdms);
                if(TextUtils.isEmpty(childInfo.wxgcsmc)){
                    persionName.setVisibility(View.GONE);
                }else{
                    persionName.setText("维修工程师："+childInfo.wxgcsmc);
                }
                status.setText("状态："+childInfo.ztmc);
                // A tap starts a new instance of this activity for the child's gzxh on top of this
                // one, so back returns to the current record.
                view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent toChild=new Intent(QuestDetailsActivity.this,QuestDetailsActivity.class);
                        toChild.putExtra(Param_gzxh,childInfo.gzxh);
                        startActivity(toChild);
                    }
                });
                childIndoLin.addView(view);
            }

        }
    }

    private void storeProgressList(String state,String time){
        // A fresh map per call keeps the entries independent of one another.
        Map<String,String> map=new HashMap<>();
        map.put("state",state);
        map.put("time",time);
        progressList.add(map);
    }

    @OnClick(R.id.btn_back)
    public void back() {
        finish();
    }



    class errorListener implements Response.ErrorListener {
        @Override
        public void onErrorResponse(VolleyError error) {
            dismissProgressDialog();
            Log.d("CH", "QuestDetailsActivity==>Error");
            App.getInstance().toast("网络错误，请稍后再试！");
        }
    }

    class listener implements Response.Listener<QuestDetailsResponse> {
        @Override
        public void onResponse(QuestDetailsResponse response) {
            dismissProgressDialog();
            // Only code "1" renders; any other code shows msg as an error toast and leaves the
            // views at their layout defaults.
            if (response.code.equals("1")) {
                initData(response);
            } else {
                App.getInstance().toast(response.msg, App.ToastType.error);
            }
        }
    }

}

/*
 * Drives the fault-report screen. On start it fills the contact fields from the logged-in user and
 * requests a fault serial (gzxh), the fault types and the districts. Picking a district then
 * requests that district's schools. QR scans add device rows, and their ids are joined into one
 * comma-separated string. Photos go into a grid whose first slot is the "add" tile. Submit checks
 * the fields in a fixed order, then either sends the report straight away or first posts the
 * photos and sends the report only if that upload succeeds.
 */
package com.dorrevex.bbt.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.IdRes;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.BindViews;
import butterknife.OnClick;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.google.zxing.integration.android.IntentIntegrator;
import com.google.zxing.integration.android.IntentResult;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.builder.PostFormBuilder;
import com.zhy.http.okhttp.callback.Callback;
import com.zhy.http.okhttp.callback.StringCallback;
import com.dorrevex.bbt.App;
import com.dorrevex.bbt.R;
import com.dorrevex.bbt.adapter.commonadapter.CommonAdapter;
import com.dorrevex.bbt.adapter.commonadapter.ViewHolder;
import com.dorrevex.bbt.base.BaseAppCompat;
import com.dorrevex.bbt.network.ApiUrl;
import com.dorrevex.bbt.requestbean.SchoolChoiceRequest;
import com.dorrevex.bbt.requestbean.UpLoadIdRequest;
import com.dorrevex.bbt.requestbean.UpLoadRequest;
import com.dorrevex.bbt.responsebean.LoginInResponse;
import com.dorrevex.bbt.responsebean.QRResponse;
import com.dorrevex.bbt.responsebean.SchoolChoiceResponse;
import com.dorrevex.bbt.responsebean.UpLoadIdResponse;
import com.dorrevex.bbt.responsebean.UpLoadResponse;
import com.dorrevex.bbt.utils.CameraUtil;
import com.dorrevex.bbt.view.ErrorTypeChoiceDialog;
import com.dorrevex.bbt.view.MyGridView;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import mehdi.sakout.fancybuttons.FancyButton;

import okhttp3.Call;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 故障上传Activity
 */
public class UpLoadActivity extends BaseAppCompat {
    /**
     * Shows the chosen district name; submitInfos reads this text back as the district value to
     * check for emptiness.
     */
    @BindView(R.id.et_xianqu)
    TextView tv_xianqu;
    @BindView(R.id.device_info_lin) LinearLayout deviceInfoLin;
    @BindView(R.id.et_school) TextView tv_school;
    @BindView(R.id.upload_error_type) TextView errorType;
    /**
     * Order matters: index 0 is the contact name, 1 the phone and 2 the fault description, and
     * both onCreate and submitInfos index the list this way.
     */
    @BindViews({R.id.et_name, R.id.et_phone, R.id.et_desc}) public List<EditText> editList;
    @BindView(R.id.btn_upload_submit) FancyButton submitBtn;
    @BindView(R.id.mv_upload_add_img)
    MyGridView myGridView;
    @BindView(R.id.title_left) TextView title_left;
    @BindView(R.id.title) TextView mTitle;
    @BindView(R.id.title_right) TextView title_right;
    @BindView(R.id.upload_radiogroup) RadioGroup mRadiogroup;
    @BindView(R.id.error_state_lin) LinearLayout errorStateLin;
    /**
     * Value sent as gzzt while rb_state1 is checked, and the default once the status row is shown.
     */
    private static final String STATE_DPG = "3";
    /**
     * Value sent as gzzt when any other radio button in the group is checked.
     */
    private static final String STATE_FINISH = "7";
    /**
     * Sent with no fields set in this class; its response supplies the serial and the selectable
     * lists.
     */
    private UpLoadIdRequest mRequest = new UpLoadIdRequest();
    /**
     * Filled in submitInfos and reused by the photo-upload callback, which sends this same object
     * once the photos are stored.
     */
    private UpLoadRequest mSubmitReq = new UpLoadRequest();
    /**
     * Its xqid is set just before each school request, so it always carries the district last
     * asked for.
     */
    private SchoolChoiceRequest mSchoolsReq = new SchoolChoiceRequest();
    private LoginInResponse.Data user;
    /**
     * Starts as an empty response, so the null checks in chooseXianqu hold before loading;
     * replaced by the server's response on success.
     */
    private UpLoadIdResponse infosRes = new UpLoadIdResponse();
    private List<SchoolChoiceResponse.School> schoolChoiceList = new ArrayList<>();
    /**
     * Slot 0 always holds the add-tile drawable id under "photo"; later slots hold picked File
     * objects. Size 1 therefore means no photos, and the upload code skips slot 0.
     */
    private List<Map<String,Object>> list_picture = new ArrayList<>();
    private CommonAdapter<Map<String,Object>> mAdapter;
    private boolean isShowDelete = false;
    /**
     * True while a school-list request is in flight; getSchoolsListener and errorListener clear
     * it, and chooseSchool refuses to open the dialog while it is set.
     */
    private boolean isSchoolsReq = false;
    /**
     * Empty strings mean "not chosen yet"; submitInfos rejects an empty district or school name.
     */
    private String str_xianQuId = "", str_xianQu = "" ,  str_schoolId = "", str_school = "";
    private String str_name = "", str_phone = "";
    private String str_errorType = "";
    /**
     * deviceIds joined with commas and rebuilt after every add or delete, e.g. ["A1","B2"] gives
     * "A1,B2"; empty blocks submission.
     */
    private String str_deviceIds = "";
    /**
     * str_errorXh is the fault serial from the first response; while empty, submit only tells the
     * user to reopen the page.
     */
    private String str_errorDesc = "", str_errorXh = "";
    /**
     * Sent as gzzt only when the first response's isWxgcs is "1".
     */
    private String str_errorState = "";
    private List<String> deviceIds = new ArrayList<>();
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState, R.layout.activity_upload);
        mTitle.setText("故障上传");
        // Assumes a logged-in user. truename and phone prefill the form, and userid is posted with
        // the photos.
        user = App.getInstance().getLoginInfo().data;
        editList.get(0).setText(user.truename);
        editList.get(1).setText(user.phone);
        // The progress dialog shown here is closed by getDeviceIdListener on a response or by
        // errorListener on failure.
        getInitData();
        initAdapter();
    }

    //获取故障上传id
    public void getInitData(){
        showProgressDialog(this);
        App.getInstance().requestJsonDataGet(mRequest,new getDeviceIdListener(),new errorListener());
    }

    /**
     * Seeds the add tile before creating the adapter, so position 0 is the add tile from the first
     * render on.
     */
    private void initAdapter(){
        int imgResource = R.drawable.picture_add;
        Map<String,Object> map = new HashMap<>();
        map.put("photo", imgResource);
        list_picture.add(map);
        mAdapter = new CommonAdapter<Map<String,Object>>(this,R.layout.item_image,list_picture) {
            @Override
            protected void convert(ViewHolder viewHolder, Map<String, Object> item, final int position) {
                ImageView img = viewHolder.getView(R.id.iv_item_img);
                RelativeLayout delectImg = viewHolder.getView(R.id.rel_item_deltct);
                // The add tile cannot be deleted, so its delete overlay is hidden; every photo
                // slot shows it.
                if (position == 0){
                    delectImg.setVisibility(View.GONE);
                }else{
                    delectImg.setVisibility(View.VISIBLE);
                }
                // item.get("photo") is an Integer resource id for slot 0 and a File for the rest;
                // Glide loads both.
                Glide.with(UpLoadActivity.this).load(item.get("photo")).into(img);

                delectImg.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // position is captured at bind time; removing that index and calling
                        // notifyDataSetChanged rebinds every cell with its new position.
                        if (position > 0){
                            list_picture.remove(position);
                            mAdapter.notifyDataSetChanged();
                        }
                    }
                });

                viewHolder.setOnClickListener(R.id.iv_item_img, new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Only the add tile opens the photo chooser; tapping an existing photo
                        // does nothing.
                        if (position == 0){
                            AlertDialog.Builder builder = new AlertDialog.Builder(UpLoadActivity.this);
                            builder.setTitle("照片选择");
                            builder.setItems(R.array.photo_items_dorrevex, new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    // Item 1 of photo_items_dorrevex opens the album; any other item
                                    // opens the camera.
                                    boolean isAlbum = which == 1;
                                    if (isAlbum){//相册
                                        CameraUtil.openPhoto(UpLoadActivity.this, mPhotoListener);
                                    }else{//拍摄
                                        CameraUtil.startOpenCamera(UpLoadActivity.this, mPhotoListener);
                                    }
                                }
                            });
                            builder.create().show();
                        }
                    }
                });
            }
        };
        myGridView.setAdapter(mAdapter);
    }

    /**
     * Receives the compressed photos from CameraUtil and appends them after the existing entries,
     * so the add tile stays at index 0.
     */
    private CameraUtil.OnPhotoSelectorListener mPhotoListener = new CameraUtil.OnPhotoSelectorListener() {
        @Override
        public void onCompletedCompressPhoto(List<File> images) {
            for (File image : images){
                Map<String,Object> map = new HashMap<>();
                map.put("photo", image);
                list_picture.add(map);
            }
            mAdapter.notifyDataSetChanged();
        }

        @Override
        public void onCompressFailure(Throwable e) {
            // A failed pick or compression leaves the grid as it was.
            App.getInstance().toast("图片选择失败");
        }
    };
    @OnClick(R.id.title_left) public void back(){
        finish();
    }
    /**
     * Both this and the device-info area start the same ZXing scan; the scanned text comes back in
     * onActivityResult.
     */
    @OnClick(R.id.title_right) public void scanFromTitle(){
        IntentIntegrator integrator = new IntentIntegrator(this);
        integrator.setOrientationLocked(false);
        integrator.initiateScan();
    }

    @OnClick(R.id.device_info_lin) public void scanFromDeviceInfo(){
        IntentIntegrator integrator = new IntentIntegrator(this);
        integrator.setOrientationLocked(false);
        integrator.initiateScan();
    }

    /**
     * Lists the fault-type names. A pick shows the name and stores the dm code from the same
     * index, which is what submit sends. Any exception while building the list is printed, and no
     * dialog opens.
     */
    @OnClick(R.id.upload_choice_type) public void chooseErrorType(){
        try {
            ArrayList<String> list = new ArrayList<>();
            for (UpLoadIdResponse.Gzlx gzlx : infosRes.data.gzlx){
                list.add(gzlx.name);
            }
            Bundle data = new Bundle();
            data.putStringArrayList("data", list);
            ErrorTypeChoiceDialog dialog = ErrorTypeChoiceDialog.newInstance(this, data);
            dialog.setOnDialogCheckedListener(new ErrorTypeChoiceDialog.OnDialogCheckedListener() {
                @Override
                public void onChecked(int position) {
                    errorType.setText(infosRes.data.gzlx.get(position).name);
                    str_errorType = infosRes.data.gzlx.get(position).dm;
                }
            });
            showDialogFragment(dialog);
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Opens a dialog only when there are at least two districts; with one, the first response
     * already selected it, and with none, nothing happens.
     */
    @OnClick(R.id.upload_choice_xianqu) public void chooseXianqu(){
        ArrayList<String> list = new ArrayList<>();
        if (null != infosRes && null != infosRes.data){
            for (UpLoadIdResponse.Xq xq : infosRes.data.xqlist){
                list.add(xq.xqmc);
            }
        }
        if (list.size() > 1){
            Bundle data = new Bundle();
            data.putStringArrayList("data", list);
            ErrorTypeChoiceDialog dialog = ErrorTypeChoiceDialog.newInstance(this, data);
            dialog.setOnDialogCheckedListener(new ErrorTypeChoiceDialog.OnDialogCheckedListener() {
                @Override
                public void onChecked(int position) {
                    str_xianQuId = infosRes.data.xqlist.get(position).xqid;
                    str_xianQu = infosRes.data.xqlist.get(position).xqmc;
                    tv_xianqu.setText(str_xianQu);
                    // Clears the school from the previous district so it cannot be submitted
                    // against the new one.
                    str_schoolId = "";
                    str_school = "";
                    tv_school.setText(str_school);
                    // Set before the request so chooseSchool refuses the stale list until
                    // getSchoolsListener or errorListener clears the flag.
                    isSchoolsReq = true;
                    schoolChoiceList.clear();
                    mSchoolsReq.xqid = str_xianQuId;
                    App.getInstance().requestJsonDataGet(mSchoolsReq, new getSchoolsListener(), new errorListener());
                }
            });
            showDialogFragment(dialog);
        }
    }

    /**
     * With exactly one school, nothing happens because it was auto-filled. Otherwise the dialog
     * opens only once the request has finished with a non-empty list; an empty list or a request
     * in flight gives the failure toast.
     */
    @OnClick(R.id.upload_choice_school) public void chooseSchool(){
        if (schoolChoiceList.size() != 1){
            if (!isSchoolsReq && schoolChoiceList.size() > 0){
                showSchoolDialog();
            }else{
                App.getInstance().toast("学校信息获取失败");
            }
        }
    }

    /**
     * Builds the dialog from schoolChoiceList's names; the pick's index maps back into the same
     * list for the id and name.
     */
    private void showSchoolDialog(){
        ArrayList<String> list = new ArrayList<>();
        for (SchoolChoiceResponse.School school : schoolChoiceList){
            list.add(school.xxmc);
        }
        Bundle data = new Bundle();
        data.putStringArrayList("data", list);
        ErrorTypeChoiceDialog dialog = ErrorTypeChoiceDialog.newInstance(this, data);
        dialog.setOnDialogCheckedListener(new ErrorTypeChoiceDialog.OnDialogCheckedListener() {
            @Override
            public void onChecked(int position) {
                str_schoolId = schoolChoiceList.get(position).xxid;
                str_school = schoolChoiceList.get(position).xxmc;
                tv_school.setText(str_school);
            }
        });
        showDialogFragment(dialog);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data){
        // Every activity result is parsed as a scan result; null contents, such as a cancelled
        // scan, only produce a toast.
        IntentResult result = IntentIntegrator.parseActivityResult(requestCode, resultCode, data);
        if (result.getContents() == null){
            App.getInstance().toast("扫描内容为空");
        }else{
            String str = null;
            try {
                // Takes the scanned text's ISO-8859-1 bytes and decodes them as GB2312, so Chinese
                // text read as Latin-1 by the scanner becomes the intended characters again.
                str =new String(result.getContents().getBytes("ISO-8859-1"),"GB2312");
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
            // Only text containing all four letters a, b, c and d is parsed as a QRResponse;
            // anything else, or text that is not JSON, gets the "scan the device's own code" toast.
            if (str.contains("a") && str.contains("b") && str.contains("c") && str.contains("d")){
                final QRResponse response;
                try {
                    // Field a is used as the device id, and b, c and d fill the type, model and
                    // warranty rows.
                    response = new Gson().fromJson(str, QRResponse.class);
                } catch (JsonSyntaxException e) {
                    App.getInstance().toast("请扫描专属设备的二维码");
                    return;
                }
                // One row per scanned device, inflated before the duplicate check and only added
                // to the layout at the end.
                final View view = getLayoutInflater().inflate(R.layout.item_error_device_info, null);
                TextView type = (TextView) view.findViewById(R.id.item_device_type);
                TextView num = (TextView) view.findViewById(R.id.item_device_num);
                TextView date = (TextView) view.findViewById(R.id.item_device_date);
                // Deleting removes this row and its id, then rebuilds the joined string from what
                // is left, e.g. deleting "A1" from "A1,B2" leaves "B2".
                view.findViewById(R.id.item_delete).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view1) {
                        deviceInfoLin.removeView(view);
                        deviceIds.remove(response.a);
                        str_deviceIds = "";
                        for (int i = 0; i < deviceIds.size(); i++){
                            str_deviceIds = str_deviceIds.equals("") ? str_deviceIds.concat(deviceIds.get(i)) : str_deviceIds.concat(","+deviceIds.get(i));
                        }
                    }
                });
                // A code with an empty a still gets a row but adds no id, so on its own it does
                // not satisfy the device check at submit.
                if (!TextUtils.isEmpty(response.a)){
                    // Duplicate check against the scanned ids.
                    // Returning here drops the inflated row, so nothing is added to the layout.
                    if (deviceIds.contains(response.a)){
                        App.getInstance().toast("请勿重复扫描设备");
                        return;
                    }
                    deviceIds.add(response.a);
                    str_deviceIds = "";
                    // Rebuilds from scratch: for [A1, B2] the loop gives "" to "A1" to "A1,B2",
                    // adding a comma only once the string is non-empty.
                    for (int i = 0; i < deviceIds.size(); i++){
                        str_deviceIds = str_deviceIds.equals("") ? str_deviceIds.concat(deviceIds.get(i)) : str_deviceIds.concat(","+deviceIds.get(i));
                    }
                }

                if (!TextUtils.isEmpty(response.b)){
                    type.setText("设备类型："+response.b);
                }
                if (!TextUtils.isEmpty(response.c)){
                    num.setText("设备型号："+response.c);
                }
                if (!TextUtils.isEmpty(response.d)){
                    date.setText("保修期："+response.d);
                }
                deviceInfoLin.addView(view);
            }else{
                App.getInstance().toast("请扫描专属设备的二维码");
            }
        }
    }

    /**
     * Reads the visible fields, then checks serial, district, school, name, phone, fault type,
     * device ids and description in that order; the first empty one gets a toast and stops the
     * submit.
     */
    @OnClick(R.id.btn_upload_submit) public void submitInfos(){
        str_xianQu = tv_xianqu.getText().toString();
        str_school = tv_school.getText().toString();
        str_name = editList.get(0).getText().toString();
        str_phone = editList.get(1).getText().toString();
        str_errorDesc = editList.get(2).getText().toString();
        if (TextUtils.isEmpty(str_errorXh)){
            App.getInstance().toast("故障id获取失败，请重新进入该页面");
        }else if (TextUtils.isEmpty(str_xianQu)){
            App.getInstance().toast("请填写县区");
        }else if (TextUtils.isEmpty(str_school)){
            App.getInstance().toast("请填写学校");
        }else if (TextUtils.isEmpty(str_name)){
            App.getInstance().toast("请填写联系人");
        }else if (TextUtils.isEmpty(str_phone)){
            App.getInstance().toast("请填写手机号");
        }else if (TextUtils.isEmpty(str_errorType)){
            App.getInstance().toast("请选择故障类型");
        }else if (TextUtils.isEmpty(str_deviceIds)){
            App.getInstance().toast("请扫描设备上的二维码获取设备信息");
        }else if (TextUtils.isEmpty(str_errorDesc)){
            App.getInstance().toast("请填写故障表现");
        }else{
            // The school name goes into both dz and unitmc, while sbdw gets the school id.
            mSubmitReq.dz = str_school;
            mSubmitReq.sjhm = str_phone;
            mSubmitReq.xqcode = str_xianQuId;
            mSubmitReq.xqmc = str_xianQu;
            mSubmitReq.sbdw = str_schoolId;
            mSubmitReq.unitmc = str_school;
            mSubmitReq.gzbx = str_errorDesc;
            mSubmitReq.gzlx = str_errorType;
            mSubmitReq.gzxh = str_errorXh;
            mSubmitReq.lxr = str_name;
            // With isWxgcs other than "1", gzzt is not set here and keeps whatever mSubmitReq
            // already held.
            if ("1".equals(infosRes.data.isWxgcs)){
                mSubmitReq.gzzt = str_errorState;
            }
            mSubmitReq.deviceids = str_deviceIds;
            // 上传图片
            if (list_picture.size() <= 1){
                // Size 1 means only the add tile, so the report is sent without an upload.
                App.getInstance().requestJsonDataGet(mSubmitReq, new submitInfosListener(), new errorListener());
            }else if (list_picture.size() > 10){
                App.getInstance().toast("最多只能选择9张图片");
            }else{
                uploadPortrait(list_picture);
            }
        }
    }

    /**
     * Treats any code containing "1" as success, storing the serial and the whole response for the
     * pickers and submit.
     */
    class getDeviceIdListener implements Response.Listener<UpLoadIdResponse>{

        @Override
        public void onResponse(UpLoadIdResponse response) {
            dismissProgressDialog();
            if (response.code.contains("1")){
                str_errorXh = response.data.gzxh;
                infosRes = response;
                // 设备状态
                if ("1".equals(infosRes.data.isWxgcs)){
                    errorStateLin.setVisibility(View.VISIBLE);
                    str_errorState = STATE_DPG;
                    mRadiogroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
                        @Override
                        public void onCheckedChanged(RadioGroup radioGroup, @IdRes int i) {
                            // 待派工
                            if (i == R.id.rb_state1){
                                str_errorState = STATE_DPG;
                            }else{//已完成
                                str_errorState = STATE_FINISH;
                            }
                        }
                    });
                }else{
                    errorStateLin.setVisibility(View.GONE);
                }
                // Preselects the first fault type and the first district, and requests that
                // district's schools as if the user had picked it.
                if (infosRes.data.gzlx.size() > 0){
                    errorType.setText(infosRes.data.gzlx.get(0).name);
                    str_errorType = infosRes.data.gzlx.get(0).dm;
                }
                if (infosRes.data.xqlist.size() > 0){
                    tv_xianqu.setText(infosRes.data.xqlist.get(0).xqmc);
                    str_xianQuId = infosRes.data.xqlist.get(0).xqid;
                    isSchoolsReq = true;
                    schoolChoiceList.clear();
                    mSchoolsReq.xqid = str_xianQuId;
                    App.getInstance().requestJsonDataGet(mSchoolsReq, new getSchoolsListener(), new errorListener());
                }

            }else{
                App.getInstance().toast(response.msg);
            }
        }
    }

    /**
     * Clears the in-flight flag before checking the code, so a refused request also re-enables the
     * school picker.
     */
    class getSchoolsListener implements Response.Listener<SchoolChoiceResponse>{

        @Override
        public void onResponse(SchoolChoiceResponse response) {
            isSchoolsReq = false;
            if (response.code.contains("1")){
                schoolChoiceList.clear();
                schoolChoiceList.addAll(response.data.xxlist);
                // A single school is auto-selected; chooseSchool then does nothing.
                if (schoolChoiceList.size() == 1){
                    str_schoolId =schoolChoiceList.get(0).xxid;
                    str_school = schoolChoiceList.get(0).xxmc;
                    tv_school.setText(str_school);
                }
            }else{
                App.getInstance().toast(response.msg);
            }
        }
    }

    class errorListener implements Response.ErrorListener{

        @Override
        public void onErrorResponse(VolleyError volleyError) {
            // Shared by all Volley requests, so any failure also clears the school-request flag,
            // closes the progress dialog and says so.
            isSchoolsReq = false;
            dismissProgressDialog();
            App.getInstance().toast("网络错误，请稍后再试！");
        }
    }

    /**
     * On success, shows the server message and closes the screen; on failure, shows the message
     * and the form stays as it was.
     */
    class submitInfosListener implements Response.Listener<UpLoadResponse>{

        @Override
        public void onResponse(UpLoadResponse response) {
            dismissProgressDialog();
            if (response.code.contains("1")){
                App.getInstance().toast(response.msg);
                finish();
            }else{
                App.getInstance().toast(response.msg);
            }
        }
    }

    @Override
    public void onBackPressed() {

        // When isShowDelete is set, the first back press only clears it and redraws the grid;
        // otherwise the screen closes.
        if (isShowDelete){
            isShowDelete = false;
            mAdapter.notifyDataSetChanged();
        }else {
            finish();
        }
    }

    /**
     * Shows a non-cancelable progress dialog and posts the photos; the report itself is sent only
     * when the upload answers with code 1.
     */
    private void uploadPortrait(List<Map<String,Object>> files){
        setProgressMessage("正在上传头像..");
        setProgressDialogCancelable(false);
        showProgressDialog(this);
        uploadPortrait(files, new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                dismissProgressDialog();
                e.printStackTrace();
                App.getInstance().toast("图片上传失败请稍后重试或重新登录再次尝试..");
            }

            @Override
            public void onResponse(String response, int id) {
                Log.i("上传附件返回数据：",response);
                dismissProgressDialog();
                JSONObject resultJson;
                try {
                    resultJson = new JSONObject(response);
                    // A missing or non-integer "code" throws JSONException and falls into the
                    // failure toast below.
                    int code = resultJson.getInt("code");
                    if (code == 1){
                        App.getInstance().toast(resultJson.getString("msg"));
                        // The dialog was dismissed above, so it is shown again for the report
                        // request; submitInfosListener closes it.
                        showProgressDialog(UpLoadActivity.this);
                        App.getInstance().requestJsonDataGet(mSubmitReq,new submitInfosListener(),new errorListener());
                    }else{
                        App.getInstance().toast(resultJson.getString("msg"));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    App.getInstance().toast("图片上传失败请稍后重试或重新登录再次尝试..");
                }
            }
        });
    }

    /**
     * Builds a multipart POST with every photo under the same field name "file", plus userid and
     * gzxh so the server can link the files to this fault serial.
     */
    public void uploadPortrait(List<Map<String,Object>> portrait , Callback<String> callback){
        PostFormBuilder mPostBuilder = OkHttpUtils.post();
        // Starts at 1 to skip the add tile, whose Integer value would fail the File cast; files no
        // longer on disk are left out.
        for (int i = 1; i < portrait.size(); i++){
            File uploadFile = (File) portrait.get(i).get("photo");
            if (uploadFile.exists()){
                mPostBuilder.addFile("file", uploadFile.getName(), uploadFile);
            }
        }
        mPostBuilder.addParams("userid",user.userid);
        mPostBuilder.addParams("gzxh",str_errorXh);
        mPostBuilder.url(ApiUrl.BaseUrl + ApiUrl.Url_uploadFile);
        mPostBuilder.build().execute(callback);
    }
}

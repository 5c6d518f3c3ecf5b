/*
 * Collects a free-text evaluation and a three-level rating for one repair record, then submits
 * them. The radio group listener keeps str_evaState in step with the checked button. Tapping the
 * right title text runs submitEva, which checks the text, fills mEvaReq from the text field, the
 * ID intent extra and the current rating, shows a progress dialog and sends the request. Either
 * listener dismisses the dialog, and only a response code of "1" closes the screen.
 */
package com.dorrevex.bbt.activity;

import android.os.Bundle;
import android.support.annotation.IdRes;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.widget.EditText;
import android.widget.RadioGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.dorrevex.bbt.App;
import com.dorrevex.bbt.R;
import com.dorrevex.bbt.base.BaseAppCompat;
import com.dorrevex.bbt.requestbean.DeviceRepairEvaRequest;
import com.dorrevex.bbt.responsebean.DeviceRepairEvaResponse;

public class DeviceRepairEva extends BaseAppCompat{

    @BindView(R.id.title)
    TextView title;
    @BindView(R.id.title_right)
    TextView title_right;
    @BindView(R.id.title_left)
    TextView title_left;

    @BindView(R.id.et_eva)
    EditText et_eva;
    @BindView(R.id.rb_group)
    RadioGroup radioGroup;
    /**
     * Intent extra key whose value is copied into mEvaReq.gzbh on every submit; if the starting
     * intent lacks it, getStringExtra returns null and gzbh is sent as null.
     */
    public static final String ID="id";
    private static final String STATE_BEST="1";
    private static final String STATE_GOOD="2";
    private static final String STATE_BAD="3";

    private DeviceRepairEvaRequest mEvaReq= new DeviceRepairEvaRequest();
    private DeviceRepairEvaResponse mEvaRes=new DeviceRepairEvaResponse();
    /**
     * Starts as STATE_BEST, so a submit without any change to the radio group sends "1".
     */
    private String str_evaState=STATE_BEST;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState, R.layout.activity_pingjia_device_error);
        title.setText("维修评价");
        title_right.setText("评价");

        radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, @IdRes int checkedId) {
                // Any other checked id, such as -1 when the group's check is cleared, leaves the
                // previous rating in place.
                switch (checkedId){
                    case R.id.rb_state1:
                        str_evaState=STATE_BEST;
                        break;
                    case R.id.rb_state2:
                        str_evaState=STATE_GOOD;
                        break;
                    case R.id.rb_state3:
                        str_evaState=STATE_BAD;
                        break;
                }
            }
        });

    }

    @OnClick(R.id.btn_back)
    public void back(){
        finish();
    }
    @OnClick(R.id.title_right)
    public void onSubmitClick(){
        submitEva();
    }


    private void submitEva(){
        // Empty text stops here with a toast and no request; whitespace-only text is not empty to
        // TextUtils.isEmpty, so it is sent.
        if(TextUtils.isEmpty(et_eva.getText().toString())){
            App.getInstance().toast("请填写评价内容");
        }else{
            mEvaReq.yj=et_eva.getText().toString();
            // The extra is read at submit time rather than in onCreate, so the value sent is
            // whatever the current intent carries.
            mEvaReq.gzbh=getIntent().getStringExtra(ID);
            mEvaReq.pjzt=str_evaState;
            showProgressDialog(this);
            App.getInstance().requestJsonDataGet(mEvaReq,new deviceRepairEvaListener(),new errorLintener());
        }
    }


    private class deviceRepairEvaListener implements Response.Listener<DeviceRepairEvaResponse> {
        @Override
        public void onResponse(DeviceRepairEvaResponse response) {
            dismissProgressDialog();
            // Putting the literal first means a null code takes the else branch instead of
            // throwing; both branches toast the server's msg, but only success finishes the
            // screen.
            if("1".equals(response.code)){
                App.getInstance().toast(response.msg);
                finish();
            }else{
                App.getInstance().toast(response.msg);
            }
        }
    }

    private class errorLintener implements Response.ErrorListener{
        @Override
        public void onErrorResponse(VolleyError error) {
            // A network error closes the dialog and says so; the screen stays open.
            dismissProgressDialog();
            App.getInstance().toast("网络错误，请稍后再试！");
        }
    }
}

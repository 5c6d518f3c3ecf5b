/*
 * Hosts four tab fragments in one container and switches between them from a RadioGroup: each
 * change hides every existing tab, then adds or shows the chosen one in a single transaction. Each
 * fragment is tagged with its radio button's view id as a string, so findFragmentByTag finds the
 * same instances again after the activity is recreated. onStart registers for push and binds the
 * logged-in username, recording success in shared preferences. onActivityResult takes ZXing scan
 * results and hands the parsed QR data to the scan fragment.
 */
package com.dorrevex.bbt;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.widget.FrameLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.google.zxing.integration.android.IntentIntegrator;
import com.google.zxing.integration.android.IntentResult;
import com.igexin.sdk.PushManager;
import com.dorrevex.bbt.base.BaseAppCompat;
import com.dorrevex.bbt.fragment.FragmentMine;
import com.dorrevex.bbt.fragment.FragmentQuestion;
import com.dorrevex.bbt.fragment.FragmentScan;
import com.dorrevex.bbt.fragment.FragmentUpLoad;
import com.dorrevex.bbt.network.BaseRequest;
import com.dorrevex.bbt.network.RequestMessage;
import com.dorrevex.bbt.responsebean.QRResponse;
import com.dorrevex.bbt.service.UserService;

import java.io.UnsupportedEncodingException;

public class MainActivity extends BaseAppCompat {

    /**
     * Last selected tab: 1 upload, 2 question, 3 scan, 4 mine; it starts at 1 to match the initial
     * upload fragment.
     */
    int state = 1;
    private RadioGroup mRadioGroup;
    //4个选项卡
    private RadioButton mRadioUpLoad;
    private RadioButton mRadioQuestion;
    private RadioButton mRadioMine;
    private RadioButton mRadioScan;
    //4个内容界面
    private Fragment mFragmentUpLoad;
    private Fragment mFragmentQuestion;
    private Fragment mFragmentMine;
    private Fragment mFragmentScan;
    private FrameLayout content;

    String TAG_BINDING = "GETUI.PUSH.BINDING";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        mRadioGroup = (RadioGroup) findViewById(R.id.radioGroup);

        mRadioUpLoad = (RadioButton) findViewById(R.id.radio1);
        mRadioQuestion = (RadioButton) findViewById(R.id.radio2);
        mRadioScan = (RadioButton) findViewById(R.id.radio3);
        mRadioMine = (RadioButton) findViewById(R.id.radio4);

        content = (FrameLayout) findViewById(R.id.content);

        //监听RadioGroup选中状态的改变事件：
        mRadioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                FragmentManager fm = getSupportFragmentManager();
                // 开启Fragment事务
                FragmentTransaction ft = fm.beginTransaction();

                // The references are looked up again on each change rather than taken from the
                // fields, since the manager may hold restored instances the fields never received.
                mFragmentUpLoad = fm.findFragmentByTag(String.valueOf(mRadioUpLoad.getId()));//按Tag查
                mFragmentQuestion=fm.findFragmentByTag(String.valueOf(mRadioQuestion.getId()));
                mFragmentScan=fm.findFragmentByTag(String.valueOf(mRadioScan.getId()));
                mFragmentMine=fm.findFragmentByTag(String.valueOf(mRadioMine.getId()));

                // 先隐藏所有已存在的Fragment,防止出现重叠现象
                if (mFragmentUpLoad != null) {
                    ft.hide(mFragmentUpLoad);
                }
                if (mFragmentQuestion != null) {
                    ft.hide(mFragmentQuestion);
                }
                if (mFragmentScan != null) {
                    ft.hide(mFragmentScan);
                }
                if (mFragmentMine != null) {
                    ft.hide(mFragmentMine);
                }

                // An id outside the four cases only hides everything, which leaves the container
                // empty after commit.
                switch (checkedId) {
                    case R.id.radio1://上传
                        state = 1;
                        // 先判断是否存在,不存在就添加
                        if (mFragmentUpLoad == null) {
                            mFragmentUpLoad = new FragmentUpLoad();
                            ft.add(R.id.content, mFragmentUpLoad,String.valueOf(mRadioUpLoad.getId()));
                        } else {
                            ft.show(mFragmentUpLoad);
                        }
                        break;
                    case R.id.radio2://问题
                        state = 2;
                        // 先判断是否存在,不存在就添加
                        if (mFragmentQuestion == null) {
                            mFragmentQuestion = new FragmentQuestion();
                            ft.add(R.id.content, mFragmentQuestion,String.valueOf(mRadioQuestion.getId()));
                        } else {
                            ft.show(mFragmentQuestion);
                        }
                        break;
                    case R.id.radio3://扫描
                        state = 3;
                        // 先判断是否存在,不存在就添加
                        if (mFragmentScan == null) {
                            mFragmentScan = new FragmentScan();
                            ft.add(R.id.content, mFragmentScan,String.valueOf(mRadioScan.getId()));
                        } else {
                            ft.show(mFragmentScan);
                        }
                        break;
                    case R.id.radio4://我的
                        state = 4;
                        // 先判断是否存在,不存在就添加
                        if (mFragmentMine == null) {
                            mFragmentMine = new FragmentMine();
                            ft.add(R.id.content, mFragmentMine,String.valueOf(mRadioMine.getId()));
                        } else {
                            ft.show(mFragmentMine);
                        }
                        break;
                }
                // Hiding and the add or show go through one transaction, so the switch happens as
                // a single step.
                ft.commit();
            }

        });

        // Runs only on a fresh start, because after recreation the FragmentManager restores the
        // tagged fragments itself. Tagging with the radio1 id means the first later switch to
        // upload finds this instance instead of adding a second one.
        if (savedInstanceState == null) {
            FragmentManager fragmentManager = getSupportFragmentManager();
            Fragment fragment = new FragmentUpLoad();
            fragmentManager.beginTransaction().replace(R.id.content, fragment,String.valueOf(mRadioUpLoad.getId())).commit();
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        //个推
        PushManager.getInstance().initialize(App.getInstance());
        PushManager.getInstance().turnOnPush(App.getInstance());
        UserService mBindingService = new UserService(this);
        final SharedPreferences preference = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
        // Sets BINDING_STATE to true in the default shared preferences once a binding response
        // completes; nothing here sets it back to false.
        BaseRequest.DefaultResponseResult mBindingResponseListener = new BaseRequest.DefaultResponseResult() {
            @Override
            public void onResponseComplete(Object tag, RequestMessage message) {
                preference.edit().putBoolean("com.dorrevex.bbt.push.key.BINDING_STATE", true).apply();//绑定成功
            }
        };
        mBindingService.setOnResponseResultListener(mBindingResponseListener);
        // Needs cached login info, because getLoginInfo().data.username is read without a null
        // check.
        mBindingService.bindingBaiduPush(TAG_BINDING, preference,App.getInstance().getLoginInfo().data.username);
    }

    private long exitTime = 0;

    /**
     * 双击退出
     */
    @Override
    public void onBackPressed() {
        // Two presses within 1500 ms exit. Example: a press at t shows the toast and sets exitTime
        // = t. A press at t + 1000 gives 1000, which is not above 1500, so super.onBackPressed
        // runs. A press at t + 2000 shows the toast again.
        if ((System.currentTimeMillis() - exitTime) > 1500) {
            App.getInstance().toast("再按一次退出应用", App.ToastType.warning);
            exitTime = System.currentTimeMillis();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // parseActivityResult returns null for results that are not from a ZXing scan, and those
        // go on to super.
        IntentResult result = IntentIntegrator.parseActivityResult(requestCode, resultCode, data);
        if (result != null) {
            if (result.getContents() == null) {
                App.getInstance().toast("扫描内容为空");
            } else {
                String getContents=null;
                try {
                    // Reinterprets the scanned text's ISO-8859-1 bytes as GB2312 to recover
                    // Chinese characters that were decoded with the wrong charset.
                    getContents=new String(result.getContents().getBytes("ISO-8859-1"),"GB2312");//解决中文乱码问题
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }
                // The content is accepted only if the letters a, b, c and d all appear somewhere
                // in it and it parses as a QRResponse.
                if(getContents.contains("a")&&getContents.contains("b")&&getContents.contains("c")&&getContents.contains("d")){
                    QRResponse qrResponse;
                    try {
                        // Content that fails to parse gets the same prompt as content missing one
                        // of the letters.
                        qrResponse = new Gson().fromJson(getContents, QRResponse.class);
                    } catch (JsonSyntaxException e) {
                        App.getInstance().toast("请扫描专属设备的二维码");
                        return;
                    }
                    ((FragmentScan)mFragmentScan).setQRresult(qrResponse);
                }else
                    App.getInstance().toast("请扫描专属设备的二维码");
            }
        } else {
            super.onActivityResult(requestCode, resultCode, data);
        }
    }
}

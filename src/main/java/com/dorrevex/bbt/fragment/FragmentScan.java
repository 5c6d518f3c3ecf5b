/*
 * Scan tab that looks up a scanned code on the server and shows the returned record. Tapping
 * title_right starts a barcode scan with IntentIntegrator, whose result goes back to the host
 * activity. setQRresult takes a decoded QRResponse, shows the host's progress dialog and sends a
 * QRResultRequest through App.requestJsonDataGet. The listener or errorListener then dismisses
 * that dialog, and on success setResult(true) swaps layout1 for layout2 and fills its text views.
 * The host must be MainActivity, since every callback casts getActivity() to it.
 */
package com.dorrevex.bbt.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.google.zxing.integration.android.IntentIntegrator;
import com.dorrevex.bbt.App;
import com.dorrevex.bbt.MainActivity;
import com.dorrevex.bbt.R;
import com.dorrevex.bbt.requestbean.QRResultRequest;
import com.dorrevex.bbt.responsebean.QRResponse;
import com.dorrevex.bbt.responsebean.QRResultResponse;

public class FragmentScan extends Fragment implements View.OnClickListener {

    /**
     * Each text view below shows one field of QRResultResponse.data behind a label prefix.
     */
    TextView mTitle;
    TextView mScan;
    TextView addtime;
    TextView adduser;
    TextView dw;
    TextView fjnum;
    TextView fjnumall;
    TextView ggxh;
    TextView name;
    TextView num;
    TextView ordernum;
    TextView price;
    TextView tmlb;
    TextView xmid;
    TextView ywjssj;
    TextView zbq;
    LinearLayout mLayout1;
    LinearLayout mLayout2;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_scan, container, false);
        mTitle = (TextView) view.findViewById(R.id.title);
        mScan = (TextView) view.findViewById(R.id.title_right);
        addtime = (TextView) view.findViewById(R.id.addtime);
        adduser = (TextView) view.findViewById(R.id.adduser);
        dw = (TextView) view.findViewById(R.id.dw);
        fjnum = (TextView) view.findViewById(R.id.fjnum);
        fjnumall = (TextView) view.findViewById(R.id.fjnumall);
        ggxh = (TextView) view.findViewById(R.id.ggxh);
        name = (TextView) view.findViewById(R.id.name);
        num = (TextView) view.findViewById(R.id.num);
        ordernum = (TextView) view.findViewById(R.id.ordernum);
        price = (TextView) view.findViewById(R.id.price);
        tmlb = (TextView) view.findViewById(R.id.tmlb);
        xmid = (TextView) view.findViewById(R.id.xmid);
        ywjssj = (TextView) view.findViewById(R.id.ywjssj);
        zbq = (TextView) view.findViewById(R.id.zbq);
        mLayout1 = (LinearLayout) view.findViewById(R.id.layout1);
        mLayout2 = (LinearLayout) view.findViewById(R.id.layout2);
        return view;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        mTitle.setText("扫一扫");
        mScan.setOnClickListener(this);
        // Starts with layout1 showing and the result layout2 hidden until a lookup succeeds.
        setResult(false);
    }

    @Override
    public void onResume() {
        super.onResume();

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.title_right:
                IntentIntegrator intentIntegrator = new IntentIntegrator(getActivity());
                // With the orientation lock off, the scan screen follows device rotation instead
                // of staying fixed.
                intentIntegrator.setOrientationLocked(false);//横屏
                intentIntegrator.initiateScan();
                break;
        }
    }

    public void setQRresult(QRResponse response) {
        QRResultRequest request = new QRResultRequest();
        // Only field a of the scan result is forwarded, as the request id.
        request.id = response.a;
        ((MainActivity) getActivity()).showProgressDialog(getActivity());
        App.getInstance().requestJsonDataGet(request, new listener(), new errorListener());

    }

    /**
     * Exactly one of the two layouts is visible at a time: true shows layout2, false shows
     * layout1.
     */
    public void setResult(boolean isTrue) {
        if (isTrue) {
            mLayout1.setVisibility(View.GONE);
            mLayout2.setVisibility(View.VISIBLE);
        } else {
            mLayout1.setVisibility(View.VISIBLE);
            mLayout2.setVisibility(View.GONE);
        }
    }

    class listener implements Response.Listener<QRResultResponse> {

        @Override
        public void onResponse(QRResultResponse response) {
            // An answer that arrives after the fragment has left its activity is dropped.
            if (getActivity() == null) {
                return;
            }
            ((MainActivity) getActivity()).dismissProgressDialog();
            // Success is any code containing "1"; otherwise the server's msg is shown and the
            // views keep their previous content.
            if (response.code.contains("1")) {
                App.getInstance().toast("查找成功");
                setResult(true);
                // addtime is shown only for a non-null, non-empty value, and adduser is hidden on
                // every success whatever the response holds.
                if (response.data.addtime != null && response.data.addtime.length() >= 1) {
                    addtime.setVisibility(View.VISIBLE);
                    addtime.setText("添加时间: " + response.data.addtime);
                } else {
                    addtime.setVisibility(View.GONE);
                }
                adduser.setVisibility(View.GONE);
                dw.setText("单位: " + response.data.dw);
                fjnum.setText("已分解数量: " + response.data.fjnum);
                fjnumall.setText("已分解数量(所有批次): " + response.data.fjnumall);
                ggxh.setText("规格及型号: " + response.data.ggxh);
                name.setText("设备名称: " + response.data.name);
                num.setText("采购数量: " + response.data.num);
                ordernum.setText("序号: " + response.data.ordernum);
                price.setText("单价: " + response.data.price);
                // The checks run in order, so the first matching digit wins. For tmlb "2" the
                // first test fails and the second sets the second label, and a value containing
                // none of 1, 2 or 3 gets the label with no text after it.
                if (response.data.tmlb.contains("1")) {
                    tmlb.setText("条码类别: " + "大");
                } else if (response.data.tmlb.contains("2")) {
                    tmlb.setText("条码类别: " + "中");
                } else if (response.data.tmlb.contains("3")) {
                    tmlb.setText("条码类别: " + "小");
                } else {
                    tmlb.setText("条码类别: " + "");
                }
                // The project line shows data.xmmc even though the view is named xmid.
                xmid.setText("所属项目: " + response.data.xmmc);

                ywjssj.setText("运行结束时间: " + response.data.ywjssj);
                zbq.setText("质保期: " + response.data.zbq + " 年");
            } else {
                App.getInstance().toast(response.msg);
            }
        }


    }

    class errorListener implements Response.ErrorListener {

        @Override
        public void onErrorResponse(VolleyError error) {
            // An answer that arrives after the fragment has left its activity is dropped.
            if (getActivity() == null) {
                return;
            }
            ((MainActivity) getActivity()).dismissProgressDialog();
            // Errors are logged under tag CH and only a generic toast is shown; the result layouts
            // are left unchanged.
            Log.d("CH", "FragmentScan==>Error");
            App.getInstance().toast("网络错误，请稍后再试！");
        }
    }
}

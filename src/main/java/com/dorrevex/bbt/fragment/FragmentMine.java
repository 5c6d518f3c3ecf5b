/*
 * Profile tab that shows the logged-in user's name, phone and unit from App's stored login info
 * and offers two actions. onCreateView only looks up the views; onActivityCreated fills them and
 * makes this fragment the click listener, so the login info must be present by then. Clicking
 * shangbao opens UpLoadActivity. Clicking tuichu_login returns to LoginActivity, finishes the
 * host, unbinds push through UserService, turns push off and overwrites the saved login info.
 */
package com.dorrevex.bbt.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.igexin.sdk.PushManager;
import com.dorrevex.bbt.App;
import com.dorrevex.bbt.R;
import com.dorrevex.bbt.activity.LoginActivity;
import com.dorrevex.bbt.activity.UpLoadActivity;
import com.dorrevex.bbt.responsebean.LoginInResponse;
import com.dorrevex.bbt.service.UserService;

public class FragmentMine extends Fragment implements View.OnClickListener {

    TextView mName;
    TextView mPhone;
    TextView mUnitname;
    TextView mShangbao;
    Button mTuichuLogin;
    TextView mTitle;
    private UserService mService;


    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_mine, container, false);
        mTitle = (TextView) view.findViewById(R.id.title);
        mTuichuLogin = (Button) view.findViewById(R.id.tuichu_login);
        mName = (TextView) view.findViewById(R.id.name);
        mPhone = (TextView) view.findViewById(R.id.phone);
        mUnitname = (TextView) view.findViewById(R.id.unitname);
        mShangbao = (TextView) view.findViewById(R.id.shangbao);

        return view;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        mTitle.setText("我的");
        mService = new UserService(getActivity());
        // res and res.data are dereferenced directly, so this assumes a login has already been
        // stored.
        LoginInResponse res = App.getInstance().getLoginInfo();
        mName.setText("姓名: " + res.data.truename);
        mPhone.setText("电话: " + res.data.phone);
        mUnitname.setText(res.data.unitpname + "   " + res.data.unitname);
        mTuichuLogin.setOnClickListener(this);
        mShangbao.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.shangbao:
                startActivity(new Intent(getActivity(), UpLoadActivity.class));
                break;
            case R.id.tuichu_login:
                startActivity(new Intent(getActivity(), LoginActivity.class));
                // finish() only asks the host to close, so getActivity() still works for the rest
                // of this call and the push and login cleanup below still runs.
                getActivity().finish();
                mService.unBindingPush("teacher.tag.network.TAG_UNBINDING");
                PushManager.getInstance().turnOffPush(App.getInstance());
                App.getInstance().toast("请重新登录");
                App.getInstance().saveLoginInfo("");
                break;

            default:
                break;
        }
    }

}

/*
 * Shows a username and password form, sends a login request and, when the response code is "1",
 * saves the response and moves on to MainActivity. onCreate prepares one LoginInRequest with
 * clienttype "3" that every attempt reuses, and starts a version check straight away. onClick
 * validates both fields before getData shows a progress dialog and sends the request. The version
 * check goes through UserService with a listener filtered by TAG_CHECK_VERSION; a non-null
 * VersionEntity opens a dialog whose download button broadcasts an AttachEntity. Back must be
 * pressed twice within 1.5 seconds to leave.
 */
package com.dorrevex.bbt.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.dorrevex.bbt.App;
import com.dorrevex.bbt.MainActivity;
import com.dorrevex.bbt.R;
import com.dorrevex.bbt.base.BaseAppCompat;
import com.dorrevex.bbt.entity.AttachEntity;
import com.dorrevex.bbt.entity.VersionEntity;
import com.dorrevex.bbt.network.BaseRequest;
import com.dorrevex.bbt.requestbean.LoginInRequest;
import com.dorrevex.bbt.responsebean.LoginInResponse;
import com.dorrevex.bbt.service.UserService;
import com.dorrevex.bbt.utils.Utils;

public class LoginActivity extends BaseAppCompat implements View.OnClickListener {

    /**
     * One request object serves every login attempt; getData overwrites its username and password
     * each time, while clienttype is set once in onCreate.
     */
    LoginInRequest mRequest;
    EditText mUserName, mPwd;
    Button mLogin;

    /**
     * The same tag goes to checkVersion and is compared in the callback, so results carrying any
     * other tag are ignored.
     */
    private final String TAG_CHECK_VERSION = "bbt.tag.network.TAG_CHECK_VERSION";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        mUserName = (EditText) findViewById(R.id.usernmae);
        mPwd = (EditText) findViewById(R.id.pwd);
        mLogin = (Button) findViewById(R.id.login);
        mLogin.setOnClickListener(this);
        mRequest = new LoginInRequest();
        mRequest.clienttype = "3";
        checkNewVersion();
    }

    public void getData() {
        App.getInstance().saveLoginInfo("");
        showProgressDialog(this);
        // onClick only calls getData once both fields are non-empty, so on that path this branch
        // always runs and fills in the credentials.
        if (!TextUtils.isEmpty(mUserName.getText().toString())) {
            mRequest.username = mUserName.getText().toString();
            mRequest.password = mPwd.getText().toString();
        }
        App.getInstance().requestJsonDataGet(mRequest, new loginListener(), new errorListener());
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.login:
                // Username is checked first, so when both fields are empty only the username
                // warning appears.
                if (mUserName.getText().toString() == null || mUserName.getText().toString().length() < 1) {
                    App.getInstance().toast("用户名不得为空！", App.ToastType.warning);
                } else if (mPwd.getText().toString() == null || mPwd.getText().toString().length() < 1) {
                    App.getInstance().toast("密码不得为空！", App.ToastType.warning);
                } else {
                    getData();
                }
                break;
            default:
                break;
        }
    }

    class loginListener implements Response.Listener<LoginInResponse> {
        @Override
        public void onResponse(LoginInResponse response) {
            dismissProgressDialog();
            // On "1" the response is saved before MainActivity starts, and finish removes the
            // login screen so back from MainActivity does not return here.
            if (response.code.equals("1")) {
                App.getInstance().toast(response.msg);
                App.getInstance().saveLoginInfo(response);
                startActivity(new Intent(LoginActivity.this, MainActivity.class));
                finish();
            } else {
                App.getInstance().toast(response.msg, App.ToastType.error);
            }
        }
    }

    class errorListener implements Response.ErrorListener {
        @Override
        public void onErrorResponse(VolleyError error) {
            dismissProgressDialog();
            App.getInstance().toast("网络错误，请稍后再试！");
        }
    }

    /**
     * Starting at 0 makes the first press always show the warning, because the current time minus
     * 0 is far above 1500.
     */
    private long exitTime = 0;

    @Override
    public void onBackPressed() {
        // Example: presses at 10000 ms and 11000 ms differ by 1000, which is not above 1500, so
        // the second press exits; presses at 10000 and 12000 differ by 2000, so the second only
        // shows the warning again and restarts the window.
        if (System.currentTimeMillis() - exitTime > 1500) {
            App.getInstance().toast("再按一次退出应用", App.ToastType.warning);
            exitTime = System.currentTimeMillis();
        } else {
            super.onBackPressed();
        }
    }

    private void checkNewVersion() {
        final UserService mService = new UserService(this);
        int currentVersionCode = Utils.getCurrentVersionCode(this);
        // The listener is attached before checkVersion runs at the end of this method, so it is
        // already in place for the reply.
        mService.setOnResponseResultListener(new BaseRequest.DefaultResponseResult<VersionEntity>() {

            @Override
            public void onResponseResult(Object tag, final VersionEntity version) {
                // Both the tag and a non-null version are required before the dialog is built; the
                // cancel button has no listener and just closes it.
                if (tag.equals(TAG_CHECK_VERSION) && version != null) {
                    AlertDialog.Builder builder = new AlertDialog.Builder(LoginActivity.this);
                    builder.setTitle(getResources().getString(R.string.checkver_find_newversion, version.versionName));
                    builder.setMessage(version.versionDesc);
                    builder.setNegativeButton("取消", null);
                    builder.setPositiveButton(R.string.download, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int i) {
                            AttachEntity attach = new AttachEntity();
                            // The current time in milliseconds serves as the id, so each tap on
                            // download produces a new id; the file name is versionName followed by
                            // ".apk".
                            attach.id = String.valueOf(System.currentTimeMillis());
                            attach.name = version.versionName.concat(".apk");
                            attach.path = version.downloadPath;
                            // This screen does not download anything itself; it only broadcasts
                            // the attachment under the custom action for a receiver registered for
                            // that action.
                            Intent downloadBroadcast = new Intent();
                            downloadBroadcast.setAction("com.dorrevex.bbt.action.ACTION_DOWNLOAD");
                            downloadBroadcast.putExtra(App.Key.KEY_DATA, attach);
                            LoginActivity.this.sendBroadcast(downloadBroadcast);
                        }
                    });
                    AlertDialog dialog = builder.create();
                    dialog.show();
                }
            }
        });
        mService.checkVersion(TAG_CHECK_VERSION, currentVersionCode);
    }

}

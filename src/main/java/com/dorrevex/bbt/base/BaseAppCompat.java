package com.dorrevex.bbt.base;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v7.app.AppCompatActivity;

import butterknife.ButterKnife;

/**
 * Base screen: sets the layout and binds the ButterKnife views, and holds one progress dialog
 * shared by the screen and the fragments it hosts.
 */
public class BaseAppCompat extends AppCompatActivity {

    private ProgressDialog mProgressDialog;
    private String mProgressMessage = "加载中...";
    private boolean mProgressCancelable = true;

    /**
     * Sets the layout and then binds the views through the screen's *_ViewBinding class, so the
     * bound fields are ready when this returns.
     */
    protected void onCreate(Bundle savedInstanceState, int layoutResID) {
        super.onCreate(savedInstanceState);
        setContentView(layoutResID);
        ButterKnife.bind(this);
    }

    /**
     * Shows the progress dialog with the current message and cancelable setting. Nothing is shown
     * for a finishing activity.
     */
    public void showProgressDialog(Context context) {
        if (context instanceof Activity && ((Activity) context).isFinishing()) {
            return;
        }
        if (mProgressDialog == null) {
            mProgressDialog = new ProgressDialog(context);
            mProgressDialog.setCanceledOnTouchOutside(false);
        }
        mProgressDialog.setMessage(mProgressMessage);
        mProgressDialog.setCancelable(mProgressCancelable);
        if (!mProgressDialog.isShowing()) {
            mProgressDialog.show();
        }
    }

    public void dismissProgressDialog() {
        if (mProgressDialog != null && mProgressDialog.isShowing()) {
            mProgressDialog.dismiss();
        }
    }

    /**
     * The message is kept for later dialogs too, until it is set again.
     */
    public void setProgressMessage(String message) {
        mProgressMessage = message;
        if (mProgressDialog != null) {
            mProgressDialog.setMessage(message);
        }
    }

    public void setProgressDialogCancelable(boolean cancelable) {
        mProgressCancelable = cancelable;
        if (mProgressDialog != null) {
            mProgressDialog.setCancelable(cancelable);
        }
    }

    /**
     * Shows the dialog on the support fragment manager, tagged with its class name.
     */
    public void showDialogFragment(DialogFragment dialog) {
        dialog.show(getSupportFragmentManager(), dialog.getClass().getSimpleName());
    }

    @Override
    protected void onDestroy() {
        dismissProgressDialog();
        super.onDestroy();
    }
}

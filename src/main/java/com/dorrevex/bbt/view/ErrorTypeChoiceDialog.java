/*
 * Shows a list of strings from the fragment's arguments in a centered dialog and reports the
 * tapped row's index to a registered listener. newInstance stores the Bundle as arguments.
 * onCreateDialog reads the title and list from it and builds the inner SelectDialog. That dialog
 * sizes its window, adds the list layout, attaches an adapter on each start and, on a click, calls
 * the listener and dismisses itself. setOnDialogCheckedListener must be called before any row is
 * tapped, since the click handler calls the listener directly.
 */
package com.dorrevex.bbt.view;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.DialogFragment;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ListView;

import com.dorrevex.bbt.R;
import com.dorrevex.bbt.adapter.ErrorTypeChoiceAdapter;

import java.util.ArrayList;

public class ErrorTypeChoiceDialog extends DialogFragment{

    private static Context mContext;
    private OnDialogCheckedListener listener;

    private ArrayList<String> typeList = new ArrayList<>();

    /**
     * Argument keys for the Bundle given to newInstance: TITLE maps to a String, DATA to an
     * ArrayList of Strings.
     */
    public static class Key{
        public  static final String TITLE= "title";
        public static final String DATA = "data";
    }

    public static ErrorTypeChoiceDialog newInstance(Context context,Bundle bundle) {
        mContext = context;
        ErrorTypeChoiceDialog f = new ErrorTypeChoiceDialog();
        f.setArguments(bundle);
        return f;
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Bundle data = getArguments();
        typeList = data.getStringArrayList(Key.DATA);
       // Both the size check in onCreate and the adapter use this same list, so row positions
       // match indexes into the DATA list.
       SelectDialog dialog = new SelectDialog(getActivity(),typeList);
        dialog.setTitle(data.getString(Key.TITLE));
        // Window features must be requested before content is added, and content is only added
        // later in SelectDialog.onCreate.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        return dialog;
    }

    public void setOnDialogCheckedListener(OnDialogCheckedListener listener)
    {
        this.listener=listener;
    }

    /**
     * Inner class so it can reach the outer fragment's list and listener. It implements the item
     * click handler itself.
     */
    private class SelectDialog extends Dialog implements AdapterView.OnItemClickListener
    {
        private ListView mListView;
        private ArrayList<String> items;
        private ErrorTypeChoiceAdapter adapter;

        public SelectDialog(Context context,ArrayList<String> items) {
            super(context);
            this.items=items;
        }

        @Override
        protected void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            // getDialog() here is the fragment's dialog, which is this SelectDialog once
            // onCreateDialog has returned it.
            Window window = getDialog().getWindow();
            View v = getLayoutInflater().inflate(R.layout.dialog_listview_layout,(ViewGroup) window.findViewById(android.R.id.content), false);
            /*自定义View，添加到dialog的windows中*/
            DisplayMetrics outMetrics=getResources().getDisplayMetrics();
            WindowManager.LayoutParams params = getDialog().getWindow().getAttributes();
            params.gravity = Gravity.CENTER;
            // The width is 90% of the screen: for example, 1080 pixels wide gives 972.
            params.width = (int) (outMetrics.widthPixels * 0.9);
            // Only lists of ten or more entries get a fixed height of 80% of the screen. Shorter
            // lists keep the window's existing height.
            if (typeList.size()>=10) {
                params.height = (int) (outMetrics.heightPixels * 0.8);
            }
            addContentView(v, params);
            setupViews();
        }

        @Override
        protected void onStart() {
            super.onStart();
            // A new adapter is built on every start, so the list view always shows the current
            // items.
            adapter = new ErrorTypeChoiceAdapter(getContext(), R.layout.item_device_type_choice, items);
            mListView.setAdapter(adapter);
        }

        private void setupViews() {
            mListView = (ListView) findViewById(R.id.selector_list);
            mListView.setOnItemClickListener(this);
        }

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // The position is the tapped row's index in the DATA list.
            listener.onChecked(position);
            dismiss();
        }
    }

    public interface OnDialogCheckedListener
    {
        /**
         * 每当成功选中选择框中的某一项时调用
         * @param position
         */
        void onChecked(int position);
    }
}

/*
 * Binds FragmentUpLoad's four annotated view fields from its root view and clears them again. The
 * constructor looks each view up by id with Utils.findRequiredViewAsType, which throws when a view
 * is missing or of the wrong type. unbind sets the fields back to null and forgets the target, so
 * a second unbind throws IllegalStateException.
 */
package com.dorrevex.bbt.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.dorrevex.bbt.R;

public class FragmentUpLoad_ViewBinding implements Unbinder {
  private FragmentUpLoad target;

  @UiThread
  public FragmentUpLoad_ViewBinding(FragmentUpLoad target, View source) {
    this.target = target;

    target.titleRight = Utils.findRequiredViewAsType(source, R.id.title_right, "field 'titleRight'", TextView.class);
    target.titleLeft = Utils.findRequiredViewAsType(source, R.id.title_left, "field 'titleLeft'", TextView.class);
    target.mListview = Utils.findRequiredViewAsType(source, R.id.error_listview, "field 'mListview'", ListView.class);
    target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.refreshLayout, "field 'refreshLayout'", RefreshLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    FragmentUpLoad target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.titleRight = null;
    target.titleLeft = null;
    target.mListview = null;
    target.refreshLayout = null;
  }
}

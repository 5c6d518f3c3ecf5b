/*
 * Connects a QuestDetailsActivity to its layout. The constructor looks up each required view by
 * id, stores it in the matching activity field, and wires taps on title_left to target.back().
 * unbind() later nulls those same fields and detaches the listener. Construction must run after
 * the activity's layout is in place, and unbind() may run only once per binding.
 */
package com.dorrevex.bbt.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dorrevex.bbt.R;
import com.dorrevex.bbt.view.MyGridView;

public class QuestDetailsActivity_ViewBinding implements Unbinder {
  /**
   * Held so unbind() clears the same activity; setting it to null there also marks this binding as
   * spent.
   */
  private QuestDetailsActivity target;

  /**
   * Keeps the title_left view after construction so unbind() can still remove its listener once
   * the activity's own field has been nulled.
   */
  private View view2131624090;

  @UiThread
  public QuestDetailsActivity_ViewBinding(QuestDetailsActivity target) {
    // Uses the window's decor view as the search root, so any view in the whole window can satisfy
    // the ids below, not only the content layout.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public QuestDetailsActivity_ViewBinding(final QuestDetailsActivity target, View source) {
    this.target = target;

    View view;
    // Each required lookup throws if the id is missing from source or the view is not of the
    // requested class. The quoted text names the field in that error.
    target.mTitle = Utils.findRequiredViewAsType(source, R.id.title, "field 'mTitle'", TextView.class);
    // Fetched untyped first so the same View can be cast into the field and also kept in
    // view2131624090 for the listener.
    view = Utils.findRequiredView(source, R.id.title_left, "field 'title_left' and method 'back'");
    target.title_left = Utils.castView(view, R.id.title_left, "field 'title_left'", TextView.class);
    view2131624090 = view;
    // The debouncing listener ignores further clicks until it re-enables itself on the main
    // thread, so a rapid double tap normally calls back() only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.back();
      }
    });
    target.title_right = Utils.findRequiredViewAsType(source, R.id.title_right, "field 'title_right'", TextView.class);
    target.tv_ywbm = Utils.findRequiredViewAsType(source, R.id.infos_ywbm, "field 'tv_ywbm'", TextView.class);
    target.tv_deviceName = Utils.findRequiredViewAsType(source, R.id.infos_name, "field 'tv_deviceName'", TextView.class);
    target.tv_desc = Utils.findRequiredViewAsType(source, R.id.infos_desc, "field 'tv_desc'", TextView.class);
    target.tv_state = Utils.findRequiredViewAsType(source, R.id.infos_state, "field 'tv_state'", TextView.class);
    target.tv_manName = Utils.findRequiredViewAsType(source, R.id.infos_man_name, "field 'tv_manName'", TextView.class);
    target.tv_manPhone = Utils.findRequiredViewAsType(source, R.id.infos_man_phone, "field 'tv_manPhone'", TextView.class);
    target.tv_wxTime = Utils.findRequiredViewAsType(source, R.id.infos_wxtime, "field 'tv_wxTime'", TextView.class);
    target.tv_eva = Utils.findRequiredViewAsType(source, R.id.infos_eva, "field 'tv_eva'", TextView.class);
    // The LinearLayout lookups work the same way, so the layout must provide each of these ids
    // with a LinearLayout (or subclass) behind it.
    target.proLin = Utils.findRequiredViewAsType(source, R.id.infos_lin, "field 'proLin'", LinearLayout.class);
    target.deviceInfoLin = Utils.findRequiredViewAsType(source, R.id.infos_deviceinfo_lin, "field 'deviceInfoLin'", LinearLayout.class);
    target.childIndoLin = Utils.findRequiredViewAsType(source, R.id.infos_child_lin, "field 'childIndoLin'", LinearLayout.class);
    target.wxsmLin = Utils.findRequiredViewAsType(source, R.id.infos_wxsm_lin, "field 'wxsmLin'", LinearLayout.class);
    target.persionLin = Utils.findRequiredViewAsType(source, R.id.infos_persion_phone_lin, "field 'persionLin'", LinearLayout.class);
    target.pdDescLin = Utils.findRequiredViewAsType(source, R.id.infos_pd_desc_lin, "field 'pdDescLin'", LinearLayout.class);
    target.pdTimeLin = Utils.findRequiredViewAsType(source, R.id.infos_wxtime_lin, "field 'pdTimeLin'", LinearLayout.class);
    target.tv_pdDesc = Utils.findRequiredViewAsType(source, R.id.infos_pd_desc, "field 'tv_pdDesc'", TextView.class);
    target.myGridView = Utils.findRequiredViewAsType(source, R.id.infos_gridview, "field 'myGridView'", MyGridView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    QuestDetailsActivity target = this.target;
    // A second call throws here because the first call cleared target. The check runs before any
    // field is touched.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTitle = null;
    target.title_left = null;
    target.title_right = null;
    target.tv_ywbm = null;
    target.tv_deviceName = null;
    target.tv_desc = null;
    target.tv_state = null;
    target.tv_manName = null;
    target.tv_manPhone = null;
    target.tv_wxTime = null;
    target.tv_eva = null;
    target.proLin = null;
    target.deviceInfoLin = null;
    target.childIndoLin = null;
    target.wxsmLin = null;
    target.persionLin = null;
    target.pdDescLin = null;
    target.pdTimeLin = null;
    target.tv_pdDesc = null;
    target.myGridView = null;

    // Removing the listener drops the anonymous class, which captures target, so this view no
    // longer keeps the activity reachable.
    view2131624090.setOnClickListener(null);
    view2131624090 = null;
  }
}

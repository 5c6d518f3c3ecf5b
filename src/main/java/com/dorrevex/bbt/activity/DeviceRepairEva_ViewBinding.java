/*
 * Connects a DeviceRepairEva activity to its layout: the constructor looks up each required view
 * by id, stores five of them in the activity's fields and attaches debounced click handlers that
 * call onSubmitClick() and back(). unbind() later clears those fields and handlers. The two
 * clickable views are held here so their listeners can be removed, and target doubles as the bound
 * flag.
 */
package com.dorrevex.bbt.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.RadioGroup;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dorrevex.bbt.R;

/**
 * Binds the rating screen's views into DeviceRepairEva fields, wires btn_back to back() and
 * title_right to onSubmitClick(). unbind() reverses every step.
 */
public class DeviceRepairEva_ViewBinding implements Unbinder {
  private DeviceRepairEva target;

  private View view2131624091;

  private View view2131624089;

  @UiThread
  public DeviceRepairEva_ViewBinding(DeviceRepairEva target) {
    // Searches the activity's whole window through its decor view, so every id in the content
    // layout can be found.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public DeviceRepairEva_ViewBinding(final DeviceRepairEva target, View source) {
    this.target = target;

    View view;
    // Each required lookup throws an exception naming the field when the id is missing or the view
    // has another type.
    target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", TextView.class);
    view = Utils.findRequiredView(source, R.id.title_right, "field 'title_right' and method 'onSubmitClick'");
    target.title_right = Utils.castView(view, R.id.title_right, "field 'title_right'", TextView.class);
    // Held so unbind() can remove this listener.
    view2131624091 = view;
    // The debouncing listener drops a click that arrives before the previous one has been handled,
    // so a quick double tap submits once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onSubmitClick();
      }
    });
    target.title_left = Utils.findRequiredViewAsType(source, R.id.title_left, "field 'title_left'", TextView.class);
    target.et_eva = Utils.findRequiredViewAsType(source, R.id.et_eva, "field 'et_eva'", EditText.class);
    target.radioGroup = Utils.findRequiredViewAsType(source, R.id.rb_group, "field 'radioGroup'", RadioGroup.class);
    // Click-only binding: btn_back gets a handler but no field on the activity.
    view = Utils.findRequiredView(source, R.id.btn_back, "method 'back'");
    view2131624089 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.back();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    DeviceRepairEva target = this.target;
    // A second call fails here, because the first call nulls target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.title = null;
    target.title_right = null;
    target.title_left = null;
    target.et_eva = null;
    target.radioGroup = null;

    // Removing the listeners stops these views from holding the activity through the anonymous
    // handlers.
    view2131624091.setOnClickListener(null);
    view2131624091 = null;
    view2131624089.setOnClickListener(null);
    view2131624089 = null;
  }
}

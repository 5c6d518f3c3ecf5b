/*
 * Connects an UpLoadActivity to its layout. The constructor resolves the required views into
 * activity fields and attaches debounced click listeners that forward taps to back, scanFromTitle,
 * chooseXianqu, chooseSchool, submitInfos, scanFromDeviceInfo and chooseErrorType. It also gathers
 * the name, phone and description EditTexts into editList. unbind() nulls every field and detaches
 * all seven listeners, and it may run only once.
 */
package com.dorrevex.bbt.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dorrevex.bbt.R;
import com.dorrevex.bbt.view.MyGridView;

import mehdi.sakout.fancybuttons.FancyButton;

public class UpLoadActivity_ViewBinding implements Unbinder {
  private UpLoadActivity target;

  /**
   * There are seven retained views, one per click binding, kept so unbind() can detach each
   * listener. device_info_desc and layout_guzhang have no activity field, so these references are
   * the only way to reach them.
   */
  private View view2131624090;

  private View view2131624091;

  private View view2131624092;

  private View view2131624093;

  private View view2131624104;

  private View view2131624099;

  private View view2131624096;

  @UiThread
  public UpLoadActivity_ViewBinding(UpLoadActivity target) {
    // Searches the window's decor view, so ids anywhere in the window are found, not only those in
    // the content layout.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public UpLoadActivity_ViewBinding(final UpLoadActivity target, View source) {
    this.target = target;

    View view;
    // Every required lookup throws if the id is absent or the view has the wrong class, so a
    // layout change that drops one of these ids fails at construction.
    target.mTitle = Utils.findRequiredViewAsType(source, R.id.title, "field 'mTitle'", TextView.class);
    view = Utils.findRequiredView(source, R.id.title_left, "field 'title_left' and method 'back'");
    target.title_left = Utils.castView(view, R.id.title_left, "field 'title_left'", TextView.class);
    view2131624090 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.back();
      }
    });
    // title_right serves as both a stored field and a click target that runs scanFromTitle().
    view = Utils.findRequiredView(source, R.id.title_right, "field 'title_right' and method 'scanFromTitle'");
    target.title_right = Utils.castView(view, R.id.title_right, "field 'title_right'", TextView.class);
    view2131624091 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.scanFromTitle();
      }
    });
    target.myGridView = Utils.findRequiredViewAsType(source, R.id.mv_upload_add_img, "field 'myGridView'", MyGridView.class);
    target.errorType = Utils.findRequiredViewAsType(source, R.id.upload_error_type, "field 'errorType'", TextView.class);
    // Bound as a TextView and used as a tap target for chooseXianqu. The cast succeeds for any
    // TextView subclass, including EditText.
    view = Utils.findRequiredView(source, R.id.et_xianqu, "field 'tv_xianqu' and method 'chooseXianqu'");
    target.tv_xianqu = Utils.castView(view, R.id.et_xianqu, "field 'tv_xianqu'", TextView.class);
    view2131624092 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.chooseXianqu();
      }
    });
    // This follows the same pattern as tv_xianqu: the et_school view is stored as a TextView and
    // taps call chooseSchool().
    view = Utils.findRequiredView(source, R.id.et_school, "field 'tv_school' and method 'chooseSchool'");
    target.tv_school = Utils.castView(view, R.id.et_school, "field 'tv_school'", TextView.class);
    view2131624093 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.chooseSchool();
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_upload_submit, "field 'submitBtn' and method 'submitInfos'");
    // The submit view must be a FancyButton in the layout, or this cast throws during
    // construction.
    target.submitBtn = Utils.castView(view, R.id.btn_upload_submit, "field 'submitBtn'", FancyButton.class);
    view2131624104 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.submitInfos();
      }
    });
    target.deviceInfoLin = Utils.findRequiredViewAsType(source, R.id.device_info_lin, "field 'deviceInfoLin'", LinearLayout.class);
    target.errorStateLin = Utils.findRequiredViewAsType(source, R.id.error_state_lin, "field 'errorStateLin'", LinearLayout.class);
    target.mRadiogroup = Utils.findRequiredViewAsType(source, R.id.upload_radiogroup, "field 'mRadiogroup'", RadioGroup.class);
    // This view is bound only for its click and has no activity field, so view2131624099 is its
    // only remaining reference.
    view = Utils.findRequiredView(source, R.id.device_info_desc, "method 'scanFromDeviceInfo'");
    view2131624099 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.scanFromDeviceInfo();
      }
    });
    view = Utils.findRequiredView(source, R.id.layout_guzhang, "method 'chooseErrorType'");
    view2131624096 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.chooseErrorType();
      }
    });
    // editList gets the three EditTexts in the fixed order name, phone, desc, so code that indexes
    // or iterates it relies on that order.
    target.editList = Utils.listOf(
        Utils.findRequiredViewAsType(source, R.id.et_name, "field 'editList'", EditText.class), 
        Utils.findRequiredViewAsType(source, R.id.et_phone, "field 'editList'", EditText.class), 
        Utils.findRequiredViewAsType(source, R.id.et_desc, "field 'editList'", EditText.class));
  }

  @Override
  @CallSuper
  public void unbind() {
    UpLoadActivity target = this.target;
    // A second unbind() throws here because target was already cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTitle = null;
    target.title_left = null;
    target.title_right = null;
    target.myGridView = null;
    target.errorType = null;
    target.tv_xianqu = null;
    target.tv_school = null;
    target.submitBtn = null;
    target.deviceInfoLin = null;
    target.errorStateLin = null;
    target.mRadiogroup = null;
    // The list is dropped as a whole rather than element by element.
    target.editList = null;

    // Each retained view loses its listener so the anonymous classes, which capture target, stop
    // keeping the activity reachable. The order of these pairs does not matter.
    view2131624090.setOnClickListener(null);
    view2131624090 = null;
    view2131624091.setOnClickListener(null);
    view2131624091 = null;
    view2131624092.setOnClickListener(null);
    view2131624092 = null;
    view2131624093.setOnClickListener(null);
    view2131624093 = null;
    view2131624104.setOnClickListener(null);
    view2131624104 = null;
    view2131624099.setOnClickListener(null);
    view2131624099 = null;
    view2131624096.setOnClickListener(null);
    view2131624096 = null;
  }
}

/*
 * Assigns TipAddressActivity's toolbar back area, title, tip text, and no and yes buttons from the
 * view tree by id, checking each view's type. unbind sets all five fields back to null. The
 * one-argument constructor uses the activity's decor view as the search root, so the content view
 * must already be set when binding.
 */
package com.sl.js.carrier;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

public class TipAddressActivity_ViewBinding implements Unbinder {
  private TipAddressActivity target;

  @UiThread
  public TipAddressActivity_ViewBinding(TipAddressActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public TipAddressActivity_ViewBinding(TipAddressActivity target, View source) {
    this.target = target;

    // A missing id or a view of another class makes the lookup throw, naming the field in the
    // message.
    target.toolbarBack = Utils.findRequiredViewAsType(source, R.id.toolbar_back, "field 'toolbarBack'", RelativeLayout.class);
    target.toolbarTitle = Utils.findRequiredViewAsType(source, R.id.toolbar_title, "field 'toolbarTitle'", TextView.class);
    target.tvShowTip = Utils.findRequiredViewAsType(source, R.id.tv_showTip, "field 'tvShowTip'", TextView.class);
    target.btCheckNo = Utils.findRequiredViewAsType(source, R.id.bt_check_no, "field 'btCheckNo'", Button.class);
    target.btCheckYes = Utils.findRequiredViewAsType(source, R.id.bt_check_yes, "field 'btCheckYes'", Button.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    TipAddressActivity target = this.target;
    // A cleared binding cannot be unbound again; a second call throws here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.toolbarBack = null;
    target.toolbarTitle = null;
    target.tvShowTip = null;
    target.btCheckNo = null;
    target.btCheckYes = null;
  }
}

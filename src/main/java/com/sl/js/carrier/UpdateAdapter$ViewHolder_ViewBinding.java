/*
 * Attaches the update row's text view to its holder and clears it on unbind. The target reference
 * is dropped on unbind, so a second call throws.
 */
package com.sl.js.carrier;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

public class UpdateAdapter$ViewHolder_ViewBinding implements Unbinder {
  private UpdateAdapter.ViewHolder target;

  @UiThread
  public UpdateAdapter$ViewHolder_ViewBinding(UpdateAdapter.ViewHolder target, View source) {
    this.target = target;

    // A row layout without this id, or with a non-TextView at it, raises an error that names the
    // field.
    target.tvItemUpdate = Utils.findRequiredViewAsType(source, R.id.tv_item_update, "field 'tvItemUpdate'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    UpdateAdapter.ViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvItemUpdate = null;
  }
}

/*
 * Looks up the update prompt's version text, content list, update button and cancel button in a
 * view tree, and assigns them to the activity's fields. Unbind clears the fields, and a second
 * unbind throws.
 */
package com.sl.js.carrier;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

public class UpdateActivity_ViewBinding implements Unbinder {
  private UpdateActivity target;

  @UiThread
  public UpdateActivity_ViewBinding(UpdateActivity target) {
    // With only the activity given, views are looked up from its window's decor view.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public UpdateActivity_ViewBinding(UpdateActivity target, View source) {
    this.target = target;

    // Each lookup must find a view of the stated type by id; the quoted field name labels the
    // error raised when it does not.
    target.tvVersion = Utils.findRequiredViewAsType(source, R.id.tv_update_version, "field 'tvVersion'", TextView.class);
    target.mListView = Utils.findRequiredViewAsType(source, R.id.tv_update_content, "field 'mListView'", ListView.class);
    target.updateButton = Utils.findRequiredViewAsType(source, R.id.bt_update, "field 'updateButton'", Button.class);
    target.bt_cancel = Utils.findRequiredViewAsType(source, R.id.bt_cancel, "field 'bt_cancel'", Button.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    UpdateActivity target = this.target;
    // Unbinding twice is rejected, because the target reference is cleared on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvVersion = null;
    target.mListView = null;
    target.updateButton = null;
    target.bt_cancel = null;
  }
}

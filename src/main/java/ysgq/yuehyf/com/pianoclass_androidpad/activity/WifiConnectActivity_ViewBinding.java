/*
 * Binds a WifiConnectActivity's views into its fields and wires four clickable views to its
 * handler methods, then undoes all of it in unbind. The constructor looks up each view in source
 * by resource id. It stores the plain views on target and keeps the four clickable views in its
 * own fields, so unbind can later detach their listeners. The target field is the only state that
 * tells whether the binding is still live: unbind clears it, and a second unbind throws
 * IllegalStateException.
 */
package ysgq.yuehyf.com.pianoclass_androidpad.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import ysgq.yuehyf.com.pianoclass_androidpad.R;
import ysgq.yuehyf.com.pianoclass_androidpad.ui.WrapRecyclerView;

public class WifiConnectActivity_ViewBinding<T extends WifiConnectActivity> implements Unbinder {
  /**
   * Non-null from construction until unbind; unbind reads it as its "still bound" flag.
   */
  protected T target;

  private View view2131296749;

  private View view2131296742;

  private View view2131296736;

  private View view2131296737;

  @UiThread
  public WifiConnectActivity_ViewBinding(final T target, View source) {
    this.target = target;

    // Reused as a scratch holder for each clickable view in turn before it is saved to its own
    // field.
    View view;
    target.tvBle = Utils.findRequiredViewAsType(source, R.id.tv_ble, "", TextView.class);
    target.rvDevice = Utils.findRequiredViewAsType(source, R.id.rv_device, "field 'rvDevice'", WrapRecyclerView.class);
    target.ivWifi = Utils.findRequiredViewAsType(source, R.id.iv_wifi, "field 'ivWifi'", ImageView.class);
    target.tvConning = Utils.findRequiredViewAsType(source, R.id.tv_conning, "field 'tvConning'", TextView.class);
    target.llNoWifi = Utils.findRequiredViewAsType(source, R.id.ll_no_wifi, "field 'llNoWifi'", LinearLayout.class);
    target.llButton = Utils.findRequiredViewAsType(source, R.id.ll_button, "field 'llButton'", LinearLayout.class);
    target.llList = Utils.findRequiredViewAsType(source, R.id.ll_list, "field 'llList'", LinearLayout.class);
    // findRequiredView throws if the id is absent from source, so a layout missing tv_serarch
    // fails here rather than at the first click.
    view = Utils.findRequiredView(source, R.id.tv_serarch, "method 'onTvSerarchClicked'");
    view2131296749 = view;
    // DebouncingOnClickListener drops taps that come in quick succession on any debounced view, so
    // a rapid double tap calls onTvSerarchClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onTvSerarchClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_disconnect, "method 'onTvDisconnectClicked'");
    view2131296742 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onTvDisconnectClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_close, "method 'onTvCloseClicked'");
    view2131296736 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onTvCloseClicked();
      }
    });
    // tv_close_1 goes to onViewClicked, a different handler from the one bound to tv_close.
    view = Utils.findRequiredView(source, R.id.tv_close_1, "method 'onViewClicked'");
    view2131296737 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    // Nulling these drops the activity's references to views of a layout that is being torn down.
    target.tvBle = null;
    target.rvDevice = null;
    target.ivWifi = null;
    target.tvConning = null;
    target.llNoWifi = null;
    target.llButton = null;
    target.llList = null;

    // Each listener is detached before the view reference is dropped, so the view no longer holds
    // the anonymous listener that captured target.
    view2131296749.setOnClickListener(null);
    view2131296749 = null;
    view2131296742.setOnClickListener(null);
    view2131296742 = null;
    view2131296736.setOnClickListener(null);
    view2131296736 = null;
    view2131296737.setOnClickListener(null);
    view2131296737 = null;

    // Cleared last, so the null check at the top of unbind rejects any later call.
    this.target = null;
  }
}

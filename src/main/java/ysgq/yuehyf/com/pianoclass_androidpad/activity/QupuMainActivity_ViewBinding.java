/*
 * Binds QupuMainActivity's views and click handlers from a source view and undoes that in unbind.
 * The constructor looks up each required view by id, fills the four bound fields and attaches
 * DebouncingOnClickListener instances that call onViewClicked, onBackClicked and onRightClicked.
 * The clicked views are kept in fields so unbind can detach their listeners. unbind may run only
 * once, since a second call finds target null and throws.
 */
package ysgq.yuehyf.com.pianoclass_androidpad.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import ysgq.yuehyf.com.pianoclass_androidpad.R;
import ysgq.yuehyf.com.pianoclass_androidpad.ui.WrapRecyclerView;

public class QupuMainActivity_ViewBinding<T extends QupuMainActivity> implements Unbinder {
  protected T target;

  /**
   * Click-target views held only so unbind can clear their listeners.
   */
  private View view2131296408;

  private View view2131296333;

  private View view2131296518;

  @UiThread
  public QupuMainActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    target.searchEtInput = Utils.findRequiredViewAsType(source, R.id.search_et_input, "field 'searchEtInput'", EditText.class);
    target.recyclelist = Utils.findRequiredViewAsType(source, R.id.recyclelist, "field 'recyclelist'", WrapRecyclerView.class);
    target.swipeList = Utils.findRequiredViewAsType(source, R.id.swipe_list, "field 'swipeList'", SwipeRefreshLayout.class);
    // clean is both a bound field and a click target, so one lookup serves both, with castView
    // checking its type.
    view = Utils.findRequiredView(source, R.id.clean, "field 'clean' and method 'onViewClicked'");
    target.clean = Utils.castView(view, R.id.clean, "field 'clean'", ImageView.class);
    view2131296408 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked();
      }
    });
    // back and iv_camre are click targets only and are not stored on target.
    view = Utils.findRequiredView(source, R.id.back, "method 'onBackClicked'");
    view2131296333 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onBackClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_camre, "method 'onRightClicked'");
    view2131296518 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onRightClicked();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second unbind fails here instead of touching cleared fields.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.searchEtInput = null;
    target.recyclelist = null;
    target.swipeList = null;
    target.clean = null;

    // Each listener captures target, so removing it drops the view's path back to the activity.
    view2131296408.setOnClickListener(null);
    view2131296408 = null;
    view2131296333.setOnClickListener(null);
    view2131296333 = null;
    view2131296518.setOnClickListener(null);
    view2131296518 = null;

    this.target = null;
  }
}

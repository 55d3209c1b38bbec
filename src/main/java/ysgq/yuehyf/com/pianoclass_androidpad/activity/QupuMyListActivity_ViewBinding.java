/*
 * Binds QupuMyListActivity's seven view fields and its back-button click from a source view, and
 * clears them in unbind.
 */
package ysgq.yuehyf.com.pianoclass_androidpad.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import ysgq.yuehyf.com.pianoclass_androidpad.R;

public class QupuMyListActivity_ViewBinding<T extends QupuMyListActivity> implements Unbinder {
  protected T target;

  /**
   * Held only so unbind can remove the back button's listener.
   */
  private View view2131296333;

  @UiThread
  public QupuMyListActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    target.ivPianoClass = Utils.findRequiredViewAsType(source, R.id.iv_piano_class, "field 'ivPianoClass'", ImageView.class);
    target.recyclelist = Utils.findRequiredViewAsType(source, R.id.recyclelist, "field 'recyclelist'", RecyclerView.class);
    target.tvName = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'tvName'", TextView.class);
    // vFg is bound as a plain View, so no type check or cast is needed.
    target.vFg = Utils.findRequiredView(source, R.id.v_fg, "field 'vFg'");
    target.rlBg = Utils.findRequiredViewAsType(source, R.id.rl_bg, "field 'rlBg'", RelativeLayout.class);
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    target.tvCount = Utils.findRequiredViewAsType(source, R.id.tv_count, "field 'tvCount'", TextView.class);
    // back is a click target only and is not stored on target.
    view = Utils.findRequiredView(source, R.id.back, "method 'onBackClicked'");
    view2131296333 = view;
    // Debouncing drops rapid repeat taps, so a double tap runs onBackClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onBackClicked();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second unbind fails here instead of touching cleared fields.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.ivPianoClass = null;
    target.recyclelist = null;
    target.tvName = null;
    target.vFg = null;
    target.rlBg = null;
    target.tvTitle = null;
    target.tvCount = null;

    // The listener captures target, so removing it drops the view's path back to the activity.
    view2131296333.setOnClickListener(null);
    view2131296333 = null;

    this.target = null;
  }
}

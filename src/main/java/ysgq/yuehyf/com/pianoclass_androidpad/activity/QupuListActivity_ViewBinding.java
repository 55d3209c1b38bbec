/*
 * Wires QupuListActivity's annotated fields and back handler to views in its inflated layout. The
 * constructor assigns seven fields and one debounced click listener. unbind clears all of them and
 * detaches the listener, and only one unbind is allowed.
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

public class QupuListActivity_ViewBinding<T extends QupuListActivity> implements Unbinder {
  protected T target;

  private View backView;

  @UiThread
  public QupuListActivity_ViewBinding(final T target, View source) {
    this.target = target;

    target.ivPianoClass = Utils.findRequiredViewAsType(source, R.id.iv_piano_class, "field 'ivPianoClass'", ImageView.class);
    target.recyclelist = Utils.findRequiredViewAsType(source, R.id.recyclelist, "field 'recyclelist'", RecyclerView.class);
    target.tvName = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'tvName'", TextView.class);
    // vFg is declared as a plain View, so no type cast is needed for it.
    target.vFg = Utils.findRequiredView(source, R.id.v_fg, "field 'vFg'");
    target.rlBg = Utils.findRequiredViewAsType(source, R.id.rl_bg, "", RelativeLayout.class);
    target.tvCount = Utils.findRequiredViewAsType(source, R.id.tv_count, "field 'tvCount'", TextView.class);
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    backView =
        Utils.findRequiredView(source, R.id.back, "method 'onBackClicked'");
    // The back view is not exposed as a field; only its click handler is bound.
    backView.setOnClickListener(new DebouncingOnClickListener() {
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
    // Guards against a second unbind, which would otherwise touch the already-cleared backView.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.ivPianoClass = null;
    target.recyclelist = null;
    target.tvName = null;
    target.vFg = null;
    target.rlBg = null;
    target.tvCount = null;
    target.tvTitle = null;

    // Removing the listener releases its captured reference to the activity.
    backView.setOnClickListener(null);
    backView = null;

    // Cleared last, so it marks this binding as finished.
    this.target = null;
  }
}

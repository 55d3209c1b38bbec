/*
 * Connects a CommentsStudentActivity to its layout. stulist is looked up and stored in the
 * activity, and the back and ok views get debounced listeners that both call onViewClicked with
 * the tapped view, which then tells them apart by id. The two clickable views are kept here so
 * unbind can detach their listeners. unbind clears the field and the listeners, and it throws if
 * called a second time.
 */
package ysgq.yuehyf.com.pianoclass_androidpad.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import ysgq.yuehyf.com.pianoclass_androidpad.R;

public class CommentsStudentActivity_ViewBinding<T extends CommentsStudentActivity> implements Unbinder {
  protected T target;

  private View view2131296333;

  private View view2131296589;

  @UiThread
  public CommentsStudentActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    target.stulist = Utils.findRequiredViewAsType(source, R.id.stulist, "field 'stulist'", RecyclerView.class);
    // back has no activity field, so this binder's field is the only reference unbind has to it.
    view = Utils.findRequiredView(source, R.id.back, "method 'onViewClicked'");
    view2131296333 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ok, "method 'onViewClicked'");
    view2131296589 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.stulist = null;

    view2131296333.setOnClickListener(null);
    view2131296333 = null;
    view2131296589.setOnClickListener(null);
    view2131296589 = null;

    this.target = null;
  }
}

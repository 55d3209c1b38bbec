/*
 * Connects UserInfoActivity's annotated fields and its back button to the inflated layout. The
 * constructor looks up each required view in the source view and assigns it straight into the
 * activity's fields. It keeps the back view so unbind can detach its listener. unbind nulls every
 * field and listener so the activity's views can be released, and it may run only once.
 */
package ysgq.yuehyf.com.pianoclass_androidpad.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import ysgq.yuehyf.com.customview.CircleImageView;
import ysgq.yuehyf.com.pianoclass_androidpad.R;

public class UserInfoActivity_ViewBinding<T extends UserInfoActivity> implements Unbinder {
  protected T target;

  private View backView;

  @UiThread
  public UserInfoActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // The description string names the field in the exception thrown when the id is missing from
    // the layout or the view has a different type.
    target.userHead = Utils.findRequiredViewAsType(source, R.id.user_head, "field 'userHead'", CircleImageView.class);
    target.userName = Utils.findRequiredViewAsType(source, R.id.user_name, "field 'userName'", TextView.class);
    target.age = Utils.findRequiredViewAsType(source, R.id.age, "field 'age'", TextView.class);
    target.flower = Utils.findRequiredViewAsType(source, R.id.flower, "field 'flower'", TextView.class);
    target.birthday = Utils.findRequiredViewAsType(source, R.id.birthday, "field 'birthday'", TextView.class);
    target.telephone = Utils.findRequiredViewAsType(source, R.id.telephone, "field 'telephone'", TextView.class);
    target.goschooltime = Utils.findRequiredViewAsType(source, R.id.goschooltime, "field 'goschooltime'", TextView.class);
    target.videolist = Utils.findRequiredViewAsType(source, R.id.videolist, "field 'videolist'", RecyclerView.class);
    target.wuchengguo = Utils.findRequiredViewAsType(source, R.id.wuchengguo, "field 'wuchengguo'", ImageView.class);
    target.usersex = Utils.findRequiredViewAsType(source, R.id.usersex, "field 'usersex'", TextView.class);
    // The back view is only needed for its click, so it is stored here rather than in a field of
    // the activity.
    view = Utils.findRequiredView(source, R.id.back, "method 'onViewClicked'");
    backView = view;
    // The debouncing listener filters rapid repeat taps, so a double tap calls onViewClicked (and
    // finish) only once.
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
    // A second call throws instead of silently passing, because target is cleared at the end of
    // the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.userHead = null;
    target.userName = null;
    target.age = null;
    target.flower = null;
    target.birthday = null;
    target.telephone = null;
    target.goschooltime = null;
    target.videolist = null;
    target.wuchengguo = null;
    target.usersex = null;

    // Removing the listener drops the anonymous class's reference to the activity before the view
    // itself is released.
    backView.setOnClickListener(null);
    backView = null;

    this.target = null;
  }
}

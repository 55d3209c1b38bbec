/*
 * Connects a ChoiceClassActivity to its layout. The constructor looks up each required view under
 * source, stores five of them in the activity's fields, and attaches debounced click listeners to
 * four views that forward to the activity's handler methods. The clickable views are also kept in
 * this object's own fields, because unbind needs them to detach the listeners after the activity's
 * fields are nulled. The constructor must run on the UI thread before the activity touches those
 * fields. unbind may be called only once, since a second call finds target null and throws.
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

public class ChoiceClassActivity_ViewBinding<T extends ChoiceClassActivity> implements Unbinder {
  protected T target;

  private View view2131296768;

  private View view2131296424;

  private View view2131296333;

  private View view2131296473;

  @UiThread
  public ChoiceClassActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws if the id is absent from source, and castView throws if the view has
    // the wrong type; the description string only feeds those error messages. This one view serves
    // as both a field and a click target.
    view = Utils.findRequiredView(source, R.id.user_img_show, "field 'userImgShow' and method 'onUserImgShowClicked'");
    target.userImgShow = Utils.castView(view, R.id.user_img_show, "field 'userImgShow'", CircleImageView.class);
    view2131296768 = view;
    // DebouncingOnClickListener ignores further taps until the current click has been handled, so
    // a fast double tap does not run onUserImgShowClicked twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onUserImgShowClicked();
      }
    });
    target.welcommword = Utils.findRequiredViewAsType(source, R.id.welcommword, "field 'welcommword'", TextView.class);
    view = Utils.findRequiredView(source, R.id.connectstatus, "field 'connectstatus' and method 'onConnectstatusClicked'");
    target.connectstatus = Utils.castView(view, R.id.connectstatus, "field 'connectstatus'", ImageView.class);
    view2131296424 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onConnectstatusClicked();
      }
    });
    target.classlist = Utils.findRequiredViewAsType(source, R.id.classlist, "field 'classlist'", RecyclerView.class);
    target.tvName = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'tvName'", TextView.class);
    // back and goclass have no field on the activity and only their listeners are bound, so the
    // fields of this binder are the only references unbind can use.
    view = Utils.findRequiredView(source, R.id.back, "method 'onBackClicked'");
    view2131296333 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onBackClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.goclass, "method 'onGoclassClicked'");
    view2131296473 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onGoclassClicked();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.userImgShow = null;
    target.welcommword = null;
    target.connectstatus = null;
    target.classlist = null;
    target.tvName = null;

    // Each listener is removed before its reference is dropped, so the views stop holding
    // anonymous listeners that capture target.
    view2131296768.setOnClickListener(null);
    view2131296768 = null;
    view2131296424.setOnClickListener(null);
    view2131296424 = null;
    view2131296333.setOnClickListener(null);
    view2131296333 = null;
    view2131296473.setOnClickListener(null);
    view2131296473 = null;

    this.target = null;
  }
}

/*
 * Binds the views of a StaffTagActivity layout to the activity's fields and sends their clicks to
 * its handlers, using ButterKnife's Utils lookups, which throw with the given description if a
 * required view is missing or has the wrong type. The constructor fills seven target fields. It
 * then keeps each of the fourteen clickable views in its own private field so that unbind can
 * later detach its listener. Each listener is a DebouncingOnClickListener that forwards to
 * onViewClicked(View), to onSwitchClicked(View), or, for back, to the no-argument onViewClicked().
 * unbind clears fields, listeners and views in one pass, and a second call throws
 * IllegalStateException.
 */
package ysgq.yuehyf.com.pianoclass_androidpad.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.serenegiant.usb.widget.UVCCameraTextureView;

import ysgq.yuehyf.com.pianoclass_androidpad.R;

/**
 * Generic in T so the binding works for any subclass of StaffTagActivity. The target's fields and
 * handlers are assigned and called directly, so they must be visible from this package.
 */
public class StaffTagActivity_ViewBinding<T extends StaffTagActivity> implements Unbinder {
  /**
   * Non-null from construction until unbind. unbind treats null as the marker that the bindings
   * are already cleared.
   */
  protected T target;

  /**
   * view2131296973 and the fields like it below each hold one clickable view, only so that unbind
   * can remove its listener. Views without a listener are kept only in the target's fields.
   */
  private View view2131296973;

  private View view2131296791;

  private View view2131296987;

  private View view2131296974;

  private View view2131296981;

  private View view2131296980;

  private View view2131296985;

  private View view2131296977;

  private View view2131296975;

  private View view2131296984;

  private View view2131296982;

  private View view2131296983;

  private View view2131296979;

  private View view2131296333;

  /**
   * Lookups run in the order written, so the first missing view throws and leaves every later
   * field and listener unset.
   */
  @UiThread
  public StaffTagActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType combines the lookup and the cast. The string only feeds the exception
    // message.
    target.pageshow = Utils.findRequiredViewAsType(source, R.id.pageshow, "field 'pageshow'", TextView.class);
    // A view that is both a field and a click target is looked up once, cast to the field's type,
    // stored for unbind and then given its listener.
    view = Utils.findRequiredView(source, R.id.upqpbt, "field 'upqpbt' and method 'onViewClicked'");
    target.upqpbt = Utils.castView(view, R.id.upqpbt, "field 'upqpbt'", Button.class);
    view2131296973 = view;
    // DebouncingOnClickListener drops further clicks until the main thread has run once after the
    // first, so a fast double tap reaches the handler only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // Many views share this one handler, and the clicked view it receives is its only clue to
        // which one fired.
        target.onViewClicked(p0);
      }
    });
    target.upqp = Utils.findRequiredViewAsType(source, R.id.upqp, "field 'upqp'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.scstartrecord, "field 'scstartrecord' and method 'onViewClicked'");
    target.scstartrecord = Utils.castView(view, R.id.scstartrecord, "field 'scstartrecord'", TextView.class);
    view2131296791 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.scstartrecord2, "field 'scstartrecord2' and method 'onViewClicked'");
    target.scstartrecord2 = Utils.castView(view, R.id.scstartrecord2, "field 'scstartrecord2'", TextView.class);
    view2131296987 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // The camera preview gets no listener, so no view field is kept for it.
    target.mUVCCameraView = Utils.findRequiredViewAsType(source, R.id.camerapreview, "field 'mUVCCameraView'", UVCCameraTextureView.class);
    // switch_qp is the one view routed to onSwitchClicked instead of onViewClicked.
    view = Utils.findRequiredView(source, R.id.switch_qp, "field 'switchQp' and method 'onSwitchClicked'");
    target.switchQp = Utils.castView(view, R.id.switch_qp, "field 'switchQp'", RelativeLayout.class);
    view2131296974 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onSwitchClicked(p0);
      }
    });
    // From here on the views are click targets only: no target field is set, and the message names
    // just the method.
    view = Utils.findRequiredView(source, R.id.delqp, "method 'onViewClicked'");
    view2131296981 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.addqp, "method 'onViewClicked'");
    view2131296980 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.startrecord, "method 'onViewClicked'");
    view2131296985 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.next, "method 'onViewClicked'");
    view2131296977 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.pre, "method 'onViewClicked'");
    view2131296975 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_clear, "method 'onViewClicked'");
    view2131296984 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_pen_eraser, "method 'onViewClicked'");
    view2131296982 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_undo, "method 'onViewClicked'");
    view2131296983 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.back1, "method 'onViewClicked'");
    view2131296979 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.back, "method 'onViewClicked'");
    view2131296333 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // back calls the no-argument onViewClicked overload, unlike back1 and the others, which
        // pass the clicked view.
        target.onViewClicked();
      }
    });
  }

  @CallSuper
  @Override
  public void unbind() {
    // Read once into a local so the null check and the clears below use the same reference.
    T target = this.target;
    // Reached on a second unbind, or on any call after this.target was nulled.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    // Clears the seven fields set in the constructor so the activity stops holding these views
    // after unbind.
    target.pageshow = null;
    target.upqpbt = null;
    target.upqp = null;
    target.scstartrecord = null;
    target.scstartrecord2 = null;
    target.mUVCCameraView = null;
    target.switchQp = null;

    // Each listener captures target, so it is removed before the view reference is dropped;
    // otherwise a view that outlives the binding could still call into the activity.
    view2131296973.setOnClickListener(null);
    view2131296973 = null;
    view2131296791.setOnClickListener(null);
    view2131296791 = null;
    view2131296987.setOnClickListener(null);
    view2131296987 = null;
    view2131296974.setOnClickListener(null);
    view2131296974 = null;
    view2131296981.setOnClickListener(null);
    view2131296981 = null;
    view2131296980.setOnClickListener(null);
    view2131296980 = null;
    view2131296985.setOnClickListener(null);
    view2131296985 = null;
    view2131296977.setOnClickListener(null);
    view2131296977 = null;
    view2131296975.setOnClickListener(null);
    view2131296975 = null;
    view2131296984.setOnClickListener(null);
    view2131296984 = null;
    view2131296982.setOnClickListener(null);
    view2131296982 = null;
    view2131296983.setOnClickListener(null);
    view2131296983 = null;
    view2131296979.setOnClickListener(null);
    view2131296979 = null;
    view2131296333.setOnClickListener(null);
    view2131296333 = null;

    // Marks the binding as cleared so that a later unbind throws.
    this.target = null;
  }
}

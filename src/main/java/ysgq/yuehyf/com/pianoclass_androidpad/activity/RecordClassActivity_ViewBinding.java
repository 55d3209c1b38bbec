/*
 * Binds the record screen's views by id and sends clicks on five of them to onViewClicked. Each
 * clickable view is kept in a field so unbind can remove its listener, and unbind also sets the
 * activity's view fields to null. Any view that is missing or of the wrong type fails the binding
 * at construction.
 */
package ysgq.yuehyf.com.pianoclass_androidpad.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.serenegiant.usb.widget.UVCCameraTextureView;

import ysgq.yuehyf.com.pianoclass_androidpad.R;
import ysgq.yuehyf.com.pianoclass_androidpad.ui.ColorArcProgressBar;

/**
 * One instance is tied to one activity; unbind makes it unusable.
 */
public class RecordClassActivity_ViewBinding<T extends RecordClassActivity> implements Unbinder {
  protected T target;

  /**
   * These fields keep the clickable views only so their click listeners can be removed in unbind.
   */
  private View view2131296519;

  private View view2131296526;

  private View view2131296532;

  private View view2131296528;

  private View view2131296531;

  @UiThread
  public RecordClassActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    target.camerapreview = Utils.findRequiredViewAsType(source, R.id.camerapreview, "field 'camerapreview'", UVCCameraTextureView.class);
    target.ivPlayStatusOut = Utils.findRequiredViewAsType(source, R.id.ivPlayStatusOut, "field 'ivPlayStatusOut'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.iv_piano_connection, "field 'ivPianoConnection' and method 'onViewClicked'");
    target.ivPianoConnection = Utils.castView(view, R.id.iv_piano_connection, "field 'ivPianoConnection'", ImageView.class);
    view2131296526 = view;
    // The debouncing listener drops extra clicks that come in quick succession, so a fast double
    // tap on a button reaches onViewClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_recoder, "field 'ivRecoder' and method 'onViewClicked'");
    target.ivRecoder = Utils.castView(view, R.id.iv_recoder, "field 'ivRecoder'", ColorArcProgressBar.class);
    view2131296528 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_close, "field 'ivClose' and method 'onViewClicked'");
    target.ivClose = Utils.castView(view, R.id.iv_close, "field 'ivClose'", ImageView.class);
    view2131296519 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_recoder_delete, "field 'ivRecoderDelete' and method 'onViewClicked'");
    target.ivRecoderDelete = Utils.castView(view, R.id.iv_recoder_delete, "field 'ivRecoderDelete'", ImageView.class);
    view2131296531 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_recoder_next, "field 'ivRecoderNext' and method 'onViewClicked'");
    target.ivRecoderNext = Utils.castView(view, R.id.iv_recoder_next, "field 'ivRecoderNext'", ImageView.class);
    view2131296532 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @CallSuper
  @Override
  public void unbind() {
    T target = this.target;
    // A second unbind throws, because target is cleared at the end of the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.camerapreview = null;
    target.ivPlayStatusOut = null;
    target.ivPianoConnection = null;
    target.ivRecoder = null;
    target.ivClose = null;
    target.ivRecoderDelete = null;
    target.ivRecoderNext = null;

    // Removing the listeners means these views no longer hold a reference to the activity after
    // unbinding.
    view2131296526.setOnClickListener(null);
    view2131296526 = null;
    view2131296528.setOnClickListener(null);
    view2131296528 = null;
    view2131296519.setOnClickListener(null);
    view2131296519 = null;
    view2131296531.setOnClickListener(null);
    view2131296531 = null;
    view2131296532.setOnClickListener(null);
    view2131296532 = null;

    this.target = null;
  }
}

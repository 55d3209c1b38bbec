/*
 * Binds CameraYLActivity's fields and back button to views found in the source layout, and undoes
 * that binding. The constructor fills mUVCCameraView and scstartrecord and sets a debounced
 * listener on R.id.back that calls onViewClicked. unbind clears those fields and the listener, and
 * may run only once.
 */
package ysgq.yuehyf.com.pianoclass_androidpad.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.serenegiant.usb.widget.UVCCameraTextureView;

import ysgq.yuehyf.com.pianoclass_androidpad.R;

public class CameraYLActivity_ViewBinding<T extends CameraYLActivity> implements Unbinder {
  protected T target;

  private View view2131296333;

  @UiThread
  public CameraYLActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // The required lookup fails if the id is missing from the layout or the view has another type.
    target.mUVCCameraView = Utils.findRequiredViewAsType(source, R.id.camerapreview, "field 'mUVCCameraView'", UVCCameraTextureView.class);
    target.scstartrecord = Utils.findRequiredViewAsType(source, R.id.scstartrecord, "field 'scstartrecord'", TextView.class);
    view = Utils.findRequiredView(source, R.id.back, "method 'onViewClicked'");
    // Kept so that unbind can remove the click listener.
    view2131296333 = view;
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
    // A second call throws, because the first call set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mUVCCameraView = null;
    target.scstartrecord = null;

    view2131296333.setOnClickListener(null);
    view2131296333 = null;

    this.target = null;
  }
}

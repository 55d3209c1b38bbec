/*
 * Copies views out of the inflated login layout into fields of a LoginActivity and routes taps on
 * three buttons to its handler methods. The constructor does all the binding at once, and unbind
 * undoes it. Only the three clickable views are kept here, because unbind needs them to detach
 * their listeners. The target reference doubles as a state flag: calling unbind a second time
 * throws.
 */
package ysgq.yuehyf.com.pianoclass_androidpad.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import ysgq.yuehyf.com.customview.CircleImageView;
import ysgq.yuehyf.com.pianoclass_androidpad.R;

public class LoginActivity_ViewBinding<T extends LoginActivity> implements Unbinder {
    /**
     * Set in the constructor and nulled at the end of unbind, so a null value means the bindings
     * are already gone.
     */
    protected T target;

    /**
     * Held only so unbind can remove the click listener it installed; the activity never receives
     * this view as a field.
     */
    private View logintypeEwmView;
    private View logintypePhonemodeView;
    private View submitView;

    @UiThread
    public LoginActivity_ViewBinding(final T target, View source) {
        this.target = target;

        // If the id is missing from the layout or has the wrong widget type, the lookup fails and
        // its error quotes the given description.
        target.loginewm = Utils.findRequiredViewAsType(source, R.id.loginewm, "field 'loginewm'", ImageView.class);
        target.erweimamode = Utils.findRequiredViewAsType(source, R.id.erweimamode, "field 'erweimamode'", FrameLayout.class);
        target.phonepwdmode = Utils.findRequiredViewAsType(source, R.id.phonepwdmode, "field 'phonepwdmode'", FrameLayout.class);
        target.userImgShow = Utils.findRequiredViewAsType(source, R.id.user_img_show, "field 'userImgShow'", CircleImageView.class);
        target.erweimalogining = Utils.findRequiredViewAsType(source, R.id.erweimalogining, "field 'erweimalogining'", FrameLayout.class);
        target.phone = Utils.findRequiredViewAsType(source, R.id.phone, "field 'phone'", EditText.class);
        target.password = Utils.findRequiredViewAsType(source, R.id.password, "field 'password'", EditText.class);
        target.logintypeEwmingMsg = Utils.findRequiredViewAsType(source, R.id.logintype_ewming_msg, "field 'logintypeEwmingMsg'", TextView.class);
        // A debounced listener, so a burst of repeated taps does not call the handler several
        // times in a row.
        logintypeEwmView = Utils.findRequiredView(source, R.id.logintype_ewm, "method 'onLogintypeEwmClicked'");
        logintypeEwmView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onLogintypeEwmClicked();
            }
        });
        logintypePhonemodeView = Utils.findRequiredView(source, R.id.logintype_phonemode, "method 'onLogintypePhonemodeClicked'");
        logintypePhonemodeView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onLogintypePhonemodeClicked();
            }
        });
        // The submit button calls the handler named onViewClicked, not a submit-specific method.
        submitView = Utils.findRequiredView(source, R.id.submit, "method 'onViewClicked'");
        submitView.setOnClickListener(new DebouncingOnClickListener() {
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
        // Guards against a double unbind, which would otherwise hit the already-nulled view fields
        // below.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.loginewm = null;
        target.erweimamode = null;
        target.phonepwdmode = null;
        target.userImgShow = null;
        target.erweimalogining = null;
        target.phone = null;
        target.password = null;
        target.logintypeEwmingMsg = null;

        // Removing the listeners releases their captured reference to the activity, so a view that
        // outlives the screen does not keep it in memory.
        logintypeEwmView.setOnClickListener(null);
        logintypeEwmView = null;
        logintypePhonemodeView.setOnClickListener(null);
        logintypePhonemodeView = null;
        submitView.setOnClickListener(null);
        submitView = null;

        // Cleared last, so the guard above only trips once every field has been reset.
        this.target = null;
    }
}

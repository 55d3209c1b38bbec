/*
 * Binds the activity's views for ButterKnife. It looks up the three grids by id and stores them in
 * the activity's fields, then attaches debounced click listeners to the back, score, document and
 * video buttons that forward to the matching handlers. unbind undoes all of this and may run only
 * once.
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

public class TeachingPlanActivity_ViewBinding<T extends TeachingPlanActivity> implements Unbinder {
    protected T target;

    /**
     * The clicked views are kept so unbind can detach each listener.
     */
    private View view2131296333;
    private View view2131296367;
    private View view2131296373;
    private View view2131296370;

    @UiThread
    public TeachingPlanActivity_ViewBinding(final T target, View source) {
        this.target = target;

        // findRequiredViewAsType throws if the id is missing or the view has another type; the
        // description string names the field in that error.
        target.listQupu = Utils.findRequiredViewAsType(source, R.id.list_qupu, "field 'listQupu'", RecyclerView.class);
        target.listWendang = Utils.findRequiredViewAsType(source, R.id.list_wendang, "field 'listWendang'", RecyclerView.class);
        target.listShipin = Utils.findRequiredViewAsType(source, R.id.list_shipin, "field 'listShipin'", RecyclerView.class);

        view2131296333 = Utils.findRequiredView(source, R.id.back, "method 'onBackClicked'");
        // DebouncingOnClickListener ignores further clicks until the current one has been handled,
        // so a double tap runs the handler once.
        view2131296333.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onBackClicked();
            }
        });
        view2131296367 = Utils.findRequiredView(source, R.id.btn_qupu, "method 'onBtnQupuClicked'");
        view2131296367.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onBtnQupuClicked();
            }
        });
        view2131296373 = Utils.findRequiredView(source, R.id.btn_wendang, "method 'onBtnWendangClicked'");
        view2131296373.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onBtnWendangClicked();
            }
        });
        view2131296370 = Utils.findRequiredView(source, R.id.btn_shipin, "method 'onBtnShipinClicked'");
        view2131296370.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onBtnShipinClicked();
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        T target = this.target;
        // target is cleared at the end, so a second unbind throws.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.listQupu = null;
        target.listWendang = null;
        target.listShipin = null;

        // Listeners are removed before the references are dropped, so the views no longer call
        // into the activity.
        view2131296333.setOnClickListener(null);
        view2131296333 = null;
        view2131296367.setOnClickListener(null);
        view2131296367 = null;
        view2131296373.setOnClickListener(null);
        view2131296373 = null;
        view2131296370.setOnClickListener(null);
        view2131296370 = null;

        this.target = null;
    }
}

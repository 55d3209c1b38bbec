// Stand-in for the CircleDialog dialogs library (com.mylhyl.circledialog): a text with a negative and a
// positive button in a support-library DialogFragment, its views built in code.
package com.mylhyl.circledialog;

import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mylhyl.circledialog.callback.ConfigDialog;
import com.mylhyl.circledialog.callback.ConfigText;
import com.mylhyl.circledialog.params.DialogParams;
import com.mylhyl.circledialog.params.TextParams;

public class CircleDialog extends DialogFragment {

    private Builder mBuilder;

    public static class Builder {
        private final DialogParams mDialogParams = new DialogParams();
        private final TextParams mTextParams = new TextParams();
        private String mNegative, mPositive;
        private View.OnClickListener mNegativeListener, mPositiveListener;
        private boolean mCancelable = true;

        public Builder configDialog(ConfigDialog config) {
            config.onConfig(mDialogParams);
            return this;
        }

        public Builder setText(String text) {
            mTextParams.text = text;
            return this;
        }

        public Builder configText(ConfigText config) {
            config.onConfig(mTextParams);
            return this;
        }

        public Builder setNegative(String text, View.OnClickListener listener) {
            mNegative = text;
            mNegativeListener = listener;
            return this;
        }

        public Builder setPositive(String text, View.OnClickListener listener) {
            mPositive = text;
            mPositiveListener = listener;
            return this;
        }

        public Builder setCancelable(boolean cancelable) {
            mCancelable = cancelable;
            return this;
        }

        public DialogFragment show(FragmentManager manager) {
            CircleDialog dialog = new CircleDialog();
            dialog.mBuilder = this;
            dialog.setCancelable(mCancelable);
            dialog.show(manager, "CircleDialog");
            return dialog;
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        LinearLayout root = new LinearLayout(getContext());
        root.setOrientation(LinearLayout.VERTICAL);
        TextView text = new TextView(getContext());
        text.setText(mBuilder.mTextParams.text);
        text.setPadding(40, 40, 40, 40);
        root.addView(text);
        LinearLayout buttons = new LinearLayout(getContext());
        buttons.addView(button(mBuilder.mNegative, mBuilder.mNegativeListener));
        buttons.addView(button(mBuilder.mPositive, mBuilder.mPositiveListener));
        root.addView(buttons);
        return root;
    }

    /** A button that closes the dialog and then calls its listener, if any. */
    private Button button(String text, View.OnClickListener listener) {
        Button button = new Button(getContext());
        button.setText(text);
        button.setLayoutParams(new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        button.setOnClickListener(v -> {
            dismiss();
            if (listener != null) {
                listener.onClick(v);
            }
        });
        return button;
    }

    @Override
    public void onStart() {
        super.onStart();
        // DialogParams.width stays 0 unless configDialog sets it, so the window then gets a width
        // of 0 pixels. The library instead starts that width at 0.9 of the screen.
        getDialog().getWindow().setLayout((int) (getResources().getDisplayMetrics().widthPixels
                * mBuilder.mDialogParams.width), ViewGroup.LayoutParams.WRAP_CONTENT);
    }
}

/*
 * Provides a modal progress dialog. ProgressDialogBuilder copies title, cancelability, cancel
 * listener and back action into a new ProgressDialog2. onCreate then picks one of two layouts and
 * shows the title. The back key only runs the configured action, and LongWaitRunnable reveals a
 * hint view in the dialog if it is still showing when run.
 */
package app.dialogs;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatDialog;

import app.util.StringUtils;

import com.jaguar.routeplanner.R;

import java.lang.ref.WeakReference;

public class ProgressDialog2 extends AppCompatDialog {
    public String title;
    public Runnable backPressedAction;
    public final boolean customAnimation;

    public ProgressDialog2(Context context) {
        super(context, 0);
        // Read from a boolean resource at construction; it selects the animated layout in
        // onCreate.
        this.customAnimation = context.getResources().getBoolean(R.bool.enable_custom_progress_animation);
    }

    @Override
    public void onBackPressed() {
        // super is not called, so back never cancels the dialog by itself; with no action set, the
        // key does nothing.
        if (this.backPressedAction != null) {
            this.backPressedAction.run();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(this.customAnimation ? R.layout.progress_dialog : R.layout.simple_progress_dialog);
        TextView textView = (TextView) findViewById(R.id.title);
        // title is read only here, so it must be set before the dialog is first shown.
        if (StringUtils.isNullOrEmpty(this.title)) {
            textView.setVisibility(View.GONE);
        } else {
            textView.setText(this.title);
        }
        View obj = findViewById(R.id.progress_indicator);
        // The simpler layout may lack an animated indicator, so the code checks for null and for
        // the drawable type before starting the frame animation.
        if (obj != null && (obj.getBackground() instanceof AnimationDrawable)) {
            ((AnimationDrawable) obj.getBackground()).start();
        }
    }

    // Reveals the "taking longer than usual" hint if the dialog is still showing
    public static class LongWaitRunnable implements Runnable {
        public final WeakReference<Dialog> dialogRef;

        public LongWaitRunnable(Dialog dialog) {
            // A weak reference lets the dialog be collected even while this runnable waits to run.
            this.dialogRef = new WeakReference<>(dialog);
        }

        @Override
        public void run() {
            Dialog dialog = this.dialogRef.get();
            if (dialog != null && dialog.isShowing()) {
                dialog.findViewById(R.id.longer_than_usual_view).setVisibility(View.VISIBLE);
            }
        }
    }

    public static class ProgressDialogBuilder {
        /**
         * Defaults to false, so a built dialog is not cancelable unless this is set.
         */
        public boolean cancelable;
        public DialogInterface.OnCancelListener cancelListener;
        public Runnable backPressedAction;
        public Context context;
        public String title;

        public ProgressDialogBuilder(Context context) {
            this.context = context;
        }

        @SuppressWarnings("WeakerAccess")
        public AppCompatDialog build() {
            AppCompatDialog dialog = new ProgressDialog2(this.context);
            ((ProgressDialog2) dialog).title = this.title;
            dialog.setCancelable(this.cancelable);
            dialog.setOnCancelListener(this.cancelListener);
            ((ProgressDialog2) dialog).backPressedAction = this.backPressedAction;
            return dialog;
        }
    }
}

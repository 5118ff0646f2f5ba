/*
 * Makes a text view visible when run; the activity argument is not stored, and a null view is
 * ignored.
 */
package app.login;

import android.view.View;
import android.widget.TextView;

import com.here.hereautomobilecompanion.ui.login.HereAccountActivity;

public class ShowViewRunnable implements Runnable {

    public final TextView textView;

    public ShowViewRunnable(HereAccountActivity activity, TextView view) {
        textView = view;
    }

    @Override
    public void run() {
        if (textView != null) {
            textView.setVisibility(View.VISIBLE);
        }
    }
}

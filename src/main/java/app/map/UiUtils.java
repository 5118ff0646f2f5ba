package app.map;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.text.Spannable;
import android.text.TextUtils;
import android.text.style.URLSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AlertDialog;

import com.google.common.base.Preconditions;
import com.google.common.util.concurrent.FutureCallback;
import com.google.common.util.concurrent.Futures;
import com.google.common.util.concurrent.ListenableFuture;
import com.here.hereautomobilecompanion.utils.URLSpanNoUnderline;
import com.here.hereautomobilecompanion.widget.CCSearchView;
import com.here.hereautomobilecompanion.widget.dialog.DialogBuilder;
import com.jaguar.routeplanner.R;

import app.place.model.BasePlace;
import app.sender.model.Place2;
import app.ui.callback.MainThreadExecutor;
import app.util.StringUtils;
import address.format.AddressFormatter;

import java.lang.ref.WeakReference;
import java.util.List;
import java.util.concurrent.Executor;

public class UiUtils {


    /**
     * Build an error dialog to inform the user an error has occurred.
     * The dismiss callback is run on the ui thread when the dialog is dismissed or cancelled.
     *
     * @param context Activity to build the dialog
     * @param title Title for dialog
     * @param description Description for dialog
     * @param buttonText Null to use default button text, or some custom string
     * @param onDismiss Callback to run on dismiss, may be null
     * @return The dialog
     */
    public static AlertDialog showErrorDialog
    (
        final Activity context,
        final CharSequence title,
        final CharSequence description,
        final CharSequence buttonText,
        final Runnable onDismiss
    )
    {
        // The view is inflated without a parent because the builder below makes it the dialog's
        // content.
        final View dialogView = context.getLayoutInflater().inflate(R.layout.error_dialog, null);
        final AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setView(dialogView);
        final AlertDialog dialog = builder.create();
        dialog.setCancelable(false);

        final TextView titleView = (TextView) dialogView.findViewById(R.id.dialog_title);
        titleView.setText(title);

        final TextView sub1View = (TextView) dialogView.findViewById(R.id.dialog_description);
        sub1View.setText(description);

        final Button dismissButton = (Button) dialogView.findViewById(R.id.dialog_dismiss);
        // A button click does not go through the cancel listener, so both paths run onDismiss on
        // their own.
        dismissButton.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(final View view)
            {
                dialog.dismiss();

                if (onDismiss != null)
                {
                    // Clicks arrive on the UI thread, so runOnUiThread runs the callback right
                    // away, after the dialog has been dismissed.
                    context.runOnUiThread(onDismiss);
                }
            }
        });

        // With null the button keeps the label from the layout.
        if (buttonText != null)
        {
            dismissButton.setText(buttonText);
        }

        // Allowing cancel on outside touch makes the dialog cancelable again, so back press and
        // outside taps both reach the cancel listener below.
        dialog.setCanceledOnTouchOutside(true);

        // Any cancel also runs onDismiss, so the caller sees one callback however the dialog
        // closes.
        dialog.setOnCancelListener(new DialogInterface.OnCancelListener()
        {
            @Override
            public void onCancel(final DialogInterface dialogInterface)
            {
                dialogInterface.dismiss();

                if (onDismiss != null)
                {
                    context.runOnUiThread(onDismiss);
                }
            }
        });

        // The dialog is not shown here; the caller must call show().
        return dialog;
    }

    /**
     * Build a dialog to inform the user they are offline
     *
     * @param context Activity to build the dialog
     * @param title Title for dialog
     * @param description Description for dialog
     * @return The dialog
     */
    public static AlertDialog showOfflineDialog(final Activity context, final CharSequence title, final CharSequence description)
    {
        // The continue label goes in as the cancel button text, with no main button text and no
        // callback.
        return showDialog(
                context,
                title,
                description,
                null,
                context.getResources().getString(R.string.offline_dialog_continue_button),
                null
        );
    }

    /**
     * Build a dialog through {@link DialogBuilder}.
     *
     * @param context Activity to build the dialog
     * @param title Title for dialog
     * @param description Description for dialog
     * @param buttonText Button text, may be null
     * @param cancelButtonText Cancel button text
     * @param onDismiss Callback, may be null
     * @return The dialog
     */
    public static AlertDialog showDialog
    (
            final Activity context,
            final CharSequence title,
            final CharSequence description,
            final CharSequence buttonText,
            final CharSequence cancelButtonText,
            final Runnable onDismiss
    )
    {
        // Every dialog built by this method goes through createOfflineDialog, whatever its
        // content; the last argument is always null.
        return DialogBuilder.createOfflineDialog(

                context,
                title,
                description,
                buttonText,
                cancelButtonText,
                onDismiss,
                null

        );
    }

    /**
     * Returns null instead of throwing for a null or empty list or an out-of-range index. For
     * example, index 3 of a 3-item list gives null. A stored null looks the same as a miss.
     */
    public static <T> T getOrNull(final List<T> list, final int index)
    {
        return list != null && !list.isEmpty() && index >= 0 && list.size() - 1 >= index ? list.get(index) : null;
    }

    /**
     * Get the name of a place
     *
     * @param context Context ref
     * @param place Place containing a name
     * @return The name of the place, if exists
     */
    public static String placeName(final Context context, final Place2 place)
    {
        // Both arguments are checked first, so a null fails here with a named message.
        Preconditions.checkNotNull(context, "context must not be null");
        Preconditions.checkNotNull(place, "place must not be null");

        // The user location and the car are named from their address city line; other types use
        // their id.
        if (place.getType() == Place2.PlaceType.USER_LOCATION || place.getType() == Place2.PlaceType.CAR)
        {
            // Get the name of position
            if (place.getLocation() != null && place.getLocation().address != null)
            {
                final String text = AddressFormatter.formatCityLineOf(place.getLocation().address);

                // An address that formats to empty text gives the unknown-location string. With no
                // address the id is returned as it is, even when null.
                if (TextUtils.isEmpty(text))
                    return context.getResources().getString(R.string.route_unknown_location);

                return text;
            }

            return place.getId();
        }
        else
        {
            final String name = place.getId();

            // A null or empty id shows the unknown-location string.
            if (StringUtils.isNullOrEmpty(name))
                return context.getResources().getString(R.string.route_unknown_location);

            return name;
        }
    }

    /**
     * Resolve the display name to use for {@link BasePlace}
     *
     * @param context Context
     * @param place Place to get name of
     * @return Resolved name
     */
    public static String locationName(final Context context, final BasePlace place)
    {
        // These follow placeName's rules: use the formatted details, or the title, which may be
        // null, when there are no details.
        if (place.isUserPicked() || place.isAutoCar())
        {
            if (place.details != null)
            {
                final String text = AddressFormatter.formatCityLineOf(place.details);

                if (TextUtils.isEmpty(text))
                    return context.getResources().getString(R.string.route_unknown_location);

                return text;
            }

            return place.title;

        }
        else
        {
            String name = place.title;

            // The title falls back to the vicinity, and then to the unknown-location string.
            if (StringUtils.isNullOrEmpty(name) &&
                !StringUtils.isNullOrEmpty(place.getVicinity2()))
            {
                name = place.getVicinity2();
            }

            if (StringUtils.isNullOrEmpty(name))
                return context.getResources().getString(R.string.route_unknown_location);

            return name;
        }
    }

    /**
     * Method to apply trim and line separation
     *
     * @param str Text
     * @return Resolved name
     */
    public static String collapseLines(final String str)
    {
        // Null passes through, so callers can pass optional text.
        if (str == null)
            return null;

        // Only the ends are trimmed and only "\n" is replaced. For example, " Main St\nLondon "
        // becomes "Main St, London"; a carriage return is kept.
        return str.trim().replace("\n", ", ");
    }

    /**
     * Sets TextView's value according to result of future.
     * Empty string is shown while future is not completed.
     *
     * @param textView TextView to set value of
     * @param future Future to wait for
     * @param collapseLines If true, text is trimmed and \n are replaced by ", "
     * @return Holder object, can be used to cancel task.
     */
    public static UiUtils.TextFutureBinding bindTextFuture(final TextView textView, final ListenableFuture<String> future,
                                                           final boolean collapseLines)
    {
        // Wrap needed parameters
        TextFutureBinding holder = new TextFutureBinding(textView);
        // The future is stored before the listener is attached, so cancel() reaches it as soon as
        // the holder is returned.
        holder.future = future;

        // Set default value to avoid showing old information (from recycled views for example)
        final TextView view = holder.viewRef.get();
        // The view is cleared now because a recycled view would show the previous binding's text
        // until this future completes.
        if (!holder.cancelled && view!= null)
        {
            view.setText(null);
        }

        // Create the callback
        final FutureCallback<String> callback = new TextSetCallback(holder, collapseLines);

        // Post result to main thread and set it
        final Executor executor = new MainThreadExecutor();
        // MainThreadExecutor posts the result to the main thread from a thread without a looper,
        // and runs it inline on a looper thread.
        Futures.addCallback(future, callback, executor);
        return holder;
    }

    /**
     * The view is held weakly, and cancelled is checked before any write, so a stale result never
     * reaches a rebound or discarded view.
     */
    public static class TextFutureBinding
    {
        /**
         * Weak reference to avoid memory leaks
         */
        public WeakReference<TextView> viewRef;

        /**
         * Future holder
         */
        public ListenableFuture<String> future;

        /**
         * True, if task has been cancelled
         */
        public boolean cancelled = false;

        public TextFutureBinding(final TextView textView)
        {
            this.viewRef = new WeakReference<TextView>(textView);
        }

        /**
         * Cancel the task
         */
        public void cancel()
        {
            // The flag is set first, because cancelling a future that has already completed has no
            // effect; only the flag stops its queued callback from writing.
            cancelled = true;

            // try to cancel
            if (future != null)
            {
                // true asks the future to interrupt a running task.
                future.cancel(true);
            }
        }
    }

    /**
     * Sets the search view as custom view of the action bar, with top and bottom margins
     *
     * @param actionBar to set
     * @param searchView to use as custom view
     */
    public static void setSearchViewMargins(final ActionBar actionBar, final CCSearchView searchView)
    {
        if (actionBar != null)
        {
            final ActionBar.LayoutParams lp = new ActionBar.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT);

            // The top-margin dimension is used for both the top and bottom margins.
            final int margin = actionBar.getThemedContext().getResources().getDimensionPixelSize(R.dimen.search_view_margin_top);

            lp.setMargins(0, margin, 0, margin);

            actionBar.setCustomView(searchView, lp);
            actionBar.setDisplayShowCustomEnabled(true);
        }
    }

    /**
     * Replace URLSpan with the given colours in the provided Span
     *
     * @param spanned the spannable object whose URLSpans will be replaced
     * @param linkColour colour to replace with
     * @param pressedLinkColor pressed colour to replace with
     * @return the same spanned object, with the new URLSpans replacing the old ones
     */
    public static Spannable replaceUrlSpans(final Spannable spanned, int linkColour, int pressedLinkColor)
    {
        for (URLSpan span : spanned.getSpans(0, spanned.length(), URLSpan.class))
        {
            // Start and end are read before removal, because they can no longer be read once the
            // span is removed.
            final int start = spanned.getSpanStart(span);
            final int end = spanned.getSpanEnd(span);

            spanned.removeSpan(span);

            // The spans are replaced in the given Spannable itself, so the returned object is the
            // input.
            spanned.setSpan(new URLSpanNoUnderline(span.getURL(), linkColour, pressedLinkColor), start, end, 0);
        }

        return spanned;
    }
}

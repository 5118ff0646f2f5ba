/*
 * Writes a future's string result into the TextView that a binding holds weakly, collapsing its
 * lines first when asked; a failed future changes nothing.
 */
package app.map;

import android.widget.TextView;

import com.google.common.util.concurrent.FutureCallback;

public class TextSetCallback implements FutureCallback<String>
{
    public final UiUtils.TextFutureBinding holder;

    public final boolean collapse;

    public TextSetCallback(final UiUtils.TextFutureBinding holder, final boolean collapse)
    {
        this.holder = holder;
        this.collapse = collapse;
    }

    @Override
    public void onSuccess(String s)
    {
        if (collapse)
        {
            s = UiUtils.collapseLines(s);
        }

        final TextView view = holder.viewRef.get();
        // Skips the write once the binding has been cancelled or the view has been garbage
        // collected.
        if (!holder.cancelled && view != null)
        {
            view.setText(s);
        }
    }

    @Override
    public void onFailure(Throwable t)
    {
        // Failures leave the text empty
    }
}

/*
 * A Dagger factory whose shared INSTANCE returns a new DialogBuilder on every get call, so no two
 * callers share a builder.
 */
package app.dialogs;

import com.here.hereautomobilecompanion.widget.dialog.DialogBuilder;

import dagger.internal.Factory;

public final class DialogBuilderFactory implements Factory<DialogBuilder> {

    public static final DialogBuilderFactory INSTANCE = new DialogBuilderFactory();

    @Override
    public DialogBuilder get() {
        return new DialogBuilder();
    }

}

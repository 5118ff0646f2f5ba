/*
 * Transform step that resets the host of the owner's fragment and passes null on, ignoring its
 * input.
 */
package app.place.overlay;

import com.google.common.base.Function;

public class HideOverlayFunction implements Function<Void, Void> {

    public final RoutesCallback owner;

    public HideOverlayFunction(RoutesCallback owner) {
        this.owner = owner;
    }

    @Override
    public Void apply(Void aVoid) {
        owner.fragment.notifyHostReset();
        return null;
    }
}

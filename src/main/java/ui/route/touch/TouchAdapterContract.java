package ui.route.touch;

/**
 * Implemented by the adapter whose items {@link ItemTouchCallback} moves and removes.
 */
public interface TouchAdapterContract {
}

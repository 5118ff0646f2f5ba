package app.tripplanner.swipe;

/** Marker for the host that handles segment moves and swipes. */
public interface SegmentMoveListener {
}

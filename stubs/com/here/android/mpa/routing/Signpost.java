// Stand-in for the map SDK's Signpost: the exit directions shown at a maneuver.
package com.here.android.mpa.routing;

import java.util.List;

public class Signpost {
    public static class LocalizedLabel {
        private final String text;

        public LocalizedLabel(String text) {
            this.text = text;
        }

        public String getText() {
            return text;
        }
    }

    private final List<LocalizedLabel> exitDirections;

    public Signpost(List<LocalizedLabel> exitDirections) {
        this.exitDirections = exitDirections;
    }

    public List<LocalizedLabel> getExitDirections() {
        return exitDirections;
    }
}

package app.core.planner;

import com.jaguar.routeplanner.R;

/**
 * Attribute index arrays the custom views read with obtainStyledAttributes. Each view reads its
 * values by index, in the order declared in res/values/attrs.xml.
 */
public final class Styleables {
    public static final int[] BalloonTextView = R.styleable.BalloonTextView;
    public static final int[] CardHeader = R.styleable.CardHeader;
    public static final int[] CatalogListItem = R.styleable.CatalogListItem;
    public static final int[] CCSearchView = R.styleable.CCSearchView;
    public static final int[] CCTextView = R.styleable.CCTextView;
    public static final int[] DiskSpaceGauge = R.styleable.DiskSpaceGauge;
    public static final int[] DotsPageIndicator = R.styleable.DotsPageIndicator;
    public static final int[] ListItem = R.styleable.ListItem;
    public static final int[] PositionButton = R.styleable.PositionButton;

    private Styleables() {
    }
}

/*
 * Mutable state for one lookup: the pending request, cleared under this object's monitor, plus a
 * label and an area.
 */
package app.location.cle;

import com.here.android.mpa.common.GeoBoundingBox;
import com.here.android.mpa.customlocation2.CLE2BoundingBoxRequest;

public class LookupState {
    public static final String logTag = "b";

    //CLE
    public CLE2BoundingBoxRequest request;

    public String label;
    public GeoBoundingBox boundingBox;

}

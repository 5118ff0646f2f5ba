// Stand-in for the map SDK's ClusterViewObject: a group of markers shown as one on the map.
package com.here.android.mpa.cluster;

import com.here.android.mpa.common.ViewObject;

public class ClusterViewObject extends ViewObject {
    public interface OnTapListener {
        boolean onTap(ClusterViewObject cluster);
    }
}

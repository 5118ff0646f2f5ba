// Stand-in for the map SDK's ImageImpl: the engine side of a Image; here it only holds the Image.
package com.nokia.maps;

import com.here.android.mpa.common.Image;

public class ImageImpl {
    private final Image api;

    public ImageImpl(Image api) {
        this.api = api;
    }

    public Image getApi() {
        return api;
    }
}

/*
 * Fetches icon bytes from native code for a given URL, icon type and size. The constructor creates
 * the native store. getIcon validates the URL and maps the type to an integer code, and finalize
 * destroys the native object when the inherited handle is nonzero.
 */
package com.nokia.maps;

import com.here.android.mpa.search.IconStore;
import com.nokia.maps.annotation.Internal;

/**
 * Icon retrieval API.
 */
@Internal
public class PlacesIconStore extends BaseNativeObject {
    private native void createNative();

    private native void destroyNative();

    private native byte[] getIconNative(String url, int iconType, int iconSize);

    public PlacesIconStore() {
        super();
        this.createNative();
    }

    @Override
    public void finalize() {
        if (nativeptr != 0) {
            this.destroyNative();
        }
    }

    /**
     * Gets an icon as a byte array for the given URL, type and size.
     */
    public byte[] getIcon(String url, IconStore.IconType iconType, int iconSize) {
        // Null or empty URLs fail here, before any native call.
        Preconditions.checkNotNull(url, "Icon URL is null");
        Preconditions.checkArgument(!url.isEmpty(), "Icon URL is invalid (empty)");

        // The default code 1 stands for BMP32. SVG becomes 0, and any other type, including null,
        // becomes 2.
        int iconTypeInt = 1;

        if (iconType == IconStore.IconType.SVG) {
            iconTypeInt = 0;
        } else if (iconType != IconStore.IconType.BMP32) {
            iconTypeInt = 2;
        }

        return getIconNative(url, iconTypeInt, iconSize);
    }
}

/*
 * Gives the injection graph a new ImageGalleryFragmentSubcomponentBuilder on each get, created as
 * an inner instance of the DaggerAppComponent passed to the constructor.
 */
package app.inject2;

import javax.inject.Provider;

public class ImageGalleryFragmentBuilderProvider implements Provider {
    public final DaggerAppComponent outer;

    public ImageGalleryFragmentBuilderProvider(DaggerAppComponent outer) {
        this.outer = outer;
    }

    @Override
    public Object get() {
        // Returns another ImageGalleryFragmentSubcomponentBuilder per invocation, always created through outer.
        return outer.new ImageGalleryFragmentSubcomponentBuilder(null);
    }
}

/*
 * Dagger factory shared as INSTANCE whose get builds a new ImageManager on every call, so nothing
 * is cached here.
 */
package app.map;

import com.here.hereautomobilecompanion.utils.ImageManager;

import dagger.internal.Factory;

/*
 * A factory for {@link ImageManager}.
 */
public final class ImageManagerFactory implements Factory<ImageManager> {
  public static final ImageManagerFactory INSTANCE = new ImageManagerFactory();

  @Override
  public ImageManager get() {
    return new ImageManager();
  }
}

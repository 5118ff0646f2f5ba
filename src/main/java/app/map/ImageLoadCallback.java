/*
 * Draws an asynchronously loaded image into an ImageView that is held only weakly, scaling it when
 * asked. On failure it applies a placeholder background instead, and in both cases it then passes
 * the outcome on to an optional delegate listener.
 */
package app.map;

import android.graphics.Bitmap;
import android.widget.ImageView;

import com.here.hereautomobilecompanion.utils.ImageManager;

import java.lang.ref.WeakReference;

/**
 * Image load listener that sets the loaded bitmap, scaled by the given factor, on a weakly referenced ImageView,
 * sets a placeholder background on error and forwards both results to an optional delegate.
 */
public class ImageLoadCallback implements ImageManager.ImageLoadListener
{

	/**
	 * Held weakly so a load still in flight does not keep the view reachable. Once the reference
	 * is cleared, both callbacks skip the view work but still reach the delegate.
	 */
	public final WeakReference viewRef;
	public final float scale;
	public final ImageManager.ImageLoadListener delegate;
	public final int placeholderResId;

	public ImageLoadCallback(ImageManager imageManager,
	                          WeakReference viewRef,
	                          final float scale,
	                          final ImageManager.ImageLoadListener delegate,
	                          final int placeholderResId)
	{
		this.viewRef = viewRef;
		this.scale = scale;
		this.delegate = delegate;
		this.placeholderResId = placeholderResId;
	}

	@Override
	public void onImageLoaded(Bitmap img, boolean isFromCache)
	{
		ImageView view = (ImageView) viewRef.get();
		if (view != null)
		{
			Bitmap scaledBMP = img;
			// Width and height are multiplied and truncated, e.g. 200x101 at 0.5 gives 100x50; a
			// scale of exactly 1 keeps the original bitmap.
			if (scale != 1)
			{
				scaledBMP = Bitmap.createScaledBitmap(img, (int) (img.getWidth() * scale),
				                                       (int) (img.getHeight() * scale), true );
			}
			view.setImageBitmap(scaledBMP);
			view.requestLayout();
		}
		if (delegate != null)
		{
			// The delegate receives the unscaled bitmap, not the one shown in the view.
			delegate.onImageLoaded(img, isFromCache);
		}
	}

	@Override
	public void onImageError(String errorMessage)
	{
		ImageView view = (ImageView) viewRef.get();
		if (view != null)
		{
			// -1 means no placeholder, so the view is left as it was on error.
			if (placeholderResId !=  -1)
			{
				view.setBackgroundResource(placeholderResId);
			}
		}
		if (delegate != null)
		{
			delegate.onImageError(errorMessage);
		}
	}
}

package app.map;

import android.graphics.Bitmap;

import com.here.android.mpa.common.GeoCoordinate;
import com.here.hereautomobilecompanion.utils.ImageManager;

import java.util.List;

/**
 * An extension of the regular ImageLoaderTask that notifies the listeners waiting for its key when the image is ready.
 */
public class ImageLoadTask extends ImageManager.ImageLoaderTask
{
	public final ImageManager manager;
	public final String key;
	public ImageLoadTask(final ImageManager manager, int w, int h,
	                     GeoCoordinate coord, String key)
	{
		// ImageLoaderTask is an inner class of ImageManager, so the super call has to be qualified
		// with the enclosing manager.
		manager.super(w, h, coord);
		this.manager = manager;
		this.key = key;
	}
	@Override
	public void onPostExecute(Bitmap bitmap)
	{
		super.onPostExecute(bitmap);
		// Taking the manager lock makes removing the waiters and the running-task entry one step
		// for other code locking the manager.
		synchronized (manager)
		{
			// notify and drop every request waiting for this key
			List<ImageManager.PendingRequest> requests = manager.pendingCallbacks.remove(key);
			if (requests != null)
			{
				for (ImageManager.PendingRequest request : requests)
				{
					ImageManager.ImageLoadListener listener = request.callback;
					if (listener != null)
					{
						if (bitmap != null)
						{
							listener.onImageLoaded(bitmap, false);
						}
						else
						{
							// A null bitmap counts as a failure, and the key is passed as the
							// error message.
							listener.onImageError(key);
						}
					}
				}
			}
			manager.pendingTasks.remove(key);
		}
	}
}

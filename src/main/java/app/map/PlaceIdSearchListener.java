package app.map;

import app.place.model.PlaceResult;

import com.google.common.util.concurrent.SettableFuture;
import com.here.android.mpa.search.ErrorCode;
import com.here.android.mpa.search.Place;
import com.here.android.mpa.search.ResultListener;

/**
 * Listener for the async search operations from the Map. The operation only creates Place results
 * from a place id search so it has no fall back on user picked place model and instead sets an
 * exception if the error code is different from NONE.
 */

public final class PlaceIdSearchListener implements ResultListener<Place>
{
	public final SettableFuture future;

	public PlaceIdSearchListener(final SettableFuture future)
	{
		this.future = future;
	}

	@Override
	public void onCompleted(Place data, ErrorCode errorCode)
	{
		// The future completes once per callback: with a PlaceResult when the code is NONE,
		// otherwise with an exception.
		if(errorCode == ErrorCode.NONE)
		{
			future.set(new PlaceResult(data));
		}
		else
		{
			// Callers see the error code only in the exception message.
			future.setException(new Exception("searchByPlaceId failed : " + errorCode));
		}
	}
}

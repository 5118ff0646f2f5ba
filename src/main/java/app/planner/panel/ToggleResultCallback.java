/*
 * Applies the stored flag through MainActivity.setExpanded only when the route result reports
 * SUCCESS; every other status leaves the expanded state as it was.
 */
package app.planner.panel;

import com.here.hereautomobilecompanion.ui.base.BaseActivity;
import com.here.hereautomobilecompanion.ui.common.MainActivity;
import com.here.hereautomobilecompanion.utils.concurrent.ActivityResultCallback;

import app.result.Result;
import app.routing.transit.RouteBase;

/**
 * Callback that applies the expanded state once the result arrives successfully.
 */
public class ToggleResultCallback extends ActivityResultCallback<RouteBase> {

	public final MainActivity mainActivity;
	public final boolean flag;

	public ToggleResultCallback(MainActivity mainActivity, BaseActivity activity, boolean flag) {
		super(activity);
		this.mainActivity = mainActivity;
		this.flag = flag;
	}

	@Override
	public void onFinish(Result<RouteBase> result, BaseActivity activity) {
		// The RouteBase value in the result is not read; only its status matters.
		if (result.status == Result.Status.SUCCESS) {
			mainActivity.setExpanded(flag);
		}
	}

}

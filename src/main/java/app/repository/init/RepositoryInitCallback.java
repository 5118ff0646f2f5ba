/*
 * Handles the connector's repository init result. On success it stores the returned
 * PlaceRepository in the Repository; otherwise it reports an ApiException. Either way it informs
 * the wrapped listener first and then completes RepositoryHolder.initResult.
 */
package app.repository.init;

import android.util.Log;

import com.google.common.base.Preconditions;
import com.here.automotive.sdk.mobile.internal.repository.Repository;

import app.result.ApiException;
import app.result.ErrorCode2;
import app.result.Listener;
import app.result.Result;
import places.category.PlaceRepository;

public final class RepositoryInitCallback implements Listener {
  public final Repository repository;
  public final Listener callback;

  @Override
  public final void onFinish(Result result) {
    PlaceRepository data = (PlaceRepository) result.data;
    Result.Status success = Result.Status.SUCCESS;
    // A SUCCESS status with null data still takes the failure path; data of another type makes the
    // cast above throw ClassCastException.
    if (result.status == success && data != null) {
      Preconditions.checkNotNull(data, "Repository has to be initialized first");
      repository.dataStore = data;
      callback.onFinish(new Result<>(success));
      RepositoryHolder.initResult.setValue(null);
    } else {
      ApiException error = result.exception;
      // Falls back to SDK_INIT_FAILED when the result carries no exception of its own.
      if (error == null) {
        error = new ApiException(ErrorCode2.SDK_INIT_FAILED, "Repository initialization failed");
      }
      callback.onFinish(new Result<>(error));
      RepositoryHolder.initResult.setFailure(error);
      Log.e(RepositoryHolder.LOG_TAG, "Repository initialization failed");
    }
  }

  public RepositoryInitCallback(Repository repository, Listener callback) {
    this.repository = repository;
    this.callback = callback;
  }
}

package app.future.util;

import com.google.common.base.Function;
import com.google.common.collect.Iterables;
import com.google.common.util.concurrent.FutureCallback;
import com.google.common.util.concurrent.Futures;
import com.google.common.util.concurrent.ListenableFuture;
import com.google.common.util.concurrent.MoreExecutors;

import app.entity.factory.EntityFactory;
import app.entity.model.Entity;
import app.entity.model.EntityReference;
import places.util.MainThreadExecutor;
import app.result.ApiException;
import app.result.Callbacks;
import app.result.ErrorCode2;
import app.result.Listener;
import app.result.MainThreadListener;
import app.result.Result;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Executor;

/**
 * Adapts Guava futures to the codebase's Listener and Result types, and turns failures into
 * ApiException results.
 */
public class FutureHelper
{
    /**
     * Handle a {@link ListenableFuture} with a regular {@link app.result.Listener} used in the codebase.
     *
     * @param future       future to observe
     * @param callback     callback
     * @param message      error message
     * @param <T>          entity type
     */
    public static <T extends Entity, R extends EntityReference<T>> void addListCallback(final ListenableFuture<List<T>> future, final Listener<List<R>> callback,
            final String message)
    {
        // Each call gets a fresh accumulator, so every loaded entity becomes a new reference.
        FutureHelper.addListCallbackWithAccumulator(future, callback, new ArrayList<R>(), message);
    }

    /**
     * Handle a {@link ListenableFuture} with a regular {@link Listener} used in the codebase.
     *
     * @param future       future to observe
     * @param callback     callback
     * @param defaultValue entity reference to fill in with the result, or null to create a new one
     * @param message      error message
     * @param <T>          entity type
     */
    public static <T extends Entity, R extends EntityReference<T>> void addCallback(final ListenableFuture<T> future, final Listener<R> callback,
            final R defaultValue, final String message)
    {
        FutureCallback<T> futureCallback = new FutureCallback<T>()
        {
            @Override
            public void onSuccess(T result)
            {
                Result.Status status = Result.Status.SUCCESS;
                // A null result still reports SUCCESS, but with no reference, and defaultValue is
                // left unchanged.
                if (result == null)
                {
                    callback.onFinish(new Result<R>(status));
                }
                else
                {
                    // A non-null defaultValue is updated in place and handed back, so holders of
                    // that reference see the new value.
                    R reference = defaultValue;
                    if (reference == null)
                    {
                        reference = EntityFactory.<R>create(result);
                    }
                    else
                    {
                        reference.value = result;
                    }
                    Result<R> callbackResult = new Result<R>(status, reference);
                    callback.onFinish(callbackResult);
                }
            }

            @Override
            public void onFailure(Throwable t)
            {
                t = Callbacks.unwrap(t);
                if (t instanceof ApiException)
                {
                    callback.onFinish(new Result<R>((ApiException)t));
                }
                else
                {
                    // Any failure that is not an ApiException becomes UNKNOWN with the caller's
                    // message, and the original throwable is kept as the cause.
                    callback.onFinish(new Result<R>(new ApiException(ErrorCode2.UNKNOWN, message, t)));
                }
            }
        };

        // MainThreadListener callbacks are posted to the main thread. Others run on the direct
        // executor: on the thread that completes the future, or right away on the caller's thread
        // if the future is already done.
        Executor executor = callback instanceof MainThreadListener ? MainThreadExecutor.mainThreadExecutor : MoreExecutors.directExecutor();
        Futures.addCallback(future, futureCallback, executor);
    }

    /**
     * Handle a {@link ListenableFuture} with a regular {@link Listener} used in the codebase.
     *
     * @param future      future to observe
     * @param callback    callback
     * @param accumulator accumulated array to be given back in the result and that will get filled in with any result that isn't in the list yet
     * @param message     error message
     * @param <T>         entity type
     * @param <R>         result type
     */
    public static <T extends Entity, R extends EntityReference<T>> void addListCallbackWithAccumulator(final ListenableFuture<List<T>> future,
            final Listener<List<R>> callback, final List<R> accumulator, final String message)
    {
        // The accumulator list is changed in place and is the same list instance given to the
        // callback.
        FutureCallback<List<T>> futureCallback = new FutureCallback<List<T>>()
        {
            @Override
            public void onSuccess(List<T> objects)
            {
                Result.Status status = Result.Status.SUCCESS;
                // A null list reports SUCCESS with no payload and leaves the accumulator
                // untouched.
                if (objects == null)
                {
                    callback.onFinish(new Result<List<R>>(status));
                }
                else
                {
                    // Each object is matched by entityId against every accumulated reference, so
                    // the cost grows with both list sizes. Existing references keep their position
                    // and new ones are appended. For example, an accumulator [A1] with objects
                    // [A2, B] ends as [A1 now holding A2, B]. A repeated id within objects reuses
                    // the reference added earlier, and the last object wins.
                    for (T object : objects)
                    {
                        // Use any previously loaded data that's cached
                        Iterable<R> filtered = Iterables.filter(accumulator, new SameIdPredicate(this, object));
                        R cachedResult = Iterables.getFirst(filtered, null);
                        if (cachedResult != null)
                        {
                            cachedResult.value = object;
                        }
                        else
                        {
                            R reference = EntityFactory.create(object);
                            accumulator.add(reference);
                        }
                    }
                    Result<List<R>> callbackResult = new Result<List<R>>(status, accumulator);
                    callback.onFinish(callbackResult);
                }
            }

            @Override
            public void onFailure(Throwable t)
            {
                t = Callbacks.unwrap(t);
                if (t instanceof ApiException)
                {
                    callback.onFinish(new Result<List<R>>((ApiException)t));
                }
                else
                {
                    callback.onFinish(new Result<List<R>>(new ApiException(ErrorCode2.UNKNOWN, message, t)));
                }
            }
        };

        Executor executor = callback instanceof MainThreadListener ? MainThreadExecutor.mainThreadExecutor : MoreExecutors.directExecutor();
        Futures.addCallback(future, futureCallback, executor);
    }

    /**
     * Convert a list containing entity references to a list containing entities, using null entities if
     * the reference didn't have a value set.
     *
     * @param direct list of entity references
     * @param <T>    entity type
     * @param <R>    reference type
     * @return unwrapped list
     */
    public static <T extends Entity, R extends EntityReference<T>> List<T> unwrapResults(List<R> direct)
    {
        // The output has the same size and order as direct, and a reference without a value
        // becomes a null entry.
        List<T> results = new ArrayList<>(direct.size());
        Iterables.addAll(results, Iterables.transform(direct, new Function<R, T>()
        {
            @Override
            public T apply(R entityReferenceEntity)
            {
                return entityReferenceEntity.value;
            }
        }));

        return results;
    }
}

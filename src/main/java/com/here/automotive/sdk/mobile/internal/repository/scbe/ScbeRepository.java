/*
 * Implements the place repository operations for cars, places and routes on top of an SCBE
 * service. Most calls wrap a service task in a FutureTask, run it on the service executor, adapt
 * it to a ListenableFuture and report the outcome to the caller's Listener from a callback on the
 * completing thread. Domain entities become SCBE objects through toScbeObject, which reuses the
 * SCBE object held by the entity's owner handler when one exists. Results come back through
 * toEntity, which fills the caller's entity or a fresh one and stores a handler on it, closing
 * that loop. finishWithResult and finishWithListResult turn completed, partial and failed
 * responses into Result values. Car synchronization reconciles local cars with cars fetched
 * through the user's participations, while places and routes use one synchronize task.
 */
package com.here.automotive.sdk.mobile.internal.repository.scbe;

import static com.google.common.base.Preconditions.checkArgument;
import static com.google.common.base.Preconditions.checkNotNull;
import static com.google.common.collect.Iterables.tryFind;

import android.util.Log;

import app.result.ApiException;
import app.result.ErrorCode2;
import app.result.Listener;
import app.result.Result;
import app.entity.model.Car;
import app.entity.model.Entity;
import app.entity.model.Observer;
import app.entity.model.PlaceEntity;
import app.entity.model.RouteEntity;
import places.category.Category2;
import places.category.PlaceRepository;
import app.repository.init.SyncResult;
import app.geo.future.FutureChains;
import app.sender.model.Place2;
import app.sender.model.PlaceModel;

import com.google.common.base.Function;
import com.google.common.base.Optional;
import com.google.common.base.Predicate;
import com.google.common.collect.Iterables;
import com.google.common.collect.Lists;
import com.google.common.collect.Sets;
import com.google.common.util.concurrent.AsyncFunction;
import com.google.common.util.concurrent.FutureCallback;
import com.google.common.util.concurrent.Futures;
import com.google.common.util.concurrent.JdkFutureAdapters;
import com.google.common.util.concurrent.ListenableFuture;
import com.google.common.util.concurrent.MoreExecutors;
import com.here.automotive.sdk.mobile.internal.repository.scbe.converter.PlaceCategoryFromScbe;
import com.here.automotive.sdk.mobile.internal.repository.scbe.converter.RouteConnectionFromScbe;
import com.here.automotive.sdk.mobile.internal.repository.scbe.converter.RouteConnectionMapper;
import com.here.automotive.sdk.mobile.internal.repository.scbe.converter.ScbeEntityMapper;
import com.here.automotive.sdk.mobile.internal.repository.scbe.converter.SenderInfoFromScbe;
import com.here.automotive.sdk.mobile.internal.repository.scbe.datamodel.RouteConnection;
import com.here.automotive.sdk.mobile.internal.repository.scbe.datamodel.ScbeRouteStatus;
import com.here.automotive.sdk.mobile.internal.repository.scbe.datamodel.SenderInfo;
import com.here.automotive.sdk.mobile.internal.repository.scbe.datamodel.myCar;
import com.here.automotive.sdk.mobile.internal.repository.scbe.datamodel.myCarPlace;
import com.here.automotive.sdk.mobile.internal.repository.scbe.datamodel.myCarRoute;
import com.here.automotive.sdk.mobile.internal.repository.scbe.handler.CarEntityHandler;
import com.here.automotive.sdk.mobile.internal.repository.scbe.handler.PlaceEntityHandler;
import com.here.automotive.sdk.mobile.internal.repository.scbe.handler.RouteEntityHandler;
import com.here.scbedroid.ScbeService;
import com.here.scbedroid.datamodel.Category;
import com.here.scbedroid.datamodel.ScbeObject;
import com.here.scbedroid.datamodel.participation;

import scbe.client.BaseResult;
import scbe.client.DeleteTask;
import scbe.client.ListResult;
import scbe.client.MultiListResult;
import scbe.client.ObjectListResult;
import scbe.client.ObjectResult;
import scbe.client.RegisterListTask;
import scbe.client.RegisterTask;
import scbe.client.Response;
import scbe.client.RetrieveAllTask;
import scbe.client.RetrieveByGroupIdTask;
import scbe.client.RetrieveByIdTask;
import scbe.client.RetrieveParticipationsTask;
import scbe.client.ScbeSyncClient;
import scbe.client.SynchronizeTask;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.FutureTask;

public class ScbeRepository implements PlaceRepository {

    public final ScbeService scbeService;
    /**
     * Read directly by the DeleteLocal*Task callables in this package; inside this class, car sync
     * reads the service's own client field instead.
     */
    public final ScbeSyncClient scbeClient;
    /**
     * Created once per repository and shared by toScbeObject and toEntity, which uses its location
     * and route connection sub-mappers.
     */
    public final ScbeEntityMapper scbeEntityMapper;

    /**
     * Both collaborators are required; a null for either makes checkNotNull throw
     * NullPointerException before any field is assigned.
     */
    public ScbeRepository(ScbeService scbeService, ScbeSyncClient scbeClient) {
        checkNotNull(scbeService, "scbeService must not be null");
        checkNotNull(scbeClient, "scbeClient must not be null");
        this.scbeService = scbeService;
        this.scbeClient = scbeClient;
        scbeEntityMapper = new ScbeEntityMapper();
    }

    /**
     * Retrieve entity (car, place or route) from service asynchronously
     */
    @Override
    public <T extends Entity> void retrieveById(Class<T> entityClass, String id, final Listener<T> listener) {
        checkNotNull(entityClass, "Class must not be null");
        checkNotNull(id, "Id must not be null");

        // toScbeClass runs on the calling thread, so an unsupported entity class throws
        // IllegalArgumentException here, before any task is queued on the service executor.
        FutureTask<ObjectResult> task = new FutureTask<>(new RetrieveByIdTask(scbeService, toScbeClass(entityClass), id, null));
        scbeService.executor.execute(task);
        // listenInPoolThread adapts the plain FutureTask by having a pool thread wait on it, so
        // the callback below fires once the task has finished on the service executor.
        ListenableFuture<ObjectResult> entity = JdkFutureAdapters.listenInPoolThread(task);
        // directExecutor runs the callback on whichever thread completes the future, so the
        // listener is always invoked off the caller's thread and should not block for long.
        Futures.addCallback(entity, new FutureCallback<ObjectResult>() {
            @Override
            public void onSuccess(ObjectResult result) {
                // Passing null as the target entity makes toEntity build a fresh Car, PlaceEntity
                // or RouteEntity from the returned SCBE object.
                finishWithResult(null, result, listener);
            }

            @Override
            public void onFailure(Throwable t) {
                // Any exception thrown by the task, including cancellation, is reported as
                // LOCAL_STORAGE_OPERATION_FAILED with the original throwable kept as the cause.
                listener.onFinish(new Result<T>(new ApiException(ErrorCode2.LOCAL_STORAGE_OPERATION_FAILED, "Operation failed", t)));
            }
        }, MoreExecutors.directExecutor());
    }

    /**
     * Retrieves all entities (cars, places or routes) from service asynchronously
     */
    @Override
    public <T extends Entity> void retrieveAll(Class<T> entityClass, final Listener<List<T>> listener) {
        checkNotNull(entityClass, "Class must not be null");

        // Same execute, adapt and callback sequence as retrieveById, but one task loads every
        // object of the mapped SCBE class.
        FutureTask<ListResult> task = new FutureTask<>(new RetrieveAllTask(scbeService, toScbeClass(entityClass), ScbeSyncClient.AccessFilter.Deleted, null));
        scbeService.executor.execute(task);
        ListenableFuture<ListResult> entityList = JdkFutureAdapters.listenInPoolThread(task);
        Futures.addCallback(entityList, new FutureCallback<ListResult>() {
            @Override
            public void onSuccess(ListResult result) {
                // An empty map means no caller entity is reused, so each returned item becomes a
                // new entity; a null result is passed on and reported by finishWithListResult as a
                // null response.
                finishWithListResult(new HashMap<String, T>(), result, (result != null) ? result.items : null, listener);
            }

            @Override
            public void onFailure(Throwable t) {
                listener.onFinish(new Result<List<T>>(new ApiException(ErrorCode2.LOCAL_STORAGE_OPERATION_FAILED, "Retrieving multiple objects failed", t)));
            }
        }, MoreExecutors.directExecutor());
    }

    /**
     * Register entity (car or place) in the service asynchronously
     */
    @Override
    public <T extends Entity> void register(final T entity, final Listener<T> listener) {
        checkNotNull(entity, "Entity must not be null");
        entity.getClass().getSimpleName();

        // The entity is converted on the calling thread, so an unsupported entity type throws
        // IllegalArgumentException before the register task is queued.
        FutureTask<ObjectResult> task = new FutureTask<>(new RegisterTask(scbeService, toScbeObject(entity), null));
        scbeService.executor.execute(task);
        ListenableFuture<ObjectResult> entityId = JdkFutureAdapters.listenInPoolThread(task);

        // With no listener the registration still runs, but its outcome, including any failure, is
        // never observed.
        if (listener != null) {
            Futures.addCallback(entityId, new FutureCallback<ObjectResult>() {
                @Override
                public void onSuccess(ObjectResult result) {
                    // Passing the original entity lets toEntity copy the server's ids and times
                    // back into the caller's object instead of creating a new one.
                    finishWithResult(entity, result, listener);
                }

                @Override
                public void onFailure(Throwable t) {
                    listener.onFinish(new Result<T>(new ApiException(ErrorCode2.LOCAL_STORAGE_OPERATION_FAILED, "Operation failed", t)));
                }
            }, MoreExecutors.directExecutor());
        }
    }

    /**
     * Register list of entities (cars or places) in the service asynchronously
     */
    @Override
    public <T extends Entity> void registerAll(List<T> entities, final Listener<List<T>> listener) {
        checkNotNull(entities, "Entities must not be null");
        // An empty list is rejected with IllegalArgumentException before any conversion or queuing
        // happens.
        checkArgument(!entities.isEmpty(), "Entities list must not be empty");

        entities.get(0).getClass().getSimpleName();

        // Keyed by each converted object's client id; if two entities produce the same client id,
        // the later one replaces the earlier and only it is refilled from the result.
        final Map<String, T> entityToScbe = new HashMap<>();

        // Source entities are cached by client id so that the results can be converted back onto them.
        List<ScbeObject> scbeObjects = Lists.newArrayList(
                Iterables.transform(entities, new Function<T, ScbeObject>() {
                    @Override
                    public ScbeObject apply(T entity) {
                        // Iterables.transform is lazy, but Lists.newArrayList consumes it at once,
                        // so this map is fully filled before the task is built and before the
                        // callback can read it.
                        ScbeObject scbeObject = toScbeObject(entity);
                        entityToScbe.put(scbeObject.clientId, entity);
                        return scbeObject;
                    }
                }));
        // The whole list is registered by a single RegisterListTask, which yields one
        // MultiListResult for all entities rather than one result per entity.
        FutureTask<MultiListResult> task = new FutureTask<>(new RegisterListTask(scbeService, scbeObjects, null));
        scbeService.executor.execute(task);
        ListenableFuture<MultiListResult> getList = JdkFutureAdapters.listenInPoolThread(task);
        Futures.addCallback(getList, new FutureCallback<MultiListResult>() {
            @Override
            public void onSuccess(MultiListResult multiListResult) {
                // Returned items are matched back to source entities through entityToScbe by
                // client id; an item whose client id was not in the map becomes a new entity.
                finishWithListResult(entityToScbe, multiListResult, (multiListResult != null) ? multiListResult.items : null, listener);
            }

            @Override
            public void onFailure(Throwable t) {
                listener.onFinish(new Result<List<T>>(new ApiException(ErrorCode2.LOCAL_STORAGE_OPERATION_FAILED, "Registering multiple objects failed", t)));
            }
        }, MoreExecutors.directExecutor());
    }

    /**
     * Update entity registered in service asynchronously
     */
    @Override
    public <T extends Entity> void update(final T entity, final Listener<T> listener) {
        checkNotNull(entity, "Entity must not be null");
        entity.getClass().getSimpleName();

        ScbeObject scbeObject = toScbeObject(entity);
        // Unlike the other operations, update hands the converted object straight to
        // scbeService.executeAsync instead of wrapping a task in a FutureTask; the returned future
        // is then adapted the same way.
        ListenableFuture<ObjectResult> update = JdkFutureAdapters.listenInPoolThread(scbeService.executeAsync(scbeObject, null));
        if (listener != null) {
            Futures.addCallback(update, new FutureCallback<ObjectResult>() {
                @Override
                public void onSuccess(ObjectResult result) {
                    finishWithResult(entity, result, listener);
                }

                @Override
                public void onFailure(Throwable t) {
                    listener.onFinish(new Result<T>(new ApiException(ErrorCode2.LOCAL_STORAGE_OPERATION_FAILED, "Operation failed", t)));
                }
            }, MoreExecutors.directExecutor());
        }
    }

    /**
     * Update multiple entities registered in service asynchronously
     */
    @Override
    public <T extends Entity> void updateAll(List<T> entities, final Listener<List<T>> listener) {
        checkNotNull(entities, "Entity must not be null");
        checkArgument(!entities.isEmpty(), "Entities list must not be empty");

        entities.get(0).getClass().getSimpleName();

        // Maps each converted object's client id to its source entity, so each result, which
        // carries the client id, is written back onto the right entity.
        final Map<String, T> entityToScbe = new HashMap<String, T>();

        List<ListenableFuture<ObjectResult>> updateList = new ArrayList<ListenableFuture<ObjectResult>>();
        for (T entity : entities) {
            ScbeObject scbeObject = toScbeObject(entity);
            entityToScbe.put(scbeObject.clientId, entity);
            // Each entity is saved by its own async call, so the updates run independently and may
            // finish in any order.
            updateList.add(JdkFutureAdapters.listenInPoolThread(scbeService.executeAsync(scbeObject, null)));
        }
        // Without a listener the updates are still started, but their results are dropped.
        if (listener != null) {
            // successfulAsList does not fail when a single update fails: a failed update shows up
            // as a null entry at its position, so the list keeps the same length and order as the
            // input.
            ListenableFuture<List<ObjectResult>> successfulUpdate = Futures.successfulAsList(updateList);
            Futures.addCallback(successfulUpdate, new FutureCallback<List<ObjectResult>>() {
                @Override
                public void onSuccess(List<ObjectResult> objectResults) {
                    // Guard for a null or empty list; failures of single updates arrive as null
                    // entries and are filtered out in the loop below.
                    if(objectResults == null || objectResults.isEmpty()) {
                        listener.onFinish(new Result<List<T>>(new ApiException(ErrorCode2.LOCAL_STORAGE_OPERATION_FAILED, "Failed to update entities, got empty result")));
                        return;
                    }
                    List<T> result = new ArrayList<T>();
                    for(ObjectResult objectResult: objectResults) {
                        // Only results with Completed status and a non-null object count; each is
                        // written onto the entity found by its client id, or into a new entity if
                        // no client id matches.
                        if(objectResult != null && objectResult.status == Response.Status2.Completed) {
                            ScbeObject scbeObject = objectResult.object;
                            if(scbeObject != null) {
                                T entity = (T) toEntity(scbeObject, entityToScbe.get(scbeObject.clientId));
                                if(entity != null) {
                                    result.add(entity);
                                }
                            }
                        }
                    }
                    // Success needs every entity back, e.g. 3 entities where one update fails give
                    // 2 converted items, so the listener gets PARTIALLY_FAILED together with those
                    // 2.
                    if (result.size() == entities.size()) {
                        listener.onFinish(new Result<List<T>>(Result.Status.SUCCESS, result));
                    } else {
                        listener.onFinish(new Result<List<T>>(new ApiException(ErrorCode2.LOCAL_STORAGE_OPERATION_PARTIALLY_FAILED, "Update failed for some objects"), result));
                    }
                }

                @Override
                public void onFailure(Throwable t) {
                    listener.onFinish(new Result<List<T>>(new ApiException(ErrorCode2.LOCAL_STORAGE_OPERATION_FAILED, "Updating multiple entities failed", t)));
                }
            }, MoreExecutors.directExecutor());
        }
    }

    /**
     * Add place to the category asynchronously
     */
    @Override
    public <T extends Entity> void addPlaceToCategory(T entity, Category2 category, Listener<T> listener) {
        checkNotNull(entity, "Entity must not be null");
        // Only HOME changes the entity, marking it favorite; with HOME the entity must be a
        // PlaceEntity, or the cast throws ClassCastException.
        if (category == Category2.HOME) {
            ((PlaceEntity) entity).favorite = true;
        }

        // The synced flag picks update for entities already known to the service and register for
        // new ones; both paths report through the same listener.
        if (entity.synced) {
            update(entity, listener);
        } else {
            register(entity, listener);
        }
    }

    /**
     * Remove place from the category asynchronously e.g. unmark place as favorite
     */
    @Override
    public <T extends Entity> void removePlaceFromCategory(T entity, Category2 category, Listener<T> listener) {
        checkNotNull(entity, "Entity must not be null");
        // Only FAVORITES clears the favorite type to NONE; other categories just save the entity
        // unchanged through update or register.
        if (category == Category2.FAVORITES) {
            ((PlaceEntity) entity).setType(Place2.FavoriteType.NONE);
        }

        if (entity.synced) {
            update(entity, listener);
        } else {
            register(entity, listener);
        }
    }

    /**
     * Remove list of places from the category asynchronously e.g. unmark place as favorite
     */
    @Override
    public <T extends Entity> void removeAllPlacesFromCategory(List<T> entities, Category2 category, Listener<List<T>> listener) {
        checkNotNull(entities, "Entities must not be null");
        checkArgument(!entities.isEmpty(), "Entities list must not be empty");

        // With FAVORITES every entity must be a PlaceEntity for the cast to succeed.
        for (T entity : entities) {
            if (category == Category2.FAVORITES) {
                ((PlaceEntity) entity).setType(Place2.FavoriteType.NONE);
            }
        }

        // All entities go through updateAll regardless of their synced flag, unlike the
        // single-entity variant, which registers unsynced entities.
        updateAll(entities, listener);
    }

    /**
     * Synchronize API entity (car, place) with other same type entities registered with the service
     */
    @Override
    public <T extends Entity> void synchronize(final Class<T> entityClass, final Listener<SyncResult> listener) {
        checkNotNull(entityClass, "Class must not be null");

        // isAssignableFrom(Car.class) is true for Car and any of its supertypes, so those requests
        // take the hand-written car reconciliation; every other class goes through toScbeClass and
        // the generic SynchronizeTask.
        if (entityClass.isAssignableFrom(Car.class)) {
            // First step of car sync: load all local myCar objects, which the later steps compare
            // against the remote cars.
            FutureTask<ListResult> retrieveTask = new FutureTask<>(new RetrieveAllTask(scbeService, myCar.class, ScbeSyncClient.AccessFilter.Deleted, null));
            scbeService.executor.execute(retrieveTask);
            ListenableFuture<ListResult> entityList = JdkFutureAdapters.listenInPoolThread(retrieveTask);

            ListenableFuture<SyncResult> onlineCars = Futures.transformAsync(entityList, new AsyncFunction<ListResult, SyncResult>() {
                @Override
                public ListenableFuture<SyncResult> apply(ListResult localResult) {
                    // A missing or non-completed local result, or one with null items, falls
                    // through to the failed future at the end of this function.
                    if (localResult != null && localResult.status == Response.Status2.Completed) {
                        final List<ScbeObject> localCars = localResult.items;
                        if (localCars != null) {
                            // Second step: fetch the user's participations; each matching
                            // participation names a group whose cars are loaded in the third step.
                            FutureTask<ListResult> participationsTask = new FutureTask<>(new RetrieveParticipationsTask(scbeService, ScbeSyncClient.AccessFilter.ParticipationByUserId, null, null));
                            scbeService.executor.execute(participationsTask);
                            ListenableFuture<ListResult> getApps = JdkFutureAdapters.listenInPoolThread(participationsTask);
                            ListenableFuture<List<ScbeObject>> getAllCars = Futures.transformAsync(getApps, new AsyncFunction<ListResult, List<ScbeObject>>() {
                                @Override
                                public ListenableFuture<List<ScbeObject>> apply(ListResult result) {
                                    if (result != null && result.status == Response.Status2.Completed) {
                                        List<ListenableFuture<ListResult>> retrieveCarsResults = new ArrayList<>();
                                        for (Object item : result.items) {
                                            participation info = (participation) item;
                                            // Only participations for two fixed application ids
                                            // are followed. If none match, no group retrievals are
                                            // queued, the remote car list ends up empty, and every
                                            // local car then counts as no longer registered and is
                                            // deleted.
                                            if ("APP_ID_PLACEHOLDER_1".equals(info.application)
                                                    || "APP_ID_PLACEHOLDER_2".equals(info.application)) {
                                                String groupId = info.groupId;
                                                // One RetrieveByGroupIdTask per matching
                                                // participation, all queued at once on the service
                                                // executor and waited on together.
                                                FutureTask<ListResult> groupTask = new FutureTask<>(new RetrieveByGroupIdTask(scbeService, myCar.class, groupId, null));
                                                scbeService.executor.execute(groupTask);
                                                retrieveCarsResults.add(JdkFutureAdapters.listenInPoolThread(groupTask));
                                            }
                                        }
                                        // Failed group retrievals yield null entries instead of failing the whole list
                                        ListenableFuture<List<ListResult>> cars = Futures.successfulAsList(retrieveCarsResults);
                                        return Futures.transform(cars, new Function<List<ListResult>, List<ScbeObject>>() {
                                            @Override
                                            public List<ScbeObject> apply(List<ListResult> cars) {
                                                List<ScbeObject> allItems = new ArrayList<ScbeObject>();
                                                for (ListResult data : cars) {
                                                    // Cars from every completed group are concatenated;
                                                    // groups that failed or returned null items
                                                    // contribute nothing, and a car present in two
                                                    // groups appears twice.
                                                    if (data != null && data.status == Response.Status2.Completed && data.items != null) {
                                                        allItems.addAll(data.items);
                                                    }
                                                }
                                                return allItems;
                                            }
                                        }, MoreExecutors.directExecutor());
                                    } else {
                                        // A failed participations response passes its own
                                        // exception on when it has one; either way the whole sync
                                        // chain fails and the listener gets SYNC_FAILED.
                                        return Futures.immediateFailedFuture((result != null) ? result.exception : new Exception("Retrieved invalid response"));
                                    }
                                }
                            }, MoreExecutors.directExecutor());

                            // Fourth step: reconcile remote cars against local ones by server id,
                            // queuing an update, registration or deletion for each car.
                            return Futures.transformAsync(getAllCars, new AsyncFunction<List<ScbeObject>, SyncResult>() {
                                @Override
                                public ListenableFuture<SyncResult> apply(final List<ScbeObject> remoteCars) {
                                    if (remoteCars == null) {
                                        return Futures.immediateFailedFuture(new Exception("Received invalid online cars list"));
                                    }
                                    final List<ListenableFuture<Void>> updates = new ArrayList<>();
                                    // The counters are read and written under the array's own
                                    // monitor because the completion callbacks may run on
                                    // different pool threads.
                                    final int[] syncStats = {0, 0, 0}; // registered, deleted, updated
                                    for (ScbeObject remoteObject : remoteCars) {
                                        final myCar remoteCar = (myCar) remoteObject;
                                        // Linear search of the local list for a car with the same
                                        // non-null id, so matching costs local size times remote
                                        // size.
                                        final myCar localCar = (myCar) tryFind(localCars, new Predicate<ScbeObject>() {
                                            @Override
                                            public boolean apply(ScbeObject input) {
                                                return input != null && input.id != null && input.id.equals(remoteCar.id);
                                            }
                                        }).orNull();
                                        ScbeSyncClient client = scbeService.client;
                                        // Each remote car is stamped with the current client's
                                        // user id as creator before it is copied or registered;
                                        // with no client it gets null.
                                        remoteCar.creatorId = (client != null) ? client.userId : null;
                                        if (localCar != null) {
                                            // Car existing also locally
                                            localCar.location = remoteCar.location;
                                            localCar.creatorId = remoteCar.creatorId;
                                            localCar.updatedTime = remoteCar.updatedTime;
                                            localCar.carId = remoteCar.carId;
                                            localCar.currentUser = remoteCar.currentUser;
                                            localCar.deleted = remoteCar.deleted;
                                            localCar.description = remoteCar.description;
                                            localCar.finalDestinationId = remoteCar.finalDestinationId;
                                            localCar.lastTripOriginId = remoteCar.lastTripOriginId;
                                            localCar.nextDestinationId = remoteCar.nextDestinationId;
                                            localCar.tripRouteId = remoteCar.tripRouteId;
                                            localCar.fuelLevel = remoteCar.fuelLevel;
                                            localCar.status = remoteCar.status;
                                            localCar.location = remoteCar.location;
                                            localCar.name = remoteCar.name;
                                            localCar.instanceId = remoteCar.instanceId;

                                            // The local object keeps its own identity, takes the
                                            // remote values copied above and is then saved through
                                            // executeAsync.
                                            ListenableFuture<?> be = JdkFutureAdapters.listenInPoolThread(scbeService.executeAsync(localCar, null));
                                            // The save future is reduced to a ListenableFuture of
                                            // Void, so updates, registrations and deletions can
                                            // share the single updates list.
                                            ListenableFuture<Void> update = FutureChains.transformToNull(be);
                                            // Counts the update only when the save future
                                            // succeeds; a failed save is never counted.
                                            Futures.transform(update, new Function<Void, Void>() {
                                                @Override
                                                public Void apply(Void input) {
                                                    synchronized (syncStats) {
                                                        syncStats[2]++;
                                                    }
                                                    return null;
                                                }
                                            }, MoreExecutors.directExecutor());
                                            updates.add(update);
                                        } else {
                                            // A remote car with no local match is registered as it
                                            // is, and counted in the registered slot once that
                                            // succeeds.
                                            FutureTask<ObjectResult> registerTask = new FutureTask<>(new RegisterTask(scbeService, remoteCar, null));
                                            scbeService.executor.execute(registerTask);
                                            ListenableFuture<Void> be = FutureChains.transformToNull(JdkFutureAdapters.listenInPoolThread(registerTask));
                                            Futures.transform(be, new Function<Void, Void>() {
                                                @Override
                                                public Void apply(Void input) {
                                                    synchronized (syncStats) {
                                                        syncStats[0]++;
                                                    }
                                                    return null;
                                                }
                                            }, MoreExecutors.directExecutor());
                                            updates.add(be);
                                        }
                                    }
                                    // Remove locally stored cars no longer registered
                                    for (ScbeObject localObject : localCars) {
                                        final myCar localCar = (myCar) localObject;
                                        final myCar remoteCar = (myCar) tryFind(remoteCars, new Predicate<ScbeObject>() {
                                            @Override
                                            public boolean apply(ScbeObject input) {
                                                return input != null && input.id != null && input.id.equals(localCar.id);
                                            }
                                        }).orNull();
                                        // A local car whose id is missing from the remote list is
                                        // deleted and counted in the deleted slot; a local car
                                        // with a null id never matches, so it is always deleted.
                                        if (remoteCar == null) {
                                            FutureTask<BaseResult> deleteTask = new FutureTask<>(new DeleteTask(scbeService, localCar, null));
                                            scbeService.executor.execute(deleteTask);
                                            ListenableFuture<Void> della = FutureChains.transformToNull(JdkFutureAdapters.listenInPoolThread(deleteTask));
                                            Futures.transform(della, new Function<Void, Void>() {
                                                @Override
                                                public Void apply(Void input) {
                                                    synchronized (syncStats) {
                                                        syncStats[1]++;
                                                    }
                                                    return null;
                                                }
                                            }, MoreExecutors.directExecutor());
                                            updates.add(della);
                                        }
                                    }
                                    // successfulAsList waits for every update, registration and
                                    // deletion without failing on a single one; the SyncResult is
                                    // then built from the counters as they stand at that point.
                                    return Futures.transform(Futures.successfulAsList(updates), new Function<List<Void>, SyncResult>() {
                                        @Override
                                        public SyncResult apply(List<Void> input) {
                                            synchronized (syncStats) {
                                                return new SyncResult(syncStats[0], syncStats[1], syncStats[2]);
                                            }
                                        }
                                    }, MoreExecutors.directExecutor());
                                }
                            }, MoreExecutors.directExecutor());
                        }
                    }
                    // Reached when local cars could not be loaded; the local result's message is
                    // used when that result exists.
                    return Futures.immediateFailedFuture(new Exception((localResult != null) ? localResult.message : "Retrieved invalid response"));
                }
            }, MoreExecutors.directExecutor());
            // A null SyncResult is reported as an internal SYNC_FAILED error, and any exception
            // from the chain as SYNC_FAILED with its cause.
            Futures.addCallback(onlineCars, new FutureCallback<SyncResult>() {
                @Override
                public void onSuccess(SyncResult result) {
                    if (result != null) {
                        listener.onFinish(new Result<SyncResult>(Result.Status.SUCCESS, result));
                    } else {
                        listener.onFinish(new Result<SyncResult>(new ApiException(ErrorCode2.SYNC_FAILED, "Internal error")));
                    }
                }

                @Override
                public void onFailure(Throwable t) {
                    listener.onFinish(new Result<SyncResult>(new ApiException(ErrorCode2.SYNC_FAILED, "Sync failed", t)));
                }
            }, MoreExecutors.directExecutor());
        } else {
            // Places and routes use a single SynchronizeTask whose result carries three lists.
            FutureTask<ObjectListResult> task = new FutureTask<>(new SynchronizeTask(scbeService, toScbeClass(entityClass), null));
            scbeService.executor.execute(task);
            ListenableFuture<ObjectListResult> syncResult = JdkFutureAdapters.listenInPoolThread(task);

            Futures.addCallback(syncResult, new FutureCallback<ObjectListResult>() {
                @Override
                public void onSuccess(ObjectListResult result) {
                    if (result != null && result.status == Response.Status2.Completed) {
                        // items, thirdItems and secondItems fill the argument positions the car
                        // branch fills with its registered, deleted and updated counts; a null
                        // list counts as 0.
                        listener.onFinish(new Result<SyncResult>(Result.Status.SUCCESS, new SyncResult(
                                (result.items != null) ? result.items.size() : 0,
                                (result.thirdItems != null) ? result.thirdItems.size() : 0,
                                (result.secondItems != null) ? result.secondItems.size() : 0)
                        ));
                    } else {
                        listener.onFinish(new Result<SyncResult>(new ApiException(ErrorCode2.SYNC_FAILED, "Sync failed, reason: " + ((result != null) ? result.message : "unknown"))));
                    }
                }

                @Override
                public void onFailure(Throwable t) {
                    listener.onFinish(new Result<SyncResult>(new ApiException(ErrorCode2.SYNC_FAILED, "Sync failed", t)));
                }
            }, MoreExecutors.directExecutor());
        }
    }

    /**
     * Delete the given entities from the service
     */
    @Override
    public <T extends Entity> void deleteAll(final List<T> entities, final Listener<List<T>> listener) {
        checkNotNull(entities, "Entity must not be null");
        checkArgument(!entities.isEmpty(), "Entities list must not be empty");

        entities.get(0).getClass().getSimpleName();
        List<ListenableFuture<BaseResult>> deleteList = new ArrayList<ListenableFuture<BaseResult>>();
        for (T entity : entities) {
            // Each entity is converted on the calling thread and deleted by its own DeleteTask;
            // all tasks are queued before any result is looked at.
            FutureTask<BaseResult> task = new FutureTask<>(new DeleteTask(scbeService, toScbeObject(entity), null));
            scbeService.executor.execute(task);
            ListenableFuture<BaseResult> delete = JdkFutureAdapters.listenInPoolThread(task);
            deleteList.add(delete);
        }
        // successfulAsList keeps input order, with null entries for failed deletions, which lets
        // the loop below pair each response with its entity by index.
        ListenableFuture<List<BaseResult>> successfulDelete = Futures.successfulAsList(deleteList);
        Futures.addCallback(successfulDelete, new FutureCallback<List<BaseResult>>() {
            @Override
            public void onSuccess(List<BaseResult> responses) {
                if (responses != null && !responses.isEmpty()) {
                    List<T> result = new ArrayList<T>();
                    int i = 0;
                    for (BaseResult response : responses) {
                        // e.g. deleting a, b and c where b's task fails gives responses ok, null,
                        // ok, so result holds a and c, and the listener gets PARTIALLY_FAILED with
                        // those two.
                        if (response != null && response.status == Response.Status2.Completed) {
                            result.add(entities.get(i));
                        }
                        i++;
                    }
                    if (result.size() == entities.size()) {
                        // On full success the Result carries no entity list, only the status.
                        listener.onFinish(new Result<List<T>>(Result.Status.SUCCESS));
                    } else {
                        listener.onFinish(new Result<List<T>>(new ApiException(ErrorCode2.LOCAL_STORAGE_OPERATION_PARTIALLY_FAILED, "Delete failed for some objects"), result));
                    }
                } else {
                    listener.onFinish(new Result<List<T>>(new ApiException(ErrorCode2.LOCAL_STORAGE_OPERATION_FAILED, "Failed to update entities, got empty result")));
                }
            }

            @Override
            public void onFailure(Throwable t) {
                listener.onFinish(new Result<List<T>>(new ApiException(ErrorCode2.LOCAL_STORAGE_OPERATION_FAILED, "Deleting multiple objects failed", t)));
            }
        }, MoreExecutors.directExecutor());
    }

    /**
     * Shared completion for single-object calls: a Completed response is converted onto entity, or
     * into a new one when entity is null; any other status, or a null response, becomes
     * LOCAL_STORAGE_OPERATION_FAILED with the service message or unknown.
     */
    private <T extends Entity> void finishWithResult(final T entity, ObjectResult resultObj, Listener<T> listener) {
        ErrorCode2 code = ErrorCode2.LOCAL_STORAGE_OPERATION_FAILED;
        if (resultObj != null && resultObj.status == Response.Status2.Completed) {
            final T resultEntity = (T) toEntity(resultObj.object, entity);
            // toEntity returns null for a null object and for types other than car, place and
            // route, which is reported as a failure rather than as success.
            if (resultEntity == null) {
                listener.onFinish(new Result<T>(new ApiException(code, "Received unsupported SCBE object: " + resultObj.object)));
            } else {
                listener.onFinish(new Result<T>(Result.Status.SUCCESS, resultEntity));
            }
        } else {
            listener.onFinish(new Result<T>(new ApiException(code, "Operation failed, reason: " + ((resultObj != null) ? resultObj.message : "unknown"))));
        }
    }

    /**
     * Converts every returned item whatever the status, then decides: Completed gives SUCCESS, a
     * non-completed status with some items gives PARTIALLY_FAILED carrying them, and no items
     * gives a plain failure.
     */
    private <T extends Entity> void finishWithListResult(final Map<String, T> entityToScbe, BaseResult resultList, List<ScbeObject> scbeObjects, Listener<List<T>> listener) {
        ErrorCode2 code = ErrorCode2.LOCAL_STORAGE_OPERATION_FAILED;
        if (resultList != null) {
            // Each item is matched to a source entity by client id through entityToScbe; a null
            // scbeObjects list yields an empty entity list rather than an error.
            List<T> entities = (scbeObjects != null) ? Lists.newArrayList(Iterables.transform(scbeObjects, new Function<ScbeObject, T>()
            { @Override public T apply(ScbeObject input) { return toEntity(input, entityToScbe.get(input.clientId)); }})) : new ArrayList<T>();
            if (resultList.status == Response.Status2.Completed) {
                listener.onFinish(new Result<List<T>>(Result.Status.SUCCESS, entities));
            } else {
                if (!entities.isEmpty()) {
                    listener.onFinish(new Result<List<T>>(new ApiException(ErrorCode2.LOCAL_STORAGE_OPERATION_PARTIALLY_FAILED, "Operation partially failed, reason: " + resultList.message), entities));
                } else {
                    listener.onFinish(new Result<List<T>>(new ApiException(code, "Operation failed, reason: " + resultList.message)));
                }
            }
        } else {
            listener.onFinish(new Result<List<T>>(new ApiException(code, "Operation failed, got null response")));
        }
    }

    /**
     * The branch tests whether entityClass is the given type or one of its supertypes, so check
     * order matters: a class that is a supertype of more than one resolves to the first match,
     * places before cars before routes; anything else throws IllegalArgumentException.
     */
    public final <T extends Entity, V extends ScbeObject> Class<V> toScbeClass(Class<T> entityClass) {
        Class<V> scbeClass;
        if (entityClass.isAssignableFrom(PlaceEntity.class)) {
            scbeClass = (Class<V>) (Class) myCarPlace.class;
        } else if (entityClass.isAssignableFrom(Car.class)) {
            scbeClass = (Class<V>) (Class) myCar.class;
        } else if (entityClass.isAssignableFrom(RouteEntity.class)) {
            scbeClass = (Class<V>) (Class) myCarRoute.class;
        } else {
            throw new IllegalArgumentException("Scbe doesn't support " + entityClass.getSimpleName() + " entity type");
        }
        return scbeClass;
    }

    /**
     * Writes an SCBE object into the given entity, or into a new Car, PlaceEntity or RouteEntity
     * when it is null, and returns that entity; the entity's owner is set to a handler holding the
     * SCBE object, which toScbeObject later reuses.
     */
    public final <T extends Entity> T toEntity(ScbeObject object, T entity) {
        if (object instanceof myCar) {
            myCar scbeCar = (myCar) object;
            Car car = (Car) entity;
            if (car == null) {
                car = new Car(scbeCar.name, scbeCar.description);
            }
            // Storing the SCBE object in the owner handler is what lets a later toScbeObject fill
            // this same object instead of building a new one.
            car.owner = new CarEntityHandler(scbeCar);
            car.setId(scbeCar.id);
            // localId fills the priority and clientId the entity id; places and routes use the
            // same mapping.
            car.setPriority(scbeCar.localId);
            car.setEntityId(scbeCar.clientId);
            car.lastUpdated = scbeCar.updatedTime;
            // The car's revision is its creation time taken as it is, without the fallback to the
            // current time that places and routes apply to zero or negative times.
            car.revision = scbeCar.createdTime;
            car.isModifiedLocally = scbeCar.locallyModified;
            car.location = scbeEntityMapper.locationMapper.convert(scbeCar.location, car.location);
            String status = scbeCar.status;
            PlaceModel.MovementState state;
            // Status strings match exactly: moving gives MOVING, parked gives PARKED, and anything
            // else, including null or a different case, gives UNKNOWN.
            if ("moving".equals(status)) {
                state = PlaceModel.MovementState.MOVING;
            } else if ("parked".equals(status)) {
                state = PlaceModel.MovementState.PARKED;
            } else {
                state = PlaceModel.MovementState.UNKNOWN;
            }
            checkNotNull(state, "Car state must not be null");
            car.state = state;
            // An exact 0.0 leaves fuelLevel untouched, so a reused entity keeps its previous
            // value; Double.compare treats -0.0 as different from 0.0, so -0.0 is stored.
            if (Double.compare(scbeCar.fuelLevel, 0.0) != 0) {
                car.fuelLevel = Optional.of(scbeCar.fuelLevel);
            }
            return (T) car;
        } else if (object instanceof myCarPlace) {
            myCarPlace scbePlace = (myCarPlace) object;
            PlaceEntity place = (PlaceEntity) entity;
            if (place == null) {
                place = new PlaceEntity();
            }
            place.owner = new PlaceEntityHandler(scbePlace);
            place.setId(scbePlace.id);
            place.setPriority(scbePlace.localId);
            place.setEntityId(scbePlace.clientId);
            long updatedTime = scbePlace.updatedTime;
            // A zero or negative server time is replaced by the current clock time, e.g. a place
            // with updatedTime 0 gets the time of this conversion.
            place.lastUpdated = updatedTime <= 0L ? System.currentTimeMillis() : updatedTime;
            long createdTime = scbePlace.createdTime;
            place.revision = createdTime <= 0L ? System.currentTimeMillis() : createdTime;
            place.pinned = scbePlace.previousDestination;
            place.isModifiedLocally = scbePlace.locallyModified;
            place.setPlaceId(scbePlace.placeId);
            place.name = scbePlace.name;
            // favorite is true only when favoritePlaceId equals FAV exactly; null or any other
            // value gives false.
            place.favorite = "FAV".equals(scbePlace.favoritePlaceId);
            place.location = scbeEntityMapper.locationMapper.convert(scbePlace.location, place.location);
            place.lastTimeUsed = scbePlace.lastTimeUsed;
            Integer visitFrequency = scbePlace.visitFrequency;
            // A missing visit count becomes 0 instead of causing a NullPointerException on
            // unboxing.
            place.useFrequency = visitFrequency != null ? visitFrequency : 0;
            List<SenderInfo> senders = scbePlace.senders;
            // A null sender list stays null on the entity rather than becoming empty.
            place.senders = (senders != null) ? Lists.newArrayList(Iterables.transform(senders, new SenderInfoFromScbe())) : null;
            place.locationTitle = scbePlace.locationTitle;
            String category = scbePlace.category;
            // The home and work category strings give HOME or WORK; anything else, including null,
            // gives NONE.
            place.setType("home".equals(category) ? Place2.FavoriteType.HOME
                    : "work".equals(category) ? Place2.FavoriteType.WORK : Place2.FavoriteType.NONE);
            // Categories are cleared first so a reused entity ends up with exactly the SCBE
            // categories; converting through a set drops duplicates.
            place.categories.clear();
            List<Category> categories = scbePlace.categories;
            if (categories != null && !categories.isEmpty()) {
                place.categories.addAll(Sets.newHashSet(Iterables.transform(categories, new PlaceCategoryFromScbe())));
            }
            return (T) place;
        } else if (object instanceof myCarRoute) {
            myCarRoute scbeRoute = (myCarRoute) object;
            RouteEntity route = (RouteEntity) entity;
            if (route == null) {
                route = new RouteEntity();
            }
            route.owner = new RouteEntityHandler(scbeRoute);
            route.setId(scbeRoute.id);
            route.setPriority(scbeRoute.localId);
            route.setEntityId(scbeRoute.clientId);
            route.extraDetail = scbeRoute.routeId;
            long updatedTime = scbeRoute.updatedTime;
            // Same zero-or-negative fallback to the current time as for places, for both the
            // update and creation times.
            route.lastUpdated = updatedTime <= 0L ? System.currentTimeMillis() : updatedTime;
            long createdTime = scbeRoute.createdTime;
            route.revision = createdTime <= 0L ? System.currentTimeMillis() : createdTime;
            route.isModifiedLocally = scbeRoute.locallyModified;
            route.name = scbeRoute.name;
            Boolean favorite = scbeRoute.favorite;
            // A null favorite flag is treated as false.
            route.favorite = favorite != null && favorite;
            route.lastTimeUsed = scbeRoute.lastTimeUsed;
            Integer useFrequency = scbeRoute.useFrequency;
            // A missing use count becomes 0 instead of causing a NullPointerException on unboxing.
            route.useFrequency = useFrequency != null ? useFrequency : 0;
            List<SenderInfo> senders = scbeRoute.senders;
            route.senders = (senders != null) ? Lists.newArrayList(Iterables.transform(senders, new SenderInfoFromScbe())) : null;
            route.departureTime = scbeRoute.departureTime;
            route.arrivalTime = scbeRoute.arrivalTime;
            route.averageTravelTime = scbeRoute.averageTravelTime;
            ScbeRouteStatus routeStatus = scbeRoute.routeStatus;
            // only the third SCBE route status maps to an active route
            route.setStatus(routeStatus != null && routeStatus.ordinal() == 2
                    ? RouteEntity.RouteStatus.ACTIVE : RouteEntity.RouteStatus.INACTIVE);
            route.originId = scbeRoute.origin;
            route.destinationId = scbeRoute.destination;
            RouteConnectionMapper routeConnectionMapper = scbeEntityMapper.routeConnectionMapper;
            List<RouteConnection> connections = scbeRoute.connections;
            // Connections are converted with the shared route connection mapper; a null list stays
            // null rather than becoming empty.
            route.connections = (connections != null)
                    ? Lists.newArrayList(Iterables.transform(connections, new RouteConnectionFromScbe(routeConnectionMapper))) : null;
            return (T) route;
        }
        // Reached for null and for any other ScbeObject subtype; callers treat the null return as
        // an unsupported object.
        Log.e("ScbeRepository", "Unsupported SCBE object type received: " + object);
        return null;
    }

    /**
     * Picks the SCBE object to fill: the one held by the entity's matching handler when present,
     * so an entity read earlier keeps its SCBE object, otherwise a new myCarPlace or myCar.
     */
    public final <T extends ScbeObject> T toScbeObject(Entity entity) {
        if (entity instanceof PlaceEntity) {
            PlaceEntity place = (PlaceEntity) entity;
            Observer handler = place.owner;
            if (handler instanceof PlaceEntityHandler) {
                return (T) scbeEntityMapper.convert(place, ((PlaceEntityHandler) handler).scbePlace);
            }
            return (T) scbeEntityMapper.convert(place, new myCarPlace());
        } else if (entity instanceof Car) {
            Car car = (Car) entity;
            Observer handler = car.owner;
            if (handler instanceof CarEntityHandler) {
                return (T) scbeEntityMapper.convert(car, ((CarEntityHandler) handler).scbeCar);
            }
            return (T) scbeEntityMapper.convert(car, new myCar());
        } else if (entity instanceof RouteEntity) {
            RouteEntity route = (RouteEntity) entity;
            Observer handler = route.owner;
            if (handler instanceof RouteEntityHandler) {
                return (T) scbeEntityMapper.convert(route, ((RouteEntityHandler) handler).scbeRoute);
            }
            // A route without a RouteEntityHandler is passed to the mapper with null instead of a
            // new myCarRoute, so the mapper decides what object is returned.
            return (T) scbeEntityMapper.convert(route, null);
        }
        // Any other entity type is rejected with IllegalArgumentException; callers that convert
        // eagerly therefore fail on the calling thread.
        throw new IllegalArgumentException("Scbe doesn't support " + entity.getClass().getSimpleName() + " entity type");
    }
}

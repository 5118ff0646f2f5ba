/*
 * Runs radio-map downloads and clears through a RadioMapManagerApi, wrapping each request as a Job
 * that callers can poll or cancel. load and deleteAll build a LoadJob or DeleteAllJob and call
 * submit. A successful start makes that job the single currentJob, cancelling any pending
 * predecessor. The API reports back through the job's RadioMapManagerListener callbacks, which
 * update progress and status, drop the job from currentJob and notify the caller's Listener. An
 * unlicensed load instead returns a NotLicensedJob that is already in ERROR_NOT_LICENSED and is
 * never started.
 */
package com.here.internal.positioning.radiomap;

import com.here.android.mpa.common.GeoCoordinate;
import com.here.android.mpa.venues3d.Venue;
import com.here.android.positioning.radiomap.RadioMapLoader;
import com.here.internal.positioning.HerePositioningServices;
import com.here.internal.positioning.apis.RadioMapManagerApi;
import com.here.services.radiomap.common.GeoArea;
import com.here.services.radiomap.manager.RadioMapManagerListener;
import com.here.services.radiomap.manager.RadioMapManagerProvider;

import java.security.AccessControlException;
import java.util.List;

/**
 * An implementation of {@link com.here.android.positioning.radiomap.RadioMapLoader}.
 *
 */
public class RadioMapLoaderImpl implements RadioMapLoader {

    /**
     * An abstract implementation of {@link com.here.android.positioning.radiomap.RadioMapLoader.Job}.
     */
    public abstract class AbstractJob implements Job, RadioMapManagerListener {

        /**
         * The listener is required because every progress, completion and cancel path calls it
         * without a null check.
         */
        public AbstractJob(Listener listener) {
            if (listener == null) {
                throw new IllegalArgumentException("listener is null");
            }
            this.listener = listener;
        }

        @Override
        public RadioMapLoader.Status getStatus() {
            return status;
        }

        /**
         * Cancels this job.
         */
        @Override
        public void cancel() {
            // Only a PENDING job can be cancelled, so repeated calls, or calls on finished, failed
            // or never-submitted jobs, do nothing. Otherwise it stops the API work, marks the job
            // CANCELLED, releases currentJob and notifies the listener synchronously.
            if (status != RadioMapLoader.Status.PENDING) {
                return;
            }
            getApi(RadioMapLoaderImpl.this).stop(this);
            status = RadioMapLoader.Status.CANCELLED;
            clearJob(AbstractJob.this);
            listener.onCompleted(AbstractJob.this);
        }

        @Override
        public int getProgress() {
            return progress;
        }

        /**
         * Query results are ignored; only update progress and completion drive the job.
         */
        @Override
        public void onQueryCompleted(RadioMapManagerListener.Status status, long tokenCount) {
        }

        /**
         * Starts this job and marks it pending or failed based on the result.
         */
        public Job submit() {
            // Status becomes PENDING before replaceJob, so the job is cancellable as soon as it is
            // current. Any exception from start or from cancelling the previous job makes submit
            // return null, which load and deleteAll pass on.
            try {
                if (start()) {
                    status = RadioMapLoader.Status.PENDING;
                    RadioMapLoaderImpl.this.replaceJob(AbstractJob.this);
                } else {
                    // A refused start leaves currentJob untouched and never calls the listener;
                    // callers see ERROR only through getStatus.
                    status = RadioMapLoader.Status.ERROR;
                }
                return this;
            } catch (Exception e) {
                return null;
            }
        }

        @Override
        public void onProgress(int progress) {
            this.progress = progress;
            listener.onProgressUpdated(this);
        }

        @Override
        public void onUpdateCompleted(RadioMapManagerListener.Status statedOnCompletedStatus) {
            // Completion forces progress to 100 whatever the outcome, so a failed update reports
            // progress 100 with status ERROR.
            progress = 100;
            status = toLoaderStatus(statedOnCompletedStatus);

            clearJob(this);
            listener.onCompleted(this);
        }

        /**
         * Starts this job and analyzes outcome.
         *
         * @return If job got started then true, otherwise false.
         */
        public abstract boolean start();

        /**
         * The actual status of this job.
         */
        public RadioMapLoader.Status status;
        /**
         * Progress starts at 0 and holds the last onProgress value until completion.
         */
        private int progress;
        private final Listener listener;
    }

    /**
     * A "deleteAll" job implementation.
     */
    public class DeleteAllJob extends AbstractJob {

        public DeleteAllJob(Listener listener) {
            super(listener);
        }

        /**
         * The enabled flags at area data clearing.
         */
        private final com.here.services.radiomap.manager.RadioMapManagerApi.Options options
                = new com.here.services.radiomap.manager.RadioMapManagerApi.Options()
                .setIncludeGsm(true)
                .setIncludeWcdma(true)
                .setIncludeLte(true)
                .setIncludeWifiCoarse(true)
                .setIncludeWifiDetailed(true)
                .setIncludeHighAccuracy(true);

        /**
         * @return If job got started then true, else false.
         */
        @Override
        public boolean start() {
            return getApi(RadioMapLoaderImpl.this).clearAll(options, this);
        }

    } // DeleteAllJob

    /**
     * A "not licensed" job implementation.
     */
    public class NotLicensedJob extends AbstractJob {

        /**
         * The no-op listener satisfies the base constructor's null check. The job is never
         * submitted, so its status stays ERROR_NOT_LICENSED and cancel does nothing.
         */
        public NotLicensedJob() {
            super(new Listener() {
                @Override
                public void onCompleted(Job job) {
                }

                @Override
                public void onProgressUpdated(Job job) {
                }
            });
            status = RadioMapLoader.Status.ERROR_NOT_LICENSED;
        }

        @Override
        public boolean start() {
            return false;
        }

    } // NotLicensedJob

    /**
     * A load job implementation.
     */
    public class LoadJob extends AbstractJob {

        /**
         * @throws IllegalArgumentException unless center and type given.
         */
        public LoadJob(Listener listener, GeoCoordinate center, RadioMapLoader.Type type) {
            // Checks run in order (listener, center, type, then license). Only the license failure
            // throws AccessControlException, which load turns into a NotLicensedJob; the
            // null-argument errors propagate.
            super(listener);
            if (center == null) {
                throw new IllegalArgumentException("center is null");
            }
            if (type == null) {
                throw new IllegalArgumentException("type is null");
            }
            if (!isLicensed(type)) {
                throw new AccessControlException("no license");
            }

            // Both size arguments are the diameter in kilometres. The cast to double comes before
            // dividing, so a 250 m radius gives 500/1000 = 0.5 instead of the integer result 0.
            this.areas = RadioMapManagerProvider.makeGeoArea(
                    center.getLatitude(),
                    center.getLongitude(),
                    (double) type.radiusInMeters * 2 / 1000,
                    (double) type.radiusInMeters * 2 / 1000
            );
            this.options = type.setOptions(new com.here.services.radiomap.manager.RadioMapManagerApi.Options());
        }

        /**
         * @return If job got started then true, else false.
         */
        @Override
        public boolean start() {
            return getApi(RadioMapLoaderImpl.this).refresh(areas, options, this);
        }

        /**
         * COARSE, DETAILED and SPARSE share one HerePositioningServices check, INDOOR uses
         * another, and any other type counts as unlicensed.
         */
        private boolean isLicensed(RadioMapLoader.Type type) {
            switch (type) {
                case COARSE:
                case DETAILED:
                case SPARSE:
                    return HerePositioningServices.m();
                case INDOOR:
                    return HerePositioningServices.l();
                default:
                    return false;
            }
        }

        private final List<GeoArea> areas;
        private final com.here.services.radiomap.manager.RadioMapManagerApi.Options options;

    } // LoadJob

    /**
     * The imminent job.
     */
    private Job currentJob;

    /**
     * The underlying radio map loader API.
     */
    private final RadioMapManagerApi api;

    /**
     * Initializes this instance.
     *
     * @throws IllegalArgumentException unless api given.
     */
    public RadioMapLoaderImpl(RadioMapManagerApi api) {
        if (api == null) {
            throw new IllegalArgumentException("api is null");
        }
        this.api = api;
    }

    /**
     * Refreshes radio map data around given coordinate.
     */
    @Override
    public Job load(Listener listener, GeoCoordinate c, Type type) {
        try {
            // submit can return null if starting throws, so callers must handle a null job as well
            // as an ERROR status.
            return new LoadJob(listener, c, type).submit();
        } catch (AccessControlException e) {
            return new NotLicensedJob();
        }
    }

    /**
     * Refreshes radio map data attributed with given venue.
     */
    @Override
    public Job load(Listener listener, Venue venue) {
        if (venue == null) {
            throw new IllegalArgumentException("venue is null");
        }
        try {
            // Venue loads always use the INDOOR type centred on the venue's bounding box.
            return new LoadJob(
                    listener,
                    venue.getBoundingBox().getCenter(),
                    Type.INDOOR).submit();
        } catch (AccessControlException e) {
            return new NotLicensedJob();
        }
    }

    /**
     * Clears all.
     */
    @Override
    public Job deleteAll(Listener listener) {
        // Deleting has no license check, unlike loading.
        return new DeleteAllJob(listener).submit();
    }

    private RadioMapManagerApi getApi(RadioMapLoaderImpl api) {
        return api.api;
    }

    /**
     * The job is released only if it is still current, so a superseded job's late completion
     * cannot drop its replacement.
     */
    private synchronized void clearJob(Job job) {
        if (job == null || !job.equals(currentJob)) {
            return;
        }
        currentJob = null;
    }

    /**
     * The previous job's cancel re-enters clearJob on the same lock and nulls currentJob. The
     * finally block then installs the new job even if that cancel throws.
     */
    private synchronized void replaceJob(Job job) {
        try {
            if (currentJob != null) {
                currentJob.cancel();
            }
        } finally {
            currentJob = job;
        }
    }

    private static Status toLoaderStatus(RadioMapManagerListener.Status status) {
        return mapStatus(status);
    }

    /**
     * Only Ok maps to OK and every other manager status becomes ERROR; a null status throws
     * NullPointerException from the switch.
     */
    private static Status mapStatus(RadioMapManagerListener.Status status) {
        switch (status) {
            case Ok:
                return Status.OK;
            default:
                return Status.ERROR;
        }
    }

}

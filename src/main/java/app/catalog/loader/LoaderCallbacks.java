package app.catalog.loader;

import com.here.sdk.extension.loader.AbstractLoaderService;

/**
 * Receives catalog loader events: service state, connectivity, progress, sizes, the
 * silent-download setting, results, and user selections, removals and install requests.
 * Implementations see each event as the loader reports it.
 */
public interface LoaderCallbacks {

    /**
     * Notifies when the operation state of the service has changed.
     * <p>
     * (e.g. from {@link AbstractLoaderService.ServiceAction#DOWNLOAD_CATALOG} to
     * {@link AbstractLoaderService.ServiceAction#IDLE})
     *
     * @param operation Specifies the new state.
     */
    void onOperationChanged(AbstractLoaderService.ServiceAction operation);

    /**
     * Notifies of a connectivity change.
     *
     * @param hasConnectivity Specifies whether there is a network connection currently available.
     */
    void onConnectivityChanged(boolean hasConnectivity);

    /**
     * Notifies when installation progress has changed.
     *
     * @param progress The new progress.
     */
    void onProgress(int progress);

    /**
     * Notifies that the size of the network and/or disc size has been changed.
     *
     * @param networkBytes Specifies the overall size of the downloaded catalog update.
     * @param discBytes Specifies the overall size of the installed map features.
     */
    void onSizeUpdated(long networkBytes, long discBytes);

    /**
     * Notifies when the user setting to download and update map data silently has
     * changed.
     *
     * @param showProgress Specifies whether silent download is preferred (false)
     *                     or not (true).
     */
    void onSettingChanged(boolean showProgress);

    /**
     * Callback for the load catalog request.
     *
     * @param result the result state
     */
    void onResult(AbstractLoaderService.StopReason result);

    /**
     * Callback to notify that the catalog installation has
     * finished - with or without errors.
     */
    void onFinished();

    /**
     * Requests a retry of the update.
     */
    void onRetry();

    /**
     * Notifies when the catalog entry has been selected.
     */
    public void onEntrySelected(CatalogEntry entry);

    /**
     * Notifies when the user selected a catalog type.
     */
    public void onTypeSelected(CatalogEntry.CatalogType type);

    /**
     * Notifies when the user requested to remove a catalog map package.
     */
    public void onEntryRemoved(CatalogEntry entry);

    /**
     * Called to request the installation of the selected catalog entry
     */
    public void onInstallRequested(CatalogEntry.CatalogType type, boolean updateAll, boolean force);
}

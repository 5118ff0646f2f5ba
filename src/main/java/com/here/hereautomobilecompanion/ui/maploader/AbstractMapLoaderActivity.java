/*
 * Turns button presses in the map loader's alert dialogs into actions on the attached
 * BaseMapLoaderFragment. The dialog's request code is the same value the fragment passed to
 * showDialog, and it picks the action. The pressed button (OK, cancel or neutral) picks which set
 * of codes applies. Actions call back into the fragment (abortDownloads, loadCatalog,
 * onEmptyAction), act on its bound loaderService, or start a system settings screen through the
 * fragment's activity. Nothing happens while mapFragment is null, so a subclass must assign it
 * before any dialog can be answered.
 */
package com.here.hereautomobilecompanion.ui.maploader;

import android.content.Intent;
import android.provider.Settings;
import android.util.Log;
import android.widget.Toast;

import com.here.hereautomobilecompanion.ui.common.ActionbarActivity;
import com.here.sdk.extension.loader.AbstractLoaderService;
import com.here.sdk.extension.loader.AbstractLoaderService.ServiceAction;
import com.jaguar.routeplanner.R;

import app.dialogs.BaseAlertDialog;
import app.catalog.loader.CatalogEntry;
import app.catalog.loader.TaskException;

abstract public class AbstractMapLoaderActivity extends ActionbarActivity implements BaseAlertDialog.ClickHandler {

    /**
     * Set by subclasses; every branch of onButtonClick reaches the selection, the service and the
     * activity through it.
     */
    public BaseMapLoaderFragment mapFragment;

    public AbstractMapLoaderActivity() {}

    @Override
    public void onButtonClick(BaseAlertDialog dialog, int requestCode, BaseAlertDialog.DialogButton which) {
        if (mapFragment != null) {
            switch (which) {
                case DIALOG_OK:
                    switch (requestCode) {
                        case 135598644: // confirm removal
                            for (CatalogEntry entry : mapFragment.selectedEntries) {
                                if (mapFragment.loaderService != null
                                        && entry.state == CatalogEntry.InstallState.INSTALLED) {
                                    try {
                                        // The service's own catalog entry is looked up by id and
                                        // its state is checked again, so a package whose earlier
                                        // uninstall failed is queued once more; a TaskException
                                        // skips only that entry.
                                        CatalogEntry internalEntry = mapFragment.loaderService.catalog.getTask(entry.catalogId);
                                        if (internalEntry.state
                                                        == CatalogEntry.InstallState.INSTALLED
                                                || internalEntry.state
                                                        == CatalogEntry.InstallState.UNINSTALLATION_FAILED) {
                                            mapFragment.loaderService.enqueueAction(ServiceAction.UNINSTALL_PACKAGE, internalEntry, true);
                                        }
                                    } catch (TaskException e) {
                                        Log.e(BaseMapLoaderFragment.TAG, "Exception" + e);
                                    }
                                }
                            }
                            break;
                        // Both abort dialogs, for a running and for a paused download, end in the
                        // same abort of every selected entry.
                        case 135598645:
                        case 135598646:
                            mapFragment.abortDownloads();
                            break;
                        // The retry dialog was confirmed. Aborts each installed selected entry
                        // with a toast and clears the shared install flag so the service
                        // reprocesses items. Then it reruns loadCatalog, which repeats the space
                        // and network checks.
                        case 135598647:
                            for (CatalogEntry entry : mapFragment.selectedEntries) {
                                if (entry.state == CatalogEntry.InstallState.INSTALLED) {
                                    mapFragment.loaderService.abortInstall(entry);
                                    Toast.makeText(
                                                    mapFragment.getActivity(),
                                                    mapFragment.getString(R.string.ml_abort_toast, entry.title),
                                                    Toast.LENGTH_SHORT)
                                            .show();
                                }
                            }

                            AbstractLoaderService.installInProgress = false;
                            mapFragment.loadCatalog();

                            break;
                        case 135598648: {
                            // start Settings Application
                            Intent settings = new Intent();
                            settings.setAction(Settings.ACTION_SETTINGS);
                            mapFragment.getActivity().startActivity(settings);
                            break;
                        }
                        case 135598649: {
                            // start application settings panel
                            Intent applicationSettings = new Intent();
                            applicationSettings.setAction(Settings.ACTION_APPLICATION_SETTINGS);
                            mapFragment.getActivity().startActivity(applicationSettings);
                            break;
                        }
                        // The no-Wi-Fi dialog's continue button sets catalog version 2 on the
                        // service and loads the catalog again; without a bound service the press
                        // is ignored.
                        case 135598656:
                            if (mapFragment.loaderService != null) {
                                mapFragment.loaderService.setCatalogVersion(2);
                                mapFragment.loadCatalog();
                            }
                            break;
                        // An accepted roaming warning does the same as the no-Wi-Fi continue, but
                        // with catalog version 3.
                        case 135598657:
                            if (mapFragment.loaderService != null) {
                                mapFragment.loaderService.setCatalogVersion(3);
                                mapFragment.loadCatalog();
                            }
                            break;
                        case 135598659:
                            if (mapFragment.loaderService != null) {
                                AbstractLoaderService.installInProgress = false;
                            }
                            break;
                        case 135598660:
                            mapFragment.loadCatalog();
                            break;
                        // Retries a failed catalog download, unless the service has already begun
                        // its initialisation.
                        case 135598661:
                            if (mapFragment.loaderService != null) {
                                if (!mapFragment.loaderService.isInitBegun()) {
                                    mapFragment.loaderService.downloadCatalog();
                                }
                            }
                            break;
                        default:
                            break;
                    } // switch requestCode

                    break;
                case DIALOG_CANCEL:
                    switch (requestCode) {
                        // Declining the retry aborts the selected downloads; the host activity is
                        // closed when the catalog is still needed or the locale has changed.
                        case 135598647:
                            if (mapFragment.loaderService != null) {
                                mapFragment.abortDownloads();

                                if (mapFragment.loaderService.needsCatalogDownload()
                                        || mapFragment.loaderService.isLocaleChanged()) {
                                    mapFragment.getActivity().finish();
                                }
                            }
                            break;
                        // For both no-Wi-Fi dialogs the negative button carries the settings
                        // label, so cancel opens the system Wi-Fi settings.
                        case 135598656:
                        case 135598660: {
                            Intent intent = new Intent();
                            intent.setAction(Settings.ACTION_WIFI_SETTINGS);
                            mapFragment.getActivity().startActivity(intent);
                            break;
                        }
                        // Cancelling the failed catalog download closes the activity.
                        case 135598661:
                            mapFragment.getActivity().finish();
                            break;
                        default:
                            break;
                    } // switch requestCode

                    break;
                // The neutral button calls the fragment's onEmptyAction, whose body is empty.
                case DIALOG_NEUTRAL:
                    mapFragment.onEmptyAction();
                    break;
                default:
                    break;
            }
        }
    }
}

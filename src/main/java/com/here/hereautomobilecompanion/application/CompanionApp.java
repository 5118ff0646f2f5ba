/*
 * Application subclass that sets up the process at startup: it builds the dependency graph,
 * decides whether the device looks Korean, and from that picks the auth backend environment, the
 * map credentials and whether public transport is offered. It then records the region in shared
 * preferences to flag a region change, sets the map disk cache path, and on a higher version code
 * deletes an encrypted database and moves a map catalog file into the storage root. The static
 * appContext set in onCreate is what the static helpers read, and restartApp, also triggered by
 * the local "error_configuration" broadcast, relaunches the splash screen in a new process.
 */
package com.here.hereautomobilecompanion.application;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.Application;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.Log;

import androidx.fragment.app.Fragment;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.google.common.util.concurrent.SettableFuture;
import com.here.android.mpa.common.MapSettings;
import com.here.android.mpa.internal.Extras;
import com.here.automotive.sdk.mobile.internal.module.ModulesModule;
import com.here.hereautomobilecompanion.ui.SplashScreen;
import com.here.sdk.extension.preferences.AbstractPersistentValueGroup;
import com.here.sdk.extension.preferences.PersistentValue;
import com.jaguar.routeplanner.R;

import app.auth.AuthModule;
import app.auth.AuthInitParams;
import app.config.Config;
import app.catalog.loader.MapPreferences;
import app.catalog.loader.StorageLocation;
import app.controller.PositionTracker;
import app.inject2.CompanionAppComponent;
import app.inject2.DaggerAppComponent;
import app.io.StorageSelector;
import app.lifecycle.ActivityTracker;
import app.lifecycle.AppStateListener;
import app.network.NetworkManager;
import app.resources.FeatureFlags;
import app.result.Environment;
import app.session.Session;
import app.inject.ComponentImpl;
import app.text.Helpers;
import app.util.FileUtils;
import app.util.DeviceIds;
import app.util.StorageStats;
import app.util.StringUtils;

import dagger.android.AndroidInjector;
import dagger.android.DispatchingAndroidInjector;
import dagger.android.HasActivityInjector;
import dagger.android.support.HasSupportFragmentInjector;
import dagger.internal.Preconditions;

import java.io.File;
import java.util.ArrayList;
import java.util.Date;
import java.util.TimeZone;

import javax.inject.Inject;

public class CompanionApp extends Application implements HasActivityInjector, HasSupportFragmentInjector {

    public static final String TAG = CompanionApp.class.getSimpleName();
    /**
     * Set in onCreate; null before that, which isPublicTransportEnabled and restartApp both depend
     * on.
     */
    public static Context appContext;
    /**
     * In the shown code it is only completed, exceptionally, when map setup in onCreate throws.
     */
    public final SettableFuture<Void> initFuture = SettableFuture.create();
    /**
     * Registered in onCreate with helper as its listener; its activeCount drives isInBackground.
     */
    public final ActivityTracker lifecycleCallbacks = new ActivityTracker();

    /**
     * Filled by inject(this) in injectDependencies, so both injectors are null until onCreate has
     * called it.
     */
    @Inject
    public DispatchingAndroidInjector<Activity> dispatchingAndroidInjector;
    @Inject
    public DispatchingAndroidInjector<Fragment> fragmentInjector;
    public AppStateListener helper;
    public CompanionAppComponent component = null;

    /**
     * Set in onCreate; always false on a device judged to be in Korea.
     */
    public boolean publicTransportEnabled = false;

    /**
     * Set to true in onCreate when the stored region differs from the current one, and never reset
     * within the process.
     */
    public boolean regionChanged = false;

    /**
     * Registered through LocalBroadcastManager in onCreate, so only in-process broadcasts with
     * action "error_configuration" reach it, and each one restarts the app.
     */
    public BroadcastReceiver errorReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            restartApp();
        }
    };

    /**
     * Before onCreate has set appContext this returns true; afterwards it reads the flag from the
     * application instance, which the cast requires to be a CompanionApp.
     */
    public static boolean isPublicTransportEnabled() {
        return appContext != null ? ((CompanionApp) appContext.getApplicationContext()).publicTransportEnabled : true;
    }

    /**
     * Stops the map service, schedules the splash screen to launch 300 ms from now, then ends the
     * process so the alarm starts it fresh; any exception before System.exit is only logged and
     * the process keeps running.
     */
    public static void restartApp() {
        Extras.MapEngine.shutdownService();
        Context context = appContext;
        try {
            Intent mStartActivity = new Intent(CompanionApp.appContext, SplashScreen.class);
            // NEW_TASK with CLEAR_TASK starts the splash screen as the only activity of a fresh
            // task.
            mStartActivity.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            int mPendingIntentId = 2241348;
            // FLAG_CANCEL_CURRENT with this fixed request code replaces any pending intent left by
            // an earlier call.
            PendingIntent mPendingIntent = PendingIntent.getActivity(context, mPendingIntentId, mStartActivity, PendingIntent.FLAG_CANCEL_CURRENT);
            AlarmManager mgr = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
            // An RTC alarm does not wake a sleeping device, so on an asleep device the relaunch
            // waits until it wakes.
            mgr.set(AlarmManager.RTC, System.currentTimeMillis() + 300, mPendingIntent);
            System.exit(0);
        } catch (Exception e) {
            Log.e(TAG, "Couldn't restart application");
        }
    }

    /**
     * Network country wins when known, SIM country is used only when the network country is empty,
     * and the time zone only when both are empty. E.g. network "de" with SIM "kr" gives false;
     * both empty with zone "Asia/Seoul" gives true. No TelephonyManager gives false.
     */
    public static boolean isKorea(Context context) {
        boolean isKorea = false;
        TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        if (null != tm) {
            String networkCountryIso = tm.getNetworkCountryIso();
            String simCountryIso = tm.getSimCountryIso();
            String defaultTimeZone = TimeZone.getDefault().getID();
            boolean ttm = "kr".equalsIgnoreCase(networkCountryIso);
            boolean nsmc = TextUtils.isEmpty(networkCountryIso) && "kr".equalsIgnoreCase(simCountryIso);
            boolean nsnsmc = TextUtils.isEmpty(networkCountryIso) && TextUtils.isEmpty(simCountryIso);
            boolean etz = "Asia/Seoul".equalsIgnoreCase(defaultTimeZone);
            if (ttm || nsmc || (nsnsmc && etz)) {
                isKorea = true;
            }
        }
        return isKorea;
    }

    public void injectDependencies() {
        DaggerAppComponent.Builder builder = new DaggerAppComponent.Builder(null);
        builder.mApplication = Preconditions.checkNotNull(this);
        component = builder.build();
        ((DaggerAppComponent) component).inject(this);
    }

    @Override
    public AndroidInjector<Activity> activityInjector() {
        return dispatchingAndroidInjector;
    }

    public boolean isInBackground() {
        // An activeCount of zero is read as the app being in the background.
        return lifecycleCallbacks.activeCount.get() == 0;
    }

    /**
     * Runs its body only while FeatureFlags.enabled is false and sets it right away, so later
     * calls in the process do nothing even if this one throws partway. It prefers the SD card when
     * the stored location is SD_CARD and a card is available, otherwise the internal files
     * directory.
     */
    public final void initDiskCachePath() {
        if (!FeatureFlags.enabled) {
            Extras.MapEngine.shutdownService();
            NetworkManager.initialize(this);
            AbstractPersistentValueGroup.context = getApplicationContext();
            // StorageStats.instance is read below, so it must be created here first.
            StorageStats.getInstance(this);
            FeatureFlags.enabled = true;
            StorageLocation storageLocation = StorageSelector.getStorageLocation();
            String diskCacheRootPath;
            // Locations are compared by their string form.
            if (storageLocation.toString().equals(StorageLocation.SD_CARD.toString())
                    && StorageStats.instance.isSdCardAvailable()) {
                diskCacheRootPath = StorageStats.instance.getSdCardPath();
            } else {
                diskCacheRootPath = StorageStats.instance.context.getFilesDir().getAbsolutePath();
            }
            StorageStats stats = StorageStats.instance;

            // Fall back to another path if the chosen one is empty or not writable
            if (StringUtils.isNullOrEmpty(diskCacheRootPath) || !new File(diskCacheRootPath).canWrite()) {
                // The fallback internal files path is stored in userDiskPath before being handed to
                // MapSettings.
                diskCacheRootPath = stats.context.getFilesDir().getAbsolutePath();
                // The fallback is saved with saveAsync, then saved again synchronously below if
                // the map settings accept it. E.g. an unwritable SD card path is replaced by the
                // internal files path, which both saves then store.
                PersistentValue storedPathValue = MapPreferences.getInstance().userDiskPath;
                storedPathValue.value = diskCacheRootPath;
                storedPathValue.saveAsync();
            }
            // The path is saved only when accepted; on rejection the stored value stays as it was,
            // or as the fallback saved above.
            if (MapSettings.setIsolatedDiskCacheRootPath(diskCacheRootPath)) {
                PersistentValue storedPathValue = MapPreferences.getInstance().userDiskPath;
                storedPathValue.value = diskCacheRootPath;
                storedPathValue.save();
            }
        }
    }

    /**
     * appContext must be set before injectDependencies and the Korea check, and the one Korea
     * result is reused for the environment, public transport and map credentials. Map setup runs
     * in its own try so a failure there still lets the version upgrade step run.
     */
    @Override
    public void onCreate() {
        super.onCreate();

        // register errorReceiver for the "error_configuration" action
        BroadcastReceiver receiver = errorReceiver;
        IntentFilter filter = new IntentFilter("error_configuration");
        LocalBroadcastManager.getInstance(this).registerReceiver(receiver, filter);

        Helpers.newBuilder("App version: 1.3.118, built: ").append(new Date(1617766086145L)).append(", type: ")
                .append("release").append(", flavor: ").append("silverstonePrdScbe").toString();
        this.appContext = getApplicationContext();

        injectDependencies();

        final boolean isKorea = isKorea(appContext);

        PositionTracker locationProvider = (PositionTracker) PositionTracker.Holder.INSTANCE;
        // A null tracker throws NullPointerException here and aborts onCreate.
        com.google.common.base.Preconditions.checkNotNull(locationProvider, "locationProvider must not be null");
        Session.store = locationProvider;
        ComponentImpl.Builder sdkComponentBuilder = new ComponentImpl.Builder();
        // A default modules instance is supplied only if the builder has none.
        if (sdkComponentBuilder.modules == null) {
            sdkComponentBuilder.modules = new ModulesModule();
        }
        Session.handler = new ComponentImpl(sdkComponentBuilder);
        Config authModule = Config.getInstance();

        Bundle environmentData = DeviceIds.getMetaData(this);
        // A missing metadata bundle or key yields "", which falls to the staging case. E.g. "prd"
        // on a Korean device gives PRODUCTION_KOREA; no key gives STAGING or STAGING_KOREA.
        String environmentName = environmentData != null ? environmentData.getString("com.here.app.environment", "") : "";
        Environment environment;
        switch (environmentName) {
            case "prd":
                environment = isKorea ? Environment.PRODUCTION_KOREA : Environment.PRODUCTION;
                break;
            case "qa":
                environment = isKorea ? Environment.QA_KOREA : Environment.QA;
                break;
            default:
                environment = isKorea ? Environment.STAGING_KOREA : Environment.STAGING;
                break;
        }
        Bundle realmData = DeviceIds.getMetaData(this);
        // Realm, client id and secret also default to "" when absent and are passed on without
        // checks.
        String realm = realmData != null ? realmData.getString("com.here.app.realm", "") : "";
        Bundle clientIdData = DeviceIds.getMetaData(this);
        String clientId = clientIdData != null ? clientIdData.getString("com.here.app.client_id", "") : "";
        Bundle clientSecretData = DeviceIds.getMetaData(this);
        String clientSecret = clientSecretData != null ? clientSecretData.getString("com.here.app.client_secret", "") : "";
        AuthInitParams haAuthInitParams = new AuthInitParams(environment, realm, clientId, clientSecret);
        com.google.common.base.Preconditions.checkNotNull(this, "context must not be null");
        com.google.common.base.Preconditions.checkNotNull(haAuthInitParams, "authInitParams must not be null");
        com.google.common.base.Preconditions.checkNotNull(this, "context must not be null");
        com.google.common.base.Preconditions.checkNotNull(haAuthInitParams, "authInitParams must not be null");
        // The auth module is stored in the environment field of the Config singleton.
        authModule.environment = new AuthModule(this, haAuthInitParams);

        // Korea forces public transport off regardless of the resource value.
        publicTransportEnabled = isKorea ? false : getResources().getBoolean(R.bool.enable_public_transport);

        this.helper = new AppStateListener();
        // The listener is attached before registration so it sees callbacks from the first
        // activity.
        lifecycleCallbacks.listener = helper;
        registerActivityLifecycleCallbacks(lifecycleCallbacks);

        // Any exception in map setup, region tracking or initDiskCachePath is logged and fails
        // initFuture; onCreate then carries on.
        try {
            Extras.MapEngine.shutdownService();
            String region;
            // Korean devices read the Korean app id, token and license key entries, others the
            // world ones; a missing entry becomes "".
            if (isKorea) {
                region = "KOREA";
                Bundle appIdData = DeviceIds.getMetaData(this);
                String appId = appIdData != null ? appIdData.getString("com.here.android.maps.korea.appid", "") : "";
                Bundle appTokenData = DeviceIds.getMetaData(this);
                Extras.MapEngine.setAppIdAppToken(appId,
                        appTokenData != null ? appTokenData.getString("com.here.android.maps.korea.apptoken", "") : "");
                Bundle licenseData = DeviceIds.getMetaData(this);
                Extras.MapEngine.setPassPhrase(licenseData != null
                        ? licenseData.getString("com.here.android.maps.korea.license.key", "") : "");
                Bundle unusedAppIdData = DeviceIds.getMetaData(this);
                if (unusedAppIdData != null) {
                    unusedAppIdData.getString("com.here.android.maps.korea.appid", "");
                }
                Bundle unusedAppTokenData = DeviceIds.getMetaData(this);
                if (unusedAppTokenData != null) {
                    unusedAppTokenData.getString("com.here.android.maps.korea.apptoken", "");
                }
                Bundle unusedLicenseData = DeviceIds.getMetaData(this);
                if (unusedLicenseData != null) {
                    unusedLicenseData.getString("com.here.android.maps.korea.license.key", "");
                }
            } else {
                region = "WORLD";
                Bundle appIdData = DeviceIds.getMetaData(this);
                String appId = appIdData != null ? appIdData.getString("com.here.android.maps.appid", "") : "";
                Bundle appTokenData = DeviceIds.getMetaData(this);
                Extras.MapEngine.setAppIdAppToken(appId,
                        appTokenData != null ? appTokenData.getString("com.here.android.maps.apptoken", "") : "");
                Bundle licenseData = DeviceIds.getMetaData(this);
                Extras.MapEngine.setPassPhrase(licenseData != null
                        ? licenseData.getString("com.here.android.maps.license.key", "") : "");
                Bundle unusedAppIdData = DeviceIds.getMetaData(this);
                if (unusedAppIdData != null) {
                    unusedAppIdData.getString("com.here.android.maps.appid", "");
                }
                Bundle unusedAppTokenData = DeviceIds.getMetaData(this);
                if (unusedAppTokenData != null) {
                    unusedAppTokenData.getString("com.here.android.maps.apptoken", "");
                }
                Bundle unusedLicenseData = DeviceIds.getMetaData(this);
                if (unusedLicenseData != null) {
                    unusedLicenseData.getString("com.here.android.maps.license.key", "");
                }
            }
            SharedPreferences settings = getSharedPreferences("CompanionApp", Context.MODE_PRIVATE);

            // The default "WORLD" makes a first start on a Korean device count as a region change,
            // while a first start elsewhere does not.
            String lastRegion = settings.getString("region", "WORLD");
            boolean regionChanged = false;

            SharedPreferences.Editor editor = settings.edit();
            // Only a stored "KOREA" or "WORLD" can trigger the flag; the comparison with the
            // current region ignores case.
            if (((lastRegion.equals("KOREA")) || (lastRegion.equals("WORLD"))) && (!region.equalsIgnoreCase(lastRegion))) {
                regionChanged = true;
            }
            // The region is written on every start, so a change is flagged only on the first start
            // after it.
            editor.putString("region", region);
            editor.apply();

            if (regionChanged) {
                // The local variable shadows the field; only a true value is copied over.
                this.regionChanged = true;
            }
            initDiskCachePath();
        } catch (Exception e) {
            Log.e(TAG, "onCreate(); Couldn't initialize MapEngine; e =" + e.getMessage());
            initFuture.setException(new RuntimeException("Couldn't initialize MapEngine", e));
        }

        // This step sits outside the try, so it runs even when map setup failed.
        SharedPreferences settings = getSharedPreferences("CompanionApp", Context.MODE_PRIVATE);
        int versionCode = 118;
        int oldVersionCode = settings.getInt("app_version_code_key", 0);
        // The stored default 0 makes a fresh install run this block. E.g. stored 117 runs it and
        // stores 118; stored 118 skips it.
        if (versionCode > oldVersionCode) {
            // delete the encrypted database
            CompanionApp.appContext.deleteDatabase("scbeEncrypted");

            // The new version is stored before the catalog move, so a failed move is not retried
            // on a later start.
            SharedPreferences.Editor editor = settings.edit();
            editor.putInt("app_version_code_key", versionCode);
            editor.apply();

            // copy a mapcatalog.json found below the storage root into the storage root
            MapPreferences mapPreferences = MapPreferences.getInstance();
            // The root comes from userDiskPath, which initDiskCachePath writes when it sets the
            // cache path.
            String mapCatalogRootPath = mapPreferences.userDiskPath.getValue();
            String mapCatalogPath = Helpers.concat3(mapCatalogRootPath, "/", "mapcatalog.json");
            File mapCatalogFile = new File(mapCatalogPath);

            // skip if the catalog file already exists
            if (!mapCatalogFile.exists()) {
                File mapCatalogRootPathFP = new File(mapCatalogRootPath);
                // A root that is missing or not a directory skips the move.
                if (mapCatalogRootPathFP.isDirectory()) {
                    // The found file is deleted only after the copy succeeded.
                    File srcCatalogFile = FileUtils.findFileByName(mapCatalogRootPathFP, "mapcatalog.json");
                    if (srcCatalogFile != null) {
                        try {
                            // createNewFile returns false if the target appeared meanwhile. No
                            // copy happens then, and the source is kept.
                            if (mapCatalogFile.createNewFile()) {
                                FileUtils.copyFile(srcCatalogFile, mapCatalogFile);
                                srcCatalogFile.delete();
                            }
                        } catch (Exception e) {
                            Log.e(TAG, "copy mapcatalog failed", e);
                        }
                    }
                }
            }
        }
    }

    @Override
    public AndroidInjector<Fragment> supportFragmentInjector() {
        return fragmentInjector;
    }
}

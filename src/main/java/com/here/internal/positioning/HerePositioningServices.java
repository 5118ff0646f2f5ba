/*
 * Wraps a single HereLocationApiClient connection and hands out thin facade objects for network,
 * hybrid, high-accuracy, radio map, playback, test and fingerprint services. The features the
 * client is built with come from license checks turned into a bit mask, and debug builds can force
 * bits on or off. getInstance creates the shared object once the native libraries load, connect
 * builds and starts the client, and the client's callbacks move a three-value connection state and
 * notify weakly held listeners. Every facade method re-checks that the client is connected or
 * connecting before forwarding, and one action can be deferred until the connection completes.
 */
package com.here.internal.positioning;

import loader.nativelib.util.NativeLibraryLoader;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.location.Location;
import android.os.Bundle;
import android.os.Looper;
import android.provider.Settings;

import com.here.android.mpa.common.LocationDataSourceHERE;
import com.here.internal.positioning.apis.FingerprintCollectionTestApi;
import com.here.internal.positioning.apis.HighAccuracyLocationApi;
import com.here.internal.positioning.apis.HybridLocationApi;
import com.here.internal.positioning.apis.LocationTestApi;
import com.here.internal.positioning.apis.MeasurementPlaybackApi;
import com.here.internal.positioning.apis.NetworkLocationApi;
import com.here.internal.positioning.apis.RadioMapManagerApi;
import com.here.internal.positioning.apis.TestTrackSimulationApi;
import com.here.posclient.ClientConfiguration;
import com.here.posclient.PositioningFeature;
import com.here.posclient.Status;
import com.here.posclient.analytics.PositioningCounters;
import com.here.posclient.analytics.PositioningCountersUtil;
import com.here.posclient.analytics.RadiomapCounters;
import com.here.posclient.analytics.Tracker;
import com.here.services.Api;
import com.here.services.HereLocationApiClient;
import com.here.services.location.LocationListener;
import com.here.services.location.LocationServices;
import com.here.services.playback.MeasurementPlaybackServices;
import com.here.services.positioning.analytics.UsageTrackingApi;
import com.here.services.positioning.analytics.UsageTrackingServices;
import com.here.services.radiomap.RadioMapServices;
import com.here.services.radiomap.common.GeoArea;
import com.here.services.radiomap.manager.RadioMapManagerListener;
import com.here.services.test.LocationTestServices;
import com.nokia.maps.ApplicationContextImpl;
import com.nokia.maps.Lat5UsageStats;
import com.nokia.maps.MapsEngine;
import com.nokia.maps.Version;
import com.nokia.maps.annotation.Internal;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.EnumSet;
import java.util.Iterator;
import java.util.List;

/** HERE positioning services singleton. */
@Internal
public class HerePositioningServices
        implements MapsEngine.ForcedOnlineChangeListener, HereLocationApiClient.ConnectionCallbacks {
  private static final String CLASS_TAG = HerePositioningServices.class.getSimpleName();
  /**
   * Set at most once, by getInstance under the class lock; stays null while no feature is enabled
   * or the native libraries fail to load.
   */
  private static volatile HerePositioningServices instance;
  /**
   * Feature bits forced on in debug builds; enableFeatures only ORs bits in and nothing in this
   * class clears them, so each request lasts for the life of the process.
   */
  @Internal
  private static volatile long enabledFeatureMask = PositioningFeature.None.value;
  /**
   * Feature bits forced off in debug builds; computeFeatureMask removes them before applying
   * enabledFeatureMask, so a feature present in both masks ends up on.
   */
  @Internal
  private static volatile long disabledFeatureMask = PositioningFeature.None.value;

  private final Context context;
  /**
   * Listeners are held weakly, so one with no other strong reference can be collected and is then
   * purged on the next notify or removal; the list is guarded by this object's monitor.
   */
  private final List<WeakReference<Listener>> listeners = new ArrayList<>();
  /**
   * Null until connect builds a client, and null again after close, a connection failure or a
   * disconnect; the facades read it through getClient on each call.
   */
  private HereLocationApiClient client;
  /**
   * Moves to Connecting in connect, to Connected in onConnected and back to NotConnected in close
   * and the failure and disconnect callbacks; readiness checks treat Connecting as usable.
   */
  private ConnectionState state = ConnectionState.NotConnected;
  /**
   * At most one action deferred until onConnected; a later deferral replaces an earlier one, and
   * close and onDisconnected drop it.
   */
  private Runnable pendingAction;
  /**
   * Optional outside receiver of usage counters; the usage tracking callbacks forward to it after
   * recording the counters themselves.
   */
  private UsageTrackingApi.Listener usageTrackerListener;
  /**
   * Reached only through getInstance, which passes the caller's Context; a null context raises
   * IllegalArgumentException.
   */
  private HerePositioningServices(Context context) {
    if (context == null) {
      throw new IllegalArgumentException();
    }
    this.context = context;
    isDraftAccessAllowed(context);
  }

  /**
   * Recomputes the whole mask on each call, so every license check runs again; true as soon as any
   * granted permission, or in debug builds any forced-on feature, contributes a bit.
   */
  public static boolean isAnyFeatureEnabled() {
    return computeFeatureMask() != PositioningFeature.None.value;
  }

  /**
   * Checks the same permission that gates the HighAccuracy and SensorFusion group in
   * computeFeatureMask; a fresh checker is made per call, so the answer is not cached.
   */
  public static boolean isCommunityLicensed() {
    return new FeatureLicenseChecker().isLicensed(38);
  }

  /**
   * Same permission that alone yields the Collector bit in computeFeatureMask.
   */
  public static boolean isCollectorLicensed() {
    return new FeatureLicenseChecker().isLicensed(40);
  }

  /**
   * True when the mask holds anything besides Collector. For example, if only the collector
   * permission is granted the mask equals Collector.value and this returns false; granting the
   * online permission as well adds Online and Cache, so it returns true.
   */
  public static boolean hasLicensedFeatures() {
    long featureMask = computeFeatureMask();

    return !(featureMask == PositioningFeature.None.value
        || featureMask == PositioningFeature.Collector.value);
  }

  /**
   * Indoor counts as licensed when either the private or the community permission is granted;
   * setIndoorPositioningMode relies on it for DRAFT and AUTOMATIC.
   */
  public static boolean isIndoorLicensed() {
    return isPrivateLicensed() || isCommunityLicensed();
  }

  /**
   * Same permission that gates the Offline plus radio map download group in computeFeatureMask
   * and, together with the two checks below, decides whether connect adds RadioMapServices.API.
   */
  public static boolean isRadioMapLicensed() {
    return new FeatureLicenseChecker().isLicensed(37);
  }

  public static boolean isRadioMapDownloadLicensed() {
    return new FeatureLicenseChecker().isLicensed(36);
  }

  public static boolean isRadioMapManagerLicensed() {
    return new FeatureLicenseChecker().isLicensed(60);
  }

  /**
   * Same permission that gates the Online and Cache bits in computeFeatureMask.
   */
  public static boolean isOnlineLicensed() {
    return new FeatureLicenseChecker().isLicensed(35);
  }

  /**
   * Same permission that gates the HighAccuracyCustom group; connect sends a customer id only when
   * it is granted.
   */
  public static boolean isPrivateLicensed() {
    return new FeatureLicenseChecker().isLicensed(39);
  }

  /**
   * These static helpers give the facade objects access to private readiness checks and fields;
   * each takes the instance explicitly and dereferences it, so it must not be null.
   */
  public static boolean canUseNetwork(HerePositioningServices positioning) {
    return positioning.isNetworkProviderReady();
  }

  public static boolean canUseHighAccuracy(HerePositioningServices positioning) {
    return positioning.isHighAccuracyProviderReady();
  }

  public static boolean canUseHybrid(HerePositioningServices positioning) {
    return positioning.isHybridProviderReady();
  }

  /**
   * Returns whatever client is current at call time, which is null before connect and after a
   * disconnect.
   */
  public static HereLocationApiClient getClient(HerePositioningServices positioning) {
    return positioning.client;
  }

  public static boolean canUseRadioMap(HerePositioningServices positioning) {
    return positioning.isRadioMapProviderReady();
  }

  public static boolean canUseMeasurementPlayback(HerePositioningServices positioning) {
    return positioning.isMeasurementPlaybackProviderReady();
  }

  public static boolean canUseTestTrack(HerePositioningServices positioning) {
    return positioning.isTestTrackProviderReady();
  }

  public static boolean canUseLocationTest(HerePositioningServices positioning) {
    return positioning.isLocationTestProviderReady();
  }

  public static boolean canUseFingerprint(HerePositioningServices positioning) {
    return positioning.isFingerprintProviderReady();
  }

  /**
   * Synchronized on the class so at most one instance is built. Returns null whenever no feature
   * is enabled, even if an instance already exists, and also while the native libraries cannot be
   * loaded, in which case the next call tries loading again.
   */
  public static synchronized HerePositioningServices getInstance(Context context) {
    if (!isAnyFeatureEnabled()) {
      return null;
    }

    if (instance == null && isNativeLibraryLoadable(context)) {
      instance = new HerePositioningServices(context);
    }

    return instance;
  }

  /**
   * Loads both native libraries in order; an Exception from either makes the result false and no
   * instance is created.
   */
  private static boolean isNativeLibraryLoadable(Context context) {
    try {
      NativeLibraryLoader.loadLibrary(context, "GiPStech");
      NativeLibraryLoader.loadLibrary(context, "posclient");
    } catch (Exception e) {
      return false;
    }
    return true;
  }

  public static String getTag() {
    return CLASS_TAG;
  }

  /**
   * Grants draft indoor access when the app's meta-data key com.here.location.indoor_draft_access
   * names a string-array resource listing this device's ANDROID_ID. Missing package info,
   * meta-data, key, array or device id each yield false, as does a NameNotFoundException.
   */
  private static boolean isDraftAccessAllowed(Context context) {
    try {
      PackageManager pm = context.getPackageManager();
      ApplicationInfo applicationInfo =
          pm.getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
      if (applicationInfo == null) {
        return false;
      }

      Bundle metaData = applicationInfo.metaData;
      if (metaData == null) {
        return false;
      }

      // -1 is the default returned for an absent key, so a stored value of -1 is treated the same
      // as no list.
      int deviceIdsArrayRes = metaData.getInt("com.here.location.indoor_draft_access", -1);
      if (deviceIdsArrayRes == -1) {
        return false;
      }

      String[] deviceIds = context.getResources().getStringArray(deviceIdsArrayRes);
      // Lists longer than ten ids are refused outright, so an array of eleven entries denies
      // access even when this device is among them.
      if (deviceIds == null || 10 < deviceIds.length) {
        return false;
      }

      String deviceId =
          Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
      if (deviceId == null) {
        return false;
      }

      // Matching is exact and case-sensitive through String.equals.
      for (String id : deviceIds) {
        if (deviceId.equals(id)) {
          return true;
        }
      }
    } catch (PackageManager.NameNotFoundException e) {
      // Unexpected error.
    }

    return false;
  }

  /**
   * Has effect only in debug builds, where computeFeatureMask ORs these bits in after removing
   * disabled ones; repeated features are harmless and an empty argument list changes nothing.
   */
  @Internal
  public static void enableFeatures(PositioningFeature... features) {
    for (PositioningFeature feature : features) {
      enabledFeatureMask |= feature.value;
    }
  }

  /**
   * Has effect only in debug builds; bits set here are cleared from the licensed mask unless also
   * present in enabledFeatureMask.
   */
  @Internal
  public static void disableFeatures(PositioningFeature... features) {
    for (PositioningFeature feature : features) {
      disabledFeatureMask |= feature.value;
    }
  }

  /**
   * Builds the feature mask from license checks: each permission contributes a fixed group of
   * feature values when granted, and the groups are ORed together. For example, if only the online
   * permission is granted the result is Online.value + Cache.value; granting the private
   * permission as well adds RadioMapDownload, RadioMapDownloadApi, HighAccuracyCustom and
   * SensorFusion.
   */
  private static long computeFeatureMask() {
    long featureMask = PositioningFeature.None.value;

    final long onlineBaseAndCache =
        PositioningFeature.Online.value + PositioningFeature.Cache.value;
    final long radioMapDownloadApi =
        PositioningFeature.RadioMapDownload.value + PositioningFeature.RadioMapDownloadApi.value;

    featureMask |= new FeatureMask(onlineBaseAndCache).maskIfLicensed(35);
    featureMask |= new FeatureMask(PositioningFeature.Offline.value + radioMapDownloadApi).maskIfLicensed(37);
    long radioMapAndOnline = radioMapDownloadApi + onlineBaseAndCache;
    // The community and private groups both contain the online, cache and radio map download bits,
    // so either permission alone brings those in even without the online or radio map permissions.
    featureMask |= new FeatureMask(PositioningFeature.HighAccuracy.value + radioMapAndOnline + PositioningFeature.SensorFusion.value).maskIfLicensed(38);
    featureMask |= new FeatureMask(radioMapAndOnline + PositioningFeature.HighAccuracyCustom.value + PositioningFeature.SensorFusion.value).maskIfLicensed(39);
    featureMask |= new FeatureMask(PositioningFeature.Collector.value).maskIfLicensed(40);
    // The radio map download permission and the radio map manager permission each grant only
    // RadioMapDownloadApi, so either one suffices for that bit.
    featureMask |= new FeatureMask(PositioningFeature.RadioMapDownloadApi.value).maskIfLicensed(36);
    featureMask |= new FeatureMask(PositioningFeature.RadioMapDownloadApi.value).maskIfLicensed(60);

    // Overrides apply only in debug builds: disabled bits are cleared first and enabled bits set
    // afterwards, so a feature in both masks stays on and a forced-on feature can make the mask
    // non-empty without any license.
    if (Version.isDebugBuild()) {
      // Apply explicitly disabled and enabled features
      featureMask &= ~disabledFeatureMask;
      featureMask |= enabledFeatureMask;
    }

    return featureMask;
  }

  /**
   * Null is ignored. Any existing entry equal to the listener is removed first, so registering
   * twice leaves a single weak entry and the listener is notified once per transition.
   */
  @Internal
  public synchronized void addListener(Listener listener) {
    if (listener == null) {
      return;
    }
    removeListener(listener);
    listeners.add(new WeakReference<>(listener));
  }

  /**
   * Tears down only a client that reports itself connected; while still connecting it just drops
   * the pending action and keeps the client and listeners. Listeners hear onDisconnected before
   * the list is cleared, so they must register again after a later connect.
   */
  @Internal
  public void close() {
    pendingAction = null;
    if (isClientConnected()) {
      client.disconnect();
      client = null;

      setState(
          ConnectionState.NotConnected,
          new StateListenerAction() {
            @Override
            public void accept(Listener listener) {
              listener.onDisconnected();
            }
          });
      // Cleared under the monitor because addListener and removeListener change the list under the
      // same lock.
      synchronized (HerePositioningServices.this) {
        listeners.clear();
      }
    }
  }

  /**
   * Returns null unless the client is connected or connecting and the fingerprint test provider
   * exists; the listener is registered only when a facade is returned.
   */
  @Internal
  public FingerprintCollectionTestApi getFingerprintCollectionTestApi(final Listener listener) {
    if (!isFingerprintProviderReady()) {
      return null;
    }

    addListener(listener);

    // Each facade method re-checks readiness on every call, because the client may have been
    // closed or lost since the facade was handed out; when not ready, getters return false, 0 or
    // Status.GeneralError and actions do nothing.
    return new FingerprintCollectionTestApi() {
      @Override
      public void dumpFingerprints() {
        if (canUseFingerprint(HerePositioningServices.this)) {
          LocationTestServices.FingerprintCollectionTest.dumpFingerprints(getClient(HerePositioningServices.this));
        } else {
          getTag();
        }
      }

      @Override
      public boolean getActiveCollection() {
        if (canUseFingerprint(HerePositioningServices.this)) {
          return LocationTestServices.FingerprintCollectionTest.getActiveCollection(getClient(HerePositioningServices.this));
        } else {
          getTag();
          return false;
        }
      }

      @Override
      public boolean getAutoUpload() {
        if (canUseFingerprint(HerePositioningServices.this)) {
          return LocationTestServices.FingerprintCollectionTest.getAutoUpload(getClient(HerePositioningServices.this));
        } else {
          getTag();
          return false;
        }
      }

      @Override
      public Status getCollectionStats(
              com.here.services.test.fingerprint.FingerprintCollectionTestApi.StatsListener statsListener) {
        if (canUseFingerprint(HerePositioningServices.this)) {
          return LocationTestServices.FingerprintCollectionTest.getCollectionStats(getClient(HerePositioningServices.this), statsListener);
        } else {
          getTag();
          return Status.GeneralError;
        }
      }

      @Override
      public boolean getCollectionStatus() {
        if (canUseFingerprint(HerePositioningServices.this)) {
          return LocationTestServices.FingerprintCollectionTest.getCollectionStatus(getClient(HerePositioningServices.this));
        } else {
          getTag();
          return false;
        }
      }

      @Override
      public long getGnssFingerprintCount() {
        if (canUseFingerprint(HerePositioningServices.this)) {
          return LocationTestServices.FingerprintCollectionTest.getGnssFingerprintCount(getClient(HerePositioningServices.this));
        } else {
          getTag();
          return 0;
        }
      }

      @Override
      public long getNonGnssFingerprintCount() {
        if (canUseFingerprint(HerePositioningServices.this)) {
          return LocationTestServices.FingerprintCollectionTest.getNonGnssFingerprintCount(getClient(HerePositioningServices.this));
        } else {
          getTag();
          return 0;
        }
      }

      @Override
      public void sendFingerprints() {
        if (canUseFingerprint(HerePositioningServices.this)) {
          LocationTestServices.FingerprintCollectionTest.sendFingerprints(getClient(HerePositioningServices.this));
        } else {
          getTag();
        }
      }

      @Override
      public boolean setActiveCollection(boolean enabled) {
        if (canUseFingerprint(HerePositioningServices.this)) {
          return LocationTestServices.FingerprintCollectionTest.setActiveCollection(getClient(HerePositioningServices.this), enabled);
        } else {
          getTag();
          return false;
        }
      }

      @Override
      public boolean setAutoUpload(boolean enabled) {
        if (canUseFingerprint(HerePositioningServices.this)) {
          return LocationTestServices.FingerprintCollectionTest.setAutoUpload(getClient(HerePositioningServices.this), enabled);
        } else {
          getTag();
          return false;
        }
      }

      @Override
      public void setUsername(String user) {
        if (canUseFingerprint(HerePositioningServices.this)) {
          LocationTestServices.FingerprintCollectionTest.setUsername(getClient(HerePositioningServices.this), user);
        } else {
          getTag();
        }
      }
    };
  }

  /**
   * Same pattern as the fingerprint facade, backed by the high-accuracy provider; null when that
   * provider is not ready.
   */
  @Internal
  public HighAccuracyLocationApi getHighAccuracyLocationApi(final Listener listener) {
    if (!isHighAccuracyProviderReady()) {
      return null;
    }

    addListener(listener);

    // When not ready, feature queries return the None value cast to int, getLastLocation returns
    // null and the start and stop calls return false.
    return new HighAccuracyLocationApi() {
      @Override
      public int availableFeatures() {
        if (canUseHighAccuracy(HerePositioningServices.this)) {
          return LocationServices.HighAccuracyLocationProvider.availableFeatures(getClient(HerePositioningServices.this));
        } else {
          getTag();
          return (int) PositioningFeature.None.value;
        }
      }

      @Override
      public int enabledFeatures() {
        if (canUseHighAccuracy(HerePositioningServices.this)) {
          return LocationServices.HighAccuracyLocationProvider.enabledFeatures(getClient(HerePositioningServices.this));
        } else {
          getTag();
          return (int) PositioningFeature.None.value;
        }
      }

      @Override
      public Location getLastLocation() {
        if (canUseHighAccuracy(HerePositioningServices.this)) {
          return LocationServices.HighAccuracyLocationProvider.getLastLocation(getClient(HerePositioningServices.this));
        } else {
          getTag();
          return null;
        }
      }

      @Override
      public boolean startLocationUpdates(
              com.here.services.location.highaccuracy.HighAccuracyLocationApi.Options options,
              LocationListener locationListener) {
        if (canUseHighAccuracy(HerePositioningServices.this)) {
          return LocationServices.HighAccuracyLocationProvider.startLocationUpdates(getClient(HerePositioningServices.this), options, locationListener);
        } else {
          getTag();
          return false;
        }
      }

      @Override
      public boolean stopLocationUpdates(LocationListener locationListener) {
        if (canUseHighAccuracy(HerePositioningServices.this)) {
          LocationServices.HighAccuracyLocationProvider.stopLocationUpdates(getClient(HerePositioningServices.this), locationListener);
          // True here means only that the stop request was forwarded while the client was usable.
          return true;
        } else {
          getTag();
          return false;
        }
      }

      @Override
      public void toggleFeature(PositioningFeature feature, boolean enable) {
        if (canUseHighAccuracy(HerePositioningServices.this)) {
          LocationServices.HighAccuracyLocationProvider.toggleFeature(getClient(HerePositioningServices.this), feature, enable);
        } else {
          getTag();
        }
      }
    };
  }

  /**
   * Hybrid facade; getIndoorPositioningMode and setIndoorPositioningMode read and toggle features
   * on the same provider.
   */
  @Internal
  public HybridLocationApi getHybridLocationApi(final Listener listener) {
    if (!isHybridProviderReady()) {
      return null;
    }

    addListener(listener);

    return new HybridLocationApi() {
      @Override
      public int availableFeatures() {
        if (canUseHybrid(HerePositioningServices.this)) {
          return LocationServices.HybridLocationProvider.availableFeatures(getClient(HerePositioningServices.this));
        } else {
          getTag();
          return (int) PositioningFeature.None.value;
        }
      }

      @Override
      public int enabledFeatures() {
        if (canUseHybrid(HerePositioningServices.this)) {
          return LocationServices.HybridLocationProvider.enabledFeatures(getClient(HerePositioningServices.this));
        } else {
          getTag();
          return (int) PositioningFeature.None.value;
        }
      }

      @Override
      public Location getLastLocation() {
        if (canUseHybrid(HerePositioningServices.this)) {
          return LocationServices.HybridLocationProvider.getLastLocation(getClient(HerePositioningServices.this));
        } else {
          getTag();
          return null;
        }
      }

      @Override
      public boolean startLocationUpdates(
              com.here.services.location.hybrid.HybridLocationApi.Options options,
              LocationListener locationListener) {
        if (canUseHybrid(HerePositioningServices.this)) {
          return LocationServices.HybridLocationProvider.startLocationUpdates(getClient(HerePositioningServices.this), options, locationListener);
        } else {
          getTag();
          return false;
        }
      }

      @Override
      public boolean stopLocationUpdates(LocationListener locationListener) {
        if (canUseHybrid(HerePositioningServices.this)) {
          LocationServices.HybridLocationProvider.stopLocationUpdates(getClient(HerePositioningServices.this), locationListener);
          return true;
        } else {
          getTag();
          return false;
        }
      }

      @Override
      public void toggleFeature(PositioningFeature feature, boolean enable) {
        if (canUseHybrid(HerePositioningServices.this)) {
          LocationServices.HybridLocationProvider.toggleFeature(getClient(HerePositioningServices.this), feature, enable);
        } else {
          getTag();
        }
      }
    };
  }

  /**
   * Test facade; feature and technology queries fall back to 0 and getClientConfiguration to null
   * when the client is not usable.
   */
  @Internal
  public LocationTestApi getLocationTestApi(final Listener listener) {
    if (!isLocationTestProviderReady()) {
      return null;
    }

    addListener(listener);

    return new LocationTestApi() {
      @Override
      public int availableFeatures() {
        if (canUseLocationTest(HerePositioningServices.this)) {
          return LocationTestServices.LocationTest.availableFeatures(getClient(HerePositioningServices.this));
        } else {
          getTag();
          return 0;
        }
      }

      @Override
      public void clearData(int index) {
        if (canUseLocationTest(HerePositioningServices.this)) {
          LocationTestServices.LocationTest.clearData(getClient(HerePositioningServices.this), index);
        } else {
          getTag();
        }
      }

      @Override
      public void dumpCachedData() {
        if (canUseLocationTest(HerePositioningServices.this)) {
          LocationTestServices.LocationTest.dumpCachedData(getClient(HerePositioningServices.this));
        } else {
          getTag();
        }
      }

      @Override
      public void dumpData() {
        if (canUseLocationTest(HerePositioningServices.this)) {
          LocationTestServices.LocationTest.dumpData(getClient(HerePositioningServices.this));
        } else {
          getTag();
        }
      }

      @Override
      public void dumpHeapData() {
        if (canUseLocationTest(HerePositioningServices.this)) {
          LocationTestServices.LocationTest.dumpHeapData(getClient(HerePositioningServices.this));
        } else {
          getTag();
        }
      }

      @Override
      public int enabledFeatures() {
        if (canUseLocationTest(HerePositioningServices.this)) {
          return LocationTestServices.LocationTest.enabledFeatures(getClient(HerePositioningServices.this));
        } else {
          getTag();
          return 0;
        }
      }

      @Override
      public int enabledTechnologies() {
        if (canUseLocationTest(HerePositioningServices.this)) {
          return LocationTestServices.LocationTest.enabledTechnologies(getClient(HerePositioningServices.this));
        } else {
          getTag();
          return 0;
        }
      }

      @Override
      public ClientConfiguration getClientConfiguration() {
        if (canUseLocationTest(HerePositioningServices.this)) {
          return LocationTestServices.LocationTest.getClientConfiguration(getClient(HerePositioningServices.this));
        } else {
          getTag();
          return null;
        }
      }

      @Override
      public void logLta(String lta) {
        // The message is forwarded only while the client is usable and is otherwise dropped.
        if (canUseLocationTest(HerePositioningServices.this)) {
          LocationTestServices.LocationTest.logLta(getClient(HerePositioningServices.this), lta);
        }
        getTag();
      }

      @Override
      public void toggleFeature(PositioningFeature feature, boolean enable) {
        if (canUseLocationTest(HerePositioningServices.this)) {
          LocationTestServices.LocationTest.toggleFeature(getClient(HerePositioningServices.this), feature, enable);
        } else {
          getTag();
        }
      }

      @Override
      public void toggleTechnology(int technology, boolean enable) {
        if (canUseLocationTest(HerePositioningServices.this)) {
          LocationTestServices.LocationTest.toggleTechnology(getClient(HerePositioningServices.this), technology, enable);
        } else {
          getTag();
        }
      }
    };
  }

  /**
   * Playback facade; playback returns true once the request is forwarded, regardless of what the
   * playback service then does with it.
   */
  @Internal
  public MeasurementPlaybackApi getMeasurementPlaybackApi(final Listener listener) {
    if (!isMeasurementPlaybackProviderReady()) {
      return null;
    }

    addListener(listener);

    return new MeasurementPlaybackApi() {
      @Override
      public boolean playback(
              com.here.services.playback.MeasurementPlaybackApi.Options options,
              com.here.services.playback.MeasurementPlaybackApi.Listener playbackListener) {
        if (canUseMeasurementPlayback(HerePositioningServices.this)) {
          MeasurementPlaybackServices.MeasurementPlayback.playback(getClient(HerePositioningServices.this), options, playbackListener);
          return true;
        }
        getTag();
        return false;
      }

      @Override
      public void stop() {
        if (canUseMeasurementPlayback(HerePositioningServices.this)) {
          MeasurementPlaybackServices.MeasurementPlayback.stop(getClient(HerePositioningServices.this));
        } else {
          getTag();
        }
      }
    };
  }

  /**
   * Network facade; besides continuous updates it supports a one-shot request through
   * requestSingleUpdate, with the same false fallback.
   */
  @Internal
  public NetworkLocationApi getNetworkLocationApi(final Listener listener) {
    if (!isNetworkProviderReady()) {
      return null;
    }

    addListener(listener);

    return new NetworkLocationApi() {
      @Override
      public int availableFeatures() {
        if (canUseNetwork(HerePositioningServices.this)) {
          return LocationServices.NetworkLocationProvider.availableFeatures(getClient(HerePositioningServices.this));
        } else {
          getTag();
          return (int) PositioningFeature.None.value;
        }
      }

      @Override
      public int enabledFeatures() {
        if (canUseNetwork(HerePositioningServices.this)) {
          return LocationServices.NetworkLocationProvider.enabledFeatures(getClient(HerePositioningServices.this));
        } else {
          getTag();
          return (int) PositioningFeature.None.value;
        }
      }

      @Override
      public Location getLastLocation() {
        if (canUseNetwork(HerePositioningServices.this)) {
          return LocationServices.NetworkLocationProvider.getLastLocation(getClient(HerePositioningServices.this));
        } else {
          getTag();
          return null;
        }
      }

      @Override
      public boolean requestSingleUpdate(
              com.here.services.location.network.NetworkLocationApi.Options options,
              LocationListener locationListener) {
        if (canUseNetwork(HerePositioningServices.this)) {
          return LocationServices.NetworkLocationProvider.requestSingleUpdate(getClient(HerePositioningServices.this), options, locationListener);
        } else {
          getTag();
          return false;
        }
      }

      @Override
      public boolean startLocationUpdates(
              com.here.services.location.network.NetworkLocationApi.Options options,
              LocationListener locationListener) {
        if (canUseNetwork(HerePositioningServices.this)) {
          return LocationServices.NetworkLocationProvider.startLocationUpdates(getClient(HerePositioningServices.this), options, locationListener);
        } else {
          getTag();
          return false;
        }
      }

      @Override
      public boolean stopLocationUpdates(LocationListener locationListener) {
        if (canUseNetwork(HerePositioningServices.this)) {
          LocationServices.NetworkLocationProvider.stopLocationUpdates(getClient(HerePositioningServices.this), locationListener);
          return true;
        } else {
          getTag();
          return false;
        }
      }

      @Override
      public void toggleFeature(PositioningFeature feature, boolean enable) {
        if (canUseNetwork(HerePositioningServices.this)) {
          LocationServices.NetworkLocationProvider.toggleFeature(getClient(HerePositioningServices.this), feature, enable);
        } else {
          getTag();
        }
      }
    };
  }

  /**
   * Readiness depends on RadioMapServices.RadioMapManager; connect adds RadioMapServices.API only
   * when one of the three radio map permissions is granted.
   */
  @Internal
  public RadioMapManagerApi getRadiomapManagerApi(final Listener listener) {
    if (!isRadioMapProviderReady()) {
      return null;
    }

    addListener(listener);

    // Each operation returns true when forwarded and false when the client is not usable.
    return new RadioMapManagerApi() {
      @Override
      public boolean clear(
              List<GeoArea> list,
              com.here.services.radiomap.manager.RadioMapManagerApi.Options options,
              RadioMapManagerListener radioMapManagerListener) {
        if (canUseRadioMap(HerePositioningServices.this)) {
          RadioMapServices.RadioMapManager.clear(getClient(HerePositioningServices.this), list, options, radioMapManagerListener);
          return true;
        } else {
          getTag();
          return false;
        }
      }

      @Override
      public boolean clearAll(
              com.here.services.radiomap.manager.RadioMapManagerApi.Options options,
              RadioMapManagerListener radioMapManagerListener) {
        if (canUseRadioMap(HerePositioningServices.this)) {
          RadioMapServices.RadioMapManager.clearAll(getClient(HerePositioningServices.this), options, radioMapManagerListener);
          return true;
        } else {
          getTag();
          return false;
        }
      }

      @Override
      public boolean extend(
              List<GeoArea> list,
              com.here.services.radiomap.manager.RadioMapManagerApi.Options options,
              RadioMapManagerListener radioMapManagerListener) {
        if (canUseRadioMap(HerePositioningServices.this)) {
          RadioMapServices.RadioMapManager.extend(getClient(HerePositioningServices.this), list, options, radioMapManagerListener);
          return true;
        } else {
          getTag();
          return false;
        }
      }

      @Override
      public boolean query(
              List<GeoArea> list,
              com.here.services.radiomap.manager.RadioMapManagerApi.QueryOptions queryOptions,
              RadioMapManagerListener radioMapManagerListener) {
        if (canUseRadioMap(HerePositioningServices.this)) {
          RadioMapServices.RadioMapManager.query(getClient(HerePositioningServices.this), list, queryOptions, radioMapManagerListener);
          return true;
        } else {
          getTag();
          return false;
        }
      }

      @Override
      public boolean refresh(
              List<GeoArea> list,
              com.here.services.radiomap.manager.RadioMapManagerApi.Options options,
              RadioMapManagerListener radioMapManagerListener) {
        if (canUseRadioMap(HerePositioningServices.this)) {
          RadioMapServices.RadioMapManager.refresh(getClient(HerePositioningServices.this), list, options, radioMapManagerListener);
          return true;
        } else {
          getTag();
          return false;
        }
      }

      @Override
      public boolean stop(RadioMapManagerListener radioMapManagerListener) {
        if (canUseRadioMap(HerePositioningServices.this)) {
          RadioMapServices.RadioMapManager.stop(getClient(HerePositioningServices.this), radioMapManagerListener);
          return true;
        } else {
          getTag();
          return false;
        }
      }

      @Override
      public boolean update(
              List<GeoArea> list,
              com.here.services.radiomap.manager.RadioMapManagerApi.Options details,
              RadioMapManagerListener radioMapManagerListener) {
        if (canUseRadioMap(HerePositioningServices.this)) {
          RadioMapServices.RadioMapManager.update(getClient(HerePositioningServices.this), list, details, radioMapManagerListener);
          return true;
        } else {
          getTag();
          return false;
        }
      }
    };
  }

  /**
   * Test track facade; startSimulation passes through the service's own boolean, while
   * stopSimulation does nothing when not usable.
   */
  @Internal
  public TestTrackSimulationApi getTestTrackSimulationApi(final Listener listener) {
    if (!isTestTrackProviderReady()) {
      return null;
    }

    addListener(listener);

    return new TestTrackSimulationApi() {
      @Override
      public boolean startSimulation(
              com.here.services.playback.TestTrackSimulationApi.Options options,
              com.here.services.playback.TestTrackSimulationApi.Listener playbackListener) {
        if (canUseTestTrack(HerePositioningServices.this)) {
          return MeasurementPlaybackServices.TestTrackSimulation.startSimulation(getClient(HerePositioningServices.this), options, playbackListener);
        } else {
          getTag();
          return false;
        }
      }

      @Override
      public void stopSimulation() {
        if (canUseTestTrack(HerePositioningServices.this)) {
          MeasurementPlaybackServices.TestTrackSimulation.stopSimulation(getClient(HerePositioningServices.this));
        } else {
          getTag();
        }
      }
    };
  }

  /**
   * Reads state without locking; callers that need a stable answer, such as
   * setIndoorPositioningMode, check again under the monitor.
   */
  @Internal
  public boolean isConnecting() {
    return state == ConnectionState.Connecting;
  }

  @Internal
  public boolean isConnected() {
    return state == ConnectionState.Connected;
  }

  /**
   * True from connect until the connection completes, fails or is closed.
   */
  @Internal
  public boolean isConnectedOrConnecting() {
    return isConnected() || isConnecting();
  }

  /**
   * Runs under the monitor, so listener callbacks fired from setState hold the lock. Usage
   * tracking is subscribed before listeners hear onConnected. The pending action is taken and
   * cleared before it runs, so it runs once, and since state is now Connected a deferred
   * setIndoorPositioningMode applies directly.
   */
  @Override
  public synchronized void onConnected() {
    subscribeUsageTracking();

    setState(
        ConnectionState.Connected,
        new StateListenerAction() {
          @Override
          public void accept(Listener listener) {
            listener.onConnected();
          }
        });

    if (pendingAction != null) {
      Runnable action = pendingAction;
      pendingAction = null;
      action.run();
    }
  }

  /**
   * Drops the client so readiness checks fail and moves to NotConnected; listeners get the reason
   * only if the state actually changed, not when it was already NotConnected.
   */
  @Override
  public void onConnectionFailed(final HereLocationApiClient.Reason reason) {
    client = null;

    setState(
        ConnectionState.NotConnected,
        new StateListenerAction() {
          @Override
          public void accept(Listener listener) {
            listener.onConnectionFailed(reason);
          }
        });
  }

  /**
   * Drops both the client and any deferred action. If close already set NotConnected, setState
   * sees no change and listeners are not told a second time.
   */
  @Override
  public synchronized void onDisconnected() {
    pendingAction = null;
    client = null;

    setState(
        ConnectionState.NotConnected,
        new StateListenerAction() {
          @Override
          public void accept(Listener listener) {
            listener.onDisconnected();
          }
        });
  }

  /**
   * Forced online means offline mode off; the change reaches only a connected client and is not
   * kept for a later connect.
   */
  @Override
  public void onForcedOnlineChanged(boolean forcedOnline) {
    applyOfflineMode(!forcedOnline);
  }

  /**
   * Builds a new client and starts connecting; does nothing if the current client is already
   * connected. options must be non-null because isOfflineMode is read unconditionally.
   */
  public void connect(StartOptions options) {
    if (isClientConnected()) {
      return;
    }

    // ensure that we are in a looper thread
    if (Looper.myLooper() == null) {
      // Looper.prepare only attaches a Looper to this thread; nothing here calls Looper.loop.
      Looper.prepare();
    }

    // configure SDK and enable extensions
    HereLocationApiClient.Builder clientBuilder = new HereLocationApiClient.Builder(context, this);

    // The feature mask is recomputed now, so license state and debug overrides as of this call are
    // what the engine receives.
    HereLocationApiClient.SdkOptions sdkOptions = new HereLocationApiClient.SdkOptions(computeFeatureMask());

    clientBuilder.setSdkOptions(sdkOptions);

    // add API extensions
    clientBuilder.addApi(LocationServices.API);
    clientBuilder.addApi(UsageTrackingServices.API);

    // Any of the three radio map permissions is enough to add the radio map API.
    if (isRadioMapLicensed() || isRadioMapDownloadLicensed() || isRadioMapManagerLicensed()) {
      clientBuilder.addApi(RadioMapServices.API);
    }

    clientBuilder.addApi(MeasurementPlaybackServices.API);

    // A customer id is sent only with the private permission and when the public radio map is not
    // forced; a null id from options falls back to the app id.
    if (isPrivateLicensed() && !isPublicRadioMapForced(context)) {
      String customerId = options.getCustomerId();
      if (customerId == null) {
        customerId = ApplicationContextImpl.getAppId();
      }
      clientBuilder.setCustomerId(customerId);
    }

    // One Options object accumulates both flags; setOptions is called after each change with the
    // combined value, and not at all when neither flag is set.
    HereLocationApiClient.Options engineOptions = new HereLocationApiClient.Options();
    if (options.isOfflineMode()) {
      engineOptions = engineOptions.setOfflineMode(options.isOfflineMode());
      clientBuilder.setOptions(engineOptions);
    }

    // tell engine to enable instant crowdsourcing
    if (options.isInstantCrowdsourcingEnabled()) {
      engineOptions = engineOptions.setEnableInstantCrowdsourcing(options.isInstantCrowdsourcingEnabled());
      clientBuilder.setOptions(engineOptions);
    }

    // tell engine our app id and token
    clientBuilder.setHereAppId(ApplicationContextImpl.getAppId());
    clientBuilder.setHereAppCode(ApplicationContextImpl.getAppToken());

    // build the client
    if (client != null) {
      // A previous client, for example one still connecting, is disconnected before being
      // replaced.
      client.disconnect();
    }
    client = clientBuilder.build();
    // State is set directly rather than through setState, so listeners get no notification for
    // entering Connecting.
    state = ConnectionState.Connecting;
    client.connect();
  }

  /**
   * Reads the hybrid provider's enabled features and maps them to a mode: draft wins over
   * everything; otherwise custom plus community is AUTOMATIC, custom alone is PRIVATE, community
   * alone is COMMUNITY and neither is NONE. For example, HighAccuracy and HighAccuracyCustom set
   * with draft clear gives AUTOMATIC. NONE is also returned when the hybrid provider is not ready.
   */
  public LocationDataSourceHERE.IndoorPositioningMode getIndoorPositioningMode() {
    if (!isHybridProviderReady()) {
      return LocationDataSourceHERE.IndoorPositioningMode.NONE;
    }
    long features = LocationServices.HybridLocationProvider.enabledFeatures(client);

    if (PositioningFeature.isFeatureSet(features, PositioningFeature.HighAccuracyDraft)) {
      return LocationDataSourceHERE.IndoorPositioningMode.DRAFT;
    } else {
      boolean isCustom = PositioningFeature.isFeatureSet(features, PositioningFeature.HighAccuracyCustom);
      boolean isCommunity = PositioningFeature.isFeatureSet(features, PositioningFeature.HighAccuracy);

      if (isCustom && isCommunity) {
        return LocationDataSourceHERE.IndoorPositioningMode.AUTOMATIC;
      } else if (isCustom) {
        return LocationDataSourceHERE.IndoorPositioningMode.PRIVATE;
      } else if (isCommunity) {
        return LocationDataSourceHERE.IndoorPositioningMode.COMMUNITY;
      }
    }

    return LocationDataSourceHERE.IndoorPositioningMode.NONE;
  }

  /**
   * Checks licenses first, defers while connecting, and otherwise toggles hybrid features toward
   * the requested mode. Returns INTERNAL_ERROR when the hybrid provider is not ready, and OK
   * without changes when the current mode already matches.
   */
  public LocationDataSourceHERE.IndoorPositioningModeSetResult setIndoorPositioningMode(
      final LocationDataSourceHERE.IndoorPositioningMode mode) {
    if (!isHybridProviderReady()) {
      return LocationDataSourceHERE.IndoorPositioningModeSetResult.INTERNAL_ERROR;
    }

    switch (mode) {
      case DRAFT:
        // DRAFT needs an indoor license and this device's id in the app's draft access list;
        // failing either gives MODE_NOT_ALLOWED rather than FEATURE_NOT_LICENSED. NONE and any
        // other mode reach default and are refused.
        if (!isIndoorLicensed() || !isDraftAccessAllowed(context)) {
          return LocationDataSourceHERE.IndoorPositioningModeSetResult.MODE_NOT_ALLOWED;
        }
        break;

      case COMMUNITY:
        if (!isCommunityLicensed()) {
          return LocationDataSourceHERE.IndoorPositioningModeSetResult.FEATURE_NOT_LICENSED;
        }
        break;

      case AUTOMATIC:
        if (!isIndoorLicensed()) {
          return LocationDataSourceHERE.IndoorPositioningModeSetResult.FEATURE_NOT_LICENSED;
        }
        break;

      case PRIVATE:
        if (!isPrivateLicensed()) {
          return LocationDataSourceHERE.IndoorPositioningModeSetResult.FEATURE_NOT_LICENSED;
        }
        break;

      default:
        return LocationDataSourceHERE.IndoorPositioningModeSetResult.MODE_NOT_ALLOWED;
    }

    // Checked again under the monitor: onConnected holds the same lock, so the action is either
    // stored before onConnected takes it or not stored at all. Only the latest deferred mode is
    // kept, and its result when it later runs is discarded.
    if (isConnecting()) {
      synchronized (HerePositioningServices.this) {
        if (isConnecting()) {
          pendingAction =
              new Runnable() {
                @Override
                public void run() {
                  setIndoorPositioningMode(mode);
                }
              };
          return LocationDataSourceHERE.IndoorPositioningModeSetResult.PENDING;
        }
      }
    }

    // Comparing against the mode read back from the provider avoids toggling features that already
    // give the requested mode.
    if (getIndoorPositioningMode() == mode) {
      return LocationDataSourceHERE.IndoorPositioningModeSetResult.OK;
    }

    // DRAFT only switches the draft bit on and leaves the other two as they are; since draft takes
    // precedence in getIndoorPositioningMode, those bits do not change the reported mode. Every
    // other mode clears draft before setting the rest.
    switch (mode) {
      case DRAFT:
        LocationServices.HybridLocationProvider.toggleFeature(client, PositioningFeature.HighAccuracyDraft, true);
        break;
      case COMMUNITY:
        LocationServices.HybridLocationProvider.toggleFeature(client, PositioningFeature.HighAccuracyDraft, false);
        LocationServices.HybridLocationProvider.toggleFeature(client, PositioningFeature.HighAccuracyCustom, false);
        LocationServices.HybridLocationProvider.toggleFeature(client, PositioningFeature.HighAccuracy, true);
        break;
      case AUTOMATIC:
        LocationServices.HybridLocationProvider.toggleFeature(client, PositioningFeature.HighAccuracyDraft, false);
        // AUTOMATIC enables each bit only if its license is granted. For example, with community
        // but not private licensed, HighAccuracyCustom is turned off and HighAccuracy on, so the
        // mode then reads back as COMMUNITY while OK is returned.
        LocationServices.HybridLocationProvider.toggleFeature(client, PositioningFeature.HighAccuracyCustom, isPrivateLicensed());
        LocationServices.HybridLocationProvider.toggleFeature(client, PositioningFeature.HighAccuracy, isCommunityLicensed());
        break;
      case PRIVATE:
        LocationServices.HybridLocationProvider.toggleFeature(client, PositioningFeature.HighAccuracyDraft, false);
        LocationServices.HybridLocationProvider.toggleFeature(client, PositioningFeature.HighAccuracy, false);
        LocationServices.HybridLocationProvider.toggleFeature(client, PositioningFeature.HighAccuracyCustom, true);
      default:
        break;
    }

    return LocationDataSourceHERE.IndoorPositioningModeSetResult.OK;
  }

  /**
   * Asks the client itself, so it can differ from state: a client that is still connecting is not
   * connected here.
   */
  private boolean isClientConnected() {
    return client != null && client.isConnected();
  }

  /**
   * Treats Connecting as ready so facades can be obtained and deferred actions queued before the
   * connection completes.
   */
  private boolean isClientReady() {
    return isClientConnected() || isConnecting();
  }

  /**
   * Each provider check also needs the service's static entry point to be non-null.
   */
  private boolean isRadioMapProviderReady() {
    return isClientReady() && RadioMapServices.RadioMapManager != null;
  }

  private boolean isMeasurementPlaybackProviderReady() {
    return isClientReady() && MeasurementPlaybackServices.MeasurementPlayback != null;
  }

  private boolean isTestTrackProviderReady() {
    return isClientReady() && MeasurementPlaybackServices.TestTrackSimulation != null;
  }

  private boolean isHighAccuracyProviderReady() {
    return isClientReady() && LocationServices.HighAccuracyLocationProvider != null;
  }

  private boolean isNetworkProviderReady() {
    return isClientReady() && LocationServices.NetworkLocationProvider != null;
  }

  private boolean isHybridProviderReady() {
    return isClientReady() && LocationServices.HybridLocationProvider != null;
  }

  private boolean isLocationTestProviderReady() {
    return isClientReady() && LocationTestServices.LocationTest != null;
  }

  private boolean isFingerprintProviderReady() {
    return isClientReady() && LocationTestServices.FingerprintCollectionTest != null;
  }

  private boolean isUsageTrackingProviderReady() {
    return isClientReady() && UsageTrackingServices.UsageTrackingProvider != null;
  }

  /**
   * Applies only with the community permission; the meta-data value
   * com.here.location.force_public_rm must read as true, and a missing key gives null, which
   * parseBoolean treats as false.
   */
  private boolean isPublicRadioMapForced(Context context) {
    return isCommunityLicensed()
        && Boolean.parseBoolean(readMetaDataString(context, "com.here.location.force_public_rm"));
  }

  /**
   * Called from onConnected; returns when the provider is missing or reports no trackers,
   * otherwise subscribes to every supported tracker in one call. A non-Ok status is not retried.
   */
  private void subscribeUsageTracking() {
    if (!isUsageTrackingProviderReady()) {
      return;
    }
    EnumSet<Tracker> trackers =
        UsageTrackingServices.UsageTrackingProvider.getSupportedTrackers(client);
    if (trackers.isEmpty()) {
      return;
    }
    Status result =
        UsageTrackingServices.UsageTrackingProvider.subscribe(
            client,
            new UsageTrackingApi.Listener() {

              @Override
              public void onRadiomapCountersUpdated(RadiomapCounters counters) {
                getTag();
                counters.toString();
                // Counters are recorded in Lat5UsageStats under their session name before being
                // forwarded, so local recording happens whether or not an outside listener is set.
                final String sessionName = PositioningCountersUtil.getSessionName(counters);
                Lat5UsageStats.getInstance()
                    .addUsageData(sessionName, PositioningCountersUtil.convertToAnalyticsBundle(counters));
                UsageTrackingApi.Listener listener = getUsageTrackerListener(HerePositioningServices.this);
                if (listener != null) {
                  listener.onRadiomapCountersUpdated(counters);
                }
              }

              @Override
              public void onPositioningCountersUpdated(PositioningCounters counters) {
                getTag();
                counters.toString();
                final String sessionName = PositioningCountersUtil.getSessionName(counters);
                Lat5UsageStats.getInstance()
                    .addUsageData(sessionName, PositioningCountersUtil.convertToAnalyticsBundle(counters));
                // The outside listener is read at callback time, so a listener set after
                // subscribing still receives later updates.
                UsageTrackingApi.Listener listener = getUsageTrackerListener(HerePositioningServices.this);
                if (listener != null) {
                  listener.onPositioningCountersUpdated(counters);
                }
              }
            },
            trackers.toArray(new Tracker[0]));
    if (result != Status.Ok) {
      result.toString();
    }
  }

  /**
   * Holds a single listener; a new call replaces the previous one and null stops forwarding.
   */
  @Internal
  public void setUsageTrackerListener(UsageTrackingApi.Listener listener) {
    usageTrackerListener = listener;
  }

  public static UsageTrackingApi.Listener getUsageTrackerListener(HerePositioningServices positioning) {
    return positioning.usageTrackerListener;
  }

  /**
   * A repeated state is ignored entirely, so listeners are notified once per real transition; a
   * null action changes state without notifying.
   */
  private void setState(ConnectionState state, StateListenerAction action) {
    if (this.state == state) {
      return;
    }

    this.state = state;

    if (action != null) {
      notifyListeners(action);
    }
  }

  /**
   * The list is copied under the monitor and callbacks run on the copy, so a listener may add or
   * remove listeners from its callback without disturbing the loop. Entries whose referent was
   * collected are removed afterwards; a listener removed during the loop can still be called once.
   */
  private void notifyListeners(StateListenerAction action) {
    ArrayList<WeakReference<Listener>> listenersCopy;

    synchronized (HerePositioningServices.this) {
      listenersCopy = new ArrayList<>(listeners);
    }

    ArrayList<WeakReference<Listener>> purge = new ArrayList<>();

    for (WeakReference<Listener> weakRef : listenersCopy) {
      Listener listener = weakRef.get();
      if (listener == null) {
        purge.add(weakRef);
      } else {
        action.accept(listener);
      }
    }

    synchronized (HerePositioningServices.this) {
      listeners.removeAll(purge);
    }
  }

  /**
   * Returns the client's own answer when connected and false otherwise, without storing the
   * requested mode.
   */
  private boolean applyOfflineMode(final boolean offlineMode) {
    if (isClientConnected()) {
      return client.changeOptions(new HereLocationApiClient.Options().setOfflineMode(offlineMode));
    }
    return false;
  }

  /**
   * Returns a String value as is and a Boolean as its text, so a manifest value of true written
   * without quotes, which Android stores as a Boolean, still reads as "true"; any other type, a
   * missing key or a lookup failure yields null.
   */
  private String readMetaDataString(Context context, String name) {
    try {
      PackageManager pm = context.getPackageManager();
      ApplicationInfo applicationInfo =
          pm.getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
      if (applicationInfo != null) {
        Bundle metadata = applicationInfo.metaData;
        if (metadata != null) {
          Object value = metadata.get(name);
          if (value instanceof String) {
            return (String) value;
          }
          if (value instanceof Boolean) {
            return value.toString();
          }
        }
      }
    } catch (PackageManager.NameNotFoundException e) {
      // Unexpected error.
    }

    return null;
  }

  /**
   * Matches by equals and removes only the first match, returning true; entries whose referent was
   * collected are purged as the scan passes them, so a miss can still shorten the list.
   */
  @Internal
  public synchronized boolean removeListener(Listener listener) {
    Iterator<WeakReference<Listener>> iterator = listeners.iterator();
    while (iterator.hasNext()) {
      Listener candidate = iterator.next().get();
      if (candidate == null) {
        iterator.remove();
      } else if (candidate.equals(listener)) {
        iterator.remove();
        return true;
      }
    }
    return false;
  }

  /**
   * A failed API leaves the connection state unchanged and listeners are not told.
   */
  @Override
  public void onInitializationFailed(Api<? extends Api.Options> api) {
    // ignore
  }

  /**
   * Callback applied by notifyListeners to each listener still reachable.
   */
  public interface StateListenerAction {
    void accept(Listener listener);
  }

  /**
   * Read once in connect; later changes to the options have no effect on a client already built.
   */
  public interface StartOptions {
    String getCustomerId();

    boolean isOfflineMode();

    boolean isInstantCrowdsourcingEnabled();
  }

  /**
   * Receives only real state transitions; entering Connecting is not reported.
   */
  public interface Listener {
    void onConnected();

    void onDisconnected();

    void onConnectionFailed(HereLocationApiClient.Reason reason);
  }

  public enum ConnectionState {
    NotConnected,
    Connecting,
    Connected
  }

  /**
   * Turns the permission checker's callback into a return value: isLicensed returns whatever
   * onGranted or onDenied set before check returned, and false if neither was called by then. A
   * new checker per query keeps results from carrying over between permissions.
   */
  public static class FeatureLicenseChecker implements ApplicationContextImpl.CheckCallback {
    private boolean licensed = false;

    public boolean isLicensed(final int permission) {
      ApplicationContextImpl.getPermissionChecker().check(permission, this);
      return licensed;
    }

    @Override
    public void onGranted() {
      licensed = true;
    }

    @Override
    public void onDenied() {
      licensed = false;
    }
  }

  /**
   * Pairs a group of feature bits with a permission: maskIfLicensed returns the group when the
   * permission is granted and 0 otherwise, so ORing several results builds the licensed mask. For
   * example, a FeatureMask of Collector.value checked against the collector permission gives
   * Collector.value or 0.
   */
  public static class FeatureMask {
    private final long mask;

    public FeatureMask(final long mask) {
      this.mask = mask;
    }

    public long maskIfLicensed(final int permission) {
      if (new FeatureLicenseChecker().isLicensed(permission)) {
        return mask;
      }
      return 0;
    }
  }
}

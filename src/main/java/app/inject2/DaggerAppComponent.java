/*
 * Wires the companion app's object graph with Dagger's Android support. One component object holds
 * the application-wide providers, and most of them are wrapped in DoubleCheck so each hands back
 * one cached instance. It also holds one builder provider per activity class and per fragment
 * class. inject(CompanionApp) installs two DispatchingAndroidInjectors on the app, one keyed by
 * twelve activity classes and one keyed by thirty-six fragment classes. At injection time the
 * instance's class selects a builder provider. The inner SubcomponentBuilder is then seeded and
 * built into a SubcomponentImpl whose inject method writes the instance's fields from the outer
 * component's providers.
 */
package app.inject2;

import android.app.Application;

import androidx.fragment.app.Fragment;

import app.controller.CarInfoControllerFactory;
import app.controller.DestinationControllerFactory;
import app.controller.PeriodicSyncControllerFactory;
import app.controller.SearchControllerFactory;
import app.controller.UserModeControllerFactory;
import app.controller.auth.AppConfigurationFactory;
import app.controller.auth.AuthControllerFactory;
import app.route.task.RouteControllerFactory;
import app.route.task.TripPlannerEditorFactory;
import app.lifecycle.CompanionAppContextFactory;
import app.map.ImageManagerFactory;
import app.notification.GcmInitializer_Factory;
import app.notification.NotificationsManager_Factory;
import app.about.AboutFragment;
import ui.base.mvp.OverlayBaseModel_Factory;
import ui.car.info.OverlayCarInfoPresenter_Factory;
import app.planner.panel.EmptyStateFragment;
import app.planner.panel.NavigationFlowControllerFactory;
import app.destinations.DestinationsModelFactory;
import app.destinations.DestinationsPresenterFactory;
import app.login.TermsAndPrivacyFragment;
import app.map.position.MapContextFactory;
import maploader.download.MapLoaderOverviewFragment;
import app.place.overlay.ExploreOverlayFragment;
import app.place.overlay.FavoritesFragment;
import app.place.overlay.FavouritesRecentsFragment;
import app.place.overlay.FullScreenImageFragment;
import app.place.overlay.HomeFragment;
import app.place.overlay.HomePickerFragment;
import app.place.overlay.OverlayPtStationFragment;
import app.place.overlay.PlaceOverlayFragment;
import app.place.overlay.RecentPlacesFragment;
import app.place.overlay.SearchFragment2;
import app.place.overlay.SharedPlacesFragment;
import app.place.overlay.TrafficEventsFragment;
import app.place.overlay.TrafficIncidentPresenterFactory;
import app.route.trip.TripOverlayFragment;
import app.guidance.route.GuidanceFragment;
import app.guidance.route.ManeuverFragment;
import app.guidance.route.model.TripPlannerModelFactory;
import app.guidance.route.model.TripPlannerPresenterFactory;
import app.search2.SearchActivityModelFactory;
import app.search2.SearchActivityPresenterFactory;
import app.search2.SearchFragmentModelFactory;
import app.search2.SearchFragmentPresenterFactory;
import app.showcase.ftu.FtuFragment;
import app.showcase.ftu.FtuModelFactory;
import app.showcase.ftu.FtuPresenterFactory;
import app.dialogs.DialogBuilderFactory;
import com.google.common.collect.ImmutableMap;
import com.here.automotive.sdk.mobile.internal.module.ModulesModule;
import com.here.automotive.sdk.mobile.internal.repository.Repository;
import com.here.hereautomobilecompanion.application.CompanionApp;
import com.here.hereautomobilecompanion.application.CompanionAppContext;
import com.here.hereautomobilecompanion.controller.CarInfoController;
import com.here.hereautomobilecompanion.controller.DestinationController;
import com.here.hereautomobilecompanion.controller.PeriodicSyncController;
import com.here.hereautomobilecompanion.controller.SearchController;
import com.here.hereautomobilecompanion.controller.UserModeController;
import com.here.hereautomobilecompanion.controller.auth.AppConfiguration;
import com.here.hereautomobilecompanion.controller.auth.AuthController;
import com.here.hereautomobilecompanion.controller.route.RouteController;
import com.here.hereautomobilecompanion.controller.route.TripPlannerEditor;
import com.here.hereautomobilecompanion.dagger.ActivityModule_ProvideAboutActivity;
import com.here.hereautomobilecompanion.dagger.ActivityModule_ProvideCatalogBrowseActivity;
import com.here.hereautomobilecompanion.dagger.ActivityModule_ProvideDestinationsActivity;
import com.here.hereautomobilecompanion.dagger.ActivityModule_ProvideFtuActivity;
import com.here.hereautomobilecompanion.dagger.ActivityModule_ProvideHereAccountActivity;
import com.here.hereautomobilecompanion.dagger.ActivityModule_ProvideMainActivity;
import com.here.hereautomobilecompanion.dagger.ActivityModule_ProvideMapLoaderActivity;
import com.here.hereautomobilecompanion.dagger.ActivityModule_ProvideNavigableActivity;
import com.here.hereautomobilecompanion.dagger.ActivityModule_ProvideSearchActivity;
import com.here.hereautomobilecompanion.dagger.ActivityModule_ProvideSettingsActivity;
import com.here.hereautomobilecompanion.dagger.ActivityModule_ProvideSplashScreen;
import com.here.hereautomobilecompanion.dagger.ActivityModule_ProvideTripPlannerActivity;
import com.here.hereautomobilecompanion.dagger.FragmentModule_ProvideAboutFragment;
import com.here.hereautomobilecompanion.dagger.FragmentModule_ProvideCarDetailsFragment;
import com.here.hereautomobilecompanion.dagger.FragmentModule_ProvideCatalogBrowseFragment;
import com.here.hereautomobilecompanion.dagger.FragmentModule_ProvideEmptyDestinationsFragment;
import com.here.hereautomobilecompanion.dagger.FragmentModule_ProvideFtuFragment;
import com.here.hereautomobilecompanion.dagger.FragmentModule_ProvideImageFragment;
import com.here.hereautomobilecompanion.dagger.FragmentModule_ProvideImageGalleryFragment;
import com.here.hereautomobilecompanion.dagger.FragmentModule_ProvideMapComponentFragment;
import com.here.hereautomobilecompanion.dagger.FragmentModule_ProvideMapLoaderOverviewFragment;
import com.here.hereautomobilecompanion.dagger.FragmentModule_ProvideNoticesFragment;
import com.here.hereautomobilecompanion.dagger.FragmentModule_ProvideOverlayCLEFragment;
import com.here.hereautomobilecompanion.dagger.FragmentModule_ProvideOverlayCarInfoFragment;
import com.here.hereautomobilecompanion.dagger.FragmentModule_ProvideOverlayEditPlacesBaseFragment;
import com.here.hereautomobilecompanion.dagger.FragmentModule_ProvideOverlayGuidanceFragment;
import com.here.hereautomobilecompanion.dagger.FragmentModule_ProvideOverlayHomePickerFragment;
import com.here.hereautomobilecompanion.dagger.FragmentModule_ProvideOverlayPTStationFragment;
import com.here.hereautomobilecompanion.dagger.FragmentModule_ProvideOverlayPlacesExploreFragment;
import com.here.hereautomobilecompanion.dagger.FragmentModule_ProvideOverlayPlacesFavoritesFragment;
import com.here.hereautomobilecompanion.dagger.FragmentModule_ProvideOverlayPlacesHomeFragment;
import com.here.hereautomobilecompanion.dagger.FragmentModule_ProvideOverlayPlacesPlainFragment;
import com.here.hereautomobilecompanion.dagger.FragmentModule_ProvideOverlayPlacesRecentFragment;
import com.here.hereautomobilecompanion.dagger.FragmentModule_ProvideOverlayPlacesSearchFragment;
import com.here.hereautomobilecompanion.dagger.FragmentModule_ProvideOverlayPlacesSharedFragment;
import com.here.hereautomobilecompanion.dagger.FragmentModule_ProvideOverlaySinglePlaceFragment;
import com.here.hereautomobilecompanion.dagger.FragmentModule_ProvideOverlayTripFragment;
import com.here.hereautomobilecompanion.dagger.FragmentModule_ProvidePlaceDetailsFragment;
import com.here.hereautomobilecompanion.dagger.FragmentModule_ProvidePlaceSearchFragment;
import com.here.hereautomobilecompanion.dagger.FragmentModule_ProvideRouteManeuverCarInfoFragment;
import com.here.hereautomobilecompanion.dagger.FragmentModule_ProvideRouteManeuverFragment;
import com.here.hereautomobilecompanion.dagger.FragmentModule_ProvideSearchFragment;
import com.here.hereautomobilecompanion.dagger.FragmentModule_ProvideSettingsFragment;
import com.here.hereautomobilecompanion.dagger.FragmentModule_ProvideTermsAndPrivacyFragment;
import com.here.hereautomobilecompanion.dagger.FragmentModule_ProvideTestableOverlayRouteFragment;
import com.here.hereautomobilecompanion.dagger.FragmentModule_ProvideTrafficEventsFragment;
import com.here.hereautomobilecompanion.dagger.FragmentModule_ProvideTrafficIncidentFragment;
import com.here.hereautomobilecompanion.dagger.FragmentModule_ProvideTripOverviewFragment;
import com.here.hereautomobilecompanion.notification.GcmInitializer;
import com.here.hereautomobilecompanion.notification.NotificationsManager;
import com.here.hereautomobilecompanion.ui.SplashScreen;
import com.here.hereautomobilecompanion.ui.about.AboutActivity;
import com.here.hereautomobilecompanion.ui.about.NoticesFragment;
import com.here.hereautomobilecompanion.ui.base.OverlayBaseModel;
import com.here.hereautomobilecompanion.ui.car.CarDetailsFragment;
import com.here.hereautomobilecompanion.ui.car.OverlayCarInfoFragment;
import com.here.hereautomobilecompanion.ui.common.MainActivity;
import com.here.hereautomobilecompanion.ui.common.NavigableActivity;
import com.here.hereautomobilecompanion.ui.common.NavigationDrawer;
import com.here.hereautomobilecompanion.ui.common.NavigationFlowController;
import com.here.hereautomobilecompanion.ui.common.OverlayBaseFragment;
import com.here.hereautomobilecompanion.ui.destinations.DestinationsActivity;
import com.here.hereautomobilecompanion.ui.login.HereAccountActivity;
import com.here.hereautomobilecompanion.ui.map.MapComponentFragment;
import com.here.hereautomobilecompanion.ui.map.MapContext;
import com.here.hereautomobilecompanion.ui.maploader.BaseMapLoaderFragment;
import com.here.hereautomobilecompanion.ui.maploader.CatalogBrowseActivity;
import com.here.hereautomobilecompanion.ui.maploader.CatalogBrowseFragment;
import com.here.hereautomobilecompanion.ui.maploader.MapLoaderActivity;
import com.here.hereautomobilecompanion.ui.place.ImageFragment;
import com.here.hereautomobilecompanion.ui.place.OverlayCLEFragment;
import com.here.hereautomobilecompanion.ui.place.OverlayPlacesBaseFragment;
import com.here.hereautomobilecompanion.ui.place.OverlayPlacesPlainFragment;
import com.here.hereautomobilecompanion.ui.place.PlaceDetailsFragment;
import com.here.hereautomobilecompanion.ui.place.PlaceSearchFragment;
import com.here.hereautomobilecompanion.ui.place.TrafficIncidentFragment;
import com.here.hereautomobilecompanion.ui.route.OverlayTripFragment;
import com.here.hereautomobilecompanion.ui.route.TripOverviewFragment;
import com.here.hereautomobilecompanion.ui.route.guidance.RouteManeuverCarInfoFragment;
import com.here.hereautomobilecompanion.ui.route.planner.TripPlannerActivity;
import com.here.hereautomobilecompanion.ui.route.planner.TripPlannerAdapter;
import com.here.hereautomobilecompanion.ui.route.planner.holder.WayPointModel;
import com.here.hereautomobilecompanion.ui.search.SearchActivity;
import com.here.hereautomobilecompanion.ui.search.SearchFragment;
import com.here.hereautomobilecompanion.ui.settings.SettingsActivity;
import com.here.hereautomobilecompanion.ui.settings.SettingsFragment;
import com.here.hereautomobilecompanion.ui.showcase.ftu.FtuActivity;
import com.here.hereautomobilecompanion.utils.ImageManager;
import com.here.hereautomobilecompanion.widget.dialog.DialogBuilder;

import dagger.android.AndroidInjector;
import dagger.android.DispatchingAndroidInjector;
import dagger.android.DispatchingAndroidInjector_Factory;
import dagger.android.support.DaggerFragment_MembersInjector;
import dagger.internal.DoubleCheck;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import app.routing.sync.CarManagerFactory;
import app.routing.sync.FavoritesApi;
import app.routing.sync.ProvidedFavoritesApiFactory;
import app.routing.sync.RouteEngineFactory;
import app.routing.sync.RouteRepository;
import app.routing.sync.RouteService2;
import app.routing.sync.RouteStore;
import app.routing.sync.ProvidedPlaceSettingsFactory;
import app.routing.sync.RoutingEngineFactory;
import places.category.RepositoryFactory;
import places.util.AddressUtilsFactory;
import app.text.Helpers;

/**
 * The outer class owns every application-level binding. The SubcomponentImpl classes are
 * non-static inner classes, so they read those bindings through the implicit outer reference, and
 * every activity and fragment sees the same cached objects. Instances come from Builder.build(),
 * which fills in the module and checks that the application was set.
 */
public final class DaggerAppComponent implements CompanionAppComponent {
  /**
   * Field initializers like this one run before the constructor body. That is why this provider
   * and the image manager, auth and destination providers already exist when the constructor
   * passes them to PeriodicSyncControllerFactory. DoubleCheck.provider memoizes: the first get()
   * calls the wrapped factory under a lock, and every later get() returns that same object.
   */
  public Provider<CarInfoController> provideCarInfoControllerProvider =
      DoubleCheck.provider(CarInfoControllerFactory.INSTANCE);

  /**
   * One ImageManager for the component's life. It is injected into PlaceDetailsFragment,
   * ImageFragment and NoticesFragment, and it is passed as a provider to the destinations model
   * factory.
   */
  public Provider<ImageManager> provideImageManagerProvider =
      DoubleCheck.provider(ImageManagerFactory.INSTANCE);

  /**
   * One AuthController, shared by SplashScreen, HereAccountActivity, MainActivity and
   * PlaceDetailsFragment.
   */
  public Provider<AuthController> provideAuthControllerProvider =
      DoubleCheck.provider(AuthControllerFactory.INSTANCE);

  /**
   * One DestinationController. The same instance reaches PeriodicSyncControllerFactory,
   * DestinationsModelFactory, each WayPointModel and every overlay fragment that has a
   * destinationController field.
   */
  public Provider<DestinationController> provideDestinationControllerProvider =
      DoubleCheck.provider(DestinationControllerFactory.INSTANCE);

  /**
   * Assigned first in the constructor because routeControllerFactory, the trip planner model
   * factory, createRouteController and several fragment fields read from it. The same context
   * object ends up inside every RouteController this component makes.
   */
  public Provider<CompanionAppContext> provideCompanionAppContextProvider;

  /**
   * Kept as a plain factory, not wrapped in DoubleCheck, so this component caches nothing it
   * produces. The same factory object is handed to PeriodicSyncControllerFactory and to each
   * DestinationsModelFactory.
   */
  public RouteControllerFactory routeControllerFactory;

  /**
   * One cached PeriodicSyncController built from the destination, route controller and car info
   * bindings. MainActivity, SettingsActivity, SettingsFragment, CarDetailsFragment and most
   * overlay fragments get this one instance, and NavigationFlowControllerFactory wraps its
   * provider.
   */
  public Provider<PeriodicSyncController> providePeriodicSyncControllerProvider;

  /**
   * One SearchController. Screens receive it under the names searchProvider or searchController,
   * and it is also passed as a provider to SearchFragmentModelFactory and
   * NavigationFlowControllerFactory.
   */
  public Provider<SearchController> provideSearchControllerProvider;

  /**
   * Activity builder providers start here, one per activity class. Each is created in the
   * constructor with this component and registered under its activity class in
   * inject(CompanionApp). Renaming an activity means changing both the key class there and the
   * seed type of the matching inner builder.
   */
  public Provider<ActivityModule_ProvideSplashScreen.SplashScreenSubcomponent.Builder>
      splashScreenBuilderProvider;

  public Provider<ActivityModule_ProvideHereAccountActivity.HereAccountActivitySubcomponent.Builder>
      hereAccountActivityBuilderProvider;

  public Provider<ActivityModule_ProvideFtuActivity.FtuActivitySubcomponent.Builder>
      ftuActivityBuilderProvider;

  public Provider<ActivityModule_ProvideNavigableActivity.NavigableActivitySubcomponent.Builder>
      navigableActivityBuilderProvider;

  public Provider<ActivityModule_ProvideMainActivity.MainActivitySubcomponent.Builder>
      mainActivityBuilderProvider;

  public Provider<ActivityModule_ProvideAboutActivity.AboutActivitySubcomponent.Builder>
      aboutActivityBuilderProvider;

  public Provider<
          ActivityModule_ProvideCatalogBrowseActivity.CatalogBrowseActivitySubcomponent.Builder>
      catalogBrowseActivityBuilderProvider;

  public Provider<ActivityModule_ProvideSettingsActivity.SettingsActivitySubcomponent.Builder>
      settingsActivityBuilderProvider;

  public Provider<ActivityModule_ProvideSearchActivity.SearchActivitySubcomponent.Builder>
      searchActivityBuilderProvider;

  public Provider<ActivityModule_ProvideMapLoaderActivity.MapLoaderActivitySubcomponent.Builder>
      mapLoaderActivityBuilderProvider;

  public Provider<
          ActivityModule_ProvideDestinationsActivity.DestinationsActivitySubcomponent.Builder>
      destinationsActivityBuilderProvider;

  public Provider<
          ActivityModule_ProvideTripPlannerActivity.TripPlannerActivitySubcomponent.Builder>
      tripPlannerActivityBuilderProvider;

  /**
   * Fragment builder providers start here. Each is registered under one fragment class in
   * getDispatchingAndroidInjectorOfFragment. Several field names differ from the class key they
   * are paired with, so find the pairing through the put call, not the name.
   */
  public Provider<
          FragmentModule_ProvideMapComponentFragment.MapComponentFragmentSubcomponent.Builder>
      mapComponentFragmentBuilderProvider;

  public Provider<
          FragmentModule_ProvideOverlayCarInfoFragment.OverlayCarInfoFragmentSubcomponent.Builder>
      overlayCarInfoFragmentBuilderProvider;

  public Provider<FragmentModule_ProvideCarDetailsFragment.CarDetailsFragmentSubcomponent.Builder>
      carDetailsFragmentBuilderProvider;

  /**
   * Paired with RecentPlacesFragment in the fragment map.
   */
  public Provider<
          FragmentModule_ProvideOverlayPlacesRecentFragment
              .OverlayPlacesRecentFragmentSubcomponent.Builder>
      overlayPlacesRecentFragmentBuilderProvider;

  public Provider<
          FragmentModule_ProvidePlaceSearchFragment.PlaceSearchFragmentSubcomponent.Builder>
      placeSearchFragmentBuilderProvider;

  public Provider<FragmentModule_ProvideAboutFragment.AboutFragmentSubcomponent.Builder>
      aboutFragmentBuilderProvider;

  public Provider<
          FragmentModule_ProvideTripOverviewFragment.TripOverviewFragmentSubcomponent.Builder>
      tripOverviewFragmentBuilderProvider;

  public Provider<
          FragmentModule_ProvideTrafficIncidentFragment.TrafficIncidentFragmentSubcomponent
              .Builder>
      trafficIncidentFragmentBuilderProvider;

  public Provider<
          FragmentModule_ProvideTermsAndPrivacyFragment.TermsAndPrivacyFragmentSubcomponent
              .Builder>
      termsAndPrivacyFragmentBuilderProvider;

  public Provider<FragmentModule_ProvideSettingsFragment.SettingsFragmentSubcomponent.Builder>
      settingsFragmentBuilderProvider;

  public Provider<FragmentModule_ProvideSearchFragment.SearchFragmentSubcomponent.Builder>
      searchFragmentBuilderProvider;

  /**
   * Paired with ManeuverFragment in the fragment map.
   */
  public Provider<
          FragmentModule_ProvideRouteManeuverFragment.RouteManeuverFragmentSubcomponent.Builder>
      routeManeuverFragmentBuilderProvider;

  public Provider<
          FragmentModule_ProvideRouteManeuverCarInfoFragment
              .RouteManeuverCarInfoFragmentSubcomponent.Builder>
      routeManeuverCarInfoFragmentBuilderProvider;

  public Provider<
          FragmentModule_ProvidePlaceDetailsFragment.PlaceDetailsFragmentSubcomponent.Builder>
      placeDetailsFragmentBuilderProvider;

  /**
   * Paired with EmptyStateFragment, which is also the seed type of its builder.
   */
  public Provider<
          FragmentModule_ProvideEmptyDestinationsFragment.EmptyDestinationsFragmentSubcomponent
              .Builder>
      emptyDestinationsFragmentBuilderProvider;

  /**
   * Paired with FavoritesFragment.
   */
  public Provider<
          FragmentModule_ProvideOverlayPlacesFavoritesFragment
              .OverlayPlacesFavoritesFragmentSubcomponent.Builder>
      overlayPlacesFavoritesFragmentBuilderProvider;

  /**
   * Paired with SharedPlacesFragment.
   */
  public Provider<
          FragmentModule_ProvideOverlayPlacesSharedFragment
              .OverlayPlacesSharedFragmentSubcomponent.Builder>
      overlayPlacesSharedFragmentBuilderProvider;

  /**
   * Paired with HomePickerFragment.
   */
  public Provider<
          FragmentModule_ProvideOverlayHomePickerFragment.OverlayHomePickerFragmentSubcomponent
              .Builder>
      overlayHomePickerFragmentBuilderProvider;

  public Provider<FragmentModule_ProvideOverlayCLEFragment.OverlayCLEFragmentSubcomponent.Builder>
      overlayCleFragmentBuilderProvider;

  /**
   * Paired with FavouritesRecentsFragment.
   */
  public Provider<
          FragmentModule_ProvideOverlayEditPlacesBaseFragment
              .OverlayEditPlacesBaseFragmentSubcomponent.Builder>
      overlayEditPlacesBaseFragmentBuilderProvider;

  /**
   * Paired with OverlayPtStationFragment. The class name in the module path spells the station
   * part in capitals, unlike the fragment class.
   */
  public Provider<
          FragmentModule_ProvideOverlayPTStationFragment.OverlayPTStationFragmentSubcomponent
              .Builder>
      overlayPtStationFragmentBuilderProvider;

  /**
   * Paired with ExploreOverlayFragment.
   */
  public Provider<
          FragmentModule_ProvideOverlayPlacesExploreFragment
              .OverlayPlacesExploreFragmentSubcomponent.Builder>
      overlayPlacesExploreFragmentBuilderProvider;

  /**
   * Paired with HomeFragment.
   */
  public Provider<
          FragmentModule_ProvideOverlayPlacesHomeFragment.OverlayPlacesHomeFragmentSubcomponent
              .Builder>
      overlayPlacesHomeFragmentBuilderProvider;

  public Provider<
          FragmentModule_ProvideOverlayPlacesPlainFragment.OverlayPlacesPlainFragmentSubcomponent
              .Builder>
      overlayPlacesPlainFragmentBuilderProvider;

  /**
   * Paired with SearchFragment2, which is a different class from the SearchFragment served by
   * searchFragmentBuilderProvider.
   */
  public Provider<
          FragmentModule_ProvideOverlayPlacesSearchFragment
              .OverlayPlacesSearchFragmentSubcomponent.Builder>
      overlayPlacesSearchFragmentBuilderProvider;

  /**
   * Paired with PlaceOverlayFragment.
   */
  public Provider<
          FragmentModule_ProvideOverlaySinglePlaceFragment.OverlaySinglePlaceFragmentSubcomponent
              .Builder>
      overlaySinglePlaceFragmentBuilderProvider;

  public Provider<
          FragmentModule_ProvideCatalogBrowseFragment.CatalogBrowseFragmentSubcomponent.Builder>
      catalogBrowseFragmentBuilderProvider;

  /**
   * Paired with FullScreenImageFragment.
   */
  public Provider<
          FragmentModule_ProvideImageGalleryFragment.ImageGalleryFragmentSubcomponent.Builder>
      imageGalleryFragmentBuilderProvider;

  public Provider<FragmentModule_ProvideImageFragment.ImageFragmentSubcomponent.Builder>
      imageFragmentBuilderProvider;

  public Provider<FragmentModule_ProvideFtuFragment.FtuFragmentSubcomponent.Builder>
      ftuFragmentBuilderProvider;

  public Provider<FragmentModule_ProvideNoticesFragment.NoticesFragmentSubcomponent.Builder>
      noticesFragmentBuilderProvider;

  public Provider<
          FragmentModule_ProvideOverlayTripFragment.OverlayTripFragmentSubcomponent.Builder>
      overlayTripFragmentBuilderProvider;

  public Provider<
          FragmentModule_ProvideMapLoaderOverviewFragment.MapLoaderOverviewFragmentSubcomponent
              .Builder>
      mapLoaderOverviewFragmentBuilderProvider;

  /**
   * Paired with GuidanceFragment.
   */
  public Provider<
          FragmentModule_ProvideOverlayGuidanceFragment.OverlayGuidanceFragmentSubcomponent
              .Builder>
      overlayGuidanceFragmentBuilderProvider;

  /**
   * Paired with TripOverlayFragment, which is a different class from OverlayTripFragment.
   */
  public Provider<
          FragmentModule_ProvideTestableOverlayRouteFragment
              .TestableOverlayRouteFragmentSubcomponent.Builder>
      testableOverlayRouteFragmentBuilderProvider;

  public Provider<
          FragmentModule_ProvideTrafficEventsFragment.TrafficEventsFragmentSubcomponent.Builder>
      trafficEventsFragmentBuilderProvider;

  /**
   * One DialogBuilder, used by most screens. It is assigned after the builder providers that were
   * given this component. That order holds because subcomponents read this field only when they
   * are built or inject, and both happen after construction has finished.
   */
  public Provider<DialogBuilder> provideDialogBuilderProvider;

  /**
   * AppConfiguration. Among the injections here it goes only to HereAccountActivity's appConfig
   * field.
   */
  public Provider<AppConfiguration> provideAppConfigurationProvider;

  /**
   * The cached repository at the head of the route chain. The route store, favorites API and car
   * manager factories each take this provider, so it is assigned before all of them.
   */
  public Provider<Repository> companionRepositoryCompanionAppContextProvider;

  /**
   * Filled by ProvidedPlaceSettingsFactory from the module, the repository and
   * AddressUtilsFactory.INSTANCE.
   */
  public Provider<RouteStore> provideRouteStoreProvider;

  /**
   * FavoritesApi layered on the route store. Its factory takes provideRouteStoreProvider, so this
   * field is assigned after that one.
   */
  public Provider<FavoritesApi> provideRouteDataSourceProvider;

  /**
   * RouteRepository from CarManagerFactory, which takes the favorites API provider as one of its
   * inputs.
   */
  public Provider<RouteRepository> provideRouteRepositoryProvider;

  /**
   * End of the route chain. RouteEngineFactory combines the favorites API, route store and route
   * repository providers with the routing engine factory.
   */
  public Provider<RouteService2> provideRouteService2Provider;

  /**
   * One TripPlannerEditor, shared by MainActivity, the trip planner model factory and every
   * WayPointModel created for a TripPlannerActivity.
   */
  public Provider<TripPlannerEditor> provideTripPlannerEditorProvider;

  /**
   * One NotificationsManager, injected into MainActivity and MapComponentFragment.
   */
  public Provider<NotificationsManager> provideNotificationsManagerProvider;

  public Provider<UserModeController> provideUserModeControllerProvider;

  /**
   * Filled from GcmInitializer_Factory and set on MainActivity as cloudMessagingInitializer.
   */
  public Provider<GcmInitializer> provideCloudMessagingInitializerProvider;

  /**
   * One MapContext. Every overlay fragment gets it directly and again inside a new
   * OverlayBaseModel, so in each of them the fragment and its model hold the same map context.
   */
  public Provider<MapContext> provideMapContextProvider;

  /**
   * NavigationFlowController built from the periodic sync and search controller providers. Only
   * MainActivity receives it.
   */
  public Provider<NavigationFlowController> provideNavigationFlowControllerProvider;

  // The second parameter is never read; callers pass null.
  public DaggerAppComponent(Builder builder, SplashScreenBuilderProvider marker) {
    // Must run first: the next statement captures this provider, and a field still null at that
    // point would be captured as null.
    this.provideCompanionAppContextProvider =
        DoubleCheck.provider(CompanionAppContextFactory.INSTANCE);
    // The factory wraps the app context provider without caching. PeriodicSyncControllerFactory,
    // on the next statement, and each DestinationsModelFactory later receive this same factory
    // object.
    this.routeControllerFactory = new RouteControllerFactory(provideCompanionAppContextProvider);
    // Reads the destination and car info providers from the field initializers, and reads
    // routeControllerFactory from the statement above. Moving this above that assignment would
    // pass a null factory.
    this.providePeriodicSyncControllerProvider =
        DoubleCheck.provider(
            new PeriodicSyncControllerFactory(
                provideDestinationControllerProvider,
                routeControllerFactory,
                provideCarInfoControllerProvider));
    // Assigned before NavigationFlowControllerFactory, at the end of the constructor, which
    // depends on it.
    this.provideSearchControllerProvider = DoubleCheck.provider(SearchControllerFactory.INSTANCE);
    // Each activity builder provider receives this component while it is still being built. Fields
    // assigned later, such as provideDialogBuilderProvider, are read only when a subcomponent impl
    // is constructed or injects, never during these constructor calls.
    this.splashScreenBuilderProvider = new SplashScreenBuilderProvider(this);
    this.hereAccountActivityBuilderProvider = new HereAccountActivityBuilderProvider(this);
    this.ftuActivityBuilderProvider = new FtuActivityBuilderProvider(this);
    this.navigableActivityBuilderProvider = new NavigableActivityBuilderProvider(this);
    this.mainActivityBuilderProvider = new MainActivityBuilderProvider(this);
    this.aboutActivityBuilderProvider = new AboutActivityBuilderProvider(this);
    this.catalogBrowseActivityBuilderProvider = new CatalogBrowseActivityBuilderProvider(this);
    this.settingsActivityBuilderProvider = new SettingsActivityBuilderProvider(this);
    this.searchActivityBuilderProvider = new SearchActivityBuilderProvider(this);
    this.mapLoaderActivityBuilderProvider = new MapLoaderActivityBuilderProvider(this);
    this.destinationsActivityBuilderProvider = new DestinationsActivityBuilderProvider(this);
    this.tripPlannerActivityBuilderProvider = new TripPlannerActivityBuilderProvider(this);
    // The thirty-six fragment builder providers start here. Their order does not matter, but each
    // must be assigned before getDispatchingAndroidInjectorOfFragment is first called.
    this.mapComponentFragmentBuilderProvider = new MapComponentFragmentBuilderProvider(this);
    // The remaining fragment builder providers follow in the same style. Each takes only this
    // component, so adding one here means adding its field, this assignment and one put call in
    // the fragment map.
    this.overlayCarInfoFragmentBuilderProvider = new OverlayCarInfoFragmentBuilderProvider(this);
    this.carDetailsFragmentBuilderProvider = new CarDetailsFragmentBuilderProvider(this);
    this.overlayPlacesRecentFragmentBuilderProvider =
        new OverlayPlacesRecentFragmentBuilderProvider(this);
    this.placeSearchFragmentBuilderProvider = new PlaceSearchFragmentBuilderProvider(this);
    this.aboutFragmentBuilderProvider = new AboutFragmentBuilderProvider(this);
    this.tripOverviewFragmentBuilderProvider = new TripOverviewFragmentBuilderProvider(this);
    this.trafficIncidentFragmentBuilderProvider = new TrafficIncidentFragmentBuilderProvider(this);
    this.termsAndPrivacyFragmentBuilderProvider = new TermsAndPrivacyFragmentBuilderProvider(this);
    this.settingsFragmentBuilderProvider = new SettingsFragmentBuilderProvider(this);
    this.searchFragmentBuilderProvider = new SearchFragmentBuilderProvider(this);
    this.routeManeuverFragmentBuilderProvider = new RouteManeuverFragmentBuilderProvider(this);
    this.routeManeuverCarInfoFragmentBuilderProvider =
        new RouteManeuverCarInfoFragmentBuilderProvider(this);
    this.placeDetailsFragmentBuilderProvider = new PlaceDetailsFragmentBuilderProvider(this);
    this.emptyDestinationsFragmentBuilderProvider =
        new EmptyDestinationsFragmentBuilderProvider(this);
    this.overlayPlacesFavoritesFragmentBuilderProvider =
        new OverlayPlacesFavoritesFragmentBuilderProvider(this);
    this.overlayPlacesSharedFragmentBuilderProvider =
        new OverlayPlacesSharedFragmentBuilderProvider(this);
    this.overlayHomePickerFragmentBuilderProvider =
        new OverlayHomePickerFragmentBuilderProvider(this);
    this.overlayCleFragmentBuilderProvider = new OverlayCleFragmentBuilderProvider(this);
    this.overlayEditPlacesBaseFragmentBuilderProvider =
        new OverlayEditPlacesBaseFragmentBuilderProvider(this);
    this.overlayPtStationFragmentBuilderProvider =
        new OverlayPtStationFragmentBuilderProvider(this);
    this.overlayPlacesExploreFragmentBuilderProvider =
        new OverlayPlacesExploreFragmentBuilderProvider(this);
    this.overlayPlacesHomeFragmentBuilderProvider =
        new OverlayPlacesHomeFragmentBuilderProvider(this);
    this.overlayPlacesPlainFragmentBuilderProvider =
        new OverlayPlacesPlainFragmentBuilderProvider(this);
    this.overlayPlacesSearchFragmentBuilderProvider =
        new OverlayPlacesSearchFragmentBuilderProvider(this);
    this.overlaySinglePlaceFragmentBuilderProvider =
        new OverlaySinglePlaceFragmentBuilderProvider(this);
    this.catalogBrowseFragmentBuilderProvider = new CatalogBrowseFragmentBuilderProvider(this);
    this.imageGalleryFragmentBuilderProvider = new ImageGalleryFragmentBuilderProvider(this);
    this.imageFragmentBuilderProvider = new ImageFragmentBuilderProvider(this);
    this.ftuFragmentBuilderProvider = new FtuFragmentBuilderProvider(this);
    this.noticesFragmentBuilderProvider = new NoticesFragmentBuilderProvider(this);
    this.overlayTripFragmentBuilderProvider = new OverlayTripFragmentBuilderProvider(this);
    this.mapLoaderOverviewFragmentBuilderProvider =
        new MapLoaderOverviewFragmentBuilderProvider(this);
    this.overlayGuidanceFragmentBuilderProvider = new OverlayGuidanceFragmentBuilderProvider(this);
    this.testableOverlayRouteFragmentBuilderProvider =
        new TestableOverlayRouteFragmentBuilderProvider(this);
    this.trafficEventsFragmentBuilderProvider = new TrafficEventsFragmentBuilderProvider(this);
    // From here on come bindings with no builder providers. Each must be assigned before any
    // factory that takes it as an argument.
    this.provideDialogBuilderProvider = DoubleCheck.provider(DialogBuilderFactory.INSTANCE);
    this.provideAppConfigurationProvider =
        DoubleCheck.provider(AppConfigurationFactory.INSTANCE);
    // Must precede the three route factories below, since each of them takes this provider.
    this.companionRepositoryCompanionAppContextProvider =
        DoubleCheck.provider(RepositoryFactory.INSTANCE);
    // Each route factory receives builder.moduleInstance. Builder.build() guarantees it is
    // non-null by storing a new ModulesModule when none was set.
    this.provideRouteStoreProvider =
        DoubleCheck.provider(
            new ProvidedPlaceSettingsFactory(
                builder.moduleInstance,
                companionRepositoryCompanionAppContextProvider,
                AddressUtilsFactory.INSTANCE));
    // Takes provideRouteStoreProvider from the statement just above.
    this.provideRouteDataSourceProvider =
        DoubleCheck.provider(
            new ProvidedFavoritesApiFactory(
                builder.moduleInstance,
                companionRepositoryCompanionAppContextProvider,
                provideRouteStoreProvider,
                AddressUtilsFactory.INSTANCE));
    // Takes provideRouteDataSourceProvider, so it must follow that assignment.
    this.provideRouteRepositoryProvider =
        DoubleCheck.provider(
            new CarManagerFactory(
                builder.moduleInstance,
                companionRepositoryCompanionAppContextProvider,
                provideRouteDataSourceProvider,
                AddressUtilsFactory.INSTANCE));
    // Needs all three earlier route providers. RoutingEngineFactory.INSTANCE and
    // AddressUtilsFactory.INSTANCE are passed as they are, not wrapped in DoubleCheck.
    this.provideRouteService2Provider =
        DoubleCheck.provider(
            new RouteEngineFactory(
                builder.moduleInstance,
                provideRouteDataSourceProvider,
                provideRouteStoreProvider,
                provideRouteRepositoryProvider,
                RoutingEngineFactory.INSTANCE,
                AddressUtilsFactory.INSTANCE));
    // Factories without inputs are reached through their INSTANCE singleton, and DoubleCheck still
    // gives each binding a single object.
    this.provideTripPlannerEditorProvider =
        DoubleCheck.provider(TripPlannerEditorFactory.INSTANCE);
    this.provideNotificationsManagerProvider =
        DoubleCheck.provider(NotificationsManager_Factory.INSTANCE);
    this.provideUserModeControllerProvider =
        DoubleCheck.provider(UserModeControllerFactory.INSTANCE);
    this.provideCloudMessagingInitializerProvider =
        DoubleCheck.provider(GcmInitializer_Factory.INSTANCE);
    // MapContextFactory exposes a lowercase instance field, unlike the other factories. It is
    // wrapped the same way.
    this.provideMapContextProvider = DoubleCheck.provider(MapContextFactory.instance);
    // Placed last because it needs the periodic sync and search providers. Both are passed as
    // providers, so neither controller is created just by building this one.
    this.provideNavigationFlowControllerProvider =
        DoubleCheck.provider(
            new NavigationFlowControllerFactory(
                providePeriodicSyncControllerProvider, provideSearchControllerProvider));
  }

  /**
   * Builds a new map and a new DispatchingAndroidInjector on every call; nothing is cached. It
   * runs once from inject(CompanionApp) and again for every fragment injected below. Each fragment
   * therefore gets its own child injector over the same 36 bindings, and all of them hand out the
   * same singletons.
   */
  public final DispatchingAndroidInjector<Fragment> getDispatchingAndroidInjectorOfFragment() {
    // The expected size of 36 equals the number of put calls below; keep them in step when adding
    // or removing a fragment. ImmutableMap.Builder.build() throws IllegalArgumentException if the
    // same class is put twice, so each fragment class may appear only once.
    ImmutableMap.Builder mapBuilder = ImmutableMap.builderWithExpectedSize(36);
    // Keys are the fragments' runtime classes. dagger.android looks up the exact class of the
    // instance being injected, so a subclass of a listed fragment does not match its parent's
    // entry.
    mapBuilder.put(MapComponentFragment.class, mapComponentFragmentBuilderProvider);
    mapBuilder.put(OverlayCarInfoFragment.class, overlayCarInfoFragmentBuilderProvider);
    mapBuilder.put(CarDetailsFragment.class, carDetailsFragmentBuilderProvider);
    // RecentPlacesFragment uses the overlayPlacesRecent builder provider. The key and the provider
    // name differ here and in several entries below.
    mapBuilder.put(RecentPlacesFragment.class, overlayPlacesRecentFragmentBuilderProvider);
    mapBuilder.put(PlaceSearchFragment.class, placeSearchFragmentBuilderProvider);
    mapBuilder.put(AboutFragment.class, aboutFragmentBuilderProvider);
    mapBuilder.put(TripOverviewFragment.class, tripOverviewFragmentBuilderProvider);
    mapBuilder.put(TrafficIncidentFragment.class, trafficIncidentFragmentBuilderProvider);
    mapBuilder.put(TermsAndPrivacyFragment.class, termsAndPrivacyFragmentBuilderProvider);
    mapBuilder.put(SettingsFragment.class, settingsFragmentBuilderProvider);
    // SearchFragment and SearchFragment2 are separate keys with separate subcomponents. One uses a
    // lazy presenter; the other gets overlay fields.
    mapBuilder.put(SearchFragment.class, searchFragmentBuilderProvider);
    mapBuilder.put(ManeuverFragment.class, routeManeuverFragmentBuilderProvider);
    mapBuilder.put(
        RouteManeuverCarInfoFragment.class, routeManeuverCarInfoFragmentBuilderProvider);
    mapBuilder.put(PlaceDetailsFragment.class, placeDetailsFragmentBuilderProvider);
    // EmptyStateFragment uses the emptyDestinations builder provider.
    mapBuilder.put(EmptyStateFragment.class, emptyDestinationsFragmentBuilderProvider);
    mapBuilder.put(FavoritesFragment.class, overlayPlacesFavoritesFragmentBuilderProvider);
    mapBuilder.put(SharedPlacesFragment.class, overlayPlacesSharedFragmentBuilderProvider);
    mapBuilder.put(HomePickerFragment.class, overlayHomePickerFragmentBuilderProvider);
    mapBuilder.put(OverlayCLEFragment.class, overlayCleFragmentBuilderProvider);
    // FavouritesRecentsFragment uses the overlayEditPlacesBase builder provider.
    mapBuilder.put(
        FavouritesRecentsFragment.class, overlayEditPlacesBaseFragmentBuilderProvider);
    mapBuilder.put(OverlayPtStationFragment.class, overlayPtStationFragmentBuilderProvider);
    mapBuilder.put(ExploreOverlayFragment.class, overlayPlacesExploreFragmentBuilderProvider);
    mapBuilder.put(HomeFragment.class, overlayPlacesHomeFragmentBuilderProvider);
    mapBuilder.put(
        OverlayPlacesPlainFragment.class, overlayPlacesPlainFragmentBuilderProvider);
    // SearchFragment2 uses the overlayPlacesSearch builder provider.
    mapBuilder.put(SearchFragment2.class, overlayPlacesSearchFragmentBuilderProvider);
    // PlaceOverlayFragment uses the overlaySinglePlace builder provider.
    mapBuilder.put(PlaceOverlayFragment.class, overlaySinglePlaceFragmentBuilderProvider);
    mapBuilder.put(CatalogBrowseFragment.class, catalogBrowseFragmentBuilderProvider);
    // FullScreenImageFragment uses the imageGallery builder provider.
    mapBuilder.put(FullScreenImageFragment.class, imageGalleryFragmentBuilderProvider);
    mapBuilder.put(ImageFragment.class, imageFragmentBuilderProvider);
    mapBuilder.put(FtuFragment.class, ftuFragmentBuilderProvider);
    mapBuilder.put(NoticesFragment.class, noticesFragmentBuilderProvider);
    // OverlayTripFragment and TripOverlayFragment, a few entries below, are distinct keys with
    // distinct subcomponents.
    mapBuilder.put(OverlayTripFragment.class, overlayTripFragmentBuilderProvider);
    mapBuilder.put(MapLoaderOverviewFragment.class, mapLoaderOverviewFragmentBuilderProvider);
    // GuidanceFragment uses the overlayGuidance builder provider.
    mapBuilder.put(GuidanceFragment.class, overlayGuidanceFragmentBuilderProvider);
    // TripOverlayFragment uses the testableOverlayRoute builder provider.
    mapBuilder.put(TripOverlayFragment.class, testableOverlayRouteFragmentBuilderProvider);
    mapBuilder.put(TrafficEventsFragment.class, trafficEventsFragmentBuilderProvider);
    // The first map holds the class-keyed factories. The second is dagger.android's string-keyed
    // map, left empty, so every lookup depends on the class keys alone.
    return DispatchingAndroidInjector_Factory.newDispatchingAndroidInjector(
        mapBuilder.build(), ImmutableMap.of());
  }

  /**
   * Installs both injectors on the application: dispatchingAndroidInjector for activities and
   * fragmentInjector for top-level fragments. It is meant to run once after build(). Running it
   * again replaces both with new injectors over the same cached bindings.
   */
  @Override
  public void inject(CompanionApp companionApp) {
    // Twelve entries, one per activity class. The expected size only sizes the builder, and
    // putting the same class twice makes build() throw IllegalArgumentException.
    ImmutableMap.Builder mapBuilder = ImmutableMap.builderWithExpectedSize(12);
    mapBuilder.put(SplashScreen.class, splashScreenBuilderProvider);
    mapBuilder.put(HereAccountActivity.class, hereAccountActivityBuilderProvider);
    mapBuilder.put(FtuActivity.class, ftuActivityBuilderProvider);
    // NavigableActivity and MainActivity each need their own key, because the lookup matches the
    // exact runtime class and never falls back to a parent class.
    mapBuilder.put(NavigableActivity.class, navigableActivityBuilderProvider);
    mapBuilder.put(MainActivity.class, mainActivityBuilderProvider);
    mapBuilder.put(AboutActivity.class, aboutActivityBuilderProvider);
    mapBuilder.put(CatalogBrowseActivity.class, catalogBrowseActivityBuilderProvider);
    mapBuilder.put(SettingsActivity.class, settingsActivityBuilderProvider);
    mapBuilder.put(SearchActivity.class, searchActivityBuilderProvider);
    mapBuilder.put(MapLoaderActivity.class, mapLoaderActivityBuilderProvider);
    mapBuilder.put(DestinationsActivity.class, destinationsActivityBuilderProvider);
    mapBuilder.put(TripPlannerActivity.class, tripPlannerActivityBuilderProvider);
    // The activity injector is built on the spot and not kept by the component. Only the
    // CompanionApp field holds it.
    companionApp.dispatchingAndroidInjector =
        DispatchingAndroidInjector_Factory.newDispatchingAndroidInjector(
            mapBuilder.build(), ImmutableMap.of());
    // A fresh fragment injector, separate from the child injectors each fragment receives during
    // its own injection. They share the bindings but are different objects.
    companionApp.fragmentInjector = getDispatchingAndroidInjectorOfFragment();
  }

  /**
   * Builds a new RouteController on every call and never caches it. It sets only the
   * companionAppContext field, from the shared singleton. So MainActivity and each fragment that
   * calls this get their own controller over one shared context.
   */
  public RouteController createRouteController() {
    RouteController controller = new RouteController();
    controller.companionAppContext = provideCompanionAppContextProvider.get();
    return controller;
  }

  /**
   * Gathers the module and application before build(). The no-argument constructor is private, so
   * outside code reaches it through the marker constructor, which just delegates.
   */
  public static final class Builder {
    /**
     * Optional. If it is still null, build() stores a new ModulesModule here. That one instance is
     * then shared by all four route factories.
     */
    public ModulesModule moduleInstance;

    /**
     * Required. build() throws IllegalStateException while it is null.
     */
    public Application mApplication;

    private Builder() {}

    public Builder(SplashScreenBuilderProvider marker) {
      this();
    }

    /**
     * Defaults first, checks second, construction last. With moduleInstance unset and mApplication
     * set, a new ModulesModule is stored and the component is created. With mApplication unset,
     * the call throws before any provider exists.
     */
    public CompanionAppComponent build() {
      if (moduleInstance == null) {
        this.moduleInstance = new ModulesModule();
      }
      // Checked after the module default, so a failed build still leaves a ModulesModule stored on
      // this builder. A retry after setting mApplication reuses it.
      if (mApplication == null) {
        throw new IllegalStateException(
            Helpers.appendClassName(Application.class, new StringBuilder(), " must be set"));
      }
      // Each build() makes a new component with its own set of DoubleCheck singletons, so two
      // components never share cached instances.
      return new DaggerAppComponent(this, null);
    }
  }

  /**
   * Sets the pattern used by every SubcomponentBuilder below. seedInstance stores a non-null
   * instance, and build() refuses to run without one. dagger.android's
   * AndroidInjector.Builder.create calls seedInstance and then build, so injection through the
   * dispatching injector always passes the check.
   */
  public final class SplashScreenSubcomponentBuilder
      extends ActivityModule_ProvideSplashScreen.SplashScreenSubcomponent.Builder {
    public SplashScreen seedInstance;

    public SplashScreenSubcomponentBuilder(SplashScreenBuilderProvider marker) {}

    @Override
    public AndroidInjector<SplashScreen> build() {
      // Guards only against a direct build() call made without seeding. The exception message is
      // built from SplashScreen's class and the " must be set" suffix.
      if (seedInstance == null) {
        throw new IllegalStateException(
            Helpers.appendClassName(SplashScreen.class, new StringBuilder(), " must be set"));
      }
      // A new impl per build. Since the builder is reached once per injection, each SplashScreen
      // is injected by its own impl.
      return new SplashScreenSubcomponentImpl(this);
    }

    @Override
    public void seedInstance(SplashScreen instance) {
      // checkNotNull throws NullPointerException for null, so a null seed fails here instead of
      // slipping through to build().
      this.seedInstance = Preconditions.checkNotNull(instance);
    }
  }

  /**
   * Holds no state of its own. inject reads the outer component's cached providers each time.
   */
  public final class SplashScreenSubcomponentImpl
      implements ActivityModule_ProvideSplashScreen.SplashScreenSubcomponent {
    public SplashScreenSubcomponentImpl(SplashScreenSubcomponentBuilder builder) {}

    @Override
    public void inject(SplashScreen screen) {
      // Both values are component-wide singletons. A second SplashScreen gets the same
      // AuthController and DialogBuilder.
      screen.authController = provideAuthControllerProvider.get();
      screen.dialogBuilder = provideDialogBuilderProvider.get();
    }
  }

  public final class HereAccountActivitySubcomponentBuilder
      extends ActivityModule_ProvideHereAccountActivity.HereAccountActivitySubcomponent.Builder {
    public HereAccountActivity seedInstance;

    public HereAccountActivitySubcomponentBuilder(SplashScreenBuilderProvider marker) {}

    @Override
    public AndroidInjector<HereAccountActivity> build() {
      if (seedInstance == null) {
        throw new IllegalStateException(
            Helpers.appendClassName(HereAccountActivity.class, new StringBuilder(), " must be set"));
      }
      // Same seed check as the other builders. The impl keeps nothing from this builder.
      return new HereAccountActivitySubcomponentImpl(this);
    }

    @Override
    public void seedInstance(HereAccountActivity instance) {
      this.seedInstance = Preconditions.checkNotNull(instance);
    }
  }

  public final class HereAccountActivitySubcomponentImpl
      implements ActivityModule_ProvideHereAccountActivity.HereAccountActivitySubcomponent {
    public HereAccountActivitySubcomponentImpl(HereAccountActivitySubcomponentBuilder builder) {}

    @Override
    public void inject(HereAccountActivity activity) {
      // Here appConfig receives the AppConfiguration binding. MapComponentFragment's appConfig
      // field instead receives CompanionAppContext.
      activity.appConfig = provideAppConfigurationProvider.get();
      // All four fields come from cached providers, so this activity shares them with every other
      // screen that injects the same types.
      activity.carInfoController = provideCarInfoControllerProvider.get();
      activity.dialogBuilder = provideDialogBuilderProvider.get();
      activity.authController = provideAuthControllerProvider.get();
    }
  }

  public final class FtuActivitySubcomponentBuilder
      extends ActivityModule_ProvideFtuActivity.FtuActivitySubcomponent.Builder {
    public FtuActivity seedInstance;

    public FtuActivitySubcomponentBuilder(SplashScreenBuilderProvider marker) {}

    @Override
    public AndroidInjector<FtuActivity> build() {
      if (seedInstance == null) {
        throw new IllegalStateException(
            Helpers.appendClassName(FtuActivity.class, new StringBuilder(), " must be set"));
      }
      // Each build constructs an impl, and with it a new FtuPresenterFactory.
      return new FtuActivitySubcomponentImpl(this, null);
    }

    @Override
    public void seedInstance(FtuActivity instance) {
      this.seedInstance = Preconditions.checkNotNull(instance);
    }
  }

  /**
   * Keeps the presenter factory it builds in its constructor. Since one impl serves one injection,
   * each FtuActivity gets its own factory.
   */
  public final class FtuActivitySubcomponentImpl
      implements ActivityModule_ProvideFtuActivity.FtuActivitySubcomponent {
    public FtuPresenterFactory ftuPresenterFactory;

    public FtuActivitySubcomponentImpl(
        FtuActivitySubcomponentBuilder builder, SplashScreenBuilderProvider marker) {
      // The model side is FtuModelFactory.INSTANCE, shared by all impls. Only the presenter
      // factory wrapping it is new per impl.
      ftuPresenterFactory = new FtuPresenterFactory(FtuModelFactory.INSTANCE);
    }

    @Override
    public void inject(FtuActivity activity) {
      // DoubleCheck.lazy defers the presenter until the activity first calls get(). Every later
      // get() on this Lazy returns that same presenter.
      activity.presenterInjection = DoubleCheck.lazy(ftuPresenterFactory);
    }
  }

  public final class NavigableActivitySubcomponentBuilder
      extends ActivityModule_ProvideNavigableActivity.NavigableActivitySubcomponent.Builder {
    public NavigableActivity seedInstance;

    public NavigableActivitySubcomponentBuilder(SplashScreenBuilderProvider marker) {}

    @Override
    public AndroidInjector<NavigableActivity> build() {
      if (seedInstance == null) {
        throw new IllegalStateException(
            Helpers.appendClassName(NavigableActivity.class, new StringBuilder(), " must be set"));
      }
      // Same seed check, then a stateless impl.
      return new NavigableActivitySubcomponentImpl(this);
    }

    @Override
    public void seedInstance(NavigableActivity instance) {
      this.seedInstance = Preconditions.checkNotNull(instance);
    }
  }

  public final class NavigableActivitySubcomponentImpl
      implements ActivityModule_ProvideNavigableActivity.NavigableActivitySubcomponent {
    public NavigableActivitySubcomponentImpl(NavigableActivitySubcomponentBuilder builder) {}

    @Override
    public void inject(NavigableActivity activity) {
      // A new NavigationDrawer per injection. Drawers are never shared between activity instances.
      activity.navigationDrawer = new NavigationDrawer();
    }
  }

  public final class MainActivitySubcomponentBuilder
      extends ActivityModule_ProvideMainActivity.MainActivitySubcomponent.Builder {
    public MainActivity seedInstance;

    public MainActivitySubcomponentBuilder(SplashScreenBuilderProvider marker) {}

    @Override
    public AndroidInjector<MainActivity> build() {
      if (seedInstance == null) {
        throw new IllegalStateException(
            Helpers.appendClassName(MainActivity.class, new StringBuilder(), " must be set"));
      }
      // Same seed check, then a stateless impl.
      return new MainActivitySubcomponentImpl(this);
    }

    @Override
    public void seedInstance(MainActivity instance) {
      this.seedInstance = Preconditions.checkNotNull(instance);
    }
  }

  public final class MainActivitySubcomponentImpl
      implements ActivityModule_ProvideMainActivity.MainActivitySubcomponent {
    public MainActivitySubcomponentImpl(MainActivitySubcomponentBuilder builder) {}

    @Override
    public void inject(MainActivity activity) {
      // MainActivity receives the widest set of bindings. Apart from the drawer and the route
      // controller, every value here is a component singleton.
      activity.navigationDrawer = new NavigationDrawer();
      activity.searchProvider = provideSearchControllerProvider.get();
      activity.notificationsManager = provideNotificationsManagerProvider.get();
      activity.destinationController = provideDestinationControllerProvider.get();
      activity.mapContext = provideMapContextProvider.get();
      activity.periodicSyncController = providePeriodicSyncControllerProvider.get();
      // The only per-activity controller in this list: createRouteController builds a new
      // RouteController over the shared app context.
      activity.routeController = createRouteController();
      activity.authController = provideAuthControllerProvider.get();
      activity.cloudMessagingInitializer = provideCloudMessagingInitializerProvider.get();
      // The flow controller is cached, so MainActivity shares the instance that was built over the
      // same periodic sync and search controllers assigned above.
      activity.navigationFlowController = provideNavigationFlowControllerProvider.get();
      activity.dialogBuilder = provideDialogBuilderProvider.get();
      // The same TripPlannerEditor that TripPlannerActivity's WayPointModel receives, so edits
      // made through either are made on one object.
      activity.plannerEditor = provideTripPlannerEditorProvider.get();
    }
  }

  public final class AboutActivitySubcomponentBuilder
      extends ActivityModule_ProvideAboutActivity.AboutActivitySubcomponent.Builder {
    public AboutActivity seedInstance;

    public AboutActivitySubcomponentBuilder(SplashScreenBuilderProvider marker) {}

    @Override
    public AndroidInjector<AboutActivity> build() {
      if (seedInstance == null) {
        throw new IllegalStateException(
            Helpers.appendClassName(AboutActivity.class, new StringBuilder(), " must be set"));
      }
      // Same seed check, then a stateless impl.
      return new AboutActivitySubcomponentImpl(this);
    }

    @Override
    public void seedInstance(AboutActivity instance) {
      this.seedInstance = Preconditions.checkNotNull(instance);
    }
  }

  public final class AboutActivitySubcomponentImpl
      implements ActivityModule_ProvideAboutActivity.AboutActivitySubcomponent {
    public AboutActivitySubcomponentImpl(AboutActivitySubcomponentBuilder builder) {}

    @Override
    public void inject(AboutActivity activity) {
      // Only a new drawer is injected.
      activity.navigationDrawer = new NavigationDrawer();
    }
  }

  public final class CatalogBrowseActivitySubcomponentBuilder
      extends ActivityModule_ProvideCatalogBrowseActivity.CatalogBrowseActivitySubcomponent
          .Builder {
    public CatalogBrowseActivity seedInstance;

    public CatalogBrowseActivitySubcomponentBuilder(SplashScreenBuilderProvider marker) {}

    @Override
    public AndroidInjector<CatalogBrowseActivity> build() {
      if (seedInstance == null) {
        throw new IllegalStateException(
            Helpers.appendClassName(CatalogBrowseActivity.class, new StringBuilder(), " must be set"));
      }
      // Same seed check, then a stateless impl.
      return new CatalogBrowseActivitySubcomponentImpl(this);
    }

    @Override
    public void seedInstance(CatalogBrowseActivity instance) {
      this.seedInstance = Preconditions.checkNotNull(instance);
    }
  }

  public final class CatalogBrowseActivitySubcomponentImpl
      implements ActivityModule_ProvideCatalogBrowseActivity.CatalogBrowseActivitySubcomponent {
    public CatalogBrowseActivitySubcomponentImpl(
        CatalogBrowseActivitySubcomponentBuilder builder) {}

    /**
     * Empty body. CatalogBrowseActivity keeps its map entry and seed check, but no fields are
     * written.
     */
    @Override
    public void inject(CatalogBrowseActivity activity) {}
  }

  public final class SettingsActivitySubcomponentBuilder
      extends ActivityModule_ProvideSettingsActivity.SettingsActivitySubcomponent.Builder {
    public SettingsActivity seedInstance;

    public SettingsActivitySubcomponentBuilder(SplashScreenBuilderProvider marker) {}

    @Override
    public AndroidInjector<SettingsActivity> build() {
      if (seedInstance == null) {
        throw new IllegalStateException(
            Helpers.appendClassName(SettingsActivity.class, new StringBuilder(), " must be set"));
      }
      // Same seed check, then a stateless impl.
      return new SettingsActivitySubcomponentImpl(this);
    }

    @Override
    public void seedInstance(SettingsActivity instance) {
      this.seedInstance = Preconditions.checkNotNull(instance);
    }
  }

  public final class SettingsActivitySubcomponentImpl
      implements ActivityModule_ProvideSettingsActivity.SettingsActivitySubcomponent {
    public SettingsActivitySubcomponentImpl(SettingsActivitySubcomponentBuilder builder) {}

    @Override
    public void inject(SettingsActivity activity) {
      // The drawer is new. The three controllers are the same singletons that SettingsFragment
      // receives.
      activity.navigationDrawer = new NavigationDrawer();
      activity.periodicSyncController = providePeriodicSyncControllerProvider.get();
      activity.searchController = provideSearchControllerProvider.get();
      activity.carInfoController = provideCarInfoControllerProvider.get();
    }
  }

  public final class SearchActivitySubcomponentBuilder
      extends ActivityModule_ProvideSearchActivity.SearchActivitySubcomponent.Builder {
    public SearchActivity seedInstance;

    public SearchActivitySubcomponentBuilder(SplashScreenBuilderProvider marker) {}

    @Override
    public AndroidInjector<SearchActivity> build() {
      if (seedInstance == null) {
        throw new IllegalStateException(
            Helpers.appendClassName(SearchActivity.class, new StringBuilder(), " must be set"));
      }
      // The impl builds its model and presenter factories in its constructor, so each
      // SearchActivity injection gets new factories.
      return new SearchActivitySubcomponentImpl(this, null);
    }

    @Override
    public void seedInstance(SearchActivity instance) {
      this.seedInstance = Preconditions.checkNotNull(instance);
    }
  }

  public final class SearchActivitySubcomponentImpl
      implements ActivityModule_ProvideSearchActivity.SearchActivitySubcomponent {
    public SearchActivityModelFactory searchActivityModelFactory;
    public SearchActivityPresenterFactory searchActivityPresenterFactory;

    public SearchActivitySubcomponentImpl(
        SearchActivitySubcomponentBuilder builder, SplashScreenBuilderProvider marker) {
      // The model factory receives the car info provider rather than a resolved controller, so
      // creating this factory does not create the controller.
      searchActivityModelFactory =
          new SearchActivityModelFactory(provideCarInfoControllerProvider);
      // Must follow the model factory assignment, since it is passed in here. Reversing the two
      // would pass null.
      searchActivityPresenterFactory =
          new SearchActivityPresenterFactory(searchActivityModelFactory);
    }

    @Override
    public void inject(SearchActivity activity) {
      activity.dialogBuilder = provideDialogBuilderProvider.get();
      // Each SearchActivity gets its own Lazy over this impl's presenter factory. The presenter is
      // created on the first get().
      activity.presenterInjection = DoubleCheck.lazy(searchActivityPresenterFactory);
    }
  }

  public final class MapLoaderActivitySubcomponentBuilder
      extends ActivityModule_ProvideMapLoaderActivity.MapLoaderActivitySubcomponent.Builder {
    public MapLoaderActivity seedInstance;

    public MapLoaderActivitySubcomponentBuilder(SplashScreenBuilderProvider marker) {}

    @Override
    public AndroidInjector<MapLoaderActivity> build() {
      if (seedInstance == null) {
        throw new IllegalStateException(
            Helpers.appendClassName(MapLoaderActivity.class, new StringBuilder(), " must be set"));
      }
      // Same seed check, then a stateless impl.
      return new MapLoaderActivitySubcomponentImpl(this);
    }

    @Override
    public void seedInstance(MapLoaderActivity instance) {
      this.seedInstance = Preconditions.checkNotNull(instance);
    }
  }

  public final class MapLoaderActivitySubcomponentImpl
      implements ActivityModule_ProvideMapLoaderActivity.MapLoaderActivitySubcomponent {
    public MapLoaderActivitySubcomponentImpl(MapLoaderActivitySubcomponentBuilder builder) {}

    /**
     * Empty body. MapLoaderActivity keeps its map entry and seed check, but nothing is injected.
     */
    @Override
    public void inject(MapLoaderActivity activity) {}
  }

  public final class DestinationsActivitySubcomponentBuilder
      extends ActivityModule_ProvideDestinationsActivity.DestinationsActivitySubcomponent
          .Builder {
    public DestinationsActivity seedInstance;

    public DestinationsActivitySubcomponentBuilder(SplashScreenBuilderProvider marker) {}

    @Override
    public AndroidInjector<DestinationsActivity> build() {
      if (seedInstance == null) {
        throw new IllegalStateException(
            Helpers.appendClassName(DestinationsActivity.class, new StringBuilder(), " must be set"));
      }
      // The impl builds its model and presenter factories, so each injection gets a new pair.
      return new DestinationsActivitySubcomponentImpl(this, null);
    }

    @Override
    public void seedInstance(DestinationsActivity instance) {
      this.seedInstance = Preconditions.checkNotNull(instance);
    }
  }

  public final class DestinationsActivitySubcomponentImpl
      implements ActivityModule_ProvideDestinationsActivity.DestinationsActivitySubcomponent {
    public DestinationsModelFactory destinationsModelFactory;
    public DestinationsPresenterFactory destinationsPresenterFactory;

    public DestinationsActivitySubcomponentImpl(
        DestinationsActivitySubcomponentBuilder builder, SplashScreenBuilderProvider marker) {
      // Model inputs are the cached destination controller and image manager providers, plus the
      // uncached routeControllerFactory shared with PeriodicSyncControllerFactory.
      destinationsModelFactory =
          new DestinationsModelFactory(
              provideDestinationControllerProvider,
              routeControllerFactory,
              provideImageManagerProvider);
      // Must follow the model factory assignment, which it wraps.
      destinationsPresenterFactory = new DestinationsPresenterFactory(destinationsModelFactory);
    }

    @Override
    public void inject(DestinationsActivity activity) {
      activity.navigationDrawer = new NavigationDrawer();
      // A new drawer and a per-activity Lazy. The presenter is built at most once per Lazy, on its
      // first get().
      activity.presenterInjection = DoubleCheck.lazy(destinationsPresenterFactory);
    }
  }

  public final class TripPlannerActivitySubcomponentBuilder
      extends ActivityModule_ProvideTripPlannerActivity.TripPlannerActivitySubcomponent.Builder {
    public TripPlannerActivity seedInstance;

    public TripPlannerActivitySubcomponentBuilder(SplashScreenBuilderProvider marker) {}

    @Override
    public AndroidInjector<TripPlannerActivity> build() {
      if (seedInstance == null) {
        throw new IllegalStateException(
            Helpers.appendClassName(TripPlannerActivity.class, new StringBuilder(), " must be set"));
      }
      // The impl builds its model and presenter factories, so each injection gets a new pair.
      return new TripPlannerActivitySubcomponentImpl(this, null);
    }

    @Override
    public void seedInstance(TripPlannerActivity instance) {
      this.seedInstance = Preconditions.checkNotNull(instance);
    }
  }

  public final class TripPlannerActivitySubcomponentImpl
      implements ActivityModule_ProvideTripPlannerActivity.TripPlannerActivitySubcomponent {
    public TripPlannerModelFactory tripPlannerModelFactory;
    public TripPlannerPresenterFactory tripPlannerPresenterFactory;

    public TripPlannerActivitySubcomponentImpl(
        TripPlannerActivitySubcomponentBuilder builder, SplashScreenBuilderProvider marker) {
      // The model factory reads the editor and app context providers. The editor is the same one
      // MainActivity receives.
      tripPlannerModelFactory =
          new TripPlannerModelFactory(
              provideTripPlannerEditorProvider, provideCompanionAppContextProvider);
      // Must follow the model factory assignment, which it wraps.
      tripPlannerPresenterFactory = new TripPlannerPresenterFactory(tripPlannerModelFactory);
    }

    @Override
    public void inject(TripPlannerActivity activity) {
      // The map context is the shared singleton, the same object the overlay fragments get.
      activity.mapContext = provideMapContextProvider.get();
      // The adapter and its WayPointModel are new per injection, but the three objects inside are
      // the shared singletons. All three get() calls resolve before the WayPointModel constructor
      // runs.
      activity.adapter =
          new TripPlannerAdapter(
              new WayPointModel(
                  provideTripPlannerEditorProvider.get(),
                  provideDestinationControllerProvider.get(),
                  provideCarInfoControllerProvider.get()));
      // The presenter is created lazily, once per Lazy, so by the time the activity first reads
      // it, the adapter and map context above are already set.
      activity.presenterInjection = DoubleCheck.lazy(tripPlannerPresenterFactory);
    }
  }

  public final class MapComponentFragmentSubcomponentBuilder
      extends FragmentModule_ProvideMapComponentFragment.MapComponentFragmentSubcomponent
          .Builder {
    public MapComponentFragment seedInstance;

    public MapComponentFragmentSubcomponentBuilder(SplashScreenBuilderProvider marker) {}

    @Override
    public AndroidInjector<MapComponentFragment> build() {
      if (seedInstance == null) {
        throw new IllegalStateException(
            Helpers.appendClassName(MapComponentFragment.class, new StringBuilder(), " must be set"));
      }
      // Fragment builders follow the same seed-then-build pattern as the activity builders. A
      // stateless impl is returned.
      return new MapComponentFragmentSubcomponentImpl(this);
    }

    @Override
    public void seedInstance(MapComponentFragment instance) {
      this.seedInstance = Preconditions.checkNotNull(instance);
    }
  }

  public final class MapComponentFragmentSubcomponentImpl
      implements FragmentModule_ProvideMapComponentFragment.MapComponentFragmentSubcomponent {
    public MapComponentFragmentSubcomponentImpl(
        MapComponentFragmentSubcomponentBuilder builder) {}

    @Override
    public void inject(MapComponentFragment fragment) {
      // Every fragment impl starts like this. The fragment's child fragment injector is set to a
      // dispatching injector over the thirty-six fragment bindings, newly built for this call.
      DaggerFragment_MembersInjector.injectChildFragmentInjector(
          fragment, getDispatchingAndroidInjectorOfFragment());
      fragment.notificationsManager = provideNotificationsManagerProvider.get();
      // appConfig receives the CompanionAppContext singleton here, not AppConfiguration.
      fragment.appConfig = provideCompanionAppContextProvider.get();
      fragment.carInfoController = provideCarInfoControllerProvider.get();
      fragment.periodicSyncController = providePeriodicSyncControllerProvider.get();
      // Apart from the child injector, every value set on this fragment is a cached singleton.
      fragment.dialogBuilder = provideDialogBuilderProvider.get();
    }
  }

  public final class OverlayCarInfoFragmentSubcomponentBuilder
      extends FragmentModule_ProvideOverlayCarInfoFragment.OverlayCarInfoFragmentSubcomponent
          .Builder {
    public OverlayCarInfoFragment seedInstance;

    public OverlayCarInfoFragmentSubcomponentBuilder(SplashScreenBuilderProvider marker) {}

    @Override
    public AndroidInjector<OverlayCarInfoFragment> build() {
      if (seedInstance == null) {
        throw new IllegalStateException(
            Helpers.appendClassName(OverlayCarInfoFragment.class, new StringBuilder(), " must be set"));
      }
      // The impl builds its own model and presenter factories in its constructor.
      return new OverlayCarInfoFragmentSubcomponentImpl(this, null);
    }

    @Override
    public void seedInstance(OverlayCarInfoFragment instance) {
      this.seedInstance = Preconditions.checkNotNull(instance);
    }
  }

  public final class OverlayCarInfoFragmentSubcomponentImpl
      implements FragmentModule_ProvideOverlayCarInfoFragment.OverlayCarInfoFragmentSubcomponent {
    public OverlayBaseModel_Factory overlayBaseModelFactory;
    public OverlayCarInfoPresenter_Factory overlayCarInfoPresenterFactory;

    public OverlayCarInfoFragmentSubcomponentImpl(
        OverlayCarInfoFragmentSubcomponentBuilder builder, SplashScreenBuilderProvider marker) {
      // A new OverlayBaseModel_Factory is made per impl, built on the shared MapContext provider.
      // It must be assigned before the presenter factory that is given it.
      overlayBaseModelFactory = new OverlayBaseModel_Factory(provideMapContextProvider);
      overlayCarInfoPresenterFactory = new OverlayCarInfoPresenter_Factory(overlayBaseModelFactory);
    }

    @Override
    public void inject(OverlayCarInfoFragment fragment) {
      DaggerFragment_MembersInjector.injectChildFragmentInjector(
          fragment, getDispatchingAndroidInjectorOfFragment());
      // The map context set here is the same object that this impl's model factory wraps.
      fragment.mapContext = provideMapContextProvider.get();
      fragment.carInfoController = provideCarInfoControllerProvider.get();
      fragment.dialogBuilder = provideDialogBuilderProvider.get();
      fragment.periodicSyncController = providePeriodicSyncControllerProvider.get();
      // The Lazy is per fragment injection, over this impl's presenter factory, so no presenter is
      // built until the fragment first asks for it.
      fragment.presenterInjection = DoubleCheck.lazy(overlayCarInfoPresenterFactory);
    }
  }

  public final class CarDetailsFragmentSubcomponentBuilder
      extends FragmentModule_ProvideCarDetailsFragment.CarDetailsFragmentSubcomponent.Builder {
    public CarDetailsFragment seedInstance;

    public CarDetailsFragmentSubcomponentBuilder(SplashScreenBuilderProvider marker) {}

    @Override
    public AndroidInjector<CarDetailsFragment> build() {
      if (seedInstance == null) {
        throw new IllegalStateException(
            Helpers.appendClassName(CarDetailsFragment.class, new StringBuilder(), " must be set"));
      }
      // Same seed check, then a stateless impl.
      return new CarDetailsFragmentSubcomponentImpl(this);
    }

    @Override
    public void seedInstance(CarDetailsFragment instance) {
      this.seedInstance = Preconditions.checkNotNull(instance);
    }
  }

  public final class CarDetailsFragmentSubcomponentImpl
      implements FragmentModule_ProvideCarDetailsFragment.CarDetailsFragmentSubcomponent {
    public CarDetailsFragmentSubcomponentImpl(CarDetailsFragmentSubcomponentBuilder builder) {}

    @Override
    public void inject(CarDetailsFragment fragment) {
      DaggerFragment_MembersInjector.injectChildFragmentInjector(
          fragment, getDispatchingAndroidInjectorOfFragment());
      fragment.periodicSyncController = providePeriodicSyncControllerProvider.get();
      fragment.carInfoController = provideCarInfoControllerProvider.get();
      // This fragment's own RouteController. The other three fields are shared singletons.
      fragment.routeController = createRouteController();
      fragment.dialogBuilder = provideDialogBuilderProvider.get();
    }
  }

  public final class OverlayPlacesRecentFragmentSubcomponentBuilder
      extends FragmentModule_ProvideOverlayPlacesRecentFragment
          .OverlayPlacesRecentFragmentSubcomponent.Builder {
    public RecentPlacesFragment seedInstance;

    public OverlayPlacesRecentFragmentSubcomponentBuilder(SplashScreenBuilderProvider marker) {}

    @Override
    public AndroidInjector<RecentPlacesFragment> build() {
      if (seedInstance == null) {
        throw new IllegalStateException(
            Helpers.appendClassName(RecentPlacesFragment.class, new StringBuilder(), " must be set"));
      }
      // Same seed check, then a stateless impl.
      return new OverlayPlacesRecentFragmentSubcomponentImpl(this);
    }

    @Override
    public void seedInstance(RecentPlacesFragment instance) {
      this.seedInstance = Preconditions.checkNotNull(instance);
    }
  }

  public final class OverlayPlacesRecentFragmentSubcomponentImpl
      implements FragmentModule_ProvideOverlayPlacesRecentFragment
          .OverlayPlacesRecentFragmentSubcomponent {
    public OverlayPlacesRecentFragmentSubcomponentImpl(
        OverlayPlacesRecentFragmentSubcomponentBuilder builder) {}

    @Override
    public void inject(RecentPlacesFragment fragment) {
      DaggerFragment_MembersInjector.injectChildFragmentInjector(
          fragment, getDispatchingAndroidInjectorOfFragment());
      fragment.mapContext = provideMapContextProvider.get();
      fragment.carInfoController = provideCarInfoControllerProvider.get();
      fragment.dialogBuilder = provideDialogBuilderProvider.get();
      fragment.periodicSyncController = providePeriodicSyncControllerProvider.get();
      // A new OverlayBaseModel per injection, built around the same MapContext just set on the
      // fragment. The second get() returns the cached object, not a new one.
      fragment.model = new OverlayBaseModel(provideMapContextProvider.get());
      // The next three fields appear in every places overlay below: one shared search controller,
      // one shared destination controller and a new route controller.
      fragment.searchProvider = provideSearchControllerProvider.get();
      fragment.destinationController = provideDestinationControllerProvider.get();
      fragment.routeController = createRouteController();
    }
  }

  public final class PlaceSearchFragmentSubcomponentBuilder
      extends FragmentModule_ProvidePlaceSearchFragment.PlaceSearchFragmentSubcomponent.Builder {
    public PlaceSearchFragment seedInstance;

    public PlaceSearchFragmentSubcomponentBuilder(SplashScreenBuilderProvider marker) {}

    @Override
    public AndroidInjector<PlaceSearchFragment> build() {
      if (seedInstance == null) {
        throw new IllegalStateException(
            Helpers.appendClassName(PlaceSearchFragment.class, new StringBuilder(), " must be set"));
      }
      // Same seed check, then a stateless impl.
      return new PlaceSearchFragmentSubcomponentImpl(this);
    }

    @Override
    public void seedInstance(PlaceSearchFragment instance) {
      this.seedInstance = Preconditions.checkNotNull(instance);
    }
  }

  public final class PlaceSearchFragmentSubcomponentImpl
      implements FragmentModule_ProvidePlaceSearchFragment.PlaceSearchFragmentSubcomponent {
    public PlaceSearchFragmentSubcomponentImpl(PlaceSearchFragmentSubcomponentBuilder builder) {}

    @Override
    public void inject(PlaceSearchFragment fragment) {
      DaggerFragment_MembersInjector.injectChildFragmentInjector(
          fragment, getDispatchingAndroidInjectorOfFragment());
      // Besides the child injector, only the map context is set.
      fragment.mapContext = provideMapContextProvider.get();
    }
  }

  public final class AboutFragmentSubcomponentBuilder
      extends FragmentModule_ProvideAboutFragment.AboutFragmentSubcomponent.Builder {
    public AboutFragment seedInstance;

    public AboutFragmentSubcomponentBuilder(SplashScreenBuilderProvider marker) {}

    @Override
    public AndroidInjector<AboutFragment> build() {
      if (seedInstance == null) {
        throw new IllegalStateException(
            Helpers.appendClassName(AboutFragment.class, new StringBuilder(), " must be set"));
      }
      // Same seed check, then a stateless impl.
      return new AboutFragmentSubcomponentImpl(this);
    }

    @Override
    public void seedInstance(AboutFragment instance) {
      this.seedInstance = Preconditions.checkNotNull(instance);
    }
  }

  public final class AboutFragmentSubcomponentImpl
      implements FragmentModule_ProvideAboutFragment.AboutFragmentSubcomponent {
    public AboutFragmentSubcomponentImpl(AboutFragmentSubcomponentBuilder builder) {}

    @Override
    public void inject(AboutFragment fragment) {
      // AboutFragment receives only a child injector.
      DaggerFragment_MembersInjector.injectChildFragmentInjector(
          fragment, getDispatchingAndroidInjectorOfFragment());
    }
  }

  public final class TripOverviewFragmentSubcomponentBuilder
      extends FragmentModule_ProvideTripOverviewFragment.TripOverviewFragmentSubcomponent
          .Builder {
    public TripOverviewFragment seedInstance;

    public TripOverviewFragmentSubcomponentBuilder(SplashScreenBuilderProvider marker) {}

    @Override
    public AndroidInjector<TripOverviewFragment> build() {
      if (seedInstance == null) {
        throw new IllegalStateException(
            Helpers.appendClassName(TripOverviewFragment.class, new StringBuilder(), " must be set"));
      }
      // Same seed check, then a stateless impl.
      return new TripOverviewFragmentSubcomponentImpl(this);
    }

    @Override
    public void seedInstance(TripOverviewFragment instance) {
      this.seedInstance = Preconditions.checkNotNull(instance);
    }
  }

  public final class TripOverviewFragmentSubcomponentImpl
      implements FragmentModule_ProvideTripOverviewFragment.TripOverviewFragmentSubcomponent {
    public TripOverviewFragmentSubcomponentImpl(
        TripOverviewFragmentSubcomponentBuilder builder) {}

    @Override
    public void inject(TripOverviewFragment fragment) {
      DaggerFragment_MembersInjector.injectChildFragmentInjector(
          fragment, getDispatchingAndroidInjectorOfFragment());
      fragment.mapContext = provideMapContextProvider.get();
      fragment.dialogBuilder = provideDialogBuilderProvider.get();
      fragment.carInfoController = provideCarInfoControllerProvider.get();
      // A new route controller per fragment. The map context, dialog builder and car info
      // controller are shared.
      fragment.routeController = createRouteController();
    }
  }

  public final class TrafficIncidentFragmentSubcomponentBuilder
      extends FragmentModule_ProvideTrafficIncidentFragment.TrafficIncidentFragmentSubcomponent
          .Builder {
    public TrafficIncidentFragment seedInstance;

    public TrafficIncidentFragmentSubcomponentBuilder(SplashScreenBuilderProvider marker) {}

    @Override
    public AndroidInjector<TrafficIncidentFragment> build() {
      if (seedInstance == null) {
        throw new IllegalStateException(
            Helpers.appendClassName(TrafficIncidentFragment.class, new StringBuilder(), " must be set"));
      }
      // The impl builds its own model and presenter factories in its constructor.
      return new TrafficIncidentFragmentSubcomponentImpl(this, null);
    }

    @Override
    public void seedInstance(TrafficIncidentFragment instance) {
      this.seedInstance = Preconditions.checkNotNull(instance);
    }
  }

  public final class TrafficIncidentFragmentSubcomponentImpl
      implements FragmentModule_ProvideTrafficIncidentFragment
          .TrafficIncidentFragmentSubcomponent {
    public OverlayBaseModel_Factory overlayBaseModelFactory;
    public TrafficIncidentPresenterFactory trafficIncidentPresenterFactory;

    public TrafficIncidentFragmentSubcomponentImpl(
        TrafficIncidentFragmentSubcomponentBuilder builder, SplashScreenBuilderProvider marker) {
      // This is a separate OverlayBaseModel_Factory from the one in the car info subcomponent. Both
      // wrap the same MapContext provider.
      overlayBaseModelFactory = new OverlayBaseModel_Factory(provideMapContextProvider);
      // Must follow the model factory assignment, since it receives that factory.
      trafficIncidentPresenterFactory =
          new TrafficIncidentPresenterFactory(overlayBaseModelFactory);
    }

    @Override
    public void inject(TrafficIncidentFragment fragment) {
      DaggerFragment_MembersInjector.injectChildFragmentInjector(
          fragment, getDispatchingAndroidInjectorOfFragment());
      // Only the child injector and a per-fragment Lazy presenter are set. None of the overlay
      // fields are written here.
      fragment.presenterInjection = DoubleCheck.lazy(trafficIncidentPresenterFactory);
    }
  }

  public final class TrafficEventsFragmentSubcomponentBuilder
      extends FragmentModule_ProvideTrafficEventsFragment.TrafficEventsFragmentSubcomponent.Builder {
    public TrafficEventsFragment seedInstance;

    public TrafficEventsFragmentSubcomponentBuilder(SplashScreenBuilderProvider marker) {}

    @Override
    public AndroidInjector<TrafficEventsFragment> build() {
      if (seedInstance == null) {
        throw new IllegalStateException(
            Helpers.appendClassName(TrafficEventsFragment.class, new StringBuilder(), " must be set"));
      }
      // Same seed check, then a stateless impl.
      return new TrafficEventsFragmentSubcomponentImpl(this);
    }

    @Override
    public void seedInstance(TrafficEventsFragment instance) {
      this.seedInstance = Preconditions.checkNotNull(instance);
    }
  }

  public final class TrafficEventsFragmentSubcomponentImpl
      implements FragmentModule_ProvideTrafficEventsFragment.TrafficEventsFragmentSubcomponent {
    public TrafficEventsFragmentSubcomponentImpl(TrafficEventsFragmentSubcomponentBuilder builder) {}

    @Override
    public void inject(TrafficEventsFragment fragment) {
      DaggerFragment_MembersInjector.injectChildFragmentInjector(
          fragment, getDispatchingAndroidInjectorOfFragment());
      // The overlay has no presenter; it gets only the overlay base's members.
      fragment.mapContext = provideMapContextProvider.get();
      fragment.carInfoController = provideCarInfoControllerProvider.get();
      fragment.dialogBuilder = provideDialogBuilderProvider.get();
      // Same periodic sync singleton as the other overlays.
      fragment.periodicSyncController = providePeriodicSyncControllerProvider.get();
    }
  }

  public final class TermsAndPrivacyFragmentSubcomponentBuilder
      extends FragmentModule_ProvideTermsAndPrivacyFragment.TermsAndPrivacyFragmentSubcomponent
          .Builder {
    public TermsAndPrivacyFragment seedInstance;

    public TermsAndPrivacyFragmentSubcomponentBuilder(SplashScreenBuilderProvider marker) {}

    @Override
    public AndroidInjector<TermsAndPrivacyFragment> build() {
      if (seedInstance == null) {
        throw new IllegalStateException(
            Helpers.appendClassName(TermsAndPrivacyFragment.class, new StringBuilder(), " must be set"));
      }
      // Same seed check, then a stateless impl.
      return new TermsAndPrivacyFragmentSubcomponentImpl(this);
    }

    @Override
    public void seedInstance(TermsAndPrivacyFragment instance) {
      this.seedInstance = Preconditions.checkNotNull(instance);
    }
  }

  public final class TermsAndPrivacyFragmentSubcomponentImpl
      implements FragmentModule_ProvideTermsAndPrivacyFragment
          .TermsAndPrivacyFragmentSubcomponent {
    public TermsAndPrivacyFragmentSubcomponentImpl(
        TermsAndPrivacyFragmentSubcomponentBuilder builder) {}

    @Override
    public void inject(TermsAndPrivacyFragment fragment) {
      // TermsAndPrivacyFragment receives only a child injector.
      DaggerFragment_MembersInjector.injectChildFragmentInjector(
          fragment, getDispatchingAndroidInjectorOfFragment());
    }
  }

  public final class SettingsFragmentSubcomponentBuilder
      extends FragmentModule_ProvideSettingsFragment.SettingsFragmentSubcomponent.Builder {
    public SettingsFragment seedInstance;

    public SettingsFragmentSubcomponentBuilder(SplashScreenBuilderProvider marker) {}

    @Override
    public AndroidInjector<SettingsFragment> build() {
      if (seedInstance == null) {
        throw new IllegalStateException(
            Helpers.appendClassName(SettingsFragment.class, new StringBuilder(), " must be set"));
      }
      // Same seed check, then a stateless impl.
      return new SettingsFragmentSubcomponentImpl(this);
    }

    @Override
    public void seedInstance(SettingsFragment instance) {
      this.seedInstance = Preconditions.checkNotNull(instance);
    }
  }

  public final class SettingsFragmentSubcomponentImpl
      implements FragmentModule_ProvideSettingsFragment.SettingsFragmentSubcomponent {
    public SettingsFragmentSubcomponentImpl(SettingsFragmentSubcomponentBuilder builder) {}

    @Override
    public void inject(SettingsFragment fragment) {
      DaggerFragment_MembersInjector.injectChildFragmentInjector(
          fragment, getDispatchingAndroidInjectorOfFragment());
      // The same controller singletons as SettingsActivity, so the activity and its fragment act
      // on one periodic sync, search and car info controller.
      fragment.periodicSyncController = providePeriodicSyncControllerProvider.get();
      fragment.searchController = provideSearchControllerProvider.get();
      fragment.carInfoController = provideCarInfoControllerProvider.get();
      fragment.dialogBuilder = provideDialogBuilderProvider.get();
    }
  }

  public final class SearchFragmentSubcomponentBuilder
      extends FragmentModule_ProvideSearchFragment.SearchFragmentSubcomponent.Builder {
    public SearchFragment seedInstance;

    public SearchFragmentSubcomponentBuilder(SplashScreenBuilderProvider marker) {}

    @Override
    public AndroidInjector<SearchFragment> build() {
      if (seedInstance == null) {
        throw new IllegalStateException(
            Helpers.appendClassName(SearchFragment.class, new StringBuilder(), " must be set"));
      }
      // The impl builds its own model and presenter factories in its constructor.
      return new SearchFragmentSubcomponentImpl(this, null);
    }

    @Override
    public void seedInstance(SearchFragment instance) {
      this.seedInstance = Preconditions.checkNotNull(instance);
    }
  }

  public final class SearchFragmentSubcomponentImpl
      implements FragmentModule_ProvideSearchFragment.SearchFragmentSubcomponent {
    public SearchFragmentModelFactory searchFragmentModelFactory;
    public SearchFragmentPresenterFactory searchFragmentPresenterFactory;

    public SearchFragmentSubcomponentImpl(
        SearchFragmentSubcomponentBuilder builder, SplashScreenBuilderProvider marker) {
      // The model factory gets the search controller provider, the same one behind MainActivity's
      // searchProvider.
      searchFragmentModelFactory = new SearchFragmentModelFactory(provideSearchControllerProvider);
      // Must follow the model factory assignment, which it wraps.
      searchFragmentPresenterFactory =
          new SearchFragmentPresenterFactory(searchFragmentModelFactory);
    }

    @Override
    public void inject(SearchFragment fragment) {
      DaggerFragment_MembersInjector.injectChildFragmentInjector(
          fragment, getDispatchingAndroidInjectorOfFragment());
      // Only the child injector and a per-fragment Lazy presenter are set.
      fragment.presenterInjection = DoubleCheck.lazy(searchFragmentPresenterFactory);
    }
  }

  public final class RouteManeuverFragmentSubcomponentBuilder
      extends FragmentModule_ProvideRouteManeuverFragment.RouteManeuverFragmentSubcomponent
          .Builder {
    public ManeuverFragment seedInstance;

    public RouteManeuverFragmentSubcomponentBuilder(SplashScreenBuilderProvider marker) {}

    @Override
    public AndroidInjector<ManeuverFragment> build() {
      if (seedInstance == null) {
        throw new IllegalStateException(
            Helpers.appendClassName(ManeuverFragment.class, new StringBuilder(), " must be set"));
      }
      // Same seed check, then a stateless impl.
      return new RouteManeuverFragmentSubcomponentImpl(this);
    }

    @Override
    public void seedInstance(ManeuverFragment instance) {
      this.seedInstance = Preconditions.checkNotNull(instance);
    }
  }

  public final class RouteManeuverFragmentSubcomponentImpl
      implements FragmentModule_ProvideRouteManeuverFragment.RouteManeuverFragmentSubcomponent {
    public RouteManeuverFragmentSubcomponentImpl(
        RouteManeuverFragmentSubcomponentBuilder builder) {}

    @Override
    public void inject(ManeuverFragment fragment) {
      // ManeuverFragment receives only a child injector.
      DaggerFragment_MembersInjector.injectChildFragmentInjector(
          fragment, getDispatchingAndroidInjectorOfFragment());
    }
  }

  public final class RouteManeuverCarInfoFragmentSubcomponentBuilder
      extends FragmentModule_ProvideRouteManeuverCarInfoFragment
          .RouteManeuverCarInfoFragmentSubcomponent.Builder {
    public RouteManeuverCarInfoFragment seedInstance;

    public RouteManeuverCarInfoFragmentSubcomponentBuilder(SplashScreenBuilderProvider marker) {}

    @Override
    public AndroidInjector<RouteManeuverCarInfoFragment> build() {
      if (seedInstance == null) {
        throw new IllegalStateException(
            Helpers.appendClassName(
                RouteManeuverCarInfoFragment.class, new StringBuilder(), " must be set"));
      }
      // Same seed check, then a stateless impl.
      return new RouteManeuverCarInfoFragmentSubcomponentImpl(this);
    }

    @Override
    public void seedInstance(RouteManeuverCarInfoFragment instance) {
      this.seedInstance = Preconditions.checkNotNull(instance);
    }
  }

  public final class RouteManeuverCarInfoFragmentSubcomponentImpl
      implements FragmentModule_ProvideRouteManeuverCarInfoFragment
          .RouteManeuverCarInfoFragmentSubcomponent {
    public RouteManeuverCarInfoFragmentSubcomponentImpl(
        RouteManeuverCarInfoFragmentSubcomponentBuilder builder) {}

    @Override
    public void inject(RouteManeuverCarInfoFragment fragment) {
      // RouteManeuverCarInfoFragment receives only a child injector.
      DaggerFragment_MembersInjector.injectChildFragmentInjector(
          fragment, getDispatchingAndroidInjectorOfFragment());
    }
  }

  public final class PlaceDetailsFragmentSubcomponentBuilder
      extends FragmentModule_ProvidePlaceDetailsFragment.PlaceDetailsFragmentSubcomponent
          .Builder {
    public PlaceDetailsFragment seedInstance;

    public PlaceDetailsFragmentSubcomponentBuilder(SplashScreenBuilderProvider marker) {}

    @Override
    public AndroidInjector<PlaceDetailsFragment> build() {
      if (seedInstance == null) {
        throw new IllegalStateException(
            Helpers.appendClassName(PlaceDetailsFragment.class, new StringBuilder(), " must be set"));
      }
      // Same seed check, then a stateless impl.
      return new PlaceDetailsFragmentSubcomponentImpl(this);
    }

    @Override
    public void seedInstance(PlaceDetailsFragment instance) {
      this.seedInstance = Preconditions.checkNotNull(instance);
    }
  }

  public final class PlaceDetailsFragmentSubcomponentImpl
      implements FragmentModule_ProvidePlaceDetailsFragment.PlaceDetailsFragmentSubcomponent {
    public PlaceDetailsFragmentSubcomponentImpl(
        PlaceDetailsFragmentSubcomponentBuilder builder) {}

    @Override
    public void inject(PlaceDetailsFragment fragment) {
      DaggerFragment_MembersInjector.injectChildFragmentInjector(
          fragment, getDispatchingAndroidInjectorOfFragment());
      // The image manager is the singleton shared with ImageFragment and NoticesFragment.
      fragment.imageManager = provideImageManagerProvider.get();
      fragment.mapContext = provideMapContextProvider.get();
      fragment.destinationController = provideDestinationControllerProvider.get();
      // A new route controller per fragment. The auth controller and dialog builder below are
      // shared.
      fragment.routeController = createRouteController();
      fragment.authController = provideAuthControllerProvider.get();
      fragment.dialogBuilder = provideDialogBuilderProvider.get();
    }
  }

  public final class EmptyDestinationsFragmentSubcomponentBuilder
      extends FragmentModule_ProvideEmptyDestinationsFragment
          .EmptyDestinationsFragmentSubcomponent.Builder {
    /**
     * The seed type is EmptyStateFragment, the class this builder provider is keyed by in the
     * fragment map.
     */
    public EmptyStateFragment seedInstance;

    public EmptyDestinationsFragmentSubcomponentBuilder(SplashScreenBuilderProvider marker) {}

    @Override
    public AndroidInjector<EmptyStateFragment> build() {
      if (seedInstance == null) {
        throw new IllegalStateException(
            Helpers.appendClassName(EmptyStateFragment.class, new StringBuilder(), " must be set"));
      }
      return new EmptyDestinationsFragmentSubcomponentImpl(this);
    }

    @Override
    public void seedInstance(EmptyStateFragment instance) {
      this.seedInstance = Preconditions.checkNotNull(instance);
    }
  }

  public final class EmptyDestinationsFragmentSubcomponentImpl
      implements FragmentModule_ProvideEmptyDestinationsFragment
          .EmptyDestinationsFragmentSubcomponent {
    public EmptyDestinationsFragmentSubcomponentImpl(
        EmptyDestinationsFragmentSubcomponentBuilder builder) {}

    @Override
    public void inject(EmptyStateFragment fragment) {
      // EmptyStateFragment receives only a child injector.
      DaggerFragment_MembersInjector.injectChildFragmentInjector(
          fragment, getDispatchingAndroidInjectorOfFragment());
    }
  }

  public final class OverlayPlacesFavoritesFragmentSubcomponentBuilder
      extends FragmentModule_ProvideOverlayPlacesFavoritesFragment
          .OverlayPlacesFavoritesFragmentSubcomponent.Builder {
    public FavoritesFragment seedInstance;

    public OverlayPlacesFavoritesFragmentSubcomponentBuilder(SplashScreenBuilderProvider marker) {}

    @Override
    public AndroidInjector<FavoritesFragment> build() {
      if (seedInstance == null) {
        throw new IllegalStateException(
            Helpers.appendClassName(FavoritesFragment.class, new StringBuilder(), " must be set"));
      }
      // Same seed check, then a stateless impl.
      return new OverlayPlacesFavoritesFragmentSubcomponentImpl(this);
    }

    @Override
    public void seedInstance(FavoritesFragment instance) {
      this.seedInstance = Preconditions.checkNotNull(instance);
    }
  }

  public final class OverlayPlacesFavoritesFragmentSubcomponentImpl
      implements FragmentModule_ProvideOverlayPlacesFavoritesFragment
          .OverlayPlacesFavoritesFragmentSubcomponent {
    public OverlayPlacesFavoritesFragmentSubcomponentImpl(
        OverlayPlacesFavoritesFragmentSubcomponentBuilder builder) {}

    @Override
    public void inject(FavoritesFragment fragment) {
      DaggerFragment_MembersInjector.injectChildFragmentInjector(
          fragment, getDispatchingAndroidInjectorOfFragment());
      // The overlay field set: shared map context, car info, dialog and periodic sync objects,
      // then a new model, shared search and destination controllers and a new route controller.
      fragment.mapContext = provideMapContextProvider.get();
      fragment.carInfoController = provideCarInfoControllerProvider.get();
      fragment.dialogBuilder = provideDialogBuilderProvider.get();
      fragment.periodicSyncController = providePeriodicSyncControllerProvider.get();
      // A new model per fragment, around the MapContext set above.
      fragment.model = new OverlayBaseModel(provideMapContextProvider.get());
      fragment.searchProvider = provideSearchControllerProvider.get();
      fragment.destinationController = provideDestinationControllerProvider.get();
      fragment.routeController = createRouteController();
    }
  }

  public final class OverlayPlacesSharedFragmentSubcomponentBuilder
      extends FragmentModule_ProvideOverlayPlacesSharedFragment
          .OverlayPlacesSharedFragmentSubcomponent.Builder {
    public SharedPlacesFragment seedInstance;

    public OverlayPlacesSharedFragmentSubcomponentBuilder(SplashScreenBuilderProvider marker) {}

    @Override
    public AndroidInjector<SharedPlacesFragment> build() {
      if (seedInstance == null) {
        throw new IllegalStateException(
            Helpers.appendClassName(SharedPlacesFragment.class, new StringBuilder(), " must be set"));
      }
      // Same seed check, then a stateless impl.
      return new OverlayPlacesSharedFragmentSubcomponentImpl(this);
    }

    @Override
    public void seedInstance(SharedPlacesFragment instance) {
      this.seedInstance = Preconditions.checkNotNull(instance);
    }
  }

  public final class OverlayPlacesSharedFragmentSubcomponentImpl
      implements FragmentModule_ProvideOverlayPlacesSharedFragment
          .OverlayPlacesSharedFragmentSubcomponent {
    public OverlayPlacesSharedFragmentSubcomponentImpl(
        OverlayPlacesSharedFragmentSubcomponentBuilder builder) {}

    @Override
    public void inject(SharedPlacesFragment fragment) {
      DaggerFragment_MembersInjector.injectChildFragmentInjector(
          fragment, getDispatchingAndroidInjectorOfFragment());
      fragment.mapContext = provideMapContextProvider.get();
      fragment.carInfoController = provideCarInfoControllerProvider.get();
      fragment.dialogBuilder = provideDialogBuilderProvider.get();
      fragment.periodicSyncController = providePeriodicSyncControllerProvider.get();
      // A new model per fragment, wrapping the shared MapContext.
      fragment.model = new OverlayBaseModel(provideMapContextProvider.get());
      fragment.searchProvider = provideSearchControllerProvider.get();
      fragment.destinationController = provideDestinationControllerProvider.get();
      // A new RouteController per injected fragment.
      fragment.routeController = createRouteController();
    }
  }

  public final class OverlayHomePickerFragmentSubcomponentBuilder
      extends FragmentModule_ProvideOverlayHomePickerFragment
          .OverlayHomePickerFragmentSubcomponent.Builder {
    public HomePickerFragment seedInstance;

    public OverlayHomePickerFragmentSubcomponentBuilder(SplashScreenBuilderProvider marker) {}

    @Override
    public AndroidInjector<HomePickerFragment> build() {
      if (seedInstance == null) {
        throw new IllegalStateException(
            Helpers.appendClassName(HomePickerFragment.class, new StringBuilder(), " must be set"));
      }
      // Same seed check, then a stateless impl.
      return new OverlayHomePickerFragmentSubcomponentImpl(this);
    }

    @Override
    public void seedInstance(HomePickerFragment instance) {
      this.seedInstance = Preconditions.checkNotNull(instance);
    }
  }

  public final class OverlayHomePickerFragmentSubcomponentImpl
      implements FragmentModule_ProvideOverlayHomePickerFragment
          .OverlayHomePickerFragmentSubcomponent {
    public OverlayHomePickerFragmentSubcomponentImpl(
        OverlayHomePickerFragmentSubcomponentBuilder builder) {}

    @Override
    public void inject(HomePickerFragment fragment) {
      DaggerFragment_MembersInjector.injectChildFragmentInjector(
          fragment, getDispatchingAndroidInjectorOfFragment());
      fragment.mapContext = provideMapContextProvider.get();
      fragment.carInfoController = provideCarInfoControllerProvider.get();
      fragment.dialogBuilder = provideDialogBuilderProvider.get();
      fragment.periodicSyncController = providePeriodicSyncControllerProvider.get();
      // A new model per fragment, wrapping the shared MapContext.
      fragment.model = new OverlayBaseModel(provideMapContextProvider.get());
      fragment.searchProvider = provideSearchControllerProvider.get();
      fragment.destinationController = provideDestinationControllerProvider.get();
      // Each HomePickerFragment gets its own route controller.
      fragment.routeController = createRouteController();
    }
  }

  public final class OverlayCleFragmentSubcomponentBuilder
      extends FragmentModule_ProvideOverlayCLEFragment.OverlayCLEFragmentSubcomponent.Builder {
    public OverlayCLEFragment seedInstance;

    public OverlayCleFragmentSubcomponentBuilder(SplashScreenBuilderProvider marker) {}

    @Override
    public AndroidInjector<OverlayCLEFragment> build() {
      if (seedInstance == null) {
        throw new IllegalStateException(
            Helpers.appendClassName(OverlayCLEFragment.class, new StringBuilder(), " must be set"));
      }
      // Same seed check, then a stateless impl.
      return new OverlayCleFragmentSubcomponentImpl(this);
    }

    @Override
    public void seedInstance(OverlayCLEFragment instance) {
      this.seedInstance = Preconditions.checkNotNull(instance);
    }
  }

  public final class OverlayCleFragmentSubcomponentImpl
      implements FragmentModule_ProvideOverlayCLEFragment.OverlayCLEFragmentSubcomponent {
    public OverlayCleFragmentSubcomponentImpl(OverlayCleFragmentSubcomponentBuilder builder) {}

    @Override
    public void inject(OverlayCLEFragment fragment) {
      DaggerFragment_MembersInjector.injectChildFragmentInjector(
          fragment, getDispatchingAndroidInjectorOfFragment());
      fragment.mapContext = provideMapContextProvider.get();
      fragment.carInfoController = provideCarInfoControllerProvider.get();
      fragment.dialogBuilder = provideDialogBuilderProvider.get();
      fragment.periodicSyncController = providePeriodicSyncControllerProvider.get();
      // A new model per fragment, wrapping the shared MapContext.
      fragment.model = new OverlayBaseModel(provideMapContextProvider.get());
      fragment.searchProvider = provideSearchControllerProvider.get();
      fragment.destinationController = provideDestinationControllerProvider.get();
      // Each OverlayCLEFragment gets its own route controller.
      fragment.routeController = createRouteController();
    }
  }

  public final class OverlayEditPlacesBaseFragmentSubcomponentBuilder
      extends FragmentModule_ProvideOverlayEditPlacesBaseFragment
          .OverlayEditPlacesBaseFragmentSubcomponent.Builder {
    public FavouritesRecentsFragment seedInstance;

    public OverlayEditPlacesBaseFragmentSubcomponentBuilder(SplashScreenBuilderProvider marker) {}

    @Override
    public AndroidInjector<FavouritesRecentsFragment> build() {
      if (seedInstance == null) {
        throw new IllegalStateException(
            Helpers.appendClassName(
                FavouritesRecentsFragment.class, new StringBuilder(), " must be set"));
      }
      // Same seed check, then a stateless impl.
      return new OverlayEditPlacesBaseFragmentSubcomponentImpl(this);
    }

    @Override
    public void seedInstance(FavouritesRecentsFragment instance) {
      this.seedInstance = Preconditions.checkNotNull(instance);
    }
  }

  public final class OverlayEditPlacesBaseFragmentSubcomponentImpl
      implements FragmentModule_ProvideOverlayEditPlacesBaseFragment
          .OverlayEditPlacesBaseFragmentSubcomponent {
    public OverlayEditPlacesBaseFragmentSubcomponentImpl(
        OverlayEditPlacesBaseFragmentSubcomponentBuilder builder) {}

    @Override
    public void inject(FavouritesRecentsFragment fragment) {
      DaggerFragment_MembersInjector.injectChildFragmentInjector(
          fragment, getDispatchingAndroidInjectorOfFragment());
      fragment.mapContext = provideMapContextProvider.get();
      fragment.carInfoController = provideCarInfoControllerProvider.get();
      fragment.dialogBuilder = provideDialogBuilderProvider.get();
      fragment.periodicSyncController = providePeriodicSyncControllerProvider.get();
      // A new model per fragment, wrapping the shared MapContext.
      fragment.model = new OverlayBaseModel(provideMapContextProvider.get());
      fragment.searchProvider = provideSearchControllerProvider.get();
      fragment.destinationController = provideDestinationControllerProvider.get();
      // Each FavouritesRecentsFragment gets its own route controller.
      fragment.routeController = createRouteController();
    }
  }

  public final class OverlayPtStationFragmentSubcomponentBuilder
      extends FragmentModule_ProvideOverlayPTStationFragment.OverlayPTStationFragmentSubcomponent
          .Builder {
    public OverlayPtStationFragment seedInstance;

    public OverlayPtStationFragmentSubcomponentBuilder(SplashScreenBuilderProvider marker) {}

    @Override
    public AndroidInjector<OverlayPtStationFragment> build() {
      if (seedInstance == null) {
        throw new IllegalStateException(
            Helpers.appendClassName(
                OverlayPtStationFragment.class, new StringBuilder(), " must be set"));
      }
      // Same seed check, then a stateless impl.
      return new OverlayPtStationFragmentSubcomponentImpl(this);
    }

    @Override
    public void seedInstance(OverlayPtStationFragment instance) {
      this.seedInstance = Preconditions.checkNotNull(instance);
    }
  }

  public final class OverlayPtStationFragmentSubcomponentImpl
      implements FragmentModule_ProvideOverlayPTStationFragment
          .OverlayPTStationFragmentSubcomponent {
    public OverlayPtStationFragmentSubcomponentImpl(
        OverlayPtStationFragmentSubcomponentBuilder builder) {}

    @Override
    public void inject(OverlayPtStationFragment fragment) {
      DaggerFragment_MembersInjector.injectChildFragmentInjector(
          fragment, getDispatchingAndroidInjectorOfFragment());
      fragment.mapContext = provideMapContextProvider.get();
      fragment.carInfoController = provideCarInfoControllerProvider.get();
      fragment.dialogBuilder = provideDialogBuilderProvider.get();
      fragment.periodicSyncController = providePeriodicSyncControllerProvider.get();
      // A new model per fragment, wrapping the shared MapContext.
      fragment.model = new OverlayBaseModel(provideMapContextProvider.get());
      fragment.searchProvider = provideSearchControllerProvider.get();
      fragment.destinationController = provideDestinationControllerProvider.get();
      // Each OverlayPtStationFragment gets its own route controller.
      fragment.routeController = createRouteController();
    }
  }

  public final class OverlayPlacesExploreFragmentSubcomponentBuilder
      extends FragmentModule_ProvideOverlayPlacesExploreFragment
          .OverlayPlacesExploreFragmentSubcomponent.Builder {
    public ExploreOverlayFragment seedInstance;

    public OverlayPlacesExploreFragmentSubcomponentBuilder(SplashScreenBuilderProvider marker) {}

    @Override
    public AndroidInjector<ExploreOverlayFragment> build() {
      if (seedInstance == null) {
        throw new IllegalStateException(
            Helpers.appendClassName(ExploreOverlayFragment.class, new StringBuilder(), " must be set"));
      }
      // Same seed check, then a stateless impl.
      return new OverlayPlacesExploreFragmentSubcomponentImpl(this);
    }

    @Override
    public void seedInstance(ExploreOverlayFragment instance) {
      this.seedInstance = Preconditions.checkNotNull(instance);
    }
  }

  public final class OverlayPlacesExploreFragmentSubcomponentImpl
      implements FragmentModule_ProvideOverlayPlacesExploreFragment
          .OverlayPlacesExploreFragmentSubcomponent {
    public OverlayPlacesExploreFragmentSubcomponentImpl(
        OverlayPlacesExploreFragmentSubcomponentBuilder builder) {}

    @Override
    public void inject(ExploreOverlayFragment fragment) {
      DaggerFragment_MembersInjector.injectChildFragmentInjector(
          fragment, getDispatchingAndroidInjectorOfFragment());
      fragment.mapContext = provideMapContextProvider.get();
      fragment.carInfoController = provideCarInfoControllerProvider.get();
      fragment.dialogBuilder = provideDialogBuilderProvider.get();
      fragment.periodicSyncController = providePeriodicSyncControllerProvider.get();
      // A new model per fragment, wrapping the shared MapContext.
      fragment.model = new OverlayBaseModel(provideMapContextProvider.get());
      fragment.searchProvider = provideSearchControllerProvider.get();
      fragment.destinationController = provideDestinationControllerProvider.get();
      // Each ExploreOverlayFragment gets its own route controller.
      fragment.routeController = createRouteController();
    }
  }

  public final class OverlayPlacesHomeFragmentSubcomponentBuilder
      extends FragmentModule_ProvideOverlayPlacesHomeFragment
          .OverlayPlacesHomeFragmentSubcomponent.Builder {
    public HomeFragment seedInstance;

    public OverlayPlacesHomeFragmentSubcomponentBuilder(SplashScreenBuilderProvider marker) {}

    @Override
    public AndroidInjector<HomeFragment> build() {
      if (seedInstance == null) {
        throw new IllegalStateException(
            Helpers.appendClassName(HomeFragment.class, new StringBuilder(), " must be set"));
      }
      // Same seed check, then a stateless impl.
      return new OverlayPlacesHomeFragmentSubcomponentImpl(this);
    }

    @Override
    public void seedInstance(HomeFragment instance) {
      this.seedInstance = Preconditions.checkNotNull(instance);
    }
  }

  public final class OverlayPlacesHomeFragmentSubcomponentImpl
      implements FragmentModule_ProvideOverlayPlacesHomeFragment
          .OverlayPlacesHomeFragmentSubcomponent {
    public OverlayPlacesHomeFragmentSubcomponentImpl(
        OverlayPlacesHomeFragmentSubcomponentBuilder builder) {}

    @Override
    public void inject(HomeFragment fragment) {
      DaggerFragment_MembersInjector.injectChildFragmentInjector(
          fragment, getDispatchingAndroidInjectorOfFragment());
      fragment.mapContext = provideMapContextProvider.get();
      fragment.carInfoController = provideCarInfoControllerProvider.get();
      fragment.dialogBuilder = provideDialogBuilderProvider.get();
      fragment.periodicSyncController = providePeriodicSyncControllerProvider.get();
      // A new model per fragment, wrapping the shared MapContext.
      fragment.model = new OverlayBaseModel(provideMapContextProvider.get());
      fragment.searchProvider = provideSearchControllerProvider.get();
      fragment.destinationController = provideDestinationControllerProvider.get();
      // Each HomeFragment gets its own route controller.
      fragment.routeController = createRouteController();
    }
  }

  public final class OverlayPlacesPlainFragmentSubcomponentBuilder
      extends FragmentModule_ProvideOverlayPlacesPlainFragment
          .OverlayPlacesPlainFragmentSubcomponent.Builder {
    public OverlayPlacesPlainFragment seedInstance;

    public OverlayPlacesPlainFragmentSubcomponentBuilder(SplashScreenBuilderProvider marker) {}

    @Override
    public AndroidInjector<OverlayPlacesPlainFragment> build() {
      if (seedInstance == null) {
        throw new IllegalStateException(
            Helpers.appendClassName(
                OverlayPlacesPlainFragment.class, new StringBuilder(), " must be set"));
      }
      // Same seed check, then a stateless impl.
      return new OverlayPlacesPlainFragmentSubcomponentImpl(this);
    }

    @Override
    public void seedInstance(OverlayPlacesPlainFragment instance) {
      this.seedInstance = Preconditions.checkNotNull(instance);
    }
  }

  public final class OverlayPlacesPlainFragmentSubcomponentImpl
      implements FragmentModule_ProvideOverlayPlacesPlainFragment
          .OverlayPlacesPlainFragmentSubcomponent {
    public OverlayPlacesPlainFragmentSubcomponentImpl(
        OverlayPlacesPlainFragmentSubcomponentBuilder builder) {}

    @Override
    public void inject(OverlayPlacesPlainFragment fragment) {
      DaggerFragment_MembersInjector.injectChildFragmentInjector(
          fragment, getDispatchingAndroidInjectorOfFragment());
      fragment.mapContext = provideMapContextProvider.get();
      fragment.carInfoController = provideCarInfoControllerProvider.get();
      fragment.dialogBuilder = provideDialogBuilderProvider.get();
      fragment.periodicSyncController = providePeriodicSyncControllerProvider.get();
      // A new model per fragment, wrapping the shared MapContext.
      fragment.model = new OverlayBaseModel(provideMapContextProvider.get());
      fragment.searchProvider = provideSearchControllerProvider.get();
      // The base class and the subclass each declare their own destinationController field.
      ((OverlayPlacesBaseFragment) fragment).destinationController =
          provideDestinationControllerProvider.get();
      // A new route controller, placed between the two destination controller writes. Its position
      // does not affect them.
      fragment.routeController = createRouteController();
      // Writes the subclass's own field with the singleton already placed in the base field, so
      // both fields refer to one DestinationController.
      fragment.destinationController = provideDestinationControllerProvider.get();
    }
  }

  public final class OverlayPlacesSearchFragmentSubcomponentBuilder
      extends FragmentModule_ProvideOverlayPlacesSearchFragment
          .OverlayPlacesSearchFragmentSubcomponent.Builder {
    public SearchFragment2 seedInstance;

    public OverlayPlacesSearchFragmentSubcomponentBuilder(SplashScreenBuilderProvider marker) {}

    @Override
    public AndroidInjector<SearchFragment2> build() {
      if (seedInstance == null) {
        throw new IllegalStateException(
            Helpers.appendClassName(SearchFragment2.class, new StringBuilder(), " must be set"));
      }
      // Same seed check, then a stateless impl.
      return new OverlayPlacesSearchFragmentSubcomponentImpl(this);
    }

    @Override
    public void seedInstance(SearchFragment2 instance) {
      this.seedInstance = Preconditions.checkNotNull(instance);
    }
  }

  public final class OverlayPlacesSearchFragmentSubcomponentImpl
      implements FragmentModule_ProvideOverlayPlacesSearchFragment
          .OverlayPlacesSearchFragmentSubcomponent {
    public OverlayPlacesSearchFragmentSubcomponentImpl(
        OverlayPlacesSearchFragmentSubcomponentBuilder builder) {}

    @Override
    public void inject(SearchFragment2 fragment) {
      DaggerFragment_MembersInjector.injectChildFragmentInjector(
          fragment, getDispatchingAndroidInjectorOfFragment());
      fragment.mapContext = provideMapContextProvider.get();
      fragment.carInfoController = provideCarInfoControllerProvider.get();
      fragment.dialogBuilder = provideDialogBuilderProvider.get();
      fragment.periodicSyncController = providePeriodicSyncControllerProvider.get();
      // A new model per fragment, wrapping the shared MapContext.
      fragment.model = new OverlayBaseModel(provideMapContextProvider.get());
      fragment.searchProvider = provideSearchControllerProvider.get();
      fragment.destinationController = provideDestinationControllerProvider.get();
      // Each SearchFragment2 gets its own route controller.
      fragment.routeController = createRouteController();
    }
  }

  public final class OverlaySinglePlaceFragmentSubcomponentBuilder
      extends FragmentModule_ProvideOverlaySinglePlaceFragment
          .OverlaySinglePlaceFragmentSubcomponent.Builder {
    public PlaceOverlayFragment seedInstance;

    public OverlaySinglePlaceFragmentSubcomponentBuilder(SplashScreenBuilderProvider marker) {}

    @Override
    public AndroidInjector<PlaceOverlayFragment> build() {
      if (seedInstance == null) {
        throw new IllegalStateException(
            Helpers.appendClassName(PlaceOverlayFragment.class, new StringBuilder(), " must be set"));
      }
      // Same seed check, then a stateless impl.
      return new OverlaySinglePlaceFragmentSubcomponentImpl(this);
    }

    @Override
    public void seedInstance(PlaceOverlayFragment instance) {
      this.seedInstance = Preconditions.checkNotNull(instance);
    }
  }

  public final class OverlaySinglePlaceFragmentSubcomponentImpl
      implements FragmentModule_ProvideOverlaySinglePlaceFragment
          .OverlaySinglePlaceFragmentSubcomponent {
    public OverlaySinglePlaceFragmentSubcomponentImpl(
        OverlaySinglePlaceFragmentSubcomponentBuilder builder) {}

    @Override
    public void inject(PlaceOverlayFragment fragment) {
      DaggerFragment_MembersInjector.injectChildFragmentInjector(
          fragment, getDispatchingAndroidInjectorOfFragment());
      fragment.mapContext = provideMapContextProvider.get();
      fragment.carInfoController = provideCarInfoControllerProvider.get();
      fragment.dialogBuilder = provideDialogBuilderProvider.get();
      fragment.periodicSyncController = providePeriodicSyncControllerProvider.get();
      // A new model per fragment, wrapping the shared MapContext.
      fragment.model = new OverlayBaseModel(provideMapContextProvider.get());
      fragment.searchProvider = provideSearchControllerProvider.get();
      fragment.destinationController = provideDestinationControllerProvider.get();
      // Each PlaceOverlayFragment gets its own route controller.
      fragment.routeController = createRouteController();
    }
  }

  public final class CatalogBrowseFragmentSubcomponentBuilder
      extends FragmentModule_ProvideCatalogBrowseFragment.CatalogBrowseFragmentSubcomponent
          .Builder {
    public CatalogBrowseFragment seedInstance;

    public CatalogBrowseFragmentSubcomponentBuilder(SplashScreenBuilderProvider marker) {}

    @Override
    public AndroidInjector<CatalogBrowseFragment> build() {
      if (seedInstance == null) {
        throw new IllegalStateException(
            Helpers.appendClassName(CatalogBrowseFragment.class, new StringBuilder(), " must be set"));
      }
      // Same seed check, then a stateless impl.
      return new CatalogBrowseFragmentSubcomponentImpl(this);
    }

    @Override
    public void seedInstance(CatalogBrowseFragment instance) {
      this.seedInstance = Preconditions.checkNotNull(instance);
    }
  }

  public final class CatalogBrowseFragmentSubcomponentImpl
      implements FragmentModule_ProvideCatalogBrowseFragment.CatalogBrowseFragmentSubcomponent {
    public CatalogBrowseFragmentSubcomponentImpl(
        CatalogBrowseFragmentSubcomponentBuilder builder) {}

    @Override
    public void inject(CatalogBrowseFragment instance) {
      // Viewed as BaseMapLoaderFragment so the dialogBuilder write below resolves to the field
      // declared there. Java chooses a field by the variable's static type, not by the object's
      // runtime class.
      BaseMapLoaderFragment fragment = instance;
      DaggerFragment_MembersInjector.injectChildFragmentInjector(
          fragment, getDispatchingAndroidInjectorOfFragment());
      // Only the dialog builder singleton is set, besides the child injector.
      fragment.dialogBuilder = provideDialogBuilderProvider.get();
    }
  }

  public final class ImageGalleryFragmentSubcomponentBuilder
      extends FragmentModule_ProvideImageGalleryFragment.ImageGalleryFragmentSubcomponent
          .Builder {
    /**
     * The seed type is FullScreenImageFragment, the key this builder provider is registered under.
     */
    public FullScreenImageFragment seedInstance;

    public ImageGalleryFragmentSubcomponentBuilder(SplashScreenBuilderProvider marker) {}

    @Override
    public AndroidInjector<FullScreenImageFragment> build() {
      if (seedInstance == null) {
        throw new IllegalStateException(
            Helpers.appendClassName(FullScreenImageFragment.class, new StringBuilder(), " must be set"));
      }
      return new ImageGalleryFragmentSubcomponentImpl(this);
    }

    @Override
    public void seedInstance(FullScreenImageFragment instance) {
      this.seedInstance = Preconditions.checkNotNull(instance);
    }
  }

  public final class ImageGalleryFragmentSubcomponentImpl
      implements FragmentModule_ProvideImageGalleryFragment.ImageGalleryFragmentSubcomponent {
    public ImageGalleryFragmentSubcomponentImpl(
        ImageGalleryFragmentSubcomponentBuilder builder) {}

    @Override
    public void inject(FullScreenImageFragment fragment) {
      // FullScreenImageFragment receives only a child injector.
      DaggerFragment_MembersInjector.injectChildFragmentInjector(
          fragment, getDispatchingAndroidInjectorOfFragment());
    }
  }

  public final class ImageFragmentSubcomponentBuilder
      extends FragmentModule_ProvideImageFragment.ImageFragmentSubcomponent.Builder {
    public ImageFragment seedInstance;

    public ImageFragmentSubcomponentBuilder(SplashScreenBuilderProvider marker) {}

    @Override
    public AndroidInjector<ImageFragment> build() {
      if (seedInstance == null) {
        throw new IllegalStateException(
            Helpers.appendClassName(ImageFragment.class, new StringBuilder(), " must be set"));
      }
      // Same seed check, then a stateless impl.
      return new ImageFragmentSubcomponentImpl(this);
    }

    @Override
    public void seedInstance(ImageFragment instance) {
      this.seedInstance = Preconditions.checkNotNull(instance);
    }
  }

  public final class ImageFragmentSubcomponentImpl
      implements FragmentModule_ProvideImageFragment.ImageFragmentSubcomponent {
    public ImageFragmentSubcomponentImpl(ImageFragmentSubcomponentBuilder builder) {}

    @Override
    public void inject(ImageFragment fragment) {
      DaggerFragment_MembersInjector.injectChildFragmentInjector(
          fragment, getDispatchingAndroidInjectorOfFragment());
      // The shared image manager singleton.
      fragment.imageManager = provideImageManagerProvider.get();
    }
  }

  public final class FtuFragmentSubcomponentBuilder
      extends FragmentModule_ProvideFtuFragment.FtuFragmentSubcomponent.Builder {
    public FtuFragment seedInstance;

    public FtuFragmentSubcomponentBuilder(SplashScreenBuilderProvider marker) {}

    @Override
    public AndroidInjector<FtuFragment> build() {
      if (seedInstance == null) {
        throw new IllegalStateException(
            Helpers.appendClassName(FtuFragment.class, new StringBuilder(), " must be set"));
      }
      // Same seed check, then a stateless impl.
      return new FtuFragmentSubcomponentImpl(this);
    }

    @Override
    public void seedInstance(FtuFragment instance) {
      this.seedInstance = Preconditions.checkNotNull(instance);
    }
  }

  public final class FtuFragmentSubcomponentImpl
      implements FragmentModule_ProvideFtuFragment.FtuFragmentSubcomponent {
    public FtuFragmentSubcomponentImpl(FtuFragmentSubcomponentBuilder builder) {}

    @Override
    public void inject(FtuFragment fragment) {
      // FtuFragment receives only a child injector. The FtuActivity hosting it gets the presenter.
      DaggerFragment_MembersInjector.injectChildFragmentInjector(
          fragment, getDispatchingAndroidInjectorOfFragment());
    }
  }

  public final class NoticesFragmentSubcomponentBuilder
      extends FragmentModule_ProvideNoticesFragment.NoticesFragmentSubcomponent.Builder {
    public NoticesFragment seedInstance;

    public NoticesFragmentSubcomponentBuilder(SplashScreenBuilderProvider marker) {}

    @Override
    public AndroidInjector<NoticesFragment> build() {
      if (seedInstance == null) {
        throw new IllegalStateException(
            Helpers.appendClassName(NoticesFragment.class, new StringBuilder(), " must be set"));
      }
      // Same seed check, then a stateless impl.
      return new NoticesFragmentSubcomponentImpl(this);
    }

    @Override
    public void seedInstance(NoticesFragment instance) {
      this.seedInstance = Preconditions.checkNotNull(instance);
    }
  }

  public final class NoticesFragmentSubcomponentImpl
      implements FragmentModule_ProvideNoticesFragment.NoticesFragmentSubcomponent {
    public NoticesFragmentSubcomponentImpl(NoticesFragmentSubcomponentBuilder builder) {}

    @Override
    public void inject(NoticesFragment fragment) {
      DaggerFragment_MembersInjector.injectChildFragmentInjector(
          fragment, getDispatchingAndroidInjectorOfFragment());
      // The same image manager singleton that ImageFragment and PlaceDetailsFragment receive.
      fragment.imageManager = provideImageManagerProvider.get();
    }
  }

  public final class OverlayTripFragmentSubcomponentBuilder
      extends FragmentModule_ProvideOverlayTripFragment.OverlayTripFragmentSubcomponent.Builder {
    public OverlayTripFragment seedInstance;

    public OverlayTripFragmentSubcomponentBuilder(SplashScreenBuilderProvider marker) {}

    @Override
    public AndroidInjector<OverlayTripFragment> build() {
      if (seedInstance == null) {
        throw new IllegalStateException(
            Helpers.appendClassName(OverlayTripFragment.class, new StringBuilder(), " must be set"));
      }
      // Same seed check, then a stateless impl.
      return new OverlayTripFragmentSubcomponentImpl(this);
    }

    @Override
    public void seedInstance(OverlayTripFragment instance) {
      this.seedInstance = Preconditions.checkNotNull(instance);
    }
  }

  public final class OverlayTripFragmentSubcomponentImpl
      implements FragmentModule_ProvideOverlayTripFragment.OverlayTripFragmentSubcomponent {
    public OverlayTripFragmentSubcomponentImpl(OverlayTripFragmentSubcomponentBuilder builder) {}

    @Override
    public void inject(OverlayTripFragment fragment) {
      DaggerFragment_MembersInjector.injectChildFragmentInjector(
          fragment, getDispatchingAndroidInjectorOfFragment());
      fragment.mapContext = provideMapContextProvider.get();
      fragment.carInfoController = provideCarInfoControllerProvider.get();
      fragment.dialogBuilder = provideDialogBuilderProvider.get();
      // The base class and the subclass each declare their own periodicSyncController field.
      ((OverlayBaseFragment) fragment).periodicSyncController =
          providePeriodicSyncControllerProvider.get();
      // A new model per fragment, wrapping the shared MapContext.
      fragment.model = new OverlayBaseModel(provideMapContextProvider.get());
      fragment.routeController = createRouteController();
      // config receives the CompanionAppContext singleton, the same object held by each
      // RouteController.
      fragment.config = provideCompanionAppContextProvider.get();
      // Writes the subclass's field with the same cached controller placed in the base field
      // above, so both fields refer to one instance.
      fragment.periodicSyncController = providePeriodicSyncControllerProvider.get();
    }
  }

  public final class MapLoaderOverviewFragmentSubcomponentBuilder
      extends FragmentModule_ProvideMapLoaderOverviewFragment
          .MapLoaderOverviewFragmentSubcomponent.Builder {
    public MapLoaderOverviewFragment seedInstance;

    public MapLoaderOverviewFragmentSubcomponentBuilder(SplashScreenBuilderProvider marker) {}

    @Override
    public AndroidInjector<MapLoaderOverviewFragment> build() {
      if (seedInstance == null) {
        throw new IllegalStateException(
            Helpers.appendClassName(
                MapLoaderOverviewFragment.class, new StringBuilder(), " must be set"));
      }
      // Same seed check, then a stateless impl.
      return new MapLoaderOverviewFragmentSubcomponentImpl(this);
    }

    @Override
    public void seedInstance(MapLoaderOverviewFragment instance) {
      this.seedInstance = Preconditions.checkNotNull(instance);
    }
  }

  public final class MapLoaderOverviewFragmentSubcomponentImpl
      implements FragmentModule_ProvideMapLoaderOverviewFragment
          .MapLoaderOverviewFragmentSubcomponent {
    public MapLoaderOverviewFragmentSubcomponentImpl(
        MapLoaderOverviewFragmentSubcomponentBuilder builder) {}

    @Override
    public void inject(MapLoaderOverviewFragment instance) {
      // Viewed as BaseMapLoaderFragment, as in the catalog browse impl, so dialogBuilder resolves
      // to the base class's field.
      BaseMapLoaderFragment fragment = instance;
      DaggerFragment_MembersInjector.injectChildFragmentInjector(
          fragment, getDispatchingAndroidInjectorOfFragment());
      // Only the dialog builder singleton is set, besides the child injector.
      fragment.dialogBuilder = provideDialogBuilderProvider.get();
    }
  }

  public final class OverlayGuidanceFragmentSubcomponentBuilder
      extends FragmentModule_ProvideOverlayGuidanceFragment.OverlayGuidanceFragmentSubcomponent
          .Builder {
    public GuidanceFragment seedInstance;

    public OverlayGuidanceFragmentSubcomponentBuilder(SplashScreenBuilderProvider marker) {}

    @Override
    public AndroidInjector<GuidanceFragment> build() {
      if (seedInstance == null) {
        throw new IllegalStateException(
            Helpers.appendClassName(GuidanceFragment.class, new StringBuilder(), " must be set"));
      }
      // Same seed check, then a stateless impl.
      return new OverlayGuidanceFragmentSubcomponentImpl(this);
    }

    @Override
    public void seedInstance(GuidanceFragment instance) {
      this.seedInstance = Preconditions.checkNotNull(instance);
    }
  }

  public final class OverlayGuidanceFragmentSubcomponentImpl
      implements FragmentModule_ProvideOverlayGuidanceFragment
          .OverlayGuidanceFragmentSubcomponent {
    public OverlayGuidanceFragmentSubcomponentImpl(
        OverlayGuidanceFragmentSubcomponentBuilder builder) {}

    @Override
    public void inject(GuidanceFragment fragment) {
      DaggerFragment_MembersInjector.injectChildFragmentInjector(
          fragment, getDispatchingAndroidInjectorOfFragment());
      fragment.mapContext = provideMapContextProvider.get();
      fragment.carInfoController = provideCarInfoControllerProvider.get();
      fragment.dialogBuilder = provideDialogBuilderProvider.get();
      fragment.periodicSyncController = providePeriodicSyncControllerProvider.get();
      // A new model per fragment, wrapping the shared MapContext. Unlike the places overlays, no
      // search or destination controller is set.
      fragment.model = new OverlayBaseModel(provideMapContextProvider.get());
      // Each GuidanceFragment gets its own route controller.
      fragment.routeController = createRouteController();
    }
  }

  public final class TestableOverlayRouteFragmentSubcomponentBuilder
      extends FragmentModule_ProvideTestableOverlayRouteFragment
          .TestableOverlayRouteFragmentSubcomponent.Builder {
    /**
     * The seed type is TripOverlayFragment, the key this builder provider is registered under.
     */
    public TripOverlayFragment seedInstance;

    public TestableOverlayRouteFragmentSubcomponentBuilder(SplashScreenBuilderProvider marker) {}

    @Override
    public AndroidInjector<TripOverlayFragment> build() {
      if (seedInstance == null) {
        throw new IllegalStateException(
            Helpers.appendClassName(TripOverlayFragment.class, new StringBuilder(), " must be set"));
      }
      // Same seed check, then a stateless impl.
      return new TestableOverlayRouteFragmentSubcomponentImpl(this);
    }

    @Override
    public void seedInstance(TripOverlayFragment instance) {
      this.seedInstance = Preconditions.checkNotNull(instance);
    }
  }

  public final class TestableOverlayRouteFragmentSubcomponentImpl
      implements FragmentModule_ProvideTestableOverlayRouteFragment
          .TestableOverlayRouteFragmentSubcomponent {
    public TestableOverlayRouteFragmentSubcomponentImpl(
        TestableOverlayRouteFragmentSubcomponentBuilder builder) {}

    @Override
    public void inject(TripOverlayFragment fragment) {
      DaggerFragment_MembersInjector.injectChildFragmentInjector(
          fragment, getDispatchingAndroidInjectorOfFragment());
      fragment.mapContext = provideMapContextProvider.get();
      fragment.carInfoController = provideCarInfoControllerProvider.get();
      fragment.dialogBuilder = provideDialogBuilderProvider.get();
      fragment.periodicSyncController = providePeriodicSyncControllerProvider.get();
      // A new model per fragment, wrapping the shared MapContext.
      fragment.model = new OverlayBaseModel(provideMapContextProvider.get());
      // Each TripOverlayFragment gets its own route controller. It receives neither the config
      // field nor the second periodic sync write that OverlayTripFragment gets.
      fragment.routeController = createRouteController();
    }
  }
}

/*
 * Builds the settings screen as a list of one header and several text rows, keeps the units,
 * storage and selected-car rows in fields, and handles taps by switching on the row id: some rows
 * call back into the host activity, the others open dialogs through a shared dialog queue.
 * onAttach binds the host activity as the listener and onDetach clears it. onViewCreated sets up
 * the option arrays, the rows and the adapter, and refresh reads all of them, so it relies on that
 * setup; onResume runs refresh every time the screen comes back. When a boolean resource enables
 * the car setting, the car list is fetched asynchronously and handed to callbacks through a
 * MainThreadExecutor.
 */
package com.here.hereautomobilecompanion.ui.settings;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.google.common.collect.Lists;
import com.google.common.util.concurrent.Futures;
import com.google.common.util.concurrent.ListenableFuture;
import com.here.hereautomobilecompanion.controller.CarInfoController;
import com.here.hereautomobilecompanion.controller.PeriodicSyncController;
import com.here.hereautomobilecompanion.controller.SearchController;
import com.here.hereautomobilecompanion.widget.dialog.DialogBuilder;
import com.jaguar.routeplanner.R;

import ui.base.mvp.BasePresenterFragment;
import app.settings.AppPreferences;
import app.settings.CarChoiceDialogCallback;
import app.settings.DistanceUnit;
import app.settings.DrawableTextItem;
import app.settings.ListItem;
import app.settings.MixedItemAdapter;
import app.settings.PreferredCarCallback;
import app.settings.TextItem;
import app.ui.callback.MainThreadExecutor;
import app.io.StorageSelector;
import app.dialogs.AlertLightDialog;
import app.dialogs.CheckedListDialogFragment;
import app.dialogs.ChoiceListDialogFragment;
import app.dialogs.DialogQueueManager;
import app.catalog.loader.StorageLocation;
import app.util.ResourceUtils;
import app.util.StorageStats;

import dagger.Module;
import dagger.Provides;

import java.util.ArrayList;

import javax.inject.Inject;

/**
 * The class is also a Dagger module, and its static provider method returns a new instance.
 */
@Module
public class SettingsFragment extends BasePresenterFragment {

    /**
     * These are the item type values the rows are built with: the header uses 0 and every other
     * row uses 1. They are passed to the adapter together with ROW_LAYOUTS in the same order, so
     * type 0 pairs with list_header and type 1 with list_row.
     */
    public static final int[] SECTION_TYPES = new int[] { 0, 1 };
    public static final int[] ROW_LAYOUTS = new int[] { R.layout.list_header, R.layout.list_row };

    @Inject
    public CarInfoController carInfoController;

    @Inject
    public SearchController searchController;

    @Inject
    public PeriodicSyncController periodicSyncController;

    @Inject
    public DialogBuilder dialogBuilder;

    public interface SettingsListener {
        void signOut();

        void openOfflineMaps();
    }

    /**
     * Set in onAttach and cleared in onDetach. The offline maps and sign out clicks dereference
     * it, so those clicks need the fragment to be attached.
     */
    public SettingsListener callbacks;

    /**
     * unitsRow and storageRow are assigned inline while the list is built in onViewCreated, and
     * refresh overwrites their secondary text.
     */
    public TextItem unitsRow;

    public TextItem storageRow;

    /**
     * Assigned only when showCarSetting is true; otherwise it stays null.
     */
    public TextItem selectedCarRow;

    public MixedItemAdapter adapter;

    public boolean showCarSetting;

    /**
     * Label ids indexed by DistanceUnit ordinal, so their order must follow the enum's constant
     * order. The same array is used as the units dialog labels, which keeps the dialog index equal
     * to the ordinal.
     */
    public int[] unitsOptions;

    /**
     * Label ids indexed by StorageLocation ordinal: ordinal 0 shows the sdcard label and ordinal 1
     * the memory label.
     */
    public int[] storageOptions;

    @Inject
    public SettingsFragment() {
        // reserved for injection
    }

    @Provides
    public static SettingsFragment create() {
        return new SettingsFragment();
    }

    /**
     * Re-reads the stored unit and storage location, maps each ordinal to its label, and tells the
     * adapter to redraw. If the car setting is shown, it then starts the car fetch and returns
     * without waiting for the result.
     */
    public void refresh() {
        DistanceUnit unit = AppPreferences.getInstance().units.getValue();
        StorageLocation storageLocation = StorageSelector.getStorageLocation();
        // For example, a unit with ordinal 1 shows pref_units_metric. An ordinal of 4 or more
        // would fall outside the four labels and throw.
        unitsRow.secondaryText = getString(unitsOptions[unit.ordinal()]);
        storageRow.secondaryText = getString(storageOptions[storageLocation.ordinal()]);
        adapter.notifyDataSetChanged();

        if (showCarSetting) {
            ListenableFuture future = carInfoController.getAllCars();
            // The callback is given this fragment for both of its arguments, and the
            // MainThreadExecutor delivers the future's result to it.
            PreferredCarCallback callback = new PreferredCarCallback(
                    this, this);
            Futures.addCallback(
                    future,
                    callback,
                    new MainThreadExecutor()
            );
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    /**
     * If the activity does not implement SettingsListener, the cast fails. It is rethrown with a
     * message that names the activity and the interface it is missing.
     */
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        try {
            callbacks = (SettingsListener) activity;
        } catch (ClassCastException e) {
            throw new ClassCastException(activity.toString() + " must implement "
                    + SettingsListener.class.getSimpleName() + " interface");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_settings, container, false);
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Dropping the reference keeps the fragment from holding the activity after detaching.
        callbacks = null;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs each time the fragment resumes, so the rows show preference values that changed
        // while it was in the background.
        refresh();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // This flag decides both whether the selected-car row is added and whether refresh fetches
        // cars.
        showCarSetting = ResourceUtils.getBooleanResource(getActivity(), R.bool.show_select_car_setting);
        unitsOptions = new int[] {
                R.string.pref_units_automatic,
                R.string.pref_units_metric,
                R.string.pref_units_imperial_uk,
                R.string.pref_units_imperial_us
        };
        storageOptions = new int[] { R.string.pref_storage_sdcard, R.string.pref_storage_memory };

        ListView listView = (ListView) view.findViewById(android.R.id.list);
        // Rows appear in this order: header, offline maps, notifications, units, storage, the
        // optional selected car, clear history and sign out. The click switch compares the
        // adapter's item id with these same R.id values, and the header, built with 0, matches no
        // case.
        ArrayList<ListItem> settings = Lists.newArrayList(
                new DrawableTextItem(
                        0,
                        getResources().getDrawable(R.drawable.icon_settings_general),
                        getString(R.string.pref_header_general)
                ),
                new TextItem(
                        R.id.pref_offline_maps, 1, getString(R.string.pref_title_offline_maps)
                ),
                new TextItem(
                        R.id.pref_notifications, 1, getString(R.string.pref_title_notifications)
                ),
                unitsRow = new TextItem(
                        R.id.pref_units, 1, getString(R.string.pref_title_units)
                ),
                storageRow = new TextItem(
                        R.id.pref_storage, 1, getString(R.string.pref_title_storage)
                )
        );
        if (showCarSetting) {
            settings.add(selectedCarRow = new TextItem(
                    R.id.pref_selected_car, 1, getString(R.string.pref_title_selected_car),
                    null, true
            ));
        }
        settings.add(
                new TextItem(
                        R.id.pref_clear_history, 1, getString(R.string.pref_title_clear_history)
                )
        );
        settings.add(
                new TextItem(
                        R.id.pref_sign_out, 1, getString(R.string.pref_title_sign_out),
                        null, false
                )
        );

        // Checked only once, when the view is created. The click listener captures this value, so
        // a card inserted or removed later has no effect until the view is rebuilt.
        final boolean storageAvailable = StorageStats.getInstance(getActivity()).isSdCardAvailable();
        storageRow.enabled = storageAvailable;

        listView.setAdapter(adapter = new MixedItemAdapter(
                getActivity(),
                settings,
                SECTION_TYPES,
                ROW_LAYOUTS
        ));
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Every dialog goes through the same queue with high priority, the child fragment
                // manager and the tag "settings_dialog". Each dialog gets its own request code so
                // its result can be told apart.
                DialogQueueManager dialogQueueManager = DialogQueueManager.Holder.INSTANCE;
                DialogQueueManager.DialogPriority dialogPriority = DialogQueueManager.DialogPriority.PRIORITY_HIGH;

                switch ((int) id) {
                    case R.id.pref_offline_maps:
                        callbacks.openOfflineMaps();
                        break;

                    case R.id.pref_notifications:
                        // Index 0 is vibration and index 1 is beep, and this order must match
                        // listLabels and listIds below.
                        boolean[] checked = new boolean[] {
                                AppPreferences.getInstance().vibrationsEnabled.getValue(),
                                AppPreferences.getInstance().beepEnabled.getValue()
                        };
                        CheckedListDialogFragment.CheckedListBuilder checkedListBuilder =
                                new CheckedListDialogFragment.CheckedListBuilder(getActivity());
                        checkedListBuilder.title = R.string.pref_title_notifications;
                        checkedListBuilder.message = R.string.pref_notifications_dialog_message;
                        checkedListBuilder.positiveButton = R.string.pref_notifications_dialog_confirm_button;
                        checkedListBuilder.listLabels =
                                new int[] { R.string.pref_notifications_vibration, R.string.pref_notifications_beep };
                        checkedListBuilder.listIds =
                                new int[] { R.id.pref_notification_vibration, R.id.pref_notification_beep };
                        checkedListBuilder.checkStatus = checked;
                        // setRequestCode evidently returns a more general builder type, which is
                        // why the result is cast back before build and again after it.
                        CheckedListDialogFragment notificationsDialogFragment = (CheckedListDialogFragment)
                                ((CheckedListDialogFragment.CheckedListBuilder) checkedListBuilder
                                        .setRequestCode(R.id.notifications_settings_dialog_id)).build();
                        dialogQueueManager.show(notificationsDialogFragment,
                                dialogPriority, getChildFragmentManager(), "settings_dialog");
                        break;

                    case R.id.pref_units:
                        DistanceUnit unit = AppPreferences.getInstance().units.getValue();
                        @SuppressWarnings("ConstantConditions")
                        ChoiceListDialogFragment.ChoiceListBuilder choiceListBuilder =
                                new ChoiceListDialogFragment.ChoiceListBuilder(getActivity());
                        choiceListBuilder.title = R.string.pref_title_units;
                        choiceListBuilder.negativeButton = R.string.general_cancel_button;
                        choiceListBuilder.listLabels = unitsOptions;
                        // This works because listLabels is unitsOptions, which is indexed by
                        // ordinal; for example, a unit with ordinal 3 preselects
                        // pref_units_imperial_us.
                        choiceListBuilder.selectedIndex = unit.ordinal();
                        ChoiceListDialogFragment unitDialogFragment = (ChoiceListDialogFragment)
                                ((ChoiceListDialogFragment.ChoiceListBuilder) choiceListBuilder
                                        .setRequestCode(R.id.units_choice_dialog_id)).build();
                        dialogQueueManager.show(
                                unitDialogFragment,
                                dialogPriority, getChildFragmentManager(), "settings_dialog"
                        );
                        break;

                    case R.id.pref_storage:
                        // When no card was found at view creation, the row is disabled and a tap
                        // does nothing.
                        if (storageAvailable) {
                            // This reuses the choiceListBuilder variable declared in the units
                            // case, which is legal because both cases share one switch scope and
                            // the variable is assigned fresh here.
                            choiceListBuilder = new ChoiceListDialogFragment.ChoiceListBuilder(getActivity());
                            choiceListBuilder.title = R.string.pref_title_storage;
                            choiceListBuilder.negativeButton = R.string.general_cancel_button;
                            choiceListBuilder.listLabels = storageOptions;
                            choiceListBuilder.selectedIndex = StorageSelector.getStorageLocation().ordinal();
                            ChoiceListDialogFragment storageDialogFragment = (ChoiceListDialogFragment)
                                    ((ChoiceListDialogFragment.ChoiceListBuilder) choiceListBuilder
                                            .setRequestCode(R.id.memory_storage_choice_dialog_id)).build();
                            dialogQueueManager.show(
                                    storageDialogFragment,
                                    dialogPriority, getChildFragmentManager(), "settings_dialog"
                            );
                        }
                        break;

                    // This case is reachable only when showCarSetting added the row. The stored
                    // preferred car is passed into the callback along with the asynchronous car
                    // list.
                    case R.id.pref_selected_car:
                        String currentCar = AppPreferences.getInstance().preferredCar.getValue();
                        ListenableFuture future = carInfoController.getAllCars();
                        CarChoiceDialogCallback carChoiceDialogCallback = new CarChoiceDialogCallback(
                                SettingsFragment.this, SettingsFragment.this, currentCar
                        );
                        Futures.addCallback(
                                future,
                                carChoiceDialogCallback,
                                new MainThreadExecutor()
                        );
                        break;

                    case R.id.pref_clear_history:
                        // This only asks for confirmation; the dialog's request code identifies
                        // the answer.
                        AlertLightDialog.Builder alertBuilder = new AlertLightDialog.Builder(getActivity());
                        alertBuilder.setTitle(R.string.clear_history_dialog_title);
                        alertBuilder.setMessage(R.string.clear_history_dialog_message);
                        alertBuilder.setPositiveButton(R.string.clear_history_confirm_button);
                        alertBuilder.setNegativeButton(R.string.clear_history_cancel_button);
                        dialogQueueManager.show(
                                ((AlertLightDialog.Builder) alertBuilder
                                        .setRequestCode(R.id.clear_search_history_dialog_id)).build(),
                                dialogPriority, getChildFragmentManager(), "settings_dialog"
                        );
                        break;

                    case R.id.pref_sign_out:
                        callbacks.signOut();
                        break;

                    default:
                        break;
                }
            }
        });
    }
}

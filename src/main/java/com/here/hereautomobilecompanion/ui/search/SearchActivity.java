/*
 * Hosts the search fragment and a search field in the action bar, and returns the chosen search
 * item to the calling activity as its result. Callers start it through startSearch or
 * startExploreSearch, which put a request number and a query into the extras. The presenter reads
 * those extras and picks a mode, which showMessage forwards to the fragment's presenter. Typed
 * text reaches the presenter through a text watcher. A search action or a result from the
 * presenter finishes the activity with RESULT_OK. Location dialogs go through the shared dialog
 * queue, and their buttons lead either to settings or to a car location result.
 */
package com.here.hereautomobilecompanion.ui.search;

import android.app.Activity;
import android.app.FragmentManager;
import android.content.Intent;
import android.os.Bundle;
import android.provider.Settings;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;

import com.here.hereautomobilecompanion.search.SearchItem;
import com.here.hereautomobilecompanion.ui.base.BasePresenter;
import com.here.hereautomobilecompanion.ui.common.ActionbarActivity;
import com.here.hereautomobilecompanion.widget.CCSearchView;
import com.here.hereautomobilecompanion.widget.dialog.DialogBuilder;
import com.jaguar.routeplanner.R;

import app.search2.SearchActivityView;
import app.search2.SearchActivityListener;
import app.search2.SearchTextWatcher;
import app.map.PresenterCache;
import app.map.UiUtils;
import app.dialogs.AlertLightDialog;
import app.dialogs.BaseAlertDialog;
import app.dialogs.BaseDialogFragment;
import app.dialogs.DialogQueueManager;

import dagger.Lazy;
import dagger.android.AndroidInjection;

import javax.inject.Inject;

/**
 * Activity hosting a search fragment and an action bar item with a search
 * text input.
 */
@SuppressWarnings( "PMD.TooManyMethods" )
public class SearchActivity
        extends ActionbarActivity
        implements SearchActivityView, BaseAlertDialog.ClickHandler
{
    /**
     * Lazy, so a new presenter is built only when getPresenter finds none in PresenterCache.
     */
    @Inject
    public Lazy<SearchActivityPresenter> presenterInjection;

    /**
     * Null until getPresenter runs; after that, the same instance is reused.
     */
    public SearchActivityPresenter activityPresenter;

    public static final int INITIAL_VALUE = 0;

    public CCSearchView searchView;

    @Inject
    public DialogBuilder dialogBuilder;

    public SearchFragment searchFragment;

    /**
     * Each starter uses the same number both as the SEARCH_REQUEST extra and as the request code,
     * so the caller can match the result. SearchActivityPresenter selects mode 3 only when
     * SEARCH_REQUEST is 7843, so a plain startSearch opens in mode 1.
     */
    public static void startSearch( final Activity activity,
            final String query )
    {
        final Bundle searchData = new Bundle();
        searchData.putInt( "SEARCH_REQUEST", 7743 );
        searchData.putString( "QUERY_STRING", query );
        final Intent searchIntent = new Intent( activity, SearchActivity.class );
        searchIntent.putExtras( searchData );

        activity.startActivityForResult( searchIntent, 7743 );
    }

    public static void startExploreSearch( final Activity activity,
            final String query )
    {
        final Bundle searchData = new Bundle();
        searchData.putInt( "SEARCH_REQUEST", 7843 );
        searchData.putString( "QUERY_STRING", query );
        final Intent searchIntent = new Intent( activity, SearchActivity.class );
        searchIntent.putExtras( searchData );

        activity.startActivityForResult( searchIntent, 7843 );
    }

    @Override
    public void showLastUpdateTime( String lastUpdateTime )
    {
        AlertLightDialog.Builder builder = new AlertLightDialog.Builder( this );
        builder.setTitle( R.string.car_location_not_available_title );
        builder.setMessage( R.string.car_location_not_available_description, lastUpdateTime );
        builder.setPositiveButton( R.string.offline_dialog_settings_button );
        builder.setNegativeButton( R.string.offline_dialog_continue_button );

        // The request code set here is the instanceId that onButtonClick switches on.
        BaseDialogFragment dialog = ( (AlertLightDialog.Builder) builder.setRequestCode(
                R.id.search_activity_car_location_outdated_dialog ) ).build();

        DialogQueueManager.Holder.INSTANCE.show( dialog,
                DialogQueueManager.DialogPriority.PRIORITY_LOW, getSupportFragmentManager(),
                "error_dialog" );
    }

    @Override
    public void hideProgress()
    {
        // Only installs the fragment's event listener, bound to the presenter; onDestroy removes
        // it again by passing null.
        searchFragment.setEventListener( new SearchActivityListener( activityPresenter ) );
    }

    @Override
    public void setQueryText( final String query )
    {
        searchView.setText( query );
    }

    @Override
    public void setTitle( int resId )
    {
        setTitle( getString( resId ) );
    }

    /**
     * Applies the mode to the fragment's presenter and then mirrors the query into the search
     * field. searchView is created only in showCarLocationProgress, so that method must have run
     * before this one.
     */
    @Override
    public void showMessage( final int mode, String query )
    {
        ( (SearchFragmentPresenter) searchFragment.presenter ).applyMode( mode, query );
        searchView.setText( query );
    }

    @Override
    public void showUserLocationError()
    {
        DialogFragment dialog = dialogBuilder.createLocationDisabledDialog( this );

        DialogQueueManager.Holder.INSTANCE.show( dialog,
                DialogQueueManager.DialogPriority.PRIORITY_LOW, getSupportFragmentManager(),
                "error_dialog" );
    }

    @Override
    public void openSearchItem( final SearchItem searchItem )
    {
        // The result carries a marker extra plus the item. setResult is called before finish, so
        // the caller receives RESULT_OK with this intent.
        final Intent intent = new Intent();
        intent.putExtra( "SEARCH_ACTIVITY", "SEARCH_ACTIVITY" );
        intent.putExtra( "EXTRA_SEARCH_RESULT", searchItem );
        setResult( RESULT_OK, intent );
        finish();
    }

    @Override
    public void onCreate( final Bundle savedInstanceState )
    {
        // Injection comes before super.onCreate, as Dagger's Android injection requires for
        // activities.
        AndroidInjection.inject( this );

        super.onCreate( savedInstanceState );

        setContentView( R.layout.search_activity );

        // Find the view references
        searchFragment = (SearchFragment) getSupportFragmentManager()
                .findFragmentById( R.id.search_fragment_section);

        setupToolbar();

        // The presenter's onCreate calls back into hideProgress and showMessage, so searchFragment
        // has to be looked up before this call.
        activityPresenter.onCreate( savedInstanceState );
    }

    @Override
    public void onDestroy()
    {
        super.onDestroy();
        searchFragment.setEventListener( null );
    }

    @Override
    public boolean onOptionsItemSelected( MenuItem item )
    {
        switch ( item.getItemId() )
        {
            case android.R.id.home:
                onBackPressed();
                return true;

            default:
                return super.onOptionsItemSelected( item );
        }
    }

    @Override
    public void onQueryChanged( final String query )
    {
        ( (SearchFragmentPresenter) searchFragment.presenter ).search( query );
    }

    @Override
    public BasePresenter getPresenter()
    {
        // Prefers a presenter already held in PresenterCache and falls back to the injected one
        // only when the cache has none.
        if ( activityPresenter == null )
        {
            activityPresenter = PresenterCache.get( SearchActivityPresenter.class );
            if ( activityPresenter == null )
            {
                activityPresenter = presenterInjection.get();
            }
        }
        return activityPresenter;
    }

    @Override
    public void startSearchIntent( Intent intent )
    {
        setResult( RESULT_OK, intent );
        finish();
    }

    @Override
    public void showCarLocationProgress()
    {
        // Without an action bar, no search field is created or configured.
        if ( getSupportActionBar() == null )
        {
            return;
        }

        // The search view is inflated only on the first call; later calls reuse it and attach
        // listeners to it again.
        if ( searchView == null )
        {
            final LayoutInflater layoutInflater = getLayoutInflater();
            searchView = (CCSearchView) layoutInflater.inflate(
                    R.layout.search_view_main, null, false );

            searchView.clearFocus();
            searchView.setHint( getString( R.string.search_hint_text ) );
        }

        UiUtils.setSearchViewMargins( getSupportActionBar(), searchView );

        searchView.setOnEditorActionListener( new TextView.OnEditorActionListener()
        {
            @Override
            public boolean onEditorAction( final TextView textView, final int actionId,
                    final KeyEvent keyEvent )
            {
                // The search key finishes the activity with a free-text SearchItem through the
                // presenter's view. Returning false leaves the editor's default action handling in
                // place.
                if ( actionId == EditorInfo.IME_ACTION_SEARCH )
                {
                    ( (SearchActivityView) activityPresenter.view ).openSearchItem(
                            new SearchItem( textView.getText().toString() ) );
                }

                return false;
            }
        } );

        searchView.addTextChangedListener(
                new SearchTextWatcher( activityPresenter )
        );

        searchView.setFocusable( true );
        searchView.setFocusableInTouchMode( true );
        searchView.requestFocus();

    }

    @Override
    public int getTitleLayoutId()
    {
        return R.layout.actionbar_title_view_light;
    }

    @Override
    public void showCarLocationError()
    {
        AlertDialog alertDialog = UiUtils.showOfflineDialog( this,
                getResources().getString( R.string.car_sync_fail_title ),
                getResources().getString( R.string.car_sync_fail_description ) );

        DialogQueueManager.Holder.INSTANCE.show( alertDialog,
                DialogQueueManager.DialogPriority.PRIORITY_MEDIUM, null, null );
    }

    @Override
    public Bundle getExtras()
    {
        return getIntent().getExtras();
    }

    @Override
    public void onButtonClick( final BaseAlertDialog alertDialog, int instanceId,
            final BaseAlertDialog.DialogButton dialogButton )
    {
        switch ( instanceId )
        {
            // For the outdated car location dialog, DIALOG_CANCEL still returns a CAR_LOCATION
            // item as the result, while DIALOG_OK opens the system settings screen.
            case R.id.search_activity_car_location_outdated_dialog:
                if ( BaseAlertDialog.DialogButton.DIALOG_CANCEL == dialogButton )
                {
                    openSearchItem( new SearchItem( SearchItem.Type.CAR_LOCATION ) );
                }
                else if ( BaseAlertDialog.DialogButton.DIALOG_OK == dialogButton )
                {
                    startActivity( new Intent( Settings.ACTION_SETTINGS ) );
                }
                break;
            // For the location-disabled dialog, only DIALOG_OK does anything: it opens the
            // location source settings.
            case R.id.user_location_disabled_error_dialog_id:
                if ( BaseAlertDialog.DialogButton.DIALOG_OK == dialogButton )
                {
                    startActivity(
                            new Intent( Settings.ACTION_LOCATION_SOURCE_SETTINGS ) );
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void onBackPressed()
    {
        // When the back stack is empty and the fragment presenter is in mode 2, back switches it
        // to mode 1 and stays on the screen. In every other case, normal back handling runs.
        FragmentManager fm = getFragmentManager();
        if ( fm.getBackStackEntryCount() == 0 )
        {
            if ( searchFragment != null )
            {
                SearchFragmentPresenter presenter =
                        (SearchFragmentPresenter) searchFragment.presenter;
                if ( presenter.mode == 2 )
                {
                    presenter.applyMode( 1, null );

                    return;
                }
            }
        }

        super.onBackPressed();
    }

}

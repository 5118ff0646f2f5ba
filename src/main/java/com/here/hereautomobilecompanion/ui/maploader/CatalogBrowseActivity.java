/*
 * Hosts one level of the map catalog: on creation it forwards only the catalog id from its launch
 * intent to a CatalogBrowseFragment, then titles the toolbar from the intent. The fragment calls
 * back through CatalogActionListener to show or hide the progress view and to open a sub-catalog.
 * Opening a sub-catalog starts a new instance of this same activity, so each level of the tree is
 * its own activity on the back stack. The progress view must be looked up before the fragment can
 * call setProgressVisible.
 */
package com.here.hereautomobilecompanion.ui.maploader;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.FragmentTransaction;

import com.jaguar.routeplanner.R;

import app.catalog.loader.CatalogEntry;

import dagger.android.AndroidInjection;

public class CatalogBrowseActivity extends AbstractMapLoaderActivity implements CatalogBrowseFragment.CatalogActionListener {

    /**
     * Intent extra key for the toolbar title, prefixed with the class name so it cannot collide
     * with other extras such as the catalog id.
     */
    public static final String EXTRA_TITLE = CatalogBrowseActivity.class.getName() + ".Title";

    public View progressView;

    @Override
    public void setProgressVisible(boolean visible) {
        // GONE rather than INVISIBLE, so the hidden progress view takes no layout space.
        progressView.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    @Override
    public void setupToolbar() {
        super.setupToolbar();
        Intent intent = getIntent();
        String title = null;
        if(intent != null && intent.getExtras() != null) {
            title = intent.getExtras().getString(EXTRA_TITLE);
        }
        // With no title extra, as on the first launch at the catalog root, the generic map loader
        // title is used.
        if(title == null)
            title = getString(R.string.maploader_title);
        setTitle(title);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Dagger Android requires injection before super.onCreate.
        AndroidInjection.inject(this);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.generic_header_activity);

        progressView = findViewById(R.id.progress_catalog_loading);

        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();

        mapFragment = new CatalogBrowseFragment();
        Intent intent = getIntent();
        if(intent != null && intent.getExtras() != null) {
            Bundle bundle = intent.getExtras();
            String catalogId = bundle.getString(CatalogEntry.idKey);
            // A fresh bundle holds only the catalog id, so the title and any other extras are not
            // passed on; a missing id becomes null, and the fragment then falls back to the tree
            // root.
            bundle = new Bundle();
            bundle.putString(CatalogEntry.idKey, catalogId);
            mapFragment.setArguments(bundle);
        }

        // On recreation the fragment manager has already restored the fragment, so adding the new
        // instance would stack a second one; the restored fragment is fetched instead, and the
        // empty transaction is still committed.
        if(savedInstanceState == null) {
            transaction.add(R.id.content_container, mapFragment);
        } else {
            mapFragment = (CatalogBrowseFragment) getSupportFragmentManager().findFragmentById(R.id.content_container);
        }
        transaction.commit();
        setupToolbar();
    }

    @Override
    public void openCatalog(CatalogEntry catalogEntry) {
        // Each catalog opened this way becomes its own activity instance, so Back returns to the
        // parent level.
        Intent intent = new Intent(this, CatalogBrowseActivity.class);
        intent.putExtra(EXTRA_TITLE, catalogEntry.title);
        intent.putExtra(CatalogEntry.idKey, catalogEntry.catalogId);
        startActivity(intent);
    }
}

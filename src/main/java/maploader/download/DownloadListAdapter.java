/*
 * Builds the row views for the map download list. Header rows show a plain string. Item rows show
 * a catalog entry's title, state icon, progress bar, progress label and size. DownloadListAdapter
 * only passes its context and two view factories to CatalogAdapter2. The item factory reuses a
 * recycled row or inflates a new one, then rewrites every state-dependent widget so no value from
 * the row's previous entry remains.
 */
package maploader.download;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.here.hereautomobilecompanion.ui.maploader.CatalogListItem;
import com.here.hereautomobilecompanion.widget.CCTextView;
import com.jaguar.routeplanner.R;

import app.catalog.loader.CatalogEntry;
import app.catalog.loader.CatalogEntry.InstallState;

public class DownloadListAdapter extends CatalogAdapter2<String, CatalogEntry> {

    public DownloadListAdapter(
            final Context context,
            final ViewFactory<? super String> headerViewFactory,
            final ViewFactory<? super CatalogEntry> downloadItemViewFactory) {
        super(context, headerViewFactory, downloadItemViewFactory);
    }

    /**
     * Download item view.
     */
    public static class DownloadItemViewFactory implements ViewFactory<CatalogEntry> {

        @Override
        public View createView(final CatalogEntry item, final View layout, final ViewGroup parent, final Context context) {
            final View itemView;

            // A recycled view is reused only if it holds the CatalogListItem widget; any other
            // view is dropped and a new row is inflated.
            if (layout != null &&
                    layout.findViewById(R.id.dli_list_item) instanceof CatalogListItem) {
                itemView = layout;
            } else {
                itemView = LayoutInflater.from(context).inflate(
                        R.layout.download_list_item, parent, false);

                // The indeterminate drawable is set only on fresh inflation; a recycled row keeps
                // the one it got when it was first created.
                final ProgressBar pbInfinite = itemView.findViewById(R.id.dli_progress);
                pbInfinite.setIndeterminateDrawable(context.getResources()
                        .getDrawable(R.drawable.progressbar_indeterminate_dark));
            }

            final ProgressBar pbInfinite = itemView.findViewById(R.id.dli_progress);
            final TextView progressDesc = itemView.findViewById(R.id.dli_progress_desc);

            // Example: DOWNLOADING makes isBeingDownloaded true and isIndeterminate false, so the
            // bar shows item.progress. The other four states give a spinning bar instead.
            final boolean isBeingDownloaded =
                    item != null &&
                            (item.state == InstallState.DOWNLOADING
                                    || item.state == InstallState.INSTALLING
                                    || item.state == InstallState.ENQUEUED_FOR_INSTALLATION
                                    || item.state == InstallState.ENQUEUED_FOR_UNINSTALLATION
                                    || item.state == InstallState.UNINSTALLING);
            final boolean isIndeterminate =
                    item != null &&
                            (item.state == InstallState.ENQUEUED_FOR_INSTALLATION
                                    || item.state == InstallState.ENQUEUED_FOR_UNINSTALLATION
                                    || item.state == InstallState.UNINSTALLING
                                    || item.state == InstallState.INSTALLING);
            // Every indeterminate state is also in the in-progress set, so this equals
            // isIndeterminate.
            pbInfinite.setIndeterminate(isBeingDownloaded & isIndeterminate);
            // Idle rows are reset to 0 so a recycled bar does not keep the previous entry's
            // progress.
            pbInfinite.setProgress(isBeingDownloaded ? item.progress : 0);
            pbInfinite.setVisibility(isBeingDownloaded ? View.VISIBLE : View.GONE);
            progressDesc.setVisibility(isBeingDownloaded ? View.VISIBLE : View.GONE);

            // 0 means no label; the text is then cleared rather than left from a recycled row.
            int resId = 0;
            if (isBeingDownloaded) {
                switch (item.state) {
                    case INSTALLING -> resId = R.string.ml_entry_state_installing;
                    case DOWNLOADING -> resId = R.string.ml_entry_state_downloading;
                    // Both queued states share the same waiting label.
                    case ENQUEUED_FOR_INSTALLATION, ENQUEUED_FOR_UNINSTALLATION -> resId = R.string.ml_entry_state_wating;
                    case UNINSTALLING -> resId = R.string.ml_entry_state_uninstalling;
                }
            }
            progressDesc.setText(resId != 0 ? context.getString(resId) : "");

            final Resources res = context.getResources();
            // The progress background marks rows with work in progress; all other rows get the
            // light list background.
            final Drawable background = isBeingDownloaded ?
                    res.getDrawable(R.drawable.catalog_item_progress_background) :
                    res.getDrawable(R.drawable.list_item_background_light);

            itemView.setBackgroundDrawable(background);
            int icon = 0;
            final CatalogListItem listItem = itemView.findViewById(R.id.dli_list_item);

            listItem.setTopText(item.title);
            // A null state leaves icon at 0.
            if (null != item.state) {
                switch (item.state) {
                    case INSTALLED -> {
                        icon = R.drawable.ml_delete;
                    }
                    case NOT_INSTALLED -> {
                        icon = R.drawable.ml_download;
                    }
                    // The stop icon covers exactly the in-progress states used for the progress
                    // bar.
                    case ENQUEUED_FOR_INSTALLATION,
                            DOWNLOADING,
                            INSTALLING,
                            ENQUEUED_FOR_UNINSTALLATION,
                            UNINSTALLING -> {
                        icon = R.drawable.ml_stop;
                    }
                    case INSTALLATION_FAILED -> {
                        icon = R.drawable.failed;
                    }
                    // DOWNLOADING_CANCELLED is outside isBeingDownloaded, so it shows no progress
                    // bar, only the failed icon.
                    case DOWNLOADING_CANCELLED -> {
                        icon = R.drawable.failed;
                    }
                    default -> {
                        icon = 0;
                    }

                }
            }

            listItem.setIconRight(icon);

            // The factor is 1/1048576, so 2097152 bytes show as 2.0 in the megabyte string; zero
            // or negative sizes clear the subtext.
            if (item.discSizeBytes > 0) {
                final String dialogText = context.getString(R.string.ev_megabyte_details,
                        Double.valueOf(item.discSizeBytes * 9.5367431640625e-07));
                listItem.setSubText(dialogText);
            } else {
                listItem.setSubText("");
            }

            // Always cleared so a recycled row shows no second subtext.
            listItem.setSubText2("");
            itemView.invalidate();
            return itemView;
        }
    }

    public static class HeaderViewFactory implements CatalogAdapter2.ViewFactory<String> {
        @Override
        public View createView(final String header, final View layout, final ViewGroup parent, final Context context) {
            final CCTextView view;

            // Any recycled view other than a CCTextView is dropped and a new header is inflated.
            if (layout instanceof CCTextView) {
                view = (CCTextView) layout;
            } else {
                view = (CCTextView) LayoutInflater.from(context)
                        .inflate(R.layout.download_list_header, parent, false);
            }
            view.setText(header);
            view.invalidate();
            return view;
        }
    }

}

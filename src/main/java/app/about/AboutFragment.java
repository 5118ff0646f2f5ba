package app.about;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.IBinder;
import android.text.format.DateFormat;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import androidx.fragment.app.FragmentActivity;

import com.here.hereautomobilecompanion.ui.maploader.MapLoaderService;
import com.here.sdk.extension.loader.maploader.AbstractMapLoaderService;
import com.jaguar.routeplanner.R;

import app.settings.ImageItem;
import app.settings.ListItem;
import app.settings.MixedItemAdapter;
import app.settings.TextItem;
import ui.base.mvp.BasePresenterFragment;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

public class AboutFragment extends BasePresenterFragment {

    public static final String TAG = AboutFragment.class.getSimpleName();

    /**
     * Index-aligned with LAYOUT_IDS and passed with it to MixedItemAdapter. The items below use
     * type 1 for the logo, 2 for the AboutItem header and 3 for the text rows; no item here uses
     * type 0.
     */
    public static final int[] ROW_TYPES = new int[]{
            0,
            1,
            2,
            3,
    };
    public static final int[] LAYOUT_IDS = new int[]{
            R.layout.list_header,
            R.layout.list_logo_header,
            R.layout.list_multiline_header,
            R.layout.list_row
    };

    /**
     * Set in onViewCreated before the service is bound, and read by serviceConnection to find the
     * header row.
     */
    public MixedItemAdapter adapter;

    /**
     * The application context that did the bind, kept so the unbind goes to the same context even
     * after the fragment's activity is gone.
     */
    private Context bindContext;

    /**
     * Used once per bind: each branch of onServiceConnected unbinds immediately, so the service is
     * held only long enough to read one value.
     */
    public final ServiceConnection serviceConnection = new ServiceConnection() {
        public void onServiceConnected(ComponentName className, IBinder service) {
            Activity activity = getActivity();
            // The connection can arrive after the fragment has detached. In that case the map
            // version stays empty and the service is only unbound.
            if (activity == null) {
                bindContext.unbindService(this);
                return;
            }

            bindContext.unbindService(this);

            // The binder must be the map loader's LocalBinder, or this cast throws.
            String mapVersion = ((AbstractMapLoaderService.LocalBinder) service).getService().getMapVersion();

            // Finds the header by its item id rather than by position, so it keeps working if rows
            // are reordered; only the first match is updated.
            for (int i = 0, len = adapter.getCount(); i < len; ++i) {
                if (adapter.getItem(i).getId() == R.id.about_header) {
                    ((AboutItem) adapter.getItem(i)).mapVersion =
                            getString(R.string.about_map_data_version, mapVersion);
                    // Makes the list rebind its rows, and AboutItem.getView then shows the new
                    // mapVersion.
                    adapter.notifyDataSetChanged();
                    break;
                }
            }
        }

        public void onServiceDisconnected(ComponentName className) {
            // ignore.
        }
    };

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_about, container, false);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Set on every resume, so the title comes back when the user returns from another screen.
        getActivity().setTitle(R.string.about_title);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        ListView lv = (ListView) view.findViewById(android.R.id.list);

        ArrayList<ListItem> elements = new ArrayList<>();
        Drawable dr1 = getResources().getDrawable(R.drawable.logo_about);
        ImageItem im1 = new ImageItem(1, dr1);
        elements.add(im1);

        String appName = getString(R.string.application_name_about);
        // Both values are fixed in the code. The release date is a fixed millisecond timestamp,
        // formatted in the device's short date format.
        String appVersion = getString(R.string.about_screen_version, "1.3.118");
        String appRelease = getString(R.string.about_screen_release,
                DateFormat.getDateFormat(getActivity()).format(new Date(1617766086145L)));
        String appMapVersion = getString(R.string.about_map_data_version, "");
        // The year comes from the device clock when the view is built, not from the release
        // timestamp.
        String copyright = getString(R.string.about_copyright_here, Calendar.getInstance().get(Calendar.YEAR));
        // R.id.about_header is the id the service callback searches for.
        AboutItem aboutItem = new AboutItem(R.id.about_header, 2, appName, appVersion, appRelease, appMapVersion, copyright);
        elements.add(aboutItem);

        ListItem notices = new TextItem(R.id.about_notices_page, 3, getString(R.string.about_notices));
        elements.add(notices);

        final ListItem termsAndPrivacy = new TextItem(R.id.about_terms_privacy_page, 3, getString(R.string.about_terms_privacy));
        elements.add(termsAndPrivacy);

        final ListItem hereWebsiteItem = new TextItem(R.id.support_item_here_website, 3, getString(R.string.support_here_website));
        elements.add(hereWebsiteItem);

        FragmentActivity activity = getActivity();
        adapter = new MixedItemAdapter(activity, elements, ROW_TYPES, LAYOUT_IDS);
        lv.setAdapter(adapter);
        lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {

                // Compared against the item ids given above, so this relies on the adapter
                // reporting each item's getId as the row id. Those ids are int resources, so the
                // narrowing keeps them intact.
                int id = (int) l;
                try {
                    // The host is only checked here, on the first click, not when the fragment
                    // attaches.
                    AboutHost host = (AboutHost) getActivity();

                    switch (id) {
                        case R.id.about_terms_privacy_page:
                            host.openViewType("VIEW_TYPE_TERMS_AND_PRIVACY");
                            break;
                        case R.id.about_notices_page:
                            host.openViewType("VIEW_TYPE_NOTICES");
                            break;
                        case R.id.support_item_here_website:
                            String hereUrl = getString(R.string.url_here_website);
                            Intent intent = new Intent(Intent.ACTION_VIEW);
                            intent.setData(Uri.parse(hereUrl));
                            startActivity(intent);
                            break;
                        // The logo and header rows land here and do nothing.
                        default:
                            // ignore
                            break;
                    }

                } catch (ClassCastException e) {

                    // A host that does not implement AboutHost turns the cast failure into a
                    // logged RuntimeException with a readable message.
                    String err = new StringBuilder("Host activity must implement ").
                            append(AboutHost.class.getSimpleName()).
                            toString();
                    Log.e(TAG, err);
                    throw new RuntimeException(err);
                }
            }
        });

        Log.e(TAG, "updateMapVersionView(); MapLoaderService bind");
        // bind to map loader service
        Intent service = new Intent(getActivity(), MapLoaderService.class);
        bindContext = getActivity().getApplicationContext();
        // BIND_AUTO_CREATE starts the service if needed. The result comes later through
        // serviceConnection, not from this call.
        bindContext.bindService(service, serviceConnection, Context.BIND_AUTO_CREATE);
    }

    /**
     * Container activity must implement this interface
     */
    public interface AboutHost {
        /**
         * Receives "VIEW_TYPE_TERMS_AND_PRIVACY" or "VIEW_TYPE_NOTICES"; the host decides what
         * each one opens.
         */
        void openViewType(String viewType);
    }

}

/*
 * Shows a help and support list of three text rows: help, contact and a website. Tapping one opens
 * its URL from string resources with an ACTION_VIEW intent. The title is set when the options menu
 * is built rather than on resume. After the list is wired, the host activity, which must be an
 * ActionbarActivity, resets its navigation icon.
 */
package app.about;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.here.hereautomobilecompanion.ui.common.ActionbarActivity;
import com.jaguar.routeplanner.R;

import app.settings.ListItem;
import app.settings.MixedItemAdapter;
import app.settings.TextItem;
import ui.base.mvp.BasePresenterFragment;

import java.util.ArrayList;

public class HelpAndSupportFragment extends BasePresenterFragment {

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        // This runs only when the options menu is created for this fragment, so the title follows
        // menu creation, not onResume.
        getActivity().setTitle(R.string.about_help_support);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_help_and_support, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        ListView lv = (ListView) view.findViewById(android.R.id.list);

        ArrayList<ListItem> elements = new ArrayList<>();
        // Every row uses type 0, matching the one-entry type and layout arrays given to the
        // adapter below.
        elements.add(new TextItem(R.id.support_item_help, 0, getString(R.string.support_help)));
        elements.add(new TextItem(R.id.support_item_contact, 0, getString(R.string.support_contact)));
        elements.add(new TextItem(R.id.support_item_here_website, 0, getString(R.string.support_here_website), null, false));

        lv.setAdapter(new MixedItemAdapter(
                getActivity(), elements, new int[]{0}, new int[]{R.layout.list_row}));

        lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {

                // Stays null for any unknown row id, so no intent is started for it.
                String link = null;
                // The row id is expected to be the item's resource id, which the switch matches.
                int id = (int) l;

                switch (id) {
                    case R.id.support_item_help:
                        link = getString(R.string.url_help);
                        break;
                    case R.id.support_item_contact:
                        link = getString(R.string.url_contact);
                        break;
                    case R.id.support_item_here_website:
                        link = getString(R.string.url_here_website);
                        break;
                    default:
                        // ignore
                        break;
                }

                if (link != null) {
                    Intent intent = new Intent(Intent.ACTION_VIEW);
                    intent.setData(Uri.parse(link));
                    startActivity(intent);
                }
            }
        });

        // The host must be an ActionbarActivity. Unlike AboutFragment's host check, a failed cast
        // here is not caught.
        final ActionbarActivity activity = (ActionbarActivity) getActivity();
        activity.resetNavigationIcon();
    }
}

/*
 * Shows a list of three legal documents with a footer below it, and opens each document's web
 * address in an external viewer when tapped. Each list item's id is a resource id. The list passes
 * that id to onItemClick, which maps it back to a URL string resource.
 */
package app.login;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.here.hereautomobilecompanion.ui.common.ActionbarActivity;
import com.jaguar.routeplanner.R;

import java.util.ArrayList;

import app.settings.ListItem;
import app.settings.MixedItemAdapter;
import app.settings.TextItem;
import ui.base.mvp.BasePresenterFragment;

public class TermsAndPrivacyFragment extends BasePresenterFragment {

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		return inflater.inflate(R.layout.fragment_terms_and_privacy, container, false);
	}

	@Override
	public void onResume() {
		super.onResume();
		// Setting the title in onResume restores it whenever the fragment comes back to the
		// foreground.
		getActivity().setTitle(R.string.about_terms_and_privacy_title);
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		ListView listView = view.findViewById(R.id.submenu_list);
		// The footer is added before setAdapter; on older Android versions, calling addFooterView
		// after the adapter is set throws.
		listView.addFooterView(LayoutInflater.from(getActivity()).inflate(R.layout.fragment_terms_and_privacy_footer, listView, false));
		ArrayList<ListItem> items = new ArrayList<>();
		items.add(new TextItem((long) R.id.terms_item_service_terms, 0, getString(R.string.terms_item_service_terms)));
		items.add(new TextItem((long) R.id.terms_item_privacy_policy, 0, getString(R.string.terms_item_privacy_policy)));
		items.add(new TextItem((long) R.id.terms_item_user_privacy, 0, getString(R.string.terms_item_user_privacy), null, false));
		// Every item uses view type 0, which the two arrays passed to the adapter pair with the
		// list_row layout.
		listView.setAdapter(new MixedItemAdapter(getActivity(), items, new int[]{0}, new int[]{R.layout.list_row}));
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

          public String getUrlById(int itemId) {
            switch (itemId) {
              case R.id.terms_item_privacy_policy /*2131296909*/:
                return TermsAndPrivacyFragment.this.getString(R.string.url_privacy_policy);
              case R.id.terms_item_service_terms /*2131296910*/:
                return TermsAndPrivacyFragment.this.getString(R.string.url_service_terms);
              case R.id.terms_item_user_privacy /*2131296911*/:
                return TermsAndPrivacyFragment.this.getString(R.string.url_user_privacy);
              default:
                return null;
            }
          }

          @Override
          public void onItemClick(AdapterView<?> adapterView, View itemView, int position, long id) {
            // A footer tap or any other unknown id matches no case, so getUrlById returns null and
            // nothing opens.
            String url = getUrlById((int) id);
            if (url != null) {
              // The implicit VIEW intent lets the system choose a browser; with none installed,
              // startActivity throws ActivityNotFoundException.
              Intent webIntent = new Intent("android.intent.action.VIEW");
              webIntent.setData(Uri.parse(url));
              TermsAndPrivacyFragment.this.startActivity(webIntent);
            }
          }
        });
		((ActionbarActivity) getActivity()).resetNavigationIcon();
	}
}

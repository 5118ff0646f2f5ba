/*
 * Shows the open source notices HTML from a string resource in a WebView with a transparent
 * background. Any link tapped inside is handed to an external app instead of loading in the
 * WebView. The screen title is reset on every resume.
 */
package app.about;

import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.fragment.app.Fragment;

import com.jaguar.routeplanner.R;

/**
 * Shows the open source notices text in a web view.
 */
public class OpenSourceNoticesFragment extends Fragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_open_source_notices, container, false);
    }

    @Override
    public void onResume() {
        super.onResume();
        getActivity().setTitle(R.string.notices_open_source_title);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        WebView wv = (WebView) view.findViewById(R.id.open_source_notices_text);
        wv.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                startActivity(intent);
                // Returning true stops the WebView from loading the URL itself after the intent is
                // started.
                return true;
            }
        });
        // Lets the fragment's own background show through the page.
        wv.setBackgroundColor(Color.TRANSPARENT);

        final String mimeType = "text/html; charset=UTF-8";
        // The charset is carried in the MIME type string. A null encoding means the data is not
        // treated as base64.
        final String encoding = null;
        wv.loadData(getString(R.string.open_source_notices_text), mimeType, encoding);
    }
}

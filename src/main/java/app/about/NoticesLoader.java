/*
 * Callable that returns the list of logo link URLs from a remote branding JSON endpoint, trying
 * the network first and the cache second. Unless cacheOnly is set, it downloads the JSON and
 * accepts it only if Res.Logos.Link is present. Accepted data is stored in the fragment's
 * jsonCache, keyed by the full request URL. If the fetch fails, is rejected or is skipped, the
 * cached copy under the same key is used; if there is none, the call throws. The download is
 * blocking network I/O, so call() must not run on the Android main thread.
 */
package app.about;

import com.google.common.base.Charsets;
import com.google.common.io.Resources;
import com.here.hereautomobilecompanion.ui.about.NoticesFragment;

import app.util.AesCrypto;
import app.util.DeviceIds;

import java.io.IOException;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class NoticesLoader implements Callable {
    public final NoticesFragment fragment;
    public final boolean cacheOnly;

    public NoticesLoader(final NoticesFragment fragment, final boolean cacheOnly) {
        this.fragment = fragment;
        this.cacheOnly = cacheOnly;
    }

    @Override
    public Object call() throws MalformedURLException, JSONException {
        // The access id is produced by decrypting a fixed hex string with the device id as key. It
        // is part of the URL, and so part of the cache key, so any change in it makes earlier
        // cache entries unreachable.
        final String logoProvidersUrl = String.format(
                "https://transit.api.here.com/branding/v1/logos.json?accessId=%s&size=small&lang=en",
                AesCrypto.decryptOrEmpty("2F190776C00ECA0D26A3B3D76EDAC08E0B2A94DE3BE31B365EA18F677D59FC8785B8E940B8188AB64A84149C3EA7BA7AD8C6C32761AB265B1888FFCA48353238",
                        DeviceIds.getDeviceId(fragment.getActivity()))
        );
        // A MalformedURLException here propagates out of call() before any fetch or cache read.
        final URL url = new URL(logoProvidersUrl);
        JSONObject data = null;
        if (!cacheOnly) {
            String response = null;
            try {
                response = Resources.toString(url, Charsets.UTF_8);
            } catch (IOException e) {
                // fall back to the cached copy
            }
            if (response != null) {
                // A malformed response, or one without the expected shape, leaves data null so the
                // cached copy is tried instead.
                try {
                    final JSONObject parsed = new JSONObject(response);
                    // A shape probe whose result is discarded: if any of the three levels is
                    // missing, it throws JSONException and data stays null.
                    parsed.getJSONObject("Res").getJSONObject("Logos").getJSONArray("Link");
                    data = parsed;
                } catch (JSONException e) {
                    // fall back to the cached copy
                }
            }
            if (data != null) {
                try {
                    fragment.jsonCache.put(url.toString(), data);
                    // Flushing after each put writes the entry out now instead of leaving it
                    // pending.
                    fragment.jsonCache.flush();
                } catch (IOException e) {
                    // caching failures are ignored
                }
            }
        }
        // Reached when cacheOnly is set, when the fetch failed, or when it returned nothing usable.
        if (data == null) {
            // Looks up the same URL string used for the put, so only a response from this exact
            // request is reused.
            data = fragment.jsonCache.get(url.toString());
            if (data == null) {
                throw new RuntimeException("Couldn't retrieve providers logos");
            }
        }
        // Cached data was checked before it was stored, but a bad entry would still throw
        // JSONException out of call().
        final JSONObject logos = data.getJSONObject("Res")
                .getJSONObject("Logos");
        final JSONArray links = logos.getJSONArray("Link");
        final List<String> result = new ArrayList<>();
        for (int i = 0; i < links.length(); i++) {
            // Each Link element must have "@href", or the whole call fails. For example, a Link
            // array of two objects yields their two hrefs in array order.
            result.add(links.getJSONObject(i).getString("@href"));
        }
        return result;
    }
}

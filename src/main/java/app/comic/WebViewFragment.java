/*
 * Fragment whose view is a WebView that loads the URL in the url_read_rules string resource each
 * time the view is created. No WebView settings are changed, so the defaults apply.
 */
package app.comic;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import mobi.evvaren.rage.R;

public class WebViewFragment extends InteractionFragment {
    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container,
                                   Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_webview, container, false);

        WebView webView = (WebView)view.findViewById(R.id.main_webview);
        webView.loadUrl(this.getString(R.string.url_read_rules));
        return view;
    }
}

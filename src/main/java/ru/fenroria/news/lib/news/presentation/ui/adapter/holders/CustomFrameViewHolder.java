/*
 * Renders one widget's HTML string inside a WebView in a RecyclerView row, with a progress view
 * showing until the page is ready. bind loads the content; the page then either finishes loading
 * or calls the "MyApp" JavaScript bridge's resize, and either path reveals the WebView.
 * onDetachedFromWindow records the tallest measured height in a map shared with the caller and
 * clears the page, and onAttachedToWindow reloads it. Both shared maps are keyed by the content
 * string itself.
 */
package ru.fenroria.news.lib.news.presentation.ui.adapter.holders;

import android.annotation.SuppressLint;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.view.View;
import android.webkit.CookieManager;
import android.webkit.JavascriptInterface;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.recyclerview.widget.RecyclerView;

import java.util.Map;

import ru.fenroria.news.lib.news.R;

import unnamed.CustomWidgetItem;

public class CustomFrameViewHolder extends RecyclerView.ViewHolder {

    /**
     * Starts as "" with isLoaded true, so the first bind with non-empty content always loads.
     */
    private String content = "";
    private final WebView webView;
    private final View progressBar;
    private final Map<String, Integer> widgetHeights;
    private final Map<String, Integer> widgetScales;
    private boolean isLoaded = true;
    private boolean isAttached = false;

    @SuppressLint({"SetJavaScriptEnabled", "AddJavascriptInterface"})
    public CustomFrameViewHolder(View itemView, Map<String, Integer> widgetHeights, Map<String, Integer> widgetScales) {
        super(itemView);
        this.widgetHeights = widgetHeights;
        this.widgetScales = widgetScales;
        webView = (WebView) itemView.findViewById(R.id.webContainer);
        progressBar = itemView.findViewById(R.id.progressBar);

        // CookieManager.getInstance() is shared, so the first two settings apply to every WebView in
        // the process; third-party cookies are allowed for this WebView.
        CookieManager.getInstance().setAcceptCookie(true);
        CookieManager.setAcceptFileSchemeCookies(true);
        CookieManager.getInstance().setAcceptThirdPartyCookies(webView, true);

        WebSettings webViewSettings = webView.getSettings();
        webViewSettings.setJavaScriptEnabled(true);
        webViewSettings.setDomStorageEnabled(true);
        webViewSettings.setDatabaseEnabled(true);
        webViewSettings.setMixedContentMode(WebSettings.MIXED_CONTENT_ALWAYS_ALLOW);

        webView.setWebChromeClient(new WebChromeClient() {

            @Override
            public Bitmap getDefaultVideoPoster() {
                if (super.getDefaultVideoPoster() == null) {
                    return BitmapFactory.decodeResource(itemView.getContext().getResources(), R.drawable.ic_default_video_poster);
                } else {
                    return super.getDefaultVideoPoster();
                }
            }
        });

        webView.setWebViewClient(new WebViewClient() {

            @Override
            public void onPageFinished(WebView view, String url) {
                if(!isAttached) return;
                webView.setVisibility(View.VISIBLE);
                progressBar.setVisibility(View.GONE);
                isLoaded = true;
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                isLoaded = false;
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Every link with a non-empty URL is handed to an external app and not loaded here
                // (true); if no app can open it, false lets the WebView load the link itself.
                try {
                    if (!url.isEmpty()) {
                        Intent browserIntent = new Intent(Intent.ACTION_VIEW);
                        browserIntent.setData(Uri.parse(url));
                        view.getContext().startActivity(browserIntent);
                    }
                } catch (ActivityNotFoundException e) {
                    return false;
                }
                return true;
            }
        });
        webView.addJavascriptInterface(this, "MyApp");
    }

    @JavascriptInterface
    public void resize(float resizeablePixels) {
        // Bridge calls arrive off the UI thread, so the view work is posted to the WebView's
        // thread.
        webView.post(() -> onLoaded(resizeablePixels));
    }

    private void onLoaded(float resizeablePixels) {
        if (resizeablePixels > 0) {
            // Example: a WebView 1080 pixels wide and 720 resizeable pixels store 1080*100/720 =
            // 150 for this content; zero or negative values store nothing and skip the division.
            int contentHeightPercentWidth = (int) (webView.getWidth() * 100f / resizeablePixels);
            widgetScales.put(content, contentHeightPercentWidth);
        }
        webView.setVisibility(View.VISIBLE);
        progressBar.setVisibility(View.GONE);
        isLoaded = true;
    }

    public void bind(CustomWidgetItem customWidgetItem) {
        // The same content that is already loaded is not reloaded, which avoids a flicker when a
        // row is rebound with an unchanged item.
        if(content.equals(customWidgetItem.getContent()) && isLoaded) return;

        content = customWidgetItem.getContent();
        progressBar.setVisibility(View.VISIBLE);
        webView.setVisibility(View.INVISIBLE);

        // The fixed base URL gives any relative URLs in the HTML that origin.
        webView.loadDataWithBaseURL("http://portal.example", content, "text/html", "UTF-8", null);
        webView.setBackgroundColor(Color.TRANSPARENT);
    }

    public void onAttachedToWindow() {
        isAttached = true;
        if(!isLoaded){
            webView.loadDataWithBaseURL("http://portal.example", content, "text/html", "UTF-8", null);
        }
    }

    public void onDetachedFromWindow() {
        isAttached = false;
        Integer currentHeight = widgetHeights.get(content);
        // Only a larger height replaces a stored one: if 300 is stored, a height of 450 overwrites
        // it, but a height of 200 keeps 300.
        if (isLoaded && (currentHeight == null || webView.getHeight() > currentHeight)) {
            widgetHeights.put(content, webView.getHeight());
        }
        // Marking the page unloaded makes the next attach or bind of the same content reload it.
        isLoaded = false;
        webView.loadUrl("");
    }
}

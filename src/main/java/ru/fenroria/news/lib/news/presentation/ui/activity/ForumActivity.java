/*
 * Shows one forum page from the intent's URI in an embedded WebView, with a collapsing toolbar
 * that shows the page's host and title. onCreate injects the network checker, binds the views and
 * either shows an error text or calls initWebView, which sets up the clients that drive the
 * progress bar, the toolbar text and analytics. The options menu and the back key act on the
 * WebView's current page and history. The lifecycle callbacks pass pause, resume and destroy on to
 * the WebView.
 */
package ru.fenroria.news.lib.news.presentation.ui.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.snackbar.Snackbar;

import ru.fenroria.news.lib.core.CoreApp;
import ru.fenroria.news.lib.news.R;

import unnamed.AnalyticsTracker;
import unnamed.ContentSection;
import unnamed.FragmentInjectorProvider;
import unnamed.NetworkManager;
import unnamed.OpenUrlAnalyticsEvent;
import unnamed.PageType;

public class ForumActivity extends AppCompatActivity {

    /**
     * Package-private so the generated members injector in this package can assign it; onCreate
     * reads it right after injection.
     */
    NetworkManager networkManager;

    CoordinatorLayout coordinator;
    AppBarLayout appBar;
    Toolbar toolbar;
    ProgressBar progressBar;
    WebView webView;
    TextView errorText;

    /**
     * The URI string is stored as intent data and read back in onCreate; an empty string there
     * makes onCreate show the error text instead of loading.
     */
    public static Intent newIntent(Context context, String uri) {
        Intent i = new Intent(context, ForumActivity.class);
        i.setData(Uri.parse(uri));
        return i;
    }

    private String getHostName(String link) {
        final Uri uri = Uri.parse(link);
        final String host = uri.getHost();
        if (host == null)
            return link;
        String trimmedHost = (host.startsWith("m.")) ? host.substring(2) : host;
        return trimmedHost;
    }

    private void initActionBar() {
        toolbar.setNavigationIcon(R.drawable.ic_clear_24dp);
        setSupportActionBar(toolbar);
    }

    // Opens the current page in an external app, preferring the non-mobile host
    private void openPage() {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        String url = webView.getUrl();
        if (url != null)
            url = url.replaceFirst("(^|\\/\\/)m\\.", "//");
        try {
            Uri uri = Uri.parse(url);
            intent.setData(uri);
            startActivity(intent);
        } catch (Exception e) {
            Snackbar.make(findViewById(android.R.id.content), R.string.error_link_broken, Snackbar.LENGTH_LONG).show();
        }
    }

    private void reloadPage() {
        // The reload runs as script inside the page, so it relies on JavaScript being enabled in
        // initWebView.
        webView.loadUrl("javascript:window.location.reload(true)");
    }

    // Expands the app bar by simulating an upward fling
    private void showActionBar() {
        AppBarLayout.Behavior behavior = (AppBarLayout.Behavior) ((CoordinatorLayout.LayoutParams) appBar.getLayoutParams()).getBehavior();
        if (behavior != null)
            behavior.onNestedFling(coordinator, appBar, null, 0, -1000, false);
    }

    private void showError() {
        errorText.setVisibility(View.VISIBLE);
        webView.setVisibility(View.INVISIBLE);
    }

    @Override
    public void onBackPressed() {
        // Steps back through the WebView's own history first and leaves the activity only when
        // there is no earlier page.
        if (webView.canGoBack())
            webView.goBack();
        else
            super.onBackPressed();
    }

    @Override
    protected void onResume() {
        super.onResume();
        webView.onResume();
    }

    @Override
    protected void onPause() {
        webView.onPause();
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        // The WebView is destroyed before super.onDestroy so that its native resources are
        // released while the activity still exists.
        webView.destroy();
        super.onDestroy();
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Injection must come before the network check below, which reads networkManager.
        unnamed.PlayersInjections.inject(FragmentInjectorProvider.INSTANCE.get(this), this);
        Uri uri = getIntent().getData();
        setContentView(R.layout.activity_forum);
        coordinator = (CoordinatorLayout) findViewById(R.id.coordinator);
        appBar = (AppBarLayout) findViewById(R.id.appBar);
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        progressBar = (ProgressBar) findViewById(R.id.progress);
        webView = (WebView) findViewById(R.id.webView);
        errorText = (TextView) findViewById(R.id.errorText);
        initActionBar();

        // With no network, no URI or an empty URI, only the error text is shown, and the WebView
        // is never configured or loaded.
        if (!networkManager.isNetworkAvailable() || uri == null || TextUtils.isEmpty(uri.toString())) {
            showError();
            return;
        }

        initWebView(uri.toString());
    }

    @SuppressLint("SetJavaScriptEnabled")
    private void initWebView(String url) {
        WebSettings webSettings = webView.getSettings();
        // JavaScript is enabled because reloadPage works by running script in the page; the wide
        // viewport and overview mode fit the page to the screen width, and zoom works by gesture
        // with no on-screen buttons.
        webSettings.setJavaScriptEnabled(true);
        webSettings.setBuiltInZoomControls(true);
        webSettings.setDisplayZoomControls(false);
        webSettings.setLoadWithOverviewMode(true);
        webSettings.setUseWideViewPort(true);

        webView.setWebChromeClient(new WebChromeClient() {

            @Override
            public Bitmap getDefaultVideoPoster() {
                // When the platform gives no poster for a video, the bundled drawable is used
                // instead.
                if (super.getDefaultVideoPoster() == null) {
                    return BitmapFactory.decodeResource(getResources(), R.drawable.ic_default_video_poster);
                } else {
                    return super.getDefaultVideoPoster();
                }
            }

            @Override
            public void onProgressChanged(WebView view, int progressState) {
                // WebView reports progress from 0 to 100, which is passed straight to the bar.
                progressBar.setProgress(progressState);
            }
        });

        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                // When a page finishes, the title switches from the host to the page title, the
                // host becomes the subtitle, and one analytics event is sent for each finished
                // page.
                progressBar.setVisibility(View.INVISIBLE);
                toolbar.setTitle(view.getTitle());
                String host = getHostName(url);
                toolbar.setSubtitle(host);
                AnalyticsTracker.track(new OpenUrlAnalyticsEvent(ContentSection.News, PageType.DETAILS));
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                // Each navigation re-expands the app bar and resets the bar to 0, with a "loading"
                // subtitle until onPageFinished replaces it.
                showActionBar();
                progressBar.setVisibility(View.VISIBLE);
                progressBar.setProgress(0);
                String host = getHostName(url);
                toolbar.setTitle(host);
                toolbar.setSubtitle(R.string.loading);
            }
        });

        webView.loadUrl(url);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_browser, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        if (id == android.R.id.home) {
            // The close icon set in initActionBar arrives here as android.R.id.home.
            supportFinishAfterTransition();
            return true;
        }

        if (id == R.id.open_in) {
            openPage();
            return true;
        }

        if (id == R.id.refresh) {
            reloadPage();
            return true;
        }

        return super.onOptionsItemSelected(item);
    }
}

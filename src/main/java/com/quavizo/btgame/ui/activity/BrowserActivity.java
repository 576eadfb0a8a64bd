/*
 * Every entry point starts the same activity with a url extra; start also adds a title and other
 * extras. bindView takes the title and URL from the intent and loads the page into the layout's
 * WebView with JavaScript on. There is no presenter.
 */
package com.quavizo.btgame.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.quavizo.btgame.R;
import com.quavizo.btgame.base.BaseActivity;
import com.quavizo.btgame.base.BasePresenter;

/**
 * Shows the web page of the "url" extra, titled by "title" when given.
 */
public class BrowserActivity extends BaseActivity {

    public static void open(Context context, String url) {
        // No FLAG_ACTIVITY_NEW_TASK is added, so callers pass an Activity context.
        context.startActivity(new Intent(context, BrowserActivity.class).putExtra("url", url));
    }

    /**
     * launch and newInstance are only other names for open.
     */
    public static void launch(Context context, String url) {
        open(context, url);
    }

    public static void newInstance(Context context, String url) {
        open(context, url);
    }

    /** An H5 game's page, titled with the game's name. */
    public static void start(Context context, String url, boolean isGame, String title, String gameid) {
        context.startActivity(new Intent(context, BrowserActivity.class).putExtra("url", url)
                .putExtra("isGame", isGame).putExtra("title", title).putExtra("gameid", gameid));
    }

    @Override
    public int getContentLayout() {
        return R.layout.activity_browser;
    }

    @Override
    public void bindView(Bundle savedInstanceState) {
        // Intents built by open carry no title, so the bar keeps the text from the layout.
        String title = getIntent().getStringExtra("title");
        if (title != null) {
            ((TextView) findViewById(R.id.tv_bar_title)).setText(title);
        }
        WebView webView = findViewById(R.id.web_view);
        webView.getSettings().setJavaScriptEnabled(true);
        // Setting a plain WebViewClient keeps clicked links inside this WebView instead of handing
        // them to another app.
        webView.setWebViewClient(new WebViewClient());
        webView.loadUrl(getIntent().getStringExtra("url"));
    }

    @Override
    public BasePresenter getPresenter() {
        return null;
    }
}

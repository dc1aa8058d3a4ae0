/*
 * Stand-in for AgentWeb (com.just.agentweb), which the registry does not serve: an
 * android.webkit.WebView put in the given parent, with JavaScript on, the clients and interfaces
 * given, loading the url.
 */
package com.just.agentweb;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.view.ViewGroup;
import android.webkit.WebView;

import androidx.fragment.app.Fragment;

public class AgentWeb {
    private final WebView webView;

    private AgentWeb(WebView webView) {
        this.webView = webView;
    }

    public static Builder with(Activity activity) {
        return new Builder(activity);
    }

    public static Builder with(Fragment fragment) {
        return new Builder(fragment.requireActivity());
    }

    /** The web view's holder; here the AgentWeb itself. */
    public AgentWeb getWebCreator() {
        return this;
    }

    public WebView getWebView() {
        return webView;
    }

    public static class Builder {
        private final WebView webView;

        @SuppressLint("SetJavaScriptEnabled")
        Builder(Context context) {
            webView = new WebView(context);
            webView.getSettings().setJavaScriptEnabled(true);
            webView.getSettings().setDomStorageEnabled(true);
        }

        public Builder setAgentWebParent(ViewGroup parent, ViewGroup.LayoutParams layoutParams) {
            // The WebView goes straight into the parent, whereas AgentWeb places it inside its own
            // frame layout together with the progress indicator.
            parent.addView(webView, layoutParams);
            return this;
        }

        /** The page's own progress is not drawn here. */
        public Builder useDefaultIndicator() {
            return this;
        }

        @SuppressLint("JavascriptInterface")
        public Builder addJavascriptInterface(String name, Object object) {
            webView.addJavascriptInterface(object, name);
            return this;
        }

        public Builder setWebChromeClient(WebChromeClient client) {
            webView.setWebChromeClient(client);
            return this;
        }

        public Builder setWebViewClient(WebViewClient client) {
            webView.setWebViewClient(client);
            return this;
        }

        public Builder createAgentWeb() {
            return this;
        }

        public Builder ready() {
            return this;
        }

        public AgentWeb go(String url) {
            webView.loadUrl(url);
            return new AgentWeb(webView);
        }
    }
}

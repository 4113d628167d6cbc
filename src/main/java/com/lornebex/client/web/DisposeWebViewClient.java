/*
 * Routes WebView navigation for WebDisposeActivity. Page start, page finish and load errors are
 * only logged, while shouldOverrideUrlLoading decides every link. Ordinary links are loaded again
 * in the same view, and gotourl:, mailto: and tel: links leave the WebView as an ACTION_VIEW
 * intent for another app.
 */
package com.lornebex.client.web;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.lornebex.client.util.LogUtil;

class DisposeWebViewClient extends WebViewClient {
    final WebDisposeActivity activity;

    DisposeWebViewClient(WebDisposeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        super.onPageFinished(view, url);
        LogUtil.logVerbose("WebDisposeActivity", "onPageFinished:" + url);
    }

    @Override
    public void onPageStarted(WebView view, String url, Bitmap favicon) {  // 开始加载网页时调用
        super.onPageStarted(view, url, favicon);
        LogUtil.logVerbose("WebDisposeActivity", "onPageStarted:" + url);
    }

    @Override
    public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) { // 接收Web错误
        super.onReceivedError(view, errorCode, description, failingUrl);
        LogUtil.logInfo("webview", "onReceivedError");
    }

    /**
     * The method returns true in every case, so WebView never follows a link on its own; this
     * method either loads the link in the view or hands it out.
     */
    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        if (url.startsWith("gotourl:") || url.startsWith("mailto:") || url.startsWith("tel:")) {
            if (url.startsWith("gotourl:")) {
                // "gotourl:" is 8 characters long, so "gotourl:x" opens "x". mailto: and tel:
                // links are passed on unchanged.
                url = url.substring(8);
            }

            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
            // If no app accepts the intent, the exception is printed and the page stays where it
            // is.
            try {
                activity.startActivity(intent);
            } catch (Exception e) {
                e.printStackTrace();
            }

        } else {
            view.loadUrl(url);
        }
        return true;
    }

}

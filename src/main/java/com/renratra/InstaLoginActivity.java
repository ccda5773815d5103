/*
 * Shows the Instagram login page in a full-screen WebView with JavaScript and DOM storage enabled.
 * The first finished load of any URL without /accounts/login counts as a completed sign-in. Back
 * moves through the WebView history before leaving the screen.
 */
package com.renratra;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.renratra.Insta.InstaURLactivity;

/**
 * Instagram's sign-in page in a WebView. Once a page other than the sign-in page has loaded, the
 * user counts as logged in: prefs "checkbox"/"isLogin" is set and InstaURLactivity opens.
 */
public class InstaLoginActivity extends AppCompatActivity {
    WebView webView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        webView = new WebView(this);
        setContentView(webView);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setDomStorageEnabled(true);
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                // After finish() isFinishing is true, so a later finished load, such as a
                // redirect, cannot start InstaURLactivity a second time.
                if (!isFinishing() && !url.contains("/accounts/login")) {
                    SharedPreferences.Editor editor = getSharedPreferences("checkbox", MODE_PRIVATE).edit();
                    editor.putBoolean("isLogin", true);
                    // commit writes synchronously, so the flag is stored before the next screen
                    // opens.
                    editor.commit();
                    startActivity(new Intent(InstaLoginActivity.this, InstaURLactivity.class));
                    finish();
                }
            }
        });
        webView.loadUrl("https://www.instagram.com/accounts/login/");
    }

    @Override
    public void onBackPressed() {
        if (webView.canGoBack()) {
            webView.goBack();
        } else {
            super.onBackPressed();
        }
    }
}

/*
 * Shows a privacy policy page in a WebView with zoom controls and JavaScript enabled, and keeps a
 * static reference to the current instance.
 */
package com.synorel.batterychargingphoto;

import android.os.Bundle;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.appcompat.app.AppCompatActivity;

public class PrivacyPolicyActivity extends AppCompatActivity {

    public static PrivacyPolicyActivity instance = null;

    public WebView webView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_privacy_policy);

        instance = this;

        // Privacy Policy link
        webView = findViewById(R.id.policyview);
        WebSettings webSettings = webView.getSettings();
        webSettings.setBuiltInZoomControls(true);
        webSettings.setJavaScriptEnabled(true);
        webView.setWebViewClient(new PrivacyPolicyActivity.PolicyWebViewClient());
        webView.loadUrl("https://privacy-policy.example/");

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cleared only when it still points here, so a newer instance keeps its reference.
        if (instance == this) {
            instance = null;
        }
    }

    /**
     * Loading the URL into the same view and returning true keeps every link navigation inside
     * this WebView.
     */
    public class PolicyWebViewClient extends WebViewClient {
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            view.loadUrl(url);
            return true;
        }
    }
}

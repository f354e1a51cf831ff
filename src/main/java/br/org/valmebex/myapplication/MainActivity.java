/*
 * Shows the page named by the starting intent's "link" extra in a full-screen WebView; setting a
 * WebViewClient keeps followed links inside that view instead of a browser.
 */
package br.org.valmebex.myapplication;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.webkit.WebView;
import android.webkit.WebViewClient;

public class MainActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        WebView web = new WebView(this);
        web.setWebViewClient(new WebViewClient());
        setContentView(web);
        web.loadUrl(getIntent().getStringExtra("link"));
    }
}

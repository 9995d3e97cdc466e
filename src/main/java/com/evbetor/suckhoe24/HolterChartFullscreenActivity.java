/*
 * Shows a chart page, loaded from the "url" extra, in a full-screen WebView. onCreate reads the
 * URL, sets the full-screen window flag and finishes when the URL is missing or empty.
 * onPostCreate then configures the WebView and loads the page.
 */
package com.evbetor.suckhoe24;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.WindowManager;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.appcompat.app.AppCompatActivity;

public class HolterChartFullscreenActivity extends AppCompatActivity {

    private WebView viewChartHolter;
    private String url_holter_chart;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_holter_chart_fullscreen);

        Intent inIntent = getIntent();
        if(inIntent.hasExtra("url")) {
            url_holter_chart = inIntent.getStringExtra("url");
        }

        // finish() does not end onCreate, so the lines below still run. bindWebChart checks the
        // URL again and loads nothing when it is empty.
        if(url_holter_chart == null || url_holter_chart.length() == 0) {
            finish();
        }

        viewChartHolter = findViewById(R.id.viewChartHolterFull);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        bindWebChart();
    }

    private void bindWebChart() {
        try {
            if (url_holter_chart != null && url_holter_chart.length() > 0) {
                Log.e("url_holter_chart", url_holter_chart);
                // JavaScript and DOM storage are turned on for the page's scripts, and zoom
                // support lets the user zoom the chart.
                viewChartHolter.getSettings().setJavaScriptEnabled(true);
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                    viewChartHolter.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.TEXT_AUTOSIZING);
                }
                viewChartHolter.getSettings().setBuiltInZoomControls(true);
                viewChartHolter.getSettings().setSupportZoom(true);
                viewChartHolter.getSettings().setDomStorageEnabled(true);
                // Setting a client keeps link navigation inside this WebView. Both error callbacks
                // end in the empty older overload, so load errors show no message.
                viewChartHolter.setWebViewClient(new WebViewClient() {

                    @Override
                    public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                    }

                    @Override
                    public void onReceivedError(final WebView view, final WebResourceRequest req, final WebResourceError rerr) {
                        onReceivedError(view, rerr.getErrorCode(), rerr.getDescription().toString(), req.getUrl().toString());
                    }
                });

                viewChartHolter.loadUrl(url_holter_chart);
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }
}

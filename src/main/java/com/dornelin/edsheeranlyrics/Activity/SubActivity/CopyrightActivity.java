package com.dornelin.edsheeranlyrics.Activity.SubActivity;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import com.dornelin.edsheeranlyrics.Activity.BaseActivity;
import com.dornelin.edsheeranlyrics.R;
import com.dornelin.edsheeranlyrics.View.OpensansTextView;

public class CopyrightActivity extends BaseActivity{
    public WebView myWebview;
    public FrameLayout myWebContaintner;
    public ProgressBar progressLine;

    private void backButtonAction() {
        findViewById(R.id.backBtn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
    }

    @SuppressLint("SetJavaScriptEnabled")
    private void initWebview() {
        progressLine.setMax(100);
        // The WebView is built from the application context and put into web_container by hand.
        // onDestroy later tears down this same instance.
        myWebview = new WebView(getApplicationContext());
        myWebContaintner.addView(myWebview);
        // Setting a plain WebViewClient makes links load inside this WebView instead of being
        // passed to another app.
        myWebview.setWebViewClient(new WebViewClient());
        myWebview.getSettings().setJavaScriptEnabled(true);
        myWebview.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
        myWebview.setWebChromeClient(new WebChromeClient() {
            public void onProgressChanged(WebView view, int newProgress) {
                progressLine.setProgress(newProgress);
                // When loading reaches 100 the bar is set back to 0, so it shows empty between
                // loads.
                if (newProgress == 100) {
                    progressLine.setProgress(0);
                }
                super.onProgressChanged(view, newProgress);
            }
        });
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_copyright);
        OpensansTextView titleSong = findViewById(R.id.titleSong);
        progressLine = findViewById(R.id.progressLine);
        myWebContaintner = findViewById(R.id.web_container);
        backButtonAction();
        // initWebview creates myWebview, so it has to run before loadUrl below.
        initWebview();

        if(getIntent() != null) {
            titleSong.setText(getIntent().getStringExtra("songName"));
            String url = getIntent().getStringExtra("copyrightUrl");
            myWebview.loadUrl(url);
        }
    }
    @Override
    public void onDestroy() {
        // The view is destroyed, then removed from its container, then the field is cleared.
        myWebview.removeAllViewsInLayout();
        myWebview.destroy();
        myWebContaintner.removeAllViews();
        myWebview = null;
        super.onDestroy();
    }
}

package com.dornelin.edsheeranlyrics.Activity.SubActivity;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.util.Log;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.SeekBar;

import androidx.core.content.ContextCompat;

import com.dornelin.edsheeranlyrics.APIConnection.APIConnection;
import com.dornelin.edsheeranlyrics.APIConnection.ApiUtils;
import com.dornelin.edsheeranlyrics.Activity.BaseActivity;
import com.dornelin.edsheeranlyrics.Model.NewsData;
import com.dornelin.edsheeranlyrics.R;
import com.dornelin.edsheeranlyrics.Utility.SizeUtils;
import com.dornelin.edsheeranlyrics.Utility.Utils;
import com.dornelin.edsheeranlyrics.View.OpensansTextView;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class NewsDetailActivity extends BaseActivity implements View.OnClickListener, SeekBar.OnSeekBarChangeListener {
    public WebView myWebview;
    public FrameLayout myWebContaintner;
    public ProgressBar progressLine;
    public RelativeLayout opacityView;
    public LinearLayout bottomSheetView;
    /**
     * Filled by initBottomSheet from Utils. It is the margin that hides the sheet, and
     * openSettingsView scales its animation against it.
     */
    public int heightScreen;
    /**
     * Set in onAnimationStart and cleared in onAnimationEnd. While it is true, openSettingsView
     * ignores new requests.
     */
    public boolean isRunningAnimation = false;
    public SeekBar brightnessSeek;
    /**
     * Read from the Intent in onCreate. onShare and onCopyRight do nothing while it is null.
     */
    public NewsData data;

    private void changeBackgroundSegmentFont(LinearLayout background, OpensansTextView textView, boolean selected) {
        // The background must be a GradientDrawable or this cast throws. Its fill color is changed
        // in place.
        GradientDrawable shape = (GradientDrawable) background.getBackground();
        // A selected segment gets a colorPrimaryDark fill with white text; an unselected one gets
        // the reverse.
        if (selected) {
            shape.setColor(ContextCompat.getColor(NewsDetailActivity.this, R.color.colorPrimaryDark));
            textView.setTextColor(Color.WHITE);
        } else {
            shape.setColor(Color.WHITE);
            textView.setTextColor(ContextCompat.getColor(NewsDetailActivity.this, R.color.colorPrimaryDark));
        }
    }

    private void changeBrightness(int progress) {
        // Maps the seek bar's 0–100 to the setting's 0–255 with integer division, so 50 becomes
        // 12750 / 100 = 127.
        int brightness = progress * 255 / 100;

        // The mode is switched to manual first, so the level written next is not overridden by
        // automatic brightness.
        Settings.System.putInt(
                getContentResolver(),
                Settings.System.SCREEN_BRIGHTNESS_MODE,
                Settings.System.SCREEN_BRIGHTNESS_MODE_MANUAL
        );

        Settings.System.putInt(
                getContentResolver(),
                Settings.System.SCREEN_BRIGHTNESS,
                brightness
        );
    }

    private void changeFont(int index) {
        int fontsize;

        // Text zoom is a percentage: index 1 gives 75, 2 gives 100, and any other index gives 150.
        switch (index) {
            case 1:
                fontsize = 75;
                break;
            case 2:
                fontsize = 100;
                break;
            default:
                fontsize = 150;
        }
        myWebview.getSettings().setTextZoom(fontsize);
    }

    private void crawlHtml(String url) {
        // The width is half the screen width minus 10, so a screen of 1080 gives 530. It is sent
        // to the crawl service together with the URL.
        int width = SizeUtils.getScreenWidth() / 2 - 10;
        ApiUtils.getInstance().getService(this, new ApiUtils.OnGetService() {
            @Override
            public void onGetService(APIConnection service) {
                service.crawlingHtml(url, width).enqueue(new Callback<NewsData>() {
                    @Override
                    public void onResponse(Call<NewsData> call, Response<NewsData> response) {
                        // Only the content detail of the response is rendered. A null body leaves
                        // the page empty, and an answer arriving after onDestroy is dropped.
                        if (response.body() != null && myWebview != null) {
                            // Only getContentDetail is rendered, with empty base and history URLs.
                            myWebview.loadDataWithBaseURL("", response.body().getContentDetail(), "text/html", "UTF-8", "");
                        }
                    }

                    @Override
                    public void onFailure(Call<NewsData> call, Throwable t) {
                        // A failed call is only logged, and the page stays empty.
                        Log.e("Test", String.valueOf(t.getMessage()));
                    }
                });
            }

            @Override
            public void onInternetFailed() {

            }
        });
    }

    private void initBottomSheet() {
        // The sheet starts hidden below the screen, with a negative bottom margin equal to the
        // full screen height. openSettingsView animates this margin.
        heightScreen = Utils.getHeightScreen(this);
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) bottomSheetView.getLayoutParams();
        // The existing LayoutParams object is changed in place, and requestLayout applies the new
        // margin.
        layoutParams.setMargins(0, 0, 0, -heightScreen);
        bottomSheetView.requestLayout();
    }

    private void initBrightnessLine() {
        int currentValue = Settings.System.getInt(getContentResolver(), Settings.System.SCREEN_BRIGHTNESS, 0);
        // The setting runs 0–255 and the seek bar 0–100, the reverse of changeBrightness.
        brightnessSeek.setProgress(currentValue * 100 / 255);
        // The listener is attached after setProgress, so setting the starting value does not write
        // to the system settings.
        brightnessSeek.setOnSeekBarChangeListener(this);
    }

    private void initSegmentFontsize() {
        LinearLayout smallFontBackground = findViewById(R.id.smallFontBackground);
        LinearLayout mediumFontBackground = findViewById(R.id.mediumFontBackground);
        LinearLayout largeFontBackground = findViewById(R.id.largeFontBackground);

        OpensansTextView snallText = findViewById(R.id.snallText);
        OpensansTextView mediumText = findViewById(R.id.mediumText);
        OpensansTextView largeText = findViewById(R.id.largeText);

        // Medium starts selected, which matches changeFont(2) in initWebview.
        changeBackgroundSegmentFont(smallFontBackground, snallText, false);
        changeBackgroundSegmentFont(mediumFontBackground, mediumText, true);
        changeBackgroundSegmentFont(largeFontBackground, largeText, false);

        findViewById(R.id.smallFont).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each segment applies its zoom first, then marks only itself as selected.
                changeFont(1);

                changeBackgroundSegmentFont(smallFontBackground, snallText, true);
                changeBackgroundSegmentFont(mediumFontBackground, mediumText, false);
                changeBackgroundSegmentFont(largeFontBackground, largeText, false);
            }
        });

        findViewById(R.id.mediumFont).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                changeFont(2);

                changeBackgroundSegmentFont(smallFontBackground, snallText, false);
                changeBackgroundSegmentFont(mediumFontBackground, mediumText, true);
                changeBackgroundSegmentFont(largeFontBackground, largeText, false);
            }
        });

        findViewById(R.id.largeFont).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                changeFont(3);

                changeBackgroundSegmentFont(smallFontBackground, snallText, false);
                changeBackgroundSegmentFont(mediumFontBackground, mediumText, false);
                changeBackgroundSegmentFont(largeFontBackground, largeText, true);
            }
        });

    }

    @SuppressLint("SetJavaScriptEnabled")
    private void initWebview() {
        progressLine.setMax(100);
        myWebview = new WebView(getApplicationContext());
        myWebContaintner.addView(myWebview);
        myWebview.setWebViewClient(new WebViewClient());
        myWebview.getSettings().setJavaScriptEnabled(true);
        myWebview.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
        myWebview.setWebChromeClient(new WebChromeClient() {
            public void onProgressChanged(WebView view, int newProgress) {
                progressLine.setProgress(newProgress);
                if (newProgress == 100) {
                    progressLine.setProgress(0);
                }
                super.onProgressChanged(view, newProgress);
            }
        });

        // Starts at 100% zoom, matching the medium segment shown as selected.
        changeFont(2);
    }

    private void onCopyRight() {
        if (data != null) {
            Intent intent = new Intent(this, CopyrightActivity.class);
            intent.putExtra("songName", data.getNewsTitle());
            intent.putExtra("copyrightUrl", data.getNewsUrl());
            startActivity(intent);
        }
    }

    private void onSettings() {
        openSettingsView(true);
    }

    private void onShare() {
        if (data != null) {
            Intent sendIntent = new Intent();
            sendIntent.setAction(Intent.ACTION_SEND);
            sendIntent.putExtra(Intent.EXTRA_TEXT, data.getNewsUrl());
            sendIntent.setType("text/plain");
            startActivity(Intent.createChooser(sendIntent, data.getNewsTitle()));
        }
    }

    private void openSettingsView(final boolean isShow) {
        // A call made while an animation is running is dropped, not queued.
        if (isRunningAnimation) {
            return;
        }

        // getDimension returns pixels. The animator runs from 0 up to this value over 500 ms.
        final float heightBottomSheet = getResources().getDimension(R.dimen.bottom_sheet_height_news_detail);
        ValueAnimator valueAnimationOpacity = ValueAnimator.ofFloat(0, heightBottomSheet);
        valueAnimationOpacity.setInterpolator(new AccelerateDecelerateInterpolator());
        valueAnimationOpacity.setDuration(500);
        valueAnimationOpacity.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float heightUpdate = (float) animation.getAnimatedValue();

                if (isShow) {
                    // Alpha grows by 0.3 per 90 animated pixels, so a 270-pixel sheet ends at 0.9.
                    opacityView.setAlpha(0.3f / 90 * heightUpdate);
                    RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) bottomSheetView.getLayoutParams();
                    // The margin goes from -heightScreen up to 0. For example, with a screen
                    // height of 1920 and a 480-pixel sheet the ratio is 4, and at heightUpdate 240
                    // the margin is -(1920 - 960) = -960.
                    layoutParams.setMargins(0, 0, 0, (int) -(heightScreen - (heightScreen / heightBottomSheet) * heightUpdate));
                    bottomSheetView.requestLayout();
                } else {
                    // When hiding, alpha starts at 1 and falls at the same rate of 0.3 per 90
                    // pixels.
                    opacityView.setAlpha(-(0.3f / 90 * heightUpdate - 1));
                    RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) bottomSheetView.getLayoutParams();
                    // The margin goes from 0 down to -heightScreen, back to the hidden position
                    // set by initBottomSheet.
                    layoutParams.setMargins(0, 0, 0, (int) -((heightScreen / heightBottomSheet) * heightUpdate));
                    bottomSheetView.requestLayout();
                }
            }
        });
        valueAnimationOpacity.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                isRunningAnimation = false;
                if (!isShow) {
                    // The overlay is removed only after the slide-out finishes, so it stays
                    // visible while the sheet moves.
                    opacityView.setVisibility(View.GONE);
                }
            }

            @Override
            public void onAnimationStart(Animator animation) {
                super.onAnimationStart(animation);
                isRunningAnimation = true;
                if (isShow) {
                    // While the sheet is shown the overlay takes taps, and a tap on it goes
                    // through onClick and closes the sheet.
                    opacityView.setClickable(true);
                    opacityView.setVisibility(View.VISIBLE);
                } else {
                    opacityView.setClickable(false);
                }
            }
        });
        valueAnimationOpacity.start();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.backBtn:
                finish();
                break;
            case R.id.settingBtn:
                onSettings();
                break;
            case R.id.opacityView:
                openSettingsView(false);
                break;
            case R.id.shareNewsBtn:
                // The sheet is closed before the share chooser opens.
                openSettingsView(false);
                onShare();
                break;
            case R.id.copyrightBtn:
                onCopyRight();
                break;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_news_detail);

        opacityView = findViewById(R.id.opacityView);
        bottomSheetView = findViewById(R.id.bottomSheetView);
        // Every view is looked up before the init methods below use it.
        progressLine = findViewById(R.id.progressLine);
        myWebContaintner = findViewById(R.id.webContainerDetailNews);
        brightnessSeek = findViewById(R.id.brightnessSeek);

        initWebview();
        initBottomSheet();
        initBrightnessLine();
        initSegmentFontsize();

        findViewById(R.id.backBtn).setOnClickListener(this);
        findViewById(R.id.copyrightBtn).setOnClickListener(this);
        findViewById(R.id.settingBtn).setOnClickListener(this);
        findViewById(R.id.opacityView).setOnClickListener(this);
        findViewById(R.id.shareNewsBtn).setOnClickListener(this);

        if (getIntent() != null) {
            // The "data" parcel supplies the URL to crawl.
            data = getIntent().getParcelableExtra("data");
            crawlHtml(data.getNewsUrl());
        }
    }

    @Override
    public void onDestroy() {
        // Tearing down myWebview and setting it to null lets a late crawl response see the null
        // and skip loading.
        myWebview.removeAllViewsInLayout();
        myWebview.destroy();
        myWebContaintner.removeAllViews();
        myWebview = null;
        super.onDestroy();
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        // fromUser is not checked, so any change in progress, not only a drag, is handled.
        if (seekBar == brightnessSeek) {
            // On Android 6.0 and later, writing the setting needs the user's write-settings
            // permission. Every change made without it opens that system screen again and discards
            // the value.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && !Settings.System.canWrite(this)) {
                Intent intent = new Intent(Settings.ACTION_MANAGE_WRITE_SETTINGS);
                startActivity(intent);
            } else {
                changeBrightness(progress);
            }
        }
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {

    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {

    }
}

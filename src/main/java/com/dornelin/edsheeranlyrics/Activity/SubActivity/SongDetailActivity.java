package com.dornelin.edsheeranlyrics.Activity.SubActivity;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dornelin.edsheeranlyrics.Activity.BaseActivity;
import com.dornelin.edsheeranlyrics.Adapter.LanguageAdapter;
import com.dornelin.edsheeranlyrics.Adapter.LyricAdapter;
import com.dornelin.edsheeranlyrics.Interface.OnClickItem;
import com.dornelin.edsheeranlyrics.Model.LanguageData;
import com.dornelin.edsheeranlyrics.Model.SongsData;
import com.dornelin.edsheeranlyrics.R;
import com.dornelin.edsheeranlyrics.Utility.Utils;
import com.dornelin.edsheeranlyrics.View.OpensansTextView;

public class SongDetailActivity extends BaseActivity implements View.OnClickListener {

    public RelativeLayout opacityView;
    public LinearLayout bottomSheetView;
    public OpensansTextView songName;

    public RecyclerView songContent;
    public RecyclerView languageRecyclerView;
    public ImageButton translateBtn;

    public SongsData songsData;
    public LanguageAdapter languageAdapter;
    public LyricAdapter adapter;
    /**
     * Screen height from Utils, read once in initBottomSheet; its negative is the hidden sheet's
     * bottom margin, and the slide animation scales against it.
     */
    public int heightScreen;

    /**
     * The song travels through DataHolder instead of an Intent extra. It stays there until the
     * next DataHolder.setData call replaces it.
     */
    public static void startActivity(Context context, SongsData songsData) {
        Intent intent = new Intent(context, SongDetailActivity.class);
        DataHolder.setData(songsData);
        context.startActivity(intent);
    }

    /**
     * Set while a sheet animation runs; openLanguageView drops any call made meanwhile, so a
     * second tap cannot start a competing animation.
     */
    public boolean isRunningAnimation = false;
    /**
     * Index into the song's language list of the version on screen; it starts at 0, the version
     * initView shows first, and changes only through a language tap.
     */
    public int languageIndex = 0;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_song_detail);
        opacityView = findViewById(R.id.opacityView);
        bottomSheetView = findViewById(R.id.bottomSheetView);
        songName = findViewById(R.id.songName);
        songContent = findViewById(R.id.songContent);
        languageRecyclerView = findViewById(R.id.languageRecyclerView);
        translateBtn = findViewById(R.id.translateBtn);

        // Both adapters must exist before initData, because initView writes into them straight
        // away; reversing the order would leave adapter and languageAdapter null there.
        initSongContentView();
        initBottomSheet();
        initData();

        findViewById(R.id.backBtn).setOnClickListener(this);
        findViewById(R.id.opacityView).setOnClickListener(this);
        findViewById(R.id.youtubeBtn).setOnClickListener(this);
        findViewById(R.id.shareBtn).setOnClickListener(this);
        findViewById(R.id.translateBtn).setOnClickListener(this);
        findViewById(R.id.copyright).setOnClickListener(this);
    }

    private void initBottomSheet() {
        heightScreen = Utils.getHeightScreen(this);
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) bottomSheetView.getLayoutParams();
        // A negative bottom margin as tall as the screen keeps the sheet below the visible area
        // until openLanguageView slides it in.
        params.setMargins(0, 0, 0, -heightScreen);
        bottomSheetView.requestLayout();
        initLanguageRecyclerView();
    }

    /**
     * getData leaves the song in the holder, so a recreated activity shows it again. With no song,
     * initView returns early and the screen stays blank.
     */
    private void initData() {
        if (DataHolder.hasData()) {
            songsData = DataHolder.getData();
        }
        initView();
    }

    private void initLanguageRecyclerView() {
        languageRecyclerView.setHasFixedSize(true);
        languageRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        if (getIntent() != null) {
            languageAdapter = new LanguageAdapter(this);
            languageAdapter.setOnClickItemLanguage(new OnClickItem() {
                @Override
                public void onClickItem(int position) {
                    // Keeps the share target, the highlighted row and the shown lyrics on the same
                    // version before the sheet closes.
                    languageIndex = position;
                    languageAdapter.setSelectedIndex(position);
                    adapter.setSongContent(songsData.getLanguageDatas().get(position).getContent());
                    openLanguageView(false);
                }
            });
            languageRecyclerView.setAdapter(languageAdapter);
        }
    }

    private void initSongContentView() {
        songContent.setHasFixedSize(true);
        songContent.setLayoutManager(new LinearLayoutManager(this));
        if (getIntent() != null) {
            adapter = new LyricAdapter();
            songContent.setAdapter(adapter);
        }
    }

    private void initView() {
        if (songsData == null) return;
        songName.setText(songsData.getSongName());
        // With two or more versions the picker is filled; with one the translate button is hidden,
        // and with none it is hidden too and the lyric row gets no text.
        if (songsData.getLanguageDatas().size() > 1) {
            adapter.setSongContent(songsData.getLanguageDatas().get(0).getContent());
            languageAdapter.setData(songsData.getLanguageDatas());
        } else {
            if (songsData.getLanguageDatas().size() > 0) {
                adapter.setSongContent(songsData.getLanguageDatas().get(0).getContent());
            }
            translateBtn.setVisibility(View.GONE);
        }
    }

    private void onCopyRight() {
        if (songsData != null) {
            Intent browserIntent = new Intent(SongDetailActivity.this, CopyrightActivity.class);
            browserIntent.putExtra("songName", songsData.getSongName());
            browserIntent.putExtra("copyrightUrl", songsData.getReferLink());
            startActivity(browserIntent);
        }
    }

    private void onShare() {
        // A song with no version has no text to share.
        if (songsData != null && languageIndex < songsData.getLanguageDatas().size()) {
            Intent sendIntent = new Intent();
            sendIntent.setAction(Intent.ACTION_SEND);
            sendIntent.putExtra(Intent.EXTRA_TEXT, songsData.getLanguageDatas().get(languageIndex).getContent());
            sendIntent.setType("text/plain");
            // The song name is used as the title of the share chooser.
            startActivity(Intent.createChooser(sendIntent, songsData.getSongName()));
        }
    }

    private void onYoutube() {
        if (songsData != null) {
            // The stored link is parsed as it stands into a view intent, and the system picks the
            // app that opens it.
            Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse(songsData.getYoutubeLink()));
            startActivity(i);
        }
    }

    private void openLanguageView(boolean isShow) {
        if (isRunningAnimation) return;
        float heightBottomSheet = getResources().getDimension(R.dimen.bottom_sheet_height_songs_detail);
        // The animator runs from 0 to the sheet height in pixels in both directions; the update
        // listener turns that value into a margin and an alpha.
        ValueAnimator animator = ValueAnimator.ofFloat(0, heightBottomSheet);
        animator.setInterpolator(new AccelerateDecelerateInterpolator());
        animator.setDuration(500);

        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float value = (float) animation.getAnimatedValue();
                if (isShow) {
                    // Alpha grows linearly with value; at value 300 it is about 0.99999.
                    opacityView.setAlpha(0.003333333F * value);
                    RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) bottomSheetView.getLayoutParams();
                    // The margin goes from -heightScreen at value 0 to 0 at the sheet height; with
                    // a 2000 px screen and a 500 px sheet, value 250 gives -(2000 - 4 * 250) =
                    // -1000.
                    params.setMargins(0, 0, 0, (int) -(heightScreen - (heightScreen / heightBottomSheet) * value));
                    bottomSheetView.requestLayout();
                } else {
                    float v = 0.003333333F * value;
                    // Hiding reverses the fade: alpha is 1 minus the show alpha for the same
                    // value.
                    opacityView.setAlpha(-(v - 1));
                    RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) bottomSheetView.getLayoutParams();
                    // The margin runs from 0 back to -heightScreen, mirroring the show path; with
                    // the numbers above, value 250 again gives -1000.
                    params.setMargins(0, 0, 0, (int) -((heightScreen / heightBottomSheet) * value));
                    bottomSheetView.requestLayout();
                }
            }
        });
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animation) {
                super.onAnimationStart(animation);
                isRunningAnimation = true;
                if (isShow) {
                    // The overlay becomes visible and clickable before it fades in, so a tap on it
                    // can close the sheet; on hide it stops taking taps at once.
                    opacityView.setClickable(true);
                    opacityView.setVisibility(View.VISIBLE);
                } else {
                    opacityView.setClickable(false);
                }
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                isRunningAnimation = false;
                if (!isShow) {
                    // The overlay leaves the layout only after the fade-out has finished.
                    opacityView.setVisibility(View.GONE);
                }
            }
        });
        animator.start();
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.backBtn: {
                finish();
                break;
            }
            case R.id.opacityView:
            case R.id.translateBtn:
                // The translate button opens the sheet, and a tap on the dimmed overlay closes it.
                openLanguageView(view.getId() == R.id.translateBtn);
                break;
            case R.id.copyright:
                onCopyRight();
                break;
            case R.id.youtubeBtn:
                onYoutube();
                break;
            case R.id.shareBtn:
                onShare();
                break;
        }
    }


    /**
     * Single-slot, process-wide hand-off of a song to SongDetailActivity. getData leaves the song
     * in place, and a new setData overwrites it.
     */
    public enum DataHolder {
        INSTANCE;
        public static SongsData getData() {
            return INSTANCE.songsData;
        }

        public static boolean hasData() {
            return INSTANCE.songsData != null;
        }

        public static void setData(SongsData data) {
            INSTANCE.songsData = data;
        }

        public SongsData songsData;
    }
}

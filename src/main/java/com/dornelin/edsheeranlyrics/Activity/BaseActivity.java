/*
 * Base for activities: a full-screen loading overlay, feedback for network and server failures, a
 * fade-in helper, and parsing of the bundled lyric assets into song and album models.
 * initLoadingView must run before showLoading or hideLoading, because both use the overlay field
 * it fills. readAssetAlbum calls readAssetSongs first and swaps each album entry for the parsed
 * song with the same file name, so both read the same asset folder. fragmentType starts as ALBUM
 * and is read by subclasses to route search text.
 */
package com.dornelin.edsheeranlyrics.Activity;

import android.animation.ValueAnimator;
import android.graphics.PorterDuff;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.dornelin.edsheeranlyrics.Model.AlbumsData;
import com.dornelin.edsheeranlyrics.Model.EnumData;
import com.dornelin.edsheeranlyrics.Model.LanguageData;
import com.dornelin.edsheeranlyrics.Model.SongsData;
import com.dornelin.edsheeranlyrics.R;
import com.dornelin.edsheeranlyrics.View.Popup.PopupDialogInternet;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import androidx.core.content.ContextCompat;

public class BaseActivity extends AppCompatActivity {

    /**
     * Read by MainActivity to pick the album or song search listener; nothing here changes it.
     */
    public EnumData.FRAGMENT_TYPE fragmentType = EnumData.FRAGMENT_TYPE.ALBUM;
    public LinearLayout linearLayoutLoading;

    public void hideLoading() {
        linearLayoutLoading.setVisibility(View.GONE);
    }

    /**
     * Adds the overlay to the window's content view last, so it is drawn above the existing layout
     * and, being full size, covers it.
     */
    public void initLoadingView() {
        ViewGroup viewGroup = findViewById(android.R.id.content);
        linearLayoutLoading = new LinearLayout(getApplicationContext());
        linearLayoutLoading.setLayoutParams(new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        linearLayoutLoading.setBackgroundColor(ContextCompat.getColor(getApplicationContext(), R.color.black_20));
        linearLayoutLoading.setGravity(Gravity.CENTER);
        linearLayoutLoading.setVisibility(View.GONE);
        linearLayoutLoading.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Consumes clicks so the views behind the loading overlay don't receive them
            }
        });
        viewGroup.addView(linearLayoutLoading);
        ProgressBar progressBar = new ProgressBar(getApplicationContext());
        // MULTIPLY tints the spinner's indeterminate drawable with the dark primary color.
        progressBar.getIndeterminateDrawable()
                .setColorFilter(ContextCompat.getColor(BaseActivity.this, R.color.colorPrimaryDark),
                        PorterDuff.Mode.MULTIPLY);
        progressBar.setLayoutParams(new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        linearLayoutLoading.addView(progressBar);
    }

    /**
     * Shows the internet popup and removes the overlay so the screen isn't left blocked.
     */
    public void internetFaulure() {
        PopupDialogInternet popupDialogInternet = new PopupDialogInternet(BaseActivity.this);
        popupDialogInternet.show();
        hideLoading();
    }

    /**
     * Reports a server error with a short toast and hides the overlay, so callers need not hide it
     * themselves.
     */
    public void onFailureLoading() {
        Toast.makeText(BaseActivity.this, getString(R.string.msg_server_error), Toast.LENGTH_SHORT).show();
        hideLoading();
    }

    /**
     * Parses lirycs/album.rtf into albums. A header such as "***Album+++++cover.png" splits at
     * "+++++" into "***Album" and "cover.png", and the first part split at "***" gives ["",
     * "Album"], so index 1 is the name. Every other line is "song---file".
     */
    public List<AlbumsData> readAssetAlbum() {
        List<SongsData> songsDataList = readAssetSongs();
        List<AlbumsData> originalAlbumsDataList = new ArrayList<>();
        try (BufferedReader reader = new BufferedReader(
                new InputStreamReader(getAssets().open("lirycs/album.rtf"), StandardCharsets.UTF_8))) {
            String mLine;
            // Song lines before the first header go into this unnamed album, which is stored at
            // that header if it collected any.
            AlbumsData albumsData = new AlbumsData();
            List<SongsData> temp = new ArrayList<>();
            while ((mLine = reader.readLine()) != null) {
                if (mLine.contains("+++++")) {
                    String albumName = mLine.split("\\+\\+\\+\\+\\+")[0].split("\\*\\*\\*")[1];
                    String imageAlbum = mLine.split("\\+\\+\\+\\+\\+")[1];
                    // An album is stored when the next header or the end of the file is
                    // reached, and only if it collected at least one song.
                    if (temp.size() > 0) {
                        albumsData.setSongsData(temp);
                        originalAlbumsDataList.add(albumsData);
                    }
                    albumsData = new AlbumsData();
                    temp = new ArrayList<>();
                    albumsData.setAlbumName(albumName);
                    albumsData.setAlbumImage(imageAlbum);
                } else {
                    String songsName = mLine.split("---")[0];
                    String songsFile = mLine.split("---")[1];
                    SongsData songsData = new SongsData();
                    songsData.setSongName(songsName);
                    songsData.setFileName(songsFile);
                    // Replaces the placeholder with the fully parsed song of the same file name,
                    // so its links and lyrics carry over; with several matches the last wins, and
                    // with none the placeholder holding only name and file is kept.
                    for (SongsData s : songsDataList) {
                        if (s.getFileName().equals(songsFile)) {
                            songsData = s;
                        }
                    }
                    temp.add(songsData);
                }
            }
            // Stores the last album, which no following header would flush.
            if (temp.size() > 0) {
                albumsData.setSongsData(temp);
                originalAlbumsDataList.add(albumsData);
            }
        } catch (IOException e) {
            // Unreadable album asset: return what has been collected so far
        }
        return originalAlbumsDataList;
    }

    /**
     * Each file in assets/lirycs but album.rtf becomes one SongsData. A line containing "-----" is the header
     * "name-----youtube-----refer" and must have at least three parts. Lyric lines accumulate
     * until a line containing "*******". For example "Line one" followed by "*******English"
     * stores language "English" with content "Line one\n".
     */
    public List<SongsData> readAssetSongs() {
        List<SongsData> mSongsDataList = new ArrayList<>();
        try {
            // Declared outside the file loop, so it carries the last stored lyric block from one
            // file into the next: a block whose text equals it is skipped, even across files.
            // Since it starts empty, a first block with no lyric lines is skipped too.
            String previousContent = "";
            String[] files = getAssets().list("lirycs");
            for (String filename : files) {
                // album.rtf holds the album index, not lyrics, and is parsed by readAssetAlbum.
                if (filename.equals("album.rtf")) continue;
                try (BufferedReader reader = new BufferedReader(
                        new InputStreamReader(getAssets().open("lirycs/" + filename), StandardCharsets.UTF_8))) {
                    String mLine;
                    SongsData songsData = new SongsData();
                    LanguageData languageData = new LanguageData();
                    List<LanguageData> languageDatas = new ArrayList<>();
                    StringBuilder stringBuilder = new StringBuilder();
                    while ((mLine = reader.readLine()) != null) {
                        // Checked before the language marker, so any line containing five dashes
                        // is taken as a header rather than lyrics.
                        if (mLine.contains("-----")) {
                            String[] values = mLine.split("-----");
                            if (values.length > 0) {
                                String songName = values[0];
                                String youtubeLink = values[1];
                                String referLink = values[2];
                                songsData.setSongName(songName);
                                songsData.setYoutubeLink(youtubeLink);
                                songsData.setReferLink(referLink);
                                songsData.setFileName(filename);
                            } else {
                                Log.e("Test", mLine);
                            }
                        } else if (mLine.contains("*******")) {
                            String languageName = mLine.split("\\*\\*\\*\\*\\*\\*\\*")[1];
                            String content = stringBuilder.toString();
                            // For example a block "Hi\n" tagged English followed by a block "Hi\n"
                            // tagged French keeps only English, since the second text equals
                            // previousContent.
                            if (!previousContent.equals(content)) {
                                languageData.setLanguageName(languageName);
                                languageData.setContent(content);
                                languageDatas.add(languageData);
                                previousContent = content;
                            }
                            // Re-set after every marker with the same list object; lines after the
                            // last marker are dropped because no marker follows to store them.
                            songsData.setLanguageDatas(languageDatas);
                            languageData = new LanguageData();
                            stringBuilder = new StringBuilder();
                        } else {
                            stringBuilder.append(mLine);
                            stringBuilder.append("\n");
                        }
                    }
                    // Added even when no header or marker was seen, leaving those fields unset.
                    mSongsDataList.add(songsData);
                } catch (IOException e) {
                    // Unreadable file: skip it
                }
            }
        } catch (IOException ex) {
            // If listing the folder fails, the trace is printed and an empty list is returned.
            ex.printStackTrace();
        }
        return mSongsDataList;
    }

    /**
     * Animates the view's alpha from 0 to 1 over 1000 ms on an ease-in-out curve; the first update
     * drops it to fully transparent whatever its alpha was.
     */
    public void showAnimationView(final View view) {
        ValueAnimator fadeAnim = ValueAnimator.ofFloat(0.0f, 1.0f);
        fadeAnim.setInterpolator(new AccelerateDecelerateInterpolator());
        fadeAnim.setDuration(1000);
        fadeAnim.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator valueAnimator) {
                float progress = (float) valueAnimator.getAnimatedValue();
                view.setAlpha(progress);
            }
        });
        fadeAnim.start();
    }

    /**
     * Needs initLoadingView to have run, or the field is null.
     */
    public void showLoading() {
        if (linearLayoutLoading.getVisibility() != View.VISIBLE) {
            linearLayoutLoading.setVisibility(View.VISIBLE);
        }
    }

}

package com.dornelin.edsheeranlyrics;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.dornelin.edsheeranlyrics.Activity.MainActivity;
import com.dornelin.edsheeranlyrics.Activity.SubActivity.AlbumDetailActivity;
import com.dornelin.edsheeranlyrics.Activity.SubActivity.CopyrightActivity;
import com.dornelin.edsheeranlyrics.Activity.SubActivity.SongDetailActivity;
import com.dornelin.edsheeranlyrics.Fragment.AlbumsFragment;
import com.dornelin.edsheeranlyrics.Fragment.NewsFragment;
import com.dornelin.edsheeranlyrics.Fragment.SongsFragment;
import com.dornelin.edsheeranlyrics.Model.AlbumsData;
import com.dornelin.edsheeranlyrics.Model.SongsData;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class LyricsScreensTest {

    /**
     * Song one's English and Spanish texts. Rows, the detail screen and the share intent are
     * compared against them exactly, and LyricsRulesTest checks parsing against the same strings.
     */
    static final String ONE_EN = "This is sample line one of song one\nA second made-up line for the demo\n"
            + "Placeholder text to show the layout\nThe last sample line of this verse\n";
    static final String ONE_ES = "Esta es la linea de ejemplo uno\nUna segunda linea inventada de prueba\n"
            + "Texto de relleno para la pantalla\nLa ultima linea de ejemplo\n";

    @Before
    @After
    public void reset() {
        MainActivity.DataHolder.setData(null);
        MainActivity.DataHolder.setDataSong(null);
        AlbumDetailActivity.DataHolder.setData(null);
        SongDetailActivity.DataHolder.setData(null);
        NewsFragment.isLoading = false;
    }

    /**
     * Advances the main looper's clock by ms and runs whatever falls due; 0 runs only what is
     * already pending.
     */
    static void idle(long ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    /**
     * Scrolling and idling first lets the list lay out and bind the row. A position that has not
     * been laid out has no view holder, and the lookup would give null.
     */
    static View row(RecyclerView rv, int i) {
        rv.scrollToPosition(i);
        idle(0);
        return rv.findViewHolderForAdapterPosition(i).itemView;
    }

    static String text(View v, int id) {
        return ((TextView) v.findViewById(id)).getText().toString();
    }

    /**
     * 0 means the cover has not been decoded yet; otherwise it returns the bitmap's pixel width,
     * which tells the two covers apart.
     */
    static int width(View row) {
        Drawable d = ((ImageView) row.findViewById(R.id.albumImage)).getDrawable();
        return d == null ? 0 : ((BitmapDrawable) d).getBitmap().getWidth();
    }

    static MainActivity start(Intent intent, int tab) {
        MainActivity a = Robolectric.buildActivity(MainActivity.class, intent).setup().get();
        a.mViewPagerTabs.getTabAt(tab).select();
        idle(0);
        return a;
    }

    /**
     * Tab 1 gives the albums page; any other tab number gives the songs page at index 2.
     */
    static RecyclerView list(MainActivity a, int tab) {
        return tab == 1 ? ((AlbumsFragment) a.mViewPagerAdapter.getItem(1)).recyclerView
                : ((SongsFragment) a.mViewPagerAdapter.getItem(2)).recyclerView;
    }

    /**
     * Builds the detail screen from the intent that the row's click started, as the system would.
     */
    static SongDetailActivity openSong(int i) {
        MainActivity a = start(null, 2);
        row(list(a, 2), i).performClick();
        return Robolectric.buildActivity(SongDetailActivity.class, shadowOf(a).getNextStartedActivity()).setup().get();
    }

    @Test
    public void albumsTabListsAlbumsAndSearchesByName() throws Exception {
        MainActivity a = start(null, 1);
        RecyclerView rv = list(a, 1);
        assertEquals(2, rv.getAdapter().getItemCount());
        View r0 = row(rv, 0), r1 = row(rv, 1);
        assertEquals("Sample Album A", text(r0, R.id.albumName));
        assertEquals("2 songs", text(r0, R.id.albumNumSong));
        assertEquals("Sample Album B", text(r1, R.id.albumName));
        // Picasso hands its results over in 200 ms batches: let the clock run while it works
        for (int i = 0; i < 40 && width(r0) + width(r1) != 80; i++) {
            // Each try moves the fake clock 250 ms and sleeps 50 ms of real time. The loop stops
            // once both covers are decoded, 16 + 64 = 80 pixels wide, or after 40 tries.
            idle(250);
            Thread.sleep(50);
        }
        // Each row shows its own album's cover, told apart by the decoded widths 16 and 64.
        assertEquals(16, width(r0));
        assertEquals(64, width(r1));

        // The right icon toggles the search field: one click shows it, the next closes it and
        // restores all rows.
        a.rightIcon.performClick();
        assertEquals(View.VISIBLE, a.editSearch.getVisibility());
        // album B matches Sample Album B despite the lowercase a, so the match ignores case.
        a.editSearch.setText("album B");
        assertEquals(1, rv.getAdapter().getItemCount());
        assertEquals("Sample Album B", text(row(rv, 0), R.id.albumName));
        a.rightIcon.performClick();
        assertEquals(2, rv.getAdapter().getItemCount());

        a.rightIcon.performClick();
        a.editSearch.setText("album B");
        // Leaving the tab and coming back hides the field and drops the filter, even though the
        // text was never cleared.
        a.mViewPagerTabs.getTabAt(2).select();
        a.mViewPagerTabs.getTabAt(1).select();
        idle(0);
        assertEquals(View.INVISIBLE, a.editSearch.getVisibility());
        assertEquals(2, rv.getAdapter().getItemCount());
    }

    @Test
    public void albumRowOpensDetailWhoseSongRowOpensSong() {
        MainActivity a = start(null, 1);
        // The click starts the album detail screen, which the next line builds from that intent.
        row(list(a, 1), 0).performClick();
        AlbumDetailActivity d = Robolectric.buildActivity(AlbumDetailActivity.class,
                shadowOf(a).getNextStartedActivity()).setup().get();
        assertEquals("Sample Album A", d.title.getText().toString());
        assertEquals(2, d.myRecyclerView.getAdapter().getItemCount());
        assertEquals("Sample Song One", text(row(d.myRecyclerView, 0), R.id.songName));
        row(d.myRecyclerView, 1).performClick();
        Intent song = shadowOf(d).getNextStartedActivity();
        assertEquals(SongDetailActivity.class.getName(), song.getComponent().getClassName());
        // The tapped song reaches the detail screen through its DataHolder slot, which holds
        // salt_and_stone.txt from row 1.
        assertEquals("salt_and_stone.txt", SongDetailActivity.DataHolder.getData().getFileName());
        d.findViewById(R.id.backBtn).performClick();
        assertTrue(d.isFinishing());
    }

    @Test
    public void songsTabListsEverySongAndSearchesByName() {
        MainActivity a = start(null, 2);
        RecyclerView rv = list(a, 2);
        assertEquals(4, rv.getAdapter().getItemCount());
        String names = "";
        for (int i = 0; i < 4; i++) {
            names += text(row(rv, i), R.id.songName) + "|";
        }
        // Names appear decoded and in this order, with Salt & Stone first and a bar after each.
        assertEquals("Salt & Stone|Sample Song Four|Sample Song One|Sample Song Three|", names);
        // The row previews the whole English text of song one.
        assertEquals(ONE_EN, text(row(rv, 2), R.id.songContent));
        a.rightIcon.performClick();
        // Uppercase THREE still finds Sample Song Three.
        a.editSearch.setText("THREE");
        assertEquals(1, rv.getAdapter().getItemCount());
        assertEquals("Sample Song Three", text(row(rv, 0), R.id.songName));
    }

    @Test
    public void songDetailShowsLyricsSwitchesVersionAndSharesIt() {
        SongDetailActivity d = openSong(2);
        assertEquals("Sample Song One", d.songName.getText().toString());
        assertEquals(ONE_EN, text(row(d.songContent, 0), R.id.lyrics));
        d.translateBtn.performClick();
        // 600 ms lets the overlay animation finish before its visibility is read.
        idle(600);
        assertEquals(View.VISIBLE, d.opacityView.getVisibility());
        View es = row(d.languageRecyclerView, 1);
        assertEquals("Spanish", text(es, R.id.languageName));
        // Picking Spanish closes the overlay and swaps the lyrics row to the Spanish text.
        es.performClick();
        idle(600);
        assertEquals(View.GONE, d.opacityView.getVisibility());
        assertEquals(ONE_ES, text(row(d.songContent, 0), R.id.lyrics));

        d.findViewById(R.id.shareBtn).performClick();
        Intent chooser = shadowOf(d).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        // Share sends the version on screen, Spanish after the switch, not the song's English
        // content.
        assertEquals(ONE_ES, send.getStringExtra(Intent.EXTRA_TEXT));
        d.findViewById(R.id.youtubeBtn).performClick();
        Intent yt = shadowOf(d).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, yt.getAction());
        assertEquals("https://www.youtube.com/watch?v=sample0001", yt.getDataString());

        // Song 0, Salt & Stone, shows no translate button.
        assertEquals(View.GONE, openSong(0).translateBtn.getVisibility());
    }

    @Test
    public void copyrightFromSongDetailLoadsReferLinkAndShowsName() {
        SongDetailActivity d = openSong(2);
        d.findViewById(R.id.copyright).performClick();
        Intent i = shadowOf(d).getNextStartedActivity();
        assertEquals(CopyrightActivity.class.getName(), i.getComponent().getClassName());
        CopyrightActivity c = Robolectric.buildActivity(CopyrightActivity.class, i).setup().get();
        assertEquals("https://www.example.com/lyrics/song-one", shadowOf(c.myWebview).getLastLoadedUrl());
        assertEquals("Sample Song One", text(c.getWindow().getDecorView(), R.id.titleSong));
    }

    @Test
    public void startActivityHandsListsToAlbumsAndSongsTabs() {
        AlbumsData album = new AlbumsData();
        album.setAlbumName("Handed Album");
        album.setAlbumImage("file:///android_asset/images/album_cover.png");
        SongsData song = new SongsData();
        song.setSongName("Handed Song");
        MainActivity.startActivity(RuntimeEnvironment.getApplication(), Arrays.asList(album), Arrays.asList(song));
        Intent i = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        // Starting from the application context rather than an activity needs
        // FLAG_ACTIVITY_NEW_TASK; the mask checks that bit alone.
        assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK, i.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK);
        MainActivity a = start(i, 1);
        // One row on each tab, not the shipped 2 albums and 4 songs, shows that the started
        // activity used the handed lists.
        assertEquals(1, list(a, 1).getAdapter().getItemCount());
        assertEquals("Handed Album", text(row(list(a, 1), 0), R.id.albumName));
        a.mViewPagerTabs.getTabAt(2).select();
        assertEquals(1, list(a, 2).getAdapter().getItemCount());
        assertEquals("Handed Song", text(row(list(a, 2), 0), R.id.songName));
    }
}

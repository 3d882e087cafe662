/*
 * Covers the lyrics data rules beneath the screens. It parses the shipped song and album assets,
 * and checks name search in both adapters with null names and an empty query. It also checks that
 * screens rebuilt by recreate keep the data handed to them through their static DataHolder slots.
 * The last case checks that sharing a song with no language version starts nothing.
 */
package com.dornelin.edsheeranlyrics;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import androidx.fragment.app.Fragment;

import com.dornelin.edsheeranlyrics.Activity.MainActivity;
import com.dornelin.edsheeranlyrics.Activity.SubActivity.AlbumDetailActivity;
import com.dornelin.edsheeranlyrics.Activity.SubActivity.SongDetailActivity;
import com.dornelin.edsheeranlyrics.Adapter.AlbumsAdapter;
import com.dornelin.edsheeranlyrics.Adapter.SongsAdapter;
import com.dornelin.edsheeranlyrics.Fragment.AlbumsFragment;
import com.dornelin.edsheeranlyrics.Model.AlbumsData;
import com.dornelin.edsheeranlyrics.Model.SongsData;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class LyricsRulesTest {

    @Before
    @After
    public void reset() {
        // Reuses LyricsScreensTest's reset, which clears every DataHolder slot and the news
        // loading flag, so data handed over in one test never reaches another.
        new LyricsScreensTest().reset();
    }

    @Test
    public void shippedSongsAndAlbumsAreParsed() {
        // Built without setup: reading the assets only needs the activity as a context, not its
        // views.
        MainActivity a = Robolectric.buildActivity(MainActivity.class).get();
        List<SongsData> songs = a.readAssetSongs();
        assertEquals(4, songs.size());
        // getContent gives the English text, the first entry in the language list; the second
        // entry carries the Spanish text.
        SongsData one = songs.get(2);
        assertEquals("song_one.txt", one.getFileName());
        assertEquals("Sample Song One", one.getSongName());
        assertEquals("https://www.youtube.com/watch?v=sample0001", one.getYoutubeLink());
        assertEquals("https://www.example.com/lyrics/song-one", one.getReferLink());
        assertEquals("English", one.getLanguageDatas().get(0).getLanguageName());
        assertEquals(LyricsScreensTest.ONE_EN, one.getContent());
        assertEquals("Spanish", one.getLanguageDatas().get(1).getLanguageName());
        assertEquals(LyricsScreensTest.ONE_ES, one.getLanguageDatas().get(1).getContent());
        // The parsed name keeps the HTML entity as written; the songs list shows it decoded as
        // Salt & Stone.
        assertEquals("Salt &amp; Stone", songs.get(0).getSongName());

        List<AlbumsData> albums = a.readAssetAlbum();
        assertEquals(2, albums.size());
        assertEquals("Sample Album A", albums.get(0).getAlbumName());
        // One album cover is inline image data and the other is an asset URL, so both forms must
        // survive parsing.
        assertTrue(albums.get(0).getAlbumImage().startsWith("data:image/jpeg;base64,/9j/"));
        assertEquals("Sample Album B", albums.get(1).getAlbumName());
        assertEquals("file:///android_asset/images/album_cover.png", albums.get(1).getAlbumImage());
        List<SongsData> inA = albums.get(0).getSongsData(), inB = albums.get(1).getSongsData();
        assertEquals(2, inA.size());
        // An album's song carries the same refer link as song one in the song list, along with
        // both of its language versions.
        assertEquals(one.getReferLink(), inA.get(0).getReferLink());
        assertEquals(2, inA.get(0).getLanguageDatas().size());
        assertEquals("salt_and_stone.txt", inA.get(1).getFileName());
        assertEquals(2, inB.size());
        assertEquals("https://www.youtube.com/watch?v=sample0003", inB.get(0).getYoutubeLink());
        assertEquals("French", inB.get(0).getLanguageDatas().get(1).getLanguageName());
        assertEquals("song_four.txt", inB.get(1).getFileName());
    }

    @Test
    public void searchesSkipNullNamesAndEmptyQueryRestores() {
        AlbumsData unnamedAlbum = new AlbumsData();
        unnamedAlbum.setAlbumName(null);
        AlbumsData album = new AlbumsData();
        album.setAlbumName("Sample Album B");
        // A null constructor argument is enough here because only filtering is exercised and no
        // row is bound.
        AlbumsAdapter albums = new AlbumsAdapter(null);
        albums.setData(Arrays.asList(unnamedAlbum, album));
        // Lowercase b finds Sample Album B, so matching ignores case, and the album with a null
        // name is passed over instead of throwing.
        albums.searchAlbum("b");
        assertEquals(1, albums.getItemCount());
        assertSame(album, albums.getAlbumByPosition(0));

        SongsData unnamedSong = new SongsData();
        unnamedSong.setSongName(null);
        SongsData song = new SongsData();
        song.setSongName("Sample Song");
        SongsAdapter songs = new SongsAdapter();
        songs.setData(Arrays.asList(song, unnamedSong));
        songs.searchSong("song");
        assertEquals(1, songs.getItemCount());
        // An empty query restores the full list of 2, including the song with a null name that the
        // search skipped.
        songs.searchSong("");
        assertEquals(2, songs.getItemCount());
    }

    @Test
    public void recreatedScreensKeepWhatWasHandedOverAndShareNeedsAVersion() {
        SongsData song = new SongsData();
        song.setSongName("Handed Song");
        AlbumsData album = new AlbumsData();
        album.setAlbumName("Handed Album");
        album.setAlbumImage("file:///android_asset/images/album_cover.png");
        album.setSongsData(new ArrayList<>(Arrays.asList(song)));

        // The lists are handed over before the activity exists, so it reads them on create and
        // again after recreate.
        MainActivity.DataHolder.setData(Arrays.asList(album));
        MainActivity.DataHolder.setDataSong(Arrays.asList(song));
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
        main.get().mViewPagerTabs.getTabAt(1).select();
        // Recreate tears the activity down and rebuilds it; the albums page is then looked up
        // among the fragment manager's restored fragments.
        main.recreate();
        AlbumsFragment albums = null;
        for (Fragment f : main.get().getSupportFragmentManager().getFragments()) {
            if (f instanceof AlbumsFragment) albums = (AlbumsFragment) f;
        }
        // One item, not the two shipped albums, shows that the handed list survived the rebuild.
        assertEquals(1, albums.recyclerView.getAdapter().getItemCount());
        assertSame(song, main.get().getSongsData().get(0));

        AlbumDetailActivity.DataHolder.setData(album);
        ActivityController<AlbumDetailActivity> albumDetail = Robolectric.buildActivity(AlbumDetailActivity.class).setup();
        // The activity was built with no intent, so the title and the one-song list after recreate
        // can only come from the DataHolder slot.
        albumDetail.recreate();
        assertEquals("Handed Album", albumDetail.get().title.getText().toString());
        assertEquals(1, albumDetail.get().myRecyclerView.getAdapter().getItemCount());

        SongDetailActivity.DataHolder.setData(song);
        ActivityController<SongDetailActivity> songDetail = Robolectric.buildActivity(SongDetailActivity.class).setup();
        songDetail.recreate();
        assertEquals("Handed Song", songDetail.get().songName.getText().toString());
        // the song has no version: share sends nothing
        songDetail.get().findViewById(R.id.shareBtn).performClick();
        // A null next started activity means neither a chooser nor any other screen was launched.
        assertNull(shadowOf(songDetail.get()).getNextStartedActivity());
    }
}

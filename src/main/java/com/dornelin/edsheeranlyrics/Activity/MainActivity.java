/*
 * Main screen: a four-tab pager (news, albums, songs, more) whose title bar holds a title and one
 * right icon that refreshes on the news tab and toggles a search box on the albums and songs tabs.
 * Listeners are registered through setOnClickRefresh and setOnSearchChanged, and typed search text
 * is routed to the album or song listener by fragmentType. Album and song lists arrive through the
 * static DataHolder, filled by startActivity before launch and read back by getAlbumsData and
 * getSongsData.
 */
package com.dornelin.edsheeranlyrics.Activity;

import android.content.Context;
import android.content.Intent;
import android.content.res.TypedArray;
import android.graphics.PorterDuff;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;

import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.dornelin.edsheeranlyrics.Adapter.ViewPagerAdapter;
import com.dornelin.edsheeranlyrics.Fragment.AlbumsFragment;
import com.dornelin.edsheeranlyrics.Fragment.MoreFragment;
import com.dornelin.edsheeranlyrics.Fragment.NewsFragment;
import com.dornelin.edsheeranlyrics.Fragment.SongsFragment;
import com.dornelin.edsheeranlyrics.Interface.OnClickRefresh;
import com.dornelin.edsheeranlyrics.Interface.OnTextChanged;
import com.dornelin.edsheeranlyrics.Model.AlbumsData;
import com.dornelin.edsheeranlyrics.Model.EnumData;
import com.dornelin.edsheeranlyrics.Model.SongsData;
import com.dornelin.edsheeranlyrics.R;
import com.dornelin.edsheeranlyrics.View.OpensansTextView;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import androidx.core.content.ContextCompat;

public class MainActivity extends BaseActivity implements View.OnClickListener, TextWatcher {

    public TabLayout mViewPagerTabs;
    public ViewPager mViewPager;
    public ViewPagerAdapter mViewPagerAdapter;
    public OpensansTextView title;
    public ImageView rightIcon;
    public EditText editSearch;
    /**
     * Only one of these two receives search text, chosen by fragmentType in onTextChanged.
     */
    public OnTextChanged onTextChangedAlbum;
    public OnTextChanged onTextChangedSong;
    public OnClickRefresh onClickRefresh;

    /**
     * Wraps the pager's own tab listener so tab taps still switch pages, then restyles the title
     * bar for the selected tab.
     */
    private void changeTabbarIconSelected() {
        mViewPagerTabs.addOnTabSelectedListener(new TabLayout.ViewPagerOnTabSelectedListener(mViewPager) {
            @Override
            public void onTabReselected(TabLayout.Tab tab) {
                super.onTabReselected(tab);
            }

            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                super.onTabSelected(tab);
                // Runs in auto mode, so the search box closes and its text clears on every tab
                // change; clearing fires onTextChanged with an empty string.
                onClickSearchButton(true);
                if (tab.getIcon() != null) {
                    int colorPrimary = ContextCompat.getColor(MainActivity.this, R.color.colorPrimaryDark);
                    tab.getIcon().setColorFilter(colorPrimary, PorterDuff.Mode.SRC_IN);
                }
                // Titles come from the tab_title array by tab position, and the array is recycled
                // right after.
                TypedArray titles = getResources().obtainTypedArray(R.array.tab_title);
                title.setText(titles.getText(tab.getPosition()));
                titles.recycle();
                // Positions follow the order in initViewPager: 3 is the more tab, with no icon; 1
                // and 2 are albums and songs, with search; 0 is news, with reload. This runs after
                // the search reset, so reload replaces its search icon on tab 0.
                if (tab.getPosition() == 3) {
                    rightIcon.setVisibility(View.INVISIBLE);
                } else if (tab.getPosition() == 1 || tab.getPosition() == 2) {
                    rightIcon.setVisibility(View.VISIBLE);
                    rightIcon.setImageResource(R.drawable.search);
                } else {
                    rightIcon.setVisibility(View.VISIBLE);
                    rightIcon.setImageResource(R.drawable.reload);
                }
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
                // Resets the icon tint of the tab being left to black.
                super.onTabUnselected(tab);
                int color = ContextCompat.getColor(MainActivity.this, R.color.black);
                if (tab.getIcon() != null) {
                    tab.getIcon().setColorFilter(color, PorterDuff.Mode.SRC_IN);
                }
            }
        });
    }

    private void initListener() {
        // The search box uses the OpenSans Light font from assets; the activity itself watches its
        // text and the right icon's clicks.
        Typeface tf = Typeface.createFromAsset(getAssets(), "fonts/OpenSans-Light.ttf");
        editSearch.setTypeface(tf);
        editSearch.addTextChangedListener(MainActivity.this);
        rightIcon.setOnClickListener(this);
    }

    private void initViewPager() {
        // Only the visible fragment is moved to the resumed state, while an offscreen limit of 3
        // keeps all four pages alive.
        mViewPagerAdapter = new ViewPagerAdapter(getSupportFragmentManager(), FragmentPagerAdapter.BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT);
        mViewPagerAdapter.addFragment(NewsFragment.getInstance(), null);
        mViewPagerAdapter.addFragment(AlbumsFragment.getInstance(), null);
        mViewPagerAdapter.addFragment(SongsFragment.getInstance(), null);
        mViewPagerAdapter.addFragment(MoreFragment.getInstance(), null);
        mViewPager.setAdapter(mViewPagerAdapter);
        mViewPager.setOffscreenPageLimit(3);
        mViewPagerTabs.setupWithViewPager(mViewPager);
        // Icons need tabs, which setupWithViewPager creates; the listener is attached after the
        // first tab is already selected, so setTabbarIcon tints tab 0 itself.
        setTabbarIcon();
        changeTabbarIconSelected();
    }

    private void onClickRefreshData() {
        if (onClickRefresh != null) {
            onClickRefresh.onClickRefresh();
        }
    }

    private void setTabbarIcon() {
        TypedArray imgs = getResources().obtainTypedArray(R.array.tab_icons);
        // Each icon index needs a matching tab, or requireNonNull throws.
        for (int i = 0; i < imgs.length(); i++) {
            if (i == 0) {
                int colorPrimary = ContextCompat.getColor(MainActivity.this, R.color.colorPrimaryDark);
                Objects.requireNonNull(mViewPagerTabs.getTabAt(i)).setIcon(imgs.getDrawable(i));
                Objects.requireNonNull(Objects.requireNonNull(mViewPagerTabs.getTabAt(i)).getIcon()).setColorFilter(colorPrimary, PorterDuff.Mode.SRC_IN);
            } else {
                Objects.requireNonNull(mViewPagerTabs.getTabAt(i)).setIcon(imgs.getDrawable(i));
            }
        }
        imgs.recycle();
    }

    /**
     * The lists go through DataHolder rather than the intent, which keeps the references, not
     * copies; NEW_TASK lets a non-activity context start the screen.
     */
    public static void startActivity(Context context, List<AlbumsData> albumsDataList, List<SongsData> songsDataList) {
        Intent intent = new Intent(context, MainActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        DataHolder.setData(albumsDataList);
        DataHolder.setDataSong(songsDataList);
        context.startActivity(intent);
    }

    @Override
    public void afterTextChanged(Editable editable) {

    }

    @Override
    public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

    }

    /**
     * DataHolder reads leave the lists in place, so a recreated activity gets them again. With no
     * lists handed over, the call gets a new empty list.
     */
    public List<AlbumsData> getAlbumsData() {
        if (DataHolder.hasData()) {
            return DataHolder.getData();
        }
        return new ArrayList<>();
    }

    /**
     * Same as getAlbumsData, for the song list.
     */
    public List<SongsData> getSongsData() {
        if (DataHolder.hasDataSong()) {
            return DataHolder.getDataSong();
        }
        return new ArrayList<>();
    }

    /**
     * On the news page the icon is made unclickable before the refresh, so repeated taps start no
     * more refreshes until setEnableRightIcon(true) is called.
     */
    @Override
    public void onClick(View v) {
        if (mViewPager.getCurrentItem() == 0) {
            rightIcon.setClickable(false);
            onClickRefreshData();
        } else {
            onClickSearchButton(false);
        }
    }

    /**
     * With autoMode false a hidden box opens with focus and the keyboard; any other case closes
     * it. For example, tapping the cancel icon while the box shows calls this with false, and
     * since the box is visible it closes.
     */
    public void onClickSearchButton(boolean autoMode) {
        InputMethodManager imm = (InputMethodManager) this.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (editSearch.getVisibility() != View.VISIBLE && !autoMode) {
            editSearch.setVisibility(View.VISIBLE);
            editSearch.requestFocus();
            rightIcon.setImageResource(R.drawable.cancel);
            if (imm != null) {
                imm.showSoftInput(editSearch, InputMethodManager.SHOW_IMPLICIT);
            }
        } else {
            editSearch.setVisibility(View.INVISIBLE);
            editSearch.setText("");
            rightIcon.setImageResource(R.drawable.search);
            if (imm != null) {
                imm.hideSoftInputFromWindow(editSearch.getWindowToken(), 0);
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        // Views are looked up before initViewPager and initListener, which use the tabs, title,
        // icon and search box; initLoadingView comes last so its overlay sits above the content.
        mViewPagerTabs = findViewById(R.id.tab_layout);
        mViewPager = findViewById(R.id.view_pager);
        title = findViewById(R.id.title);
        rightIcon = findViewById(R.id.rightIcon);
        editSearch = findViewById(R.id.editSearch);
        initViewPager();
        initListener();
        initLoadingView();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Calls the adapter's clearReference and drops the field.
        if (mViewPagerAdapter != null) {
            mViewPagerAdapter.clearReference();
            mViewPagerAdapter = null;
        }
    }

    @Override
    public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
        // ALBUM routes to the album listener; every other type goes to the song one. A null
        // listener means the text is ignored.
        OnTextChanged textChanged = fragmentType == EnumData.FRAGMENT_TYPE.ALBUM ?
                onTextChangedAlbum : onTextChangedSong;
        if (textChanged != null) {
            textChanged.onTextChanged(charSequence.toString());
        }
    }

    /**
     * Pairs with onClick, which disables the icon before a refresh.
     */
    public void setEnableRightIcon(boolean isEnable) {
        rightIcon.setClickable(isEnable);
    }

    public void setOnClickRefresh(OnClickRefresh onClickRefresh) {
        this.onClickRefresh = onClickRefresh;
    }

    /**
     * One slot per kind: a later registration replaces the earlier one, and passing null stops
     * delivery.
     */
    public void setOnSearchChanged(OnTextChanged onTextChanged, boolean forAlbum) {
        if (forAlbum) {
            onTextChangedAlbum = onTextChanged;
        } else {
            onTextChangedSong = onTextChanged;
        }
    }

    /**
     * Enum singleton that holds the lists for the whole process; hasData and hasDataSong check
     * only for null, so an empty list still counts as present.
     */
    public enum DataHolder {
        INSTANCE;

        public List<AlbumsData> albumsDataList;
        public List<SongsData> songsDataList;

        public static List<AlbumsData> getData() {
            return INSTANCE.albumsDataList;
        }

        public static List<SongsData> getDataSong() {
            return INSTANCE.songsDataList;
        }

        public static boolean hasData() {
            return INSTANCE.albumsDataList != null;
        }

        public static boolean hasDataSong() {
            return INSTANCE.songsDataList != null;
        }

        public static void setData(List<AlbumsData> data) {
            INSTANCE.albumsDataList = data;
        }

        public static void setDataSong(List<SongsData> data) {
            INSTANCE.songsDataList = data;
        }

    }

}

/*
 * Serves a pager its pages from two parallel lists: addFragment appends a fragment and its tab
 * title at the same index, getItem and getPageTitle read that index back, and getCount is the
 * fragment list's size.
 */
package com.dornelin.edsheeranlyrics.Adapter;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * Pages are the fragments in the order they were added.
 */
public class ViewPagerAdapter extends FragmentPagerAdapter {

    /**
     * Stays index-aligned with titleList only while both are changed through addFragment and
     * clearReference. A position past the end makes getItem or getPageTitle throw
     * IndexOutOfBoundsException.
     */
    public List<Fragment> fragmentList = new ArrayList<>();
    public List<String> titleList = new ArrayList<>();

    public ViewPagerAdapter(FragmentManager fragmentManager, int behavior) {
        super(fragmentManager, behavior);
    }

    public void addFragment(Fragment fragment, String title) {
        fragmentList.add(fragment);
        titleList.add(title);
    }

    public void clearReference() {
        fragmentList.clear();
        titleList.clear();
    }

    @NonNull
    @Override
    public Fragment getItem(int position) {
        return fragmentList.get(position);
    }

    @Override
    public int getCount() {
        return fragmentList.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return titleList.get(position);
    }
}

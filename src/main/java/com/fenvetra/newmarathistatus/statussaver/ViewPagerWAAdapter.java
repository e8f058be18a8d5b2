/*
 * Holds the status saver's tabs as two parallel lists that addTabs fills together, so index i of
 * each list is one tab. getItem and getPageTitle read the same index, and getCount is the number
 * of addTabs calls.
 */
package com.fenvetra.newmarathistatus.statussaver;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * Pager adapter whose pages and titles are added in order with addTabs; the titles are what
 * TabLayout.setupWithViewPager shows.
 */
public class ViewPagerWAAdapter extends FragmentPagerAdapter {
    private final List<Fragment> mFragmentList = new ArrayList<>();
    private final List<String> mFragmentTitleList = new ArrayList<>();

    public ViewPagerWAAdapter(FragmentManager manager) {
        super(manager);
    }

    /**
     * Both lists grow in the same call, so a title always pairs with its own page. The order of
     * the calls is the tab order.
     */
    public void addTabs(String title, Fragment fragment) {
        mFragmentList.add(fragment);
        mFragmentTitleList.add(title);
    }

    @Override
    public Fragment getItem(int position) {
        return mFragmentList.get(position);
    }

    @Override
    public int getCount() {
        return mFragmentList.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return mFragmentTitleList.get(position);
    }
}

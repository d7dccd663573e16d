package com.rensavio.android.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.view.ViewGroup;

import java.util.List;

/**
 * Pager over a list of fragments with optional titles. Every element must be a Fragment, or
 * getItem throws on the cast.
 */
public class FragmentPagerAdapter extends android.support.v4.app.FragmentPagerAdapter {
    private List<?> mFragment;
    private List<String> mTitleList;
    public FragmentPagerAdapter(FragmentManager fm, List<?> list) {
        super(fm);
        this.mFragment=list;
    }
    /**
     * When titles are given, titleList must be at least as long as the fragment list.
     */
    public FragmentPagerAdapter(FragmentManager fm, List<?> list,List<String> titleList) {
        super(fm);
        this.mFragment=list;
        this.mTitleList=titleList;

    }
    @Override
    public Fragment getItem(int position) {
        return (Fragment) mFragment.get(position);
    }

    @Override
    public int getCount() {
        return mFragment.size();
    }

    // Each fragment is kept under an id of its own and pages not in the list are dropped, so the
    // fragments that addFragmentList puts in are shown in place of those the pager had.
    @Override
    public long getItemId(int position) {
        return System.identityHashCode(mFragment.get(position));
    }

    @Override
    public int getItemPosition(Object object) {
        return mFragment.contains(object) ? POSITION_UNCHANGED : POSITION_NONE;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        super.destroyItem(container, position, object);

    }

    @Override
    public CharSequence getPageTitle(int position) {

        // Without titles, every page title is an empty string.
        if(mTitleList!=null){
            return mTitleList.get(position);
        }
        return "";
    }

    public void addFragmentList(List<?> list) {
        // The held list is cleared in place, which also empties the caller's list. Passing that
        // same instance leaves the pager with no pages.
        this.mFragment.clear();
        this.mFragment=null;
        this.mFragment=list;
        notifyDataSetChanged();
    }
}

// Stand-in for ViewPagerIndicator's com.shizhefei.view.indicator.IndicatorViewPager: ties an
// Indicator's tabs to a ViewPager. Tapping a tab moves the pager and paging moves the highlight.
// Only the tabs come from this adapter: the pages are those of whatever adapter is on the ViewPager
// (the app sets its own FragmentPagerAdapter), so getViewForPage is never called.
package com.shizhefei.view.indicator;

import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;

public class IndicatorViewPager {
    private final Indicator mIndicator;
    private final ViewPager mViewPager;
    private IndicatorViewPagerAdapter mAdapter;

    public IndicatorViewPager(Indicator indicator, ViewPager viewPager) {
        mIndicator = indicator;
        mViewPager = viewPager;
        indicator.setOnItemSelectListener(select -> viewPager.setCurrentItem(select, false));
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                indicator.setCurrentItem(position);
            }
        });
    }

    public void setAdapter(IndicatorViewPagerAdapter adapter) {
        mAdapter = adapter;
        mIndicator.setAdapter(adapter);
        mIndicator.setCurrentItem(mViewPager.getCurrentItem());
    }

    public IndicatorViewPagerAdapter getAdapter() {
        return mAdapter;
    }

    public abstract static class IndicatorViewPagerAdapter {
        public abstract int getCount();

        public abstract View getViewForTab(int position, View convertView, ViewGroup container);

        public abstract View getViewForPage(int position, View convertView, ViewGroup container);

        public int getItemPosition(Object object) {
            return PagerAdapter.POSITION_UNCHANGED;
        }
    }
}

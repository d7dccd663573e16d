// Stand-in for ViewPagerIndicator's com.shizhefei.view.indicator.Indicator: a row of tabs that
// IndicatorViewPager keeps in step with a ViewPager.
package com.shizhefei.view.indicator;

import android.view.View;

public interface Indicator {
    /** Builds getCount() tabs with the adapter's getViewForTab. */
    void setAdapter(IndicatorViewPager.IndicatorViewPagerAdapter adapter);

    /** Highlights tab item. */
    void setCurrentItem(int item);

    void setOnItemSelectListener(OnItemSelectedListener listener);

    /** Called when a tab is tapped. */
    interface OnItemSelectedListener {
        void onItemSelected(int select);
    }

    /** Styles a tab view: selectPercent is 1 for the selected tab and 0 for the others. */
    interface OnTransitionListener {
        void onTransition(View view, int position, float selectPercent);
    }
}

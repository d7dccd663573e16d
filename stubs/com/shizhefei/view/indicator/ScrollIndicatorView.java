// Stand-in for ViewPagerIndicator's com.shizhefei.view.indicator.ScrollIndicatorView: a horizontally
// scrolling row of the adapter's tab views with a bar under the selected one.
package com.shizhefei.view.indicator;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.shizhefei.view.indicator.slidebar.TextWidthColorBar;

public class ScrollIndicatorView extends HorizontalScrollView implements Indicator {
    private final LinearLayout mTabs;
    private OnTransitionListener mTransitionListener;
    private OnItemSelectedListener mSelectListener;
    private TextWidthColorBar mScrollBar;
    private boolean mSplitAuto;
    private int mCurrent;

    public ScrollIndicatorView(Context context) {
        this(context, null);
    }

    public ScrollIndicatorView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setHorizontalScrollBarEnabled(false);
        mTabs = new LinearLayout(context);
        addView(mTabs, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
    }

    public void setOnTransitionListener(OnTransitionListener listener) {
        mTransitionListener = listener;
    }

    public void setScrollBar(TextWidthColorBar scrollBar) {
        mScrollBar = scrollBar;
    }

    /** When the tabs are narrower than the view, they share its whole width. */
    public void setSplitAuto(boolean splitAuto) {
        mSplitAuto = splitAuto;
        setFillViewport(splitAuto);
    }

    @Override
    public void setAdapter(IndicatorViewPager.IndicatorViewPagerAdapter adapter) {
        mTabs.removeAllViews();
        for (int i = 0; i < adapter.getCount(); i++) {
            View tab = adapter.getViewForTab(i, null, mTabs);
            final int position = i;
            tab.setOnClickListener(v -> {
                setCurrentItem(position);
                if (mSelectListener != null) mSelectListener.onItemSelected(position);
            });
            mTabs.addView(tab, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.MATCH_PARENT, mSplitAuto ? 1 : 0));
        }
        setCurrentItem(mCurrent);
    }

    @Override
    public void setCurrentItem(int item) {
        mCurrent = item;
        for (int i = 0; i < mTabs.getChildCount(); i++) {
            View tab = mTabs.getChildAt(i);
            tab.setSelected(i == item);
            // Only 0 or 1 is passed, on selection; the library also passes the fractions in
            // between while the pager scrolls.
            if (mTransitionListener != null) mTransitionListener.onTransition(tab, i, i == item ? 1 : 0);
        }
        View selected = mTabs.getChildAt(item);
        // keeps the selected tab in view when the tabs are wider than the indicator
        if (selected != null) smoothScrollTo(selected.getLeft() - (getWidth() - selected.getWidth()) / 2, 0);
        invalidate();
    }

    @Override
    public void setOnItemSelectListener(OnItemSelectedListener listener) {
        mSelectListener = listener;
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        View selected = mTabs.getChildAt(mCurrent);
        if (mScrollBar != null && selected != null) {
            // The bar jumps to the selected tab here; the library's bar follows the pager's scroll
            // offset.
            mScrollBar.draw(canvas, selected, mTabs.getLeft() + selected.getLeft(), getHeight());
        }
    }

    /** The tab view itself if it is a TextView, else the first TextView inside it. */
    public static TextView findTextView(View view) {
        if (view instanceof TextView) return (TextView) view;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                TextView text = findTextView(((ViewGroup) view).getChildAt(i));
                if (text != null) return text;
            }
        }
        return null;
    }
}

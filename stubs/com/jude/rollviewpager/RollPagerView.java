// Stand-in for com.jude.rollviewpager's RollPagerView: a ViewPager (no looping, no auto play) with a
// hint view over its bottom edge.
package com.jude.rollviewpager;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.jude.rollviewpager.hintview.ColorPointHintView;

public class RollPagerView extends FrameLayout {
    private final ViewPager mViewPager;
    private HintView mHintView;
    private HintViewDelegate mHintViewDelegate = new HintViewDelegate() {
        @Override
        public void setCurrentPosition(int position, HintView hintView) {
            if (hintView != null) {
                hintView.setCurrent(position);
            }
        }

        @Override
        public void initView(int length, int gravity, HintView hintView) {
            if (hintView != null) {
                hintView.initView(length, gravity);
            }
        }
    };

    /**
     * attrs reaches only FrameLayout here; the library's RollPagerView also reads its own
     * attributes from it, such as the play delay and the hint gravity.
     */
    public RollPagerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mViewPager = new ViewPager(context);
        addView(mViewPager, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        mViewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                mHintViewDelegate.setCurrentPosition(position, mHintView);
            }
        });
        setHintView(new ColorPointHintView(context, 0xffe3ac42, 0x88ffffff));
    }

    public void setAdapter(PagerAdapter adapter) {
        mViewPager.setAdapter(adapter);
        initHint();
    }

    public PagerAdapter getAdapter() {
        return mViewPager.getAdapter();
    }

    /** null removes the hint view. */
    public void setHintView(HintView hintView) {
        if (mHintView instanceof View) {
            removeView((View) mHintView);
        }
        mHintView = hintView;
        if (hintView instanceof View) {
            addView((View) hintView, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM));
        }
        initHint();
    }

    public void setHintViewDelegate(HintViewDelegate delegate) {
        mHintViewDelegate = delegate;
    }

    public ViewPager getViewPager() {
        return mViewPager;
    }

    private void initHint() {
        PagerAdapter adapter = getAdapter();
        if (adapter != null) {
            mHintViewDelegate.initView(adapter.getCount(), Gravity.CENTER, mHintView);
            mHintViewDelegate.setCurrentPosition(mViewPager.getCurrentItem(), mHintView);
        }
    }

    /** Lets the caller show the pages its own way instead of the hint view. */
    public interface HintViewDelegate {
        void setCurrentPosition(int position, HintView hintView);

        void initView(int length, int gravity, HintView hintView);
    }
}

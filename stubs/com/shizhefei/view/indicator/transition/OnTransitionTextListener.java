// Stand-in for ViewPagerIndicator's com.shizhefei.view.indicator.transition.OnTransitionTextListener:
// gives the tab's text the selected or unselected color and size (in sp).
package com.shizhefei.view.indicator.transition;

import android.view.View;
import android.widget.TextView;

import com.shizhefei.view.indicator.Indicator;
import com.shizhefei.view.indicator.ScrollIndicatorView;

public class OnTransitionTextListener implements Indicator.OnTransitionListener {
    private int mSelectColor;
    private int mUnSelectColor;
    private float mSelectSize;
    private float mUnSelectSize;

    public OnTransitionTextListener setColor(int selectColor, int unSelectColor) {
        mSelectColor = selectColor;
        mUnSelectColor = unSelectColor;
        return this;
    }

    public OnTransitionTextListener setSize(float selectSize, float unSelectSize) {
        mSelectSize = selectSize;
        mUnSelectSize = unSelectSize;
        return this;
    }

    @Override
    public void onTransition(View view, int position, float selectPercent) {
        TextView text = ScrollIndicatorView.findTextView(view);
        // Color and size switch at one half here; the library blends both by selectPercent.
        boolean selected = selectPercent > 0.5f;
        text.setTextColor(selected ? mSelectColor : mUnSelectColor);
        text.setTextSize(selected ? mSelectSize : mUnSelectSize);
    }
}

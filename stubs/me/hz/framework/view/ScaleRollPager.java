// Stand-in for the me.hz.framework library: the banner pager, a RollPagerView.
package me.hz.framework.view;

import android.content.Context;
import android.util.AttributeSet;

import com.jude.rollviewpager.RollPagerView;

public class ScaleRollPager extends RollPagerView {
    public ScaleRollPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}

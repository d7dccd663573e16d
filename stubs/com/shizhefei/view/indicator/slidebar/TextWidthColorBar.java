// Stand-in for ViewPagerIndicator's com.shizhefei.view.indicator.slidebar.TextWidthColorBar: a
// colored bar of the given height in pixels, as wide as the selected tab's text.
package com.shizhefei.view.indicator.slidebar;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.View;
import android.widget.TextView;

import com.shizhefei.view.indicator.Indicator;
import com.shizhefei.view.indicator.ScrollIndicatorView;

public class TextWidthColorBar {
    private final Paint mPaint = new Paint();
    private final int mHeight;

    public TextWidthColorBar(Context context, Indicator indicator, int color, int height) {
        mPaint.setColor(color);
        mHeight = height;
    }

    /** Draws the bar centered under tab (whose left edge is at left), ending at bottom. */
    public void draw(Canvas canvas, View tab, int left, int bottom) {
        TextView text = ScrollIndicatorView.findTextView(tab);
        float width = text == null ? tab.getWidth() : text.getPaint().measureText(text.getText().toString());
        float center = left + tab.getWidth() / 2f;
        canvas.drawRect(center - width / 2, bottom - mHeight, center + width / 2, bottom, mPaint);
    }
}

/*
 * Builds a vertical filter bar with a row of equal-width tab labels above a frame. The frame
 * stacks the inflated content view under a dimmed overlay that holds one menu view per tab. The
 * constructor creates the tab row and the overlay, and onFinishInflate moves the content child
 * into the frame and attaches both. setMenuAdapter adds tabs and menu views in step, so tab i and
 * overlay child i belong to the same menu. The field current holds the open tab, or -1 for none,
 * and show and close keep it, the overlay visibility and the tab colours in agreement.
 */
package com.baiiu.filter;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.baiiu.filter.adapter.MenuAdapter;
import com.baiiu.filter.util.UIUtil;

/**
 * Stands in for the fork's drop-down menu: a tab bar of the adapter's titles over the one content
 * child (id mFilterContentView). A tab opens its menu view over the content, on a dimmed
 * background that closes the menu when tapped.
 */
public class DropDownMenu extends LinearLayout {

    private final LinearLayout tabs;
    private final FrameLayout container;
    /**
     * Index of the open menu, or -1 while the overlay is hidden; a tab click compares its own
     * position with this to decide whether to open or close.
     */
    private int current = -1;

    public DropDownMenu(Context context) {
        this(context, null);
    }

    public DropDownMenu(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        tabs = new LinearLayout(context);
        tabs.setBackgroundColor(Color.WHITE);
        container = new FrameLayout(context);
        // Half-transparent black behind the menus; it starts GONE, so the content is fully visible
        // until a tab opens a menu.
        container.setBackgroundColor(0x80000000);
        container.setVisibility(GONE);
        // Taps that land on the overlay outside a menu view reach this listener and close whatever
        // is open.
        container.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                close();
            }
        });
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // The layout must contain a child with this id; it is removed before being added to the
        // frame because a view can have only one parent at a time.
        View content = findViewById(R.id.mFilterContentView);
        removeView(content);
        FrameLayout frame = new FrameLayout(getContext());
        frame.addView(content, new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        // Added after the content so it draws on top and covers the whole content area when
        // visible.
        frame.addView(container, new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        addView(tabs, new LayoutParams(LayoutParams.MATCH_PARENT, UIUtil.dp(getContext(), 44)));
        // Height 0 with weight 1 gives the frame all the height left below the 44dp tab row.
        addView(frame, new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1));
    }

    public void setMenuAdapter(MenuAdapter adapter) {
        // Each call appends tabs and menu views to those already present rather than replacing
        // them.
        for (int i = 0; i < adapter.getMenuCount(); i++) {
            TextView tab = new TextView(getContext());
            tab.setText(adapter.getMenuTitle(i));
            tab.setGravity(Gravity.CENTER);
            tab.setTextColor(0xff333333);
            final int position = i;
            tab.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Tapping the tab that is already open closes it; tapping any other tab
                    // switches straight to that tab's menu without closing first.
                    if (current == position) {
                        close();
                    } else {
                        show(position);
                    }
                }
            });
            tabs.addView(tab, new LayoutParams(0, LayoutParams.MATCH_PARENT, 1));

            View view = adapter.getView(i, container);
            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
            params.bottomMargin = adapter.getBottomMargin(i);
            // A tap inside the menu must not reach the dimmed background, which closes it.
            view.setClickable(true);
            view.setVisibility(GONE);
            // Inserting at index i keeps the overlay's child order equal to the tab order, which
            // show relies on when it indexes both with the same i.
            container.addView(view, i, params);
        }
    }

    private void show(int position) {
        // Loops over the overlay's children and casts the tab at the same index, so the two counts
        // must match, as setMenuAdapter makes them. With three menus and position 1, child 1 is
        // shown and its tab turns red, while children 0 and 2 are hidden and their tabs turn grey.
        for (int i = 0; i < container.getChildCount(); i++) {
            container.getChildAt(i).setVisibility(i == position ? VISIBLE : GONE);
            ((TextView) tabs.getChildAt(i)).setTextColor(i == position ? 0xffff0000 : 0xff333333);
        }
        container.setVisibility(VISIBLE);
        current = position;
    }

    /**
     * With nothing open, this only hides the overlay again and leaves current at -1.
     */
    public void close() {
        if (current != -1) {
            ((TextView) tabs.getChildAt(current)).setTextColor(0xff333333);
        }
        container.setVisibility(GONE);
        current = -1;
    }

    /**
     * Reads the overlay's visibility, which is VISIBLE exactly while current is not -1.
     */
    public boolean isShowing() {
        return container.getVisibility() == VISIBLE;
    }
}

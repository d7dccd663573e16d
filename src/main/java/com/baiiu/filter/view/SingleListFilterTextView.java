/*
 * A single-choice list row made of a text view and a divider, both inflated into this
 * RelativeLayout. setText writes into the inner text view. setChecked shows the selection only
 * through the text colour: 0xffff0000 when checked and 0xff333333 otherwise, with the divider
 * colour the same in both cases.
 */
package com.baiiu.filter.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.baiiu.filter.R;

public class SingleListFilterTextView extends RelativeLayout {
    private boolean mChecked;
    private TextView text;
    private View divider;

    public SingleListFilterTextView(Context context) {
        this(context, null);
    }

    public SingleListFilterTextView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SingleListFilterTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        initView();
    }

    private void initView() {
        // With this as the root, the inflated children attach to this view, so both lookups below
        // find them.
        View rootView = View.inflate(getContext(), R.layout.layout_checkable_list_text, this);

        text = rootView.findViewById(R.id.text);
        divider = rootView.findViewById(R.id.divider);
    }

    public void setText(String title) {
        text.setText(title);
    }

    public void setChecked(boolean checked) {
        mChecked = checked;

        // The colours are ARGB ints with full alpha in the top byte.
        if (mChecked) {
        	text.setTextColor(0xffff0000);
        	divider.setBackgroundColor(0xFFF2F2F2);
		}else {
			text.setTextColor(0xff333333);
			divider.setBackgroundColor(0xFFF2F2F2);
		}
    }
}

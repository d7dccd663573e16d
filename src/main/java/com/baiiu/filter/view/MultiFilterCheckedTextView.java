/*
 * A row view that inflates a layout containing a CustomCheckBox into itself. setText and
 * setChecked forward to that check box, and the checked flag is also copied into mChecked. Because
 * the layout is inflated during construction, both setters work as soon as the view exists.
 */
package com.baiiu.filter.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;

import com.baiiu.filter.R;

public class MultiFilterCheckedTextView extends RelativeLayout {
    private boolean mChecked;
    private CustomCheckBox checkBox;

    public MultiFilterCheckedTextView(Context context) {
        this(context, null);
    }

    public MultiFilterCheckedTextView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MultiFilterCheckedTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        initView();
    }

    private void initView() {
        // Passing this as the root attaches the layout's children to this view and returns this
        // view, so the findViewById call below searches those children.
        View rootView = View.inflate(getContext(), R.layout.layout_checkable_text, this);

        checkBox = rootView.findViewById(R.id.checkbox);
    }

    public void setText(String title) {
        checkBox.setText(title);
    }

    public void setChecked(boolean checked) {
        mChecked = checked;
        checkBox.setChecked(checked);
    }
}

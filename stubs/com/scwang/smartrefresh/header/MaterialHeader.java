// Stand-in for SmartRefreshLayout 1.0.x's com.scwang.smartrefresh.header.MaterialHeader:
// a round indeterminate spinner.
package com.scwang.smartrefresh.header;

import android.content.Context;
import android.view.View;
import android.widget.ProgressBar;

import com.scwang.smartrefresh.layout.api.RefreshHeader;

/**
 * Plain indeterminate ProgressBar, unlike the library's custom-drawn header.
 */
public class MaterialHeader extends ProgressBar implements RefreshHeader {

    public MaterialHeader(Context context) {
        super(context);
        setIndeterminate(true);
    }

    @Override
    public View getView() {
        return this;
    }
}

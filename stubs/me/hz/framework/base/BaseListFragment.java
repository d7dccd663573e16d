// Stand-in for the me.hz.framework library: a BaseFragment that binds lists and routes their item taps.
package me.hz.framework.base;

import android.support.v7.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;

public abstract class BaseListFragment extends BaseFragment {

    public abstract void itemClick(BaseQuickAdapter adapter, int position);

    /** As BaseListActivity.bindDataAndView. */
    public void bindDataAndView(RecyclerView recyclerView, BaseQuickAdapter adapter, boolean clickable, int orientation) {
        BaseListActivity.bind(recyclerView, adapter, clickable, orientation, (a, view, position) -> itemClick(a, position));
    }
}

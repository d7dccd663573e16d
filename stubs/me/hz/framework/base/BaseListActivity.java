// Stand-in for the me.hz.framework library: a BaseActivity that binds lists and routes their item taps.
package me.hz.framework.base;

import android.Manifest;
import android.content.pm.PackageManager;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;

public abstract class BaseListActivity extends BaseActivity {

    public abstract void itemClick(BaseQuickAdapter adapter, int position);

    /** orientation 1 lays the list out horizontally, 2 vertically; clickable routes taps to itemClick. */
    public void bindDataAndView(RecyclerView recyclerView, BaseQuickAdapter adapter, boolean clickable, int orientation) {
        bind(recyclerView, adapter, clickable, orientation, (a, view, position) -> itemClick(a, position));
    }

    static void bind(RecyclerView recyclerView, BaseQuickAdapter adapter, boolean clickable, int orientation,
                     BaseQuickAdapter.OnItemClickListener listener) {
        recyclerView.setLayoutManager(new LinearLayoutManager(recyclerView.getContext(),
                orientation == 1 ? LinearLayoutManager.HORIZONTAL : LinearLayoutManager.VERTICAL, false));
        recyclerView.setAdapter(adapter);
        if (clickable && adapter != null) {
            adapter.setOnItemClickListener(listener);
        }
    }

    /** Whether location may be used: the user has granted a location permission. */
    public boolean openGPS() {
        return ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED
                || ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED;
    }
}

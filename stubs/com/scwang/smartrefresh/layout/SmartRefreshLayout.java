// Stand-in for SmartRefreshLayout 1.0.x's com.scwang.smartrefresh.layout.SmartRefreshLayout: a
// FrameLayout around one content child. Pulling the content down from its top, or autoRefresh(),
// shows the header and calls the refresh listener; a RecyclerView content scrolled to its end calls
// the load-more listener. finishRefresh()/finishLoadmore() end those states.
package com.scwang.smartrefresh.layout;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

import com.scwang.smartrefresh.header.MaterialHeader;
import com.scwang.smartrefresh.layout.api.DefaultRefreshHeaderCreater;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadmoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

/**
 * Only a header is imitated here: there is no footer, and pulling up at the end does nothing,
 * while the library shows a footer and lets a pull up start loading more.
 */
public class SmartRefreshLayout extends FrameLayout implements RefreshLayout {
    private static DefaultRefreshHeaderCreater sHeaderCreater;

    private final View mHeader;
    private final int mTouchSlop;
    private final int mTrigger;
    private View mContent;
    private boolean mEnableRefresh = true;
    private boolean mEnableLoadmore = true;
    private boolean mEnableAutoLoadmore = true;
    private boolean mEnableHeaderTranslationContent = true;
    private boolean mRefreshing;
    private boolean mLoading;
    private boolean mDragging;
    private float mDownY;
    private OnRefreshListener mRefreshListener;
    private OnLoadmoreListener mLoadmoreListener;

    public SmartRefreshLayout(Context context) {
        this(context, null);
    }

    public SmartRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        float density = getResources().getDisplayMetrics().density;
        mTrigger = (int) (80 * density);
        mHeader = (sHeaderCreater != null ? sHeaderCreater.createRefreshHeader(context, this)
                : new MaterialHeader(context)).getView();
        mHeader.setVisibility(GONE);
        // drawn above the content that the layout inflates after it
        mHeader.setElevation(4 * density);
        addView(mHeader, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT,
                Gravity.TOP | Gravity.CENTER_HORIZONTAL));
    }

    public static void setDefaultRefreshHeaderCreater(DefaultRefreshHeaderCreater creater) {
        sHeaderCreater = creater;
    }

    @Override
    public void onViewAdded(View child) {
        super.onViewAdded(child);
        if (child == mHeader) return;
        mContent = child;
        // Only a RecyclerView content can start load-more here; the library also finds the end of
        // other scrolling views.
        if (child instanceof RecyclerView) {
            ((RecyclerView) child).addOnScrollListener(new RecyclerView.OnScrollListener() {
                @Override
                public void onScrolled(RecyclerView rv, int dx, int dy) {
                    // at the end of a list that is longer than the view
                    if (!rv.canScrollVertically(1) && rv.canScrollVertically(-1)) startLoadmore();
                }
            });
        }
    }

    public void setEnableRefresh(boolean enable) {
        mEnableRefresh = enable;
    }

    public void setEnableLoadmore(boolean enable) {
        mEnableLoadmore = enable;
    }

    public void setEnableAutoLoadmore(boolean enable) {
        mEnableAutoLoadmore = enable;
    }

    public void setEnableHeaderTranslationContent(boolean enable) {
        mEnableHeaderTranslationContent = enable;
    }

    public void setOnRefreshListener(OnRefreshListener listener) {
        mRefreshListener = listener;
    }

    public void setOnLoadmoreListener(OnLoadmoreListener listener) {
        mLoadmoreListener = listener;
    }

    /** Starts a refresh on the main looper, after the caller's current work. */
    public void autoRefresh() {
        new Handler(Looper.getMainLooper()).post(() -> {
            if (mEnableRefresh && !mRefreshing) startRefresh();
        });
    }

    @Override
    public void finishRefresh() {
        mRefreshing = false;
        moveTo(0);
    }

    @Override
    public void finishLoadmore() {
        mLoading = false;
    }

    private void startRefresh() {
        mRefreshing = true;
        moveTo(mTrigger);
        if (mRefreshListener != null) mRefreshListener.onRefresh(this);
    }

    private void startLoadmore() {
        if (!mEnableLoadmore || !mEnableAutoLoadmore || mLoadmoreListener == null || mLoading || mRefreshing) return;
        mLoading = true;
        mLoadmoreListener.onLoadmore(this);
    }

    /** Shows the header for a pull of offset pixels, moving the content down with it if enabled. */
    private void moveTo(float offset) {
        // Header and content jump straight to offset, also on autoRefresh and finishRefresh; the
        // library animates these moves.
        mHeader.setVisibility(offset > 0 ? VISIBLE : GONE);
        mHeader.setAlpha(Math.min(1f, offset / mTrigger));
        if (mContent != null) mContent.setTranslationY(mEnableHeaderTranslationContent ? offset : 0);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
            mDownY = ev.getY();
            mDragging = false;
        } else if (ev.getActionMasked() == MotionEvent.ACTION_MOVE && mEnableRefresh && !mRefreshing && !mLoading
                && ev.getY() - mDownY > mTouchSlop && (mContent == null || !mContent.canScrollVertically(-1))) {
            mDragging = true;
        }
        return mDragging;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        int action = ev.getActionMasked();
        if (!mDragging) return onInterceptTouchEvent(ev) || action == MotionEvent.ACTION_DOWN;
        float offset = Math.max(0, Math.min((ev.getY() - mDownY - mTouchSlop) / 2, mTrigger * 1.5f));
        if (action == MotionEvent.ACTION_MOVE) {
            moveTo(offset);
        } else if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
            mDragging = false;
            if (action == MotionEvent.ACTION_UP && offset >= mTrigger) startRefresh();
            else moveTo(0);
        }
        return true;
    }
}

// Stand-in for EasyPopup's com.zyyoona7.lib.BaseCustomPopup: holds an android.widget.PopupWindow.
// createPopup() makes it (initAttributes, then the content view, then initViews); the setters are
// chainable; while shown, a dim color can cover a view.
package com.zyyoona7.lib;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

public abstract class BaseCustomPopup {
    private final Context mContext;
    private PopupWindow mPopupWindow;
    private int mLayoutId;
    private int mWidth = ViewGroup.LayoutParams.WRAP_CONTENT;
    private int mHeight = ViewGroup.LayoutParams.WRAP_CONTENT;
    private boolean mFocusAndOutsideEnable = true;
    private boolean mBackgroundDimEnable;
    private float mDimValue = 0.7f;
    private int mDimColor = Color.BLACK;
    private ViewGroup mDimView;

    protected BaseCustomPopup(Context context) {
        mContext = context;
    }

    protected abstract void initAttributes();

    protected abstract void initViews(View view);

    public BaseCustomPopup createPopup() {
        mPopupWindow = new PopupWindow(mContext);
        initAttributes();
        View content = LayoutInflater.from(mContext).inflate(mLayoutId, null);
        mPopupWindow.setContentView(content);
        mPopupWindow.setWidth(mWidth);
        mPopupWindow.setHeight(mHeight);
        mPopupWindow.setFocusable(mFocusAndOutsideEnable);
        mPopupWindow.setOutsideTouchable(mFocusAndOutsideEnable);
        mPopupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        initViews(content);
        return this;
    }

    public BaseCustomPopup setContentView(int layoutId, int width, int height) {
        mLayoutId = layoutId;
        mWidth = width;
        mHeight = height;
        return this;
    }

    public BaseCustomPopup setFocusAndOutsideEnable(boolean enable) {
        mFocusAndOutsideEnable = enable;
        return this;
    }

    public BaseCustomPopup setBackgroundDimEnable(boolean enable) {
        mBackgroundDimEnable = enable;
        return this;
    }

    public BaseCustomPopup setDimValue(float dimValue) {
        mDimValue = dimValue;
        return this;
    }

    public BaseCustomPopup setDimColor(int color) {
        mDimColor = color;
        return this;
    }

    public BaseCustomPopup setDimView(ViewGroup dimView) {
        mDimView = dimView;
        return this;
    }

    public PopupWindow getPopupWindow() {
        return mPopupWindow;
    }

    /**
     * Shows the popup next to anchor. vertGravity: 0 centered on it, 1 above, 2 below, 3 top edges
     * aligned, 4 bottom edges aligned; horizGravity: 0 centered, 1 left of it, 2 right of it, 3 left
     * edges aligned, 4 right edges aligned.
     */
    public void showAtAnchorView(View anchor, int vertGravity, int horizGravity) {
        View content = mPopupWindow.getContentView();
        int width = mWidth == ViewGroup.LayoutParams.MATCH_PARENT ? anchor.getRootView().getWidth() : mWidth;
        int height = mHeight == ViewGroup.LayoutParams.MATCH_PARENT ? anchor.getRootView().getHeight() : mHeight;
        content.measure(spec(width), spec(height));
        int w = content.getMeasuredWidth();
        int h = content.getMeasuredHeight();
        int[] ys = {-(anchor.getHeight() + h) / 2, -(anchor.getHeight() + h), 0, -anchor.getHeight(), -h};
        int[] xs = {(anchor.getWidth() - w) / 2, -w, anchor.getWidth(), 0, anchor.getWidth() - w};
        if (mBackgroundDimEnable) {
            ViewGroup dimView = mDimView != null ? mDimView : (ViewGroup) anchor.getRootView();
            ColorDrawable dim = new ColorDrawable(mDimColor);
            dim.setBounds(0, 0, dimView.getWidth(), dimView.getHeight());
            dim.setAlpha((int) (255 * mDimValue));
            dimView.getOverlay().add(dim);
            mPopupWindow.setOnDismissListener(() -> dimView.getOverlay().remove(dim));
        }
        mPopupWindow.showAsDropDown(anchor, xs[horizGravity], ys[vertGravity]);
    }

    private static int spec(int size) {
        return size >= 0 ? View.MeasureSpec.makeMeasureSpec(size, View.MeasureSpec.EXACTLY)
                : View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
    }

    public void dismiss() {
        mPopupWindow.dismiss();
    }
}

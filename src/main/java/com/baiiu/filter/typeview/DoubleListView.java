/*
 * Shows two lists of equal width side by side: the left list picks a parent item and the right
 * list shows that item's children. Adapters and listeners are set through chained setters that
 * return this. Both lists report taps to the single onItemClick, which tells them apart by the
 * source view. A left tap stores its position and asks OnLeftItemClickListener for a new right
 * list. A right tap passes the remembered left item and the tapped right item to
 * OnRightItemClickListener. Both adapters must be set before setLeftList, setRightList or any tap,
 * since those use them without null checks.
 */
package com.baiiu.filter.typeview;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.baiiu.filter.adapter.SimpleMultableTextAdapter;
import com.baiiu.filter.adapter.SimpleTextAdapter;

import java.util.List;

/**
 * Stands in for the fork's two-level list menu: a tap on the left asks the listener for the right
 * list; a tap on the right reports the left item and the right one.
 */
public class DoubleListView<L, R> extends LinearLayout implements AdapterView.OnItemClickListener {

    private final ListView mLeftListView;
    private final ListView mRightListView;
    private SimpleTextAdapter<L> mLeftAdapter;
    private SimpleMultableTextAdapter<R> mRightAdapter;
    private OnLeftItemClickListener<L, R> mOnLeftItemClickListener;
    private OnRightItemClickListener<L, R> mOnRightItemClickListener;
    /**
     * Position of the last chosen left item; a right tap reads the left item from here, so it has
     * to be a valid index in the current left list.
     */
    private int mLeftLastPosition;

    public DoubleListView(Context context) {
        super(context);
        setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        mLeftListView = new ListView(context);
        mRightListView = new ListView(context);
        mRightListView.setBackgroundColor(Color.WHITE);
        addView(mLeftListView, new LayoutParams(0, LayoutParams.MATCH_PARENT, 1));
        addView(mRightListView, new LayoutParams(0, LayoutParams.MATCH_PARENT, 1));
        mLeftListView.setOnItemClickListener(this);
        mRightListView.setOnItemClickListener(this);
    }

    public DoubleListView<L, R> leftAdapter(SimpleTextAdapter<L> leftAdapter) {
        mLeftAdapter = leftAdapter;
        mLeftListView.setAdapter(leftAdapter);
        return this;
    }

    public DoubleListView<L, R> rightAdapter(SimpleMultableTextAdapter<R> rightAdapter) {
        mRightAdapter = rightAdapter;
        mRightListView.setAdapter(rightAdapter);
        return this;
    }

    public DoubleListView<L, R> onLeftItemClickListener(OnLeftItemClickListener<L, R> onLeftItemClickListener) {
        mOnLeftItemClickListener = onLeftItemClickListener;
        return this;
    }

    public DoubleListView<L, R> onRightItemClickListener(OnRightItemClickListener<L, R> onRightItemClickListener) {
        mOnRightItemClickListener = onRightItemClickListener;
        return this;
    }

    /**
     * checkedPosition is only stored and scrolled to; whether a row looks checked is decided by
     * the adapter.
     */
    public void setLeftList(List<L> list, int checkedPosition) {
        mLeftAdapter.setList(list);
        mLeftLastPosition = checkedPosition;
        // Scrolls the left list so the checked row is in view.
        mLeftListView.setSelection(checkedPosition);
    }

    public void setRightList(List<R> list, int checkedPosition) {
        mRightAdapter.setList(list);
        mRightListView.setSelection(checkedPosition);
    }

    public ListView getLeftListView() {
        return mLeftListView;
    }

    public ListView getRightListView() {
        return mRightListView;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Both lists share this listener, so the list that sent the tap decides the branch.
        if (parent == mLeftListView) {
            mLeftLastPosition = position;
            if (mOnLeftItemClickListener != null) {
                // The right list is replaced only when a left listener is set; without one, the
                // right list keeps its old rows while mLeftLastPosition still moves.
                mRightAdapter.setList(mOnLeftItemClickListener.provideRightList(mLeftAdapter, mLeftAdapter.getItem(position), position));
            }
        } else if (mOnRightItemClickListener != null) {
            // The fork types the right list's adapter with the left item type.
            mOnRightItemClickListener.onRightItemClick((SimpleMultableTextAdapter) mRightAdapter,
                    mLeftAdapter.getItem(mLeftLastPosition), mRightAdapter.getItem(position));
        }
    }

    /**
     * The returned list becomes the right adapter's list; a null result gives an empty right list,
     * because getCount treats a null list as zero rows.
     */
    public interface OnLeftItemClickListener<L, R> {
        List<R> provideRightList(SimpleTextAdapter<L> adapter, L item, int position);
    }

    /**
     * Receives the left item chosen by the last left tap or setLeftList, together with the tapped
     * right item.
     */
    public interface OnRightItemClickListener<L, R> {
        void onRightItemClick(SimpleMultableTextAdapter<L> adapter, L left, R right);
    }
}

/*
 * A CheckBox that draws all of its compound drawables at one square size read from the
 * TabRadioButton styleable, and that orders instances by view id. The constructor reads the size
 * and up to four side drawables from the XML attributes. It then routes them through the
 * overridden setCompoundDrawablesWithIntrinsicBounds, which sizes each non-null drawable to
 * mDrawableSize by mDrawableSize before it calls setCompoundDrawables.
 */
package com.baiiu.filter.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.Log;
import android.widget.CheckBox;

import com.baiiu.filter.R;

public class CustomCheckBox extends CheckBox implements Comparable<CustomCheckBox> {

   /**
    * Edge length in pixels for every compound drawable; it stays 0 when drawablesize is absent
    * from the XML, which gives the drawables zero-sized bounds.
    */
   private int mDrawableSize;
   public CustomCheckBox(Context context) {
      this(context, null, android.R.attr.checkboxStyle);
   }

   // The platform check-box style gives the box its check mark, as a CheckBox of its own would.
   public CustomCheckBox(Context context, AttributeSet attrs) {
      this(context, attrs, android.R.attr.checkboxStyle);
   }
   public CustomCheckBox(Context context, AttributeSet attrs, int defStyleAttr) {
      super(context, attrs, defStyleAttr);
      TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.TabRadioButton);

      int count = ta.getIndexCount();
      Drawable drawableTop = null, drawableBottom = null, drawableLeft = null, drawableRight = null;
      // The loop visits only the attributes set in the XML, so any side left unset stays null; the
      // size is applied after the loop, so attribute order does not matter.
      for (int i = 0; i < count; i++) {
         int index = ta.getIndex(i);

         if (index == R.styleable.TabRadioButton_drawablesize) {
            // This branch runs only when the attribute is present, so the fallback of 50 does not
            // cover a missing attribute; that case leaves the field at 0.
            mDrawableSize = ta.getDimensionPixelSize(R.styleable.TabRadioButton_drawablesize,50);
            Log.i("MyRadioButton","mDrawableSize:"+mDrawableSize);
         } else if (index == R.styleable.TabRadioButton_drawableTop) {
            drawableTop = ta.getDrawable(index);
         } else if (index == R.styleable.TabRadioButton_drawableBottom) {
            drawableBottom = ta.getDrawable(index);
         } else if (index == R.styleable.TabRadioButton_drawableRight) {
            drawableRight = ta.getDrawable(index);
         } else if (index == R.styleable.TabRadioButton_drawableLeft) {
            drawableLeft = ta.getDrawable(index);
         }
      }

      // The TypedArray goes back to the pool here, after the last read and before the drawables
      // are applied.
      ta.recycle();

      setCompoundDrawablesWithIntrinsicBounds(drawableLeft, drawableTop, drawableRight, drawableBottom);
   }

   @Override
   public void setCompoundDrawablesWithIntrinsicBounds(Drawable left, Drawable top, Drawable right, Drawable bottom) {
      if (left != null) {
         left.setBounds(0, 0, mDrawableSize, mDrawableSize);
      }
      if (right != null) {
         right.setBounds(0, 0, mDrawableSize, mDrawableSize);
      }
      if (top != null) {
         top.setBounds(0, 0, mDrawableSize, mDrawableSize);
      }
      if (bottom != null) {
         bottom.setBounds(0, 0, mDrawableSize, mDrawableSize);
      }
      setCompoundDrawables(left, top, right, bottom);
   }

   @Override
   public int compareTo(CustomCheckBox another) {
      // Subtracting ids gives a negative, zero or positive result; for example, ids 5 and 3 give
      // 2, which sorts the box with id 3 first.
      return this.getId() - another.getId();
   }
}

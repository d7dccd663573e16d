// Stand-in for the me.hz.framework library: the radio button of the home screen's tab bar.
package me.hz.framework.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RadioButton;

public class TabRadioButton extends RadioButton {
    public TabRadioButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}

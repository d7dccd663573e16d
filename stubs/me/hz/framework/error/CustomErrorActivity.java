// Stand-in for the me.hz.framework library: the screen shown after a crash.
package me.hz.framework.error;

import android.app.Activity;
import android.os.Bundle;
import android.view.Gravity;
import android.widget.TextView;

public class CustomErrorActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TextView text = new TextView(this);
        text.setGravity(Gravity.CENTER);
        text.setText("抱歉，程序出错了");
        setContentView(text);
    }
}

// Stand-in for the me.hz.framework library: the base of the app's screens, with a title bar, a
// main-looper handler, toasts and a loading dialog.
package me.hz.framework.base;

import android.app.ProgressDialog;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.support.v7.app.AppCompatActivity;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

public class BaseActivity extends AppCompatActivity implements View.OnClickListener, Handler.Callback {
    protected Handler mHandler = new Handler(Looper.getMainLooper(), this);
    private TextView mTitleBar;
    private boolean mShowToolBar = true;
    private ProgressDialog mDialog;

    /** The layout goes below a title bar built here, so it works before or after super.onCreate. */
    @Override
    public void setContentView(int layoutResID) {
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        mTitleBar = new TextView(this);
        mTitleBar.setGravity(Gravity.CENTER);
        mTitleBar.setTextSize(18);
        mTitleBar.setTextColor(Color.BLACK);
        mTitleBar.setBackgroundColor(Color.WHITE);
        mTitleBar.setText(getTitle());
        mTitleBar.setVisibility(mShowToolBar ? View.VISIBLE : View.GONE);
        root.addView(mTitleBar, ViewGroup.LayoutParams.MATCH_PARENT,
                (int) (48 * getResources().getDisplayMetrics().density));
        View content = LayoutInflater.from(this).inflate(layoutResID, root, false);
        root.addView(content, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1));
        super.setContentView(root);
    }

    /** Both setTitle(CharSequence) and setTitle(int) end here. */
    @Override
    protected void onTitleChanged(CharSequence title, int color) {
        super.onTitleChanged(title, color);
        if (mTitleBar != null) {
            mTitleBar.setText(title);
        }
    }

    public void showToolBar(boolean show) {
        mShowToolBar = show;
        if (mTitleBar != null) {
            mTitleBar.setVisibility(show ? View.VISIBLE : View.GONE);
        }
    }

    public void showToast(String msg) {
        Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
    }

    public void showDialog() {
        if (mDialog == null) {
            mDialog = new ProgressDialog(this);
            mDialog.setMessage("加载中...");
            mDialog.setCancelable(false);
        }
        mDialog.show();
    }

    public void dismissDialog() {
        if (mDialog != null && mDialog.isShowing()) {
            mDialog.dismiss();
        }
    }

    @Override
    public boolean handleMessage(Message msg) {
        return false;
    }

    @Override
    public void onClick(View v) {
    }
}

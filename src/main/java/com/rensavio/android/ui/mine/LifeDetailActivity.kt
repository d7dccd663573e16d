/*
 * Shows a detail screen whose title and image resource come from the launching intent's "title"
 * and "data" extras. Its call button places a call through CallUtil to a fixed number.
 */
package com.rensavio.android.ui.mine

import android.os.Bundle
import android.view.View
import android.widget.Button
import android.widget.ImageView

import com.rensavio.android.R
import com.rensavio.android.util.CallUtil

import me.hz.framework.base.BaseActivity

class LifeDetailActivity:BaseActivity(){
    /**
     * Only the call button is registered with this listener, so every click here is a call.
     */
    override fun onClick(view: View) {
        CallUtil.call(this,"13800000000")
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_life)
        setTitle(intent.getStringExtra("title"))
        findViewById<ImageView>(R.id.img).setImageResource(intent.getIntExtra("data",0))
        findViewById<Button>(R.id.call).setOnClickListener(this)
    }
}

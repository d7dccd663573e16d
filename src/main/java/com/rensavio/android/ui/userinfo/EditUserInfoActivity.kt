/*
 * Builds a profile screen: it inflates the layout, sets the title, calls getUserInfo, and routes
 * clicks from six row layouts and the confirm button to this activity's onClick.
 */
package com.rensavio.android.ui.userinfo

import android.os.Bundle
import android.os.Message
import android.view.View

import com.rensavio.android.R

import me.hz.framework.base.BaseActivity

class EditUserInfoActivity : BaseActivity() {


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_user_info)
        title = "个人资料"
        getUserInfo()

        // Passing this works because setOnClickListener requires a View.OnClickListener, so
        // BaseActivity must provide that interface and every registered view ends up in onClick.
        findViewById<View>(R.id.user_icon_layout).setOnClickListener(this)
        findViewById<View>(R.id.user_name_layout).setOnClickListener(this)
        findViewById<View>(R.id.stu_name_layout).setOnClickListener(this)
        findViewById<View>(R.id.tel_layout).setOnClickListener(this)
        findViewById<View>(R.id.school_name_layout).setOnClickListener(this)
        findViewById<View>(R.id.grade_name_layout).setOnClickListener(this)
        findViewById<View>(R.id.confirm).setOnClickListener(this)

    }

    override fun onClick(v: View) {
    }


    /**
     * Returns false for every message it receives.
     */
    override fun handleMessage(msg: Message): Boolean {
        return false
    }

    private fun getUserInfo() {
    }

    private fun submit() {
    }

    private fun initView() {}

    private fun uploadHeadImg() {
    }
}

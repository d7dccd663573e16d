/*
 * Acts as a settings hub. Each row click either opens another screen (verification, feedback,
 * about, change password), hands a fixed number to CallUtil, or, for logout, asks for confirmation
 * in a modal dialog. Confirming the logout passes null as the login user, blanks five stored
 * preference keys, returns RESULT_OK to the caller, and finishes the screen. Cancelling only
 * closes the dialog.
 */
package com.rensavio.android.ui.userinfo

import android.app.Activity
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.os.Message
import android.view.View

import com.afollestad.materialdialogs.DialogAction
import com.afollestad.materialdialogs.GravityEnum
import com.afollestad.materialdialogs.MaterialDialog
import com.vondear.rxtools.RxSPTool
import com.rensavio.android.R
import com.rensavio.android.common.GlobalVariable
import com.rensavio.android.ui.auth.ChangePasswordActivity
import com.rensavio.android.util.CallUtil

import me.hz.framework.base.BaseActivity

class SettingActivity : BaseActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_setting)
        title = "设置"

        // All six views share this activity as their listener, and onClick tells them apart by id.
        findViewById<View>(R.id.user_verify_layout).setOnClickListener(this)
        findViewById<View>(R.id.feedback_layout).setOnClickListener(this)
        findViewById<View>(R.id.contact_us_layout).setOnClickListener(this)
        findViewById<View>(R.id.about_us_layout).setOnClickListener(this)
        findViewById<View>(R.id.logout).setOnClickListener(this)
        findViewById<View>(R.id.change_pass_layout).setOnClickListener(this)

    }

    override fun onClick(v: View) {

        // An id with no branch falls through the when and does nothing.
        when (v.id) {

            R.id.user_verify_layout

            -> {
                startActivity(Intent(this, VerifyActivity::class.java))
            }
            R.id.feedback_layout

            -> {
                startActivity(Intent(this, FeedbackActivity::class.java))
            }
            R.id.contact_us_layout

            -> {
                CallUtil.call(this, "4000000000")
            }
            R.id.about_us_layout

            -> {
                startActivity(Intent(this, AboutUsActivity::class.java))
            }
            // With cancelable(false), back presses and outside touches do not close the dialog, so
            // it ends only through its buttons. onAny fires for every button, but only the
            // positive and negative actions are handled, and no neutral text is set.
            R.id.logout

            ->//登出
                MaterialDialog.Builder(this)
                        .title("提示")
                        .titleColor(Color.parseColor("#000000"))
                        .content("是否退出当前账户？")
                        .contentColor(Color.parseColor("#000000"))
                        .positiveText("确定")
                        .titleGravity(GravityEnum.CENTER)
                        .buttonsGravity(GravityEnum.START)
                        .negativeText("取消").cancelable(false)
                        .onAny { materialDialog, dialogAction ->
                            if (dialogAction == DialogAction.POSITIVE) {
                                // The session is cleared before the result is set, so the caller
                                // sees RESULT_OK only after logout state has been written.
                                GlobalVariable.setLoginUser(this@SettingActivity, null)
                                // Each key is overwritten with an empty string rather than
                                // removed, so later reads find a value instead of a missing key.
                                RxSPTool.putString(applicationContext, "token", "")
                                RxSPTool.putString(applicationContext, "tel", "")
                                RxSPTool.putString(applicationContext, "code", "")
                                RxSPTool.putString(applicationContext, "account", "")
                                RxSPTool.putString(applicationContext, "password", "")
                                // The launching activity can detect logout through
                                // onActivityResult only if it started this screen for a result.
                                setResult(Activity.RESULT_OK)
                                finish()
                                materialDialog.dismiss()
                            } else if (dialogAction == DialogAction.NEGATIVE) {
                                // Cancelling leaves all stored state unchanged.
                                materialDialog.dismiss()
                            }
                        }
                        .show()
            R.id.change_pass_layout -> startActivity(Intent(this, ChangePasswordActivity::class.java))

        }

    }


    override fun handleMessage(msg: Message): Boolean {
        return false
    }
}

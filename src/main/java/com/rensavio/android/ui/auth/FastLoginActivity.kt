/*
 * Runs a phone-number login screen that uses SMS verification. Tapping the get-code button checks
 * the mobile field and requests a code; on a non-empty reply, `code` keeps the reply's data and a
 * per-second countdown on that button begins. Tapping confirm calls `login()`, which needs both
 * `code` and the typed code before posting the fast-login request. On success the returned user,
 * `code` and the typed values are stored, and the screen finishes with RESULT_OK.
 */
package com.rensavio.android.ui.auth

import android.app.Activity
import android.os.Bundle
import android.os.Message
import android.text.TextUtils
import android.view.View
import android.widget.Button
import android.widget.EditText
import android.widget.Toast

import com.vondear.rxtools.RxSPTool
import com.rensavio.android.R
import com.rensavio.android.api.ApiProvider
import com.rensavio.android.api.response.FastLoginResponse
import com.rensavio.android.api.response.GetSmsCodeResponse
import com.rensavio.android.common.GlobalVariable

import me.hz.framework.base.BaseActivity
import me.hz.framework.http.BaseSubscriber

import rx.android.schedulers.AndroidSchedulers
import rx.schedulers.Schedulers

/**
 * 手机短信登录页
 */
class FastLoginActivity : BaseActivity() {
    /**
     * Holds the data from the last non-empty SMS-code reply; `login()` refuses to run while it is
     * null or empty and sends it as "token".
     */
    internal var code: String? = null
    /**
     * Seconds still to show on the countdown; `handleMessage` lowers it by one on each tick.
     */
    private var timeRemained = 90


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_fast_login)
        title = "手机号登录"

        // Both buttons route to this activity's `onClick`, which dispatches on the view id.
        findViewById<Button>(R.id.btn_confirm).setOnClickListener ( this )
        findViewById<Button>(R.id.get_validate_code_btn).setOnClickListener ( this )
    }

    /**
     * One countdown tick per message 101: with 3 left, the button shows "3s", the counter drops to
     * 2, and the next tick is posted 1000 ms later; at 0 the label is restored and no further tick
     * is posted.
     */
    override fun handleMessage(msg: Message): Boolean {
        if (msg.what == 101) {
            if (timeRemained > 0) {
                findViewById<Button>(R.id.get_validate_code_btn).text = timeRemained.toString() + "s"
                timeRemained--
                mHandler!!.sendEmptyMessageDelayed(101, 1000)
            } else {
                findViewById<Button>(R.id.get_validate_code_btn).text = "获取验证码"
                // The counter is reset here so the next countdown starts from this value.
                timeRemained = 60
            }
        }
        // Returning true marks every message as handled, including ids other than 101.
        return true
    }

    override fun onClick(v: View) {
        when (v.id) {
            R.id.get_validate_code_btn -> {
                // 倒计时中（按钮文字带 "s"）不再重复发送
                if (findViewById<Button>(R.id.get_validate_code_btn).text.toString().contains("s")) {
                    return
                }
                // Only an exactly empty field is rejected; text made of spaces still passes.
                if (findViewById<EditText>(R.id.et_mobile).text.toString() == "") {
                    Toast.makeText(this, "请输入手机号", Toast.LENGTH_SHORT).show()
                    return
                }

                val params = HashMap<String, String>()
                params?.put("mobile", findViewById<EditText>(R.id.et_mobile).text.toString())
                params?.put("type", "0")
                // The request runs on an IO thread, and the reply is handled on the main thread
                // because the callback touches views.
                ApiProvider.getInstance().xiaoMeiService.getSmsCode(params)
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(object : BaseSubscriber<GetSmsCodeResponse>(applicationContext) {
                            override fun onNext(response: GetSmsCodeResponse) {
                                super.onNext(response)
                                // An empty reply changes nothing: `code` keeps its old value and
                                // no countdown starts.
                                if (!TextUtils.isEmpty(response.data)) {
                                    code = response.data
                                    // The countdown shows at once, so the button refuses a second tap, and a
                                    // second reply does not start a second countdown.
                                    if (!mHandler!!.hasMessages(101)) mHandler!!.sendEmptyMessage(101)
                                    Toast.makeText(this@FastLoginActivity, "验证码已发送", Toast.LENGTH_SHORT).show()
                                    findViewById<EditText>(R.id.et_code).requestFocus()
                                }
                            }
                        })
            }
            R.id.btn_confirm -> login()
        }
    }

    /**
     * The checks run in order: mobile, then a prior code reply, then the typed code; each failure
     * shows one toast and returns before any request.
     */
    fun login() {
        if (findViewById<EditText>(R.id.et_mobile).text.toString() == "") {
            Toast.makeText(this, "请输入手机号", Toast.LENGTH_SHORT).show()
            return
        }

        if (TextUtils.isEmpty(code)) {
            Toast.makeText(this, "请获取验证码", Toast.LENGTH_SHORT).show()
            return
        }
        if (TextUtils.isEmpty(findViewById<EditText>(R.id.et_code).text)) {
            Toast.makeText(this, "请输入验证码", Toast.LENGTH_SHORT).show()
            return
        }

        val params = HashMap<String, String>()
        params.put("login_type", "phone_code")
        params.put("account", findViewById<EditText>(R.id.et_mobile).text.toString())
        params.put("code", findViewById<EditText>(R.id.et_code).text.toString())
        // `code` cannot be empty here, because the check above returns first.
        params.put("token", code!!)

        // The dialog shown here is dismissed in both `onCompleted` and `onError`, so it closes
        // whether the request ends normally or fails.
        showDialog()
        ApiProvider.getInstance().xiaoMeiService.fastLogin(params)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : BaseSubscriber<FastLoginResponse>(applicationContext) {
                    override fun onCompleted() {
                        super.onCompleted()
                        dismissDialog()
                    }

                    override fun onError(e: Throwable) {
                        super.onError(e)
                        dismissDialog()
                    }

                    override fun onNext(response: FastLoginResponse) {
                        super.onNext(response)
                        GlobalVariable.setLoginUser(this@FastLoginActivity, response.data)
                        //记录下 令牌, 手机号，验证码
                        RxSPTool.putString(applicationContext, "token", code)
                        RxSPTool.putString(applicationContext, "tel", findViewById<EditText>(R.id.et_mobile).text.toString())
                        RxSPTool.putString(applicationContext, "code", findViewById<EditText>(R.id.et_code).text.toString())

                        // The caller receives RESULT_OK only on this path; on an error the screen
                        // stays open.
                        setResult(Activity.RESULT_OK)
                        finish()
                    }
                })
    }
}

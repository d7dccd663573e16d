/*
 * Registers a new account by phone number: one tap asks the server for an SMS code and starts a
 * 60-second countdown on the same button, and a second tap on the confirm button checks the form
 * and submits the registration. The countdown runs through handleMessage, which re-posts message
 * 101 to itself once a second until timeRemained reaches zero. The SMS reply's data is kept in
 * code and sent back as "token" when registering. On success the activity stores the returned user
 * and the phone number, then finishes with RESULT_OK.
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
import com.rensavio.android.api.response.GetSmsCodeResponse
import com.rensavio.android.api.response.RegistResponse
import com.rensavio.android.common.GlobalVariable

import me.hz.framework.base.BaseActivity
import me.hz.framework.http.BaseSubscriber

import rx.android.schedulers.AndroidSchedulers
import rx.schedulers.Schedulers

class RegistActivity : BaseActivity() {
    /**
     * Seconds left on the SMS countdown; it is put back to 60 once the countdown ends, so a later
     * request counts down again from 60.
     */
    private var timeRemained = 60

    /**
     * Token from the SMS-code reply; it stays null until a reply carries non-empty data, and
     * login() refuses to submit while it is empty.
     */
    internal var code: String? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_regist)
        setTitle("注册")
        findViewById<Button>(R.id.btn_confirm).setOnClickListener(this)
        findViewById<Button>(R.id.get_validate_code_btn).setOnClickListener(this)

    }

    /**
     * Each message 101 shows the current value and then decrements it: 60 shows "60s" and becomes
     * 59, through 1 showing "1s" and becoming 0. The tick after that restores the button label
     * instead of re-posting, so the label changes 60 times before it is restored.
     */
    override fun handleMessage(msg: Message): Boolean {
        if (msg.what == 101) {
            if (timeRemained > 0) {
                val bt = findViewById<Button>(R.id.get_validate_code_btn)
                bt.text = timeRemained.toString() + "s"
                timeRemained--
                mHandler!!.sendEmptyMessageDelayed(101, 1000)
            } else {
                val bt = findViewById<Button>(R.id.get_validate_code_btn)
                bt.text = "获取验证码"
                timeRemained = 60
            }
        }
        return true
    }

    override fun onClick(v: View) {
        when (v.id) {
            R.id.get_validate_code_btn -> {

                val btnGet = findViewById<Button>(R.id.get_validate_code_btn)
                // While a countdown label such as "42s" is shown, taps are ignored; the restored
                // label contains no "s", so tapping works again once the countdown ends.
                if (btnGet.text.toString().contains("s")) return
                val etPhone = findViewById<EditText>(R.id.et_mobile)
                if (etPhone.text.toString() == "") {
                    Toast.makeText(this, "请输入手机号",Toast.LENGTH_SHORT).show()
                    return
                }

                showDialog()

                val params = HashMap<String, String>()
                params["mobile"] = etPhone.text.toString()
                // Requests the code for this mobile number with type "1"; the loading dialog is
                // closed on both completion and error.
                params["type"] = "1"

                ApiProvider.getInstance().xiaoMeiService.getSmsCode(params).subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(object : BaseSubscriber<GetSmsCodeResponse>(applicationContext) {
                            override fun onCompleted() {
                                super.onCompleted()
                                dismissDialog()
                            }

                            override fun onError(e: Throwable) {
                                super.onError(e)
                                dismissDialog()
                            }

                            override fun onNext(response: GetSmsCodeResponse) {
                                super.onNext(response)
                                // An empty data field leaves code unset and starts no countdown,
                                // so the user can tap to request again.
                                if (!TextUtils.isEmpty(response.data)) {
                                    this@RegistActivity.code = response.data
                                    // The countdown shows at once, so the button refuses a second tap, and a
                                    // second reply does not start a second countdown.
                                    if (!mHandler!!.hasMessages(101)) mHandler!!.sendEmptyMessage(101)
                                    Toast.makeText(this@RegistActivity,"验证码已发送",Toast.LENGTH_SHORT).show()
                                    val et = findViewById<EditText>(R.id.et_code)
                                    et.requestFocus()
                                }
                            }
                        })
            }
            R.id.btn_confirm -> login()
        }
    }



    /**
     * Accepts 6 to 12 ASCII letters and digits, but not all digits and not all letters: "abc123"
     * passes, while "123456", "abcdef" and "ab12" fail.
     */
    fun rexCheckPassword(input:String):Boolean {

        return "^(?![0-9]+$)(?![a-zA-Z]+$)[0-9A-Za-z]{6,12}$".toRegex().matches(input)
    }
    /**
     * Checks the phone, the stored token, the entered code, both password fields, that they match
     * and the password rule, in that order; the first failure shows a toast and returns without
     * sending anything.
     */
    fun login() {
        val etPhone = findViewById<EditText>(R.id.et_mobile)
        val phone = etPhone.text.toString()
        if (phone == "") {
            Toast.makeText(this, "请输入手机号",Toast.LENGTH_SHORT).show()
            return
        }

        if (TextUtils.isEmpty(code)) {
            Toast.makeText(this, "请获取验证码",Toast.LENGTH_SHORT).show()
            return
        }

        val et_code = findViewById<EditText>(R.id.et_code)
        if (TextUtils.isEmpty(et_code.text)) {
            Toast.makeText(this, "请输入验证码",Toast.LENGTH_SHORT).show()
            return
        }

        val et_password = findViewById<EditText>(R.id.et_password)
        if (TextUtils.isEmpty(et_password.text)) {
            Toast.makeText(this, "请输入密码",Toast.LENGTH_SHORT).show()
            return
        }

        val et_confirm_password = findViewById<EditText>(R.id.et_confirm_password)
        if (TextUtils.isEmpty(et_confirm_password.text)) {
            Toast.makeText(this, "请输入确认密码",Toast.LENGTH_SHORT).show()
            return
        }

        if (et_confirm_password.text.toString() != et_password.text.toString()) {
            Toast.makeText(this, "两次输入的密码不一致",Toast.LENGTH_SHORT).show()
            return
        }

       val valid = rexCheckPassword(et_password.text.toString())

        if (valid==false) {
            Toast.makeText(this, "密码为6~12位字母和数字",Toast.LENGTH_SHORT).show()
            return
        }

        val params = HashMap<String, String>()

        params["password"] = et_password.text.toString()


        params["mobile"] =etPhone.text.toString()

        params["code"] = et_code.text.toString()

        // code is non-empty here, since the earlier TextUtils.isEmpty check returns otherwise.
        params["token"] = code!!
        ApiProvider.getInstance().xiaoMeiService.regist(params).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(object : BaseSubscriber<RegistResponse>(applicationContext) {
            override fun onNext(response: RegistResponse) {
                super.onNext(response)
                // Only onNext is overridden, so on success the returned user is stored, the phone
                // number is saved under "account", and the caller receives RESULT_OK.
                GlobalVariable.setLoginUser(this@RegistActivity,response.data)
                RxSPTool.putString(applicationContext,"account",findViewById<EditText>(R.id.et_mobile).text.toString())
                showToast("注册成功")
                this@RegistActivity.setResult(Activity.RESULT_OK)
                this@RegistActivity.finish()
            }
        })

    }


}

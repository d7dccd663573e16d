/*
 * Signs a user in with mobile number and password. onCreate routes the confirm button and the two
 * links to onClick, which either calls login or starts the SMS-login or registration screen for
 * result. login checks both fields, sends them on an IO thread and handles the reply on the main
 * thread, with a loading dialog up meanwhile. A reply stores the user and closes the screen with
 * RESULT_OK, and onActivityResult closes it the same way when a child screen reports success.
 */
package com.rensavio.android.ui.auth

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.widget.Button
import android.widget.EditText
import android.widget.Toast

import com.rensavio.android.R
import com.rensavio.android.api.ApiProvider
import com.rensavio.android.api.response.LoginResponse
import com.rensavio.android.common.GlobalVariable

import me.hz.framework.base.BaseActivity
import me.hz.framework.http.BaseSubscriber

import rx.android.schedulers.AndroidSchedulers
import rx.schedulers.Schedulers

/**
 * 账号密码登录页, opened for result by the login gates. It also leads to the SMS login and to
 * registration, and passes their RESULT_OK on.
 */
class LoginActivity : BaseActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_login)
        title = "登录"

        findViewById<Button>(R.id.btn_confirm).setOnClickListener(this)
        findViewById<View>(R.id.tv_fast_login).setOnClickListener(this)
        findViewById<View>(R.id.tv_regist).setOnClickListener(this)
    }

    override fun onClick(v: View) {
        when (v.id) {
            R.id.btn_confirm -> login()
            R.id.tv_fast_login -> startActivityForResult(Intent(this, FastLoginActivity::class.java), 1001)
            R.id.tv_regist -> startActivityForResult(Intent(this, RegistActivity::class.java), 1002)
        }
    }

    /**
     * The request code is not consulted, so a RESULT_OK from either child closes this screen;
     * RESULT_CANCELED or any other code leaves it open for another try.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (resultCode == Activity.RESULT_OK) {
            setResult(Activity.RESULT_OK)
            finish()
        }
    }

    fun login() {
        val account = findViewById<EditText>(R.id.et_mobile).text.toString()
        // Only the exact empty string is refused here, as TextUtils.isEmpty does for the password
        // below, so input made of spaces is passed on to the server.
        if (account == "") {
            Toast.makeText(this, "请输入手机号", Toast.LENGTH_SHORT).show()
            return
        }
        val password = findViewById<EditText>(R.id.et_password).text.toString()
        if (TextUtils.isEmpty(password)) {
            Toast.makeText(this, "请输入密码", Toast.LENGTH_SHORT).show()
            return
        }

        val params = HashMap<String, String>()
        params["account"] = account
        params["password"] = password

        // The dialog shown here is closed by onCompleted or onError, whichever ends the request.
        showDialog()
        ApiProvider.getInstance().xiaoMeiService.login(params)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : BaseSubscriber<LoginResponse>(applicationContext) {
                    override fun onCompleted() {
                        super.onCompleted()
                        dismissDialog()
                    }

                    override fun onError(e: Throwable) {
                        super.onError(e)
                        dismissDialog()
                    }

                    override fun onNext(response: LoginResponse) {
                        super.onNext(response)
                        GlobalVariable.setLoginUser(this@LoginActivity, response.data)
                        setResult(Activity.RESULT_OK)
                        finish()
                    }
                })
    }
}

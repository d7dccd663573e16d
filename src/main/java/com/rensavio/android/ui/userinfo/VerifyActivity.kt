/*
 * Submits identity verification. A name and a card number are both required, and they are posted
 * with the stored access token and a fixed card_type_id to the authentication endpoint. onClick
 * forwards only the submit button. submitMessage validates the fields in order, shows the progress
 * dialog, and subscribes to the request on the IO scheduler, with callbacks on the main thread.
 * Both terminal callbacks close the dialog, and a delivered response shows a toast and finishes
 * the screen.
 */
package com.rensavio.android.ui.userinfo

import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.view.Window
import android.widget.EditText

import com.rensavio.android.R
import com.rensavio.android.api.ApiProvider
import com.rensavio.android.api.response.AppointmentHouseResponse
import com.rensavio.android.common.GlobalVariable

import me.hz.framework.base.BaseActivity
import me.hz.framework.http.BaseSubscriber

import rx.android.schedulers.AndroidSchedulers
import rx.schedulers.Schedulers

class VerifyActivity : BaseActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        // Window features must be requested before setContentView adds content.
        this.requestWindowFeature(Window.FEATURE_NO_TITLE)
        setContentView(R.layout.activity_verify)
        super.onCreate(savedInstanceState)
        title = "身份验证"

        findViewById<View>(R.id.submit).setOnClickListener(this)
    }

    override fun onClick(v: View) {
        if (v.id == R.id.submit) {
            submitMessage()
        }
    }

    private fun submitMessage() {
        val name = findViewById<EditText>(R.id.name)
        // The name is checked first, so if both fields are empty, only the name prompt appears.
        // Whitespace-only input passes both checks.
        if (TextUtils.isEmpty(name.text)) {
            showToast("请输入您的姓名")
            return
        }
        val code = findViewById<EditText>(R.id.code)
        if (TextUtils.isEmpty(code.text)) {
            showToast("请输入您的身份证号")
            return
        }

        showDialog()
        val parms = HashMap<String, String>()
        // With no stored token, no request is sent and the dialog closes again.
        if (GlobalVariable.getToken(this) == null) {
            dismissDialog()
            return
        }
        parms.put("access_token", GlobalVariable.getToken(this))
        parms.put("user_name", name.text.toString())

        // card_type_id is always sent as "1", whatever was typed into the form.
        parms.put("card_type_id", "1")
        parms.put("card_no", code.text.toString())
        // subscribeOn keeps the network call off the UI thread, and observeOn delivers results
        // where views can be changed.
        ApiProvider.getInstance()
                .xiaoMeiService
                .authentication(parms)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : BaseSubscriber<AppointmentHouseResponse>(this) {
                    // After a successful onNext, RxJava calls this, so the dialog also closes
                    // after a success.
                    override fun onCompleted() {
                        super.onCompleted()
                        dismissDialog()
                    }

                    override fun onError(e: Throwable?) {
                        super.onError(e)
                        dismissDialog()
                    }

                    // finish runs before onCompleted, so dismissDialog is then called while the
                    // activity is finishing.
                    override fun onNext(response: AppointmentHouseResponse) {
                        super.onNext(response)
                        showToast("提交成功")
                        finish()
                    }
                })
    }
}

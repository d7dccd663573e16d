/*
 * Sends complaint text to the feedback endpoint, or hands a fixed number to CallUtil from the
 * contact button. onClick dispatches on the view id. submitMessage checks the input, shows the
 * progress dialog, builds a parameter map with the stored access token, and subscribes to the
 * request. The request runs on the IO scheduler, and its callbacks arrive on the main thread. Both
 * terminal callbacks close the dialog, and a delivered response also shows a toast and finishes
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
import com.rensavio.android.util.CallUtil

import me.hz.framework.base.BaseActivity
import me.hz.framework.http.BaseSubscriber

import rx.android.schedulers.AndroidSchedulers
import rx.schedulers.Schedulers

class FeedbackActivity : BaseActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        this.requestWindowFeature(Window.FEATURE_NO_TITLE)
        setContentView(R.layout.activity_feedback)
        super.onCreate(savedInstanceState)
        title = "投诉与反馈"

        findViewById<View>(R.id.submit).setOnClickListener(this)
        findViewById<View>(R.id.contact).setOnClickListener(this)
    }

    override fun onClick(v: View) {
        val id = v.id
        // Click ids other than contact and submit are ignored.
        if (id == R.id.contact) {//联系我们
            CallUtil.call(this, "13800001234")
        } else if (id == R.id.submit) {
            submitMessage()
        }
    }

    private fun submitMessage() {
        val content = findViewById<EditText>(R.id.content)
        // TextUtils.isEmpty only rejects null or zero-length text, so content made only of spaces
        // is still submitted.
        if (TextUtils.isEmpty(content.text)) {
            showToast("请输入投诉内容")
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
        parms.put("content", content.text.toString())
        // subscribeOn moves the network call off the UI thread, and observeOn brings the callbacks
        // back to it so the dialog, the toast and finish can touch views.
        ApiProvider.getInstance()
                .xiaoMeiService
                .feedback(parms)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : BaseSubscriber<AppointmentHouseResponse>(this) {
                    // In RxJava a normal run ends here after onNext, so the dialog is closed after
                    // a success as well.
                    override fun onCompleted() {
                        super.onCompleted()
                        dismissDialog()
                    }

                    override fun onError(e: Throwable?) {
                        super.onError(e)
                        dismissDialog()
                    }

                    // finish runs before onCompleted, so dismissDialog is called on a finishing
                    // activity.
                    override fun onNext(response: AppointmentHouseResponse) {
                        super.onNext(response)
                        showToast("提交成功")
                        finish()
                    }
                })
    }
}

/*
 * Collects an estate name, phone number, person's name and optional remark, checks them, and posts
 * them to a deposit submission endpoint. Clicks go through onClick, where one view places a call
 * and the other runs submitMessage. A progress dialog is shown before the request is built and
 * dismissed when the request ends or is abandoned. A successful response shows a confirmation
 * toast and closes the screen.
 */
package com.rensavio.android.ui.house

import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.view.Window

import com.vondear.rxtools.RxRegTool
import com.rensavio.android.R
import com.rensavio.android.api.ApiProvider
import com.rensavio.android.api.response.SubmitDepositResponse
import com.rensavio.android.common.GlobalVariable
import com.rensavio.android.util.CallUtil

import java.util.HashMap

import kotlinx.android.synthetic.main.activity_deposit.*

import me.hz.framework.base.BaseActivity
import me.hz.framework.http.BaseSubscriber

import rx.android.schedulers.AndroidSchedulers
import rx.schedulers.Schedulers

class DepositActivity : BaseActivity(), View.OnClickListener {

    override fun onClick(view: View) {
        when (view.id) {
            R.id.contact -> CallUtil.call(this, "13000000000")
            R.id.submit -> submitMessage()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // requestWindowFeature has to run before setContentView, or Android throws an
        // AndroidRuntimeException.
        requestWindowFeature(Window.FEATURE_NO_TITLE)
        setContentView(R.layout.activity_deposit)
        super.onCreate(savedInstanceState)
        setTitle("我要托管")
        initView()
    }

    private fun initView() {
        contact.setOnClickListener(this)
        submit.setOnClickListener(this)
    }

    private fun submitMessage() {
        if (TextUtils.isEmpty(name.text)) {
            showToast("请输入您的小区")
            return
        }

        if (TextUtils.isEmpty(tel.text)) {
            showToast("请输入您的联系方式")
            return
        }
        // The exact-format check runs only after the empty check, so blank input gets its own
        // message.
        if (!RxRegTool.isMobileExact(tel.text.toString())) {
            showToast("请输入正确的手机号")
            return
        }

        if (TextUtils.isEmpty(user_name.text)) {
            showToast("请输入您的姓名")
            return
        }

        showDialog()
        val params = HashMap<String, String>()
        // With no token, the dialog is dismissed and nothing is sent, with no message to the user.
        params["access_token"] = GlobalVariable.getToken(this) ?: run {
            dismissDialog()
            return
        }
        params["mobile"] = tel.text.toString()
        params["real_name"] = user_name.text.toString()
        params["estate_name"] = name.text.toString()
        // An empty remark leaves the key out rather than sending a blank value.
        if (!TextUtils.isEmpty(remark.text.toString())) {
            params["hourse_introduce"] = remark.text.toString()
        }
        ApiProvider.getInstance().xiaoMeiService.submitDeposit(params)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : BaseSubscriber<SubmitDepositResponse>(this) {
                    override fun onCompleted() {
                        super.onCompleted()
                        dismissDialog()
                    }

                    // On failure, the dialog goes away but the screen stays open with its input
                    // kept.
                    override fun onError(e: Throwable?) {
                        super.onError(e)
                        dismissDialog()
                    }

                    override fun onNext(response: SubmitDepositResponse) {
                        super.onNext(response)
                        showToast("提交成功,请保持通讯畅通")
                        // The screen closes only after a response has arrived.
                        finish()
                    }
                })
    }
}

/*
 * Collects a name, a phone number, an optional occupant count and a viewing time slot, then sends
 * a checkout request for the contract passed in the intent. onCreate reads the contract detail
 * from the data extra and wires the two buttons to onClick. The time popup stores the chosen day
 * and period in whichDay and whichPeriod and writes a readable label into time. submitMessage
 * checks the inputs and sends both indices with the form. On success it sets RESULT_OK and closes
 * the screen.
 */
package com.rensavio.android.ui.contract

import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.view.Window
import android.widget.TextView

import com.vondear.rxtools.RxRegTool
import com.rensavio.android.R
import com.rensavio.android.api.ApiProvider
import com.rensavio.android.api.response.CheckoutResponse
import com.rensavio.android.api.response.GetContractDetailResponse
import com.rensavio.android.common.GlobalVariable
import com.rensavio.android.view.SelectAppointmentTimePopupwindow

import kotlinx.android.synthetic.main.activity_checkout.*

import me.hz.framework.base.BaseActivity
import me.hz.framework.http.BaseSubscriber

import rx.android.schedulers.AndroidSchedulers
import rx.schedulers.Schedulers

class RequestCheckoutActivity : BaseActivity() {
    /**
     * Callers must put a GetContractDetailResponse under the data extra, because the non-null cast
     * in onCreate throws otherwise.
     */
    var data: GetContractDetailResponse?=null
    /**
     * The day and period indices picked in the popup. Both start at 0 and are sent as
     * subscribe_date and subscribe_day.
     */
    private var whichDay = 0
    private var whichPeriod = 0
    override fun onCreate(savedInstanceState: Bundle?) {
        // requestWindowFeature must run before content is set, so it comes ahead of
        // setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE)
        setContentView(R.layout.activity_checkout)
        super.onCreate(savedInstanceState)
        setTitle("申请退房")
        data= intent.getSerializableExtra("data") as GetContractDetailResponse
        initView()
    }

    override fun onClick(view: View) {
        when (view.id) {
            R.id.submit -> {
                submitMessage()
            }

            R.id.look_time -> {
                // The popup opens on the current indices, so reopening it shows the last choice.
                SelectAppointmentTimePopupwindow(this@RequestCheckoutActivity, whichDay, whichPeriod, object : SelectAppointmentTimePopupwindow.OnGradeChoosedListener {
                    override fun onChoose(week: Int, period: Int) {
                        whichDay = week
                        whichPeriod = period
                        val stringBuffer = StringBuffer()
                        // Day 0 means all days and 1 to 7 map Monday to Sunday. Period 0 means
                        // all, then 1 morning, 2 afternoon and 3 evening. For example, week 3 and
                        // period 2 produce the Wednesday-afternoon label.
                        when (week) {
                            0 -> stringBuffer.append("全部")
                            1 -> stringBuffer.append("周一")
                            2 -> stringBuffer.append("周二")
                            3 -> stringBuffer.append("周三")
                            4 -> stringBuffer.append("周四")
                            5 -> stringBuffer.append("周五")
                            6 -> stringBuffer.append("周六")
                            7 -> stringBuffer.append("周日")
                        }
                        when (period) {
                            0 -> stringBuffer.append("-全部")
                            1 -> stringBuffer.append("-上午")
                            2 -> stringBuffer.append("-下午")
                            3 -> stringBuffer.append("-晚上")
                        }
                        // When both indices are 0, the label reads as any time instead of the
                        // combined all-all text.
                        if (week == 0 && period == 0) {
                            time.text = "随时可看"
                        } else {
                            time.text = stringBuffer.toString()
                        }
                    }
                }).createPopup().setDimView(activity_main).setDimColor(0x66666666).showAtAnchorView(activity_main, 4, 0)
            }
        }
    }

    private fun submitMessage() {
        if (TextUtils.isEmpty(name.text)) {
            showToast("请输入您的姓名")
            return
        }
        if (TextUtils.isEmpty(tel.text)) {
            showToast("请输入您的手机号")
            return
        }
        if (!RxRegTool.isMobileExact(tel.text.toString())) {
            showToast("请输入正确的手机号")
            return
        }
        // An unchosen slot is detected by comparing time with this prompt text, so changing the
        // prompt wording needs a matching change here.
        if (time.getText().equals("请选择您方便的看房时间")) {
            showToast("请选择您方便的看房时间")
            return
        }
        showDialog()
        val params = HashMap<String, String>()
        // The dialog is already showing at this point, so it has to be dismissed before returning
        // when no token exists.
        GlobalVariable.getToken(this@RequestCheckoutActivity) ?: run {
            dismissDialog()
            return
        }
        params["access_token"] = GlobalVariable.getToken(this@RequestCheckoutActivity)
        // If any link in this safe-call chain is null, the sent value is the string "null".
        params["contract_id"] = data?.data?.contract_info?.id.toString()
        params["mobile"] = tel.text.toString()
        params["real_name"] = name.text.toString()
        params["subscribe_date"] = whichDay.toString()
        params["subscribe_day"] = whichPeriod.toString()
        // checkin_count is optional and is sent only when count is not empty.
        if (!TextUtils.isEmpty(count.text.toString())) {
            params["checkin_count"] = count.text.toString()
        }
        ApiProvider.getInstance().xiaoMeiService.checkout(params)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : BaseSubscriber<CheckoutResponse>(this@RequestCheckoutActivity) {
                    override fun onCompleted() {
                        super.onCompleted()
                        dismissDialog()
                    }

                    override fun onError(e: Throwable?) {
                        super.onError(e)
                        dismissDialog()
                    }

                    override fun onNext(response: CheckoutResponse) {
                        super.onNext(response)
                        showToast("预约成功,请保持通讯畅通")
                        // RESULT_OK tells the launching screen that the checkout request
                        // succeeded.
                        setResult(RESULT_OK)
                        finish()
                    }
                })
    }

    private fun initView() {
        submit.setOnClickListener(this)
        look_time.setOnClickListener(this)
    }
}

/*
 * Screen where a user books a viewing of an apartment that arrives in the intent under "data".
 * onCreate reads that apartment, and initView fills the header and makes this activity the click
 * handler. onClick dispatches the phone call, the time picker and submission. The picker callback
 * keeps the chosen day and period in whichDay and whichPeriod, which are later sent with the form.
 * submitMessage validates the fields, then posts the booking through the API client on an IO
 * thread, handles the reply on the main thread and closes the screen on success.
 */
package com.rensavio.android.ui.appart

import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.view.Window
import android.widget.Button
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import com.vondear.rxtools.RxRegTool
import com.rensavio.android.R
import com.rensavio.android.api.ApiProvider
import com.rensavio.android.api.response.AppointmentHouseResponse
import com.rensavio.android.api.response.GetAppartDetailResponse
import com.rensavio.android.common.GlobalVariable
import com.rensavio.android.util.CallUtil
import com.rensavio.android.view.SelectAppointmentTimePopupwindow

import java.util.HashMap

import me.hz.framework.base.BaseActivity
import me.hz.framework.glide.GlideImageLoader
import me.hz.framework.http.BaseSubscriber

import rx.android.schedulers.AndroidSchedulers
import rx.schedulers.Schedulers

class AppartAppointmentActivity : BaseActivity() {

    /**
     * Set once in onCreate from the intent extra; submitMessage later reads its id.
     */
    var houseDetailBean: GetAppartDetailResponse.DataBean? = null;

    /**
     * These hold the day and period picked in the time popup, and they start at 0, which the
     * callback treats as any time. They seed the popup when it reopens and are sent as
     * subscribe_date and subscribe_day.
     */
    private var whichDay: Int = 0;
    private var whichPeriod: Int = 0;


    override fun onCreate(savedInstanceState: Bundle?) {
        requestWindowFeature(Window.FEATURE_NO_TITLE)
        setContentView(R.layout.activity_appointment)
        super.onCreate(savedInstanceState)
        title = "预约看房"
        // The caller must put a DataBean under "data", because this unchecked cast throws when the
        // extra is missing or of another type.
        houseDetailBean = intent.getSerializableExtra("data") as GetAppartDetailResponse.DataBean
        initView();

    }


    private fun initView() {
        (findViewById<TextView>(R.id.house_name)).text = houseDetailBean?.apartment_name
        (findViewById<TextView>(R.id.house_address)).text = houseDetailBean?.address
        (findViewById<TextView>(R.id.house_price)).visibility = View.GONE
        (findViewById<TextView>(R.id.house_extra)).visibility = View.GONE

        // The chain yields null for a missing bean, an empty roomPic list or an empty pics list,
        // and the check below then skips loading.
        val thumb = houseDetailBean?.roomPic?.firstOrNull()?.pics?.firstOrNull()?.thumb
        if (!thumb.isNullOrEmpty()) {
            // Only the first picture of the first room is shown, when it has one. Backslashes in
            // its path become forward slashes.
            GlideImageLoader.showImageView(applicationContext, R.drawable.ic_gf_default_photo, ApiProvider.getImageUrl(thumb.replace("\\","/")), findViewById<ImageView>(R.id.house_pic))
        }
        // The activity handles clicks for all three views, and onClick tells them apart by id.
        findViewById<LinearLayout>(R.id.time_layout).setOnClickListener(this)
        findViewById<Button>(R.id.submit).setOnClickListener(this)
        findViewById<Button>(R.id.contact).setOnClickListener(this)

    }

    override fun onClick(view: View) {
        when (view.id) {
            R.id.contact -> CallUtil.call(this, "13000000000")
            R.id.submit -> {
                submitMessage();
            }
            R.id.time_layout -> {

                // The popup opens on the last chosen day and period, and its callback stores the
                // new choice and writes a label into the time field.
                val popupwindow = SelectAppointmentTimePopupwindow(this, whichDay, whichPeriod,
                        object : SelectAppointmentTimePopupwindow.OnGradeChoosedListener {
                            override fun onChoose(week: Int, period: Int) {
                                whichDay = week;
                                whichPeriod = period;
                                // This builds "day-period": week 3 with period 2 gives "周三-下午".
                                val stringBuilder = StringBuffer();
                                // A week outside 0..7 or a period outside 0..3 appends nothing, so
                                // that part of the label is dropped.
                                when (week) {
                                    1 -> {
                                        stringBuilder.append("周一")
                                    }
                                    2 -> {
                                        stringBuilder.append("周二")
                                    }
                                    3 -> {
                                        stringBuilder.append("周三")
                                    }
                                    4 -> {
                                        stringBuilder.append("周四")
                                    }
                                    5 -> {
                                        stringBuilder.append("周五")
                                    }
                                    6 -> {
                                        stringBuilder.append("周六")
                                    }
                                    7 -> {
                                        stringBuilder.append("周日")
                                    }
                                    0 -> {
                                        stringBuilder.append("全部")
                                    }
                                }
                                when (period) {
                                    0 -> {
                                        stringBuilder.append("-全部")
                                    }
                                    1 -> {
                                        stringBuilder.append("-上午")
                                    }
                                    2 -> {
                                        stringBuilder.append("-下午")
                                    }
                                    3 -> {
                                        stringBuilder.append("-晚上")
                                    }
                                }
                                // Both zero shows the any-time label instead of "全部-全部".
                                if (week == 0 && period == 0) {
                                    (findViewById<TextView>(R.id.time)).text = "随时可看"
                                } else
                                    (findViewById<TextView>(R.id.time)).text = stringBuilder.toString()
                            }
                        }).createPopup()
                // While the popup is shown, the root layout is dimmed with a translucent gray, and
                // the popup is anchored to that same layout.
                popupwindow.setDimView(findViewById<LinearLayout>(R.id.activity_main)).setDimColor(0x66666666)
                popupwindow.showAtAnchorView(findViewById<LinearLayout>(R.id.activity_main), 4, 0)
            }
        }
    }

    private fun submitMessage() {
        // The checks run in this order and stop at the first failure, each with its own toast:
        // name present, phone present, phone format, then a chosen time.
        if (TextUtils.isEmpty((findViewById<EditText>(R.id.name)).text)) {
            showToast("请输入您的姓名")
            return
        }

        if (TextUtils.isEmpty((findViewById<EditText>(R.id.tel)).text)) {
            showToast("请输入您的手机号")
            return
        }

        if (!RxRegTool.isMobileExact((findViewById<EditText>(R.id.tel)).text.toString())) {
            showToast("请输入正确的手机号")
            return
        }
        // A time field equal to this prompt means no choice was confirmed, because every confirmed
        // choice overwrites the text.
        if (findViewById<TextView>(R.id.time).text.equals("请选择您方便的看房时间")) {
            showToast("请选择您方便的看房时间")
            return
        }

        // The progress dialog opens before the token check, so the early return below has to close
        // it again.
        showDialog()

        val params = HashMap<String, String>()

        // With no stored token the booking is dropped without a message once the dialog is closed.
        if (GlobalVariable.getToken(this) == null) {
            dismissDialog()
            return
        }
        params.put("access_token", GlobalVariable.getToken(this))
        params.put("mobile", (findViewById<EditText>(R.id.tel)).text.toString())
        params.put("hourse_id", houseDetailBean!!.id.toString())
        params.put("real_name", (findViewById<EditText>(R.id.name)).text.toString())
        // The day index goes under subscribe_date and the period index under subscribe_day, so a
        // Wednesday afternoon is sent as 3 and 2.
        params.put("subscribe_date", whichDay.toString())
        params.put("subscribe_day", whichPeriod.toString())
        params.put("type", "2")
        // checkin_count is optional and is only sent when its field has text.
        if (!TextUtils.isEmpty((findViewById<EditText>(R.id.count)).text.toString())) {
            params.put("checkin_count", (findViewById<EditText>(R.id.count)).text.toString())
        }

        // The request runs on the IO scheduler and its callbacks on the main thread, so the toast,
        // dialog and finish calls below touch views on the UI thread.
        ApiProvider.getInstance().xiaoMeiService.appointmentHouse(params).
                subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).
                subscribe(object : BaseSubscriber<AppointmentHouseResponse>(this) {

                    // The dialog is closed on both ends of the stream, in onCompleted after a
                    // reply and in onError on failure.
                    override fun onCompleted() {
                        super.onCompleted()
                        dismissDialog();
                    }

                    override fun onError(e: Throwable?) {
                        super.onError(e)
                        dismissDialog();
                    }

                    // A reply confirms the booking to the user and closes the screen, and
                    // onCompleted still dismisses the dialog afterwards.
                    override fun onNext(response: AppointmentHouseResponse) {
                        super.onNext(response)
                        showToast("预约成功,请保持通讯畅通")
                        finish();
                    }
                })
    }
}

/*
 * Shows one house passed in through the launching intent and lets the user book a viewing of it.
 * onCreate reads the house, initView fills the summary views and routes three click targets to
 * onClick, which places a call, opens a time picker or runs submitMessage. The picker callback
 * stores the chosen day and period in whichDay and whichPeriod and writes a label into the time
 * view. submitMessage checks the form, including that label, then sends the two stored numbers
 * with the form fields to the appointment service. A reply from the service closes the screen.
 */
package com.rensavio.android.ui.house

import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.view.Window
import android.widget.Button
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.google.gson.internal.LinkedTreeMap
import com.vondear.rxtools.RxRegTool
import com.rensavio.android.R
import com.rensavio.android.api.ApiProvider
import com.rensavio.android.api.model.HouseDetailBean
import com.rensavio.android.api.response.AppointmentHouseResponse
import com.rensavio.android.common.GlobalVariable
import com.rensavio.android.util.CallUtil
import com.rensavio.android.view.SelectAppointmentTimePopupwindow
import java.util.HashMap
import me.hz.framework.base.BaseActivity
import me.hz.framework.glide.GlideImageLoader
import me.hz.framework.http.BaseSubscriber
import me.hz.framework.util.JSONUtils
import rx.android.schedulers.AndroidSchedulers
import rx.schedulers.Schedulers

/**
 * <pre>
 * Description:预约看房页面
 * </pre>
 */
class AppointmentActivity : BaseActivity() {

    /**
     * Day chosen in the time popup, 0 until the user picks one; it is passed back into the popup
     * so it reopens on the last choice, and it is sent as subscribe_date.
     */
    private var whichDay: Int = 0
    /**
     * Period chosen in the popup, handled like whichDay and sent as subscribe_day.
     */
    private var whichPeriod: Int = 0

    /**
     * Set in onCreate from the "data" extra; initView and submitMessage read it.
     */
    var houseDetailBean: HouseDetailBean? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        // Window features must be requested before content is added, so this runs before
        // setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE)
        setContentView(R.layout.activity_appointment)
        super.onCreate(savedInstanceState)
        title = "预约看房"
        // The cast throws if the extra is missing or of another type, so the caller must put a
        // HouseDetailBean under "data".
        houseDetailBean = intent.getSerializableExtra("data") as HouseDetailBean
        initView()
    }

    private fun initView() {
        findViewById<TextView>(R.id.house_name).text = houseDetailBean?.housing_estate_info?.housing_estate_name
        findViewById<TextView>(R.id.house_address).text = houseDetailBean?.housing_estate_info?.address
        // A null field is concatenated as the text "null", so a missing rent_price shows that word
        // inside the price.
        findViewById<TextView>(R.id.house_price).text = "￥" + houseDetailBean?.rent_price + "/月"
        // For example, total_area 80, index_floor 5 and total_floor 18 give "80㎡·5/18".
        findViewById<TextView>(R.id.house_extra).text = "" + houseDetailBean?.total_area + "㎡·" + houseDetailBean?.index_floor + "/" + houseDetailBean?.total_floor
        if (houseDetailBean?.pic_files != null) {
            // pic_files is a JSON string; the cast expects a JSON array of objects with string
            // values, and only the first object's "thumb" entry is used.
            val pic_files: List<LinkedTreeMap<String, String>> = JSONUtils.fromJson(houseDetailBean?.pic_files, MutableList::class.java) as List<LinkedTreeMap<String, String>>
            var result: Array<String>? = null
            if (pic_files.isNotEmpty() && pic_files.get(0).get("thumb") != null) {
                val thumb = pic_files.get(0).get("thumb")
                if (thumb != null) {
                    // thumb holds comma-separated image paths; the first one is shown
                    result = thumb.split(",".toRegex()).dropLastWhile { it.isEmpty() }.toTypedArray()
                }
                // The image loads only when the split yields a path; for example, thumb
                // "a.jpg,b.jpg," gives [a.jpg, b.jpg] once trailing empty parts are dropped, and
                // a.jpg goes to getImageUrl, with the default drawable as placeholder.
                if (result != null) {
                    if (result.isNotEmpty()) {
                        GlideImageLoader.showImageView(applicationContext, R.drawable.ic_gf_default_photo, ApiProvider.getImageUrl(result[0]), findViewById<ImageView>(R.id.house_pic))
                    }
                }
            }
        }
        (findViewById<Button>(R.id.contact)).setOnClickListener(this)
        // The activity is the listener for all three views, and onClick dispatches on the view id.
        findViewById<LinearLayout>(R.id.time_layout).setOnClickListener(this)
        findViewById<Button>(R.id.submit).setOnClickListener(this)
    }

    override fun onClick(view: View) {
        when (view.id) {
            // Starts a call through CallUtil to a fixed number.
            R.id.contact -> CallUtil.call(this, "13800000000")
            R.id.submit -> submitMessage()
            R.id.time_layout -> {
                // A new popup is built on each tap from the current whichDay and whichPeriod, so
                // it opens on the previous choice.
                val popupwindow = SelectAppointmentTimePopupwindow(this, whichDay, whichPeriod, object : SelectAppointmentTimePopupwindow.OnGradeChoosedListener {
                    // week is the day from 0 to 7, where 0 means any day. period runs
                    // from 0 to 3, where 0 means any time. A value outside these ranges adds
                    // nothing to the label.
                    override fun onChoose(week: Int, period: Int) {
                        whichDay = week
                        whichPeriod = period
                        var whichDayString: String? = null
                        var whichPeriodString: String? = null
                        // The label is built as the day text, then "-" and the period text; for
                        // example, week 3 and period 2 give "周三-下午".
                        val buffer: StringBuffer = StringBuffer()
                        when (week) {
                            0 -> {
                                whichDayString = "全部"
                                buffer.append(whichDayString)
                            }
                            1 -> {
                                whichDayString = "周一"
                                buffer.append(whichDayString)
                            }
                            2 -> {
                                whichDayString = "周二"
                                buffer.append(whichDayString)
                            }
                            3 -> {
                                whichDayString = "周三"
                                buffer.append(whichDayString)
                            }
                            4 -> {
                                whichDayString = "周四"
                                buffer.append(whichDayString)
                            }
                            5 -> {
                                whichDayString = "周五"
                                buffer.append(whichDayString)
                            }
                            6 -> {
                                whichDayString = "周六"
                                buffer.append(whichDayString)
                            }
                            7 -> {
                                whichDayString = "周日"
                                buffer.append(whichDayString)
                            }
                        }
                        when (period) {
                            0 -> {
                                whichPeriodString = "全部"
                                buffer.append("-" + whichPeriodString)
                            }
                            1 -> {
                                whichPeriodString = "上午"
                                buffer.append("-" + whichPeriodString)
                            }
                            2 -> {
                                whichPeriodString = "下午"
                                buffer.append("-" + whichPeriodString)
                            }
                            3 -> {
                                whichPeriodString = "晚上"
                                buffer.append("-" + whichPeriodString)
                            }
                        }
                        val timeContentText = findViewById<TextView>(R.id.time)
                        // Only the pair 0 and 0 replaces the built label; week 0 with period 1
                        // still shows "全部-上午".
                        if (week==0 && period==0) {
                            timeContentText.text = "随时可看"
                        } else {
                            timeContentText.text = buffer.toString()
                        }
                    }
                }).createPopup()
                // Dims the root layout behind the popup while it is shown.
                popupwindow.setDimView(findViewById<LinearLayout>(R.id.activity_main)).setDimColor(0x66666666)
                popupwindow.showAtAnchorView(findViewById<LinearLayout>(R.id.activity_main), 4, 0)
            }
        }
    }

    private fun submitMessage() {
        // Checks run in order and return at the first failure, so only one toast shows at a time.
        if (TextUtils.isEmpty((findViewById<EditText>(R.id.name)).text)) {
            showToast("请输入您的姓名")
            return
        }
        if (TextUtils.isEmpty((findViewById<EditText>(R.id.tel)).text)) {
            showToast("请输入您的手机号")
            return
        }
        // The number must also pass RxRegTool's exact mobile check, not just be non-empty.
        if (!RxRegTool.isMobileExact((findViewById<EditText>(R.id.tel)).text.toString())) {
            showToast("请输入正确的手机号")
            return
        }
         // The time view still holding this prompt means no time was picked; the check relies on
         // the view's starting text being exactly this string.
         if ((findViewById<TextView>(R.id.time)).text.equals("请选择您方便的看房时间")) {
            showToast("请选择您方便的看房时间")
            return
        }
        showDialog()
        val map = HashMap<String, String>()
        // Without a token no request is sent and the dialog closes again.
        if (GlobalVariable.getToken(this) == null) {
            dismissDialog()
            return
        }
        // The token is fetched again here; the check just above has already returned when it was
        // null.
        map.put("access_token", GlobalVariable.getToken(this))
        map.put("mobile", (findViewById<EditText>(R.id.tel)).text.toString())
        map.put("hourse_id", houseDetailBean!!.id.toString())
        map.put("real_name", (findViewById<EditText>(R.id.name)).text.toString())
        // The raw numbers are sent, 0 to 7 for the day and 0 to 3 for the period, with 0 meaning
        // any.
        map.put("subscribe_date", whichDay.toString())
        map.put("subscribe_day", whichPeriod.toString())
        // checkin_count is optional and is left out of the map when the field is empty.
        if (!TextUtils.isEmpty((findViewById<EditText>(R.id.count)).text.toString())) {
            map.put("checkin_count", (findViewById<EditText>(R.id.count)).text.toString())
        }
        // The request runs on the io scheduler and its callbacks on the main thread, so they may
        // touch views, toasts and the dialog.
        ApiProvider.getInstance().xiaoMeiService.appointmentHouse(map).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(object : BaseSubscriber<AppointmentHouseResponse>(this) {
            // The dialog is closed in both terminal callbacks, since a stream ends with either
            // completion or an error.
            override fun onCompleted() {
                super.onCompleted()
                dismissDialog()
            }

            override fun onError(e: Throwable?) {
                super.onError(e)
                dismissDialog()
            }

            // A reply shows the success toast and finishes the activity; onCompleted still
            // dismisses the dialog afterwards.
            override fun onNext(response: AppointmentHouseResponse) {
                super.onNext(response)
                showToast("预约成功,请保持通讯畅通")
                finish()
            }

        })
    }
}

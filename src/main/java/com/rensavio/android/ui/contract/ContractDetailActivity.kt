/*
 * Shows one rental contract: it reads a contract id from the launching intent, fetches the
 * contract detail from the API and fills the layout with house, lease, tenant, manager and order
 * data. Data flows onCreate → getData → onNext, which stores the response in mainResponse and
 * calls initView; the click handlers then read that stored response. Confirming a pending contract
 * posts a confirmation and closes the screen with RESULT_OK. A checkout request started from here
 * that returns RESULT_OK triggers a fresh fetch and redraw.
 */
package com.rensavio.android.ui.contract

import android.app.Activity
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.view.View
import android.view.Window
import android.widget.ImageView
import android.widget.TextView

import com.afollestad.materialdialogs.DialogAction
import com.afollestad.materialdialogs.GravityEnum
import com.afollestad.materialdialogs.MaterialDialog
import com.google.gson.internal.LinkedTreeMap
import com.rensavio.android.R
import com.rensavio.android.api.ApiProvider
import com.rensavio.android.api.response.ConfirmContractResposne
import com.rensavio.android.api.response.GetContractDetailResponse
import com.rensavio.android.common.GlobalVariable
import com.rensavio.android.util.CallUtil
import com.rensavio.android.util.DateUtil

import me.hz.framework.base.BaseActivity
import me.hz.framework.glide.GlideImageLoader
import me.hz.framework.http.BaseSubscriber
import me.hz.framework.util.JSONUtils

import rx.android.schedulers.AndroidSchedulers
import rx.schedulers.Schedulers

class ContractDetailActivity : BaseActivity() {

    /**
     * Set only from the "contract_id" intent extra; non-null whenever getData or confirm runs,
     * since onCreate finishes the activity when it is missing.
     */
    var contractId: String? = null
    /**
     * Null until the first fetch succeeds; until then, click handlers that read it pass nulls on.
     */
    private var mainResponse: GetContractDetailResponse? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        // Android requires window features to be requested before any content is set, so this must
        // stay ahead of setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE)
        setContentView(R.layout.activity_contract_detail)
        super.onCreate(savedInstanceState)
        title = "租约详情"
        contractId = intent.getStringExtra("contract_id")
        // A missing extra closes the screen at once without a request.
        if (null == contractId) {
            finish()
        } else {
            getData()
        }
    }

    private fun getData() {
        val map = HashMap<String, String>()
        // Without a token it returns silently, before any loading dialog is shown.
        if (null == GlobalVariable.getToken(this))
            return
        map.put("access_token", GlobalVariable.getToken(this))
        map.put("contract_id", contractId!!)
        // The loading dialog shown here is closed only in onCompleted or onError.
        showDialog()
        ApiProvider.getInstance().xiaoMeiService.getContractDetail(map)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : BaseSubscriber<GetContractDetailResponse>(this) {
                    override fun onCompleted() {
                        super.onCompleted()
                        dismissDialog()
                    }

                    override fun onError(e: Throwable) {
                        super.onError(e)
                        dismissDialog()
                    }

                    override fun onNext(response: GetContractDetailResponse) {
                        super.onNext(response)
                        // Each successful fetch, including the refetch after checkout, replaces
                        // the stored response and redraws every view from it.
                        mainResponse = response
                        initView()
                    }
                })

    }

    private fun initView() {
        findViewById<TextView>(R.id.house_name).text = mainResponse?.data?.contract_info?.hourse_info?.hourse_name
        val buf = StringBuffer()
        // Only types 1 and 2 add a prefix. For example, type 2, rent 1500 and room 3 give
        // "精品公寓,1500/月,3房". Any other type leaves the prefix out, and a null rent or room prints
        // as "null" through the string template.
        when(mainResponse?.data?.contract_info?.hourse_type){
            1->{
                buf.append("普通房源,")
            }
            2->{
                buf.append("精品公寓,")
            }
        }
        buf.append("${mainResponse?.data?.lease_info?.rent_price}/月,")
        buf.append("${mainResponse?.data?.contract_info?.hourse_info?.room_no}房")
        findViewById<TextView>(R.id.house_extra).text = buf.toString()
        if (null != mainResponse?.data?.contract_info?.hourse_info?.pic_files) {
            // pic_files is a JSON string parsed into a list of maps, and only the first entry's
            // "thumb" value is used.
            val result = JSONUtils.fromJson(mainResponse?.data?.contract_info?.hourse_info?.pic_files, List::class.java) as List<LinkedTreeMap<String, String>>
            var pics: Array<String>? = null
            if (!result.isEmpty()) {
                if (result.get(0).get("thumb") != null) {
                    // Example: thumb "a.jpg,b.jpg," splits to ["a.jpg","b.jpg",""], and
                    // dropLastWhile removes the trailing empty item, so a.jpg is loaded.
                    pics = result.get(0).get("thumb")?.split(",".toRegex())?.dropLastWhile { it.isEmpty() }?.toTypedArray()
                }
            }
            if (null != pics && pics.isNotEmpty()) {
                // The default photo drawable is passed as the placeholder, and the relative path
                // is turned into a full URL by ApiProvider.getImageUrl.
                GlideImageLoader.showImageView(applicationContext, R.drawable.ic_gf_default_photo,
                        ApiProvider.getImageUrl(pics[0]), findViewById<ImageView>(R.id.house_pic))
            }
        }
        // Status 1 means pending. Status 2 is refined by is_checkout: 0 is signed, 1 is checkout
        // requested, 2 is checked out. Any other combination leaves the status text as it was,
        // either the layout default or the text from an earlier load.
        when (mainResponse?.data?.contract_info?.status) {

            1 -> {
                findViewById<TextView>(R.id.status).text = "租约待确认"
            }
            2 -> {
                if (mainResponse?.data?.contract_info?.is_checkout == 0) {
                    findViewById<TextView>(R.id.status).text = "签约成功"
                } else {
                    when (mainResponse?.data?.contract_info?.is_checkout) {

                        1 -> {
                            findViewById<TextView>(R.id.status).text = "退房申请中"
                        }
                        2 ->{
                            findViewById<TextView>(R.id.status).text = "已退房"
                        }
                    }
                }
            }
        }

        // Start and end dates are joined with "-" into one range string.
        findViewById<TextView>(R.id.time).text = "${DateUtil.getDatewithoutSeconds(mainResponse?.data?.lease_info?.rent_start_time)}-${DateUtil.getDatewithoutSeconds(mainResponse?.data?.lease_info?.rent_end_time)}"
        findViewById<TextView>(R.id.pay_way).text = mainResponse?.data?.lease_info?.rent_type
        findViewById<TextView>(R.id.price).text = "${mainResponse?.data?.lease_info?.rent_price}元/月"
        findViewById<TextView>(R.id.deposit).text = "${mainResponse?.data?.lease_info?.deposit_price}元"
        findViewById<TextView>(R.id.next_pay_day).text = DateUtil.getDatewithoutSeconds(mainResponse?.data?.lease_info?.repay_info?.latest_repay_time)
        findViewById<TextView>(R.id.remark).text = mainResponse?.data?.lease_info?.contract_remark

        findViewById<TextView>(R.id.user_name).text = mainResponse?.data?.tenant_info?.user_name
        // Only 0 and 1 are mapped; any other value leaves the sex field unchanged.
        when (mainResponse?.data?.tenant_info?.sex) {
            0 -> {
                findViewById<TextView>(R.id.user_sex).text = "男"
            }
            1 -> {
                findViewById<TextView>(R.id.user_sex).text = "女"
            }
        }
        findViewById<TextView>(R.id.user_tel).text = mainResponse?.data?.tenant_info?.user_mobile

        findViewById<TextView>(R.id.manager_name).text = mainResponse?.data?.manager_info?.real_name

        findViewById<TextView>(R.id.order_no).text = mainResponse?.data?.contract_info?.contract_sn
        findViewById<TextView>(R.id.order_create_time).text = mainResponse?.data?.contract_info?.created_at

        // The activity itself is the listener, and onClick dispatches on view id. Listeners are
        // set again on every redraw.
        findViewById<TextView>(R.id.contact_manager).setOnClickListener(this)
        findViewById<TextView>(R.id.price_list).setOnClickListener(this)
        findViewById<TextView>(R.id.confirm_contract).setOnClickListener(this)
        findViewById<TextView>(R.id.request_checkout).setOnClickListener(this)
        // Button visibility follows the same states as the status text. Pending shows only
        // confirm. Signed with no checkout shows bills and checkout. Every other state hides all
        // three with INVISIBLE, which keeps their space. The contact button is never hidden.
        if (mainResponse?.data?.contract_info?.status == 1) {
            findViewById<TextView>(R.id.confirm_contract).visibility = View.VISIBLE
            findViewById<TextView>(R.id.price_list).visibility = View.GONE
            findViewById<TextView>(R.id.request_checkout).visibility = View.GONE
        } else {
            if (mainResponse?.data?.contract_info?.is_checkout==0) {
                findViewById<TextView>(R.id.confirm_contract).visibility = View.GONE
                findViewById<TextView>(R.id.price_list).visibility = View.VISIBLE
                findViewById<TextView>(R.id.request_checkout).visibility = View.VISIBLE
            }else{
                findViewById<TextView>(R.id.confirm_contract).visibility = View.INVISIBLE
                findViewById<TextView>(R.id.price_list).visibility = View.INVISIBLE
                findViewById<TextView>(R.id.request_checkout).visibility = View.INVISIBLE
            }
        }
    }

    override fun onClick(v: View) {
        when (v.id) {
            R.id.confirm_contract -> {
                // The dialog cannot be dismissed by tapping outside, so the user must choose 确定 or
                // 取消.
                val builder = MaterialDialog.Builder(this)
                builder.title("温馨提示")
                builder.titleColor(Color.parseColor("#000000"))
                builder.content("确认租约无误?确认后，我们将根据租约为您生成租金等账单，您可以立享在线交租")
                builder.contentColor(Color.parseColor("#000000"))
                builder.positiveText("确定")
                builder.titleGravity(GravityEnum.CENTER)
                builder.buttonsGravity(GravityEnum.START)
                builder.negativeText("取消")
                builder.cancelable(false)
                val materialDialog = builder.build()
                materialDialog.show()
                builder.onAny { dialog, which ->
                    if (which == DialogAction.POSITIVE) {
                        confirm()
                        materialDialog.dismiss()
                    } else if (which == DialogAction.NEGATIVE) {
                        materialDialog.dismiss()
                    }
                }
            }

            R.id.contact_manager -> {
                // The manager's mobile comes from the stored response and may be null before data
                // has loaded.
                CallUtil.call(this, mainResponse?.data?.manager_info?.mobile)
            }
            R.id.price_list ->{
                val intent =Intent(applicationContext,RepaymentActivity::class.java)
                // The id is sent as a string under "cId". A null id becomes the text "null".
                intent.putExtra("cId",mainResponse?.data?.contract_info?.id.toString())
                startActivity(Intent(intent))
            }
            R.id.request_checkout ->{
                val intent =Intent(applicationContext,RequestCheckoutActivity::class.java)
                // The whole detail response travels as the "data" extra. Request code 1001 is the
                // one onActivityResult checks for.
                intent.putExtra("data",mainResponse)
                startActivityForResult(intent,1001)
            }
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // Only a successful return from the checkout screen reloads. Any other result, or request
        // code, only reaches the base class.
        if(requestCode==1001&& resultCode ==Activity.RESULT_OK){
            getData()
        }
        super.onActivityResult(requestCode, resultCode, data)
    }

    /**
     * The dialog is shown before the token check, which is why the early return must dismiss it
     * itself.
     */
    private fun confirm() {
        showDialog()
        val map = HashMap<String, String>()
        if (null == GlobalVariable.getToken(this)) {
            dismissDialog()
            return
        }
        map.put("access_token", GlobalVariable.getToken(this))
        map.put("contract_id", contractId!!)
        ApiProvider.getInstance().xiaoMeiService.confirmContract(map)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : BaseSubscriber<ConfirmContractResposne>(this) {
                    override fun onCompleted() {
                        super.onCompleted()
                        dismissDialog()
                    }

                    override fun onError(e: Throwable?) {
                        super.onError(e)
                        dismissDialog()
                    }

                    override fun onNext(response: ConfirmContractResposne) {
                        super.onNext(response)
                        showToast("确认成功")
                        // Tells the caller the contract changed, then leaves the screen, so no
                        // redraw happens here.
                        setResult(RESULT_OK)
                        finish()
                    }
                })
    }

    private fun submitMessage() {

    }
}

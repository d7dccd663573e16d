/*
 * Searches for houses by keyword in the current city, around the device's location, and shows only
 * the latest results. Every edit of house_name goes to SearchTextWatcher, which fetches a
 * location, stores it in the public curLocation and then calls searchHouse. Each accepted reply
 * replaces houseList entirely. The clear button empties the field, and that edit itself runs the
 * watcher again. Tapping a result opens the apartment or the house detail screen, depending on the
 * row's type.
 */
package com.rensavio.android.ui.house

import android.content.Intent
import android.os.Bundle
import android.os.Message
import android.view.View

import com.amap.api.location.AMapLocation
import com.chad.library.adapter.base.BaseQuickAdapter
import com.rensavio.android.R
import com.rensavio.android.adapter.HouseListAdapter
import com.rensavio.android.api.ApiProvider
import com.rensavio.android.api.model.HouseBean
import com.rensavio.android.api.response.GetHouseListResponse
import com.rensavio.android.common.GlobalVariable
import com.rensavio.android.ui.appart.AppartDetailActivity

import java.util.HashMap

import kotlinx.android.synthetic.main.activity_search_house.*

import me.hz.framework.base.BaseListActivity
import me.hz.framework.http.BaseSubscriber

import rx.android.schedulers.AndroidSchedulers
import rx.schedulers.Schedulers

class SearchHouseActivity : BaseListActivity() {
    /**
     * Public so that SearchTextWatcher can set it just before calling searchHouse; it stays null
     * until a location arrives.
     */
    var curLocation: AMapLocation? = null
    private var mAdapter: HouseListAdapter? = null
    private val houseList = arrayListOf<HouseBean>()
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_search_house)
        initView()
        title = "搜索房源"

        iv_clear.setOnClickListener(this)
    }

    private fun initView() {
        mAdapter = HouseListAdapter(this, houseList, mHandler)
        bindDataAndView(house_list, mAdapter, true, 2)
        // The watcher holds this activity and starts a search after each edit.
        house_name.addTextChangedListener(SearchTextWatcher(this))
    }

    override fun onClick(v: View) {
        if (v.id == R.id.iv_clear) {
            house_name.setText("")
        }
    }

    /**
     * Every message is reported as handled and is otherwise ignored.
     */
    override fun handleMessage(message: Message): Boolean {
        return true
    }

    override fun itemClick(adapter: BaseQuickAdapter<*, *>?, position: Int) {
        // An apartment row (hourse_type 2) opens the apartment screen.
        val intent = Intent(applicationContext, if (houseList[position].hourse_type == 2) AppartDetailActivity::class.java else HouseDetailActivity::class.java)
        intent.putExtra("house_id", houseList[position].id.toString())
        startActivity(intent)
    }

    /**
     * Public because the watcher calls it; the keyword is read from the field when the call is
     * made.
     */
    fun searchHouse(){
        val params: HashMap<String, String> = HashMap()
        val cityCode = GlobalVariable.CURRENT_CITY?.cityCode ?: "340100"
        params["city_code"] = cityCode
        // Without a location no request is sent and a toast is shown instead.
        if (curLocation == null){
            showToast("获取位置信息失败，请关闭当前界面重新进入")
            return
        }
        params["center"] = "${curLocation!!.longitude},${curLocation!!.latitude}"
        // The keyword stored here is compared with the field when the reply comes back. For
        // example, typing "ab" and then "abc" sends two requests, and if the "ab" reply arrives
        // while the field reads "abc", that reply is ignored.
        params["keyword"] = house_name.text.toString()
        ApiProvider.getInstance().xiaoMeiService.getHouseList(params)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : BaseSubscriber<GetHouseListResponse>(this) {
                    override fun onNext(response: GetHouseListResponse) {
                        super.onNext(response)
                        // A reply for a keyword that has since changed is dropped.
                        if (params["keyword"] != house_name.text.toString()) return
                        // Unlike the paged map list, every accepted reply replaces the whole list.
                        houseList.clear()
                        houseList.addAll(response.data.data)
                        if (houseList.isEmpty()) {
                            noData_layout.visibility = View.VISIBLE
                        }else{
                            noData_layout.visibility = View.GONE
                        }
                        mAdapter!!.notifyDataSetChanged()
                    }

                })

    }
}

/*
 * Shows a banner of three built-in images above a list of apartments fetched for the current city
 * and location. onViewCreated sets dark status bar icons, builds the banner and list in initView,
 * then starts a refresh whose listener calls getData, which replaces houseList with up to 1000
 * results in one request. The location must be set through setLocation before a refresh to be sent
 * as the center; otherwise the center is sent as "null,null". houseList is shared by the list
 * adapter, getData and itemClick, so a clicked position always indexes the same list the adapter
 * draws.
 */
package com.rensavio.android.ui.fragment

import android.annotation.SuppressLint
import android.content.Intent
import android.graphics.Color
import android.os.Build
import android.os.Bundle
import android.os.Message
import android.view.View
import com.amap.api.location.AMapLocation
import com.chad.library.adapter.base.BaseQuickAdapter
import com.jude.rollviewpager.hintview.ColorPointHintView
import com.rensavio.android.R
import com.rensavio.android.adapter.AppartListAdapter
import com.rensavio.android.adapter.BannerViewAdapter3
import com.rensavio.android.api.ApiProvider
import com.rensavio.android.api.response.GetAppartmentResponse
import com.rensavio.android.common.GlobalVariable
import com.rensavio.android.ui.appart.AppartDetailActivity
import kotlinx.android.synthetic.main.fragment_xm.*
import me.hz.framework.base.BaseListFragment
import me.hz.framework.http.BaseSubscriber

class FragmentXM: BaseListFragment() {

    /**
     * fragment_xm supplies the banner, data_list and refreshLayout views used through the
     * synthetic import.
     */
    override fun setContent(): Int {
        return R.layout.fragment_xm
    }

    @SuppressLint("ObsoleteSdkInt")
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // 使状态栏图标黑化
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            val decorView = activity!!.window.decorView
            // Assigning rather than or-ing replaces any visibility flags already set on the decor
            // view.
            decorView.systemUiVisibility = View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN or View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
        }
        initView()
        // Runs after initView so the refresh listener is already registered and the first load
        // goes through getData.
        refreshLayout.autoRefresh()

    }

    override fun onClick(view: View) {

    }

    private var bannerViewAdapter: BannerViewAdapter3? = null
    /**
     * Drawable ids handed to the banner adapter, one page per id.
     */
    private var adsList: ArrayList<Int> = ArrayList()
    private fun initView() {
        adsList.add(R.drawable.a1)
        adsList.add(R.drawable.a2)
        adsList.add(R.drawable.a3)
        bannerViewAdapter = BannerViewAdapter3(activity, adsList, mHandler)
        banner!!.setAdapter(bannerViewAdapter)
        banner!!.setHintView(ColorPointHintView(activity, Color.YELLOW, Color.WHITE))
        // The adapter is built on houseList itself, so getData only has to change that list and
        // notify.
        appartListAdapter = AppartListAdapter(context, R.layout.layout_appart_list_item, houseList)
        bindDataAndView(data_list, appartListAdapter, true, 2)
        refreshLayout.setEnableHeaderTranslationContent(false)
        refreshLayout.setEnableRefresh(true)
        // Load-more is off because getData asks for everything in one page of 1000.
        refreshLayout.setEnableLoadmore(false)
        refreshLayout.setOnRefreshListener {
            // Reads the location field at the time of each pull, not when the listener was set.
            getData(location)
        }
    }

    private fun getData(location: AMapLocation?) {
        val params: MutableMap<String, String> = HashMap()
        // Without a token no request is sent, so the list keeps whatever it showed before; the
        // refresh is finished so that a later pull, after logging in, loads the list.
        if (GlobalVariable.getToken(this.activity) == null) {
            refreshLayout?.finishRefresh()
            return
        }
        val token = GlobalVariable.getToken(this.activity)
        params["access_token"] = token
        // Falls back to a fixed city code when no current city has been chosen.
        params["city_code"] = GlobalVariable.CURRENT_CITY?.cityCode?:"340100"
        // With longitude 117.2 and latitude 31.8 this gives "117.2,31.8"; a null location gives
        // "null,null".
        params["center"] = location?.longitude.toString() + "," + location?.latitude
        // Only one page is requested, so results past the 1000th are not shown.
        params["pageSize"] = "1000"
        params["pageNum"] = "1"
        params["access_token"] = GlobalVariable.getToken(this.activity)
        request(ApiProvider.getInstance().xiaoMeiService.getAppartments(params),
                object : BaseSubscriber<GetAppartmentResponse>(context) {
                    override fun onNext(response: GetAppartmentResponse) {
                        super.onNext(response)
                        // Clearing before adding replaces the list, so repeated refreshes do not
                        // pile up duplicates.
                        houseList.clear()
                        houseList.addAll(response.data.data)
                        appartListAdapter!!.notifyDataSetChanged()
                    }
                    override fun onCompleted() {
                        super.onCompleted()
                        // The safe call skips stopping the indicator when the view is already gone
                        // by the time the response arrives.
                        refreshLayout?.finishRefresh()
                    }

                    override fun onError(e: Throwable) {
                        super.onError(e)
                        // Stopping here as well keeps the spinner from running forever when the
                        // request fails.
                        refreshLayout?.finishRefresh()
                    }
                })
    }

    private var appartListAdapter: AppartListAdapter? = null
    private var houseList: ArrayList<GetAppartmentResponse.DataBeanX.DataBean> = ArrayList()

    override fun itemClick(adapter: BaseQuickAdapter<*, *>?, position: Int) {
        // Compares by identity, so only clicks coming from the apartment list open the detail
        // screen.
        if (adapter == appartListAdapter) {
            val intent = Intent(context, AppartDetailActivity::class.java)
            // The id is passed as a string under "house_id".
            intent.putExtra("house_id",houseList[position].id.toString())
            startActivity(intent)
        }
    }

    override fun handleMessage(message: Message?): Boolean {
        // Every message is reported as handled and nothing is done with it.
        return true
    }

    private var location: AMapLocation? = null
    /**
     * Returns this so it can be chained onto construction, as HomeActivity does.
     */
    fun setLocation(location: AMapLocation): FragmentXM {
        this.location = location
        return this
    }
}

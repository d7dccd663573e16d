/*
 * Shows the account tab: a header with the user's name and avatar, a four-column grid of account
 * shortcuts and a recommendation list. The header follows login state through getUserInfo, which
 * reads the stored token and either resets the header at once or requests the profile and fills
 * the header from the response. getUserInfo runs from initView when a user is logged in, from
 * every onResume and from every onActivityResult, so coming back from the login or settings screen
 * refreshes the header. Taps on the header or the grid send a logged-out user to LoginActivity
 * instead.
 */
package com.rensavio.android.ui.fragment

import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.os.Message
import android.support.v7.widget.GridLayoutManager
import android.support.v7.widget.RecyclerView
import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.listener.OnItemClickListener
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.rensavio.android.R
import com.rensavio.android.adapter.HomeMenuAdapter
import com.rensavio.android.adapter.HomeRecommendListAdapter
import com.rensavio.android.api.ApiProvider
import com.rensavio.android.api.response.GetUserInfoResponse
import com.rensavio.android.common.GlobalVariable
import com.rensavio.android.model.HomeMenuItem
import com.rensavio.android.ui.auth.LoginActivity
import com.rensavio.android.ui.contract.ContractListActivity
import com.rensavio.android.ui.contract.RepaymentActivity
import com.rensavio.android.ui.mine.AppointmentListActivity
import com.rensavio.android.ui.mine.FavListActivity
import com.rensavio.android.ui.userinfo.SettingActivity
import com.rensavio.android.util.CallUtil
import me.hz.framework.base.BaseListFragment
import me.hz.framework.http.BaseSubscriber

/**
 * 我的
 */
class FragmentMine : BaseListFragment() {
    override fun setContent(): Int = R.layout.fragment_mine
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            val window = activity!!.window
            val decorView = window.decorView
            val option = (View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN or View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR)
            decorView.systemUiVisibility = option
        }
        initView()
    }

    /**
     * Runs each time the fragment returns to the foreground, so a login or logout done elsewhere
     * shows up in the header.
     */
    override fun onResume() {
        super.onResume()
        getUserInfo()
    }

    override fun onClick(view: View) {
        // Only the header layout is wired to this listener. A logged-out user gets login (code
        // 1001), a logged-in user gets settings (code 1002); both results come back through
        // onActivityResult, which does not look at the code.
        when (view.id) {
            R.id.login_layout ->
                if (GlobalVariable.getLoginUser() == null) {
                    startActivityForResult(Intent(context, LoginActivity::class.java), 1001)
                } else {
                    startActivityForResult(Intent(context, SettingActivity::class.java), 1002)
                }
        }
    }

    private fun initView() {
        // Registers this fragment as the header's click listener; onClick then dispatches on the
        // view id.
        view!!.findViewById<LinearLayout>(R.id.login_layout).setOnClickListener(this)
        // The order sets each entry's grid position and the position given to the click listener,
        // e.g. position 3 is 账单, which opens RepaymentActivity.
        val menuItems = ArrayList<HomeMenuItem>()
        menuItems.add(HomeMenuItem("收藏", R.drawable.shoucang, FavListActivity::class.java))
        menuItems.add(HomeMenuItem("约看", R.drawable.yuekan, AppointmentListActivity::class.java))
        menuItems.add(HomeMenuItem("签约管理", R.drawable.hetong, ContractListActivity::class.java))
        menuItems.add(HomeMenuItem("账单", R.drawable.zhangdan, RepaymentActivity::class.java))
        menuItems.add(HomeMenuItem("设置", R.drawable.shezhi, SettingActivity::class.java))


        val mAdapter = HomeMenuAdapter(context, R.layout.layout_small_grider_home_top_menu_item, menuItems)
        mAdapter.openLoadAnimation(BaseQuickAdapter.SCALEIN)
        mAdapter.isFirstOnly(true)
        mAdapter.setNotDoAnimationCount(4)
        // Four columns with a span of 1 each: the five entries fill the first row and one cell of
        // a second row.
        val gridLayoutManager = GridLayoutManager(activity, 4)
        gridLayoutManager.spanSizeLookup = object : GridLayoutManager.SpanSizeLookup() {
            override fun getSpanSize(position: Int): Int {
                return 1
            }
        }
        var recycleView_top_menu = view!!.findViewById<RecyclerView>(R.id.top_menu)
        recycleView_top_menu.layoutManager = gridLayoutManager
        recycleView_top_menu.adapter = mAdapter
        recycleView_top_menu.addOnItemTouchListener(object : OnItemClickListener() {
            override fun onSimpleItemClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
                // Login is checked when the tap happens, not when the grid is built, so logging in
                // later takes effect without rebuilding the grid.
                if (GlobalVariable.getLoginUser() == null) {
                    showToast("请先登录")
                    startActivityForResult(Intent(context, LoginActivity::class.java), 1001)
                } else {
                    if (position == 6 || position == 7) {
                        CallUtil.call(activity, "13800000000")
                    } else if (position == 8) {
                        startActivityForResult(Intent(context, SettingActivity::class.java), 1002)
                    } else {
                        // Positions 0 to 4 map to the five entries above, in order; the class
                        // stored with the tapped entry is started.
                        if (menuItems[position].clazz != null) {
                            startActivity(Intent(context, menuItems[position].clazz))
                        }
                    }
                }
            }
        })

        // 0..10 is inclusive, so the adapter gets eleven rows of bare Any objects.
        val aroundRecommendList = ArrayList<Any>()
        for (i in 0..10) {
            aroundRecommendList.add(Any())
        }
        aroundRecommendListAdapter = HomeRecommendListAdapter(activity, R.layout.layout_home_recommend_list_item, aroundRecommendList)
        // The list and its adapter go to the base class's bindDataAndView together with the
        // RecyclerView.
        this.bindDataAndView(view!!.findViewById<RecyclerView>(R.id.around_list), aroundRecommendListAdapter, true, 1)

        // Refresh and load-more are off, and the header does not push the content down.
        val refreshLayout = view!!.findViewById<SmartRefreshLayout>(R.id.refreshLayout)
        refreshLayout.setEnableHeaderTranslationContent(false)
        refreshLayout.setEnableRefresh(false)
        refreshLayout.setEnableLoadmore(false)
        // At startup the request is skipped when nobody is logged in; onResume still calls
        // getUserInfo, which then resets the header if the token is empty.
        if (GlobalVariable.getLoginUser() != null) {
            getUserInfo()
        }
    }

    /**
     * Returns nothing; the result reaches the screen only through updateUserInfo, either at once
     * or when the response arrives.
     */
    private fun getUserInfo() {
        val map = HashMap<String, String>()
        // TextUtils.isEmpty is true for both null and "", and either one counts as logged out: the
        // header is reset and no request is sent.
        if (TextUtils.isEmpty(GlobalVariable.getToken(activity))) {
            updateUserInfo(null)
            return
        }
        // The token goes in the access_token parameter of the user-info call, and request
        // subscribes the subscriber below to that call.
        map.put("access_token", GlobalVariable.getToken(activity))
        request(ApiProvider.getInstance().xiaoMeiService.getUserInfo(map), object : BaseSubscriber<GetUserInfoResponse>(context) {
            override fun onCompleted() {
                super.onCompleted()
            }

            // Errors are left to BaseSubscriber; the header keeps whatever it showed before.
            override fun onError(e: Throwable) {
                super.onError(e)
            }

            // Each response replaces the header's contents through updateUserInfo.
            override fun onNext(response: GetUserInfoResponse) {
                super.onNext(response)
                updateUserInfo(response)
            }
        })
    }

    /**
     * Created in initView and kept for the fragment's lifetime.
     */
    private var aroundRecommendListAdapter: HomeRecommendListAdapter? = null

    /**
     * A null response selects the logged-out header; otherwise the name is 用户 followed by the
     * mobile, so mobile "12345" shows "用户12345". Both branches set the same avatar drawable.
     */
    private fun updateUserInfo(response: GetUserInfoResponse?) {
        if (response == null) {
            view!!.findViewById<TextView>(R.id.user_name).text = "未登录"
            view!!.findViewById<ImageView>(R.id.head_icon).setImageResource(R.drawable.login_head)
        } else {
            view!!.findViewById<TextView>(R.id.user_name).text = "用户" + response.data.mobile
            view!!.findViewById<ImageView>(R.id.head_icon).setImageResource(R.drawable.login_head)
        }
    }

    override fun itemClick(adapter: BaseQuickAdapter<*, *>?, position: Int) {

    }

    override fun handleMessage(message: Message?): Boolean = true

    /**
     * Runs for any request code and result, including a cancelled login, and reloads the profile
     * before the base class handles the result.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        getUserInfo()
        super.onActivityResult(requestCode, resultCode, data)
    }
}

/*
 * Builds the life-services screen: a three-column grid of service shortcuts, an image banner, and
 * a refresh container with its pull actions switched off. onViewCreated first lets the base
 * fragment inflate the layout named by setContent. It then changes the window's system UI flags
 * and only then runs initView, which needs the inflated view because it finds every widget through
 * view!!. The banner adapter is the only state kept in a field; it is handed the base fragment's
 * mHandler.
 */
package com.rensavio.android.ui.fragment

import android.content.Intent
import android.graphics.Color
import android.os.Build
import android.os.Bundle
import android.os.Message
import android.support.v7.widget.GridLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.View
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.listener.OnItemClickListener
import com.jude.rollviewpager.hintview.ColorPointHintView
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.rensavio.android.R
import com.rensavio.android.adapter.BannerViewAdapter2
import com.rensavio.android.adapter.HomeMenuAdapter
import com.rensavio.android.model.HomeMenuItem
import com.rensavio.android.util.CallUtil
import me.hz.framework.base.BaseListFragment
import me.hz.framework.view.ScaleRollPager

/**
 * 生活
 */
class FragmentLife2 : BaseListFragment() {
    /**
     * Null until initView runs; after that it stays for the fragment's lifetime.
     */
    private var bannerViewAdapter: BannerViewAdapter2? = null
    override fun setContent(): Int =R.layout.fragment_life
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // The flags let content draw under the status bar and ask for light-status-bar styling;
        // they are set on the host activity's whole window, so other fragments in that activity
        // get them too.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP){
            val window = activity!!.window
            val decorView = window.decorView
            val option= (View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN or View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR)
            decorView.systemUiVisibility = option
        }
        initView()
    }
    private fun initView(){
        val menuItems = ArrayList<HomeMenuItem>()
        menuItems.add(HomeMenuItem("保洁",R.drawable.baojie,null))
        menuItems.add(HomeMenuItem("搬家",R.drawable.banjia,null))
        menuItems.add(HomeMenuItem("维修",R.drawable.weixiu,null))

        // Items scale in when shown, and because isFirstOnly is true each item animates only the
        // first time it appears.
        val mAdapter = HomeMenuAdapter(context,R.layout.layout_small_grider_home_top_menu_item,menuItems)
        mAdapter.openLoadAnimation(BaseQuickAdapter.SCALEIN)
        mAdapter.isFirstOnly(true)
        mAdapter.setNotDoAnimationCount(4)
        val gridLayoutManager = GridLayoutManager(activity,3)
        // Every item takes one of the three columns, so the three services fill exactly one row.
        gridLayoutManager.spanSizeLookup = object:GridLayoutManager.SpanSizeLookup(){
            override fun getSpanSize(position: Int): Int {
                return 1
            }
        }
        var recycleView_top_menu = view!!.findViewById<RecyclerView>(R.id.top_menu)
        recycleView_top_menu.layoutManager = gridLayoutManager
        recycleView_top_menu.adapter = mAdapter
        // Taps are caught by a touch listener on the RecyclerView, not by the base class's
        // itemClick, which stays empty here.
        recycleView_top_menu.addOnItemTouchListener(object:OnItemClickListener(){
            override fun onSimpleItemClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
                // This runs before the class check, so every tap passes the fixed number to
                // CallUtil.call, whichever item was hit; an activity is started afterwards only
                // when the item carries a class.
                CallUtil.call(activity,"13800000000")
                if(menuItems[position].clazz!=null){
                    startActivity(Intent(context, menuItems[position].clazz))
                }
            }
        })

        // Banner pages are local drawable ids, shown in this order.
        val bannerList: MutableList<Int> = arrayListOf<Int>(R.drawable.service1, R.drawable.service2, R.drawable.service3)

        bannerViewAdapter = BannerViewAdapter2(activity, bannerList, mHandler)
        val rollPagerViewBanner = view!!.findViewById<ScaleRollPager>(R.id.banner)
        rollPagerViewBanner.setAdapter(bannerViewAdapter)
        //设置圆点指示器颜色
        rollPagerViewBanner.setHintView(ColorPointHintView(activity, Color.YELLOW, Color.WHITE))

        // 0..10 includes both ends, so eleven bare Any entries are added.
        val aroundRecommendList = ArrayList<Any>()
        for(i in 0..10){
            aroundRecommendList.add(Any())
        }
        // The layout acts only as a container: refresh and load-more are off, and the header does
        // not move the content.
        val refreshLayout = view!!.findViewById<SmartRefreshLayout>(R.id.refreshLayout)
        refreshLayout.setEnableHeaderTranslationContent(false)
        refreshLayout.setEnableRefresh(false)
        refreshLayout.setEnableLoadmore(false)
    }
    override fun itemClick(adapter: BaseQuickAdapter<*, *>?, position: Int) {

    }
    /**
     * Returns true for every message, so each one counts as handled without any action.
     */
    override fun handleMessage(message: Message?): Boolean =true
    override fun onClick(view: View) {
    }
}

/*
 * Shows a services screen with three tiles and an image banner. Each tile opens LifeDetailActivity
 * with a drawable id and a title. The banner shows three drawables through BannerViewAdapter2,
 * which is given the fragment's handler.
 */
package com.rensavio.android.ui.fragment

import android.content.Intent
import android.graphics.Color
import android.os.Build
import android.os.Bundle
import android.os.Message
import android.view.View

import com.chad.library.adapter.base.BaseQuickAdapter
import com.jude.rollviewpager.hintview.ColorPointHintView
import com.rensavio.android.R
import com.rensavio.android.adapter.BannerViewAdapter2
import com.rensavio.android.ui.mine.LifeDetailActivity

import kotlinx.android.synthetic.main.fragment_life2.*

import me.hz.framework.base.BaseListFragment

class FragmentLife:BaseListFragment() {
    override fun setContent(): Int {
        return R.layout.fragment_life2
    }

    /**
     * The three branches differ only in the drawable passed under "data" and the title string
     * passed under "title". A view without a matching id does nothing.
     */
    override fun onClick(view: View) {
        when(view.id){
            R.id.clean->{
                val intent = Intent(context,LifeDetailActivity::class.java)
                intent.putExtra("data",R.drawable.clean_big)
                intent.putExtra("title","保洁")
                startActivity(intent)
            }
            R.id.wx->{
                val intent = Intent(context,LifeDetailActivity::class.java)
                intent.putExtra("data",R.drawable.wx_big)
                intent.putExtra("title","维修")
                startActivity(intent)
            }
            R.id.bj->{
                val intent = Intent(context,LifeDetailActivity::class.java)
                intent.putExtra("data",R.drawable.bj_big)
                intent.putExtra("title","搬家")
                startActivity(intent)
            }
        }
    }

    /**
     * Returns true for every message, including null, without acting on it.
     */
    override fun handleMessage(message: Message?): Boolean {
        return true
    }


    override fun itemClick(adapter: BaseQuickAdapter<*, *>?, position: Int) {

    }
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The flags are set only on API 21 and above, and SYSTEM_UI_FLAG_LIGHT_STATUS_BAR itself
        // takes effect from API 23.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            val window = activity!!.window
            val decorView = window.decorView
            // draw behind the status bar and use dark status bar icons
            decorView.systemUiVisibility = View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN or View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
        }
        initView()
    }

    private fun initView() {
        // Registering this fragment as the listener routes the three tile clicks into onClick.
        clean.setOnClickListener(this)
        wx.setOnClickListener(this)
        bj.setOnClickListener(this)

        val list = arrayListOf(
                R.drawable.service1
                ,R.drawable.service2
                ,R.drawable.service3
        )
        bannerViewAdapter = BannerViewAdapter2(activity,list,mHandler)
        banner!!.setAdapter(bannerViewAdapter)
        // Page dots are drawn in yellow and white.
        banner!!.setHintView(ColorPointHintView(activity, Color.YELLOW, Color.WHITE))
    }
    private var bannerViewAdapter : BannerViewAdapter2? = null
}

/*
 * Fetches the signed-in user's repayment records, optionally for one contract, and shows them in
 * two tabbed pages. onCreate calls getData, which sends the request on an IO thread and hands each
 * response, on the main thread, to initView. initView splits the records by status, reuses or
 * creates the two page fragments and attaches them to the pager. The shared fragments list is
 * filled only after a response arrives, and onResume and the page listener index into it by pager
 * position. A progress dialog opened before the request is closed on completion or error.
 */
package com.rensavio.android.ui.contract

import android.graphics.Rect
import android.os.Bundle
import android.os.Message
import android.support.v4.app.Fragment
import android.support.v4.app.FragmentManager
import android.support.v4.app.FragmentPagerAdapter
import android.support.v4.view.PagerAdapter
import android.support.v4.view.ViewPager
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import com.shizhefei.view.indicator.IndicatorViewPager
import com.shizhefei.view.indicator.slidebar.TextWidthColorBar
import com.shizhefei.view.indicator.transition.OnTransitionTextListener
import com.rensavio.android.R
import com.rensavio.android.api.ApiProvider
import com.rensavio.android.api.response.GetRepaymentsResponse
import com.rensavio.android.common.GlobalVariable
import com.rensavio.android.ui.fragment.FragmentRepaymentPayed
import com.rensavio.android.ui.fragment.FragmentRepaymentUnPay
import com.rensavio.android.util.DisplayUtil

import kotlinx.android.synthetic.main.activity_contract_list.*

import me.hz.framework.base.BaseActivity
import me.hz.framework.base.BaseFragment
import me.hz.framework.http.BaseSubscriber

import rx.android.schedulers.AndroidSchedulers
import rx.schedulers.Schedulers

class RepaymentActivity : BaseActivity() {

    /**
     * Pages in tab order: index 0 is the unpaid page and index 1 the paid page. The list is empty
     * until initView runs.
     */
    private val fragments = ArrayList<BaseFragment>()
    private var indicatorViewPager: IndicatorViewPager? = null
    private var mAdapter: TabFragmentPagerAdapter? = null


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_contract_list)
        setTitle("我的账单")
        getData()
    }

    private fun getData() {
        val params = HashMap<String, String>()
        // Without a token no request is sent and no dialog is shown, so the pager never gets an
        // adapter.
        GlobalVariable.getToken(this@RepaymentActivity) ?: return
        showDialog()
        params["access_token"] = GlobalVariable.getToken(this@RepaymentActivity)
        // contract_id is added only when the caller passed a cId extra; otherwise the request
        // carries just the token.
        if (intent.getStringExtra("cId") != null) {
            val cId = intent.getStringExtra("cId")
            params["contract_id"]=cId
        }
        // Results are observed on the main thread, so initView can touch views directly.
        // dismissDialog runs in both onCompleted and onError, so the dialog closes on either
        // outcome.
        ApiProvider.getInstance().xiaoMeiService.getRepayments(params)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : BaseSubscriber<GetRepaymentsResponse>(this) {
                    override fun onCompleted() {
                        super.onCompleted()
                        dismissDialog()
                    }

                    override fun onError(e: Throwable) {
                        super.onError(e)
                        dismissDialog()
                    }

                    override fun onNext(response: GetRepaymentsResponse) {
                        super.onNext(response)
                        initView(response)
                    }
                })
    }

    override fun onResume() {
        super.onResume()
        if (fragments != null && fragments!!.size > 0) {
            // Calls the visible page's onResume so it can refresh when the activity comes back.
            // The size check skips this while no response has filled the list yet.
            fragments[mViewPager.currentItem].onResume()
        }
    }

    override fun onPause() {
        super.onPause()
    }

    private fun setListener() {
        mViewPager.setOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
            }

            override fun onPageSelected(position: Int) {
                // A newly selected page gets the same onResume call, so switching tabs follows the
                // same refresh path as returning to the activity.
                fragments[position].onResume()
            }

            override fun onPageScrollStateChanged(state: Int) {

            }
        })
    }

    private fun initView(response: GetRepaymentsResponse) {
        moretab_indicator.setOnTransitionListener(OnTransitionTextListener().setColor(0xFFFFBC0E.toInt(), 0xFF333333.toInt()).setSize(15f, 15f))
        moretab_indicator.setScrollBar(TextWidthColorBar(this, moretab_indicator, 0xFFFFBC0E.toInt(), 4))
        // With only two pages, a limit of 2 keeps both pages alive while the other one is on
        // screen.
        mViewPager.setOffscreenPageLimit(2)
        moretab_indicator.setSplitAuto(true)
        indicatorViewPager = IndicatorViewPager(moretab_indicator, mViewPager)

        // The position of each padded label fixes the order in which initView must add the
        // fragments.
        val apps = arrayOf("    未支付    ", "    已支付    ")
        indicatorViewPager!!.setAdapter(MyAdapter(apps))

        var unDatas = ArrayList<GetRepaymentsResponse.DataBean>()
        var paids = ArrayList<GetRepaymentsResponse.DataBean>()
        // Only statuses 0 and 2 are matched. For example, statuses [0, 2, 1] put the first record
        // in unDatas and the second in paids, and the third goes to neither list.
        for (repayment in response.data) {
            when (repayment.status) {
                2 -> paids.add(repayment)
                0 -> unDatas.add(repayment)
            }
        }
        // The add order must match the tab labels in apps, unpaid first. After a recreation the
        // pager shows the pages that the fragment manager brought back (FragmentPagerAdapter tags
        // them), so those are the ones that get the data.
        fragments.add((supportFragmentManager.findFragmentByTag("android:switcher:${R.id.mViewPager}:0") as FragmentRepaymentUnPay? ?: FragmentRepaymentUnPay()).setData(unDatas))
        fragments.add((supportFragmentManager.findFragmentByTag("android:switcher:${R.id.mViewPager}:1") as FragmentRepaymentPayed? ?: FragmentRepaymentPayed()).setData(paids))
        mAdapter = TabFragmentPagerAdapter(supportFragmentManager, fragments)
        mViewPager.setAdapter(mAdapter)
        setListener()
    }

    private inner class MyAdapter(private val versions: Array<String>) : IndicatorViewPager.IndicatorViewPagerAdapter() {

        override fun getCount(): Int {
            return versions.size
        }

        override fun getViewForTab(position: Int, convertView: View?, container: ViewGroup): View {
            var convertView = convertView
            if (convertView == null) {
                convertView = layoutInflater.inflate(R.layout.tab_top, container, false)
            }

            val textView = convertView!!.findViewById<TextView>(R.id.title)
            textView.text = versions[position]
            // The width is the measured text width scaled by 1.3, plus 8dp converted by
            // DisplayUtil.dp2px. For example, text measuring 100px with dp2px returning 16 gives
            // 130 + 16 = 146px.
            textView.width = (getTextWidth(textView) * 1.3f).toInt() + DisplayUtil.dp2px(this@RepaymentActivity, 8f)
            return convertView

        }


        private fun getTextWidth(textView: TextView?): Int {
            if (textView == null) {
                return 0
            }
            val bounds = Rect()
            val text = textView.text.toString()
            textView.paint.getTextBounds(text, 0, text.length, bounds)
            // The left offset of the bounds is added to the width so that text drawn right of the
            // origin is still covered. For example, left 2 and width 98 give 100.
            return bounds.left + bounds.width()
        }

        override fun getViewForPage(position: Int, convertView: View, container: ViewGroup): View? {
            // No page views are built here; the page content comes from TabFragmentPagerAdapter,
            // which initView sets on mViewPager.
            return null
        }

        override fun getItemPosition(`object`: Any): Int {
            return PagerAdapter.POSITION_UNCHANGED
        }
    }


    /**
     * Serves pages straight from the shared list. FragmentPagerAdapter calls getItem only when the
     * manager has no fragment under that position's tag, which is why initView looks those tags up
     * first.
     */
    class TabFragmentPagerAdapter
    (fm: FragmentManager, private val fragments: List<BaseFragment>) : FragmentPagerAdapter(fm) {

        override fun getItem(position: Int): Fragment {
            return fragments[position]
        }

        override fun getCount(): Int {
            return fragments.size
        }
    }


    override fun handleMessage(msg: Message): Boolean {
        // Returning false reports every message as not consumed.
        return false
    }

    override fun onClick(view: View) {

    }
}

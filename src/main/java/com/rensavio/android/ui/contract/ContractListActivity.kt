/*
 * Shows contracts in two swipeable tabs, one for unsigned and one for signed, with a scrolling tab
 * indicator above a ViewPager. Each tab position indexes the same entry in fragments, and both the
 * pager adapter and the lifecycle forwarding read that list. Because both pages stay alive off
 * screen, the activity calls onResume on a page's fragment itself, both when the activity resumes
 * and when that page is selected. A result for request 1001 tells both fragments to update.
 */
package com.rensavio.android.ui.contract

import android.content.Intent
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
import com.shizhefei.view.indicator.ScrollIndicatorView
import com.shizhefei.view.indicator.slidebar.TextWidthColorBar
import com.shizhefei.view.indicator.transition.OnTransitionTextListener
import com.rensavio.android.R
import com.rensavio.android.ui.fragment.FragmentContractSigned
import com.rensavio.android.ui.fragment.FragmentContractUnSigned
import com.rensavio.android.util.DisplayUtil

import me.hz.framework.base.BaseActivity
import me.hz.framework.base.BaseFragment

class ContractListActivity : BaseActivity() {


    private var indicatorViewPager: IndicatorViewPager? = null
    private var mAdapter: ContractListActivity.TabFragmentPagerAdapter? = null
    /**
     * Filled once in initView, index 0 unsigned and index 1 signed; the pager's current item is
     * used directly as an index into it.
     */
    private val fragments = ArrayList<BaseFragment>()

    override fun onResume() {
        super.onResume()
        // The list is filled in onCreate, so it is normally non-empty here; the check keeps an
        // empty list from being indexed.
        if (fragments.size > 0) {
            val pager = findViewById<ViewPager>(R.id.mViewPager)
            fragments[pager!!.currentItem].onResume()
        }
    }

    override fun onPause() {
        super.onPause()
    }


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_contract_list)
        setTitle("签约管理")
        initView()
    }

    private fun setListener() {
        val pager = findViewById<ViewPager>(R.id.mViewPager)
        pager!!.setOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageScrollStateChanged(state: Int) {}

            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {}

            // With both pages kept alive, switching tabs fires no lifecycle callback on the
            // fragments, so the selected one is resumed here by hand.
            override fun onPageSelected(position: Int) {
                fragments[position].onResume()
            }
        })
    }

    private fun initView() {
        val indicator = findViewById<ScrollIndicatorView>(R.id.moretab_indicator)
        // Sets the selected and unselected tab text colors, with the same 15 size for both states,
        // plus a bar under the tab text.
        indicator.setOnTransitionListener(OnTransitionTextListener().setColor(0xffffbc0e.toInt(), 0xff333333.toInt()).setSize(15f, 15f))
        indicator.setScrollBar(TextWidthColorBar(this, indicator, 0xffffbc0e.toInt(), 4))

        val viewPager = findViewById<ViewPager>(R.id.mViewPager)
        // A limit of 2 covers both pages, so neither fragment is destroyed while the other is
        // shown.
        viewPager!!.offscreenPageLimit = 2
        indicator.setSplitAuto(true)
        indicatorViewPager = IndicatorViewPager(indicator, viewPager)

        // The padding spaces are part of each title, so they count in the measured text width and
        // widen each tab.
        val versions = arrayOf("    未签约    ", "    已签约    ")
        indicatorViewPager!!.adapter = MyAdapter(versions)

        //使用适配器将ViewPager与Fragments绑定在一起
        // After a recreation the pager shows the pages that the fragment manager brought back
        // (FragmentPagerAdapter tags them), so those are the ones listed here.
        fragments.add(supportFragmentManager.findFragmentByTag("android:switcher:${R.id.mViewPager}:0") as BaseFragment? ?: FragmentContractUnSigned())
        fragments.add(supportFragmentManager.findFragmentByTag("android:switcher:${R.id.mViewPager}:1") as BaseFragment? ?: FragmentContractSigned())
        // Setting the pager adapter after the indicator adapter means the pages come from these
        // fragments, not from MyAdapter, whose getViewForPage returns null.
        this.mAdapter = TabFragmentPagerAdapter(this.supportFragmentManager, fragments)
        val pager = findViewById<ViewPager>(R.id.mViewPager)
        pager!!.adapter = this.mAdapter
        setListener()
    }

    override fun handleMessage(msg: Message): Boolean {

        return false
    }

    override fun onClick(v: View) {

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
            // Tab width is the text width times 1.3 plus 8dp: text measuring 100px on a screen
            // where 8dp is 16px gives 146px.
            textView.width = (getTextWidth(textView) * 1.3f).toInt() + DisplayUtil.dp2px(this@ContractListActivity, 8f)
            return convertView
        }

        override fun getViewForPage(position: Int, convertView: View, container: ViewGroup): View? {
            return null
        }

        override fun getItemPosition(`object`: Any): Int {
            // Reporting every item as unchanged keeps the existing tab views when the data set is
            // notified of a change.
            return PagerAdapter.POSITION_UNCHANGED
        }


        private fun getTextWidth(textView: TextView?): Int {
            if (textView == null) {
                return 0
            }
            val rect = Rect()
            val text = textView.text.toString()
            textView.paint.getTextBounds(text, 0, text.length, rect)
            // Adds the left offset of the text bounds so that any space before the first glyph is
            // counted.
            return rect.left + rect.width()
        }
    }


    /**
     * Hands out the given fragment instances as they are, one page per list entry.
     */
    class TabFragmentPagerAdapter(fm: FragmentManager, private val fragments: List<out BaseFragment>) : FragmentPagerAdapter(fm) {

        override fun getItem(position: Int): Fragment {
            return fragments[position]
        }

        override fun getCount(): Int {
            return fragments.size
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // For request 1001 both fragments are refreshed, whatever the result code.
        if (requestCode == 1001) {
            for (fm in fragments) {
                if (fm is FragmentContractUnSigned) {
                    fm.update()
                } else if (fm is FragmentContractSigned) {
                    fm.update()

                }
            }
        }
        super.onActivityResult(requestCode, resultCode, data)

    }
}

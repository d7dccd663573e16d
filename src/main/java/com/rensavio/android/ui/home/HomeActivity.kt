/*
 * Hosts four tab fragments in one container and switches between them by hiding and showing
 * instead of replacing. onCreate asks GDLocationUtil for a location, and only when a non-null fix
 * arrives are the fragments built, the first two with that location, the first one added, the tab
 * listener attached and instance set; until then checking a tab does nothing. The radio group
 * turns each tab id into an index for setIndexSelected, which records the visible fragment in
 * mIndex, and onActivityResult forwards to that fragment. Subscriptions added through
 * addSubscription are dropped in onDestroy, and back ends the process on a second press within two
 * seconds.
 */
package com.rensavio.android.ui.home

import android.content.Intent
import android.os.Bundle
import android.support.v4.app.Fragment
import android.support.v4.view.ViewPager
import android.support.v7.app.AppCompatActivity
import android.view.KeyEvent
import android.view.View
import android.widget.RadioGroup
import android.widget.Toast
import com.amap.api.location.AMapLocation
import com.rensavio.android.R
import com.rensavio.android.ui.fragment.FragmentHome
import com.rensavio.android.ui.fragment.FragmentLife
import com.rensavio.android.ui.fragment.FragmentMine
import com.rensavio.android.ui.fragment.FragmentXM
import com.rensavio.android.util.GDLocationUtil
import com.rensavio.android.util.Utils
import me.hz.framework.view.TabRadioButton
import rx.Subscription
import rx.subscriptions.CompositeSubscription
import java.util.Timer
import java.util.TimerTask

class HomeActivity : AppCompatActivity(), View.OnClickListener, ViewPager.OnPageChangeListener {


    /**
     * Created lazily on the first addSubscription call, so it stays null if nothing is ever added.
     */
    private var mCompositeSubscription: CompositeSubscription? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        Utils.getStatusBarHeight(this)
        // The tabs are built anew, with the location, once a fix arrives, so the fragment manager
        // does not bring back the old ones.
        super.onCreate(null)
        setContentView(R.layout.activity_main)
        Utils.setStatusBar(this, false, false)
        Utils.setStatusTextColor(false, this)

        GDLocationUtil.getLocation(this, object : GDLocationUtil.MyLocationListener {

            override fun result(location: AMapLocation?) {
                // On a null fix only a toast is shown, and the activity keeps no fragments or tab
                // listener.
                if (location != null) {
                    initContentFragment(location)
                    initListener()
                    // Set only after the fragments exist; onDestroy clears it only if it still
                    // points here.
                    instance = this@HomeActivity
                } else {
                    Toast.makeText(applicationContext, "获取位置信息失败，请确认权限后再试", Toast.LENGTH_SHORT).show()
                }
            }

        })


    }


    private fun initListener() {
        findViewById<RadioGroup>(R.id.rgs)
                .setOnCheckedChangeListener(object : RadioGroup.OnCheckedChangeListener {
                    override fun onCheckedChanged(radioGroup: RadioGroup, checkedId: Int) {
                        // Ids other than the four tabs are ignored.
                        when (checkedId) {
                            R.id.tab_a -> setIndexSelected(0)
                            R.id.tab_b -> setIndexSelected(1)
                            R.id.tab_c -> setIndexSelected(2)
                            R.id.tab_d -> setIndexSelected(3)
                        }
                    }
                })
    }

    override fun onClick(v: View) {
    }

    /**
     * List order is the tab index: 0 home, 1 apartments, 2 life, 3 mine.
     */
    val mFragmentList = ArrayList<Fragment>()

    private fun initContentFragment(location: AMapLocation) {
        //初始化Fragment列表,默认选择第0个
        mFragmentList.add(FragmentHome().setLocation(location))
        mFragmentList.add(FragmentXM().setLocation(location))
        mFragmentList.add(FragmentLife())
        mFragmentList.add(FragmentMine())
        val transaction = supportFragmentManager.beginTransaction()
        // Only the first fragment is added now; the others are added on first selection in
        // setIndexSelected.
        transaction.add(R.id.vp_content, mFragmentList[0])
        transaction.commit()
        setSupportActionBar(findViewById(R.id.toolbar))
        val actionBar = supportActionBar
        actionBar?.setDisplayShowTitleEnabled(false)

        // mIndex already starts at 0, so this returns at once and the fragment added above stays
        // the visible one.
        setIndexSelected(0)
    }

    var mIndex: Int = 0
    /** 设置当前选择的index  */
    private fun setIndexSelected(index: Int) {
        // Reselecting the visible tab is a no-op, which also avoids hiding and showing the same
        // fragment.
        if (mIndex == index) {
            return
        }
        val ft = supportFragmentManager.beginTransaction()
        //隐藏当前Fragment
        ft.hide(mFragmentList[mIndex])

        //判断目标Fragment是否已经被添加
        if (!mFragmentList[index].isAdded) {
            // Going from 0 to 2 the first time hides home, adds life to the container, then mIndex
            // becomes 2.
            ft.add(R.id.vp_content, mFragmentList[index]).show(mFragmentList[index])
        } else {
            ft.show(mFragmentList[index])
        }

        ft.commit()
        //重置目标位置
        mIndex = index
    }

    override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {

    }

    override fun onPageSelected(position: Int) {
        // Positions outside 0 to 3 leave every tab button unchanged.
        when (position) {
            0 -> findViewById<TabRadioButton>(R.id.tab_a).isChecked = true
            1 -> findViewById<TabRadioButton>(R.id.tab_b).isChecked = true
            2 -> findViewById<TabRadioButton>(R.id.tab_c).isChecked = true
            3 -> findViewById<TabRadioButton>(R.id.tab_d).isChecked = true
        }
    }

    override fun onPageScrollStateChanged(state: Int) {

    }


    fun addSubscription(s: Subscription) {
        if (this.mCompositeSubscription == null) {
            this.mCompositeSubscription = CompositeSubscription()
        }
        this.mCompositeSubscription!!.add(s)
    }

    override fun onDestroy() {
        super.onDestroy()
        // The check keeps a newer HomeActivity that already replaced instance from being cleared
        // by this one.
        if (instance == this) {
            instance = null
        }
        if (mCompositeSubscription != null) {
            if (mCompositeSubscription!!.hasSubscriptions()) {
                mCompositeSubscription!!.unsubscribe()
            }
        }
    }


    override fun onKeyDown(keyCode: Int, event: KeyEvent): Boolean {
        // The back key goes to exitBy2Click, and false is returned for every key.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            exitBy2Click()
        }
        return false
    }

    private fun exitBy2Click() {
        // isExit lives in the companion, so the two-press window is shared by all instances: a
        // press at 0 s arms it, a press at 1.5 s exits, a press at 2.5 s only arms it again.
        if (isExit == false) {
            isExit = true // 准备退出
            Toast.makeText(this, "再按一次退出程序", Toast.LENGTH_SHORT).show()
            // The reset runs on the Timer's own thread after 2000 ms.
            Timer().schedule(object : TimerTask() {
                override fun run() {
                    isExit = false // 取消退出
                }
            }, 2000)// 如果2秒钟内没有按下返回键，则启动定时器取消掉刚才执行的任务

        } else {
            // Ends the whole process rather than just finishing this activity.
            System.exit(0)
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // Results go to the visible fragment first, then to the activity's own handling.
        mFragmentList[mIndex].onActivityResult(requestCode, resultCode, data)
        super.onActivityResult(requestCode, resultCode, data)
    }

    companion object {
        private var isExit: Boolean? = false
        var instance: HomeActivity? = null
    }
}

/*
 * Builds the drop-down panels of a filter menu and records the user's choices in one shared
 * FilterBean. getView picks a panel by tab index: a subway line and station double list, a region
 * and sub-region double list, a single price list, or a FilterView. Click handlers flip isSelected
 * flags on the bean's lists and refresh the adapters. The confirm buttons, or a tap on a price,
 * then turn those flags into bean fields such as subway_id, district_code, radius or price and
 * call onFilterDone, which passes the event to the optional listener. Because every panel changes
 * the same bean, a panel built later sees the flags that earlier clicks left behind.
 */
package com.rensavio.android.adapter

import android.content.Context
import android.view.View
import android.widget.FrameLayout
import android.widget.RelativeLayout
import android.widget.TextView
import android.widget.Toast

import com.baiiu.filter.adapter.BaseBaseAdapter
import com.baiiu.filter.adapter.MenuAdapter
import com.baiiu.filter.adapter.SimpleMultableTextAdapter
import com.baiiu.filter.adapter.SimpleTextAdapter
import com.baiiu.filter.adapter.SingleListAdapter
import com.baiiu.filter.interfaces.OnFilterDoneListener
import com.baiiu.filter.interfaces.OnFilterItemClickListener
import com.baiiu.filter.typeview.DoubleListView
import com.baiiu.filter.typeview.SingleListView
import com.baiiu.filter.util.UIUtil
import com.baiiu.filter.view.FilterCheckedTextView
import com.baiiu.filter.view.MultiFilterCheckedTextView
import com.baiiu.filter.view.SingleListFilterTextView
import com.rensavio.android.R
import com.rensavio.android.api.model.RegionBean
import com.rensavio.android.api.model.SubRegionBean
import com.rensavio.android.api.model.Subway
import com.rensavio.android.api.model.SubwayStation
import com.rensavio.android.model.FilterBean
import com.rensavio.android.model.PriceModel
import com.rensavio.android.view.FilterView

/**
 * Menu adapter whose tab count and titles come from titles and whose panels read and write
 * filterBean; onFilterDoneListener may be null.
 */
class DropMenuAdapter
(private val mContext: Context, private val titles: Array<String>, private val onFilterDoneListener: OnFilterDoneListener?, private val filterBean: FilterBean) : MenuAdapter {
    override fun getMenuCount(): Int {
        return titles.size
    }

    override fun getMenuTitle(position: Int): String {
        return titles[position]
    }

    // Every panel gets the same 120dp bottom margin, whatever its position.
    override fun getBottomMargin(position: Int): Int {
        return UIUtil.dp(mContext, 120)
    }

    // Positions 0 to 3 each build a new panel on every call. Any other position returns whatever
    // child the container already holds at that index.
    override fun getView(position: Int, parentContainer: FrameLayout): View {
        var view = parentContainer.getChildAt(position)
        when (position) {
            0 -> view = createSubwayListView()
            1 -> view = createRegionListView()
            2 -> view = createPriceListView()
            3 -> view = createBetterDoubleGrid()
        }
        return view
    }


    private fun createSubwayListView(): View {

        val view = View.inflate(mContext, R.layout.layout_double_listview, null)

        val cleanView = view.findViewById<TextView>(com.baiiu.filter.R.id.clean)
        val confirmView = view.findViewById<TextView>(com.baiiu.filter.R.id.confirm)
        val contentLayout = view.findViewById<RelativeLayout>(com.baiiu.filter.R.id.content)
        // The left list shows subway lines with single selection. The right list shows the chosen
        // line's stations with multiple selection. The two click listeners keep the isSelected
        // flags in filterBean.subways consistent across both lists.
        val comTypeDoubleListView = DoubleListView<Subway, SubwayStation>(mContext)
                .leftAdapter(
                        //左边ListView适配器
                        object : SimpleTextAdapter<Subway>(null, mContext) {
                            override fun provideText(subway: Subway): String {
                                return subway.subway_name
                            }

                            override fun initCheckedTextView(checkedTextView: FilterCheckedTextView) {
                                checkedTextView.setPadding(UIUtil.dp(mContext, 44), UIUtil.dp(mContext, 15), 0, UIUtil.dp(mContext, 15))
                            }

                            // A null item or a null flag shows as unchecked instead of failing.
                            override fun setCheckedTextViewSelected(checkedTextView: FilterCheckedTextView?, t: Subway?) {
                                if (checkedTextView != null) {
                                    checkedTextView.setChecked(if (t?.isSelected != null) t?.isSelected!! else false)
                                }
                            }
                        })
                .rightAdapter(
                        //右边ListView适配器
                        object : SimpleMultableTextAdapter<SubwayStation>(null, mContext) {
                            override fun provideText(station: SubwayStation): String {
                                // A station with no name is shown as the catch-all entry; the
                                // right-click handler treats that entry as the one at index 0.
                                return if (station.station_name != null) station.station_name!! else "不限"
                            }

                            override fun initCheckedTextView(checkedTextView: MultiFilterCheckedTextView) {
                                checkedTextView.setBackgroundResource(android.R.color.white)
                            }

                            //条件选择器初始化时调用，判断哪一个需要默认选中
                            override fun setCheckedTextViewSelected(checkedTextView: MultiFilterCheckedTextView, station: SubwayStation) {
                                checkedTextView.setChecked(station.isSelected)
                            }
                        })
                .onLeftItemClickListener(object : DoubleListView.OnLeftItemClickListener<Subway, SubwayStation> {
                    //左边ListView点击回调
                    override fun provideRightList(adapter: SimpleTextAdapter<Subway>, subway: Subway, position: Int): List<SubwayStation> {
                        // Only one line is marked selected at a time. This flag drives the left
                        // list's checked state through setCheckedTextViewSelected.
                        subway.isSelected = true
                        for (i in 0 until filterBean!!.subways.size) {
                            if (filterBean.subways[i] != subway) {
                                filterBean.subways[i].isSelected = false
                            }
                        }
                        adapter.notifyDataSetChanged()
                        return subway.station_info
                    }
                })
                .onRightItemClickListener(object : DoubleListView.OnRightItemClickListener<Subway, SubwayStation> {
                    override fun onRightItemClick(adapter: SimpleMultableTextAdapter<Subway>, subway: Subway, station: SubwayStation) {
                        // Stations on every other line are cleared first. This keeps station
                        // choices to one line, so the confirm handler can take subway_id from the
                        // line that holds them.
                        subway.isSelected = true
                        for (i in 0 until filterBean!!.subways.size) {
                            if (filterBean!!.subways[i] != subway) {
                                for (j in 0 until filterBean.subways[i].station_info.size) {
                                    filterBean.subways[i].station_info[j].isSelected = false
                                }
                            }
                        }
                        // Each tap toggles the tapped station. For stations [all, A, B]: tapping A
                        // sets A and clears all. Tapping all then sets all and clears A and B.
                        // Tapping all again just unchecks it.
                        station.isSelected = !station.isSelected
                        if (station.station_name == null) {//点击的是全部
                            if (station.isSelected) {
                                for (j in 1 until subway.station_info.size) {
                                    subway.station_info[j].isSelected = false
                                }
                            }


                        } else {
                            // This assumes the catch-all entry sits at index 0 of station_info.
                            subway.station_info[0].isSelected = false
                        }

                        adapter.notifyDataSetChanged()

                    }
                })

        //设置清空点击逻辑
        cleanView.setOnClickListener {

            // Clears station flags only. The line flags stay as they are, so the left list keeps
            // its highlighted line.
            for (subway in filterBean!!.subways) {
                for (station in subway.station_info) {
                    station.isSelected = false
                }
            }
            // Only the right list is refreshed, because the left list's flags are untouched.
            val rightAdapter = comTypeDoubleListView.rightListView.adapter
                    as SimpleMultableTextAdapter<SubwayStation>
            rightAdapter.notifyDataSetChanged()
        }

        //设置右边点击确定逻辑
        confirmView.setOnClickListener {
            // Both ids are reset first, so confirming with no station selected clears any earlier
            // subway filter.
            filterBean!!.subway_id = null
            filterBean.subway_station_id = null
            val stringBuffer = StringBuffer()
            // Selected station ids are joined with commas, for example "12,15". subway_id ends up
            // as the last line that holds a selected station.
            for (subway in filterBean.subways) {
                for (station in subway.station_info) {
                    if (station.isSelected) {
                        filterBean.subway_id = subway.id.toString()
                        if (stringBuffer.isEmpty()) {
                            stringBuffer.append(station.id)
                        } else {
                            stringBuffer.append("," + station.id)
                        }
                    }
                }
            }
            // If the only selected station has id 0, the buffer is "0". In that case
            // subway_station_id stays null and only subway_id is kept.
            if (filterBean.subway_id != null && stringBuffer.isNotEmpty() && stringBuffer.toString() != "0") {
                filterBean.subway_station_id = stringBuffer.toString()
            }
            // onFilterDone is called even when nothing is selected, so the listener also fires
            // when the filter is cleared.
            onFilterDone()
        }


        // No station is preselected, so every line starts with no station filter. When subways is
        // empty, the list view is never added and the panel shows only its buttons.
        if (filterBean!!.subways.isNotEmpty()) {
            // The first line is highlighted, and its stations fill the right list with position 0
            // passed as the initial selection.
            filterBean.subways[0].isSelected = true
            comTypeDoubleListView.setLeftList(filterBean.subways, 0)
            comTypeDoubleListView.setRightList(filterBean.subways[0].station_info, 0)//显示该地铁的站点
            comTypeDoubleListView.leftListView.setBackgroundColor(mContext.resources.getColor(R.color.b_c_fafafa))

            contentLayout.addView(comTypeDoubleListView)
        }
        return view
    }

    // Builds the region panel on the same layout as the subway panel. Unlike that panel, only one
    // sub-region across all regions can be selected, and confirm requires a selection.
    private fun createRegionListView(): View {

        val view = View.inflate(mContext, R.layout.layout_double_listview, null)

        val cleanView = view.findViewById<TextView>(com.baiiu.filter.R.id.clean)
        val confirmView = view.findViewById<TextView>(com.baiiu.filter.R.id.confirm)
        val contentLayout = view.findViewById<RelativeLayout>(com.baiiu.filter.R.id.content)
        val bottomMenuLayout = view.findViewById<RelativeLayout>(com.baiiu.filter.R.id.bottom_menu)
        val comTypeDoubleListView = DoubleListView<RegionBean, SubRegionBean>(mContext)
                .leftAdapter(
                        //左边ListView适配器
                        object : SimpleTextAdapter<RegionBean>(null, mContext) {
                            override fun provideText(bean: RegionBean): String {
                                return bean.region_name
                            }

                            override fun initCheckedTextView(checkedTextView: FilterCheckedTextView) {
                                checkedTextView.setPadding(UIUtil.dp(mContext, 44), UIUtil.dp(mContext, 15), 0, UIUtil.dp(mContext, 15))
                            }


                            override fun setCheckedTextViewSelected(checkedTextView: FilterCheckedTextView?, t: RegionBean?) {
                                if (checkedTextView != null) {
                                    checkedTextView.setChecked(if (t?.isSelected != null) t?.isSelected!! else false)
                                }
                            }
                        })
                .rightAdapter(
                        //右边ListView适配器
                        object : SimpleMultableTextAdapter<SubRegionBean>(null, mContext) {
                            override fun provideText(subBean: SubRegionBean): String {
                                return if (subBean.region_name != null) subBean.region_name!! else "不限"
                            }

                            override fun initCheckedTextView(checkedTextView: MultiFilterCheckedTextView) {
                                checkedTextView.setBackgroundResource(android.R.color.white)
                            }

                            //条件选择器初始化时调用，判断哪一个需要默认选中
                            override fun setCheckedTextViewSelected(checkedTextView: MultiFilterCheckedTextView, subBean: SubRegionBean) {
                                checkedTextView.setChecked(subBean.isSelected)
                            }
                        })
                .onLeftItemClickListener(object : DoubleListView.OnLeftItemClickListener<RegionBean, SubRegionBean> {
                    //左边ListView点击回调
                    override fun provideRightList(adapter: SimpleTextAdapter<RegionBean>, bean: RegionBean, position: Int): List<SubRegionBean> {
                        // Marks the tapped region as the only selected one and returns its
                        // sub-regions for the right list.
                        bean.isSelected = true
                        for (i in 0 until filterBean!!.regionBeans.size) {
                            if (filterBean.regionBeans[i] != bean) {
                                filterBean.regionBeans[i].isSelected = false
                            }
                        }
                        adapter.notifyDataSetChanged()
                        return bean.subs
                    }
                })
                .onRightItemClickListener(object : DoubleListView.OnRightItemClickListener<RegionBean, SubRegionBean> {
                    override fun onRightItemClick(adapter: SimpleMultableTextAdapter<RegionBean>, bean: RegionBean, subBean: SubRegionBean) {
                        // Sub-regions of all other regions are cleared, and then only the tapped
                        // sub-region stays selected within this region. The result is single
                        // selection across the whole panel, even though the adapter supports
                        // multiple selection.
                        bean.isSelected = true
                        for (i in 0 until filterBean!!.regionBeans.size) {
                            if (filterBean.regionBeans[i] != bean) {
                                for (j in 0 until filterBean.regionBeans[i].subs.size) {
                                    filterBean.regionBeans[i].subs[j].isSelected = false
                                }
                            }
                        }
                        // The tapped entry is set, not toggled, so tapping a selected sub-region
                        // again keeps it selected.
                        subBean.isSelected = true
                        for (j in 0 until bean.subs.size) {
                            if (bean.subs[j] != subBean) {
                                bean.subs[j].isSelected = false
                            }
                        }

                        adapter.notifyDataSetChanged()
                    }
                })

        //设置清空点击逻辑
        cleanView.setOnClickListener {
            // After clearing, no sub-region is selected, so confirm shows the toast until a new
            // choice is made.
            for (bean in filterBean!!.regionBeans) {
                for (subBean in bean.subs) {
                    subBean.isSelected = false
                }
            }
            val rightAdapter = comTypeDoubleListView.rightListView.adapter as SimpleMultableTextAdapter<SubRegionBean>
            rightAdapter.notifyDataSetChanged()
        }
        //设置右边点击确定逻辑
        confirmView.setOnClickListener {
            // The first selected sub-region found, scanning regions in order, decides the result;
            // the handler returns right after handling it.
            for (bean in filterBean!!.regionBeans) {
                for (subBean in bean.subs) {
                    if (subBean.isSelected) {
                        // A region with id -1 sets radius from its sub-region id: for example
                        // -1000 gives 1000 and 0 gives 0. Other ids leave radius unchanged.
                        // district_code is cleared in every case.
                        if (bean.id == -1) {
                            when (subBean.id) {
                                -500 -> filterBean.radius = 500
                                -1000 -> filterBean.radius = 1000
                                -2000 -> filterBean.radius = 2000
                                -5000 -> filterBean.radius = 5000
                                0 -> filterBean.radius = 0
                            }
                            filterBean.district_code = null
                        } else {
                            // Choosing an ordinary region replaces any radius with 0 and filters
                            // by that region's code.
                            filterBean.radius = 0
                            filterBean.district_code = bean.region_code.toString()

                        }
                        onFilterDone()
                        return@setOnClickListener
                    }
                }
            }
            // Reached only when no sub-region is selected; onFilterDone is not called.
            Toast.makeText(mContext, "未选择任何条件", Toast.LENGTH_SHORT).show()
        }


        //设置默认显示及第一项
        var defaultStation = 0
        // Maps the stored radius back to a row index in the first region's list. For example,
        // radius 2000 gives index 3. A radius of 0 or an unlisted value keeps index 0.
        if (filterBean!!.radius != 0) {
            when (filterBean.radius) {
                500 -> defaultStation = 1
                1000 -> defaultStation = 2
                2000 -> defaultStation = 3
                5000 -> defaultStation = 4
            }
        }


        // The first region is marked selected, and every region's first sub-region is selected on
        // each build. Confirming without changes therefore picks regionBeans[0].subs[0].
        filterBean.regionBeans[0].isSelected = true
        if (filterBean.regionBeans != null) {
            for (bean1 in filterBean.regionBeans) {
                if (bean1 != null) {
                    if (bean1.subs != null) {
                        if (bean1.subs[0] != null) {
                            bean1.subs[0].isSelected = true
                        }
                    }
                }
            }
        }

        comTypeDoubleListView.setLeftList(filterBean.regionBeans, 0)
        // defaultStation is passed only as the initial position of the right list; the isSelected
        // flags still mark index 0.
        comTypeDoubleListView.setRightList(filterBean.regionBeans[0].subs, defaultStation)//显示该区域的子区域
        comTypeDoubleListView.leftListView.setBackgroundColor(mContext.resources.getColor(R.color.b_c_fafafa))
        contentLayout.addView(comTypeDoubleListView)


        return view
    }

    // The price panel has no confirm button. A tap both records the price and fires onFilterDone.
    private fun createPriceListView(): View {

        val view = SingleListView<PriceModel>(mContext).adapter(
                //设置Adapter
                object : SingleListAdapter<PriceModel>(null, mContext) {
                    override fun provideText(price: PriceModel): String {
                        return price.toString()
                    }

                    override fun initCheckedTextView(checkedTextView: SingleListFilterTextView) {
                    }

                    override fun setCheckedTextViewSelected(checkedTextView: SingleListFilterTextView?, t: PriceModel?) {
                        if (checkedTextView != null) {
                            checkedTextView.setChecked(if (t?.isSelected != null) t?.isSelected!! else false)
                        }
                    }
                }).onItemClick(object : OnFilterItemClickListener<PriceModel> {
            override fun onItemClick(baseBaseAdapter: BaseBaseAdapter<PriceModel>, item: PriceModel) {
                // Models are compared with ==. Every model equal to the tapped item is marked
                // selected and the rest are cleared, so only one price stays checked in the usual
                // case.
                for (model in filterBean!!.priceModels) {
                    if (item == model) {
                        model.isSelected = true
                        filterBean.price = item
                    } else {
                        model.isSelected = false
                    }
                }
                baseBaseAdapter.notifyDataSetChanged()
                // Called after the flags and price are updated, so the listener sees the new
                // price.
                onFilterDone()
            }
        })
        view.setList(filterBean.priceModels)
        return view
    }

    // The fourth panel is delegated to FilterView, which gets the same bean and the same listener.
    private fun createBetterDoubleGrid(): View? {
        return FilterView(mContext).initData(filterBean).setOnFilterDoneListener(onFilterDoneListener)
    }

    // Does nothing when no listener was given.
    private fun onFilterDone() {
        if (onFilterDoneListener != null) {
            onFilterDoneListener.onFilterDone()
        }
    }


}

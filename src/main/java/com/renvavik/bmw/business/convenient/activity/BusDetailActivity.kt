/*
 * Shows the details of one bus passed in by the caller. The BusBean read in onCreate fills the
 * title, the start and end stations and an info line. Its station list feeds a horizontal
 * RecyclerView through BusDetailAdapter.
 */
package com.renvavik.bmw.business.convenient.activity

import android.os.Bundle
import android.widget.TextView
import androidx.appcompat.widget.AppCompatImageView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.renvavik.bmw.R
import com.renvavik.bmw.business.convenient.adapter.BusDetailAdapter
import com.renvavik.bmw.entity.BusBean
import com.renvavik.common.base.BaseActivity
import com.alibaba.android.arouter.facade.annotation.Route

//班车详情
@Route(path = "/convenient/bus/detail")
class BusDetailActivity : BaseActivity() {

    lateinit var busBean: BusBean

    private lateinit var mAdapter: BusDetailAdapter

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_bus_detail)

        // Callers must put a BusBean under the "bus" key, because initViews reads busBean right
        // after this line.
        busBean = intent.getParcelableExtra("bus")

        initViews()
    }

    private fun initViews() {

        findViewById<TextView>(R.id.tvTitle).text = busBean.name

        findViewById<AppCompatImageView>(R.id.ivBack).setOnClickListener {
            super.onBackPressed()
        }

        findViewById<TextView>(R.id.tvStartStation).text = busBean.start
        findViewById<TextView>(R.id.tvEndStation).text = busBean.end
        // The format string gets the start time, end time and price in that order, so its
        // placeholders must follow that order.
        findViewById<TextView>(R.id.tvBusInfo).text = String.format(resources.getString(R.string.text_bus_detail_info), busBean.starttime, busBean.endtime, busBean.price)

        mAdapter = BusDetailAdapter()

        findViewById<RecyclerView>(R.id.rvBusStation).adapter = mAdapter
        findViewById<RecyclerView>(R.id.rvBusStation).layoutManager = LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false)

        // A null sites list leaves the adapter empty. The false flag is the one BusListActivity
        // passes after a refresh.
        busBean.sites?.let {
            mAdapter.setItems(it, false)
        }
    }
}

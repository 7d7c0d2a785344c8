/*
 * Shows a two-column grid of service entries from createOfficialServicesBean, under a title and
 * description taken from string resources. onViewCreated gets a LawyerViewModel scoped to this
 * fragment, reads the arguments through initData, and then builds the list in initViews. initViews
 * reaches its views through synthetic properties, so it can only run once onCreateView has
 * returned the inflated layout. Tapping an entry sends a user who is not logged in to the login
 * screen. Otherwise it opens the editor with the tapped item's id.
 */
package com.renvavik.bmw.business.lawyer.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.GridLayoutManager

import com.renvavik.bmw.R
import com.renvavik.bmw.business.convenient.viewmodel.LawyerViewModel
import com.renvavik.bmw.business.lawyer.adapter.OfficialServicesAdapter
import com.renvavik.bmw.event.RouteBase
import com.renvavik.common.base.BaseFragment
import com.renvavik.common.widget.GridRoundDecoration
import com.renvavik.login.manager.AccountManager
import com.renvavik.publisher.createOfficialServicesBean
import com.renvavik.publisher.entity.PublisherTypeBean
import kotlinx.android.synthetic.main.fragment_official_services.*

/**
 * 官方服务
 */
class OfficialServicesFragment : BaseFragment() {

    // Set in onViewCreated with ViewModelProviders.of(this), so it is tied to this fragment.
    // Because it is lateinit, reading it before that call throws.
    private lateinit var lawyerViewModel: LawyerViewModel

    // Holds the "type" argument. It stays empty when there are no arguments or the key is missing.
    private var type = ""

    private var isLoadMore = false


    companion object {
        /**
         * The Bundle is left empty, so initData finds no "type" and type stays "".
         */
        fun newInstance(): OfficialServicesFragment {
            val args = Bundle()
            val fragment = OfficialServicesFragment()
            fragment.arguments = args
            return fragment
        }
    }

    // Assigned in initViews. The click listener assumes its items are PublisherTypeBean.
    private lateinit var mAdapter: OfficialServicesAdapter
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_official_services, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // initData runs before initViews. The layout already exists here, so the synthetic view
        // lookups in initViews resolve.
        lawyerViewModel = ViewModelProviders.of(this).get(LawyerViewModel::class.java)
        initData()
        initViews()
    }

    override fun initViews() {
        mAdapter = OfficialServicesAdapter(R.layout.item_layout_official)

        this.recycler_view.adapter = mAdapter

        this.tvTitle.text = resources.getString(R.string.text_lawyer_service_title)
        this.tvDesc.text = resources.getString(R.string.text_lawyer_service_desc)

        this.recycler_view.layoutManager = GridLayoutManager(activity, 2)
        this.recycler_view.addItemDecoration(GridRoundDecoration(activity, 5))//设置间隔样式
        // The items are set once from createOfficialServicesBean, and nothing in this fragment
        // reloads them.
        mAdapter.setNewInstance(createOfficialServicesBean())
        mAdapter.setOnItemClickListener { adapter, _, position ->
            if (!AccountManager.getInstance().isLogin()) {
                RouteBase.toLogin()
            } else {
                // The cast relies on the adapter holding only PublisherTypeBean items. Any other
                // item type would throw ClassCastException when tapped.
                val item = adapter.getItem(position) as PublisherTypeBean
                RouteBase.toEditActivity(item.id)
            }
        }
    }

    private fun initData() {
        // getString with a default returns "" for a missing key, so type is never null.
        arguments?.let { bundle ->
            type = bundle.getString("type", "").toString()
        }
    }
}

/*
 * Shows one company's details as a single row in a RecyclerView, built from one of two argument
 * types. Each newInstance overload stores its Parcelable under its own key. onViewCreated reads
 * both keys, and initViews picks the adapter by which one is present. A RecruitCompanyBean wins,
 * and its company field is shown through CompanyRecruitAdapter. Otherwise the PositionCompany is
 * shown through CompanyInfoAdapter.
 */
package com.renvavik.bmw.business.recruit.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.renvavik.bmw.R
import com.renvavik.bmw.business.recruit.adapter.CompanyInfoAdapter
import com.renvavik.bmw.business.recruit.adapter.CompanyRecruitAdapter
import com.renvavik.common.base.BaseFragment
import com.renvavik.publisher.entity.PositionCompany
import com.renvavik.publisher.entity.RecruitCompanyBean
import com.renvavik.publisher.entity.RecruitCompanyInfoBean

class CompanyInfoFragment : BaseFragment() {

    private var companyInfo: PositionCompany? = null
    private var recruitCompanyInfo: RecruitCompanyBean? = null

    companion object {

        /**
         * Separate keys let onViewCreated tell which overload built the fragment; only one of them
         * is set per instance.
         */
        const val COMPANY_INFO = "company_info"
        const val COMPANY_RECRUIT = "recruitCompanyBean"

        fun newInstance(company: PositionCompany): CompanyInfoFragment {
            val bundle = Bundle()
            val instance = CompanyInfoFragment()
            bundle.putParcelable(COMPANY_INFO, company)
            instance.arguments = bundle
            return instance
        }

        fun newInstance(bean: RecruitCompanyBean): CompanyInfoFragment {
            val bundle = Bundle()
            val instance = CompanyInfoFragment()
            bundle.putParcelable(COMPANY_RECRUIT, bean)
            instance.arguments = bundle
            return instance
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_recruit_company_info, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Both reads run, and the key that was not set yields null.
        companyInfo = arguments?.getParcelable(COMPANY_INFO)
        recruitCompanyInfo = arguments?.getParcelable(COMPANY_RECRUIT)
        initViews()
        bindViewModel()
    }

    override fun initViews() {
        // With a RecruitCompanyBean argument the else branch runs; with only a PositionCompany
        // this branch runs, and with neither the throw below ends it with NullPointerException.
        if (recruitCompanyInfo == null) {
            val recruitCompany: MutableList<PositionCompany> = ArrayList()
            // Both adapters take a list, so the single company is wrapped in a one-element list.
            recruitCompany.add(companyInfo ?: throw NullPointerException())
            val mAdapter = CompanyInfoAdapter(R.layout.item_layout_recruit_company_info)
            requireView().findViewById<RecyclerView>(R.id.recyclerView).layoutManager =
                LinearLayoutManager(activity)
            requireView().findViewById<RecyclerView>(R.id.recyclerView).adapter = mAdapter
            mAdapter.setNewInstance(recruitCompany)
        } else {
            val recruitCompany: MutableList<RecruitCompanyInfoBean> = ArrayList()
            // Only the bean's company field is shown, and the other data in RecruitCompanyBean is
            // ignored here.
            recruitCompany.add((recruitCompanyInfo ?: throw NullPointerException()).company)
            val mAdapter = CompanyRecruitAdapter(R.layout.item_layout_recruit_company_info)
            requireView().findViewById<RecyclerView>(R.id.recyclerView).layoutManager =
                LinearLayoutManager(activity)
            requireView().findViewById<RecyclerView>(R.id.recyclerView).adapter = mAdapter
            mAdapter.setNewInstance(recruitCompany)
        }
    }

    // This screen has no view model to observe.
    fun bindViewModel() {

    }
}

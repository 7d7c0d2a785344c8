/*
 * Shows a list of lawyer cases passed in through the fragment arguments, opens case details on tap
 * and deletes cases through LawyerViewModel. newInstance packs the list into a Bundle, and
 * onViewCreated gets the view model, reads the arguments, builds the adapter and then observes
 * deletion results. A delete request shows a progress dialog and sets deletePending. The observer
 * reacts only while that flag is set: it clears the flag, hides the dialog and removes the row at
 * the emitted position unless that position is -1.
 */
package com.renvavik.bmw.business.lawyer.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.LinearLayoutManager

import com.renvavik.bmw.R
import com.renvavik.bmw.business.convenient.viewmodel.LawyerViewModel
import com.renvavik.bmw.business.lawyer.adapter.CasesListAdapter
import com.renvavik.bmw.event.RouteBase
import com.renvavik.common.base.BaseFragment
import com.renvavik.common.widget.LoadingLayout
import com.renvavik.publisher.entity.LawyerCaseBean
import kotlinx.android.synthetic.main.fragment_cases_list.*

class CasesListFragment : BaseFragment() {
    private var type = ""
    // Replaced by the list from the arguments in initData, and the adapter then receives this same
    // list through setNewInstance.
    private var mCaseBeans: ArrayList<LawyerCaseBean> = arrayListOf()
    private lateinit var lawyerViewModel: LawyerViewModel
    private var isLoadMore = false
    // Keeps the observer from acting on a value that arrives without a pending request, such as
    // the last value LiveData replays when observation starts.
    private var deletePending = false
    private lateinit var mAdapter: CasesListAdapter
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_cases_list, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        lawyerViewModel = ViewModelProviders.of(this).get(LawyerViewModel::class.java)
        // Must run before initViews, because the adapter and the empty-state check both use
        // mCaseBeans from the arguments.
        initData()
        initViews()
        bindViewModel()
    }

    override fun initViews() {
        val legalAdvice = resources.getStringArray(R.array.legal_advice)
        mAdapter = CasesListAdapter(R.layout.item_case_layout).apply {
            recycler_view.adapter = this
            recycler_view.layoutManager = LinearLayoutManager(activity)
            setReasons(arrayListOf(*legalAdvice))
            setOnItemClickListener { adapter, _, position ->
                val bean = adapter.getItem(position) as LawyerCaseBean
                RouteBase.toCaseDetails(bean)
            }
            setNewInstance(mCaseBeans)
        }
        // The empty icon and text appear only when the passed list has no items, and the size is
        // read once, here.
        loadingLayout.onSuccess(datas_size = mCaseBeans.size, emptyText = "暂时没有数据哦", emptyIcon = R.drawable.common_empty_data)
        mAdapter.setOnDeleteCaseListener(object : CasesListAdapter.OnDeleteCaseListener {
            override fun deleteCase(bean: LawyerCaseBean, position: Int) {
                showIProgressDialog()
                deletePending = true
                // The observer treats the emitted value as the row index to remove, so the
                // position travels with the request.
                lawyerViewModel.delCase(bean.id, position)
            }

        })
    }

    private fun initData() {
        arguments?.let {
            type = it.getString("type", "").toString()
            // The non-null assertion throws if "caseBeans" is absent, so the fragment has to be
            // created through newInstance.
            mCaseBeans = it.getParcelableArrayList<LawyerCaseBean>("caseBeans")!!
        }
    }

    private fun bindViewModel() {

        lawyerViewModel.mDelCaseLiveData.observe(viewLifecycleOwner, Observer {
            if (deletePending) {
                deletePending = false
                dismissIProgressDialog()
                // -1 means the deletion failed
                if (it != -1) {
                    mAdapter.removeAt(it)
                }
            }
        })
    }

    companion object {
        /**
         * Stores the list in the arguments, which Android keeps when it recreates the fragment, so
         * initData can read it again.
         */
        fun newInstance(caseBeans:ArrayList<LawyerCaseBean>): CasesListFragment {
            val args = Bundle().apply {
                putParcelableArrayList("caseBeans", caseBeans)
            }
            val fragment = CasesListFragment()
            fragment.arguments = args
            return fragment
        }
    }
}

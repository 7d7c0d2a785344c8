/*
 * Collects a new service package for a store and submits it to the server. The header holds the
 * package name, use time, original price and discount price fields. The footer's add button
 * appends blocks of goods rows to the adapter's list. Tapping the right title button validates the
 * header, serialises the goods list, and sends everything through the view model. The fragment
 * observes the result, closes the progress dialog, and on success asks the store detail screen to
 * refresh, then finishes the activity.
 */
package com.renvavik.bmw.business.store.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.TextView

import androidx.appcompat.widget.AppCompatImageView
import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.renvavik.bmw.R
import com.renvavik.bmw.business.convenient.viewmodel.StoreViewModel
import com.renvavik.bmw.business.store.StoreUtils
import com.renvavik.bmw.business.store.adapter.PubStorePackageAdapter
import com.renvavik.bmw.entity.StorePubPackageGoods
import com.renvavik.bmw.entity.StorePubPackageMultiItem
import com.renvavik.common.base.BaseFragment
import com.renvavik.common.utils.ToastUtils
import com.renvavik.common.widget.CustomTextView
import com.renvavik.publisher.entity.event.RefreshStoreDetailEvent

import okhttp3.FormBody

import org.greenrobot.eventbus.EventBus

class PubStorePackageFragment : BaseFragment() {
    private lateinit var mAdapter: PubStorePackageAdapter
    /**
     * Counter that labels each goods block; it starts at 0 and is raised before each block is
     * built, so the first block gets 1.
     */
    private var tag: Int = 0
    private var id = ""
    /**
     * The same list object is passed to the adapter and read again on submit, so the goods sent
     * are whatever this list holds at that moment.
     */
    private var mAddStorePackages = ArrayList<StorePubPackageMultiItem>()
    private lateinit var headerView: View
    private lateinit var storeViewModel: StoreViewModel

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_pub_store_package, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The view model is scoped to this fragment, so the observer set up in bindViewModel sees
        // the same instance that addStorePackage posts to.
        storeViewModel = ViewModelProviders.of(this).get(StoreViewModel::class.java);
        // The non-null assertion throws if the fragment was created without the "id" argument;
        // newInstance always supplies it.
        id = arguments?.getString("id")!!
        // 初始化视图
        initViews()
        // 绑定ViewModel
        bindViewModel()
    }

    private lateinit var itemPackageGoodsList: ArrayList<StorePubPackageGoods>

    override fun initViews() {
        requireView().findViewById<TextView>(R.id.tvTitle).text = "添加套餐"
        requireView().findViewById<AppCompatImageView>(R.id.ivBack).setOnClickListener { activity?.finish() }
        headerView = View.inflate(activity, R.layout.header_layout_pub_store_package, null)
        val footerView: View = View.inflate(activity, R.layout.footer_layout_pub_store_package, null)
        mAdapter = PubStorePackageAdapter(mAddStorePackages)
        requireView().findViewById<RecyclerView>(R.id.recyclerView).adapter = mAdapter
        requireView().findViewById<RecyclerView>(R.id.recyclerView).layoutManager = LinearLayoutManager(activity)
        // The header and footer must be inflated and attached before addPackage and the footer
        // listener look up views inside them.
        mAdapter.addHeaderView(headerView)
        mAdapter.addFooterView(footerView)
        val tvAdd: CustomTextView = footerView.findViewById(R.id.tvAdd)
        // 添加套餐
        addPackage()
        // 添加更多商品
        tvAdd.setOnClickListener { addPackageData() }
    }

    private fun addPackage() {
        val etPackageName: EditText = headerView.findViewById(R.id.et_package_name)
        val etUseTime: EditText = headerView.findViewById(R.id.et_useTime)
        val etOriginalPrice: EditText = headerView.findViewById(R.id.et_original_price)
        val etPrice: EditText = headerView.findViewById(R.id.et_price)
        requireView().findViewById<TextView>(R.id.tvRight).setOnClickListener {
            // The checks run in order, so only the first empty field triggers a toast and nothing
            // is sent. Values are trimmed, so input of only spaces counts as empty.
            when {
                etPackageName.text.toString().trim().isEmpty() -> ToastUtils.show("请输入套餐名称")
                etUseTime.text.toString().trim().isEmpty() -> ToastUtils.show("请输入使用时间")
                etOriginalPrice.text.toString().trim().isEmpty() -> ToastUtils.show("请输入套餐原价")
                etPrice.text.toString().trim().isEmpty() -> ToastUtils.show("请输入套餐折扣价格")
                else -> {
                    val builder = FormBody.Builder()
                    builder.add("store_id", id)
                    builder.add("name", etPackageName.text.toString().trim())
                    builder.add("usetime", etUseTime.text.toString().trim())
                    builder.add("original_price", etOriginalPrice.text.toString().trim())
                    builder.add("price", etPrice.text.toString().trim())
                    // Goods are not validated here. Unfilled rows are sent in whatever form
                    // StoreUtils.getStorePackage produces from the list.
                    builder.add("goods", StoreUtils.getStorePackage(mAddStorePackages))
                    // The dialog shown here is dismissed only in the observer in bindViewModel,
                    // which runs when mAddStorePackage emits.
                    showIProgressDialog()
                    storeViewModel.addStorePackage(builder.build())
                }
            }
        }
    }

    private fun addPackageData() {
        tag++
        val data = ArrayList<StorePubPackageMultiItem>().apply {
            // Every tap adds 12 items: one title, one content row and ten goods rows, all sharing
            // the current tag. For example, a second tap tags all twelve with 2.
            add(StorePubPackageMultiItem(StorePubPackageMultiItem.TYPE_GOODS_TITLE, "套餐内商品(多余的空格可以不填)", null, tag))
            add(StorePubPackageMultiItem(StorePubPackageMultiItem.TYPE_GOODS_CONTENT, "", null, tag))
            for (i in 1..10) {
                val storePackageMultiItem = StorePubPackageMultiItem(StorePubPackageMultiItem.TYPE_GOODS_PACKAGE, "", StorePubPackageGoods(), tag)
                // The hints are numbered 1 to 10 within each block, so every block repeats the
                // same labels.
                storePackageMultiItem.hintName = "商品${i}名称"
                storePackageMultiItem.hintNum = "商品${i}数目"
                storePackageMultiItem.hintPrice = "商品${i}价格"
                add(storePackageMultiItem)
            }
        }
        mAdapter.addData(data)
    }

    private fun bindViewModel() {
        storeViewModel.mAddStorePackage.observe(this, Observer {
            dismissIProgressDialog()
            // A false result only closes the dialog. The form stays open with its input, so the
            // user can submit again.
            if (it) {
                // 刷新商户详情页面
                EventBus.getDefault().post(RefreshStoreDetailEvent())
                activity?.finish()
            }
        })
    }

    companion object {
        /**
         * This is the only way the code shown supplies the "id" argument that onViewCreated
         * requires.
         */
        fun newInstance(id: String): Fragment {
            return PubStorePackageFragment().apply {
                val bundle = Bundle()
                bundle.putString("id", id)
                arguments = bundle
            }
        }
    }
}

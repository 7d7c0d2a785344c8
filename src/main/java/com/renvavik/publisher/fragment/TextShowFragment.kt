/*
 * Shows a contact page whose title comes from the PublisherTypeBean looked up by the "index"
 * argument, and whose list is filled from NewsService's contactInfo stream. onViewCreated runs
 * initData before initView, because initView reads publisherTypeBean for the title. initView also
 * creates the adapter before the request is made, so the result can be handed to it. A successful
 * response rebuilds dataList and, at the same time, fills weixinList, phoneList and emailList with
 * one CopyBean per non-empty value. Tapping a summary row opens a CopyDialog with the matching
 * list, and that dialog's mobile listener leads through a CallMobileDialog to
 * ActivityUtils.callPhone.
 */
package com.renvavik.publisher.fragment

import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.appcompat.widget.AppCompatImageView
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.renvavik.common.utils.ActivityUtils
import com.renvavik.common.utils.ToastUtils
import com.renvavik.common.utils.subscribeExt
import com.renvavik.publisher.R
import com.renvavik.publisher.adapter.TextShowAdapter
import com.renvavik.publisher.api.NewsService
import com.renvavik.publisher.dialog.CallMobileDialog
import com.renvavik.publisher.dialog.CopyDialog
import com.renvavik.publisher.entity.CopyBean
import com.renvavik.publisher.entity.EmptyBean
import com.renvavik.publisher.entity.InfoTextBean
import com.renvavik.publisher.entity.PublisherTypeBean
import com.renvavik.publisher.getPublishTypeBean

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers

class TextShowFragment : Fragment() {

    companion object {
        /**
         * Stores type under "index" in the arguments bundle, which Android keeps when it
         * re-creates the fragment; initData reads it back with a default of 0.
         */
        fun newInstance(type: Int): Fragment {
            val frameFragment = TextShowFragment()
            val bundle = Bundle()
            bundle.putInt("index", type)
            frameFragment.arguments = bundle
            return frameFragment
        }
    }

    var adapter: TextShowAdapter? = null
    lateinit var publisherTypeBean: PublisherTypeBean
    var typeId: Int? = 0
    /**
     * Captured in doOnSubscribe so onDestroyView can dispose a request still in flight, which
     * stops its result from reaching the adapter of a destroyed view.
     */
    private var contactDisposable: Disposable? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_text_show, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initData()
        initView()
        val mPostService = NewsService()
        // Work is subscribed on the io scheduler and observed on the main thread, so the list
        // fields and the adapter are only changed on the UI thread.
        mPostService.contactInfo
            .doOnSubscribe { contactDisposable = it }
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeExt({
                // A result of 1 means success; any other value shows msg as a toast when it is
                // present. Errors go to the empty second lambda and leave the list as it was.
                if (it.result == 1) {
                    it?.data?.let {
                        // All four lists are cleared first, so a repeated response replaces rows
                        // rather than appending them. The EmptyBean then takes index 0, which is
                        // why the summary rows sit at positions 1 to 3.
                        dataList.clear()
                        weixinList.clear()
                        phoneList.clear()
                        emailList.clear()
                        dataList.add(EmptyBean())
                        // Example: weixin1 "a", weixin2 null and weixin3 "b" give the prefix
                        // followed by "a  b". A null second or third value becomes an empty string
                        // but keeps its separating space.
                        var weixinStr = "官方微信："
                        weixinStr += "${it!!.weixin1} "
                        weixinStr += "${it!!.weixin2 ?: ""} "
                        weixinStr += "${it!!.weixin3 ?: ""}"
                        dataList.apply {
                            add(weixinStr)
                        }
                        // Only non-empty values become copy entries, so a dialog list can hold
                        // fewer than three items even though the summary line shows every slot.
                        it!!.weixin1?.let {
                            if (!TextUtils.isEmpty(it))
                            weixinList.add(CopyBean("复制微信", it+""))
                        }
                        it!!.weixin2?.let {
                            if (!TextUtils.isEmpty(it))
                            weixinList.add(CopyBean("复制微信", it+""))
                        }
                        it!!.weixin3?.let {
                            if (!TextUtils.isEmpty(it))
                            weixinList.add(CopyBean("复制微信", it+""))
                        }
                        var phoneStr = "官方电话："
                        phoneStr += "${it!!.mobile1} "
                        phoneStr += "${it!!.mobile2 ?: ""} "
                        phoneStr += "${it!!.mobile3 ?: ""}"
                        dataList.apply {
                            add(phoneStr)
                        }

                        // Phone entries get their own label; the dialog's callPhone path for them
                        // is wired in dialogCallMobile.
                        it!!.mobile1?.let {
                            if (!TextUtils.isEmpty(it))
                            phoneList.add(CopyBean("拨打号码", it+""))
                        }
                        it!!.mobile2?.let {
                            if (!TextUtils.isEmpty(it))
                            phoneList.add(CopyBean("拨打号码", it+""))
                        }
                        it!!.mobile3?.let {
                            if (!TextUtils.isEmpty(it))
                            phoneList.add(CopyBean("拨打号码", it+""))
                        }

                        var emailStr = "官方邮箱："
                        emailStr += "${it!!.email1} "
                        emailStr += "${it!!.email2 ?: ""} "
                        emailStr += "${it!!.email3 ?: ""}"
                        dataList.apply {
                            add(emailStr)
                        }

                        it!!.email1?.let {
                            if (!TextUtils.isEmpty(it))
                            emailList.add(CopyBean("复制", it+""))
                        }
                        it!!.email2?.let {
                            if (!TextUtils.isEmpty(it))
                            emailList.add(CopyBean("复制", it+""))
                        }
                        it!!.email3?.let {
                            if (!TextUtils.isEmpty(it))
                            emailList.add(CopyBean("复制", it+""))
                        }

                        // The description is added only when it is non-null, as an InfoTextBean
                        // after the three lines, so dataList ends with four or five items.
                        it!!.desc?.let {
                            val textBean = InfoTextBean()
                            textBean.desc = it
                            dataList.add(textBean)
                        }
                        // Called once all rows are in place. adapter is already set here because
                        // initView runs before the subscription starts.
                        adapter?.setData(dataList)
                    }


                } else {
                    it!!.msg?.let {
                        ToastUtils.toast(it)
                    }
                }
            }, {

            })
    }

    override fun onDestroyView() {
        contactDisposable?.dispose()
        contactDisposable = null
        super.onDestroyView()
    }

    private fun initData() {
        // A missing "index" argument reads as 0, but with no arguments bundle at all typeId becomes
        // null and the !! below throws.
        typeId = arguments?.getInt("index", 0)
        // getPublishTypeBean must return non-null for typeId, or the !! throws before initView can
        // read the title.
        publisherTypeBean = typeId?.let { getPublishTypeBean(it) }!!
    }

    /**
     * Adapter rows in display order, mixing EmptyBean, String and InfoTextBean items.
     */
    private val dataList = ArrayList<Any>()

    private fun getInfoList(): List<String> {
        val infoList = ArrayList<String>()
        infoList.add("官方微信：13000000000")
        infoList.add("官方电话：13000000000")
        infoList.add("官方email：service@mail.example")
        infoList.add("工作时间：周一至周五 上午8:30-11:30 \n下午13:30-18:00")
        return infoList
    }
    /**
     * Copy entries behind rows 1, 2 and 3, each holding only the non-empty values from the latest
     * successful response.
     */
    private val weixinList = ArrayList<CopyBean>()
    private val phoneList = ArrayList<CopyBean>()
    private val emailList = ArrayList<CopyBean>()

    private fun initView() {
        view!!.findViewById<AppCompatImageView>(R.id.ivBack).setOnClickListener {
            activity?.finish()
        }
        view!!.findViewById<TextView>(R.id.tvTitle).setText(publisherTypeBean.title)
        view!!.findViewById<RecyclerView>(R.id.rvContent).layoutManager = LinearLayoutManager(context)
        adapter = TextShowAdapter()
        view!!.findViewById<RecyclerView>(R.id.rvContent).adapter = adapter
        adapter!!.setCopyItemListener(object : TextShowAdapter.CopyItemListener {
            override fun copyItem(position: Int) {
                // A new dialog is built for each tap; for a position outside 1 to 3 it is still
                // shown, but without any setData call.
                val copyDialog = CopyDialog(activity!!)
                // rows 1..3 hold the WeChat, phone and email lines
                when (position) {
                    1-> {
                        copyDialog.setData(0, "官方微信", weixinList)
                    }
                    2-> {
                        copyDialog.setData(1, "官方电话", phoneList)
                    }
                    3-> {
                        copyDialog.setData(2, "官方邮箱", emailList)
                    }
                }

                // The mobile listener is attached before show, so it is in place once the dialog
                // is visible.
                dialogCallMobile( copyDialog)
                copyDialog.show()
            }
        })
    }

    /**
     * Adds a second confirmation step: the number is only dialed when the click listener passed to
     * callMobile fires, and that listener first dismisses the confirmation dialog.
     */
    private fun dialogCallMobile( copyDialog: CopyDialog) {
        copyDialog.setOnItemMobileListener(object : CopyDialog.OnItemMobileListener {
            override fun callPhone(mobile: String) {
                val callMobileDialog = CallMobileDialog(activity!!)
                callMobileDialog.setMobile(mobile)
                callMobileDialog.callMobile (object: View.OnClickListener {
                    override fun onClick(it: View) {
                        callMobileDialog.dismiss()
                        ActivityUtils.callPhone(activity!!, mobile)
                   }
                })
                callMobileDialog.show()
            }
        })
    }
}

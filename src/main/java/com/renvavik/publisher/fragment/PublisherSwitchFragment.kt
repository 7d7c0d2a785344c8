/*
 * Shows the publish-type choices as a two-column staggered grid. onViewCreated fills dataList
 * first, then hands it to the adapter. Logged-in users whose account auth is "1" get the
 * createPublisherBean list, while everyone else, including logged-out users, gets
 * createPublisherBean2. The right icon opens the edit screen for type 14, and the adapter's
 * contact callback opens the phone dialer once permissions are granted.
 */
package com.renvavik.publisher.fragment

import android.Manifest
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.StaggeredGridLayoutManager
import com.renvavik.common.permission.GrantedListener
import com.renvavik.common.permission.LightPermission
import com.renvavik.login.manager.AccountManager
import com.renvavik.publisher.R
import com.renvavik.publisher.adapter.PublisherSwitcherAdapter
import com.renvavik.publisher.createPublisherBean
import com.renvavik.publisher.createPublisherBean2
import com.renvavik.publisher.entity.EmptyBean
import com.renvavik.publisher.entity.ExplanationBean
import com.renvavik.publisher.getPublishTypeBean
import kotlinx.android.synthetic.main.fragment_publisher_switcher.*

class PublisherSwitchFragment : Fragment() {
    companion object {
        fun newInstance(): PublisherSwitchFragment {
            return PublisherSwitchFragment()
        }
    }

    // Holds mixed item types in a fixed order: EmptyBean, the type beans, ExplanationBean, then
    // EmptyBean.
    private val dataList = ArrayList<Any>()
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        return inflater.inflate(R.layout.fragment_publisher_switcher, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The list is filled before initView, so it is complete when setData passes it to the
        // adapter.
        initData()
        initView()
    }

    private fun initData() {
        dataList.add(EmptyBean())

        if (AccountManager.getInstance().isLogin()) {
            val account = AccountManager.getInstance().getAccount()
            // A null account also falls to the else branch, because TextUtils.equals(null, "1") is
            // false.
            if (TextUtils.equals(account?.auth, "1")) {
                //企业用户
                dataList.addAll(createPublisherBean())
            } else {
                //个人用户
                dataList.addAll(createPublisherBean2())
            }
        } else {
            dataList.addAll(createPublisherBean2())
        }

        dataList.add(ExplanationBean())
        dataList.add(EmptyBean())

    }

    private fun initView() {
        // This bean is looked up once and captured by the right icon's listener.
        val typePublisherBean = getPublishTypeBean(14)
        //返回
        ivBack.setOnClickListener {
            activity?.finish()
        }
        //标题
        tvTitle.text = resources.getString(R.string.switcher_title)
        ivRight.visibility = View.VISIBLE


        ivRight.setOnClickListener(EditRouteClickListener(typePublisherBean))

        // Items are laid out in two vertical columns.
        rvContent.layoutManager = StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL)
        var adapter = PublisherSwitcherAdapter()


        rvContent.adapter = adapter

        //联系官方
        adapter.setOnContactTheOfficialListener(object : PublisherSwitcherAdapter.OnContactTheOfficialListener {
            override fun callContact() {
                call()
            }

        })
        // The contact listener is registered before the data is set.
        adapter.setData(dataList = dataList)
    }

    private fun call() {
        // Both READ_PHONE_STATE and CALL_PHONE are requested. The dial intent is built only in the
        // success callback, and ACTION_DIAL opens the dialer with the number filled in without
        // placing the call.
        LightPermission.requestPermission(
            activity,
            null,
            object : GrantedListener<MutableList<String?>?> {
                override fun permissionSuccess(data: MutableList<String?>?) {
                    val phoneIntent = Intent(Intent.ACTION_DIAL)
                    val data = Uri.parse("tel:" + "00000000000")
                    phoneIntent.data = data
                    startActivity(phoneIntent)


                }

            },
            null,
            true,
            Manifest.permission.READ_PHONE_STATE,
            Manifest.permission.CALL_PHONE
        )
    }

}

/*
 * Form for publishing a discount activity for one store. The store id comes from the "id"
 * argument, the tag from a picker over the store_discount_tag array and the text from the content
 * field; confirm sends all three through StoreViewModel.addStoreActivity. When the view model's
 * result LiveData emits, the fragment dismisses its progress dialog, shows a success toast, posts
 * RefreshStoreDetailEvent and closes its activity.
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
import com.bigkoo.pickerview.listener.OnOptionsSelectListener
import com.renvavik.bmw.R
import com.renvavik.bmw.business.convenient.viewmodel.StoreViewModel
import com.renvavik.common.base.BaseFragment
import com.renvavik.common.utils.ToastUtils
import com.renvavik.publisher.entity.event.RefreshStoreDetailEvent
import org.greenrobot.eventbus.EventBus
import java.util.ArrayList

class PubStoreDiscountFragment : BaseFragment() {

    private var storeId = ""
    /**
     * Set only by the tag picker; until a tag is chosen it is sent as an empty string.
     */
    var activityTag = ""
    private lateinit var storeViewModel: StoreViewModel

    companion object {
        fun newInstance(id: String): Fragment {
            // The id travels in the arguments bundle, so onViewCreated can read it back, also
            // after recreation.
            return PubStoreDiscountFragment().apply {
                val bundle = Bundle()
                bundle.putString("id", id)
                arguments = bundle
            }
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        return inflater.inflate(R.layout.activity_pub_store_discount, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        storeViewModel = ViewModelProviders.of(this).get(StoreViewModel::class.java)
        // newInstance always sets "id"; a missing argument here throws via the non-null assertion.
        storeId = arguments?.getString("id")!!
        // initViews wires the confirm button to storeViewModel, so the view model has to be
        // assigned first.
        initViews()
        bindViewModel()
    }

    override fun initViews() {
        requireView().findViewById<AppCompatImageView>(R.id.ivBack)
            .setOnClickListener {
                activity?.let {
                    it.finish()
                }
            }
        requireView().findViewById<TextView>(R.id.tvToolbarTitle)
            .text = "优惠发布"
        requireView().findViewById<TextView>(R.id.tvTitle)
            .text = "标签"
        requireView().findViewById<TextView>(R.id.etInput)
            .hint = "请选择活动关键词"
        requireView().findViewById<AppCompatImageView>(R.id.ivForward)
            .visibility = View.VISIBLE
        requireView().findViewById<TextView>(R.id.confirm)
            .setOnClickListener {
                showIProgressDialog()
                storeViewModel.addStoreActivity(
                    storeId,
                    activityTag,
                    requireView().findViewById<EditText>(R.id.etContentInput)
                        .text.toString().trim()
                )
            }
        requireView().findViewById<View>(R.id.store_tag).setOnClickListener {
            val tags = resources.getStringArray(R.array.store_discount_tag)
            ToastUtils.getOptionsPickerDialog(activity!!, object: OnOptionsSelectListener {
                override fun onOptionsSelect(options1: Int, options2: Int, options3: Int, v: View) {
                    // options1 is the picked row index into tags; picking the second row gives
                    // options1 = 1 and tags[1].
                    activityTag = tags[options1]
                    requireView().findViewById<TextView>(R.id.etInput).text = activityTag
                }
            }, tags.toMutableList() as ArrayList<String>).show()
        }



    }

    private fun bindViewModel() {

        // Each emission is taken as success, whatever value it carries.
        storeViewModel.mAddStoreActivityLiveDate.observe(this, Observer {
            dismissIProgressDialog()
            ToastUtils.show("添加成功")
            // Subscribers to this event on the default EventBus can reload the store details.
            EventBus.getDefault().post(RefreshStoreDetailEvent())
            activity?.let {
                it.finish()
            }
        })

    }

}

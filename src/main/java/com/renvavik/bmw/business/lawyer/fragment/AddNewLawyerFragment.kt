/*
 * Builds a form for registering or editing a lawyer, collects a required portrait photo and an
 * optional certificate photo, and hands everything to PublisherManager when the user confirms.
 * onViewCreated runs initData, which either builds the form at once or first fetches the saved
 * lawyer, with initView then running on each LiveData emission. initView turns the
 * PublisherInputBean list into one view-holder row per entry, then appends the commit view. The
 * picker and location results come back through onActivityResult, which updates the photo lists
 * and lat/lon. commit validates the form, packs the photos and rows with a CommonEditController,
 * and PublisherHandler reacts to the publish status.
 */
package com.renvavik.bmw.business.lawyer.fragment

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.CheckBox
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.widget.AppCompatImageView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import com.google.android.flexbox.FlexboxLayout
import com.renvavik.bmw.R
import com.renvavik.bmw.business.convenient.viewmodel.LawyerViewModel
import com.renvavik.common.base.BaseFragment
import com.renvavik.common.config.URLCenter
import com.renvavik.common.fresco.loader.CommonUrlLoader
import com.renvavik.common.utils.ScreenUtils
import com.renvavik.common.utils.ToastUtils
import com.renvavik.multimedia.photoselector.entity.Item
import com.renvavik.oss.upload.PublisherManager
import com.renvavik.oss.upload.entity.PostDataBean
import com.renvavik.publisher.getLawyer
import com.renvavik.publisher.getModifyLawyer
import com.renvavik.publisher.getPublishTypeBean
import com.renvavik.publisher.adapter.SelectedPhotoAdapter
import com.renvavik.publisher.db.bean.PoiBean
import com.renvavik.publisher.entity.InputType
import com.renvavik.publisher.entity.LawyerBean
import com.renvavik.publisher.entity.PublisherInputBean
import com.renvavik.publisher.entity.PublisherTypeBean
import com.renvavik.publisher.event.RouteBase
import com.renvavik.publisher.fragment.CommonEditController
import com.renvavik.publisher.listener.OnPhotoSelectListener
import com.renvavik.publisher.manager.PublishManager
import com.renvavik.publisher.viewholder.AddPicViewHolder
import com.renvavik.publisher.viewholder.CheckBoxViewHolder
import com.renvavik.publisher.viewholder.CustomSelectViewHolder
import com.renvavik.publisher.viewholder.InputCommonViewHolder
import com.renvavik.publisher.viewholder.InputTextViewHolder
import com.renvavik.publisher.viewholder.LocationTextViewHolder
import com.renvavik.publisher.viewholder.MultiSelectTextViewHolder
import com.renvavik.publisher.viewholder.PicViewHolder
import java.util.UUID

class AddNewLawyerFragment : BaseFragment() {

    companion object {
        /**
         * Stores type under "index", which initData reads into id; with no lawyerBeanId the form
         * opens in create mode.
         */
        fun newInstance(type: Int): Fragment {
            val fragment = AddNewLawyerFragment()
            val bundle = Bundle()
            bundle.putInt("index", type)
            fragment.arguments = bundle
            return fragment
        }

        /**
         * A null or empty lawyerBeanId behaves like the one-argument variant, because initData
         * tests it with TextUtils.isEmpty.
         */
        fun newInstance(type: Int, lawyerBeanId: String?): Fragment {
            val fragment = AddNewLawyerFragment()
            val bundle = Bundle()
            bundle.putInt("index", type)
            bundle.putString("lawyerBeanId", lawyerBeanId)
            fragment.arguments = bundle
            return fragment
        }

    }

    lateinit var inputHolder:LocationTextViewHolder
    private lateinit var lawyerViewModel: LawyerViewModel
    lateinit var protocolCheckBox: CheckBox
    /**
     * Both start at 0.0 and are overwritten by getModifyLawyerInfo from the saved lawyer or by a
     * location pick (request code 2); commit passes their current values to CommonEditController.
     */
    var lat:Double = 0.0
    var lon:Double = 0.0
    lateinit var mAdapter: SelectedPhotoAdapter
    private var mLawyerBean: LawyerBean? = null


    /**
     * Fixed for the life of this fragment instance; the same value is passed to every uploadImg
     * call and to publisherWork.
     */
    private val uuid: String = UUID.randomUUID().toString()
    /**
     * getInt supplies the default 0 when "index" is missing, so the id!! in initData does not find
     * null.
     */
    var id:Int? = 0

    // Lawyer certificate photo (optional)
    private val selectPhotoList = arrayListOf<Item>()
    lateinit var publisherTypeBean:PublisherTypeBean

    // Lawyer portrait photo (required)
    private val selectPhotoList2 = arrayListOf<Item>()
    /**
     * commit unregisters the previous handler before making a new one, and onDestroy unregisters
     * the last, so at most one is registered at a time.
     */
    private var handler: PublisherHandler? = null
    lateinit var inputData: ArrayList<PublisherInputBean>

    /**
     * Empty means create mode; a non-empty value selects the edit path in initData and initView.
     */
    private var mLawyerBeanId:String? = ""

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_add_new_lawyer, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The ViewModel must exist before initData, which may call getLawyerDetailsList. The
        // observer is attached afterwards, and LiveData still delivers a value set earlier once
        // the observer becomes active.
        lawyerViewModel = ViewModelProviders.of(this).get(LawyerViewModel::class.java)
        initData()
        bindViewModel()
    }

    private fun initData() {
        arguments?.let {
            id = it.getInt("index", 0)
            mLawyerBeanId = it.getString("lawyerBeanId")
        }
        // Supplies the screen title that initView shows.
        publisherTypeBean = getPublishTypeBean(id!!)
        mAdapter = SelectedPhotoAdapter(object : OnPhotoSelectListener {

            override fun onClickAddPic() {
                activity?.let {
                    RouteBase.toPhotoSelectPage(it)
                }
            }

        })

        // In edit mode the progress dialog stays up and initView waits until the observer in
        // bindViewModel receives the details.
        if(TextUtils.isEmpty(mLawyerBeanId)) {
            initView()
        } else {
            showIProgressDialog()
            lawyerViewModel.getLawyerDetailsList(mLawyerBeanId!!)
        }
    }

    private fun bindViewModel() {
        // Every emission dismisses the dialog and rebuilds the whole form. A null emission keeps
        // the previous mLawyerBean, and if that is still null in edit mode, inputData stays empty
        // and only the commit view appears.
        lawyerViewModel.mLawyerBeanLiveData.observe(this, Observer {
            dismissIProgressDialog()
            if(it != null) {
                mLawyerBean = it
            }

            initView()
        })
    }

    private fun initView() {
        requireView().findViewById<AppCompatImageView>(R.id.ivBack).setImageResource(R.drawable.ic_back)
        val tvTitle = requireView().findViewById<TextView>(R.id.tvTitle)
        tvTitle.text = publisherTypeBean.title
        requireView().findViewById<AppCompatImageView>(R.id.ivBack).setOnClickListener {
            activity?.finish()
        }
        // initView can run more than once, so old rows are cleared to stop them from piling up.
        requireView().findViewById<LinearLayout>(R.id.llContent).removeAllViews()

        this.inputData = arrayListOf()
        var commitText: String? = null
        // Only id 16 fills inputData, sets the labels and the confirm text; any other id leaves an
        // empty form and a null confirm label.
        if (id == 16) {
            if(TextUtils.isEmpty(mLawyerBeanId)) {
                this.inputData = getLawyer()
            } else {

                // Uses the prefilled rows only when the fetched lawyer has a non-empty id;
                // otherwise it falls back to the blank registration rows.
                mLawyerBean?.let {
                    if (!TextUtils.isEmpty(it.id)) {
                        this.inputData = getModifyLawyerInfo()
                    } else {
                        this.inputData = getLawyer()
                    }
                }

            }
            requireView().findViewById<ConstraintLayout>(R.id.clTop).visibility = View.VISIBLE
            commitText = "确认注册律师信息"
            requireView().findViewById<TextView>(R.id.tvDesc).text = ""
            requireView().findViewById<TextView>(R.id.updatePicTitleTop).text = "上传一张律师照片"
            requireView().findViewById<TextView>(R.id.updatePicTitle).text = "上传一张律师证照片(没有可不传)"
            // The portrait grid uses type 3, which is also its picker request code.
            refreshPhotoUI(requireView().findViewById<FlexboxLayout>(R.id.rvSelectPhotoTop), 3, selectPhotoList2)

        }

        // Each entry's endType picks the layout and holder. TYPE_END_PIC and the fallback branch
        // both use InputCommonViewHolder but inflate different layouts, and any unmatched type
        // becomes a generic input row.
        this.inputData?.forEach {
            if (it.endType == InputType.TYPE_ADD_TEXT) {
                val v = LayoutInflater.from(requireContext()).inflate(R.layout.item_edit_desc, null, false)
                val inputTextViewHolder = InputTextViewHolder(v)
                inputTextViewHolder.bindData(it)
                requireView().findViewById<LinearLayout>(R.id.llContent).addView(v)
            } else if (it.endType == InputType.TYPE_END_PIC) {
                val v = LayoutInflater.from(requireContext()).inflate(R.layout.item_forward_common, null, false)
                val inputCommonViewHolder = InputCommonViewHolder(v)
                inputCommonViewHolder.bindData(it, this@AddNewLawyerFragment)
                requireView().findViewById<LinearLayout>(R.id.llContent).addView(v)
            } else if(it.endType == InputType.TYPE_CUSTOM_SELECT) {
                val v = LayoutInflater.from(requireContext()).inflate(R.layout.item_custom_select, null, false)
                val selectCommonViewHolder = CustomSelectViewHolder(v)
                selectCommonViewHolder.bindData(it)
                requireView().findViewById<LinearLayout>(R.id.llContent).addView(v)

            } else if(it.endType == InputType.TYPE_LOCATION) {
                val v = LayoutInflater.from(requireContext()).inflate(R.layout.item_edit_location, null, false)
                // inputHolder is only assigned when a TYPE_LOCATION row exists. A request code 2
                // result relies on that row having been bound.
                inputHolder = LocationTextViewHolder(v)
                inputHolder.bindData(it,this)
                requireView().findViewById<LinearLayout>(R.id.llContent).addView(v)
            } else if(it.endType == InputType.TYPE_CHECK_BOX) {
                val v = LayoutInflater.from(requireContext()).inflate(R.layout.item_edit_checkbox, null, false)
                val inputCommonViewHolder = CheckBoxViewHolder(v)
                // This holder also receives the whole inputData list, not just its own entry.
                inputCommonViewHolder.bindData(it,inputData)
                requireView().findViewById<LinearLayout>(R.id.llContent).addView(v)
            } else if(it.endType == InputType.TYPE_MULTI_SELECT) {
                val v = LayoutInflater.from(requireContext()).inflate(R.layout.item_edit_multi_select, null, false)
                val multiSelectTextViewHolder = MultiSelectTextViewHolder(v)
                multiSelectTextViewHolder.bindData(it,this@AddNewLawyerFragment)
                requireView().findViewById<LinearLayout>(R.id.llContent).addView(v)
            }
            else {
                val v = LayoutInflater.from(requireContext()).inflate(R.layout.item_input_common, null, false)
                val inputCommonViewHolder = InputCommonViewHolder(v)
                inputCommonViewHolder.bindData(it, this@AddNewLawyerFragment)
                requireView().findViewById<LinearLayout>(R.id.llContent).addView(v)
            }
        }
        // Appended after the rows so it sits at the bottom. protocolCheckBox is reassigned on each
        // rebuild, so commit always reads the box that is on screen.
        val v = LayoutInflater.from(requireContext()).inflate(R.layout.layout_commit_view, null, false)
        protocolCheckBox = v.findViewById(R.id.protocolCheckBox)
        val confirm = v.findViewById<TextView>(R.id.confirm)
        val protocol = v.findViewById<TextView>(R.id.protocolText)
        protocol.setOnClickListener {
            val url = URLCenter.getHost() + "user_publish_protocol.html"
            RouteBase.toWebView(url, "用户服务协议")
        }
        confirm.text = commitText
        confirm.setOnClickListener {
            commit()
        }
        requireView().findViewById<LinearLayout>(R.id.llContent).addView(v)

        // The certificate grid uses type 1, matching request code 1 in onActivityResult.
        refreshPhotoUI(requireView().findViewById<FlexboxLayout>(R.id.rvSelectPhoto), 1, selectPhotoList)

    }

    /**
     * Precondition: mLawyerBean and mLawyerBeanId are non-null, since this is only called inside
     * mLawyerBean?.let in edit mode. It clears PublishManager's held info and then holds one entry
     * keyed "lawyerid" carrying mLawyerBeanId, which commit adds to inputData when mLawyerBean is
     * set.
     */
    private fun getModifyLawyerInfo(): ArrayList<PublisherInputBean> {
        PublishManager.getInstance().holderInfo.clear()
        var publisherInputBean = PublisherInputBean("11","","lawyerid","",InputType.TYPE_END_PIC,"",false,mLawyerBeanId!!,false)
        PublishManager.getInstance().putEventHoldInfo(publisherInputBean)
        // The prefilled office location keeps its coordinates unless another place is picked.
        lon = mLawyerBean!!.lon?.toDoubleOrNull() ?: lon
        lat = mLawyerBean!!.lat?.toDoubleOrNull() ?: lat
        return getModifyLawyer(mLawyerBean!!)
    }

    /**
     * Checks run in order (protocol box, then required fields, then portrait), and the first
     * failure shows a toast and stops. The return inside forEach is non-local because forEach is
     * inline, so it leaves commit itself. For example, an isMust row with an empty inputValue
     * shows its title plus the required-field suffix.
     */
    private fun commit() {
        if(!protocolCheckBox.isChecked()) {
            ToastUtils.toast("请同意用户协议",requireActivity())
            return
        }
        inputData.forEach {
            if (it.isMust && TextUtils.isEmpty(it.inputValue)) {
                activity?.let { it1 -> ToastUtils.toast(it.title + "为必填项目", it1) }
                return
            }
        }

        // The portrait is mandatory, while the certificate list may be empty.
        if (selectPhotoList2.size < 1) {
            ToastUtils.toast("请上传律师照片")
            return
        }
        activity?.let {
            // Dropping the earlier listener means a repeated tap does not leave two handlers
            // reporting the same work.
            handler?.let { h -> PublisherManager.get().unregister(h) }
            handler = PublisherHandler()
            val commitDataList = arrayListOf<PostDataBean>()
            // Each certificate item is sent with type 1 and key "cert", and each portrait below
            // with key "avatar"; width and height come from the picked Item as strings.
            selectPhotoList.forEach {
                val imgPostBean = PostDataBean()
                imgPostBean.type = 1
                imgPostBean.width = it.width.toString()
                imgPostBean.height = it.height.toString()
                imgPostBean.attach = it
                imgPostBean.key = "cert"
                commitDataList.add(imgPostBean)
            }

            selectPhotoList2.forEach {
                val imgPostBean = PostDataBean()
                imgPostBean.type = 1
                imgPostBean.width = it.width.toString()
                imgPostBean.height = it.height.toString()
                imgPostBean.attach = it
                imgPostBean.key = "avatar"
                commitDataList.add(imgPostBean)
            }
            // The handler is registered before publisherWork is called, so it is in place before
            // the work starts.
            PublisherManager.get().register(handler!!)

            if (mLawyerBean != null) {
                // The check keeps a repeated tap on confirm from appending the held entries again,
                // because the first commit has already added them to inputData.
                if (!inputData.containsAll(PublishManager.getInstance().holderInfo)) {
                    inputData.addAll(PublishManager.getInstance().holderInfo)
                }
            }
            // The controller receives the row list as it is now, including any held entries just
            // added, plus the current coordinates.
            val controller = CommonEditController(id, inputData, lon, lat, requireActivity().getApplicationContext())
            PublisherManager.get().publisherWork(uuid, AddNewLawyerFragment.toString() + uuid, commitDataList, controller)
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Removes the listener so that publish callbacks stop reaching this fragment once it is
        // destroyed.
        handler?.let { PublisherManager.get().unregister(it) }
    }

    /**
     * Working shows the dialog. Success leaves the dialog up and finishes the activity. Any other
     * status, including null, dismisses it. Callbacks arriving while the fragment has no activity
     * are ignored.
     */
    inner class PublisherHandler : PublisherManager.PublishListener {
        override fun workAction(status: PublisherManager.PublisherStatus?, taskId: String?) {
            if (activity == null) {
                return
            }
            when(status) {
                PublisherManager.PublisherStatus.Working -> {
                    showIProgressDialog()
                }
                PublisherManager.PublisherStatus.Success -> {
                    showIProgressDialog()
                    activity?.finish()
                }
                else -> {
                    dismissIProgressDialog()
                }
            }
        }

    }

    /**
     * Fits five tiles across the screen minus 16dp, then shrinks each by 8dp. At density 3 and a
     * width of 1088px: (1088 − 48) / 5 = 208, then 208 − 24 = 184px.
     */
    private fun imgItemSize(): Int {
        val screenWidth = ScreenUtils.getSrceenWidth()
        val itemSize = (screenWidth - ScreenUtils.dip2Px(16f)) / 5
        return itemSize - ScreenUtils.dip2Px(8f)
    }


    // type is also the photo picker request code: 1 = certificate, 3 = portrait
    private fun refreshPhotoUI(selectPhoto: FlexboxLayout, type: Int, selectPhotoList: ArrayList<Item>) {
        // Rebuilds the grid from scratch. Each photo gets a tile with a remove button that deletes
        // it from the list and calls this method again.
        selectPhoto.removeAllViews()
        val itemSize = imgItemSize()
        selectPhotoList.forEach { bean ->
            val v = LayoutInflater.from(requireContext()).inflate(R.layout.item_pic, null, false)
            val holder = PicViewHolder(v)
            val path = bean.contentUri
            holder.addPicView.layoutParams.width = itemSize
            holder.addPicView.layoutParams.height = itemSize
            // Thumbnails are requested at 70 by 70, while the tile itself is sized by imgItemSize.
            CommonUrlLoader.getInstance().loadFileForPicSelectorGrid(holder.addPicView, path, 70, 70)

            selectPhoto.addView(holder.itemView)

            holder.sdvRemove.visibility = View.VISIBLE
            holder.sdvRemove.setOnClickListener {
                selectPhotoList.remove(bean)
                refreshPhotoUI(selectPhoto, type, selectPhotoList)
            }
        }
        // The add tile appears only when the list is empty, so a grid holding a photo offers no
        // add button until that photo is removed.
        if (selectPhotoList.size < 1) {
            val v = LayoutInflater.from(requireContext()).inflate(R.layout.item_add_pic, null, false)
            val holder = AddPicViewHolder(v, false)
            holder.addPicView.layoutParams.width = itemSize
            holder.addPicView.layoutParams.height = itemSize
            holder.addPicView.setOnClickListener {
                activity?.let { it1 ->
                    when (type) {
                        // Passes type as the request code, which onActivityResult uses to tell the
                        // certificate and portrait results apart.
                        1 -> RouteBase.toPhotoSelectPage(it1, 1, 1)

                        3 -> RouteBase.toPhotoSelectPage(it1, 3, 1)
                    }
                }
            }
            selectPhoto.addView(holder.itemView)
        }
    }

    override fun initViews() {

    }

    /**
     * Only RESULT_OK results are handled. Codes 1 and 3 follow the same steps for their own list
     * and grid, and code 2 fills the location row.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (resultCode == Activity.RESULT_OK) {
            // 1: certificate photo, 3: portrait photo, 2: location pick
            if (requestCode == 1) {
                // The picked items arrive under "image_pick_result_items". If there are any, their
                // upload starts right away under uuid, before commit, and they are added to the
                // list; the grid is refreshed in every case.
                var mItems = data?.getParcelableArrayListExtra<Item>("image_pick_result_items")
                Log.e("publish", "-----> " + mItems)
                mItems?.let {
                    if (it.isNotEmpty()) {
                        // Toasts when this pick together with the photo already held would exceed
                        // one.
                        if (it.size + selectPhotoList.size > 1) {
                            activity?.let { it1 -> ToastUtils.toast("最多选1张", it1) }
                            val remaining = 20 - selectPhotoList.size
                            mItems = it.take(remaining) as ArrayList<Item>
                        }
                        PublisherManager.get().uploadImg(activity, uuid, mItems, null)
                        selectPhotoList.addAll(mItems!!)
                    }

                }
                refreshPhotoUI(requireView().findViewById<FlexboxLayout>(R.id.rvSelectPhoto), 1, selectPhotoList)
            } else if (requestCode == 3) {
                // The portrait path mirrors request code 1 but uses selectPhotoList2 and the top
                // grid.
                var mItems = data?.getParcelableArrayListExtra<Item>("image_pick_result_items")
                Log.e("publish", "-----> " + mItems)
                mItems?.let {
                    if (it.isNotEmpty()) {
                        if (it.size + selectPhotoList2.size > 1) {
                            activity?.let { it1 -> ToastUtils.toast("最多选1张", it1) }
                            val remaining = 20 - selectPhotoList2.size
                            mItems = it.take(remaining) as ArrayList<Item>
                        }
                        PublisherManager.get().uploadImg(activity, uuid, mItems, null)
                        selectPhotoList2.addAll(mItems!!)
                    }

                }
                refreshPhotoUI(requireView().findViewById<FlexboxLayout>(R.id.rvSelectPhotoTop), 3, selectPhotoList2)
            } else if (requestCode == 2) {
                // A picked place replaces the row text and its bean value, and overrides any
                // coordinates loaded from the saved lawyer.
                val poiBean = data?.getParcelableExtra<PoiBean>("poiBean")
                poiBean?.apply {
                    inputHolder.etInput.setText(poiBean.title)
                    lon = poiBean.latLonPoint.longitude
                    lat = poiBean.latLonPoint.latitude
                    inputHolder.setBeanValue(poiBean.title)
                }
            }
        }

    }


}

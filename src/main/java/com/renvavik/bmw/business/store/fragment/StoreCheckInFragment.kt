/*
 * Builds a store check-in form and publishes it. The type index from the arguments picks the input
 * rows, and each row is inflated into llContent with a view holder chosen by its endType. Two
 * photo grids sit on the form: store photos and a single logo. Pictures picked for them come back
 * through onActivityResult, where they are uploaded at once, added to their list and the grid is
 * redrawn. On commit the form is checked, the photos become PostDataBean entries, and the work
 * goes to PublisherManager; the inner PublisherHandler shows progress and closes the activity on
 * success. onViewCreated must run initData before initView, because initView reads id and
 * publisherTypeBean.
 */
package com.renvavik.bmw.business.store.fragment

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.CheckBox
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.Fragment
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
import com.renvavik.publisher.getPublishTypeBean
import com.renvavik.publisher.getStoreCheckIn
import com.renvavik.publisher.adapter.SelectedPhotoAdapter
import com.renvavik.publisher.db.bean.PoiBean
import com.renvavik.publisher.entity.InputType
import com.renvavik.publisher.entity.PublisherInputBean
import com.renvavik.publisher.entity.PublisherTypeBean
import com.renvavik.publisher.event.RouteBase
import com.renvavik.publisher.fragment.CommonEditController
import com.renvavik.publisher.listener.OnPhotoSelectListener
import com.renvavik.publisher.viewholder.AddPicViewHolder
import com.renvavik.publisher.viewholder.CheckBoxViewHolder
import com.renvavik.publisher.viewholder.CustomSelectViewHolder
import com.renvavik.publisher.viewholder.InputCommonViewHolder
import com.renvavik.publisher.viewholder.InputTextViewHolder
import com.renvavik.publisher.viewholder.LocationTextViewHolder
import com.renvavik.publisher.viewholder.MultiSelectTextViewHolder
import com.renvavik.publisher.viewholder.PicViewHolder
import kotlinx.android.synthetic.main.fragment_add_new_lawyer.*
import java.util.UUID

class StoreCheckInFragment : BaseFragment() {
    lateinit var publisherTypeBean: PublisherTypeBean
    private lateinit var lawyerViewModel: LawyerViewModel
    /**
     * Set only when a place comes back with requestCode 2; if none is picked, 0.0 goes to
     * CommonEditController.
     */
    var lon: Double = 0.0
    var lat: Double = 0.0
    /**
     * Made once per fragment instance, and the same value goes to every uploadImg call and to
     * publisherWork.
     */
    private val uuid = UUID.randomUUID().toString()
    lateinit var protocolCheckBox: CheckBox
    /**
     * Assigned only while building a TYPE_LOCATION row, and the requestCode 2 result reads it, so
     * that result needs such a row; with several location rows it holds the last one.
     */
    lateinit var inputHolder: LocationTextViewHolder
    lateinit var mAdapter: SelectedPhotoAdapter
    lateinit var inputData: ArrayList<PublisherInputBean>
    /**
     * Never null once initData has run, because missing arguments fall back to 0.
     */
    var id: Int? = 0
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_add_new_lawyer, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        lawyerViewModel = ViewModelProviders.of(this).get(LawyerViewModel::class.java)
        initData()
        bindViewModel()
    }

    private fun initData() {
        // With no arguments, or no "index" key, id becomes 0.
        id = arguments?.getInt("index", 0) ?: 0

        publisherTypeBean = getPublishTypeBean(id!!)
        mAdapter = SelectedPhotoAdapter(object : OnPhotoSelectListener {
            override fun onClickAddPic() {
                activity?.let {
                    RouteBase.toPhotoSelectPage(it)
                }

            }
        })
        // Runs only after publisherTypeBean is set, because initView reads its title.
        initView()
    }

    private fun bindViewModel() {
    }


    companion object {
        /**
         * Puts the type under "index", the key that initData reads back.
         */
        fun newInstance(type: Int): Fragment {
            val f = StoreCheckInFragment()
            val args = Bundle()
            args.putInt("index", type)
            f.arguments = args
            return f
        }
    }

    private fun initView() {
        ivBack.setImageResource(R.drawable.ic_back)
        tvTitle.text = publisherTypeBean.title
        ivBack.setOnClickListener {
            activity?.finish()
        }
        // Clears llContent and resets inputData first, so each run builds the form from scratch;
        // only id 24 fills inputData, so any other id gets just the commit footer.
        llContent.removeAllViews()
        inputData = arrayListOf()
        var commitText: String? = null

        if (id == 24) {
            inputData = getStoreCheckIn()
            val clTop: ConstraintLayout = clTop
            clTop.visibility = View.VISIBLE
            // commitText stays null for other ids, and the commit button then shows no text.
            commitText = "发布"
            tvDesc.text = ""
            updatePicTitleTop.text = "必填，上传门店照片(好看的照片能增加人气)"
            updatePicTitle.text = "上传门店logo(选填一张)"
            // The store-photo grid uses type 3, the logo grid further down uses type 1, and each
            // keeps its own list.
            refreshPhotoUI(rvSelectPhotoTop, 3, selectPhotoList2)
        }


        // Chooses a layout and view holder for each input by its endType; any type not listed
        // falls through to item_input_common.
        inputData.forEach {
            when {
                it.endType == InputType.TYPE_ADD_TEXT -> {
                    val itemView = LayoutInflater.from(context).inflate(R.layout.item_edit_desc, null, false)
                    val inputTextViewHolder = InputTextViewHolder(itemView)
                    inputTextViewHolder.bindData(it)
                    llContent.addView(itemView)
                }
                // Uses the same holder as the default branch, but with a different layout.
                it.endType == InputType.TYPE_END_PIC -> {
                    val itemView = LayoutInflater.from(context).inflate(R.layout.item_forward_common, null, false)
                    val inputCommonViewHolder = InputCommonViewHolder(itemView)

                    inputCommonViewHolder.bindData(it, this)
                    llContent.addView(itemView)
                }
                it.endType == InputType.TYPE_CUSTOM_SELECT -> {
                    val itemView = LayoutInflater.from(context).inflate(R.layout.item_custom_select, null, false)
                    val selectCommonViewHolder = CustomSelectViewHolder(itemView)

                    selectCommonViewHolder.bindData(it)
                    llContent.addView(itemView)
                }

                it.endType == InputType.TYPE_LOCATION -> {
                    val itemView = LayoutInflater.from(context).inflate(R.layout.item_edit_location, null, false)
                    inputHolder = LocationTextViewHolder(itemView)

                    inputHolder.bindData(it, this)
                    llContent.addView(itemView)
                }

                it.endType == InputType.TYPE_CHECK_BOX -> {
                    val itemView = LayoutInflater.from(context).inflate(R.layout.item_edit_checkbox, null, false)
                    val inputCommonViewHolder = CheckBoxViewHolder(itemView)

                    // This holder gets the whole inputData list as well as its own bean.
                    inputCommonViewHolder.bindData(it, inputData)
                    llContent.addView(itemView)
                }
                it.endType == InputType.TYPE_MULTI_SELECT -> {
                    val itemView = LayoutInflater.from(context).inflate(R.layout.item_edit_multi_select, null, false)
                    val multiSelectTextViewHolder = MultiSelectTextViewHolder(itemView)

                    multiSelectTextViewHolder.bindData(it, this)
                    llContent.addView(itemView)
                }
                else -> {
                    val itemView = LayoutInflater.from(context).inflate(R.layout.item_input_common, null, false)
                    val inputCommonViewHolder = InputCommonViewHolder(itemView)

                    inputCommonViewHolder.bindData(it, this)
                    llContent.addView(itemView)
                }
            }
        }
        // Added after every input row, so the commit footer is always the last child of llContent.
        val commitView = LayoutInflater.from(context).inflate(R.layout.layout_commit_view, null, false)
        protocolCheckBox = commitView.findViewById(R.id.protocolCheckBox)
        val txtCommit = commitView.findViewById<TextView>(R.id.txtCommit)
        val protocolText = commitView.findViewById<TextView>(R.id.protocolText)

        protocolText.setOnClickListener {
            (URLCenter.getHost() + "user_publish_protocol.html").let {
                RouteBase.toWebView(it, "用户服务协议")
            }
        }
        txtCommit.text = commitText
        txtCommit.setOnClickListener {
            commit()
        }
        llContent.addView(commitView)
        // The logo grid is drawn last, after its list has been created.
        refreshPhotoUI(rvSelectPhoto, 1, selectPhotoList)

    }

    /**
     * Holds at most one registered listener: commit unregisters the previous one before making a
     * new one, and onDestroy unregisters whatever is left.
     */
    private var handler: PublisherHandler? = null

    private fun commit() {
        // Checks run in this order: protocol box, then required inputs in list order, then store
        // photos. Only the first failure is shown.
        if (!protocolCheckBox.isChecked) {
            ToastUtils.toast("请同意用户协议", activity!!)
            return
        }

        inputData.forEach {
            // TextUtils.isEmpty counts both null and "" as empty. If two required fields are
            // blank, only the first one in inputData is named.
            if (it.isMust && TextUtils.isEmpty(it.inputValue)) {
                activity?.let { it1 -> ToastUtils.toast(it.title + "为必填项目", it1) }
                // forEach is inline, so this return leaves commit itself and not just the lambda.
                return
            }
        }
        if (selectPhotoList2.size < 1) {
            ToastUtils.toast("请上传门店照片")
            return
        }

        if (activity != null) {
            handler?.let { PublisherManager.get().unregister(it) }
            handler = PublisherHandler()
            var commitDataList: ArrayList<PostDataBean> = arrayListOf()

            // Logo pictures go first under key "logo", then store photos under "images". All are
            // type 1, with width and height stored as strings.
            selectPhotoList.forEach {
                val imgPostBean = PostDataBean()
                imgPostBean.type = 1
                imgPostBean.width = it.width.toString()
                imgPostBean.height = it.height.toString()
                imgPostBean.attach = it
                imgPostBean.key = "logo"
                commitDataList.add(imgPostBean)
            }
            selectPhotoList2.forEach {
                val imgPostBean = PostDataBean()
                imgPostBean.type = 1
                imgPostBean.width = it.width.toString()
                imgPostBean.height = it.height.toString()
                imgPostBean.attach = it
                imgPostBean.key = "images"
                commitDataList.add(imgPostBean)
            }
            // The handler is registered before publisherWork starts, so it is already listening
            // when status updates arrive.
            PublisherManager.get().register(handler)
            val control = CommonEditController(id, inputData, lon, lat, activity!!.applicationContext)
            // The task id joins the companion object's string form with uuid, and uuid is also
            // passed as its own argument.
            PublisherManager.get().publisherWork(uuid, Companion.toString() + uuid, commitDataList, control)
        }
    }

    /**
     * Unregisters so PublisherManager holds no listener tied to a destroyed fragment.
     */
    override fun onDestroy() {
        super.onDestroy()
        if (handler != null) {
            PublisherManager.get().unregister(handler!!)
        }
    }

    inner class PublisherHandler : PublisherManager.PublishListener {
        override fun workAction(status: PublisherManager.PublisherStatus?, taskId: String?) {
            // Ignores updates once the fragment is detached, since the branches below use
            // activity.
            if (activity == null) return
            when (status) {
                // Working and Success both show the progress dialog, and Success then finishes the
                // host activity. Any other status, null included, dismisses it.
                PublisherManager.PublisherStatus.Working -> {
                    showIProgressDialog()
                }
                PublisherManager.PublisherStatus.Success -> {
                    showIProgressDialog()
                    activity!!.finish()
                }
                else -> dismissIProgressDialog()
            }

        }


    }


    /**
     * Fits five tiles across the screen minus 16dp, then takes 8dp off each. Example: a 1080px
     * screen with dip2Px(16f)=48 and dip2Px(8f)=24 gives (1080-48)/5 = 206 by integer division,
     * then 182.
     */
    private fun imgItemSize(): Int {
        val screenWidth = ScreenUtils.getSrceenWidth()
        return (screenWidth - ScreenUtils.dip2Px(16f)) / 5 - ScreenUtils.dip2Px(8f)
    }

    private var selectPhotoList: ArrayList<Item> = ArrayList()
    private var selectPhotoList2: ArrayList<Item> = arrayListOf()

    // type 1: store logo (at most one), type 3: store photos (at most 20)
    private fun refreshPhotoUI(selectPhoto: FlexboxLayout, type: Int, selectPhotoList: ArrayList<Item>) {
        // The selectPhotoList parameter hides the field of that name. Each call clears the layout
        // and rebuilds every tile.
        selectPhoto.removeAllViews()
        val size = imgItemSize()
        selectPhotoList.forEach { item ->
            val itemView = LayoutInflater.from(context).inflate(R.layout.item_pic, null, false)
            val picViewHolder = PicViewHolder(itemView)
            // Tiles are square, using the size from imgItemSize.
            picViewHolder.addPicView.layoutParams.width = size
            picViewHolder.addPicView.layoutParams.height = size
            CommonUrlLoader.getInstance().loadFileForPicSelectorGrid(
                    picViewHolder.addPicView,
                    item.contentUri, 70, 70
            )
            selectPhoto.addView(picViewHolder.itemView)
            picViewHolder.sdvRemove.visibility = View.VISIBLE
            // Removal changes the list that was passed in and redraws this same grid with it.
            picViewHolder.sdvRemove.setOnClickListener {
                selectPhotoList.remove(item)
                refreshPhotoUI(selectPhoto, type, selectPhotoList)
            }

        }

        // The add tile is appended after the photos, and only while the list is under its limit.
        // Once the limit is reached, no further picks can be started from this grid.
        val itemView = LayoutInflater.from(context).inflate(R.layout.item_add_pic, null, false)
        val picViewHolder = AddPicViewHolder(itemView, false)
        picViewHolder.addPicView.layoutParams.width = size
        picViewHolder.addPicView.layoutParams.height = size
        when (type) {

            1 -> {
                if (selectPhotoList.size < 1) {
                    picViewHolder.addPicView.setOnClickListener {
                        activity?.let {
                            // The numbers passed here line up with the requestCode 1 and 3
                            // branches in onActivityResult.
                            RouteBase.toPhotoSelectPage(it, 1,1)
                        }
                    }
                    selectPhoto.addView(picViewHolder.itemView)
                }
            }

            3 -> {
                if (selectPhotoList.size < 20) {
                    picViewHolder.addPicView.setOnClickListener {
                        activity?.let {
                            RouteBase.toPhotoSelectPage(it, 3, 20)
                        }
                    }
                    selectPhoto.addView(picViewHolder.itemView)
                }
            }

        }

    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only RESULT_OK is handled, so a cancelled pick leaves both lists and both grids
        // unchanged.
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == 1) {
                // The picker returns its items under this extra key, and either branch can get
                // null.
                var mSelected: ArrayList<Item>? = data?.getParcelableArrayListExtra("image_pick_result_items")

                Log.e("publish", "-----> $mSelected")
                if (mSelected != null && mSelected.isNotEmpty()) {
                    if (mSelected.size + selectPhotoList.size > 1) {
                        activity?.let { ToastUtils.toast("最多选20张", it) }
                        // Keeps only as many picks as still fit under 20. For example, with 18
                        // already selected and 5 picked, remaining is 2 and the first two picks are kept.
                        val remaining = 20 - selectPhotoList.size
                        mSelected = ArrayList(mSelected.take(remaining))
                    }

                    // The kept picks are uploaded at once under uuid, before they join the list
                    // and before any commit.
                    PublisherManager.get().uploadImg(activity, uuid, mSelected, null)
                    selectPhotoList.addAll(mSelected)
                }

                // The grid is redrawn even when nothing came back.
                refreshPhotoUI(rvSelectPhoto, 1, selectPhotoList)
            } else if (requestCode == 3) {
                var mSelected: ArrayList<Item>? = data?.getParcelableArrayListExtra("image_pick_result_items")

                Log.e("publish", "-----> $mSelected")
                if (mSelected != null && mSelected.isNotEmpty()) {
                    // The store-photo limit is 20. The check makes remaining at least 0, so take() never
                    // gets a negative count.
                    if (mSelected.size + selectPhotoList2.size > 20) {
                        activity?.let { ToastUtils.toast("最多选20张", it) }
                        // Example: with 17 photos already chosen and 5 picked, 22 > 20, so
                        // remaining is 3 and only the first three picks are kept.
                        val remaining = 20 - selectPhotoList2.size
                        mSelected = ArrayList(mSelected.take(remaining))
                    }
                    // Upload and append follow the same order as the logo branch.
                    PublisherManager.get().uploadImg(activity, uuid, mSelected, null)
                    selectPhotoList2.addAll(mSelected)
                }

                refreshPhotoUI(rvSelectPhotoTop, 3, selectPhotoList2)
            } else if (requestCode == 2) {
                // A picked place fills the location text, keeps its coordinates for commit, and
                // writes the title into the row's bean through setBeanValue.
                val poiBean = data?.getParcelableExtra<PoiBean>("poiBean")
                if (poiBean != null) {
                    inputHolder.etInput.setText(poiBean.title)
                    lon = poiBean.latLonPoint.longitude
                    lat = poiBean.latLonPoint.latitude
                    val title = poiBean.title
                    inputHolder.setBeanValue(title)
                }
            }
        }
    }

    override fun initViews() {

    }
}

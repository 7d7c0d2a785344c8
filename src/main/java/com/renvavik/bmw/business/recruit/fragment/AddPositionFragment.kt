/*
 * Builds a form screen for publishing or editing a job position and submits it through
 * PublisherManager. initData reads the arguments set in newInstance and picks the input rows for
 * typeId. When a PositionBean is passed, it also prefills those rows and the saved photos.
 * initView then inflates one row view per PublisherInputBean into llContent, appends the commit
 * bar and draws the photo strip. Photo and place pickers return through onActivityResult, which
 * fills selectPhotoList, lon and lat. commit checks the agreement box and required rows, then
 * hands photos and a PositionEditController to PublisherManager, whose status callbacks in
 * PublisherHandler drive the progress dialog.
 */
package com.renvavik.bmw.business.recruit.fragment

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.text.TextUtils
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.CheckBox
import android.widget.TextView

import androidx.fragment.app.Fragment

import com.google.android.flexbox.FlexboxLayout
import com.renvavik.bmw.R
import com.renvavik.bmw.business.recruit.adapter.TagSelectViewHolder
import com.renvavik.common.base.BaseFragment
import com.renvavik.common.config.URLCenter
import com.renvavik.common.fresco.loader.CommonUrlLoader
import com.renvavik.common.utils.BigDecimalUtils
import com.renvavik.common.utils.ScreenUtils
import com.renvavik.common.utils.ToastUtils
import com.renvavik.multimedia.photoselector.entity.Item
import com.renvavik.oss.upload.PublisherManager
import com.renvavik.oss.upload.entity.PostDataBean
import com.renvavik.publisher.adapter.SelectedPhotoAdapter
import com.renvavik.publisher.db.bean.PoiBean
import com.renvavik.publisher.entity.AttachMentBean
import com.renvavik.publisher.entity.InputType
import com.renvavik.publisher.entity.PositionBean
import com.renvavik.publisher.entity.PublisherInputBean
import com.renvavik.publisher.entity.PublisherTypeBean
import com.renvavik.publisher.event.RouteBase
import com.renvavik.publisher.fragment.PositionEditController
import com.renvavik.publisher.listener.OnPhotoSelectListener
import com.renvavik.publisher.viewholder.AddPicViewHolder
import com.renvavik.publisher.viewholder.CheckBoxViewHolder
import com.renvavik.publisher.viewholder.CustomSelectViewHolder
import com.renvavik.publisher.viewholder.InputCommonViewHolder2
import com.renvavik.publisher.viewholder.InputTextViewHolder
import com.renvavik.publisher.viewholder.LocationTextViewHolder
import com.renvavik.publisher.viewholder.MultiSelectTextViewHolder
import com.renvavik.publisher.viewholder.PicViewHolder
import com.renvavik.publisher.getEditRecruitInputData
import com.renvavik.publisher.getPublishTypeBean
import com.renvavik.publisher.getRecruitCompanyVerify
import com.renvavik.publisher.getRecruitInputData

import kotlinx.android.synthetic.main.fragment_add_position2.*

import java.util.UUID

class AddPositionFragment : BaseFragment() {


    /**
     * Non-null only when editing an existing position. It switches the title, makes the row data
     * come from getModifyPosition, and supplies the id set on the controller in commit.
     */
    private var mPositionBean: PositionBean? = null

    override fun initViews() {

    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View = inflater.inflate(R.layout.fragment_add_position2, container, false)

    /**
     * initData runs here rather than in onCreate because initView writes to views that exist only
     * once the layout is inflated.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initData()
        bindViewModel()
    }

    val TAG: String = "AddPositionFrg"
    private var handler: PublisherHandler? = null
    /**
     * Generated once per fragment instance. The same value is passed to uploadImg when photos are
     * picked and to publisherWork on commit, where it also forms the suffix of the task name.
     */
    private var uuid = UUID.randomUUID().toString()
    lateinit var publisherTypeBean: PublisherTypeBean
    lateinit var mAdapter: SelectedPhotoAdapter
    /**
     * Photos shown in the strip and posted on commit. It is filled from an edited position's
     * attachments or from the picker result, and trimmed by the remove buttons.
     */
    private var selectPhotoList = ArrayList<Item>()
    private var selectPhotoList3 = ArrayList<Item>()
    lateinit var inputData: ArrayList<PublisherInputBean>
    /**
     * Renames the generated setter to setId for Java callers. The value comes from the "index"
     * argument and stays 0 when no arguments are set.
     */
    @set:JvmName("setId")
    var typeId: Int? = 0
    private var companyId: String? = ""
    private var storeName: String? = ""

    /**
     * Reads the keys written by the newInstance overloads. Keys a given overload does not set come
     * back as null, so companyId and storeName stay null for the position variant and
     * mPositionBean stays null for the company variant.
     */
    private fun initData() {
        arguments?.let {
            typeId = it.getInt("index", 0);
            mPositionBean = it.getParcelable("positionBean")
            companyId = it.getString("companyId")
            storeName = it.getString("storeName")
        }
        publisherTypeBean = getPublishTypeBean(typeId!!)
        // Passes a listener whose add-picture callback opens the photo picker from the host
        // activity.
        mAdapter = SelectedPhotoAdapter(object : OnPhotoSelectListener {
            override fun onClickAddPic() {
                activity?.let {
                    RouteBase.toPhotoSelectPage(it)
                }
            }

        })
        initView()
    }

    private fun bindViewModel() {

    }

    /**
     * Rebuilds the whole form in order: title, one row per input bean, the commit bar, then the
     * photo strip. The strip is drawn last so that, when editing, the photos added by
     * getModifyPosition are already in selectPhotoList.
     */
    private fun initView() {
        ivBack.setImageResource(R.drawable.ic_back)
        if (mPositionBean == null)
            tvTitle.text = publisherTypeBean.title
        else
            tvTitle.text = "编辑职位"
        ivBack.setOnClickListener {
            activity?.finish()
        }

        llContent.removeAllViews()

        inputData = ArrayList()

        // When typeId is none of the handled cases, this stays null, which leaves the button text
        // empty, and inputData stays an empty list.
        var commitText: String? = null
        val storePositionName: String = storeName ?: ""
        when (typeId) {
            22 -> {
                // With no PositionBean the rows come from getRecruitInputData, which is passed the
                // store name. Otherwise getModifyPosition prefills them and also loads the saved
                // photos.
                inputData = context?.let {
                    if (mPositionBean == null)
                        getRecruitInputData(it, 22, storePositionName)
                    else
                        getModifyPosition(it, 22)
                }!!
                commitText = "确认发布职位信息"
                updatePicTitle.text = "上传公司/门店工作环境"
                tvDesc.text = "(请拍摄门脸标志,店内环境,工作环境)"
            }
            23 -> {

                inputData = context?.let {
                    if (mPositionBean == null)
                        getRecruitInputData(it, 23, storePositionName)
                    else
                        getModifyPosition(it, 23)
                }!!
                commitText = "确认发布职位信息"
                updatePicTitle.text = "上传公司/门店工作环境"
                tvDesc.text = "(请拍摄门脸标志,店内环境,工作环境)"
            }
            26 -> {
                inputData = context?.let { getRecruitCompanyVerify() }!!
                commitText = "发布"
                updatePicTitle.text = "上传公司/门店工作环境"
                tvDesc.text = "(工作环境)"
                tvDescTwo.text = "(选填，如果没有请上传门脸照片,一张)"

            }

        }
        // Dispatches on endType to pick a layout and view holder; any type not matched falls
        // through to the common input row. Each holder is bound to its bean, and commit later
        // checks each bean's inputValue.
        inputData.forEach {
            if (it.endType == InputType.TYPE_ADD_TEXT) {
                val itemView = LayoutInflater.from(context).inflate(R.layout.item_edit_desc, null, false)
                val inputTextViewHolder = InputTextViewHolder(itemView)
                inputTextViewHolder.bindData(it)
                llContent.addView(itemView)
            } else if (it.endType == InputType.TYPE_END_PIC) {
                val itemView =
                    LayoutInflater.from(context).inflate(R.layout.item_forward_common, null, false)
                val inputCommonViewHolder =
                    InputCommonViewHolder2(itemView)
                inputCommonViewHolder.bindData(it, this)
                llContent.addView(itemView)
            } else if (it.endType == InputType.TYPE_CUSTOM_SELECT) {
                val itemView =
                    LayoutInflater.from(context).inflate(R.layout.item_custom_select, null, false)
                val selectCommonViewHolder =
                    CustomSelectViewHolder(itemView)
                selectCommonViewHolder.bindData(it)
                llContent.addView(itemView)
            } else if (it.endType == InputType.TYPE_TAG_SELECT) {
                val itemView =
                    LayoutInflater.from(context).inflate(R.layout.item_tag_select, null, false)
                val selectTagViewHolder =
                    TagSelectViewHolder(itemView)
                selectTagViewHolder.bindData(it)
                llContent.addView(itemView)
            } else if (it.endType == InputType.TYPE_LOCATION) {
                val itemView =
                    LayoutInflater.from(context).inflate(R.layout.item_edit_location, null, false)
                // Kept in a field because onActivityResult writes the chosen place into this row.
                inputHolder = LocationTextViewHolder(itemView)
                inputHolder.bindData(it, this)
                llContent.addView(itemView)
            } else if (it.endType == InputType.TYPE_CHECK_BOX) {
                val itemView =
                    LayoutInflater.from(context).inflate(R.layout.item_edit_checkbox, null, false)
                val inputCommonViewHolder =
                    CheckBoxViewHolder(itemView)
                // This holder receives the whole input list as well as its own bean.
                inputCommonViewHolder.bindData(it, inputData)
                llContent.addView(itemView)
            } else if (it.endType == InputType.TYPE_MULTI_SELECT) {
                val itemView =
                    LayoutInflater.from(context).inflate(R.layout.item_edit_multi_select, null, false)
                val multiSelectTextViewHolder =
                    MultiSelectTextViewHolder(itemView)
                multiSelectTextViewHolder.bindData(it, this)
                llContent.addView(itemView)
            } else if (it.endType == InputType.TYPE_MULTI_SELECT) {
                val itemView =
                    LayoutInflater.from(context).inflate(R.layout.item_edit_multi_select, null, false)
                val multiSelectTextViewHolder =
                    MultiSelectTextViewHolder(itemView)
                multiSelectTextViewHolder.bindData(it, this)
                llContent.addView(itemView)
            } else {
                val itemView =
                    LayoutInflater.from(context).inflate(R.layout.item_input_common, null, false)
                val inputCommonViewHolder =
                    InputCommonViewHolder2(itemView)
                inputCommonViewHolder.bindData(it, this)
                llContent.addView(itemView)
            }
        }
        // The commit bar is appended as the last child of llContent, below all rows.
        var commitView = LayoutInflater.from(context).inflate(R.layout.layout_commit_view, null, false)
        protocolCheckBox = commitView.findViewById(R.id.protocolCheckBox)
        var commit = commitView.findViewById<TextView>(R.id.btCOmmit)
        var protocol_text = commitView.findViewById<TextView>(R.id.protocolText)
        protocol_text.setOnClickListener {
            // Opens the user service agreement page on the configured host.
            val router: String = URLCenter.getHost() + "user_publish_protocol.html"
            RouteBase.toWebView(router, "用户服务协议")
        }
        commit.text = commitText
        commit.setOnClickListener {
            commit()
        }
        llContent.addView(commitView)

        refreshPhotoUI(
            rvSelectPhoto, 1, selectPhotoList
        )

    }

    lateinit var protocolCheckBox: CheckBox

    /**
     * Called while inputData is being built. As a side effect it copies the saved attachments into
     * selectPhotoList, then returns the prefilled rows. It requires mPositionBean to be set, which
     * initView checks before calling it.
     */
    private fun getModifyPosition(
        context: Context,
        type: Int
    ): ArrayList<PublisherInputBean> {
        mPositionBean?.let {
            selectImage(selectPhotoList, it.photoBeans)
        }
        return getEditRecruitInputData(context, type, mPositionBean!!)
    }

    /**
     * Converts attachments to picker Items so saved photos show and post like new ones. Entries
     * with an empty url are skipped, and the width and height strings are parsed as numbers, then
     * truncated to Int.
     */
    private fun selectImage(selectList: ArrayList<Item>, mentBeans: ArrayList<AttachMentBean>?) {

        if (mentBeans != null && mentBeans.size > 0) {
            mentBeans.forEach { it ->
                if (!TextUtils.isEmpty(it.url)) {
                    val item = Item()
                    item.width = BigDecimalUtils.getNumberByString(it.width).toInt()
                    item.height = BigDecimalUtils.getNumberByString(it.height).toInt()
                    item.uri = Uri.parse(it.url)
                    item.remoteUrl = it.url
                    selectList.add(item)
                }
            }
        }
    }

    /**
     * Validation runs in order: agreement box first, then each required row. The first failure
     * shows a toast and stops. The return inside forEach is non-local because forEach is inline,
     * so it leaves commit itself.
     */
    private fun commit() {

        if (!protocolCheckBox.isChecked) {
            ToastUtils.toast("请同意用户协议", activity!!)
            return
        }

        inputData.forEach {
            if (it.isMust && TextUtils.isEmpty(it.inputValue)) {
                activity?.let { it1 -> ToastUtils.toast("${it.title}为必填项目", it1) }
                return
            }
        }
        activity?.let {
            // Unregisters the previous listener before registering a new one, so repeated taps
            // leave only one handler receiving status callbacks.
            handler?.let { old -> PublisherManager.get().unregister(old) }
            handler = PublisherHandler()
            val commitDataList = ArrayList<PostDataBean>()

            // Each selected photo becomes one post entry of type 1 under the key "photo", carrying
            // its size as strings and the Item itself.
            selectPhotoList.forEachIndexed { _, item ->
                val imgPostBean = PostDataBean()
                imgPostBean.type = 1
                imgPostBean.width = item.width.toString()
                imgPostBean.height = item.height.toString()
                imgPostBean.attach = item
                imgPostBean.key = "photo"
                commitDataList.add(imgPostBean)
            }
            PublisherManager.get().register(handler)
            // lon and lat are 0.0 unless a place was picked through onActivityResult.
            var control = PositionEditController(
                typeId,
                inputData,
                lon,
                lat,
                it.applicationContext
            )
            // The position id is set on the controller only in edit mode.
            mPositionBean?.let {
                control.positionid = it.id
            }
            // The company id is passed on only when non-empty, which happens only through the
            // company variant of newInstance.
            if (!TextUtils.isEmpty(companyId)) {
                control.setStoreCompanyId(companyId)
            }
            PublisherManager.get().publisherWork(
                uuid, "${
                    AddPositionFragment.toString()
                }$uuid", commitDataList, control
            )
        }


    }


    /**
     * Drops the listener so PublisherManager no longer calls back into this fragment after it is
     * destroyed.
     */
    override fun onDestroy() {
        super.onDestroy()
        handler?.let {
            PublisherManager.get().unregister(it)
        }
    }

    /**
     * Splits the screen width, less 16dp, into five tiles and subtracts 8dp from each. Example: at
     * a width of 1080 px where 16dp is 40 px and 8dp is 20 px, the tile size is (1080 − 40) / 5 −
     * 20 = 188 px.
     */
    private fun imgItemSize(): Int {
        val screenWidth = ScreenUtils.getSrceenWidth()
        var itemSize = (screenWidth - ScreenUtils.dip2Px(16f)) / 5
        return itemSize - ScreenUtils.dip2Px(8f)
    }

    /**
     * Clears and redraws the strip on each call, and a remove button deletes its Item and redraws
     * recursively. The add tile appears only while the list is empty, so at most one photo is
     * shown. The type argument chooses the picker arguments for that tile.
     */
    private fun refreshPhotoUI(
        selectPhoto: FlexboxLayout?,
        type: Int,
        selectPhotoList: ArrayList<Item>
    ) {

        selectPhoto!!.removeAllViews()
        var itemSize = imgItemSize()
        selectPhotoList.forEach { bean ->
            val addPicView = LayoutInflater.from(context).inflate(R.layout.item_pic, null, false)
            val picViewHolder = PicViewHolder(addPicView)
            picViewHolder.addPicView.layoutParams.width = itemSize
            picViewHolder.addPicView.layoutParams.height = itemSize
            CommonUrlLoader.getInstance()
                .loadFileForPicSelectorGrid(
                    picViewHolder.addPicView,
                    bean.contentUri,
                    70,
                    70
                )
            selectPhoto.addView(picViewHolder.itemView)
            picViewHolder.sdvRemove.visibility = View.VISIBLE
            picViewHolder.sdvRemove.setOnClickListener {
                selectPhotoList.remove(bean)
                refreshPhotoUI(selectPhoto, type, selectPhotoList)
            }
        }

        if (selectPhotoList.size < 1) {
            val addPicView = LayoutInflater.from(context).inflate(R.layout.item_add_pic, null, false)
            val picViewHolder = AddPicViewHolder(addPicView, false)
            picViewHolder.addPicView.layoutParams.width = itemSize
            picViewHolder.addPicView.layoutParams.height = itemSize
            picViewHolder.addPicView.setOnClickListener {
                activity?.let {
                    when (type) {
                        1 -> {
                            Log.i(TAG, "COMMON_PIC_REQUEST_CODE")
                            RouteBase.toPhotoSelectPage(it, 1, 1)
                        }
                        3 -> {
                            Log.i(TAG, "COMMON_PIC_REQUEST_CODE_2")
                            RouteBase.toPhotoSelectPage(it, 3, 6)
                        }
                        4 -> {
                            Log.i(TAG, "COMMON_PIC_REQUEST_CODE_3")
                            RouteBase.toPhotoSelectPage(it, 4, 1)
                        }
                    }

                }
            }
            selectPhoto.addView(picViewHolder.itemView)
        }
    }

    /**
     * Status updates are ignored once the fragment has no activity. Working and Success both show
     * the progress dialog, and Success then finishes the activity. Every other status, including
     * null, dismisses the dialog.
     */
    inner class PublisherHandler : PublisherManager.PublishListener {
        override fun workAction(status: PublisherManager.PublisherStatus?, id: String?) {
            if (activity == null) return

            when (status) {
                PublisherManager.PublisherStatus.Working -> showIProgressDialog()
                PublisherManager.PublisherStatus.Success -> {
                    showIProgressDialog()
                    activity!!.finish()
                }
                else -> {
                    dismissIProgressDialog()
                }
            }
        }

    }


    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        Log.i("publish", "----->onActivityResult requestCode = ${requestCode}  /resultCode = ${resultCode}")

        // Results other than RESULT_OK are ignored.
        if (Activity.RESULT_OK == resultCode) {
            if (requestCode == 1) {//单选或者多选
                var images: ArrayList<Item>? =
                    data?.getParcelableArrayListExtra("image_pick_result_items")
                Log.e("publish", "-----> $images")
                if (images?.isNotEmpty() == true) {
                    // Caps the total at one photo. Example: if three are picked with none
                    // selected, remaining = 1 and only the first is kept. With one already
                    // selected, remaining is 0 and the list becomes empty.
                    if (images.size + selectPhotoList.size > 1) {
                        activity?.let { ToastUtils.toast("最多选1张", it) }
                        var remaining = (1 - selectPhotoList.size).coerceAtLeast(0)
                        images = ArrayList(images.take(remaining))
                    }
                    // The trimmed list is sent for upload under the fragment's uuid before being
                    // added to the strip.
                    PublisherManager.get().uploadImg(activity, uuid, images, null)
                    selectPhotoList.addAll(images)
                }
                // Redraws even when nothing was returned, so the strip always matches
                // selectPhotoList.
                refreshPhotoUI(rvSelectPhoto, 1, selectPhotoList)
            } else if (requestCode == 2) {
                // Place picker result: the title fills the location row's text and its bean value,
                // and the coordinates are stored for commit.
                val poiBean: PoiBean? = data?.getParcelableExtra<PoiBean>("poiBean")
                if (poiBean != null) {
                    inputHolder.etInput.text = poiBean.title
                    lon = poiBean.latLonPoint.longitude
                    lat = poiBean.latLonPoint.latitude
                    inputHolder.setBeanValue(poiBean.title)
                }
            }
        }


    }

    /**
     * Assigned only when initView builds a TYPE_LOCATION row.
     */
    lateinit var inputHolder: LocationTextViewHolder
    var lon = 0.0
    var lat = 0.0

    companion object {
        /**
         * Opens the form for a new position (positionBean null) or for editing one. The key names
         * must match those read in initData.
         */
        fun newInstance(
            type: Int,
            positionBean: PositionBean?
        ): Fragment {

            val fragment: AddPositionFragment = AddPositionFragment()
            val bundle = Bundle()
            bundle.putInt("index", type);
            bundle.putParcelable("positionBean", positionBean);

            fragment.arguments = bundle
            return fragment
        }

        /**
         * Variant for a new position under a given company. storeName is passed to
         * getRecruitInputData when the rows are built, and companyId is set on the controller at
         * commit when it is not empty.
         */
        fun newInstance(
            type: Int,
            companyId: String?,
            storeName: String?
        ): Fragment {
            val fragment: AddPositionFragment = AddPositionFragment()
            val bundle = Bundle()
            bundle.putInt("index", type);
            bundle.putString("companyId", companyId);
            bundle.putString("storeName", storeName);

            fragment.arguments = bundle
            return fragment
        }
    }

}

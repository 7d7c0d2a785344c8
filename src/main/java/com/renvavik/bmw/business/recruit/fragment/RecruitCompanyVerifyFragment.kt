/*
 * Builds a form for verifying a recruiting company. It reads a type and an optional existing
 * company record from its arguments, inflates one row per input item into a vertical container,
 * then adds a commit row and three single-photo slots. The images, license and logo slots are
 * filled by photo-picker results that onActivityResult receives under request codes 1, 3 and 4,
 * while request code 2 fills the location row and the lon and lat fields. Commit validates the
 * form, turns the photos into upload beans and hands them to PublisherManager with a
 * PositionEditController, with a registered listener that drives the progress dialog until
 * onDestroy unregisters it.
 */
package com.renvavik.bmw.business.recruit.fragment

import android.app.Activity
import android.content.Intent
import android.net.Uri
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
import com.renvavik.publisher.getEditRecruitCompanyVerify
import com.renvavik.publisher.getRecruitCompanyVerify
import com.renvavik.publisher.publishTypeBean
import com.renvavik.publisher.adapter.SelectedPhotoAdapter
import com.renvavik.publisher.db.bean.PoiBean
import com.renvavik.publisher.entity.AttachMentBean
import com.renvavik.publisher.entity.InputType
import com.renvavik.publisher.entity.PublisherInputBean
import com.renvavik.publisher.entity.PublisherTypeBean
import com.renvavik.publisher.entity.RecruitCompanyBean
import com.renvavik.publisher.event.RouteBase
import com.renvavik.publisher.fragment.PositionEditController
import com.renvavik.publisher.listener.OnPhotoSelectListener
import com.renvavik.publisher.viewholder.AddPicViewHolder
import com.renvavik.publisher.viewholder.CheckBoxViewHolder
import com.renvavik.publisher.viewholder.CustomSelectViewHolder
import com.renvavik.publisher.viewholder.InputCommonViewHolder
import com.renvavik.publisher.viewholder.InputTextViewHolder
import com.renvavik.publisher.viewholder.LocationTextViewHolder
import com.renvavik.publisher.viewholder.MultiSelectTextViewHolder
import com.renvavik.publisher.viewholder.PicViewHolder

import java.util.UUID

/**
 * Its state lives in fields that initData and initView fill. Every lateinit field except
 * inputHolder is set there before a click can reach commit.
 */
class RecruitCompanyVerifyFragment : BaseFragment() {
    val TAG                                    = "RecruitCompanyVerifyFragment"
    lateinit var inputData: ArrayList<PublisherInputBean>

    lateinit var mAdapter: SelectedPhotoAdapter

    lateinit var publisherTypeBean: PublisherTypeBean

    lateinit var protocolCheckBox: CheckBox

    /**
     * A random id made once per fragment instance. The same value is passed to every uploadImg
     * call for picked photos and to publisherWork at commit.
     */
    private var uuid = UUID.randomUUID().toString()
    /**
     * Nullable with a default of 0. initData replaces it with the "index" argument when arguments
     * exist; otherwise it keeps whatever setId stored.
     */
    private var typeId: Int? = 0
    /**
     * The coordinates handed to PositionEditController. They stay 0.0 until getModifyCompanyInfo
     * copies them from an existing record or a place is picked under request code 2.
     */
    var lon = 0.0
    var lat = 0.0
    private var recruitCompanyBean: RecruitCompanyBean? = null

    lateinit var inputHolder: LocationTextViewHolder

    /**
     * There are three photo slots. selectPhotoList is the images slot (picker code 1, upload key
     * images), selectPhotoList2 is the license (code 3, key license) and selectPhotoList3 is the
     * logo (code 4, key logo). onActivityResult keeps each at one picked item.
     */
    private var selectPhotoList: ArrayList<Item> = arrayListOf()
    private var selectPhotoList2: ArrayList<Item> = arrayListOf()
    private var selectPhotoList3: ArrayList<Item> = arrayListOf()

    fun getTypeId(): Int? = typeId

    /**
     * This only matters when the fragment has no arguments. newInstance always sets arguments, so
     * initData then overwrites this with the "index" value.
     */
    fun setId(typeId: Int?) {
        this.typeId = typeId
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // The layout must contain ivBack, tvTitle, llContent, updatePicTitle, tvDesc, tvDescTwo
        // and three FlexboxLayouts: rvSelectPhoto, rvSelectPhotoOne and rvSelectPhotoTwo. initView
        // and onActivityResult look all of these up by id.
        return inflater.inflate(R.layout.fragment_add_position, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // initData runs first because it sets publisherTypeBean and then calls initView, which
        // builds every row. bindViewModel has an empty body.
        initData()
        bindViewModel()
    }

    private fun initData() {
        arguments?.also {
            // A missing "index" key yields 0, which leaves the input list empty in initView.
            typeId = it.getInt("index", 0)
            // A null record means a new verification. A non-null record switches initView to the
            // edit inputs and preloads its photos and coordinates.
            recruitCompanyBean = it.getParcelable("recruitCompanyBean")
        }
        // typeId is non-null after reading arguments, since getInt defaults to 0. Without arguments
        // it keeps the setId value, which must then be non-null for this line.
        publisherTypeBean = typeId!!.publishTypeBean
        // The adapter's add-pic callback opens the picker with only the activity. The slot buttons
        // in refreshPhotoUI instead pass a request code and a second number.
        mAdapter = SelectedPhotoAdapter(object : OnPhotoSelectListener {
            override fun onClickAddPic() {
                activity?.let {
                    RouteBase.toPhotoSelectPage(it)
                }
            }
        })
        // initView reads publisherTypeBean, so it must run after that field is assigned above.
        initView()
    }

    private fun bindViewModel() {

    }

    private fun initView() {
        requireView().findViewById<AppCompatImageView>(R.id.ivBack).setImageResource(R.drawable.ic_back)
        requireView().findViewById<TextView>(R.id.tvTitle).text = publisherTypeBean.getTitle()
        requireView().findViewById<AppCompatImageView>(R.id.ivBack).setOnClickListener(View.OnClickListener {
            activity?.finish()
        })
        // Clearing llContent first keeps rows from doubling if initView runs again on the same
        // view.
        requireView().findViewById<LinearLayout>(R.id.llContent).removeAllViews()
        inputData = ArrayList()

        var commitText: String? = null
        // Only when typeId is 26 is the input list filled. Any other value leaves inputData
        // empty and commitText null, so only the commit view and photo rows appear.
        if (typeId != null && typeId == 26) {
            // The edit branch also fills the three photo lists and lon/lat as a side effect,
            // before the rows and photo slots below are drawn.
            inputData = if (recruitCompanyBean == null) getRecruitCompanyVerify() else getModifyCompanyInfo()
            commitText = "发布"
            requireView().findViewById<TextView>(R.id.updatePicTitle).text = "上传公司/门店工作环境"
            requireView().findViewById<TextView>(R.id.tvDesc).text = "(工作环境)"
            requireView().findViewById<TextView>(R.id.tvDescTwo).text = "(选填，如果没有请上传门脸照片,一张)"
        }

        // Each item picks its layout and holder by getEndType, and the first matching branch wins.
        // Rows are appended in list order, so the order returned by getRecruitCompanyVerify or
        // getEditRecruitCompanyVerify is the order on screen.
        for (item in inputData) {
            if (item.getEndType() == InputType.TYPE_ADD_TEXT) {
                val rootView = LayoutInflater.from(context).inflate(R.layout.item_edit_desc, null, false)
                val viewHolder = InputTextViewHolder(rootView)
                viewHolder.bindData(item)
                requireView().findViewById<LinearLayout>(R.id.llContent).addView(rootView)
            } else if (item.getEndType() == InputType.TYPE_END_PIC) {
                // TYPE_END_PIC items reuse InputCommonViewHolder but with the item_forward_common
                // layout, and the fragment is passed to the holder.
                val rootView = LayoutInflater.from(context).inflate(R.layout.item_forward_common, null, false)
                val viewHolder = InputCommonViewHolder(rootView)
                viewHolder.bindData(
                    item,
                    this
                )
                requireView().findViewById<LinearLayout>(R.id.llContent).addView(rootView)
            } else if (item.getEndType() == InputType.TYPE_CUSTOM_SELECT) {
                val rootView = LayoutInflater.from(context).inflate(R.layout.item_custom_select, null, false)
                val viewHolder = CustomSelectViewHolder(rootView)
                viewHolder.bindData(item)
                requireView().findViewById<LinearLayout>(R.id.llContent).addView(rootView)
            } else if (item.getEndType() == InputType.TYPE_TAG_SELECT) {
                val rootView = LayoutInflater.from(context).inflate(R.layout.item_tag_select, null, false)
                val viewHolder = TagSelectViewHolder(rootView)
                viewHolder.bindData(item)
                requireView().findViewById<LinearLayout>(R.id.llContent).addView(rootView)
            } else if (item.getEndType() == InputType.TYPE_LOCATION) {
                val rootView = LayoutInflater.from(context).inflate(R.layout.item_edit_location, null, false)
                // inputHolder is lateinit and assigned only when the list holds a TYPE_LOCATION
                // item. Handling request code 2 in onActivityResult needs that item to exist.
                inputHolder = LocationTextViewHolder(rootView)
                inputHolder.bindData(
                    item,
                    this
                )
                requireView().findViewById<LinearLayout>(R.id.llContent).addView(rootView)
            } else if (item.getEndType() == InputType.TYPE_CHECK_BOX) {
                val rootView = LayoutInflater.from(context).inflate(R.layout.item_edit_checkbox, null, false)
                val viewHolder =
                    CheckBoxViewHolder(
                        rootView
                    )
                // The checkbox holder receives the whole inputData list, not only its own item.
                viewHolder.bindData(item, inputData)
                requireView().findViewById<LinearLayout>(R.id.llContent).addView(rootView)
            } else if (item.getEndType() == InputType.TYPE_MULTI_SELECT) {
                val rootView = LayoutInflater.from(context).inflate(R.layout.item_edit_multi_select, null, false)
                val viewHolder =
                    MultiSelectTextViewHolder(
                        rootView
                    )
                viewHolder.bindData(
                    item,
                    this
                )
                requireView().findViewById<LinearLayout>(R.id.llContent).addView(rootView)
            } else if (item.getEndType() == InputType.TYPE_MULTI_SELECT) {
                val rootView = LayoutInflater.from(context).inflate(R.layout.item_edit_multi_select, null, false)
                val viewHolder =
                    MultiSelectTextViewHolder(
                        rootView
                    )
                viewHolder.bindData(
                    item,
                    this
                )
                requireView().findViewById<LinearLayout>(R.id.llContent).addView(rootView)
            } else {
                // This is the fallback for every end type not matched by the branches above.
                val rootView = LayoutInflater.from(context).inflate(R.layout.item_input_common, null, false)
                val viewHolder = InputCommonViewHolder(rootView)
                viewHolder.bindData(
                    item,
                    this
                )
                requireView().findViewById<LinearLayout>(R.id.llContent).addView(rootView)
            }
        }

        val commitView = LayoutInflater.from(context).inflate(R.layout.layout_commit_view, null, false)
        // protocolCheckBox is assigned here, and commit reads it. commit can only be reached
        // through the confirm click wired below.
        protocolCheckBox = commitView.findViewById<View>(R.id.protocolCheckBox) as CheckBox
        val confirm = commitView.findViewById<View>(R.id.confirm) as TextView
        val protocolText = commitView.findViewById<View>(R.id.protocolText) as TextView
        protocolText.setOnClickListener(View.OnClickListener {
            // The URL is the host from URLCenter followed by a fixed page name, opened in a web
            // view under a fixed title.
            val url = URLCenter.getHost() + "user_publish_protocol.html"
            RouteBase.toWebView(url, "用户服务协议")
        })
        // For any typeId other than 26, commitText is still null here, so the button shows no
        // text.
        confirm.text = commitText
        confirm.setOnClickListener(View.OnClickListener {
            commit()
        })


        // The commit row is added after all input rows, so it sits last in llContent.
        requireView().findViewById<LinearLayout>(R.id.llContent).addView(commitView)


        // The second argument is the request code the slot's add button will use: 1 for
        // rvSelectPhoto, 3 for rvSelectPhotoOne and 4 for rvSelectPhotoTwo. In edit mode the lists
        // are already filled, so the slots show stored images rather than add buttons.
        val rvSelectPhoto = requireView().findViewById<FlexboxLayout>(R.id.rvSelectPhoto)
        refreshPhotoUI(
            rvSelectPhoto,
            1,
            selectPhotoList
        )
        val rvSelectPhotoOne = requireView().findViewById<FlexboxLayout>(R.id.rvSelectPhotoOne)
        refreshPhotoUI(
            rvSelectPhotoOne,
            3,
            selectPhotoList2
        )
        val rvSelectPhotoTwo = requireView().findViewById<FlexboxLayout>(R.id.rvSelectPhotoTwo)
        refreshPhotoUI(
            rvSelectPhotoTwo,
            4,
            selectPhotoList3
        )
    }

    /**
     * Copies the coordinates and three attachment lists from the record, then builds the edit
     * inputs. Company images go to selectPhotoList, the license to selectPhotoList2 and the logo
     * to selectPhotoList3, matching the keys that commit later uses for each list.
     */
    private fun getModifyCompanyInfo(): ArrayList<PublisherInputBean> {
        recruitCompanyBean?.let {
            lon = it.company.lon.toDouble()
            lat = it.company.lat.toDouble()
            val imagesUrl = it.company.imagesBeans
            val logoUrl = it.company.logoBeans
            val licenseUrl = it.company.licenseBeans
            selectImage(selectPhotoList, imagesUrl)
            selectImage(selectPhotoList2, licenseUrl)
            selectImage(selectPhotoList3, logoUrl)
        }
        // The record is not null at this point, because initView calls this method only when
        // recruitCompanyBean is set.
        return getEditRecruitCompanyVerify(recruitCompanyBean)
    }

    /**
     * Turns stored attachments into picker Items, setting both uri and remoteUrl from the url.
     * Entries with an empty url are skipped, and a null or empty list adds nothing. Width and
     * height strings are parsed by BigDecimalUtils and converted with toInt.
     */
    private fun selectImage(selectList: ArrayList<Item>, mentBeans: ArrayList<AttachMentBean>?) {
        mentBeans?.let { list ->
            if (list.size > 0) {
                for (bean in list) {
                    if (!TextUtils.isEmpty(bean.url)) {
                        val item = Item()
                        item.width = BigDecimalUtils.getNumberByString(bean.width).toInt()
                        item.height = BigDecimalUtils.getNumberByString(bean.height).toInt()
                        item.uri = Uri.parse(bean.url)
                        item.remoteUrl = bean.url
                        selectList.add(item)
                    }
                }
            }
        }
    }

    /**
     * 提交
     */
    private fun commit() {

        // The checks run in a fixed order and stop at the first failure: license photo, then
        // protocol checkbox, then required inputs in list order. The user sees one toast at a
        // time. The images and logo slots are not required.
        if (selectPhotoList2.size < 1) {
            ToastUtils.toast("请上传营业执照")
            return
        }
        if (!protocolCheckBox.isChecked) {
            ToastUtils.toast("请同意用户协议",  activity!!)
            return
        }

        // Only the first empty required item is reported, with its title in front of the message.
        // Items whose isMust is false are never checked.
        for (item in inputData) {
            if (item.isMust) {
                if (TextUtils.isEmpty(item.inputValue)) {
                    activity?.let {
                        ToastUtils.toast(item.title + "为必填项目", it)
                    }
                    return
                }
            }
        }

        // Without an attached activity, nothing is published and no handler is created.
        activity?.let {

            // A new handler is built on each commit and registered before publisherWork, so the
            // first status from this task reaches it. onDestroy unregisters only the handler held
            // last, so the one from an earlier commit is unregistered here first.
            handler?.let {
                PublisherManager.get().unregister(it)
            }
            handler = PublisherHandler()
            // Upload beans are built in the order license, logo, images. Each has type 1, the
            // Item's pixel width and height as strings, the Item itself as attach, and a key
            // naming its slot. With one photo in each slot, the list holds three beans.
            val commitDataList = ArrayList<PostDataBean>()
            for (imgUri in selectPhotoList2) {
                val imgPostBean = PostDataBean()
                imgPostBean.type = 1
                imgPostBean.width = imgUri.width.toString()
                imgPostBean.height = imgUri.height.toString()
                imgPostBean.attach = imgUri
                imgPostBean.key = "license"
                commitDataList.add(imgPostBean)
            }
            for (imgUri in selectPhotoList3) {
                val imgPostBean = PostDataBean()
                imgPostBean.type = 1
                imgPostBean.width = imgUri.width.toString()
                imgPostBean.height = imgUri.height.toString()
                imgPostBean.attach = imgUri
                imgPostBean.key = "logo"
                commitDataList.add(imgPostBean)
            }
            for (imgUri in selectPhotoList) {
                val imgPostBean = PostDataBean()
                imgPostBean.type = 1
                imgPostBean.width = imgUri.width.toString()
                imgPostBean.height = imgUri.height.toString()
                imgPostBean.attach = imgUri
                imgPostBean.key = "images"
                commitDataList.add(imgPostBean)
            }

            PublisherManager.get().register(handler!!)
            // lon and lat are passed as values, so a location picked after this point does not
            // change this controller.
            val control =
                PositionEditController(
                    typeId,
                    inputData,
                    lon,
                    lat,
                    it.applicationContext
                )
            // companyId is set only when editing an existing company. For a new verification it
            // keeps whatever the controller starts with.
            recruitCompanyBean?.company?.let {
                control.companyId = it.id
            }
            // uuid is the first argument and, after a fixed prefix string, also forms the second.
            // It is the same uuid already used for every uploadImg call made when photos were
            // picked.
            PublisherManager.get().publisherWork(
                uuid,
                AddPositionFragment.Companion.toString() + uuid,
                commitDataList,
                control
            )
        }
    }

    /**
     * Holds the listener from the latest commit only. commit and onDestroy use it to unregister.
     */
    private var handler: PublisherHandler? = null

    /**
     * An inner class, so it can reach the fragment's activity and progress-dialog helpers.
     */
    inner class PublisherHandler : PublisherManager.PublishListener {
        override fun workAction(status: PublisherManager.PublisherStatus?, taskId: String?) {

            // Statuses that arrive while the fragment has no activity are ignored.
            activity ?: return

            // Working and Success both show the progress dialog, and Success then finishes the
            // host activity. Every other status, including null, dismisses the dialog.
            when (status) {
                PublisherManager.PublisherStatus.Working -> {
                    showIProgressDialog()
                }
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

    /**
     * Unregistering here stops status callbacks from reaching a destroyed fragment. Handlers from
     * earlier commits were already unregistered inside commit.
     */
    override fun onDestroy() {
        super.onDestroy()
        handler?.let {
            PublisherManager.get().unregister(it)
        }
    }

    /**
     * Splits the screen width minus 16dp into five columns, then subtracts 8dp for spacing. For
     * example, with a width of 1080 and dip2Px giving 48 and 24, the result is (1080 - 48) / 5 =
     * 206 by integer division, then 206 - 24 = 182.
     */
    private fun imgItemSize(): Int {
        val screenWidth = ScreenUtils.getSrceenWidth()
        val itemSize = (screenWidth - ScreenUtils.dip2Px(16f)) / 5
        return itemSize - ScreenUtils.dip2Px(8f)
    }

    /**
     * Redraws one photo slot from its list: a thumbnail with a visible remove button for each
     * Item. When the list is empty, it adds a single add button that opens the picker with type as
     * the request code. Removal calls this method again with the same arguments, so removing the
     * only photo brings the add button back.
     */
    private fun refreshPhotoUI(
        selectPhoto: FlexboxLayout,
        type: Int,
        selectPhotoList: ArrayList<Item>
    ) {
        // Clearing first lets each call rebuild the slot from nothing instead of appending to it.
        selectPhoto.removeAllViews()
        val itemSize = imgItemSize()
        for (pictureBean in selectPhotoList) {
            val rootView = LayoutInflater.from(context).inflate(R.layout.item_pic, null, false)
            val holder = PicViewHolder(rootView)

            val layoutParam2 = holder.addPicView.layoutParams
            layoutParam2.width = itemSize
            layoutParam2.height = itemSize
            CommonUrlLoader.getInstance()
                .loadFileForPicSelectorGrid(holder.addPicView, pictureBean.contentUri, 70, 70)
            selectPhoto.addView(holder.itemView)

            holder.sdvRemove.visibility = View.VISIBLE
            holder.sdvRemove.setOnClickListener {
                // Removal changes only the list and the slot's views; no PublisherManager call is
                // made for it.
                selectPhotoList.remove(pictureBean)
                refreshPhotoUI(
                    selectPhoto,
                    type,
                    selectPhotoList
                )
            }
        }

        // The add button appears only while the list is empty, so a filled slot must be cleared
        // before another pick.
        if (selectPhotoList.size < 1) {
            val rootView = LayoutInflater.from(context).inflate(R.layout.item_add_pic, null, false)
            val holder = AddPicViewHolder(rootView, false)
            val layoutParam2 = holder.addPicView.layoutParams
            layoutParam2.width = itemSize
            layoutParam2.height = itemSize
            holder.addPicView.setOnClickListener(View.OnClickListener {
                activity?.let {
                    // Any type other than 1, 3 or 4 leaves the button doing nothing.
                    when (type) {
                        1 -> {
                            Log.i(TAG, "COMMON_PIC_REQUEST_CODE")
                            RouteBase.toPhotoSelectPage(it, 1, 1)
                        }
                        3 -> {
                            Log.i(TAG, "COMMON_PIC_REQUEST_CODE_2")
                            RouteBase.toPhotoSelectPage(it, 3, 1)
                        }
                        4 -> {
                            Log.i(TAG, "COMMON_PIC_REQUEST_CODE_3")
                            RouteBase.toPhotoSelectPage(it, 4, 1)
                        }
                    }

                }
            })
            selectPhoto.addView(holder.itemView)
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        Log.i("publish", "----->onActivityResult requestCode = " + requestCode + "  /resultCode = " + resultCode)
        // A pick with any other result code changes nothing, not even a redraw.
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == 1) {
                // Keeps the slot at one photo: if the picked count plus the current count exceeds
                // 1, a toast shows and only the remaining room is kept. For example, an empty slot
                // with 3 picked gives 3 + 0 > 1, remaining is 1, and the first Item stays. A slot
                // already holding 1 gives remaining 0, and the emptied list still goes to
                // uploadImg and addAll.
                var resultUri = data?.getParcelableArrayListExtra<Item>("image_pick_result_items")
                Log.e("publish", "-----> " + resultUri)
                if (!resultUri.isNullOrEmpty()) {
                    if (resultUri.size + selectPhotoList.size > 1) {
                        activity?.let {
                            ToastUtils.toast("最多选1张", it)
                        }
                        val remaining = (1 - selectPhotoList.size).coerceAtLeast(0)
                        resultUri = ArrayList(resultUri.take(remaining))
                    }
                    // The upload starts at pick time, before commit, under the fragment's uuid.
                    // activity is passed even if it is null.
                    PublisherManager.get().uploadImg(activity, uuid, resultUri, null)
                    selectPhotoList.addAll(resultUri)
                }

                // The slot is redrawn even when nothing usable was returned.
                val rvSelectPhoto = requireView().findViewById<FlexboxLayout>(R.id.rvSelectPhoto)
                refreshPhotoUI(
                    rvSelectPhoto,
                    1,
                    selectPhotoList
                )
            } else if (requestCode == 3) {
                // Same flow as request code 1, but for the license list and rvSelectPhotoOne.
                var resultUri = data?.getParcelableArrayListExtra<Item>("image_pick_result_items")
                Log.e("publish", "-----> " + resultUri)
                if (!resultUri.isNullOrEmpty()) {
                    if (resultUri.size + selectPhotoList2.size > 1) {
                        activity?.let {
                            ToastUtils.toast("最多选1张", it)
                        }
                        val remaining = (1 - selectPhotoList2.size).coerceAtLeast(0)
                        resultUri = ArrayList(resultUri.take(remaining))
                    }
                    PublisherManager.get().uploadImg(activity, uuid, resultUri, null)
                    selectPhotoList2.addAll(resultUri)
                }

                val rvSelectPhoto = requireView().findViewById<FlexboxLayout>(R.id.rvSelectPhotoOne)
                refreshPhotoUI(
                    rvSelectPhoto,
                    3,
                    selectPhotoList2
                )
            } else if (requestCode == 4) {
                // Same flow as request code 1, but for the logo list and rvSelectPhotoTwo.
                var resultUri = data?.getParcelableArrayListExtra<Item>("image_pick_result_items")
                Log.e("publish", "-----> " + resultUri)
                if (!resultUri.isNullOrEmpty()) {
                    if (resultUri.size + selectPhotoList3.size > 1) {
                        activity?.let {
                            ToastUtils.toast("最多选1张", it)
                        }
                        val remaining = (1 - selectPhotoList3.size).coerceAtLeast(0)
                        resultUri = ArrayList(resultUri.take(remaining))
                    }
                    PublisherManager.get().uploadImg(activity, uuid, resultUri, null)
                    selectPhotoList3.addAll(resultUri)
                }

                val rvSelectPhoto = requireView().findViewById<FlexboxLayout>(R.id.rvSelectPhotoTwo)
                refreshPhotoUI(
                    rvSelectPhoto,
                    4,
                    selectPhotoList3
                )
            } else if (requestCode == 2) {
                // A picked place puts its title into the location row, both on screen and in the
                // bound item, and its coordinates replace lon and lat for the next commit. A null
                // intent or a missing extra leaves everything unchanged.
                var poiBean: PoiBean? = null
                if (data != null) {
                    poiBean = data.getParcelableExtra("poiBean")
                }
                if (null != poiBean) {
                    inputHolder.getEtInput().setText(poiBean.title)
                    lon = poiBean.latLonPoint.longitude
                    lat = poiBean.latLonPoint.latitude
                    inputHolder.setBeanValue(poiBean.title)
                }
            }
        }
    }

    override fun initViews() {
    }

    companion object {
        /**
         * Arguments are how initData gets the type and the record. A type of 26 builds the company
         * inputs, while any other value builds no input rows. A null data value is read back as
         * null, which selects the new-verification inputs.
         */
        fun newInstance(type: Int, data: RecruitCompanyBean?): Fragment = RecruitCompanyVerifyFragment().apply {
            val bundle = Bundle()
            bundle.putInt("index", type)
            bundle.putParcelable("recruitCompanyBean", data)
            arguments = bundle
        }
    }
}

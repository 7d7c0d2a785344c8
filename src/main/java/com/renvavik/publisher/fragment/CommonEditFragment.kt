/*
 * Builds a publishing form whose rows depend on a numeric type id from the fragment arguments,
 * lets the user attach up to 20 photos and pick a place, and then submits the result.
 * onViewCreated reads the arguments, then initView chooses the row list for the type, inflates one
 * holder per row into llContent and appends a commit footer. Photos returned by the picker start
 * uploading at once under the fragment's uuid and are drawn by refreshPhotoUI. commit checks the
 * protocol box and the required fields. For type 15 it hands the data to PublishManager and opens
 * a next-step screen; for other types it starts a PublisherManager job whose status callbacks
 * drive a progress dialog. For types 15 and 21, hidden values are staged in PublishManager's
 * holderInfo while the rows are built and are merged into inputData at commit.
 */
package com.renvavik.publisher.fragment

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
import com.renvavik.common.base.BaseFragment
import com.renvavik.common.config.URLCenter
import com.renvavik.common.fresco.loader.CommonUrlLoader
import com.renvavik.common.utils.BigDecimalUtils
import com.renvavik.common.utils.ScreenUtils
import com.renvavik.common.utils.ToastUtils
import com.renvavik.multimedia.photoselector.entity.Item
import com.renvavik.oss.upload.PublisherManager
import com.renvavik.oss.upload.entity.PostDataBean
import com.renvavik.publisher.R
import com.renvavik.publisher.adapter.SelectedPhotoAdapter
import com.renvavik.publisher.db.bean.PoiBean
import com.renvavik.publisher.entity.CreateStoreGoodsBean
import com.renvavik.publisher.entity.EventBean
import com.renvavik.publisher.entity.InputType
import com.renvavik.publisher.entity.PublisherInputBean
import com.renvavik.publisher.entity.PublisherTypeBean
import com.renvavik.publisher.entity.event.RefreshStoreDetailEvent
import com.renvavik.publisher.event.RouteBase
import com.renvavik.publisher.listener.OnPhotoSelectListener
import com.renvavik.publisher.manager.PublishManager
import com.renvavik.publisher.viewholder.AddPicViewHolder
import com.renvavik.publisher.viewholder.CheckBoxViewHolder
import com.renvavik.publisher.viewholder.CustomSelectViewHolder
import com.renvavik.publisher.viewholder.InputCommonViewHolder
import com.renvavik.publisher.viewholder.InputTextViewHolder
import com.renvavik.publisher.viewholder.LocationTextViewHolder
import com.renvavik.publisher.viewholder.PicViewHolder
import com.renvavik.publisher.getBusinessInputData
import com.renvavik.publisher.getOfficialServices
import com.renvavik.publisher.getPersonalSaleHouseInputData
import com.renvavik.publisher.getPublishTypeBean
import com.renvavik.publisher.getSecondCarInputData
import com.renvavik.publisher.getSecondHouseSaleInputData
import com.renvavik.publisher.getSecondIdle
import com.renvavik.publisher.getSendEvent
import com.renvavik.publisher.getStoreGoods

import java.util.UUID

import org.greenrobot.eventbus.EventBus

class CommonEditFragment : BaseFragment() {

    /**
     * Coordinates sent with the form. They are set from the edited event's location or from a
     * place chosen in onActivityResult with request code 2, and otherwise stay at 0.0.
     */
    var lon = 0.0
    var lat = 0.0

    /**
     * Assigned only when a TYPE_LOCATION row is built. If several such rows exist, it holds the
     * last one.
     */
    lateinit var inputHolder: LocationTextViewHolder

    /**
     * Selects the row set, the button text and the branch commit takes. initData overwrites it
     * from the arguments.
     */
    var typeId: Int? = 0
        private set
    /**
     * One id per fragment instance. It is passed both to uploadImg in onActivityResult and to
     * publisherWork in commit.
     */
    private var uuid: String = UUID.randomUUID().toString()

    /**
     * Set in initView from the footer view. commit refuses to continue while it is unchecked.
     */
    lateinit var protocolCheckBox: CheckBox

    /**
     * Photos in display order. It holds items from the picker and, when an event is edited, items
     * rebuilt from remote urls. onActivityResult trims new picks so that it never grows past 20.
     */
    private var selectPhotoList: ArrayList<Item> = ArrayList()

    /**
     * Listener for the latest publish attempt. commit unregisters the previous one before
     * replacing it, and onDestroy unregisters the last one.
     */
    private var handler: PublisherHandler? = null

    /**
     * Non-null only when the fragment was created through the event overload of newInstance. For
     * type 15 it switches the form from a new event to editing an existing one.
     */
    private var mEventBean: EventBean? = null

    /**
     * Required for type 21, because getStoreGoodsList dereferences it with !!.
     */
    private var storeGoodsBean: CreateStoreGoodsBean? = null


    /**
     * initData replaces the value set here once the view is created, so it only affects reads of
     * typeId made before then.
     */
    fun setId(typeId: Int?) {
        this.typeId = typeId
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View? {
        // attachToRoot is false because the fragment framework adds the returned view to the
        // container itself.
        return inflater.inflate(R.layout.fragment_publisher_common, container, false)
    }


    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // initData must run before initView, because initView reads typeId, publisherTypeBean and
        // mEventBean, which are only filled here.
        initData()
        initView()
    }

    private fun initData() {
        // The arguments from newInstance replace any value given through setId. Without arguments
        // typeId becomes null, and the !! on the next line throws.
        typeId = arguments?.getInt("index", 0)
        // Null when the key was never put, which is how type 15 tells a new event apart from an
        // edit.
        mEventBean = arguments?.getParcelable("eventBean")
        storeGoodsBean = arguments?.getParcelable("CreateStoreGoodsBean")
        // A non-null typeId always gets through here, since the "index" read above defaults to 0
        // when the key is absent.
        publisherTypeBean = getPublishTypeBean(typeId!!)
        // The adapter's add-photo callback opens the picker. Picked photos come back through
        // onActivityResult.
        mAdapter = SelectedPhotoAdapter(object : OnPhotoSelectListener {
            override fun onClickAddPic() {
                activity?.let {
                    RouteBase.toPhotoSelectPage(it)
                }
            }
        })
    }

    /**
     * Looked up from typeId in initData. initView uses it only for the screen title.
     */
    lateinit var publisherTypeBean: PublisherTypeBean

    lateinit var mAdapter: SelectedPhotoAdapter

    /**
     * Rows of the form. Holders bind to these beans, and commit reads inputValue from each one to
     * check required fields.
     */
    lateinit var inputData: ArrayList<PublisherInputBean>

    private fun initView() {
        requireView().findViewById<AppCompatImageView>(R.id.ivBack)
            .setImageResource(R.drawable.ic_back)
        var title = requireView().findViewById<TextView>(R.id.tvTitle)
        title.text = publisherTypeBean.title
        requireView().findViewById<AppCompatImageView>(R.id.ivBack).setOnClickListener {
            activity?.finish()
        }
        // Clears any rows already present before the new set is inflated.
        requireView().findViewById<LinearLayout>(R.id.llContent).removeAllViews()
        inputData = arrayListOf()
        // Each known type sets the rows, the button text, and either the photo section title or
        // hides the photo section. Types 17 to 20 share one row set and differ only in button
        // text. Any other type leaves inputData empty and confirmString null, so only the footer
        // is shown.
        val confirmString: String?
        when (typeId) {
            //商业房屋信息
            9 -> {
                inputData = getBusinessInputData()
                confirmString = "确认发布门店/商业信息"
                requireView().findViewById<TextView>(R.id.updatePicTitle).text = "上传房屋照片"
            }
            //个人出租房屋
            10 -> {
                inputData = getPersonalSaleHouseInputData()
                confirmString = "确认发布房屋出租信息"
                requireView().findViewById<TextView>(R.id.updatePicTitle).text = "上传房屋照片"
            }
            //二手房信息
            11 -> {
                inputData = getSecondHouseSaleInputData()
                confirmString = "确认发布房产信息"
                requireView().findViewById<TextView>(R.id.updatePicTitle).text = "上传房屋照片"
            }
            //二手车信息
            12 -> {
                inputData = getSecondCarInputData()
                confirmString = "确认发布二手车信息"
                requireView().findViewById<TextView>(R.id.updatePicTitle).text = "上传车辆照片"
            }
            //闲置信息
            13 -> {
                inputData = getSecondIdle()
                confirmString = "确认发布闲置信息"
                requireView().findViewById<TextView>(R.id.updatePicTitle).text = "闲置物品照片"
            }
            //发布活动
            15 -> {
                // In edit mode, getModifyEventInfo also stages hidden ids and preloads the event's
                // photos before it returns the prefilled rows.
                inputData = if (mEventBean == null) getSendEvent() else getModifyEventInfo()
                confirmString = "下一步"
                requireView().findViewById<TextView>(R.id.updatePicTitle).text = "活动封面照片"
            }
            //官司问题
            17 -> {
                inputData = getOfficialServices()
                confirmString = "确认发布官司问题"
                requireView().findViewById<View>(R.id.topPhoto).visibility = View.GONE
            }
            //合同问题
            18 -> {
                inputData = getOfficialServices()
                confirmString = "确认发布合同问题"
                requireView().findViewById<View>(R.id.topPhoto).visibility = View.GONE
            }
            //刑事问题
            19 -> {
                inputData = getOfficialServices()
                confirmString = "确认发布刑事问题"
                requireView().findViewById<View>(R.id.topPhoto).visibility = View.GONE
            }
            //咨询
            20 -> {
                inputData = getOfficialServices()
                confirmString = "确认发布咨询"
                requireView().findViewById<View>(R.id.topPhoto).visibility = View.GONE
            }
            //商铺发布商品
            21 -> {
                // Stages the store and category ids in holderInfo before it returns the goods
                // rows.
                inputData = getStoreGoodsList()
                confirmString = "确认发布商品信息"
                requireView().findViewById<TextView>(R.id.updatePicTitle).text = "上传商品照片"
            }
            else -> {
                confirmString = null
            }

        }


        // endType picks the layout and holder for each row. Any value not matched here gets the
        // generic input row. TYPE_END_PIC rows and generic rows both use InputCommonViewHolder,
        // but with different layouts.
        for (bean in inputData) {
            if (bean.endType == InputType.TYPE_ADD_TEXT) {
                val itemView =
                    LayoutInflater.from(context).inflate(R.layout.item_edit_desc, null, false)
                val inputTextViewHolder = InputTextViewHolder(itemView)
                inputTextViewHolder.bindData(bean)
                requireView().findViewById<LinearLayout>(R.id.llContent).addView(itemView)
            } else if (bean.endType == InputType.TYPE_END_PIC) {
                val itemView = LayoutInflater.from(context)
                    .inflate(R.layout.item_forward_common, null, false)
                val inputCommonViewHolder = InputCommonViewHolder(itemView)
                inputCommonViewHolder.bindData(bean, this)
                requireView().findViewById<LinearLayout>(R.id.llContent).addView(itemView)
            } else if (bean.endType == InputType.TYPE_CUSTOM_SELECT) {
                val itemView = LayoutInflater.from(context)
                    .inflate(R.layout.item_custom_select, null, false)
                val selectCommonViewHolder = CustomSelectViewHolder(itemView)
                selectCommonViewHolder.bindData(bean)
                requireView().findViewById<LinearLayout>(R.id.llContent).addView(itemView)
            } else if (bean.endType == InputType.TYPE_LOCATION) {
                val itemView = LayoutInflater.from(context)
                    .inflate(R.layout.item_edit_location, null, false)
                inputHolder = LocationTextViewHolder(itemView)
                inputHolder.bindData(bean, this)
                requireView().findViewById<LinearLayout>(R.id.llContent).addView(itemView)
            } else if (bean.endType == InputType.TYPE_CHECK_BOX) {
                val itemView = LayoutInflater.from(context)
                    .inflate(R.layout.item_edit_checkbox, null, false)
                val inputCommonViewHolder = CheckBoxViewHolder(itemView)
                // Unlike the other holders, this one receives the whole row list rather than only
                // its own bean.
                inputCommonViewHolder.bindData(bean, inputData)
                requireView().findViewById<LinearLayout>(R.id.llContent).addView(itemView)
            } else {
                val itemView = LayoutInflater.from(context)
                    .inflate(R.layout.item_input_common, null, false)
                val inputCommonViewHolder = InputCommonViewHolder(itemView)
                inputCommonViewHolder.bindData(bean, this)
                requireView().findViewById<LinearLayout>(R.id.llContent).addView(itemView)

            }
        }
        // The footer is added after the loop, so it always ends up below every row.
        val viewBottom =
            LayoutInflater.from(context).inflate(R.layout.layout_commit_view, null, false)
        protocolCheckBox = viewBottom.findViewById(R.id.protocolCheckBox)
        val confirm = viewBottom.findViewById<TextView>(R.id.confirm)
        val protocolText = viewBottom.findViewById<TextView>(R.id.protocolText)
        protocolText.setOnClickListener {
            // The agreement page is built from the current host, so it follows whatever
            // URLCenter.getHost returns.
            val url = URLCenter.getHost() +
                            "user_publish_protocol.html"
            RouteBase.toWebView(url, "用户服务协议")
        }
        confirm.text = confirmString
        confirm.setOnClickListener {
            commit()
        }
        requireView().findViewById<LinearLayout>(R.id.llContent).addView(viewBottom)

        // Draws the photo grid, including any photos getModifyEventInfo preloaded, plus the add
        // tile when there is room.
        refreshPhotoUI()
    }

    /**
     * 修改活动信息
     */
    private fun getModifyEventInfo(): ArrayList<PublisherInputBean> {
        // Coordinates are taken from the event only when it has a location text. Otherwise lon and
        // lat keep their current values.
        if (!TextUtils.isEmpty(mEventBean!!.location)) {
            lon = mEventBean!!.lon.toDouble()
            lat = mEventBean!!.lat.toDouble()
        }
        // holderInfo is cleared first so that ids staged by an earlier form do not carry over. The
        // two beans added next are not in inputData, so no rows are drawn for them; commit appends
        // them.
        PublishManager.getInstance().holderInfo.clear()
        val holdTypeBean = PublisherInputBean(
            "10",
            "",
            "hold_type",
            "",
            InputType.TYPE_END_PIC, "", false,
            "1", false
        )
        val eventIdBean = PublisherInputBean(
            "11",
            "",
            "eventid",
            "",
            InputType.TYPE_END_PIC, "", false,
            mEventBean!!.id, false
        )

        PublishManager.getInstance().putEventHoldInfo(holdTypeBean)
        PublishManager.getInstance().putEventHoldInfo(eventIdBean)

        if (mEventBean != null) {
            val attachMentBeans = PublishManager.getInstance().attachMentBeans
            // Each attachment with a non-empty url becomes an Item. Its width and height are
            // parsed from strings, and the remote url serves as both uri and remoteUrl.
            if (attachMentBeans != null && attachMentBeans.size > 0) {
                for (bean in attachMentBeans) {
                    if (!TextUtils.isEmpty(bean.url)) {
                        val item = Item()
                        item.width = BigDecimalUtils.getNumberByString(bean.width).toInt()
                        item.height = BigDecimalUtils.getNumberByString(bean.height).toInt()
                        item.uri = Uri.parse(bean.url)
                        item.remoteUrl = bean.url
                        selectPhotoList.add(item)
                    }

                }
                // Called during initView, after the view exists, so requireView succeeds here.
                refreshPhotoUI()
            }

        }
        // Returns the event rows prefilled from mEventBean instead of the blank set.
        return getSendEvent(mEventBean!!)
    }

    /**
     * Stages store_id and catid as hidden values. commit appends them to inputData only for type
     * 21.
     */
    private fun getStoreGoodsList(): ArrayList<PublisherInputBean> {
        PublishManager.getInstance().holderInfo.clear()
        val storeIdBean = PublisherInputBean(
            "10",
            "",
            "store_id",
            "",
            InputType.TYPE_END_PIC, "", false,
            storeGoodsBean!!.store_id, false
        )
        val catIdBean = PublisherInputBean(
            "11",
            "",
            "catid",
            "",
            InputType.TYPE_END_PIC, "", false,
            storeGoodsBean!!.catid, false
        )


        PublishManager.getInstance().putEventHoldInfo(storeIdBean)
        PublishManager.getInstance().putEventHoldInfo(catIdBean)

        return getStoreGoods()
    }

    /**
     * 发布
     */
    private fun commit() {
        // Checks run in a fixed order: the protocol box, then the required fields, then activity
        // presence, then the type 21 photo rule. The first failure shows a message and stops.
        if (!protocolCheckBox.isChecked) {
            ToastUtils.toast("请同意用户协议", activity!!)
            return
        }
        // Only the first empty required row is reported, in list order. For example, if the second
        // and fifth rows are both empty, only the second gets a toast.
        for (bean in inputData) {
            if (bean.isMust() && TextUtils.isEmpty(bean.inputValue)) {
                if (TextUtils.equals(bean.inputKey, "street_name")) {
                    activity?.let { ToastUtils.toast("请填写房屋附近路名", it) }
                } else
                    activity?.let { ToastUtils.toast(bean.title + "为必填项目", it) }
                return
            }
        }

        if (activity == null) {
            return
        }

        // The previous listener is dropped before a new one is made, so repeated taps do not leave
        // several listeners registered from this fragment.
        handler?.let { PublisherManager.get().unregister(it) }
        handler = PublisherHandler()

        val commitDataList = ArrayList<PostDataBean>()

        // Type 21 needs at least one photo. This check comes after the handler swap, so an early
        // return here leaves the new handler unregistered.
        if (typeId != null && typeId == 21) {
            if (selectPhotoList.size < 1) {
                ToastUtils.show("请选择商品照片")
                return
            }
        }

        // Each photo becomes a PostDataBean of type 1. Its dimensions are stored as strings, and
        // the Item itself is carried in attach.
        for (bean in selectPhotoList) {
            val imgPostBean = PostDataBean()
            imgPostBean.type = 1
            imgPostBean.width = bean.width.toString()
            imgPostBean.height = bean.height.toString()
            imgPostBean.attach = bean
            commitDataList.add(imgPostBean)
        }

        // Type 15 does not publish here. It stores the rows and photo beans in PublishManager and
        // opens the next step with the coordinates. The containsAll check keeps holderInfo from
        // being appended twice when the user comes back and commits again.
        if (typeId != null && typeId == 15) {
            if (!inputData.containsAll(PublishManager.getInstance().holderInfo)) {
                inputData.addAll(PublishManager.getInstance().holderInfo)
            }
            PublishManager.getInstance().setInputData(inputData)
            PublishManager.getInstance().setCommitDataList(commitDataList)
            RouteBase.toEditEventNextStepActivity(typeId!!, lon, lat)
            return
        }

        // Registered before publisherWork is called, and only on the path that actually starts a
        // job.
        PublisherManager.get().register(handler)
        if (typeId != null && typeId == 21) {
            if (!inputData.containsAll(PublishManager.getInstance().holderInfo)) {
                inputData.addAll(PublishManager.getInstance().holderInfo)
            }
        }

        // Receives the application context rather than the activity, together with the rows and
        // coordinates.
        val commonEditController = CommonEditController(typeId,
            inputData,
            lon,
            lat,
            activity!!.applicationContext)
        // The first argument is the raw uuid. The second prefixes it with the companion object's
        // string form.
        PublisherManager.get()
            .publisherWork(uuid, Companion.toString() + uuid, commitDataList, commonEditController)

    }

    /**
     * Inner class, so it can reach the fragment's activity, typeId and dialog helpers. Working
     * shows the dialog. Success also posts a store refresh for type 21 and closes the activity.
     * Any other status, including null, only dismisses the dialog.
     */
    inner class PublisherHandler : PublisherManager.PublishListener {
        override fun workAction(status : PublisherManager.PublisherStatus?, taskId : String?) {
            // Ignores callbacks that arrive after the fragment has lost its activity.
            if (activity == null) {
                return
            }
            when (status) {
                PublisherManager.PublisherStatus.Working -> showIProgressDialog()
                PublisherManager.PublisherStatus.Success -> {
                    dismissIProgressDialog()
                    if (typeId != null && typeId == 21) {
                        EventBus.getDefault().post(RefreshStoreDetailEvent())
                    }
                    activity!!.finish()
                }
                else -> {
                    dismissIProgressDialog()
                }
            }
        }
    }

    /**
     * Stops the latest handler from receiving callbacks after the fragment is destroyed.
     */
    override fun onDestroy() {
        super.onDestroy()
        if (handler != null) {
            PublisherManager.get().unregister(handler!!)
        }
    }

    /**
     * 计算图片宽高
     */
    private fun imgItemSize(): Int {
        // Fits five cells across the screen, minus a margin per cell. For example, with a 1080 px
        // screen and dip2Px values of 48 and 24: (1080 − 48) / 5 = 206, then 206 − 24 = 182.
        val itemSize = (ScreenUtils.getSrceenWidth() - ScreenUtils.dip2Px(16f)) / 5
        return itemSize - ScreenUtils.dip2Px(8f)
    }

    //刷新照片
    private fun refreshPhotoUI() {
        // The grid is rebuilt from scratch on every call. Tapping a photo's remove view deletes
        // that item from the list and redraws.
        requireView().findViewById<FlexboxLayout>(R.id.rvSelectPhoto).removeAllViews()
        val itemSize = imgItemSize()
        for (bean in selectPhotoList) {
            val itemView =
                LayoutInflater.from(context).inflate(R.layout.item_pic, null, false)
            val viewHolder = PicViewHolder(itemView)
            viewHolder.addPicView.layoutParams.width = itemSize
            viewHolder.addPicView.layoutParams.height = itemSize
            CommonUrlLoader.getInstance()
                .loadFileForPicSelectorGrid(viewHolder.addPicView, bean.contentUri, 70, 70)
            requireView().findViewById<FlexboxLayout>(R.id.rvSelectPhoto)
                .addView(viewHolder.itemView)
            viewHolder.sdvRemove.visibility = View.VISIBLE
            viewHolder.sdvRemove.setOnClickListener {
                selectPhotoList.remove(bean)
                refreshPhotoUI()
            }
        }
        // The add tile appears only while fewer than 20 photos are selected, so it disappears at
        // exactly 20.
        if (selectPhotoList.size < 20) {
            val itemView =
                LayoutInflater.from(context).inflate(R.layout.item_add_pic, null, false)
            val addPicViewHolder = AddPicViewHolder(itemView, false)
            addPicViewHolder.addPicView.layoutParams.width = itemSize
            addPicViewHolder.addPicView.layoutParams.height = itemSize
            addPicViewHolder.addPicView.setOnClickListener {
                activity?.let {
                    RouteBase.toPhotoSelectPage(it)
                }
            }
            requireView().findViewById<FlexboxLayout>(R.id.rvSelectPhoto)
                .addView(addPicViewHolder.itemView)
        }
    }

    override fun initViews() {
    }

    companion object {
        /**
         * Stores the type under "index", the key initData reads into typeId.
         */
        @JvmOverloads
        fun newInstance(type: Int): Fragment {
            val commonEditFragment = CommonEditFragment()
            val bundle = Bundle()
            bundle.putInt("index", type)
            commonEditFragment.arguments = bundle
            return commonEditFragment
        }

        /**
         * A null eventBean gives the same result as the one-argument overload: initData reads a
         * null mEventBean.
         */
        fun newInstance(type: Int, eventBean: EventBean?): Fragment {
            val commonEditFragment = CommonEditFragment()
            val bundle = Bundle()
            bundle.putInt("index", type)
            bundle.putParcelable("eventBean", eventBean)
            commonEditFragment.arguments = bundle
            return commonEditFragment
        }

        /**
         * 商品信息
         */
        fun newInstance(type: Int, bean: CreateStoreGoodsBean?): Fragment {
            val commonEditFragment = CommonEditFragment()
            val bundle = Bundle()
            bundle.putInt("index", type)
            bundle.putParcelable("CreateStoreGoodsBean", bean)
            commonEditFragment.arguments = bundle
            return commonEditFragment
        }

    }


    @Deprecated("Deprecated in Java")
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Request code 1 carries picked photos, and request code 2 carries a chosen place.
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == 1) {
                var imgPaths: List<Item>? = null
                imgPaths = data?.getParcelableArrayListExtra("image_pick_result_items")

                Log.e("publish", "-----> $imgPaths")

                if (!imgPaths.isNullOrEmpty()) {
                    // Trims the new picks to the remaining room. For example, with 15 already
                    // selected and 7 picked, 22 exceeds 20, so only the first 5 are kept.
                    if (imgPaths.size + selectPhotoList.size > 20) {
                        activity?.let { ToastUtils.toast("最多选20张", it) }
                        imgPaths = imgPaths.take(20 - selectPhotoList.size)
                    }


                    // Upload starts right away for the accepted picks, before commit, under the
                    // same uuid that commit later uses.
                    PublisherManager.get().uploadImg(activity, uuid, imgPaths, null)

                    selectPhotoList.addAll(imgPaths)

                }
                // Runs even when nothing was picked, so the grid always matches selectPhotoList.
                refreshPhotoUI()
            } else if (requestCode == 2) {
                // The chosen place's title fills the location row, and its point replaces lon and
                // lat.
                val bean: PoiBean? = data?.getParcelableExtra("poiBean")
                if (bean != null) {
                    // Needs a location row to have been built. If none was, inputHolder is
                    // uninitialized and this access throws.
                    inputHolder.etInput.setText(bean.title)
                    lon = bean.latLonPoint.longitude
                    lat = bean.latLonPoint.latitude
                    inputHolder.setBeanValue(bean.title)
                }
            }
        }
    }

}

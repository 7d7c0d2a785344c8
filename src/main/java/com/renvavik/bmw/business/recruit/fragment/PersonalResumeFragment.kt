/*
 * Builds and submits a resume form. Each entry of an input list is inflated into a vertical
 * container by the view holder that matches its input type, and a footer with a protocol checkbox
 * and a commit button follows. An avatar strip is drawn from selectPhotoList and redrawn after
 * each pick or removal. When a PositionBean arrives in the arguments, the form, the avatar and the
 * work and education entries are prefilled from it, and further entries arrive as
 * AddExperienceEvent through EventBus. On commit the inputs are checked, a PublisherHandler is
 * registered for progress callbacks, and the photos, experience lists and form data go to
 * PublisherManager under this instance's uuid.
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
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.renvavik.bmw.R
import com.renvavik.bmw.business.recruit.adapter.BrightSpotViewHolder
import com.renvavik.bmw.entity.event.AddExperienceEvent
import com.renvavik.common.base.BaseFragment
import com.renvavik.common.config.URLCenter
import com.renvavik.common.fresco.loader.CommonUrlLoader
import com.renvavik.common.utils.BigDecimalUtils
import com.renvavik.common.utils.ScreenUtils
import com.renvavik.common.utils.ToastUtils
import com.renvavik.multimedia.photoselector.entity.Item
import com.renvavik.oss.upload.PublisherManager
import com.renvavik.oss.upload.entity.PostDataBean
import com.renvavik.publisher.ExtendsKt
import com.renvavik.publisher.adapter.SelectedPhotoAdapter
import com.renvavik.publisher.entity.EduExperienceBean
import com.renvavik.publisher.entity.InputType
import com.renvavik.publisher.entity.PositionBean
import com.renvavik.publisher.entity.PublisherInputBean
import com.renvavik.publisher.entity.PublisherTypeBean
import com.renvavik.publisher.entity.WorkExperienceBean
import com.renvavik.publisher.event.RouteBase
import com.renvavik.publisher.fragment.ResumeEditController
import com.renvavik.publisher.listener.OnPhotoSelectListener
import com.renvavik.publisher.viewholder.AddPicViewHolder
import com.renvavik.publisher.viewholder.CheckBoxViewHolder
import com.renvavik.publisher.viewholder.CustomSelectViewHolder
import com.renvavik.publisher.viewholder.EduTextViewHolder
import com.renvavik.publisher.viewholder.InputCommonViewHolder
import com.renvavik.publisher.viewholder.InputTextViewHolder
import com.renvavik.publisher.viewholder.LocationTextViewHolder
import com.renvavik.publisher.viewholder.MultiSelectTextViewHolder
import com.renvavik.publisher.viewholder.PicViewHolder
import com.renvavik.publisher.viewholder.WorkTextViewHolder
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import java.util.UUID

class PersonalResumeFragment : BaseFragment() {
    val TAG = "PersonalResumeFragment"
    /**
     * One id per fragment instance. It is passed both to uploadImg when photos are picked and to
     * publisherWork on commit, so every upload and publish call from this screen shares it.
     */
    private val uuid = UUID.randomUUID().toString()
    /**
     * Read back in initData from the "index" argument with a default of 0. When arguments exist,
     * this replaces any value given through setId.
     */
    var typeId: Int? = 0
        private set
    lateinit var mAdapter: SelectedPhotoAdapter
    private var selectPhotoList = arrayListOf<Item>()
    lateinit var publisherTypeBean: PublisherTypeBean
    /**
     * Holds the listener registered for the latest commit. Each new commit unregisters the
     * previous one first, and onDestroy unregisters the last, so at most one is registered from
     * here at a time.
     */
    private var handler: PublisherHandler? = null
    /**
     * Passed unchanged to ResumeEditController on commit. Unless something outside this class
     * assigns them, they stay 0.0.
     */
    var lon = 0.0
    var lat = 0.0
    /**
     * The form definition. Every row view is bound to one of its beans, and commit validates and
     * submits the same list, so values entered through the holders reach the controller through
     * these beans.
     */
    lateinit var inputData: java.util.ArrayList<PublisherInputBean>
    private var mPositionBean: PositionBean? = null
    /**
     * Experience entries currently shown on screen. Entries are added as their views are inserted
     * and removed by their delete callbacks, and both lists are handed to the controller on
     * commit.
     */
    private var eduExperienceList = mutableListOf<EduExperienceBean>()
    private var workExperienceList = mutableListOf<WorkExperienceBean>()

    /**
     * Child index in llContent of the last work row, or of the work_experience header when there
     * are none. Each new work row is inserted at workIndex + 1, which keeps the rows in order
     * directly under the header.
     */
    private var workIndex = 0
    private var eduIndex = 0
    /**
     * Set only when the form contains a TYPE_LOCATION entry. Reading it before that throws
     * UninitializedPropertyAccessException.
     */
    lateinit var inputHolder: LocationTextViewHolder

    /**
     * Only takes effect when the fragment has no arguments, because initData overwrites typeId
     * from them.
     */
    fun setId(typeId: Int?) {
        this.typeId = typeId
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_personal_resume, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The isRegistered guard stops a second registration when the view is recreated, since
        // unregistering happens only in onDestroy.
        if (!EventBus.getDefault().isRegistered(this)) EventBus.getDefault().register(this)
        initData()
    }

    lateinit var protocolCheckBox: CheckBox
    private fun initData() {
        arguments?.let {
            // The keys "index" and "resumeBean" match those written by the newInstance factories.
            // A null resumeBean means a new resume, and a non-null one means editing.
            typeId = it.getInt("index", 0)
            mPositionBean = it.getParcelable<PositionBean>("resumeBean")
        }
        // setId accepts null. Without arguments typeId keeps whatever was set, and a null id throws
        // here.
        val id = typeId ?: throw NullPointerException()
        // Must run before initView, which reads the title from publisherTypeBean.
        publisherTypeBean = ExtendsKt.getPublishTypeBean(id)

        // The listener sends a tap on the add tile to the photo picker.
        mAdapter = SelectedPhotoAdapter(object : OnPhotoSelectListener {

            override fun onClickAddPic() {
                activity?.let {
                    RouteBase.toPhotoSelectPage(it)
                }
            }
        })

        initView()
    }

    private fun initView() {
        requireView().findViewById<AppCompatImageView>(R.id.ivBack).setImageResource(R.drawable.ic_back)
        val tvTitle = requireView().findViewById<TextView>(R.id.tvTitle)
        tvTitle.text = publisherTypeBean.title

        requireView().findViewById<AppCompatImageView>(R.id.ivBack).setOnClickListener{
            activity?.finish()
        }
        // Clears rows left from an earlier view build, so repeated calls do not stack duplicate
        // rows.
        requireView().findViewById<LinearLayout>(R.id.llContent).removeAllViews()

        inputData = arrayListOf()
        var commitText: String? = null
        // Only id 25 fills inputData, with the blank template when creating or with a list built
        // from mPositionBean when editing. For any other id the form has no rows and the commit
        // button text stays null.
        if (typeId == 25) {
            inputData =
                if (mPositionBean == null){
                    ExtendsKt.personalResumeList
                } else {
                    getModifyPosition()
                }
            requireView().findViewById<TextView>(R.id.updatePicTitle).text = "上传头像"
            requireView().findViewById<TextView>(R.id.tvDesc).text = "(请拍摄正面头像)"
            commitText = "保存"
        }

        // Each bean's end type picks a layout and view holder. Types not listed fall through to
        // the generic input row. Rows are appended in list order, so the order of inputData is the
        // order on screen.
        for (bean in inputData) {
            when(bean.getEndType()){
                InputType.TYPE_ADD_TEXT -> {
                    val view = LayoutInflater.from(context)
                        .inflate(R.layout.item_edit_desc, null, false)
                    val holder = InputTextViewHolder(view)
                    holder.bindData(bean)

                    requireView().findViewById<LinearLayout>(R.id.llContent).addView(view)
                }
                InputType.TYPE_END_PIC -> {
                    val view = LayoutInflater.from(context)
                        .inflate(R.layout.item_forward_common, null, false)
                    val inputHolder = InputCommonViewHolder(view)
                    inputHolder.bindData(bean, this)

                    requireView().findViewById<LinearLayout>(R.id.llContent).addView(view)
                }
                InputType.TYPE_CUSTOM_SELECT -> {
                    val view = LayoutInflater.from(context)
                        .inflate(R.layout.item_custom_select, null, false)
                    val inputCommonViewHolder =
                        CustomSelectViewHolder(view)
                    inputCommonViewHolder.bindData(bean)

                    requireView().findViewById<LinearLayout>(R.id.llContent).addView(view)
                }
                InputType.TYPE_TAG_SELECT -> {
                    val view = LayoutInflater.from(context)
                        .inflate(R.layout.item_bright_spot, null, false)
                    val inputCommonViewHolder =
                        BrightSpotViewHolder(view)
                    inputCommonViewHolder.bindData(bean)

                    requireView().findViewById<LinearLayout>(R.id.llContent).addView(view)
                }
                InputType.TYPE_LOCATION -> {
                    val view = LayoutInflater.from(context)
                        .inflate(R.layout.item_edit_location, null, false)
                    val inputCommonViewHolder =
                        LocationTextViewHolder(view)
                    // The location holder is also kept in a field so it can be reached after
                    // binding.
                    inputHolder = inputCommonViewHolder
                    inputCommonViewHolder.bindData(bean, this)

                    requireView().findViewById<LinearLayout>(R.id.llContent).addView(view)
                }
                InputType.TYPE_CHECK_BOX -> {
                    val view = LayoutInflater.from(context)
                        .inflate(R.layout.item_edit_checkbox, null, false)
                    val inputCommonViewHolder =
                        CheckBoxViewHolder(view)
                    // The checkbox holder gets the whole input list, not just its own bean, so it
                    // can see the other inputs.
                    inputCommonViewHolder.bindData(bean,inputData)

                    requireView().findViewById<LinearLayout>(R.id.llContent).addView(view)
                }
                InputType.TYPE_MULTI_SELECT -> {
                    val view = LayoutInflater.from(context)
                        .inflate(R.layout.item_edit_multi_select, null, false)
                    val multiSelectTextViewHolder = MultiSelectTextViewHolder(view)
                    multiSelectTextViewHolder.bindData(bean, this)

                    requireView().findViewById<LinearLayout>(R.id.llContent).addView(view)
                }
                InputType.TYPE_ADD_RESULT -> {
                    val view = LayoutInflater.from(context)
                        .inflate(R.layout.item_edit_multi_select2, null, false)
                    val multiSelectTextViewHolder = MultiSelectTextViewHolder(view)
                    multiSelectTextViewHolder.bindData(bean, this)

                    // Records the container index this header is about to take, because childCount
                    // before addView equals the new view's index. For example, with three rows
                    // already added, workIndex becomes 3 and the first work row goes in at 4.
                    if ( bean.inputKey == "work_experience") {
                        workIndex = requireView().findViewById<LinearLayout>(R.id.llContent).childCount
                    } else if ( bean.inputKey == "edu_experience"){
                        eduIndex = requireView().findViewById<LinearLayout>(R.id.llContent).childCount
                    }

                    requireView().findViewById<LinearLayout>(R.id.llContent).addView(view)
                }
                else -> {
                    val view = LayoutInflater.from(context)
                        .inflate(R.layout.item_input_common, null, false)
                    val inputCommonViewHolder =
                        InputCommonViewHolder(view)
                    inputCommonViewHolder.bindData(bean, this)

                    requireView().findViewById<LinearLayout>(R.id.llContent).addView(view)
                }
            }

        }
        // The footer is added after all rows, so it is the last child. Education rows rely on this
        // by inserting at childCount - 1.
        val commitView = LayoutInflater.from(context).inflate(R.layout.layout_commit_view, null, false)
        //添加底部view
        protocolCheckBox = commitView.findViewById(R.id.protocolCheckBox)
        val tvCommit = commitView.findViewById<TextView>(R.id.tvCommit)
        val protocolText = commitView.findViewById<TextView>(R.id.protocolText)
        protocolText.setOnClickListener {
            val url: String = URLCenter.getHost() + "user_publish_protocol.html"
            RouteBase.toWebView(url, "用户服务协议")
        }
        tvCommit.text = commitText
        tvCommit.setOnClickListener {
            commit()
        }
        requireView().findViewById<LinearLayout>(R.id.llContent).addView(commitView)

        // The first draw of the avatar strip. With an empty list it shows only the add tile.
        refreshPhotoUI(requireView().findViewById(R.id.rvSelectPhoto), 1, selectPhotoList)

        // Runs after the footer is in place, so that edit-mode education rows land above it.
        if(mPositionBean != null){
            addExperience()
        }
    }

    /**
     * Checks run in order, and the first failure shows a toast and stops: the protocol checkbox
     * first, then each required input in list order. Only after both pass are the upload and the
     * publish call started.
     */
    private fun commit() {
        if (!protocolCheckBox.isChecked) {
            ToastUtils.toast("请同意用户协议", activity ?: throw NullPointerException())
            return
        }
        for (bean in inputData) {
            // A required field counts as missing when its inputValue is null or empty. Only the
            // first missing one is reported.
            if (bean.isMust && TextUtils.isEmpty(bean.inputValue)) {
                ToastUtils.toast(bean.title + "为必填项目",activity?:return)
                return
            }
        }
        if (activity != null) {
            // Replaces the listener from any earlier commit, so callbacks from a repeated tap are
            // not delivered twice.
            handler?.let {
                PublisherManager.get().unregister(it)
            }
            handler = PublisherHandler()
            //提交多媒体图片
            val commitDataList: ArrayList<PostDataBean> = arrayListOf()
            // Each selected photo becomes one PostDataBean of type 1 under the key "avatar", with
            // its width and height as strings and the Item attached.
            for (bean in selectPhotoList) {
                val imgPostBean: PostDataBean = PostDataBean()
                imgPostBean.type = 1 //图片
                imgPostBean.width = bean.width.toString()
                imgPostBean.setHeight(bean.height.toString())
                imgPostBean.attach = bean
                imgPostBean.key = "avatar"
                commitDataList.add(imgPostBean)
            }

            // Registered before publisherWork starts, so the Working status can already reach the
            // handler.
            PublisherManager.get().register(handler)

            val control: ResumeEditController = ResumeEditController(
                typeId, inputData, lon,lat,
                activity?.applicationContext ?: throw NullPointerException()
            )
            // Only set when editing. A new resume goes out without a resumeId.
            mPositionBean?.let {
                control.resumeId = it.id
            }
            control.setEduExperienceList(eduExperienceList)
            control.setWorkExperienceList(workExperienceList)
            // Uses the same uuid as the uploadImg calls in onActivityResult, together with a
            // second id made of AddPositionFragment's string form plus that uuid.
            PublisherManager.get().publisherWork(
                uuid,
                AddPositionFragment.toString() + uuid, commitDataList, control
            )
        }
    }

    override fun initViews() {

    }

    /**
     * 获取修改时的岗位数据
     */
    private fun getModifyPosition():ArrayList<PublisherInputBean>{
        // Copies the stored avatar URLs into selectPhotoList. Entries with an empty URL are
        // skipped, and this path does not cap the count at one. A null avatar list is treated as
        // size 0.
        mPositionBean?.let {
            if (it.getAvatarUrl()?.size?:0 >0){
                for (bean in it.getAvatarUrl()?:throw NullPointerException()) {
                    if (TextUtils.isEmpty(bean.getUrl())) {
                        continue
                    }
                    val item = Item()
                    // Width and height arrive as strings and are parsed by BigDecimalUtils before
                    // toInt truncates them.
                    item.width = BigDecimalUtils.getNumberByString(bean.getWidth()).toInt()
                    item.height = BigDecimalUtils.getNumberByString(bean.getHeight()).toInt()
                    item.uri = Uri.parse(bean.getUrl())
                    item.remoteUrl = bean.getUrl()
                    selectPhotoList.add(item)
                }
                refreshPhotoUI(requireView().findViewById(R.id.rvSelectPhoto), 1, selectPhotoList)
            }
        }
        // Builds the edit-mode input list from the same bean. The throw can only fire if
        // mPositionBean is null, and initView calls this only when it is not.
        return ExtendsKt.getEditPosition(
            mPositionBean ?: throw NullPointerException()
        )
    }

    /**
     * Fits five tiles across the screen width minus 16dp, each less 8dp. For example, with a width
     * of 1080 px and dip2Px giving 48 and 24, the result is (1080 - 48) / 5 - 24 = 206 - 24 = 182
     * px, using integer division.
     */
    private fun imgItemSize(): Int {
        val screenWidth = ScreenUtils.getSrceenWidth()
        return (screenWidth - ScreenUtils.dip2Px(16f)) / 5 - ScreenUtils.dip2Px(8f)
    }

    /**
     * Rebuilds the strip from scratch: one thumbnail with a remove button per item, plus an add
     * tile only when the list is empty. The remove handler edits the list that was passed in and
     * then redraws through this same method.
     */
    private fun refreshPhotoUI(
        selectPhoto: FlexboxLayout, type: Int,
        uploadSelectPhotoList: ArrayList<Item>
    ) {
        // Clearing first makes the method idempotent, so it can be called after any change to the
        // list.
        selectPhoto.removeAllViews()
        val imgItemSize = imgItemSize()
        for (bean in uploadSelectPhotoList) {
            val view = LayoutInflater.from(context).inflate(R.layout.item_pic, null, false)
            val viewHolder = PicViewHolder(view)
            viewHolder.addPicView.layoutParams!!.width = imgItemSize
            viewHolder.addPicView.layoutParams!!.height = imgItemSize
            CommonUrlLoader.getInstance().loadFileForPicSelectorGrid(
                viewHolder.addPicView,
                bean.contentUri, 70, 70
            )
            selectPhoto.addView(viewHolder.itemView)
            viewHolder.sdvRemove.visibility = View.VISIBLE
            // The bean is removed by equality from the list object that was passed in. Here that
            // is always selectPhotoList, so the photos submitted on commit change as well.
            viewHolder.sdvRemove.setOnClickListener(View.OnClickListener {
                uploadSelectPhotoList.remove(bean)
                refreshPhotoUI(selectPhoto, type, uploadSelectPhotoList)
            })
        }
        // The add tile appears only while nothing is selected, which together with the trim in
        // onActivityResult limits picker results to one photo.
        if (uploadSelectPhotoList.size < 1) {
            val view: View = LayoutInflater.from(context).inflate(R.layout.item_add_pic, null, false)
            val holder = AddPicViewHolder(view, false)
            holder.addPicView.layoutParams!!.width = imgItemSize
            holder.addPicView.layoutParams!!.height = imgItemSize
            holder.addPicView.setOnClickListener {
                activity?.let {
                    // Only type 1 opens the picker, and every call in this file passes 1.
                    if (type == 1) {
                        Log.i(TAG, "COMMON_PIC_REQUEST_CODE")
                        RouteBase.toPhotoSelectPage(it, 1, 1)
                    }
                }
            }
            selectPhoto.addView(holder.itemView)
        }
    }

    /**
     * Activity相关回调
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only successful results with request code 1 are handled. Anything else is ignored here
        // after the superclass call.
        if (resultCode == Activity.RESULT_OK && requestCode == 1) {
            var imgSelectList =
                data?.getParcelableArrayListExtra<Item>("image_pick_result_items")
            Log.e("publish", "-----> " + imgSelectList)
            if (imgSelectList != null && imgSelectList.isNotEmpty()) {
                if (imgSelectList.size + selectPhotoList.size > 1) {
                    activity?.let {
                        ToastUtils.toast("最多选1张", it)
                    }
                    // The toast fires whenever the picked photos plus those already held exceed
                    // one. The list is then trimmed with take, so that at most one photo is held.
                    val number = (1 - selectPhotoList.size).coerceAtLeast(0)
                    // For example, with none held and three picked, number is 1 and one photo is
                    // kept. With one held and two picked, number is 0 and the list becomes empty.
                    imgSelectList = ArrayList(imgSelectList.take(number))
                }

                // Upload starts as soon as photos are picked, under the fragment's uuid, before
                // they are added to selectPhotoList.
                PublisherManager.get().uploadImg(activity, uuid, imgSelectList, null)
                selectPhotoList.addAll(imgSelectList)
            }
            // Redraws even when the picker returned nothing, so the strip always matches
            // selectPhotoList.
            refreshPhotoUI(requireView().findViewById(R.id.rvSelectPhoto), 1, selectPhotoList)
        }
    }

    /**
     * 创建发布回调
     */
    inner class PublisherHandler : PublisherManager.PublishListener {
        /**
         * Callbacks are ignored once the fragment has no activity. Working and Success show the
         * progress dialog, Success also closes the screen, and every other status, including null,
         * dismisses the dialog.
         */
        override fun workAction(status: PublisherManager.PublisherStatus?, taskId: String?) {
            if (activity == null) return

            when (status) {
                PublisherManager.PublisherStatus.Working -> {
                    showIProgressDialog()
                }
                // The dialog is shown rather than dismissed here, because finishing the activity
                // tears down the screen.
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

    override fun onDestroy() {
        super.onDestroy()
        // Stops publish callbacks after the fragment is gone, and the EventBus unregister that
        // follows ends experience events.
        handler?.let {
            PublisherManager.get().unregister(it)
        }
        EventBus.getDefault().unregister(this)
    }

    companion object {
        /**
         * Create mode: with no "resumeBean" in the arguments, mPositionBean stays null and the
         * blank template is used.
         */
        fun newInstance(type: Int): Fragment {
            val fragment = PersonalResumeFragment()
            val args = Bundle()
            args.putInt("index", type)
            fragment.arguments = args
            return fragment
        }

        /**
         * Edit mode when positionBean is non-null. Passing null gives the same result as the
         * one-argument factory.
         */
        fun newInstance(type: Int, positionBean: PositionBean?): Fragment {
            val fragment = PersonalResumeFragment()
            val args = Bundle()
            args.putInt("index", type)
            args.putParcelable("resumeBean", positionBean)
            fragment.arguments = args
            return fragment
        }
    }

    /**
     * init experience
     */
    private fun addExperience(){
        // Rebuilds the stored work and education entries from the JSON strings in mPositionBean.
        // Gson returns null for a null string, which the size checks below treat as no entries.
        val gson = Gson()
        val jsonArr = gson.fromJson<ArrayList<WorkExperienceBean>>(mPositionBean!!.work_experience, object: TypeToken<ArrayList<WorkExperienceBean>>(){}.type)
        if (jsonArr != null && jsonArr.size > 0){
            for (workExperienceBean in jsonArr){
                // Moves past the header or the previous work row, so the rows keep their stored
                // order.
                workIndex += 1

                val itemExperienceView = LayoutInflater.from(context).inflate(R.layout.item_edit_work_experience, null, false)
                val workViewHolder = WorkTextViewHolder(itemExperienceView)
                workViewHolder.bindData(workExperienceBean,this)
                requireView().findViewById<LinearLayout>(R.id.llContent).addView(itemExperienceView,workIndex)

                workExperienceList.add(workExperienceBean)

                workViewHolder.setOnDeleteItemClickListener(object : WorkTextViewHolder.OnDeleteItemClickListener{
                    override fun deleteItem(bean: WorkExperienceBean) {
                        // Keeps workIndex pointing at the last remaining work row, so that later
                        // inserts still land directly under the header's block.
                        workIndex -= 1
                        workExperienceList.remove(bean)
                        requireView().findViewById<LinearLayout>(R.id.llContent).removeView(itemExperienceView)
                    }

                })
            }
        }

        // Education rows are inserted just above the last child, which is the commit footer, so
        // they pile up in order at the bottom of the form.
        val eduArr = Gson().fromJson<ArrayList<EduExperienceBean>>(mPositionBean!!.edu_experience, object: TypeToken<ArrayList<EduExperienceBean>>(){}.type)
        if (eduArr != null && eduArr.size > 0){
            for (eduExperienceBean in eduArr){
                val itemExperienceView = LayoutInflater.from(context).inflate(R.layout.item_edit_edu_experience, null, false)
                val eduViewHolder = EduTextViewHolder(itemExperienceView)
                eduViewHolder.bindData(eduExperienceBean,this)
                requireView().findViewById<LinearLayout>(R.id.llContent).addView(itemExperienceView,requireView().findViewById<LinearLayout>(R.id.llContent).childCount -1)

                eduExperienceList.add(eduExperienceBean)
                eduViewHolder.setOnDeleteItemClickListener(object : EduTextViewHolder.OnDeleteItemClickListener{
                    override fun deleteItem(bean: EduExperienceBean) {
                        eduExperienceList.remove(bean)
                        requireView().findViewById<LinearLayout>(R.id.llContent).removeView(itemExperienceView)
                    }
                })
            }
        }
    }

    /**
     * Delivered on the main thread because it inflates and inserts views. A null event throws at
     * the !! check.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun addExperience(experienceEvent: AddExperienceEvent?){
        // Any type other than "work", including null, is handled as an education entry.
        if (experienceEvent!!.type == "work") {
            workIndex += 1

            val itemExperienceView = LayoutInflater.from(context).inflate(R.layout.item_edit_work_experience, null, false)
            val holderExperience = WorkTextViewHolder(itemExperienceView)
            holderExperience.bindData(experienceEvent.workExperienceBean,this)
            // Inserted at workIndex after the increment, which places the row directly under the
            // existing work rows. For example, with the header at 3 and one row at 4, the new row
            // goes in at 5.
            requireView().findViewById<LinearLayout>(R.id.llContent).addView(itemExperienceView,workIndex)

            workExperienceList.add(experienceEvent.workExperienceBean)

            holderExperience.setOnDeleteItemClickListener(object : WorkTextViewHolder.OnDeleteItemClickListener{
                override fun deleteItem(bean: WorkExperienceBean) {
                    workIndex -= 1
                    workExperienceList.remove(bean)
                    requireView().findViewById<LinearLayout>(R.id.llContent).removeView(itemExperienceView)
                }

            })
        }else {
            // Education rows go just above the last child, the footer, so they appear at the end
            // of the form in the order they arrive.
            val itemExperienceView = LayoutInflater.from(context).inflate(R.layout.item_edit_edu_experience, null, false)
            val holderExperience = EduTextViewHolder(itemExperienceView)
            holderExperience.bindData(experienceEvent.eduExperienceBean,this)
            requireView().findViewById<LinearLayout>(R.id.llContent).addView(itemExperienceView,requireView().findViewById<LinearLayout>(R.id.llContent).childCount -1)

            eduExperienceList.add(experienceEvent.eduExperienceBean)
            holderExperience.setOnDeleteItemClickListener(object : EduTextViewHolder.OnDeleteItemClickListener{
                override fun deleteItem(bean: EduExperienceBean) {
                    eduExperienceList.remove(bean)
                    requireView().findViewById<LinearLayout>(R.id.llContent).removeView(itemExperienceView)
                }
            })
        }
    }
}

/*
 * A screen for writing and publishing a post made of text, up to nine photos, and either a web
 * link or a location. It sends the post as a form through NewsService. The mode string from the
 * arguments decides which inputs initViews shows and which fields sendCommentCircle adds. The
 * photo picker and location picker return through onActivityResult, which updates selectPhotoList
 * or lat/lon/location and rebuilds the photo grid with refreshPhotoUI. The send button's click is
 * handed to SendClickListener together with this fragment, and sendCommentCircle and
 * buildImageContent are public members.
 */
package com.renvavik.publisher.fragment

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.TextView

import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.Fragment

import com.google.android.flexbox.FlexboxLayout
import com.google.gson.GsonBuilder
import com.renvavik.base.CommonRequestCode
import com.renvavik.common.base.BaseFragment
import com.renvavik.common.fresco.loader.CommonUrlLoader
import com.renvavik.common.utils.ScreenUtils
import com.renvavik.common.utils.SoftKeyBoardListener
import com.renvavik.common.utils.ToastUtils
import com.renvavik.common.utils.subscribeExt
import com.renvavik.multimedia.photoselector.activity.PhotoSelectorActivity
import com.renvavik.multimedia.photoselector.config.ImagePickConfig
import com.renvavik.multimedia.photoselector.entity.Item
import com.renvavik.multimedia.photoselector.entity.MimeType
import com.renvavik.oss.upload.entity.PostDataBean
import com.renvavik.publisher.R
import com.renvavik.publisher.activity.SelectLocationActivity
import com.renvavik.publisher.api.NewsService
import com.renvavik.publisher.db.bean.PoiBean
import com.renvavik.publisher.entity.event.RefreshCircleEvent
import com.renvavik.publisher.viewholder.AddPicViewHolder
import com.renvavik.publisher.viewholder.PicViewHolder

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

import java.util.ArrayList
import java.util.UUID

import okhttp3.FormBody

import org.greenrobot.eventbus.EventBus

class SendCommentFragment : BaseFragment() {
    var uuid = UUID.randomUUID().toString() // 随机的字符串
    /**
     * Filled from the arguments in onCreate. A value other than "1", "2" or "3" matches no branch
     * in initViews, so the layout's own visibility stays. In sendCommentCircle such a value takes
     * the non-"3" branch.
     */
    private var type = "1"//1、2：动态，3：活动
    /**
     * Added to the form only when type is "3".
     */
    private var eventId = "-1"//活动id

    private var showToastContent: Boolean = false
    /**
     * lon, lat and location stay at their initial values until the location picker returns a
     * PoiBean. They are sent unchanged for every type except "3", even if no location was picked.
     */
    private var lon: String = ""
    private var lat: String = ""
    private var location: String = ""
    /**
     * Picked photos, in the order they were added. onActivityResult caps the list at nine.
     * refreshPhotoUI draws the grid from it and buildImageContent serializes it.
     */
    var selectPhotoList = ArrayList<Item>()
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Without arguments the field defaults above remain. With arguments, a missing key falls
        // back to the same defaults.
        arguments?.run {
            type = getString("send_moment_type", "1")
            eventId = getString("eventId", "-1")
        }
    }

    companion object {
        /**
         * Shortcut for the non-activity modes; it passes "-1" as the event id.
         */
        fun newInstance(type: String): Fragment {
            return newInstance(type, "-1")
        }

        /**
         * These argument keys must match the ones read in onCreate, or the defaults are used
         * silently.
         */
        fun newInstance(type: String, eventId: String): Fragment {
            return SendCommentFragment().apply {
                arguments = Bundle().apply {
                    putString("send_moment_type", type)
                    putString("eventId", eventId)
                }
            }
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        return inflater.inflate(R.layout.fragment_send_comment, container, false)
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // Registers a keyboard listener on the host activity whose callback does nothing.
        onKeyBoardListener()

    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // initViews needs requireView(), so it can only run once the view from onCreateView
        // exists.
        initViews()

    }

    override fun initViews() {
        requireView().findViewById<AppCompatImageView>(R.id.ivBack)
            .setImageResource(R.drawable.ic_back)
        requireView().findViewById<AppCompatImageView>(R.id.ivBack).setOnClickListener {
            activity?.finish()
        }
        // Mode "1" shows the photo grid, mode "2" shows the link field instead of photos, and mode
        // "3" shows photos but hides the location row.
        if (TextUtils.equals(type, "1")) {
            requireView().findViewById<EditText>(R.id.et_input_web).visibility = View.GONE
            requireView().findViewById<FlexboxLayout>(R.id.ideaSelectPhoto).visibility = View.VISIBLE
            requireView().findViewById<TextView>(R.id.tvTitle).text = "发表动态"
        } else if (TextUtils.equals(type, "2")) {
            requireView().findViewById<EditText>(R.id.et_input_web).visibility = View.VISIBLE
            requireView().findViewById<FlexboxLayout>(R.id.ideaSelectPhoto).visibility = View.GONE
            requireView().findViewById<TextView>(R.id.tvTitle).text = "发表动态"
        } else if (TextUtils.equals(type, "3")) {
            requireView().findViewById<EditText>(R.id.et_input_web).visibility = View.GONE
            requireView().findViewById<ConstraintLayout>(R.id.cl_select_location).visibility =
                View.GONE //不选择地点
            requireView().findViewById<FlexboxLayout>(R.id.ideaSelectPhoto).visibility = View.VISIBLE
            requireView().findViewById<TextView>(R.id.tvTitle).text = "发表活动内容"
        }
        requireView().findViewById<AppCompatTextView>(R.id.tvRight).visibility = View.VISIBLE
        requireView().findViewById<AppCompatTextView>(R.id.tvRight).text =
            resources.getString(R.string.publish_send)
        // Sets the counter before any typing, for example "0/1500" for an empty field.
        updateCountUI(requireView().findViewById<EditText>(R.id.ideaEdit).text.length)
        requireView().findViewById<AppCompatTextView>(R.id.tvRight)
            .setBackgroundResource(R.drawable.bg_send)
        requireView().findViewById<AppCompatTextView>(R.id.tvRight)
            .setOnClickListener(SendClickListener(this))
        requireView().findViewById<EditText>(R.id.ideaEdit).addTextChangedListener(object :
            TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {


            }

            // The colour check uses the trimmed length, but the counter shows the raw length. For
            // example, 1500 letters plus two trailing spaces display "1502/1500" yet stay grey.
            // Only more than 1500 non-blank-edged characters turn the counter red.
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                if (!TextUtils.isEmpty(s)) {
                    var str = s.toString()
                    if (str.trim().length > 1500) {
                        requireView().findViewById<AppCompatTextView>(R.id.ideaCount)
                            .setTextColor(resources.getColor(R.color.color_E1002B))
                    } else {
                        requireView().findViewById<AppCompatTextView>(R.id.ideaCount)
                            .setTextColor(resources.getColor(R.color.color_444444))
                    }
                } else {
                    requireView().findViewById<AppCompatTextView>(R.id.ideaCount)
                        .setTextColor(resources.getColor(R.color.color_444444))
                }
                updateCountUI(requireView().findViewById<EditText>(R.id.ideaEdit).text.length)
            }

            override fun afterTextChanged(s: Editable?) {

            }
        })
        requireView().findViewById<EditText>(R.id.ideaEdit).setOnTouchListener(EditTouchListener())
        // Request code 2 must match the location branch in onActivityResult.
        requireView().findViewById<ConstraintLayout>(R.id.cl_select_location).setOnClickListener {
            val intent = Intent(context, SelectLocationActivity::class.java)
            startActivityForResult(intent, 2)
        }
        // With an empty list this draws only the add tile.
        refreshPhotoUI()
    }

    /**
     * Builds a form with content and images. Mode "3" goes to pubContent with eventid and no
     * location fields. Every other mode goes to sendCommentCircle with lat, lon and location, plus
     * url in mode "2". In both paths result == 1 shows a toast and closes the activity; any other
     * result shows the server message if there is one. Failures go to the separate error-handler
     * objects.
     */
    @SuppressLint("CheckResult")
    fun sendCommentCircle(content: String, buildImageContent: String) {
        val mPostService = NewsService()
        val builder = FormBody.Builder()
        builder.add("content", content)
        builder.add("images", buildImageContent)
        if (TextUtils.equals(this.type, "3")) {
            builder.add("eventid", eventId)
            mPostService.pubContent(builder.build())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeExt({ res ->
                    dismissIProgressDialog()
                    if (res.result == 1) {
                        ToastUtils.toast("发送成功")
                        activity?.finish()
                    } else {
                        res.msg?.let {
                            ToastUtils.toast(it)
                        }
                    }
                }, PubContentErrorHandler())

        } else {
            builder.add("lat", lat)
            builder.add("lon", lon)
            builder.add("location", location)
            // The link is taken from the field at send time and trimmed before it is added.
            if (this.type == "2") {
                var url = requireView().findViewById<EditText>(R.id.et_input_web).text.toString()
                builder.add("url", url.trim())
            }
            mPostService.sendCommentCircle(builder.build())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeExt({

                    dismissIProgressDialog()
                    if (it.result == 1) {
                        ToastUtils.toast("发送成功")
                        // Only this path posts RefreshCircleEvent; the activity-content path
                        // finishes without it.
                        EventBus.getDefault().post(RefreshCircleEvent())
                        activity?.finish()
                    } else {
                        it.msg?.let { message ->
                            ToastUtils.toast(message)
                        }
                    }
                }, SendCommentErrorHandler())
        }
    }

    /**
     * The width flags 1 and 2 are minimum widths, so no padding appears for these values. For
     * example, 37 characters give "37/1500".
     */
    private fun updateCountUI(ideaEditLength: Int) {
        requireView().findViewById<AppCompatTextView>(R.id.ideaCount).text =
            String.format("%1d/%2d", ideaEditLength, 1500)
    }

    fun buildImageContent(): String {
        val gson = GsonBuilder().excludeFieldsWithoutExposeAnnotation().create()
        val dataList =
            ArrayList<PostDataBean>()

        for (item in selectPhotoList) {
            val attach = PostDataBean()
            attach.desc = ""
            attach.type = 1
            attach.url = item.remoteUrl
            attach.width = item.width.toString()
            attach.height = item.height.toString()
            dataList.add(attach)
        }
        return gson.toJson(dataList)
    }

    private fun onKeyBoardListener() {
        SoftKeyBoardListener.setListener(
            activity,
            SoftKeyBoardListener.OnSoftKeyBoardChangeListener {
            })
    }

    /**
     * Splits the screen width minus 16dp into three columns, then subtracts 8dp for spacing, using
     * integer arithmetic. Worked example: a width of 1080 with dip2Px giving 48 and 24 yields
     * (1080 - 48) / 3 = 344, then 344 - 24 = 320.
     */
    private fun imgItemSize(): Int {
        val screenWidth = ScreenUtils.getSrceenWidth()
        val count = 3
        val imgItemSize = (screenWidth - ScreenUtils.dip2Px(16.0f)) / count
        return imgItemSize - ScreenUtils.dip2Px(8.0f) //间距8 计算比例
    }

    /**
     * Rebuilds the whole grid on every call by removing all children and inflating a tile per
     * photo. Each thumbnail loads the item's contentUri at 200 by 200.
     */
    private fun refreshPhotoUI() {
        requireView().findViewById<FlexboxLayout>(R.id.ideaSelectPhoto).removeAllViews()
        val itemSize = imgItemSize()
        selectPhotoList.forEach {
            var view = LayoutInflater.from(context).inflate(R.layout.item_pic, null, false)
            var holder = PicViewHolder(view)
            holder.addPicView.layoutParams.width = itemSize
            holder.addPicView.layoutParams.height = itemSize
            CommonUrlLoader.getInstance().loadFileForPicSelectorGrid(
                holder.addPicView,
                it.contentUri,
                200,
                200
            )
            requireView().findViewById<FlexboxLayout>(R.id.ideaSelectPhoto).addView(holder.itemView)
            holder.sdvRemove.visibility = View.VISIBLE
            // The click closure keeps the Item for this tile. Removing it and calling
            // refreshPhotoUI again redraws the grid without it.
            holder.sdvRemove.setOnClickListener { view ->
                selectPhotoList.remove(it)
                refreshPhotoUI()
            }

        }
        // When the list holds nine photos no add tile is drawn, so the picker cannot be opened.
        if (selectPhotoList.size < 9) {//小于9个再显示添加按钮
            var view = LayoutInflater.from(context).inflate(R.layout.item_add_pic, null, false)
            var holder: AddPicViewHolder = AddPicViewHolder(view, false)
            holder.addPicView.layoutParams.width = itemSize
            holder.addPicView.layoutParams.height = itemSize
            // The picker allows nine images whatever is already selected. Any overflow is trimmed
            // when the result comes back in onActivityResult.
            holder.addPicView.setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View?) {// 点击打开选图界面
                    activity?.let {
                        var intent = Intent()
                        intent.setClass(it, PhotoSelectorActivity::class.java)
                        intent.putExtra(
                            "image_pick_config",
                            ImagePickConfig.get()
                                .setMimeTypeSet(MimeType.ofStaticImage())
                                .setMaxImageSelectable(9)
                                .setShowSingleMediaType(true)
                                .setIsCutPhoto(false)
                                .setCapture(true)
                                .setCountable(true)
                        )
                        startActivityForResult(intent, CommonRequestCode.EDITOR_CHOOSE_PIC_CODE)
                    }
                }
            })
            requireView().findViewById<FlexboxLayout>(R.id.ideaSelectPhoto).addView(holder.itemView)
        }
    }

    /**
     * Only RESULT_OK is handled, so a cancelled picker leaves the photos and location unchanged.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == CommonRequestCode.EDITOR_CHOOSE_PIC_CODE) {
                var result: ArrayList<Item>? = null
                data?.getParcelableArrayListExtra<Item>("image_pick_result_items")
                    ?.let { result = it }
                if (!result.isNullOrEmpty()) {
                    // Example: 6 already selected and 5 returned gives 11, which is more than 9.
                    // The toast is shown, take(3) keeps the first three returned, and the total
                    // becomes nine.
                    if (result!!.size + selectPhotoList.size > 9) {
                        activity?.let {
                            ToastUtils.toast("最多选9张", it)
                        }
                        result = ArrayList(result!!.take(9 - selectPhotoList!!.size))
                    }
                    selectPhotoList.addAll(result!!)
                }
                // The grid is redrawn even when the picker returned nothing.
                refreshPhotoUI()
            } else if (requestCode == 2) {//地点选择的回调
                // A missing or null PoiBean keeps the previous location values and label.
                val bean = data?.getParcelableExtra<PoiBean>("poiBean")
                if (bean != null) {
                    // Coordinates are stored as strings because they are added straight to the
                    // form in sendCommentCircle.
                    lon = bean.latLonPoint.longitude.toString()
                    lat = bean.latLonPoint.latitude.toString()
                    location = bean.title
                    requireView().findViewById<TextView>(R.id.tv_current_location)
                        .setText(bean.title)
                }
            }
        }
    }
}

/*
 * Collects feedback text of up to 1500 characters and up to 5 static images, then submits them
 * through NewsService.pubIdea. Images are chosen in PhotoSelectorActivity and held in
 * selectPhotoList, and refreshPhotoUI rebuilds the thumbnail grid from that list after every add
 * or remove. On send, any images are uploaded first through PublisherManager under this fragment's
 * uuid. The upload callback then builds a JSON attachment list and posts it with the text. If
 * there are no images, the text is posted at once with an empty picture string. A result of 1
 * closes the host activity.
 */
package com.renvavik.publisher.fragment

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
import androidx.fragment.app.Fragment

import com.google.android.flexbox.FlexboxLayout
import com.google.gson.Gson
import com.google.gson.GsonBuilder
import com.renvavik.base.CommonRequestCode
import com.renvavik.common.base.BaseFragment
import com.renvavik.common.fresco.loader.CommonUrlLoader
import com.renvavik.common.utils.EditTextUtil
import com.renvavik.common.utils.ScreenUtils
import com.renvavik.common.utils.SoftKeyBoardListener
import com.renvavik.common.utils.ToastUtils
import com.renvavik.common.utils.subscribeExt
import com.renvavik.multimedia.photoselector.activity.PhotoSelectorActivity
import com.renvavik.multimedia.photoselector.config.ImagePickConfig
import com.renvavik.multimedia.photoselector.entity.Item
import com.renvavik.multimedia.photoselector.entity.MimeType
import com.renvavik.oss.upload.PublisherManager
import com.renvavik.oss.upload.entity.PostDataBean
import com.renvavik.publisher.R
import com.renvavik.publisher.api.NewsService
import com.renvavik.publisher.viewholder.AddPicViewHolder
import com.renvavik.publisher.viewholder.PicViewHolder

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

import java.util.UUID

/**
 * 意见反馈
 */
class IdeaFragment : BaseFragment() {
    /**
     * Generated once per fragment instance and passed to every uploadImg call, so a retry after a
     * failed send reuses the same value.
     */
    private var uuid = UUID.randomUUID().toString()

    // 记录图片
    private var selectPhotoList: ArrayList<Item> = arrayListOf()

    companion object {
        fun newInstance(): Fragment {
            return IdeaFragment()
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Not attached to the container here; the fragment manager adds the view itself.
        return inflater.inflate(R.layout.fragment_ieda, container, false)
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)

    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // Both keyboard callbacks registered here are empty, so this only installs the listener.
        onKeyBoardListener()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Runs here rather than in onActivityCreated because initViews relies on requireView(),
        // which throws until the view exists.
        initViews()
    }

    override fun initViews() {
        requireView().findViewById<AppCompatImageView>(R.id.ivBack).setImageResource(R.drawable.ic_back)
        requireView().findViewById<AppCompatImageView>(R.id.ivBack).setOnClickListener {
            this.activity?.finish()
        }
        requireView().findViewById<AppCompatTextView>(R.id.tvRight).visibility = View.VISIBLE
        requireView().findViewById<AppCompatTextView>(R.id.tvRight).text =
            resources.getString(R.string.publish_send)
        requireView().findViewById<TextView>(R.id.tvTitle).text =
            "反馈和意见"
        requireView().findViewById<AppCompatTextView>(R.id.tvRight).setBackgroundResource(R.drawable.bg_send)
        requireView().findViewById<AppCompatTextView>(R.id.tvRight).setOnClickListener {
            val content = requireView().findViewById<EditText>(R.id.ideaEdit).text.toString()
            // Send is refused only when the text has zero length and no photo is selected. Text
            // made only of spaces passes this check.
            if (TextUtils.isEmpty(content) &&
                selectPhotoList.isEmpty()
            ) {
                ToastUtils.toast("请填写内容", activity!!)
                return@setOnClickListener
            }
            // Each outcome hides this dialog again: an upload failure here, and success or error
            // inside publishIdea.
            showIProgressDialog()
            if (!selectPhotoList.isEmpty()) {
                PublisherManager.get().uploadImg(
                    activity,
                    uuid,
                    selectPhotoList, object : PublisherManager.ImageUploadListener {
                        // The callback's list is ignored. buildImageContent reads remoteUrl from
                        // the items in selectPhotoList instead.
                        override fun imgListUploadSuccess(remoteUrl: MutableList<Item>) {
                            publishIdea(
                                content,
                                buildImageContent()
                            )
                        }

                        override fun imgListUploadFailure(bean: Item) {
                            dismissIProgressDialog()
                            ToastUtils.show("发送失败请重试")
                        }
                    })
            } else {
                // With no photos, an empty string is sent as the picture list.
                publishIdea(content, "")
            }
        }
        requireView().findViewById<EditText>(R.id.ideaEdit).addTextChangedListener(
            object : TextWatcher {
                override fun afterTextChanged(s: Editable?) {

                }

                override fun beforeTextChanged(
                    s: CharSequence?,
                    start: Int,
                    count: Int,
                    after: Int
                ) {

                }

                override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                    // Passes the field and 1500 to keepLimitText on every change, then shows the
                    // field's length after that call.
                    EditTextUtil.keepLimitText(requireView().findViewById<EditText>(R.id.ideaEdit), 1500)
                    updateCountUI(requireView().findViewById<EditText>(R.id.ideaEdit).text.length)
                }
            }
        )
        refreshPhotoUI()
    }


    /**
     * Runs pubIdea on the io scheduler and handles the reply on the main thread. A result of 1
     * shows a toast and finishes the activity. Any other result shows the server msg only when it
     * is non-null. A stream error shows a generic failure toast. Both paths dismiss the progress
     * dialog first.
     */
    fun publishIdea(content: String, piclist: String) {
        val mPostService = NewsService()
        mPostService
            .pubIdea(content, piclist)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeExt({
                dismissIProgressDialog()
                if (it.result == 1) {

                    ToastUtils.toast("意见反馈成功")
                    this.activity?.finish()
                } else {
                    it.msg?.let {
                        ToastUtils.toast(it)
                    }

                }
            }, {
                dismissIProgressDialog()
                ToastUtils.toast("发送失败")
            })
    }

    private fun updateCountUI(count: Int) {
        // The widths are minimums only, so a count of 37 renders as "37/1500" and 5 as "5/1500".
        requireView().findViewById<AppCompatTextView>(R.id.ideaCount).text =
            String.format("%1d/%2d", count, 1500)
    }

    fun buildImageContent(): String {
        // Gson set to skip fields without @Expose, so only PostDataBean fields marked that way
        // appear in the JSON.
        val gson: Gson = GsonBuilder().excludeFieldsWithoutExposeAnnotation().create()
        val dataList: MutableList<PostDataBean> = ArrayList()
        // Each selected photo becomes one entry of type 1 with an empty desc, its uploaded URL,
        // and its width and height as strings, in selection order.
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

    /*----------------------------------------选择图片----------------------------------------*/

    /**
     * 键盘监听
     */
    private fun onKeyBoardListener() {
        SoftKeyBoardListener.setListener(
            activity,
            object : SoftKeyBoardListener.OnSoftKeyBoardChangeListener {
                override fun keyBoardShow(height: Int) {

                }

                override fun keyBoardHide(height: Int) {
                }
            })
    }


    /**
     * Splits the screen width, less a 16dp gap, into 3 columns and subtracts 8dp more per tile.
     * For example, on a 1080px screen where 16dp is 48px and 8dp is 24px, this gives (1080-48)/3 =
     * 344, and then 320.
     */
    private fun imgItemSize(): Int {
        val screenWidth: Int = ScreenUtils.getSrceenWidth()
        val gap = ScreenUtils.dip2Px(16f)
        val columnCount = 3
        val itemSize = (screenWidth - gap) / columnCount
        return itemSize - ScreenUtils.dip2Px(8f)
    }

    private fun refreshPhotoUI() {
        // The grid is fully cleared and rebuilt on each call, so views are never reused between
        // refreshes.
        requireView().findViewById<FlexboxLayout>(R.id.ideaSelectPhoto).removeAllViews()
        val size = imgItemSize()
        for (bean in selectPhotoList) {
            var view = LayoutInflater.from(requireContext())
                .inflate(R.layout.item_pic, null, false)
            var holder = PicViewHolder(view)
            holder.addPicView.layoutParams.width = size
            holder.addPicView.layoutParams.height = size
            CommonUrlLoader.getInstance()
                .loadFileForPicSelectorGrid(holder.addPicView, bean.contentUri, 70, 70)
            requireView().findViewById<FlexboxLayout>(R.id.ideaSelectPhoto)
                .addView(holder.itemView)
            holder.sdvRemove.visibility = View.VISIBLE
            holder.sdvRemove.setOnClickListener {
                // Removes the captured item by equality, then rebuilds the whole grid so the add
                // tile can come back below 5.
                selectPhotoList.remove(bean)
                refreshPhotoUI()
            }
        }
        // The add tile appears only while fewer than 5 photos are held, so a full grid shows no
        // add tile.
        if (selectPhotoList.size < 5) {
            var view = LayoutInflater.from(requireContext())
                .inflate(R.layout.item_add_pic, null, false)
            var holder = AddPicViewHolder(view, false)
            holder.addPicView.layoutParams.width = size
            holder.addPicView.layoutParams.height = size
            holder.addPicView.setOnClickListener {
                if (activity != null) {
                    val selectIntent = Intent()
                    selectIntent.setClass(
                        activity as Context,
                        PhotoSelectorActivity::class.java
                    )
                    selectIntent.putExtra(
                        "image_pick_config",
                        ImagePickConfig.get()
                            .setMimeTypeSet(MimeType.ofStaticImage())
                            .setMaxImageSelectable(5)
                            .setShowSingleMediaType(true)
                            .setIsCutPhoto(false)
                            .setCapture(true)
                            .setCountable(true)
                    )
                    startActivityForResult(
                        selectIntent,
                        CommonRequestCode.EDITOR_CHOOSE_PIC_CODE
                    )
                }
            }
            requireView().findViewById<FlexboxLayout>(R.id.ideaSelectPhoto).addView(holder.itemView)
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Results for other request codes, or cancelled picks, are ignored and do not trigger a
        // refresh.
        if (resultCode == Activity.RESULT_OK && requestCode == CommonRequestCode.EDITOR_CHOOSE_PIC_CODE) {
            val result: ArrayList<Item>? =
                data?.getParcelableArrayListExtra("image_pick_result_items")
            if (result.isNullOrEmpty().not()) {
                val tempList: ArrayList<Item>
                val tempCount: Int = result!!.size + selectPhotoList.size
                // Caps the total at 5. For example, with 3 held and 4 returned, 7 > 5, so only the
                // first 5-3 = 2 returned items are kept and a toast is shown.
                tempList = if (tempCount > 5) {
                    activity?.let { ToastUtils.toast("最多选5张", it) }
                    ArrayList(result.subList(0, 5 - selectPhotoList.size))
                } else {
                    result
                }
                selectPhotoList.addAll(tempList)
            }
            // The grid is refreshed for any OK result of this request, even when nothing was
            // returned.
            refreshPhotoUI()
        }
    }
}

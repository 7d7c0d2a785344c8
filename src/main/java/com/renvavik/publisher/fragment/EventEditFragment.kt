/*
 * Provides an editing screen where the user builds a list of text and image blocks, reorders them
 * by dragging, and publishes them. initData reads the type and coordinates from the arguments, and
 * initViews wires the toolbar, the add buttons and the RecyclerView with its adapter and
 * ItemTouchHelper. Picked images come back through onActivityResult, which starts their upload
 * under this fragment's uuid and adds them as image blocks. The send button turns the blocks into
 * JSON, registers a PublisherHandler and calls publisherWork with the same uuid. The handler shows
 * or dismisses progress, and on success posts SendEventSuccessEvent and finishes the activity;
 * onDestroy unregisters it.
 */
package com.renvavik.publisher.fragment

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.google.gson.Gson
import com.renvavik.common.base.BaseFragment
import com.renvavik.common.utils.KeyBoardUtils
import com.renvavik.common.utils.SoftKeyBoardListener
import com.renvavik.common.utils.ToastUtils
import com.renvavik.common.widget.CustomDialog
import com.renvavik.multimedia.photoselector.entity.Item
import com.renvavik.oss.upload.PublisherManager
import com.renvavik.oss.upload.PublisherManager.PublisherStatus
import com.renvavik.oss.upload.entity.PostDataBean
import com.renvavik.publisher.getPublishTypeBean
import com.renvavik.publisher.R
import com.renvavik.publisher.adapter.ArticleEditAdapter
import com.renvavik.publisher.adapter.OnItemClickListener
import com.renvavik.publisher.callback.ItemTouchHelperCallback
import com.renvavik.publisher.entity.AttachBean
import com.renvavik.publisher.entity.PublisherTypeBean
import com.renvavik.publisher.entity.draft.PostDraft
import com.renvavik.publisher.event.RouteBase
import com.renvavik.publisher.event.SendEventSuccessEvent
import com.renvavik.publisher.manager.PublishManager
import kotlinx.android.synthetic.main.fragment_edit_article.*
import org.greenrobot.eventbus.EventBus
import java.util.ArrayList
import java.util.UUID

/**
 * Build through newInstance, which also stores modelType as the "index" argument that initData
 * reads back into typeId, and lon and lat, also when the system recreates the fragment.
 */
class EventEditFragment(private val modelType: Int = 0, var lon: Double = 0.0, var lat: Double = 0.0) :
    BaseFragment() {

    /**
     * Set by the soft keyboard listener. The scroll listener reads it so the keyboard is hidden
     * only when it is showing and the list is being dragged.
     */
    private var keyBoardShow: Boolean = false
    private var mPostDraft: PostDraft? = null
    /**
     * Stays -1 when the intent has no draft id extra, and becomes null when the fragment has no
     * activity, because of the safe calls in setData.
     */
    private var draftId: Long? = -1L

    /**
     * Assigned in initData from typeId. initViews reads its title, so touching it before initData
     * throws UninitializedPropertyAccessException.
     */
    lateinit var publisherTypeBean: PublisherTypeBean

    private lateinit var adapter: ArticleEditAdapter
    /**
     * Created in initViews. onLongClick uses it to start a drag on the pressed row.
     */
    private lateinit var helper: ItemTouchHelper
    /**
     * A new handler is created on each send tap and replaces the previous one. onDestroy
     * unregisters whichever handler is held at that point.
     */
    private var mPublisherManagerHandler: PublisherHandler? = null
    /**
     * One value per fragment instance. Both uploadImg in onActivityResult and publisherWork in the
     * send handler receive this same value.
     */
    private var uuid: String = UUID.randomUUID().toString()

    /**
     * Java callers see this setter as setId rather than setTypeId.
     */
    @set:JvmName("setId")
    var typeId: Int? = 0

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_edit_article, container, false)
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // The listener is registered at attach time, but its callbacks touch clKHide and clKShow,
        // which exist only once the view has been inflated.
        onKeyBoardListener()
    }

    /**
     * initData must run before initViews, because initViews reads typeId and publisherTypeBean.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initData()
        initViews()
        setData()

    }

    private fun setData() {
        // getLongExtra returns the -1 default when the extra is absent.
        draftId = activity?.intent?.getLongExtra("common_context_draftid", -1)

    }

    private fun initData() {
        // Arguments must be set, as newInstance does. Otherwise typeId is null and the !! below
        // throws.
        typeId = arguments?.getInt("index", 0)
        // If the key is missing, getDouble falls back to the current field, which holds the
        // constructor value. The elvis covers arguments being null.
        lon = arguments?.getDouble("lon", lon) ?: lon
        lat = arguments?.getDouble("lat", lat) ?: lat
        publisherTypeBean = getPublishTypeBean(typeId!!)
        mPostDraft = PostDraft("1", "1")
    }


    override fun initViews() {
        ivBack.setImageResource(R.drawable.ic_back)
        ivBack.setOnClickListener {
            activity?.finish()
        }

        // Type 6 hides the add-text button, so only images can be added for that type.
        if (6 == typeId) {
            ivAddText.visibility = View.GONE
        }

        ivAddText.setOnClickListener {
            var textArt = AttachBean()
            // Type 0 marks a text block. onActivityResult adds images as type 1, and onEditClick
            // treats type 2 as a title.
            textArt.type = 0
            adapter.add(textArt)
            scrollToBottom()
        }
        ivAddPic.setOnClickListener {
            activity?.let { RouteBase.toPhotoSelectPage(it) }
        }

        tvRight.visibility = View.VISIBLE
        tvRight.text = resources.getString(R.string.publish_send)
        tvRight.setBackgroundResource(R.drawable.bg_send)
        tvRight.setOnClickListener {
            mPublisherManagerHandler = PublisherHandler()
            adapter?.run {
                // One PostDataBean is built per block in adapter order, so the order set by
                // dragging is the order that gets published.
                var picDes: ArrayList<PostDataBean> = ArrayList()
                if (dataList.isNotEmpty()) {
                    for (bean in dataList) {
                        var des: PostDataBean = PostDataBean()

                        des.desc = bean.desc
                        des.type = bean.type

                        // Text blocks keep an empty url. Blocks with an attach get width and
                        // height as strings and their remoteUrl.
                        des.url = ""
                        if (bean.attach != null) {
                            des.height = bean.attach!!.height.toString()
                            des.width = bean.attach!!.width.toString()

                            des.url = bean.attach!!.remoteUrl
                        }
                        picDes.add(des)
                    }
                }


                val gson = Gson()
                val dataJson = gson.toJson(picDes)

                // The handler is registered before publisherWork starts, so it can receive the
                // status callbacks for this task.
                PublisherManager.get().register(mPublisherManagerHandler)

                // applicationContext!! throws NullPointerException if the fragment has no activity
                // when send is tapped.
                var controlLocal = CommonEditController(
                    typeId,
                    PublishManager.getInstance().inputData,
                    lon,
                    lat,
                    activity?.applicationContext!!
                )
                controlLocal.setDataJson(dataJson)

                // uuid is passed first, and again as the second argument after being appended to
                // the companion object's string form. The commit list comes from PublishManager,
                // and the controller carries the block JSON.
                PublisherManager.get().publisherWork(
                    uuid,
                    Companion.toString() + uuid,
                    PublishManager.getInstance().commitDataList,
                    controlLocal
                )
            }
        }

        tvTitle.text = publisherTypeBean.title

        val onItemClickListener = object : OnItemClickListener {
            override fun onEditClick(bean: AttachBean) {
                // Type 2 blocks show the title limit string, and every other type shows the
                // general text limit. Both are filled with the text count of desc.
                if (bean.type == 2) {
                    tvCount.text = String.format(
                        resources.getString(
                            R.string.publish_text_title_limit,
                            ToastUtils.getTextCount(bean.desc)
                        )
                    )
                } else
                    tvCount.text = String.format(
                        resources.getString(
                            R.string.publish_text_limit,
                            ToastUtils.getTextCount(bean.desc)
                        )
                    )
            }

            override fun onLongClick(holder: RecyclerView.ViewHolder) {
                helper.startDrag(holder)
            }

            override fun onTitleEditChanged(count: Int, total: Int) {
                tvCount.text = String.format(
                    resources.getString(
                        R.string.publish_text_title_limit,
                        count
                    )
                )

            }

            override fun onEditChenged(count: Int, total: Int) {
                tvCount.text = String.format(
                    resources.getString(
                        R.string.publish_text_limit,
                        count
                    )
                )
            }

            override fun onDeleteClick(position: Int) {

                // Only the right button deletes. It removes the position that was captured when
                // the delete icon was clicked.
                val customDialog = CustomDialog(activity)
                customDialog.setModel(2)
                customDialog.setMessage("确认要删除模块？")
                customDialog.setMessageGravity()
                customDialog.setLeftBtnListener("取消", null)
                customDialog.setRightBtnListener(
                    "删除",
                    object : CustomDialog.DialogListener {
                        override fun doClickButton(
                            btn: Button,
                            dialog: CustomDialog
                        ) {

                            adapter.delete(position)
                        }
                    }
                )
                customDialog.show()
                // The keyboard is hidden as the dialog appears.
                KeyBoardUtils.hideInputMethod(context)
            }

        }
        adapter = ArticleEditAdapter(onItemClickListener)

        rvEdit.run {
            layoutManager = LinearLayoutManager(this@EventEditFragment.context)

            adapter = this@EventEditFragment.adapter
            // Drag is enabled on the callback, but the drag itself is started manually from
            // onLongClick through helper.
            helper =
                ItemTouchHelper(
                    ItemTouchHelperCallback(this@EventEditFragment.adapter).apply {
                        isDragEnable = true
                    })
            helper.attachToRecyclerView(rvEdit)
            addOnScrollListener(object : RecyclerView.OnScrollListener() {
                override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                    //newState==1 列表正被拖动
                    if (keyBoardShow && newState == RecyclerView.SCROLL_STATE_DRAGGING) {
                        KeyBoardUtils.hideInputMethod(activity)
                    }
                }
            })

        }
    }


    private fun scrollToBottom() {
        val layoutManager: RecyclerView.LayoutManager? = rvEdit.layoutManager
        // This is called only after at least one add, so the index is never negative. For example,
        // after a third block is added, itemCount is 3 and the list scrolls to position 2.
        layoutManager?.scrollToPosition(adapter.itemCount - 1)
    }


    private fun onKeyBoardListener() {
        // Swaps the two bottom layouts: clKShow is visible while the keyboard is up, and clKHide
        // is visible while it is down.
        SoftKeyBoardListener.setListener(activity, object : SoftKeyBoardListener.OnSoftKeyBoardChangeListener {
            override fun keyBoardShow(height: Int) {
                keyBoardShow = true
                clKHide.visibility = View.GONE
                clKShow.visibility = View.VISIBLE
            }

            override fun keyBoardHide(height: Int) {
                keyBoardShow = false
                clKHide.visibility = View.VISIBLE
                clKShow.visibility = View.GONE
            }
        })

    }


    override fun onDestroy() {
        super.onDestroy()
        // Only the handler created by the latest send tap is unregistered here.
        mPublisherManagerHandler?.run {
            PublisherManager.get().unregister(this)
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (resultCode == Activity.RESULT_OK) {
            when (requestCode) {
                // Results with request code 1 carry the picked items under
                // image_pick_result_items. Empty or missing lists add nothing.
                1 -> {
                    var selectItems: ArrayList<Item>? =
                        data?.getParcelableArrayListExtra("image_pick_result_items")
                    if (selectItems != null && selectItems.isNotEmpty()) {
                        // The upload for all picked items starts before they are added. Each item
                        // then becomes a type 1 block whose attach is set from the item.
                        PublisherManager.get()
                            .uploadImg(activity, uuid, selectItems, null)
                        for (item in selectItems) {
                            var attachBean = AttachBean()
                            attachBean.type = 1
                            attachBean.setAttach(item)
                            adapter.add(attachBean)
                        }
                        scrollToBottom()
                    }

                }
            }
        }
    }


    inner class PublisherHandler : PublisherManager.PublishListener {

        override fun workAction(status: PublisherStatus?, taskId: String?) {

            // A detached fragment ignores status updates, so activity!! in the Success branch is
            // reached only while an activity is present.
            if (activity == null) {
                return
            }
            when (status) {
                PublisherStatus.Working -> {
                   showIProgressDialog()
                }
                PublisherStatus.Success -> {

                    // Success also calls showIProgressDialog before posting the event and
                    // finishing the activity.
                    showIProgressDialog()
                    EventBus.getDefault().post(SendEventSuccessEvent())
                    activity!!.finish()
                }
                else -> {
                    // Any other status, null included, dismisses the progress dialog.
                    dismissIProgressDialog()
                }
            }
        }

    }


    companion object {
        fun newInstance(
            type: Int,lon: Double, lat: Double
        ): Fragment {
            // Example: newInstance(6, lon, lat) stores 6 under index. initData reads it into
            // typeId, and initViews then hides the add-text button.
            return EventEditFragment(type,lon,lat).also { fragment: EventEditFragment ->
                val args = Bundle()
                args.putInt("index", type)
                args.putDouble("lon", lon)
                args.putDouble("lat", lat)
                fragment.arguments = args
            }
        }
    }
}

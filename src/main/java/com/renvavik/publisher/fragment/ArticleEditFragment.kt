/*
 * Edits an article as a reorderable list of blocks in a RecyclerView, then either saves it as a
 * draft or publishes it. `newInstance` stores the type and article id in the arguments.
 * `onViewCreated` then runs `initData`, which reads those arguments, then `initViews`, which wires
 * the toolbar, adapter and drag helper, then `setData`, which seeds a title block and may restore
 * content from the activity intent. The back paths and the send button both judge the adapter's
 * list with `checkCommitContext`: back offers to save a draft, while send saves a draft and then
 * hands the posts to `PublisherManager`. Picked images come back through `onActivityResult`, start
 * uploading under the fragment's `uuid`, and are appended as blocks.
 */
package com.renvavik.publisher.fragment

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button

import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.google.gson.Gson
import com.google.gson.GsonBuilder
import com.google.gson.reflect.TypeToken
import com.renvavik.common.base.BaseFragment
import com.renvavik.common.utils.KeyBoardUtils
import com.renvavik.common.utils.SoftKeyBoardListener
import com.renvavik.common.utils.ToastUtils
import com.renvavik.common.widget.CustomDialog
import com.renvavik.multimedia.photoselector.entity.Item
import com.renvavik.oss.upload.PublisherManager
import com.renvavik.oss.upload.entity.PostDataBean
import com.renvavik.publisher.R
import com.renvavik.publisher.adapter.ArticleEditAdapter
import com.renvavik.publisher.adapter.OnItemClickListener
import com.renvavik.publisher.callback.ItemTouchHelperCallback
import com.renvavik.publisher.checkCommitContext
import com.renvavik.publisher.entity.AttachBean
import com.renvavik.publisher.entity.PublisherTypeBean
import com.renvavik.publisher.entity.draft.PostDraft
import com.renvavik.publisher.event.RouteBase
import com.renvavik.publisher.getPublishTypeBean
import com.renvavik.publisher.manager.DraftManager

import io.reactivex.functions.Consumer

import kotlinx.android.synthetic.main.fragment_edit_article.*

import java.util.UUID

/**
 * Both constructor parameters have defaults, so Kotlin also emits a no-arg constructor for system
 * recreation; `initData` overwrites both from the arguments bundle anyway.
 */
class ArticleEditFragment(private var modelType:Int = 0,private var artId:String = ""):BaseFragment() {
    private lateinit var adapter: ArticleEditAdapter
    private lateinit var helper: ItemTouchHelper
    /**
     * Set and cleared by the soft keyboard listener and read by the scroll listener, so a drag
     * scroll hides the keyboard only while it is shown.
     */
    private var keyBoardShow = false
    private var mPostDraft :PostDraft? = null

    companion object{
        fun newInstance(type:Int,artId:String): Fragment {
            val fragment = ArticleEditFragment(type,artId)
            val bundle = Bundle()
            // initData reads the type and artId back from these keys, also when the system
            // recreates the fragment.
            bundle.putInt("index",type)
            bundle.putString("artId",artId)
            fragment.arguments=bundle
            return fragment
        }
    }

    /**
     * Returns true when `checkCommitContext` says the content is worth keeping; it then shows the
     * save prompt, and the caller must not finish the activity itself. "Cancel" finishes without
     * saving. "Save" serializes every field of `dataList` with a plain `Gson` and stores the draft
     * with 3 as the last argument, where send passes 4. Returns false when there is nothing to
     * keep, leaving the exit to the caller.
     */
    private fun handlerBackPager():Boolean{
        adapter?.also {adapter->
            val commit = adapter.dataList.checkCommitContext()
            if (commit.handler){
                val dialog = CustomDialog(activity)
                dialog.setModel(2)
                dialog.setMessage("是否要保存草稿？")
                dialog.setMessageGravity()
                dialog.setLeftBtnListener("取消",object : CustomDialog.DialogListener {
                    override fun doClickButton(btn: Button, dialog: CustomDialog) {
                        activity?.finish()
                    }
                })
                dialog.setRightBtnListener("保存",object : CustomDialog.DialogListener {
                    override fun doClickButton(btn: Button, dialog: CustomDialog) {
                        val dataJson = Gson().toJson(adapter.dataList)
                        DraftManager.getInstance().addOrUpdateCircleDraft(draftId,modelType,commit.title, dataJson, 3)
                        activity?.finish()
                    }
                })
                dialog.show()
            }
            return commit.handler
        }
        return false
    }


    /**
     * Starts at -1, and `setData` replaces it with the intent's draft id extra, which also
     * defaults to -1. It becomes null if there is no activity. The same value goes to
     * `addOrUpdateCircleDraft` on both the back and send paths.
     */
    private var draftId:Long? =-1
    /**
     * Created once per fragment instance. The same key is passed to `uploadImg` for picked images
     * and to `publisherWork` on send.
     */
    private var uuid:String = UUID.randomUUID().toString()
    /**
     * For the host activity's back handling; true means the fragment showed the save prompt and
     * consumed the event.
     */
    fun onBackPressed():Boolean{
       return handlerBackPager()
    }
    lateinit var publisherTypeBean:PublisherTypeBean
    /**
     * Mirrors the "index" argument; `initViews` hides the add-text button when it is 6.
     */
    var id:Int? =0

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_edit_article,container,false)
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // Registered as soon as the fragment attaches, against the host activity; the callbacks
        // toggle `clKHide` and `clKShow`.
        onKeyBoardListener()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The order matters. `initViews` reads the lateinit `publisherTypeBean` and `id` that
        // `initData` sets, and `setData` uses the adapter that `initViews` creates.
        initData()
        initViews()
        setData()
    }

    private fun setData() {
        val titleArt = AttachBean()
        titleArt.type = 2
        adapter.add(titleArt)
        val json=activity?.intent?.getStringExtra("common_context")
        draftId=activity?.intent?.getLongExtra("common_context_draftid",-1)
        json?.also {
            val gson = GsonBuilder().excludeFieldsWithoutExposeAnnotation().create()
            val list: ArrayList<AttachBean> = if (!TextUtils.isEmpty(artId)){
                // Converted block by block. A leading title block takes its text from the "title"
                // extra. Entries of type 1 become image blocks carrying the remote url and sizes,
                // and every other type keeps its `desc` as text.
                val afterList=gson.fromJson<ArrayList<PostDataBean>>(it, object : TypeToken<ArrayList<PostDataBean>>(){}.type)
                ArrayList<AttachBean>().apply {
                    add(AttachBean().apply { type = 2;activity?.intent?.getStringExtra("title")?.let { title -> desc = title } })
                    afterList.forEach {
                        add(AttachBean().apply {
                            type = it.type
                            if (type == 1) {
                                attach = Item().apply {
                                    // An empty size string becomes 0, so a height of "" yields 0
                                    // and "720" yields 720.
                                    height = if (!TextUtils.isEmpty(it.height)) it.height.toInt() else 0
                                    width = if (!TextUtils.isEmpty(it.width)) it.width.toInt() else 0
                                    remoteUrl = it.url
                                }
                            } else{
                                desc = it.desc
                            }
                        })
                    }
                }
            }else{
                gson.fromJson<ArrayList<AttachBean>>(it, object : TypeToken<ArrayList<AttachBean>>(){}.type)
            }

            // Assigning the new list discards the title block seeded above, so the restored list
            // must carry its own title block.
            adapter.dataList = list
        }
    }

    /**
     * `getInt` with a default never returns null, so `id` is null only when the arguments bundle
     * is missing, and that case throws. For example, `newInstance(6, "")` gives `modelType` 6 and
     * `artId` "".
     */
    private fun initData() {
        id= arguments?.getInt("index", 0)
        if (id!=null){
            modelType = id!!
            artId = arguments?.getString("artId") ?: ""
            publisherTypeBean=getPublishTypeBean(id!!)
            mPostDraft = PostDraft("1", "1")
        }else{
            throw NullPointerException()
        }
    }

    override fun initViews() {
        ivBack.setImageResource(R.drawable.ic_back)
        ivBack.setOnClickListener(object : View.OnClickListener{
            override fun onClick(v: View?) {
                if (!handlerBackPager()){
                    activity?.finish()
                }
            }
        })
        // Type 6 removes the manual "add text" entry point.
        if (id==6) {
            ivAddText.setVisibility(View.GONE)
        }
        // Appends an empty block of type 0 at the end and scrolls to it, so the new block is
        // visible.
        ivAddText.setOnClickListener(object : View.OnClickListener{
            override fun onClick(v: View?) {
                val edit = AttachBean()
                edit.type = 0
                adapter.add(edit)
                scrollToBottom()
            }
        })

        ivAddPic.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View) {
                activity?.also {
                    RouteBase.toPhotoSelectPage(it)
                }
            }
        })

        tvRight.visibility = View.VISIBLE
        tvRight.setText(resources.getString(R.string.publish_send))
        tvRight.setBackgroundResource(R.drawable.bg_send)
        tvRight.setOnClickListener(object : View.OnClickListener{
            override fun onClick(v: View?) {
                // When the content passes, a draft is stored first with status 4. Its callback
                // receives the draft id, sets a failure message that points the user to the drafts
                // box, and starts `publisherWork` with that id and `uuid`. The activity finishes
                // right away without waiting for that callback. Otherwise a toast names what is
                // missing.
                val commit=adapter.dataList.checkCommitContext()
                if (commit.handler){
                    adapter?.let {
                        val dataJson = Gson().toJson(it.dataList)
                        DraftManager.getInstance().addOrUpdateCircleDraft(draftId,modelType,commit.title, dataJson, 4,object : Consumer<Long> {
                            override fun accept(draftId: Long){
                                val control = ArticleEditController(artId,modelType.toString(), commit.title,activity!!.applicationContext)
                                PublisherManager.get().setFailureMsg(draftId.toString(), "发送失败,已存入草稿箱,请到我的->草稿箱查看")
                                PublisherManager.get().publisherWork(uuid,draftId.toString(), commit.postDataList, control)
                            }
                        })
                        activity?.finish()?:throw NullPointerException()
                    }
                }else{
                    // A false `titleHandler` means the title is what failed; any other failure is
                    // reported as missing content.
                    if (!commit.titleHandler){
                        ToastUtils.toast("请填写标题", activity ?: throw NullPointerException())
                    }else{
                        ToastUtils.toast("请填写内容", activity ?: throw NullPointerException())
                    }
                }
            }
        })

        tvTitle.text = publisherTypeBean.title

        // The adapter reports edits back here so `tvCount` tracks the focused block. A type-2
        // block uses the title limit string and every other block uses the text limit string.
        adapter = ArticleEditAdapter(object : OnItemClickListener {
            override fun onEditClick(bean: AttachBean) {
                if (bean.type == 2) {
                    val limit=String.format(resources.getString(R.string.publish_text_title_limit,ToastUtils.getTextCount(bean.desc)))
                    tvCount.text = limit
                }else{
                    val limit=String.format(resources.getString(R.string.publish_text_limit,ToastUtils.getTextCount(bean.desc)))
                    tvCount.text = limit
                }
            }

            override fun onEditChenged(count: Int,leng:Int) {
                val limit=String.format(resources.getString(R.string.publish_text_limit,count))
                tvCount.text = limit
            }

            override fun onTitleEditChanged(count: Int, leng: Int) {
                val limit=String.format(resources.getString(R.string.publish_text_title_limit,count))
                tvCount.text = limit
            }

            override fun onLongClick(holder: RecyclerView.ViewHolder) {
                // `helper` is assigned further down in `initViews`, before any long press can
                // arrive.
                helper.startDrag(holder)
            }

            override fun onDeleteClick(pos: Int) {
                val dialog: CustomDialog = CustomDialog(activity)
                dialog.setModel(2)
                dialog.setMessage("确认要删除模块？")
                dialog.setMessageGravity()
                dialog.setLeftBtnListener("取消", null)
                // Only the "delete" button removes the block at `pos`; "cancel" has no listener
                // and just closes the dialog.
                dialog.setRightBtnListener("删除",object : CustomDialog.DialogListener {
                    override fun doClickButton(btn: Button?, dialog: CustomDialog?) {
                        adapter.delete(pos)
                    }
                })
                dialog.show()
                // Hides the keyboard so it does not cover the confirmation dialog.
                KeyBoardUtils.hideInputMethod(context)
            }
        })

        rvEdit.layoutManager = LinearLayoutManager(context)
        rvEdit.adapter = adapter
        // Dragging is enabled explicitly, and drags are started by hand from `onLongClick`.
        val callback: ItemTouchHelper.Callback = ItemTouchHelperCallback(adapter)
            .apply { setDragEnable(true) }
        helper = ItemTouchHelper(callback)
        helper.attachToRecyclerView(rvEdit)
        rvEdit.addOnScrollListener(object :RecyclerView.OnScrollListener(){
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                // Reacts only to the user starting a finger drag; settling or idle states leave
                // the keyboard alone.
                if (keyBoardShow && (newState== RecyclerView.SCROLL_STATE_DRAGGING)){
                    KeyBoardUtils.hideInputMethod(activity)
                }
            }
        })
    }

    /**
     * Brings the last block, the one just appended, into view.
     */
    private fun scrollToBottom() {
        val layoutManager = rvEdit.layoutManager
        if (layoutManager != null) {
            layoutManager.scrollToPosition(adapter.itemCount - 1)
        }
    }

    private fun onKeyBoardListener() {
        SoftKeyBoardListener.setListener(
            activity,
            object : SoftKeyBoardListener.OnSoftKeyBoardChangeListener {
                override fun keyBoardShow(height: Int) {
                    keyBoardShow = true
                    // While the keyboard is up, `clKShow` replaces `clKHide`, and the hide
                    // callback swaps them back.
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

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only successful results with request code 1 are handled; every other result is ignored.
        if (resultCode == Activity.RESULT_OK) {
            when (requestCode) {
                1 -> {
                    val list: List<Item>? = data?.getParcelableArrayListExtra("image_pick_result_items")
                    // The upload is started for the whole selection before the blocks are added.
                    // Each picked `Item` then becomes a type-1 block, appended in the order the
                    // selection lists them.
                    if (list != null&&!list.isNullOrEmpty()) {
                        PublisherManager.get().uploadImg(activity,uuid, list,null)
                        for (item in list) {
                            val bean = AttachBean()
                            bean.type = 1
                            bean.attach = item
                            adapter.add(bean)
                        }
                        scrollToBottom()
                    }
                }
            }
        }
    }
}

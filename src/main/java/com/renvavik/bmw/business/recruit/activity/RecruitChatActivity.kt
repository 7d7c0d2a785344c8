/*
 * Shows one conversation's messages and sends text and image messages from the screen, with the
 * conversation identified by intent extras read in onCreate. Every list request funnels into the
 * one mMsgDetailListLiveData observer, and the moreOption and loadMore flags decide whether a
 * result replaces the list, is added at the bottom or is added at the top. The loadPending and
 * newChatHeld flags keep background polls from running while a full load or refresh is pending,
 * and a held poll runs as soon as that load finishes. The cursors lastId and firstId are copied
 * from the adapter after each load and tell the next refresh or poll where to continue.
 */
package com.renvavik.bmw.business.recruit.activity

import android.app.Activity
import android.net.Uri
import android.os.Bundle
import android.text.TextUtils
import android.util.ArrayMap
import android.view.View
import android.widget.Button
import android.widget.EditText
import android.widget.TextView
import android.content.Intent
import androidx.appcompat.widget.AppCompatImageView
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.facebook.common.util.UriUtil
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnRefreshListener
import com.renvavik.base.CommonRequestCode
import com.renvavik.bmw.R
import com.renvavik.bmw.business.home.entity.ChatDetailBean
import com.renvavik.bmw.business.home.viewmodel.MsgViewModel
import com.renvavik.bmw.business.recruit.adapter.RecruitChatListAdapter
import com.renvavik.common.base.BaseActivity
import com.renvavik.common.utils.BgDispatcher
import com.renvavik.common.utils.SoftKeyBoardListener
import com.renvavik.common.utils.ToastUtils
import com.renvavik.common.widget.CustomBottomDialog
import com.renvavik.common.widget.CustomDialog
import com.renvavik.multimedia.photoselector.activity.PhotoSelectorActivity
import com.renvavik.multimedia.photoselector.config.ImagePickConfig
import com.renvavik.multimedia.photoselector.entity.Item
import com.renvavik.multimedia.photoselector.entity.MimeType
import com.renvavik.oss.upload.PublisherManager
import com.renvavik.publisher.entity.AttachMentBean
import com.renvavik.publisher.manager.DraftManager
import io.reactivex.functions.Consumer
import kotlinx.android.synthetic.main.activity_chat.*
import java.util.UUID
import java.util.concurrent.ScheduledThreadPoolExecutor
import java.util.concurrent.TimeUnit
import com.alibaba.android.arouter.facade.annotation.Route

/**
 * Chat screen for a single conversation. It polls for new messages every REFRESH_TIME seconds
 * while visible, pauses polling while a send is in flight, and shows failed sends kept as drafts.
 */
@Route(path = "/convenient/recruit_chat")
class RecruitChatActivity : BaseActivity() {

    /**
     * Created in initViews, so anything that touches it, such as the observers or buildTempBean,
     * must run after initViews in onCreate.
     */
    lateinit var mChatListAdapter: RecruitChatListAdapter
    /**
     * Set only by pull-to-refresh and cleared by loadNewChat. The observer checks it before
     * loadMore, so a refresh result goes to the bottom even while loadMore is still true.
     */
    var moreOption: Boolean = false
    /**
     * Set by loadNewChat, and nothing here clears it. Once it is true, results that come while
     * moreOption is false are added at the top instead of replacing the list.
     */
    var loadMore: Boolean = false

    lateinit var msgViewModel: MsgViewModel
    /**
     * Non-null only while polling is scheduled. startLoadNewData builds a new single-thread
     * executor each time, and endLoadData shuts it down and drops it.
     */
    private var newScheduledThreadPool: ScheduledThreadPoolExecutor? = null
    /**
     * A single instance shared by every executor that startLoadNewData creates.
     */
    private val unReadTask = UnReadTask()

    /**
     * The adapter position of the row whose delete was last requested. It is shifted by rows added
     * at the top, so mDeleteOneMsgLiveData removes the same row.
     */
    var currentPosition: Int = 0

    /**
     * Runs on the executor's worker thread, not the main thread, each time the fixed delay passes.
     */
    inner class UnReadTask : Runnable {
        override fun run() {
            loadNewChat()
        }
    }

    /**
     * Generated once per activity instance and passed to every image upload from this screen, both
     * first sends and retries.
     */
    var uuid: String = UUID.randomUUID().toString()

    //消息list类型
    private var PREV: String = "prev"
    /**
     * The direction argument for getMyMsgDetailList. PREV is used with lastId by pull-to-refresh,
     * and AFTER is used with firstId by polls and with "0" by the first load.
     */
    private var AFTER: String = "after"
    /**
     * The conversation id from the "id" extra. It is used for fetching, sending, blacklisting and
     * looking up drafts by title.
     */
    var id: String = ""
    private var name: String = ""
    var type: String = "0"
    private var message: String = ""
    /**
     * Read from the "isRecruit" extra, defaulting to 1, and passed to the adapter as
     * recruitOrSeekJob.
     */
    private var recruitChat: Int = 1

    //最后一条查询ID
    private var lastId: String = "0"

    // 第一条查询ID
    private var firstId: String = "0"

    // True while the first load or a pull-to-refresh is pending; polls are held back until it
    // clears, and one that was held back then runs.
    @Volatile
    private var loadPending: Boolean = true
    /**
     * Set by loadNewChat when a poll arrives while loadPending is true. Because it is a flag and
     * not a count, any number of ticks in that window add up to one held request.
     */
    @Volatile
    private var newChatHeld: Boolean = false

    // True between onStart and onStop; callbacks that restart polling do nothing outside it.
    private var started = false

    /**
     * Shared by buildSendContent for writing and by the draft parsing in the observer for reading,
     * so both sides use the same JSON list-of-AttachMentBean format.
     */
    var gson: Gson = Gson()

    // 新消息刷新时间
    private var REFRESH_TIME: Long = 5

    /**
     * The order matters: initViews creates the adapter, bindViewModel then attaches the list
     * observer, and only after that is the first request sent. loadPending starts out true, so
     * polls that onStart schedules wait for this first result.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_chat)
        if (intent != null) {
            // Kotlin treats the result of getStringExtra as non-null here, so a missing extra
            // fails at this assignment and not later.
            id = intent.getStringExtra("id")
            name = intent.getStringExtra("name")
            type = intent.getStringExtra("type")
            message =  intent.getStringExtra("message")
            recruitChat =  intent.getIntExtra("isRecruit",1)
        }
        msgViewModel = ViewModelProviders.of(this)[MsgViewModel::class.java]
        initViews()
        bindViewModel()
        // 监听键盘
        onKeyBoardListener()

        // 拉取消息列表
        showIProgressDialog()
        // The first load asks for messages after cursor "0". Neither moreOption nor loadMore is
        // set yet, so the observer takes the full-replace branch that also merges drafts.
        msgViewModel.getMyMsgDetailList(type, lastId, id, AFTER)
    }

    /**
     * Polling starts on every onStart, so after returning from the photo picker or from the
     * background it resumes with a fresh 5-second delay.
     */
    override fun onStart() {
        super.onStart()
        started = true
        startLoadNewData()
    }

    /**
     * Clearing started before endLoadData makes any later startLoadNewData call from a send
     * callback return early, so nothing is scheduled while the screen is stopped.
     */
    override fun onStop() {
        super.onStop()
        started = false
        endLoadData()
    }

    /**
     * Callers include onStart and every send or retry callback. Because of the started check,
     * those callbacks only restart polling while the activity is visible.
     */
    fun startLoadNewData() {
        if (!started) return
        // Shutting the old executor down first means that repeated calls, such as a retry callback
        // followed by onStart, leave only the newest executor scheduling unReadTask.
        if(newScheduledThreadPool != null){
            endLoadData()
        }
        newScheduledThreadPool = ScheduledThreadPoolExecutor(1)
        // The first poll runs REFRESH_TIME seconds after scheduling. The next one runs that long
        // after the previous run returns, not on a fixed clock. With 5, a poll whose run takes 1 s
        // starts the next one 6 s after it began.
        newScheduledThreadPool?.scheduleWithFixedDelay(unReadTask, REFRESH_TIME, REFRESH_TIME, TimeUnit.SECONDS)
    }

    /**
     * shutdownNow interrupts a poll that is running and drops queued ones. It does nothing when no
     * executor exists.
     */
    fun endLoadData(){
        newScheduledThreadPool?.shutdownNow()
        newScheduledThreadPool = null
    }

    private fun bindViewModel() {
        // This observer handles the first load, pull-to-refresh and polls alike, and it tells them
        // apart only by the moreOption and loadMore flags as they are when the result arrives.
        msgViewModel.mMsgDetailListLiveData.observe(this, Observer {
            dismissIProgressDialog()
            // A null result ends the pending load so that a held poll can run. It returns before
            // finishRefresh, so the refresh header is not closed on this path.
            if (it == null) {
                ToastUtils.toast("网络异常，请重试", this)
                loadFinished()
                return@Observer
            }
            // A refresh result ends the pending load here, and a poll that was held back during
            // the refresh then starts.
            if (moreOption) {
                mChatListAdapter.addBottomData(it)
                loadFinished()
            } else if (loadMore) {
                if(it.isNotEmpty()){
                    // Poll results never call loadFinished, because only full loads and refreshes
                    // set loadPending.
                    val count = mChatListAdapter.itemCount
                    mChatListAdapter.addTopData(it,true)
                    // Rows added at the top push the saved delete target down. For example,
                    // currentPosition 4 with itemCount going from 10 to 12 becomes 6.
                    currentPosition += mChatListAdapter.itemCount - count
                }
            } else {
                // Drafts are read off the main thread. The list passed to setData is the
                // LiveData's own list, with failed drafts added in front of it.
                BgDispatcher.dispatch {
                    val draftList = DraftManager.instance.getDraftListByTitle("chat", id)
                    if(draftList != null && draftList.isNotEmpty()){
                        val failureList  = ArrayList<ChatDetailBean>()
                        for (mDraft in draftList) {
                            val draftContent = mDraft.content
                            // Each draft's content is expected to be the JSON array that
                            // buildSendContent writes. Only its first element becomes a row, and
                            // drafts with an empty array are skipped.
                            val infoBeans =
                                gson.fromJson<List<AttachMentBean>>(
                                    draftContent,
                                    object : TypeToken<List<AttachMentBean>>() {
                                }.type
                                )
                            if(infoBeans != null && infoBeans.isNotEmpty()){
                                val attachMentBean = infoBeans[0]
                                val bean = buildTempBean(attachMentBean.type,attachMentBean.desc,
                                    attachMentBean.width,attachMentBean.height,attachMentBean.url)
                                bean.sendStatus = RecruitChatListAdapter.STATUS_FAILURE
                                bean.draft = mDraft
                                failureList.add(bean)
                            }
                        }
                        // Index 0 is drawn at the bottom edge of the reversed list, so failed
                        // drafts appear below the loaded server messages.
                        it.addAll(0,failureList)
                    }
                    runOnUiThread {
                        mChatListAdapter.setData(it)
                        // The initCursor call after the dispatch runs before this block, while the
                        // adapter still holds old data. This second call is what picks up the
                        // cursors of the new list.
                        initCursor()
                        loadFinished()
                        findViewById<RecyclerView>(R.id.rvMsg)?.layoutManager?.scrollToPosition(0)
                    }
                }

            }
            // For the top and bottom branches this records the cursors at once. For the
            // full-replace branch it only reads the old adapter state, and the call inside
            // runOnUiThread corrects that later.
            initCursor()
            smartRefreshLayout.finishRefresh()
        })

    }

    // 记录消息cursor
    fun initCursor() {
        lastId = mChatListAdapter.lastId
        firstId = mChatListAdapter.firstId
    }


    private fun initViews() {
        // With reverseLayout true, adapter position 0 is laid out at the bottom. That is why
        // scrollToPosition(0) appears both after a full load and when the keyboard opens.
        val layout = LinearLayoutManager(this, RecyclerView.VERTICAL, true)
        // stackFromEnd anchors a short list against one edge instead of leaving it at the start of
        // the reversed layout.
        layout.stackFromEnd = true
        rvMsg.layoutManager = layout
        //关闭自动上拉加载
        smartRefreshLayout.setEnableLoadMore(false)
        smartRefreshLayout.setEnableRefresh(true)
        smartRefreshLayout.setEnableOverScrollBounce(false)

        tvTitle.text = name
        ivBack.setOnClickListener {
            super@RecruitChatActivity.onBackPressed()
        }

        ivRight.visibility = View.VISIBLE
        ivRight.setImageResource(R.drawable.ic_more_black)
        // A new bottom dialog is built on each tap. The result of each action comes back through
        // the LiveData observers below, which close the progress dialog.
        ivRight.setOnClickListener {
            var customBottomDialog = CustomBottomDialog(this@RecruitChatActivity)
            val menus = ArrayMap<Int, String>()
            menus[0] = "拉黑"
            menus[1] = "取消拉黑"
            menus[2] = "清空记录"
            menus[3] = "举报"
            customBottomDialog.addItemViews(menus)
            customBottomDialog.setOnBottomDialogClick(object : CustomBottomDialog.OnBottomDialogClick {
                override fun onItemClick(view: View) {
                    // The switch is on the clicked view's id and matches the keys put into menus.
                    when (view.id) {
                        0 -> {
                            showIProgressDialog()
                            msgViewModel.addBlackList(id)
                        }
                        1 -> {
                            showIProgressDialog()
                            msgViewModel.removeBlackList(id)
                        }
                        2 -> {
                            showIProgressDialog()
                            // Clearing the history sends the adapter's firstPId. The adapter is
                            // emptied only after mDeleteAllMsgLiveData reports success.
                            msgViewModel.deleteAllMessage(mChatListAdapter.firstPId)
                        }
                        3 -> {
                            // This item only shows a toast and sends no request, so no progress
                            // dialog is opened.
                            ToastUtils.show("举报成功")
                        }
                    }
                    customBottomDialog.dismiss()
                }
            })
            customBottomDialog.show()
        }

        // The blacklist and un-blacklist results are handled the same way: close the progress
        // dialog and show a toast. Neither one changes the list.
        msgViewModel.mAddBlackListLiveData.observe(this,
            Observer<Boolean> {
                dismissIProgressDialog()
                if (it) {
                    ToastUtils.toast("操作成功")
                } else {
                    ToastUtils.toast("操作失败")
                }
            })

        msgViewModel.mRemoveBlackListLiveData.observe(this,
            Observer<Boolean> {
                dismissIProgressDialog()
                if (it) {
                    ToastUtils.toast("操作成功")
                } else {
                    ToastUtils.toast("操作失败")
                }
            })

        msgViewModel.mDeleteAllMsgLiveData.observe(this,
            Observer<Boolean> {
                dismissIProgressDialog()
                if (it) {
                    ToastUtils.toast("操作成功")
                    // On success the rows are removed only on this side. The cursors keep their
                    // last values until the next load calls initCursor.
                    mChatListAdapter.cleanAllData()
                } else {
                    ToastUtils.toast("操作失败")
                }
            })

        msgViewModel.mDeleteOneMsgLiveData.observe(this,
            Observer<Boolean> {
                dismissIProgressDialog()
                if (it) {
                    ToastUtils.toast("操作成功")
                    // currentPosition was saved when the delete was requested and moved by rows that
                    // polls prepended since, so the row the user chose is the one removed.
                    mChatListAdapter.deleteDataByPosition(currentPosition)
                } else {
                    ToastUtils.toast("操作失败")
                }
            })

        smartRefreshLayout.setOnRefreshListener(object : OnRefreshListener {
            override fun onRefresh(refreshLayout: RefreshLayout) {
                moreOption = true
                // Setting loadPending makes polls that arrive during the refresh wait, and the
                // refresh branch of the observer releases them through loadFinished.
                loadPending = true
                // A refresh asks for messages in the PREV direction from lastId, the cursor taken
                // from the adapter's last row data.
                msgViewModel.getMyMsgDetailList(type, lastId, id, PREV)
            }
        })

        mChatListAdapter = RecruitChatListAdapter(this)
        // Set before the adapter is attached, so the first bind already sees it.
        mChatListAdapter.recruitOrSeekJob = recruitChat
        rvMsg.adapter = mChatListAdapter
        findViewById<AppCompatImageView>(R.id.chatPic).setOnClickListener {
            val intent = Intent()
            intent.setClass(this, PhotoSelectorActivity::class.java)
            // The picker is limited to static images, at most 3, with camera capture and numbered
            // selection. The picked items come back through onActivityResult with
            // EDITOR_CHOOSE_PIC_CODE.
            intent.putExtra(
                "image_pick_config",
                ImagePickConfig.get().setMimeTypeSet(MimeType.ofStaticImage())
                    .setMaxImageSelectable(
                        3
                    )
                    .setShowSingleMediaType(true).setIsCutPhoto(false)
                    .setCapture(true)
                    .setCountable(true)
            )
            startActivityForResult(intent, CommonRequestCode.EDITOR_CHOOSE_PIC_CODE)
        }
        findViewById<TextView>(R.id.chatSend).setOnClickListener {
            // Only a completely empty field is rejected. Whitespace-only text is still sent.
            if (TextUtils.isEmpty(findViewById<EditText>(R.id.chatEdit).text)) {
                ToastUtils.toast("聊天内容不能为空")
            } else {
                sendMsg(findViewById<EditText>(R.id.chatEdit).text.toString())
            }
        }

        mChatListAdapter.setChatAdapterListener(object : RecruitChatListAdapter.ChatAdapterListener{
            override fun onDeleteItemClick(bean: ChatDetailBean?,position:Int?) {
                showIProgressDialog()
                msgViewModel.deleteOneMessage(bean?.id)
                if (position != null) {
                    // The position is stored after the request is sent. A null position leaves the
                    // previous target in place, and that old target is what a success would then
                    // delete.
                    currentPosition = position
                }
            }

            override fun onRetryClick(bean: ChatDetailBean, position: Int) {
                val dialog = CustomDialog(this@RecruitChatActivity)
                dialog.model = 2
                dialog.message = "确认要重新发送？"
                dialog.setMessageGravity()
                dialog.setLeftBtnListener("取消", null)
                dialog.setRightBtnListener("发送", object : CustomDialog.DialogListener {
                    override fun doClickButton(btn: Button, dialog: CustomDialog) {
                        // A row without message content closes the dialog without resending
                        // anything, and polling keeps running.
                        val msgContext = bean.msgContext ?: return
                        if(msgContext.isEmpty()){
                            return
                        }
                        // Polling stops for the whole retry. Every branch below, on success or
                        // failure, ends in startLoadNewData.
                        endLoadData()
                        val attachMentBean = msgContext[0]
                        bean.sendStatus = RecruitChatListAdapter.STATUS_SENDING
                        mChatListAdapter.notifyDataSetChanged()
                        // Type "1" is the image type that buildSendContent writes for photos. Any
                        // other type is resent as the stored text message.
                        if(attachMentBean.type == "1"){
                            val item = Item()
                            val uri = Uri.parse(attachMentBean.url)
                            item.filePath = uri.path
                            if(UriUtil.isNetworkUri(uri)){
                                msgViewModel.sendMessage(type,
                                    id,buildSendContent("1","",attachMentBean.width,attachMentBean.height,attachMentBean.url),object : Consumer<Boolean> {
                                        override fun accept(it: Boolean) {
                                            if (it) {
                                                val draft = bean.draft
                                                if (draft != null) {
                                                    // In the image paths, the new messages are loaded
                                                    // and polling restarts only after the draft delete
                                                    // reports back.
                                                    DraftManager.instance.deleteDraft(draft,object : Consumer<Void> {
                                                        override fun accept(it: Void?) {
                                                            bean.draft = null
                                                            loadNewChat()
                                                            startLoadNewData()
                                                        }
                                                    })
                                                } else {
                                                    loadNewChat()
                                                    startLoadNewData()
                                                }
                                            } else {
                                                bean.sendStatus = RecruitChatListAdapter.STATUS_FAILURE
                                                mChatListAdapter.notifyDataSetChanged()
                                                startLoadNewData()
                                            }
                                        }
                                    })
                            }else{
                                PublisherManager.get().uploadImgSingle(this@RecruitChatActivity,uuid,item,object : PublisherManager.ImageUploadListener{
                                    override fun imgListUploadSuccess(remoteUrl: MutableList<Item>?) {
                                        var remoteImg = ""
                                        // If the upload returns no items, remoteImg stays empty
                                        // and the message is still sent with that empty URL.
                                        if(remoteUrl != null && remoteUrl.isNotEmpty()){
                                            remoteImg = remoteUrl[0].remoteUrl
                                        }
                                        msgViewModel.sendMessage(type,
                                            id,buildSendContent("1","",attachMentBean.width,attachMentBean.height,remoteImg),object : Consumer<Boolean> {
                                                override fun accept(it: Boolean) {
                                                    if (it) {
                                                        val draft = bean.draft
                                                        if (draft != null) {
                                                            DraftManager.instance.deleteDraft(draft,object : Consumer<Void>{
                                                                override fun accept(it: Void?) {
                                                                    bean.draft = null
                                                                    loadNewChat()
                                                                    startLoadNewData()
                                                                }
                                                            })
                                                        } else {
                                                            loadNewChat()
                                                            startLoadNewData()
                                                        }
                                                    } else {
                                                        bean.sendStatus = RecruitChatListAdapter.STATUS_FAILURE
                                                        mChatListAdapter.notifyDataSetChanged()
                                                        startLoadNewData()
                                                    }
                                                }
                                            })
                                    }

                                    override fun imgListUploadFailure(item: Item?) {
                                        bean.sendStatus = RecruitChatListAdapter.STATUS_FAILURE
                                        mChatListAdapter.notifyDataSetChanged()
                                        startLoadNewData()
                                    }
                                })

                            }
                        }else{
                            // Text retries send bean.msg unchanged, because it already holds the
                            // JSON attachment list.
                            msgViewModel.sendMessage(type,
                                id,bean.msg,object : Consumer<Boolean> {
                                    override fun accept(it: Boolean) {
                                        if (it) {
                                            val draft = bean.draft
                                            if (draft != null) {
                                                // Here the draft delete is not awaited. The row's
                                                // draft is cleared and the reload starts at once.
                                                DraftManager.instance.deleteDraft(draft)
                                            }
                                            bean.draft = null
                                            loadNewChat()
                                            startLoadNewData()
                                        } else {
                                            bean.sendStatus = RecruitChatListAdapter.STATUS_FAILURE
                                            mChatListAdapter.notifyDataSetChanged()
                                            startLoadNewData()
                                        }
                                    }
                                })
                        }

                    }
                })
                dialog.show()
            }

        })
    }

    private fun sendMsg(message: String) {
        // Polling stops before the optimistic row is added, so no poll result is placed at the top
        // while the send is in flight.
        endLoadData()
        // 添加信息体
        val chatDetail = buildTempBean("0", message,"", "","")
        // The row is shown right away with STATUS_SENDING, before the server has replied.
        mChatListAdapter.addData(chatDetail)
        // The field is cleared right away, so after a failure the text survives only in the row
        // and in its draft.
        findViewById<EditText>(R.id.chatEdit).setText("")
        // 请求
        msgViewModel.sendMessage(type,
            id,chatDetail.msg,object : Consumer<Boolean> {
                override fun accept(it: Boolean) {
                    if (it) {
                        loadNewChat()
                        startLoadNewData()
                    } else {
                        // The failed row stays in the list with failure status, and the draft
                        // saved next lets a later full load rebuild it.
                        chatDetail.sendStatus = RecruitChatListAdapter.STATUS_FAILURE
                        mChatListAdapter.notifyDataSetChanged()
                        val msg = chatDetail.msg
                        if(msg != null){
                            // A failed text is saved as a chat draft for this conversation, so the
                            // next full load can show it again as failed. The row keeps the draft so a
                            // successful retry deletes it.
                            DraftManager.instance.addChatDraft(id, msg, Consumer<Long> { chatDetail.draft = DraftManager.instance.getDraftById(it) })
                            startLoadNewData()
                        }
                    }
                }
            })

    }

    /**
     * Polls call this from the executor thread. Send and retry callbacks also call it, so the same
     * loadPending gate holds new-message fetches back during a refresh.
     */
    fun loadNewChat() {
        if (loadPending) {
            // The request is not dropped but deferred. loadFinished runs it once when the pending
            // load completes.
            newChatHeld = true
            return
        }
        // Clearing moreOption here makes this result take the top-insert branch, even right after
        // a refresh left moreOption true.
        loadMore = true
        moreOption = false
        msgViewModel.getMyMsgDetailList(type, firstId, id, AFTER)
    }

    /**
     * Called only from the observer when a full load, refresh or failed request finishes. A poll
     * held back during that time runs once.
     */
    private fun loadFinished() {
        loadPending = false
        if (newChatHeld) {
            newChatHeld = false
            loadNewChat()
        }
    }

    //生成消息实体bean
    fun buildTempBean(type: String,desc: String, height: String, width: String, url: String): ChatDetailBean {

        val chatDetail = ChatDetailBean()
        // Id "0" marks the row as local and not yet on the server. It is also the id a delete
        // would send for this row.
        chatDetail.id = "0"
        chatDetail.send_uid = mChatListAdapter.getCurrentUid()
        chatDetail.send_avatar = mChatListAdapter.getCurrentAvatar()
        // createtime is kept in whole seconds, as a string. For example, 12345678 ms gives
        // "12345".
        chatDetail.createtime = (System.currentTimeMillis() / 1000).toString()
        chatDetail.sendStatus = RecruitChatListAdapter.STATUS_SENDING
        chatDetail.msg = buildSendContent(type,desc,height, width,url)
        return chatDetail
    }

    //生成需要的消息格式
    fun buildSendContent(type: String,desc: String, height: String, width: String, url: String): String {
        // Every message body is a one-element JSON array. The draft loader in the observer relies
        // on this and rebuilds a row from element 0.
        val attachMentBeanList = ArrayList<AttachMentBean>()
        val attachMentBean = AttachMentBean(type,desc, height, width, url)
        attachMentBeanList.add(attachMentBean)
        return gson.toJson(attachMentBeanList)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Canceled or other results are ignored, and polling is not stopped for them.
        if (resultCode == Activity.RESULT_OK) {
            when (requestCode) {
                CommonRequestCode.EDITOR_CHOOSE_PIC_CODE -> {
                    val imagePickResult =
                        data?.getParcelableArrayListExtra<Item>("image_pick_result_items")
                    if (imagePickResult != null && imagePickResult.isNotEmpty()) {
                        endLoadData()
                        val detailBeanList = ArrayList<ChatDetailBean>()
                        val itemKeyMap = HashMap<Item, ChatDetailBean>()
                        for (item in imagePickResult) {
                            val chatDetail = buildTempBean("1","", item.width.toString(),item.height.toString(),"file://"+item.filePath)
                            chatDetail.sendStatus = RecruitChatListAdapter.STATUS_SENDING
                            mChatListAdapter.addData(chatDetail)
                            detailBeanList.add(chatDetail)
                            // The rows are keyed by picked Item so that the upload callbacks can
                            // find them. A row whose Item has no match keeps its local message.
                            itemKeyMap[item] = chatDetail
                        }
                        // All picked images go in one upload call. Success reports the uploaded
                        // items, and failure is reported per item.
                        PublisherManager.get().uploadImg(
                            this, uuid, imagePickResult,
                            object : PublisherManager.ImageUploadListener {
                                override fun imgListUploadSuccess(remoteUrl: MutableList<Item>?) {
                                    if (remoteUrl != null) {
                                        for (item in remoteUrl) {
                                            // The row's message is rewritten with the remote URL.
                                            // Its status stays sending until sendMessageList
                                            // reports back.
                                            val detailBean = itemKeyMap[item]
                                            if(detailBean!= null){
                                                detailBean.msg = buildSendContent("1","",item.width.toString(),item.height.toString(),item.remoteUrl)
                                            }

                                        }
                                        // The whole batch is sent together. The first consumer
                                        // runs when the batch completes, and the second runs for
                                        // each failed row.
                                        msgViewModel.sendMessageList(type,id,detailBeanList,object:Consumer<Void>{
                                            override fun accept(it: Void?) {
                                                loadNewChat()
                                                startLoadNewData()
                                            }
                                        },object:Consumer<ChatDetailBean>{
                                            // Each failed row gets a draft holding its message
                                            // with the remote URL. A retry then sees a network URI
                                            // and skips the upload.
                                            override fun accept(t: ChatDetailBean) {
                                                mChatListAdapter.notifyDataSetChanged()
                                                val msg = t.msg
                                                if(msg != null){
                                                    DraftManager.instance.addChatDraft(id, msg, Consumer<Long> { t.draft = DraftManager.instance.getDraftById(it) })
                                                    startLoadNewData()
                                                }
                                            }
                                        })
                                    }
                                }

                                override fun imgListUploadFailure(item: Item?) {
                                    val detailBean = itemKeyMap[item]
                                    if(detailBean!= null){
                                        detailBean.sendStatus = RecruitChatListAdapter.STATUS_FAILURE
                                    }
                                    mChatListAdapter.notifyDataSetChanged()
                                    val msg = itemKeyMap[item]?.msg
                                    if(msg != null){
                                        DraftManager.instance.addChatDraft(id, msg, Consumer<Long> { detailBean?.draft = DraftManager.instance.getDraftById(it) })
                                        startLoadNewData()
                                    }
                                }

                            })
                    }
                }
                else -> {
                }
            }
        }
    }


    private fun onKeyBoardListener() {
        SoftKeyBoardListener.setListener(
            this,
            object : SoftKeyBoardListener.OnSoftKeyBoardChangeListener {
                override fun keyBoardHide(height: Int) {

                }

                override fun keyBoardShow(height: Int) {
                    // Scrolling to position 0 keeps the bottom-most row, next to the input,
                    // visible when the keyboard opens. Closing the keyboard does nothing.
                    findViewById<RecyclerView>(R.id.rvMsg)?.layoutManager?.scrollToPosition(0)
                }

            }
        )
    }

}

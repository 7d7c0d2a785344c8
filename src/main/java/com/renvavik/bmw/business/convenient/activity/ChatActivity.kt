/*
 * Runs a one-to-one chat screen for the user whose id, name, chat type and optional first message
 * arrive in the launching intent. Every message list request goes through MsgViewModel, and each
 * result arrives on one LiveData observer. That observer picks how to merge the list from two
 * flags: moreOption is set by pull-to-refresh and loads older pages, and loadMore is set by
 * loadNewChat and loads newer ones. Sends and retries stop the five-second polling executor while
 * in flight and restart it when they finish. Failed sends are stored as chat drafts, so the next
 * full load shows them again as failed entries that can be retried.
 */
package com.renvavik.bmw.business.convenient.activity

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.widget.Button
import android.net.Uri
import android.util.ArrayMap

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
import com.renvavik.bmw.business.convenient.adapter.ChatListAdapter
import com.renvavik.bmw.business.home.entity.ChatDetailBean
import com.renvavik.bmw.business.home.viewmodel.MsgViewModel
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

import java.util.ArrayList
import java.util.HashMap
import java.util.UUID
import java.util.concurrent.ScheduledThreadPoolExecutor
import java.util.concurrent.TimeUnit
import com.alibaba.android.arouter.facade.annotation.Route

/**
 * Opened by router path; the caller supplies the extras "id", "name", "type" and "message".
 */
@Route(path = "/convenient/chat")
class ChatActivity : BaseActivity() {
    /**
     * Set in onCreate before initViews, so every click handler and observer can use it.
     */
    lateinit var msgViewModel: MsgViewModel
    /**
     * Built in initViews; bindViewModel, sendMsg and buildTempBean all need it to exist first.
     */
    lateinit var mChatListAdapter: ChatListAdapter
    /**
     * Holds the row chosen for single-message delete. The delete-one observer removes that row
     * only after the server reports success.
     */
    var currentPosition: Int = 0
    /**
     * Set by loadNewChat. The list observer then prepends newer messages instead of replacing the
     * whole list.
     */
    var loadMore: Boolean = false
    /**
     * Set by pull-to-refresh until its response or a null response arrives. While set, polling
     * skips its request and the observer appends older messages.
     */
    var moreOption:Boolean = false
    /**
     * Created anew on each start and shut down on each stop; null means polling is off.
     */
    private var newScheduledThreadPool: ScheduledThreadPoolExecutor? = null
    private var unReadTask = UnReadTask()
    /**
     * One random id per activity instance, passed to both image upload calls.
     */
    var uuid = UUID.randomUUID().toString()
    /**
     * Direction argument for getMyMsgDetailList: PREV asks for messages before a cursor, AFTER
     * asks for messages after it.
     */
    private var PREV = "prev"
    private var AFTER = "after"
    var receiveUid = ""
    private var name = ""
    var type = "0"
    private var message = ""
    /**
     * Both cursors start at "0" and are copied from the adapter by initCursor after each result.
     * lastId serves paging back and firstId serves polling forward.
     */
    private var lastId = "0"
    private var firstId = "0"
    var gson = Gson()
    /**
     * Polling interval in seconds, used for both the first delay and the gap between runs.
     */
    private var REFRESH_TIME:Long = 5

    // True between onStart and onStop; callbacks that restart polling do nothing outside it.
    private var started = false

    /**
     * Polling body. It runs on the executor thread and requests messages newer than firstId,
     * unless a pull-to-refresh is still pending.
     */
    inner class UnReadTask : Runnable {
        override fun run() {
            if (!moreOption) {
                loadNewChat()
            }
        }
    }

    /**
     * Order matters: initViews creates the adapter before bindViewModel observes results and
     * before sendMsg adds a row. The first load passes lastId "0" with AFTER.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_chat)
        if (intent != null) {
            receiveUid = intent.getStringExtra("id")
            name = intent.getStringExtra("name")
            type = intent.getStringExtra("type")
            message = intent.getStringExtra("message")
        }
        msgViewModel = ViewModelProviders.of(this).get(MsgViewModel::class.java)
        initViews()
        bindViewModel()
        showIProgressDialog()
        msgViewModel.getMyMsgDetailList(type, lastId, receiveUid, AFTER)
        onKeyBoardListener()
        // Chat type "1" with a preset message sends it at once. Here started is still false, so
        // startLoadNewData in its callback returns early, and polling begins in onStart.
        if (type=="1"&& !TextUtils.isEmpty(message)) {
            sendMsg(message)
        }
    }

    /**
     * Setting started before startLoadNewData lets the guard at its top pass.
     */
    override fun onStart() {
        super.onStart()
        started = true
        startLoadNewData()
    }

    /**
     * Because the layout is reversed, position 0 is the newest row at the bottom. Scrolling to it
     * when the keyboard opens keeps the latest message visible.
     */
    private fun onKeyBoardListener() {
        SoftKeyBoardListener.setListener(this, object : SoftKeyBoardListener.OnSoftKeyBoardChangeListener {
            override fun keyBoardShow(height: Int) {
                rvMsg.layoutManager?.scrollToPosition(0)
            }

            override fun keyBoardHide(height: Int) {
            }
        })
    }

    /**
     * Clearing started first means send callbacks that finish after the screen stops cannot
     * restart polling.
     */
    override fun onStop() {
        super.onStop()
        started = false
        endLoadData()
    }

    /**
     * Any running executor is shut down first, so at most one polling task exists at a time.
     */
    fun startLoadNewData(){
        if (!started) return
        if (newScheduledThreadPool!=null) {
            endLoadData()
        }
        newScheduledThreadPool = ScheduledThreadPoolExecutor(1)
        // With a fixed delay the first poll comes REFRESH_TIME (5) seconds after start. Each later
        // poll starts 5 s after the previous one finishes, and the task runs on the executor
        // thread, not the UI thread.
        newScheduledThreadPool?.scheduleWithFixedDelay(unReadTask, REFRESH_TIME, REFRESH_TIME, TimeUnit.SECONDS)
    }

    /**
     * shutdownNow interrupts a running poll and drops queued runs; the null lets the next start
     * create a fresh executor.
     */
    fun endLoadData() {
        newScheduledThreadPool?.shutdownNow()
        newScheduledThreadPool = null
    }

    /**
     * One observer handles every getMyMsgDetailList result. The branch comes from the flags set
     * before the request: moreOption appends older data, loadMore prepends newer data, and neither
     * replaces the list.
     */
    private fun bindViewModel() {
        msgViewModel.getMMsgDetailListLiveData().observe(this,
                Observer<MutableList<ChatDetailBean>?> {
                    dismissIProgressDialog()
                    // A null result clears moreOption, so polling resumes even after a failed
                    // page-back.
                    if (it == null) {
                        ToastUtils.toast("网络异常，请重试",this)
                        moreOption = false
                        return@Observer
                    }

                    if (moreOption) {
                        moreOption = false
                        mChatListAdapter.addBottomData(it)
                    } else {
                        if (loadMore) {
                            // An empty poll result changes nothing, so the list and cursors stay
                            // as they were.
                            if (!it.isEmpty()) {
                                mChatListAdapter.addTopData(it, true)
                            }
                        } else {
                            // 普通加载
                            BgDispatcher.dispatch {
                                val drafts = DraftManager.getInstance().getDraftListByTitle("chat", receiveUid)
                                if (!drafts.isNullOrEmpty()) {
                                    var dataSource = mutableListOf<ChatDetailBean>()
                                    for (draft in drafts) {
                                        val content = draft.content
                                        // Each draft holds the JSON array made by
                                        // buildSendContent. Only its first element is used to
                                        // rebuild a failed bubble, for example
                                        // [{"type":"0","desc":"hi",...}] gives one text row.
                                        val list = gson.fromJson<List<AttachMentBean>>(content, object : TypeToken<List<AttachMentBean>>() {}.type)
                                        if (!list.isNullOrEmpty()) {
                                            val bean = list[0]
                                            val detailBean = buildTempBean(bean.type, bean.desc, bean.width, bean.height, bean.url)
                                            detailBean.sendStatus = ChatListAdapter.STATUS_FAILURE
                                            detailBean.draft = draft
                                            dataSource.add(detailBean)
                                        }
                                    }
                                    // Drafts are inserted at index 0, the newest end, so failed
                                    // messages appear at the bottom above the server history.
                                    it!!.addAll(0, dataSource)
                                }
                                runOnUiThread {
                                    mChatListAdapter.setData(it)
                                    initCursor()
                                    rvMsg.layoutManager?.scrollToPosition(0)
                                }
                            }
                        }
                    }
                    initCursor()
                    // Ends the pull-to-refresh animation for every non-null result, whichever
                    // branch ran.
                    smartRefreshLayout.finishRefresh()
                })
    }

    /**
     * Cursor ids come from the adapter's current rows, so they must be re-read after every change
     * to the list.
     */
    fun initCursor() {
        lastId = mChatListAdapter.lastId
        firstId = mChatListAdapter.firstId
    }


    private fun initViews() {
        // reverseLayout=true together with stackFromEnd draws position 0 at the bottom and fills
        // upward. Adapter "top" data therefore shows at the bottom of the screen and "bottom" data
        // at the top.
        val mBottomLinearLayoutManager = LinearLayoutManager(this, RecyclerView.VERTICAL, true)
        mBottomLinearLayoutManager.stackFromEnd = true
        rvMsg.layoutManager = mBottomLinearLayoutManager
        smartRefreshLayout.setEnableLoadMore(false)
        smartRefreshLayout.setEnableRefresh(true)
        smartRefreshLayout.setEnableOverScrollBounce(false)
        tvTitle.text = name
        ivBack.setOnClickListener { super.onBackPressed() }
        ivRight.visibility = View.VISIBLE
        ivRight.setImageResource(R.drawable.ic_more_black)
        // The ArrayMap keys become the item view ids matched in onItemClick. 0 and 1 add and
        // remove the block entry, 2 clears the conversation and 3 only shows a toast.
        ivRight.setOnClickListener {
            val customBottomDialog = CustomBottomDialog(this)
            val menus = ArrayMap<Int, String>()
            menus[0] = "拉黑"
            menus[1] = "取消拉黑"
            menus[2] = "清空记录"
            menus[3] = "举报"
            customBottomDialog.addItemViews(menus)
            customBottomDialog.setOnBottomDialogClick(object: CustomBottomDialog.OnBottomDialogClick{
                override fun onItemClick(view: View) {
                    when (view.id) {
                        0 -> {
                            showIProgressDialog()
                            msgViewModel.addBlackList(receiveUid)
                        }
                        1 -> {
                            showIProgressDialog()
                            msgViewModel.removeBlackList(receiveUid)
                        }
                        2 -> {
                            showIProgressDialog()
                            // Clearing passes the adapter's first pid, and the adapter is emptied
                            // only when the delete-all observer sees success.
                            msgViewModel.deleteAllMessage(mChatListAdapter.getFirstPId())
                        }
                        3 -> {
                            ToastUtils.show("举报成功")
                        }
                    }
                    customBottomDialog.dismiss()
                }

            })
            customBottomDialog.show()
        }
        // The block and unblock observers only hide the progress dialog and show a result toast;
        // the list is untouched.
        msgViewModel.getMAddBlackListLiveData().observe(this, Observer {
            dismissIProgressDialog()
            if (it) {
                ToastUtils.toast("操作成功")
            } else {
                ToastUtils.toast("操作失败")
            }
        })

        msgViewModel.getMRemoveBlackListLiveData().observe(this, Observer {
            dismissIProgressDialog()
            if (it) {
                ToastUtils.toast("操作成功")
            } else {
                ToastUtils.toast("操作失败")
            }
        })

        msgViewModel.getMDeleteAllMsgLiveData().observe(this, Observer {
            dismissIProgressDialog()
            if (it) {
                ToastUtils.toast("操作成功")
                mChatListAdapter.cleanAllData()
            } else {
                ToastUtils.toast("操作失败")
            }
        })

        msgViewModel.getMDeleteOneMsgLiveData().observe(this, Observer {
            dismissIProgressDialog()
            if (it) {
                ToastUtils.toast("操作成功")
                // Uses currentPosition from the last delete click, so a second delete started
                // before this result would target the later position.
                mChatListAdapter.deleteDataByPosition(currentPosition)
            } else {
                ToastUtils.toast("操作失败")
            }
        })

        // Pull-to-refresh is the only path that sets moreOption.
        smartRefreshLayout.setOnRefreshListener(object :OnRefreshListener{
            override fun onRefresh(refreshLayout: RefreshLayout) {
                moreOption = true
                // Pull-to-refresh loads older messages before lastId. moreOption stays set until
                // its response arrives, and polls wait for it.
                msgViewModel.getMyMsgDetailList(type, lastId, receiveUid, PREV)
            }

        })
        mChatListAdapter = ChatListAdapter(this)
        rvMsg.adapter = mChatListAdapter

        chatPic.setOnClickListener {
            val intent = Intent()
            intent.setClass(this, PhotoSelectorActivity::class.java)
            // Up to three static images, camera allowed. The result returns through
            // onActivityResult under EDITOR_CHOOSE_PIC_CODE.
            intent.putExtra("image_pick_config", ImagePickConfig
                    .get()
                    .setMimeTypeSet(MimeType.ofStaticImage())
                    .setMaxImageSelectable(3)
                    .setShowSingleMediaType(true)
                    .setIsCutPhoto(false)
                    .setCapture(true)
                    .setCountable(true))
            startActivityForResult(intent, CommonRequestCode.EDITOR_CHOOSE_PIC_CODE)
        }

        chatSend.setOnClickListener {
            if (TextUtils.isEmpty(chatEdit.text)) {
                ToastUtils.toast("聊天内容不能为空")
                return@setOnClickListener
            }
            sendMsg(chatEdit.text.toString())
        }

        mChatListAdapter.setChatAdapterListener(object : ChatListAdapter.ChatAdapterListener {
            // Retry is offered for rows marked failed, including draft rows rebuilt by the list
            // observer.
            override fun onRetryClick(bean: ChatDetailBean, position: Int) {
                val dialog = CustomDialog(this@ChatActivity)
                dialog.setModel(2)
                dialog.setMessage("确认要重新发送？")
                dialog.setMessageGravity()
                // 取消
                dialog.setLeftBtnListener("取消", null)
                dialog.setRightBtnListener("发送",object :CustomDialog.DialogListener{
                    override fun doClickButton(btn: Button, dialog: CustomDialog) {
                        // 执行重发逻辑
                        val msgContext = bean.msgContext
                        if (msgContext.isNullOrEmpty()) {
                            return
                        }

                        // 第一步 停掉刷新的任务
                        endLoadData()

                        // 第二步 判断重试的类型
                        val attachMentBean = msgContext[0]
                        bean.sendStatus = ChatListAdapter.STATUS_SENDING
                        mChatListAdapter.notifyDataSetChanged()
                        if (attachMentBean.type == "1") {
                            val item = Item()
                            val uri = Uri.parse(attachMentBean.url)
                            item.filePath = uri.path
                            if (UriUtil.isNetworkUri(uri)) {
                                // 说明是远程图片
                                msgViewModel.sendMessage(type, receiveUid,
                                        buildSendContent("1", "", attachMentBean.width, attachMentBean.height, attachMentBean.url), Consumer {
                                    // On success, polling restarts only after the draft is
                                    // deleted, so the draft callback runs before loadNewChat.
                                    if (it) {
                                        // 删除草稿 加载消息
                                        var draft = bean.draft
                                        if (draft != null) {
                                            DraftManager.getInstance().deleteDraft(draft, Consumer {
                                                bean.draft = null
                                                loadNewChat()
                                                startLoadNewData()
                                            })
                                        } else {
                                            loadNewChat()
                                            startLoadNewData()
                                        }
                                    } else {
                                        bean.sendStatus = ChatListAdapter.STATUS_FAILURE
                                        mChatListAdapter.notifyDataSetChanged()
                                        startLoadNewData()
                                    }
                                })
                            } else {
                                // 本地图片先上传再发送
                                PublisherManager.get()
                                        .uploadImgSingle(this@ChatActivity, uuid, item, object : PublisherManager.ImageUploadListener {
                                            override fun imgListUploadSuccess(remoteUrl: List<Item>?) {
                                                var url = ""
                                                if (!remoteUrl.isNullOrEmpty()) {
                                                    url = remoteUrl[0].remoteUrl
                                                }
                                                msgViewModel.sendMessage(type, receiveUid, buildSendContent("1", "", attachMentBean.width, attachMentBean.height, url), Consumer {
                                                    if (it) {
                                                        var draft = bean.draft
                                                        if (draft != null) {
                                                            DraftManager.getInstance().deleteDraft(draft, Consumer {
                                                                bean.draft = null
                                                                loadNewChat()
                                                                startLoadNewData()
                                                            })
                                                        } else {
                                                            loadNewChat()
                                                            startLoadNewData()
                                                        }
                                                    } else {
                                                        bean.sendStatus = ChatListAdapter.STATUS_FAILURE
                                                        mChatListAdapter.notifyDataSetChanged()
                                                        startLoadNewData()
                                                    }
                                                })
                                            }

                                            override fun imgListUploadFailure(item: Item) {
                                                bean.sendStatus = ChatListAdapter.STATUS_FAILURE
                                                mChatListAdapter.notifyDataSetChanged()
                                                startLoadNewData()
                                            }
                                        })
                            }
                        } else {
                            // Text retries send the stored JSON content as is; here the draft is
                            // deleted without waiting for a callback.
                            msgViewModel.sendMessage(type, receiveUid, bean.msg, Consumer {
                                if (it) {
                                    // 删除草稿 加载消息
                                    var draft = bean.draft
                                    if (draft != null) {
                                        DraftManager.getInstance().deleteDraft(draft)
                                    }
                                    bean.draft = null
                                    loadNewChat()
                                    startLoadNewData()
                                } else {
                                    bean.sendStatus = ChatListAdapter.STATUS_FAILURE
                                    mChatListAdapter.notifyDataSetChanged()
                                    startLoadNewData()
                                }
                            })
                        }
                    }
                })
                dialog.show()
            }

            // The position is stored now and used only when the delete-one result arrives.
            override fun onDeleteItemClick(bean: ChatDetailBean?, position: Int?) {
                showIProgressDialog()
                msgViewModel.deleteOneMessage(bean?.id)
                position?.let { currentPosition = it }
            }
        })


    }

    /**
     * The temp row is added before the request so the message shows at once with sending status.
     * Polling is stopped until the outcome is known.
     */
    private fun sendMsg(msg: String) {
        endLoadData()
        var tempDetailBean = buildTempBean("0", msg, "", "",    "")
        mChatListAdapter.addData(tempDetailBean)
        chatEdit.setText("")
        // bean.msg is the JSON array from buildSendContent, not the raw text.
        msgViewModel.sendMessage(type, receiveUid, tempDetailBean!!.msg, Consumer {
            if (it) {
                loadNewChat()
                startLoadNewData()
            } else {
                // 保存草稿
                tempDetailBean.sendStatus = ChatListAdapter.STATUS_FAILURE
                mChatListAdapter.notifyDataSetChanged()
                var msgContent = tempDetailBean.msg
                if (msgContent!=null) {
                    // On failure the JSON content is kept as a draft for this chat id. The next
                    // full load reads it back and shows it as failed. The bean keeps the draft so a
                    // successful retry deletes it.
                    DraftManager.getInstance().addChatDraft(receiveUid, msgContent, Consumer<Long> { tempDetailBean.draft = DraftManager.getInstance().getDraftById(it) })
                    startLoadNewData()
                }
            }
        })
    }

    /**
     * Asks for messages after firstId, the newest known id. loadMore routes the result to
     * addTopData, and clearing moreOption ends any page-back routing.
     */
    fun loadNewChat() {
        loadMore = true
        moreOption = false
        msgViewModel.getMyMsgDetailList(type, firstId, receiveUid, AFTER)
    }

    @SuppressLint("CheckResult")
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (resultCode == Activity.RESULT_OK) {
            when (requestCode) {
                CommonRequestCode.EDITOR_CHOOSE_PIC_CODE -> {
                    // Picked items come back under "image_pick_result_items"; an empty or
                    // cancelled pick returns without stopping polling.
                    val items: ArrayList<Item>? = data?.getParcelableArrayListExtra<Item>("image_pick_result_items")
                    if (items.isNullOrEmpty()) {
                        return
                    }
                    // 第一步 停掉刷新的任务
                    endLoadData()
                    var detailBeanList = arrayListOf<ChatDetailBean?>()
                    // Keys are the picked Items. Upload results are found by Item equality, so a
                    // returned item that does not equal a key leaves its row's msg still pointing
                    // at the local file.
                    val map = HashMap<Item, ChatDetailBean?>()
                    for (item in items) {
                        // Each image gets its own sending row, with the local file URL as content
                        // until upload replaces it.
                        val chatDetailBean = buildTempBean("1", "", "${item.width}", "${item.height}", "file://${item.filePath}")
                        chatDetailBean.sendStatus = ChatListAdapter.STATUS_SENDING
                        mChatListAdapter.addData(chatDetailBean)
                        detailBeanList.add(chatDetailBean)
                        map[item] = chatDetailBean
                    }
                    PublisherManager.get()
                            .uploadImg(this, uuid, items, object : PublisherManager.ImageUploadListener {
                                override fun imgListUploadSuccess(remoteUrl: List<Item>?) {
                                    if (remoteUrl != null) {
                                        for (item in remoteUrl) {
                                            var chatBean = map[item]
                                            if (chatBean != null) {
                                                chatBean.msg = buildSendContent("1", "", item.width.toString(), item.height.toString(), item.remoteUrl)
                                            }
                                        }
                                        // One request sends all rows. The first consumer runs on
                                        // overall completion, and the second runs once per failed
                                        // bean, saving that bean's content as a draft.
                                        msgViewModel.sendMessageList(type, receiveUid, detailBeanList, Consumer {
                                            loadNewChat()
                                            // 重新执行刷新
                                            startLoadNewData()
                                        }, Consumer {
                                            mChatListAdapter.notifyDataSetChanged()
                                            var msgContent = it.msg
                                            if (msgContent != null) {
                                                DraftManager.getInstance().addChatDraft(receiveUid, msgContent, Consumer<Long> { draftId -> it.draft = DraftManager.getInstance().getDraftById(draftId) })
                                                // 重新执行刷新
                                                startLoadNewData()
                                            }
                                        })
                                    }
                                }

                                // On upload failure, the row's content still holds the local file
                                // URL, and that is what is saved as the draft, so a retry uploads
                                // the file again.
                                override fun imgListUploadFailure(item: Item) {
                                    map[item]?.sendStatus = ChatListAdapter.STATUS_FAILURE
                                    mChatListAdapter.notifyDataSetChanged()
                                    map[item]?.msg?.let {
                                        DraftManager.getInstance().addChatDraft(receiveUid, it, Consumer<Long> { draftId -> map[item]?.draft = DraftManager.getInstance().getDraftById(draftId) })
                                        startLoadNewData()
                                    }
                                }
                            })
                }
            }
        }
    }

    /**
     * Builds a local placeholder row with id "0" and the current user's uid and avatar. createtime
     * is in whole seconds, so 1234567 ms gives "1234".
     */
    fun buildTempBean(type: String, desc: String, height: String, width: String, url: String): ChatDetailBean {
        var tempDetailBean = ChatDetailBean()
        tempDetailBean.id = "0"
        tempDetailBean.send_uid = mChatListAdapter.getCurrentUid()
        tempDetailBean.send_avatar = mChatListAdapter.getCurrentAvatar()
        tempDetailBean.createtime = "${System.currentTimeMillis() / 1000}"
        tempDetailBean.sendStatus = ChatListAdapter.STATUS_SENDING
        tempDetailBean.msg = buildSendContent(type, desc, height, width, url)
        return tempDetailBean
    }

    /**
     * Wraps a single attachment in a JSON array; readers of drafts and retries take element 0.
     */
    fun buildSendContent(type: String, desc: String, height: String, width: String, url: String): String {
        val retList = ArrayList<AttachMentBean>()
        val attachMentBean = AttachMentBean(type, desc, height, width, url)
        retList.add(attachMentBean)
        return gson.toJson(retList)
    }


}

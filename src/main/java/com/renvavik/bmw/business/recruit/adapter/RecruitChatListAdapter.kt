/*
 * Backs a recruitment chat RecyclerView with a single ordered list of ChatDetailBean messages.
 * Every way of adding rows goes through handlerDataList first, which parses each bean's JSON msg
 * into msgContext and sets its itemType from the first attachment's type and from whether send_uid
 * matches the current user. getItemViewType returns that itemType, onCreateViewHolder inflates one
 * of four layouts for it, and onBindViewHolder passes the bean to that holder's bindData.
 * mRecruitChat (0 or 1) decides whether headers, names and avatar clicks use company or resume
 * data. Long presses open a ChatActivityUtil pop, and its delete and copy clicks come back through
 * onClick.
 */
package com.renvavik.bmw.business.recruit.adapter

import android.app.Activity
import android.content.ClipData
import android.content.ClipboardManager
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.facebook.drawee.view.SimpleDraweeView
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.renvavik.base.BaseApp
import com.renvavik.bmw.R
import com.renvavik.bmw.business.convenient.activity.ChatActivityUtil
import com.renvavik.bmw.business.home.entity.ChatDetailBean
import com.renvavik.bmw.business.recruit.RecruitCompanyManager
import com.renvavik.bmw.business.recruit.RecruitUtils
import com.renvavik.bmw.business.recruit.activity.RecruitChatActivity
import com.renvavik.bmw.event.RouteBase
import com.renvavik.common.fresco.loader.CommonUrlLoader
import com.renvavik.common.utils.AccountUtils
import com.renvavik.common.utils.SPUtil
import com.renvavik.common.utils.ScreenUtils
import com.renvavik.common.utils.TimeUtil
import com.renvavik.login.manager.AccountManager
import com.renvavik.multimedia.photoselector.activity.ImageInfo
import com.renvavik.publisher.entity.AttachMentBean
import com.renvavik.publisher.manager.DraftManager

/**
 * The activity is used for the clipboard service, for ChatActivityUtil and for launching image
 * previews; the adapter itself is handed to ChatActivityUtil as the View.OnClickListener.
 */
class RecruitChatListAdapter(chatActivity: RecruitChatActivity) : RecyclerView.Adapter<RecyclerView.ViewHolder>(), View.OnClickListener {

    /**
     * Host callbacks. The delete arguments are nullable because they are read from
     * ChatActivityUtil through safe calls, while the retry arguments come straight from a bound
     * row.
     */
    interface ChatAdapterListener {
        fun onDeleteItemClick(bean: ChatDetailBean?, position: Int?)
        fun onRetryClick(bean: ChatDetailBean, position: Int)
    }

    /**
     * Nullable copy of the constructor activity, checked by both image holders before they open a
     * preview.
     */
    private var chatActivity: RecruitChatActivity? = chatActivity

    /**
     * Display order: index 0 is the top row. Top loads prepend and bottom loads append.
     */
    private val newsItems = ArrayList<ChatDetailBean>()

    /**
     * Parses each bean's msg JSON into a List<AttachMentBean> inside handlerDataList.
     */
    var gson: Gson = Gson()

    /**
     * Null until setChatAdapterListener is called; every use goes through a null check or ?., so
     * delete and retry do nothing before then.
     */
    internal var listener: RecruitChatListAdapter.ChatAdapterListener? = null

    fun setChatAdapterListener(listener: RecruitChatListAdapter.ChatAdapterListener) {
        this.listener = listener
    }

    private var chatActivityUtil: ChatActivityUtil? = null
    private var clipboard: ClipboardManager? = null

    /**
     * Only the values 0 and 1 have branches in the holders. init sets it to 1, replacing the 0
     * given here.
     */
    internal var mRecruitChat: Int = 0
    /**
     * Reads and writes mRecruitChat directly without notifying, so rows already bound keep their
     * old header until they are rebound.
     */
    var recruitOrSeekJob: Int
        get() = mRecruitChat
        set(recruitOrSeekJob) {
        mRecruitChat = recruitOrSeekJob
    }

    /**
     * 添加顶部数据
     * @param checkLocalData 检查是否有本地数据,还未发送成功的数据
     */
    fun addTopData(items: List<ChatDetailBean>, checkLocalData: Boolean) {
        // Drops local placeholder rows before new data arrives: id "0", still STATUS_SENDING, and
        // no draft. For example, [local "0" sending, server "57"] becomes ["57"], while a "0" row
        // backed by a draft stays.
        if (checkLocalData) {
            val iterator = newsItems.iterator()
            while (iterator.hasNext()) {
                val next = iterator.next()
                if (next.id == "0" && next.sendStatus == STATUS_SENDING && next.draft == null) {
                    iterator.remove()
                }
            }
        }
        // Typing runs before insertion, so itemType is already set when getItemViewType reads the
        // new rows.
        handlerDataList(items)
        // Inserted as one block at index 0 in their given order, so items[0] becomes the top row.
        newsItems.addAll(0, items)
        notifyDataSetChanged()
    }

    /**
     * Scans from the top for the first row whose id is neither empty nor "0", skipping unsent
     * local rows. Returns "0" when there is none, for example on an empty list.
     */
    val firstId: String get() {
        for (item in newsItems) {
            if (!TextUtils.isEmpty(item.id) && item.id != "0") {
                return item.id
            }
        }
        return "0"
    }

    /**
     * Same scan as firstId but yields that row's pid, and "" when no row qualifies.
     */
    val firstPId: String get() {
        for (item in newsItems) {
            if (!TextUtils.isEmpty(item.id) && item.id != "0") {
                return item.pid
            }
        }
        return ""
    }

    /**
     * Scans from the bottom. For ids ["12", "15", "0"] it skips "0" and returns "15".
     */
    val lastId: String get() {
        for (i in newsItems.size - 1 downTo 0) {
            val item = newsItems[i]
            if (!TextUtils.isEmpty(item.id) && item.id != "0") {
                return item.id ?: "0"
            }
        }
        return "0"
    }

    /**
     * Appends after typing, so the new rows land below all existing ones.
     */
    fun addBottomData(items: List<ChatDetailBean>) {
        handlerDataList(items)
        newsItems.addAll(items)
        notifyDataSetChanged()
    }

    /**
     * Wraps one message in a list and puts it at the top without the local-row cleanup
     * (checkLocalData is false).
     */
    fun addData(item: ChatDetailBean) {
        val items = ArrayList<ChatDetailBean>(1)
        items.add(item)
        this.addTopData(items, false)
    }

    /**
     * Replaces all rows. Unlike cleanAllData, it leaves the drafts of the cleared rows in
     * DraftManager.
     */
    fun setData(items: List<ChatDetailBean>) {
        newsItems.clear()
        handlerDataList(items)
        newsItems.addAll(items)
        notifyDataSetChanged()
    }

    /**
     * Deletes each row's draft through DraftManager before clearing, so the two stay in step.
     */
    fun cleanAllData() {
        for (item in newsItems) {
            if (item.draft != null) {
                DraftManager.getInstance().deleteDraft(item.draft!!)
            }
        }
        newsItems.clear()
        notifyDataSetChanged()
    }

    /**
     * position must be a valid index into newsItems; the row's draft is deleted before the row
     * itself is removed.
     */
    fun deleteDataByPosition(position: Int) {
        val bean = newsItems[position]
        if (bean.draft != null) {
            DraftManager.getInstance().deleteDraft(bean.draft!!)
        }
        newsItems.removeAt(position)
        notifyDataSetChanged()

    }

    /**
     * 处理一下数据
     */
    private fun handlerDataList(items: List<ChatDetailBean>) {
        // Changes each bean in place: it parses the attachments, then sets itemType. Nothing is
        // added or removed.
        for (item in items) {
            // A parse failure is only printed; msgContext keeps whatever it held before, and the
            // bean is still typed below.
            try {
                if (item.msg != null) {
                    // When msg is null, msgContext is left untouched.
                    item.msgContext = gson.fromJson(item.msg, object : TypeToken<List<AttachMentBean>>() {}.type)
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }

            var isImageType = false
            // Only the first attachment counts. Type "1" means image; any other type, or an empty
            // or missing list, means text.
            if (item.msgContext != null && item.msgContext!!.isNotEmpty()) {
                val bean = item.msgContext!![0]
                if (bean.type == "1") {
                    isImageType = true
                }
            }
            // For example, send_uid "42" with a current uid of "42" and a first attachment of type
            // "1" gives TYPE_IMG_SEND (2). Any other sender gives 1 or 3.
            if (item.send_uid == getCurrentUid()) {
                //自己发的
                item.itemType = if (isImageType) TYPE_IMG_SEND else TYPE_TEXT_SEND
            } else {
                //发送来的
                item.itemType = if (isImageType) TYPE_IMG_RECEIVED else TYPE_TEXT_RECEIVED
            }
        }
    }


    /**
     * Read once in init; image holders size thumbnails to a third or a quarter of it.
     */
    private var screenWidth = 0 //屏幕宽度


    /**
     * Uses AccountManager's uid, falling back to the "key_uid" preference when that is empty. It
     * is called once per bean during typing.
     */
    fun getCurrentUid(): String {
        var currentUid = AccountManager.getInstance().uid
        if (TextUtils.isEmpty(currentUid)) {
            val prefs = SPUtil.getInstance(BaseApp.getAppContext())
            currentUid = prefs.getString("key_uid")
        }
        return currentUid
    }

    /**
     * Reads avatarUrl straight from AccountManager, with no preference fallback as getCurrentUid
     * has.
     */
    fun getCurrentAvatar(): String? {
        return AccountManager.getInstance().avatarUrl
    }


    /**
     * Runs after the property initializers, which is why mRecruitChat ends up as 1 and not 0.
     */
    init {
        screenWidth = ScreenUtils.getSrceenWidth()
        mRecruitChat = 1
        chatActivityUtil = ChatActivityUtil(chatActivity, this)
        clipboard = chatActivity.getSystemService(Activity.CLIPBOARD_SERVICE) as ClipboardManager
    }


    override fun getItemCount(): Int {
        return newsItems.size
    }

    /**
     * Returns the itemType that handlerDataList stored, which is one of the four TYPE_ constants.
     */
    override fun getItemViewType(position: Int): Int {
        return newsItems[position].itemType
    }

    /**
     * Any viewType other than 0, 1 or 2 falls through to the received-picture layout.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        if (viewType == TYPE_TEXT_SEND) {
            return SendTextHolder(LayoutInflater.from(parent.context).inflate(R.layout.chat_row_sent_message, parent, false))
        } else if (viewType == TYPE_TEXT_RECEIVED) {
            return ReceivedTextHolder(LayoutInflater.from(parent.context).inflate(R.layout.chat_row_received_message, parent, false))
        } else if (viewType == TYPE_IMG_SEND) {
            return SendImgHolder(LayoutInflater.from(parent.context).inflate(R.layout.chat_row_sent_picture, parent, false))
        } else {
            return ReceivedImgHolder(LayoutInflater.from(parent.context).inflate(R.layout.chat_row_received_picture, parent, false))
        }
    }

    /**
     * Each holder class comes from exactly one viewType in onCreateViewHolder, so exactly one
     * branch matches.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        if (holder is RecruitChatListAdapter.SendTextHolder) {
            holder.bindData(newsItems[position])
        } else if (holder is RecruitChatListAdapter.ReceivedTextHolder) {
            holder.bindData(newsItems[position])
        } else if (holder is RecruitChatListAdapter.SendImgHolder) {
            holder.bindData(newsItems[position])
        } else if (holder is RecruitChatListAdapter.ReceivedImgHolder) {
            holder.bindData(newsItems[position])
        }
    }

    /**
     * 自己发送的文本
     */
    inner class SendTextHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        /**
         * Looked up once in init and reused across every rebind of this recycled holder.
         */
        var timestamp: TextView
        var ivUserhead: SimpleDraweeView
        var msgStatus: ImageView
        var bubble: LinearLayout
        var tvChatcontent: TextView
        var progressBar: ProgressBar
        var authIcon: ImageView


        init {
            this.timestamp = itemView.findViewById(R.id.timestamp)
            this.ivUserhead = itemView.findViewById(R.id.iv_userhead)
            this.msgStatus = itemView.findViewById(R.id.msg_status)
            this.tvChatcontent = itemView.findViewById(R.id.tv_chatcontent)
            this.bubble = itemView.findViewById(R.id.bubble)
            this.progressBar = itemView.findViewById(R.id.progress_bar)
            authIcon = itemView.findViewById(R.id.iv_userhead_vip)
        }

        /**
         * Sets the listeners again on every bind so they capture this row's bean and not a
         * recycled one's.
         */
        fun bindData(chatHistory: ChatDetailBean) {
            // Sets the auth icon for the sender; in mode 1 with a resume it is replaced below by
            // the gender icon.
            authIcon.setImageResource(AccountUtils.getAuthIcon(chatHistory.send_auth))
            // Tapping your own avatar in mode 0 opens send_company. In mode 1 it opens the resume
            // held by RecruitCompanyManager, not the row's send_resume.
            this.ivUserhead.setOnClickListener {
                if (chatHistory.send_uid != null) {
                    when (mRecruitChat) {
                        0 -> {
                            RouteBase.toSeekJobMine("recruit_chat_company", chatHistory.send_company)
                        }
                        1 -> {
                            RouteBase.toResumeDetail(RecruitCompanyManager.getInstance().mResumeRegInfoBean!!.resume)
                        }
                    }
                }
            }

            // Mode 0 shows the default header "1" and then the company header URL. Mode 1 uses a
            // gender-based default and then the resume header URL.
            when (mRecruitChat) {
                0 -> {
                    RecruitUtils.setUserDefaultHeader(ivUserhead, "1")
                    val companyInfoBean = chatHistory.send_company
                    if (companyInfoBean != null) {
                        CommonUrlLoader.getInstance().disPlay(ivUserhead, RecruitUtils.getCompanyHeaderUrl(companyInfoBean))
                    }
                }
                1 -> {
                    val resumeBean = chatHistory.send_resume
                    if (resumeBean != null) {
                        RecruitUtils.setUserDefaultHeader(ivUserhead, resumeBean.gender)
                        CommonUrlLoader.getInstance().disPlay(ivUserhead, RecruitUtils.getResumeHeaderUrl(resumeBean))
                        authIcon.setImageResource(RecruitUtils.getUserGender(resumeBean.gender))
                    }
                }
            }


            // Anchors the pop to the bubble and passes the shown text and the current
            // adapterPosition. Returning true consumes the long press.
            itemView.setOnLongClickListener {
                if (chatActivityUtil != null) {
                    chatActivityUtil!!.showPop(bubble, chatHistory, tvChatcontent.text.toString(), adapterPosition)
                }
                true
            }

            // createtime is in seconds and is scaled to milliseconds, for example "120" becomes
            // 120000. A non-numeric value makes Long.valueOf throw.
            val timeStamp = chatHistory.createtime
            if (timeStamp != null) {
                this.timestamp.text = TimeUtil.formatCommonTime(java.lang.Long.valueOf(timeStamp) * 1000L)
            }

            // Shows the first attachment's desc, or empty text when there are no attachments.
            if (chatHistory.msgContext != null && chatHistory.msgContext!!.isNotEmpty())
                tvChatcontent.text = chatHistory.msgContext!![0].desc
            else
                tvChatcontent.text = ""


            // Only the three STATUS_ values are handled; any other value leaves both views as they
            // were.
            when (chatHistory.sendStatus) {
                RecruitChatListAdapter.STATUS_SUCCESS -> {
                    progressBar!!.visibility = View.GONE
                    msgStatus!!.visibility = View.GONE
                }
                RecruitChatListAdapter.STATUS_SENDING -> {
                    progressBar.visibility = View.VISIBLE
                    msgStatus.visibility = View.GONE
                }
                RecruitChatListAdapter.STATUS_FAILURE -> {
                    progressBar.visibility = View.GONE
                    msgStatus.visibility = View.VISIBLE
                    msgStatus.setOnClickListener {
                        // adapterPosition is read at click time, so it follows later inserts; it
                        // is -1 (NO_POSITION) if the row has been removed.
                        listener?.onRetryClick(chatHistory, adapterPosition)
                    }
                }
            }
        }

    }


    /**
     * 别人发送的文本
     */
    inner class ReceivedTextHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        /**
         * tvUserid shows the other party's name, which sent rows do not have.
         */
        var tvChatcontent: TextView
        var timestamp: TextView
        var ivUserhead: SimpleDraweeView
        var bubble: RelativeLayout
        var tvUserid: TextView
        var authIcon: ImageView

        init {
            this.timestamp = itemView.findViewById(R.id.timestamp)
            this.ivUserhead = itemView.findViewById(R.id.iv_userhead)
            this.tvChatcontent = itemView.findViewById(R.id.tv_chatcontent)
            this.bubble = itemView.findViewById(R.id.bubble)
            this.tvUserid = itemView.findViewById(R.id.tv_userid)
            this.authIcon = itemView.findViewById(R.id.iv_userhead_vip)
        }

        /**
         * Same long-press pop as sent text, but the header and name come from the other party.
         */
        fun bindData(chatHistory: ChatDetailBean) {
            itemView.setOnLongClickListener {
                if (chatActivityUtil != null) {
                    chatActivityUtil!!.showPop(bubble, chatHistory, tvChatcontent.text.toString(), adapterPosition)
                }
                true
            }
            // Tapping the other party's avatar opens send_resume in mode 0 when it is present, and
            // send_company in mode 1.
            ivUserhead.setOnClickListener {
                if (chatHistory.send_uid != null) {
                    when (mRecruitChat) {
                        0 -> {
                            val resumeBean = chatHistory.send_resume
                            if (resumeBean != null) {
                                RouteBase.toResumeDetail(resumeBean)
                            }

                        }
                        1 -> {
                            RouteBase.toSeekJobMine("recruit_chat_company", chatHistory.send_company)
                        }
                    }
                }
            }
            authIcon.setImageResource(AccountUtils.getAuthIcon(chatHistory.send_auth))
            // Resets to the default header first so a row without profile data does not keep the
            // image of a recycled row.
            RecruitUtils.setUserDefaultHeader(ivUserhead, "1")
            // In mode 0 the sender is a resume (name plus gender icon); in mode 1 it is a company
            // (title). Any other mode shows the default header.
            when (mRecruitChat) {
                0 -> {
                    val resumeBean = chatHistory.send_resume
                    if (resumeBean != null) {
                        RecruitUtils.setUserDefaultHeader(ivUserhead, resumeBean.gender)
                        CommonUrlLoader.getInstance().disPlay(ivUserhead, RecruitUtils.getResumeHeaderUrl(resumeBean))
                        authIcon.setImageResource(RecruitUtils.getUserGender(resumeBean.gender))
                        tvUserid.text = resumeBean.name
                    }

                }
                1 -> {
                    val companyInfoBean = chatHistory.send_company
                    if (companyInfoBean != null) {
                        CommonUrlLoader.getInstance().disPlay(ivUserhead, RecruitUtils.getCompanyHeaderUrl(companyInfoBean))
                        tvUserid.text = companyInfoBean.title
                    }

                }
                else -> RecruitUtils.setUserDefaultHeader(ivUserhead, "1")
            }
            // Same seconds-to-milliseconds conversion as for sent text.
            val timeStamp = chatHistory.createtime
            if (timeStamp != null) {
                this.timestamp.text = TimeUtil.formatCommonTime(java.lang.Long.valueOf(timeStamp) * 1000L)
            }

            if (chatHistory.msgContext != null && chatHistory.msgContext!!.isNotEmpty())
                tvChatcontent.text = chatHistory.msgContext!![0].desc
            else
                tvChatcontent.text = ""
        }


    }

    /**
     * 自己发送的图片
     */
    inner class SendImgHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        /**
         * Same status views as sent text; image holds the thumbnail.
         */
        var timestamp: TextView
        var ivUserhead: SimpleDraweeView
        var image: SimpleDraweeView
        var bubble: RelativeLayout
        var msgStatus: ImageView
        var progressBar: ProgressBar
        var authIcon: ImageView

        init {
            this.timestamp = itemView.findViewById(R.id.timestamp)
            this.ivUserhead = itemView.findViewById(R.id.iv_userhead)
            this.image = itemView.findViewById(R.id.image)
            this.bubble = itemView.findViewById(R.id.bubble)
            this.msgStatus = itemView.findViewById(R.id.msg_status)
            this.progressBar = itemView.findViewById(R.id.progress_bar)
            this.authIcon = itemView.findViewById(R.id.iv_userhead_vip)
        }

        /**
         * Binds avatar, long press, preview click, size and status for an image you sent.
         */
        fun bindData(chatHistory: ChatDetailBean) {
            authIcon.setImageResource(AccountUtils.getAuthIcon(chatHistory.send_auth))

            // Passes empty text in place of a message text, since the bubble holds only an image.
            itemView.setOnLongClickListener {
                if (chatActivityUtil != null) {
                    chatActivityUtil!!.showPop(bubble, chatHistory, "", adapterPosition)
                }
                true
            }

            // Same avatar-click mapping as sent text: company in mode 0, the stored resume in mode
            // 1.
            ivUserhead.setOnClickListener {
                if (chatHistory.send_uid != null) {
                    when (mRecruitChat) {
                        0 -> RouteBase.toSeekJobMine("recruit_chat_company", chatHistory.send_company)
                        1 -> RouteBase.toResumeDetail(RecruitCompanyManager.getInstance().mResumeRegInfoBean!!.resume)
                    }
                }
            }

            when (mRecruitChat) {
                0 -> {
                    RecruitUtils.setUserDefaultHeader(ivUserhead, "1")
                    val companyInfoBean = chatHistory.send_company
                    if (companyInfoBean != null) {
                        CommonUrlLoader.getInstance().disPlay(ivUserhead, RecruitUtils.getCompanyHeaderUrl(companyInfoBean))
                    }
                }
                1 -> {
                    val resumeBean = chatHistory.send_resume
                    if (resumeBean != null) {
                        RecruitUtils.setUserDefaultHeader(ivUserhead, resumeBean.gender)
                        CommonUrlLoader.getInstance().disPlay(ivUserhead, RecruitUtils.getResumeHeaderUrl(resumeBean))
                        authIcon.setImageResource(RecruitUtils.getUserGender(resumeBean.gender))
                    }
                }
            }

            // Opens a one-item preview from the first attachment. Dimensions are parsed as float
            // and truncated, so "320.7" becomes 320; an empty value becomes 0.
            itemView.setOnClickListener {
                val msgContext = chatHistory.msgContext
                if (msgContext != null && msgContext.isNotEmpty()) {
                    val bean = msgContext[0]

                    val infos = ArrayList<ImageInfo>()
                    val info = ImageInfo()
                    info.url = bean.getUrl()
                    info.height = if (!TextUtils.isEmpty(bean.height)) java.lang.Float.valueOf(bean.height).toInt() else 0
                    info.width = if (!TextUtils.isEmpty(bean.width)) java.lang.Float.valueOf(bean.width).toInt() else 0
                    infos.add(info)
                    // The preview starts at index 0, the only entry, and opens only while
                    // chatActivity is non-null.
                    if (chatActivity != null) {
                        RouteBase.toPreImg(chatActivity as Activity, image, infos, 0)
                    }
                }
            }


            // Timestamp, image and send status are bound only when msgContext is non-null.
            val attachMentBean = chatHistory.msgContext
            if (attachMentBean != null) {
                val timeStamp = chatHistory.createtime
                if (timeStamp != null) {
                    this.timestamp.text = TimeUtil.formatCommonTime(java.lang.Long.valueOf(timeStamp) * 1000L)
                }

                if (attachMentBean.isNotEmpty()) {
                    val bean = attachMentBean[0]
                    // Like the click handler, an empty width or height counts as 0, while a
                    // non-numeric one makes Float.valueOf throw.
                    val imageWidth = if (!TextUtils.isEmpty(bean.getWidth())) java.lang.Float.valueOf(bean.getWidth()) else 0f
                    val imageHeight = if (!TextUtils.isEmpty(bean.getHeight())) java.lang.Float.valueOf(bean.getHeight()) else 0f
                    // A wider-than-tall image gets a third of the screen width, anything else a
                    // quarter. With screenWidth 1080, 800x600 gives 360, while 600x800, a square
                    // or 0x0 gives 270.
                    if (imageWidth > imageHeight) {
                        image.layoutParams.width = screenWidth / 3
                    } else {
                        image.layoutParams.width = screenWidth / 4
                    }

                    // The view's height follows from the width just set and this ratio, which
                    // CommonUrlLoader builds from the raw width and height strings.
                    image.aspectRatio = CommonUrlLoader.getInstance().aspectRatio(bean.getWidth(), bean.getHeight())
                    CommonUrlLoader.getInstance().disPlay(image, bean.getUrl())
                }
                // Same progress and retry handling as sent text.
                when (chatHistory.sendStatus) {
                    RecruitChatListAdapter.STATUS_SUCCESS -> {
                        progressBar!!.visibility = View.GONE
                        msgStatus!!.visibility = View.GONE
                    }
                    RecruitChatListAdapter.STATUS_SENDING -> {
                        progressBar.visibility = View.VISIBLE
                        msgStatus.visibility = View.GONE
                    }
                    RecruitChatListAdapter.STATUS_FAILURE -> {
                        progressBar.visibility = View.GONE
                        msgStatus.visibility = View.VISIBLE
                        msgStatus.setOnClickListener {
                            listener?.onRetryClick(chatHistory, adapterPosition)
                        }
                    }

                }
            }
        }


    }

    /**
     * 别人发送的图片
     */
    inner class ReceivedImgHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        /**
         * No status views, because received images have no send state.
         */
        var timestamp: TextView
        var ivUserhead: SimpleDraweeView
        var tvUserid: TextView
        var image: SimpleDraweeView
        var bubble: RelativeLayout
        var authIcon: ImageView

        init {
            this.timestamp = itemView.findViewById(R.id.timestamp)
            this.ivUserhead = itemView.findViewById(R.id.iv_userhead)
            this.image = itemView.findViewById(R.id.image)
            this.bubble = itemView.findViewById(R.id.bubble)
            this.tvUserid = itemView.findViewById(R.id.tv_userid)
            this.authIcon = itemView.findViewById(R.id.iv_userhead_vip)
        }


        /**
         * Received images have no sendStatus handling; they bind header, name, preview, time and
         * thumbnail.
         */
        fun bindData(chatHistory: ChatDetailBean) {
            itemView.setOnLongClickListener {
                if (chatActivityUtil != null) {
                    chatActivityUtil!!.showPop(bubble, chatHistory, "", adapterPosition)
                }
                true
            }
            // Same mapping as received text: resume in mode 0 when it is present, company in mode
            // 1.
            ivUserhead.setOnClickListener {
                if (chatHistory.send_uid != null) {
                    when (mRecruitChat) {
                        0 -> {
                            val resumeBean = chatHistory.send_resume
                            if (resumeBean != null) {
                                RouteBase.toResumeDetail(resumeBean)
                            }
                        }
                        1 -> RouteBase.toSeekJobMine("recruit_chat_company", chatHistory.send_company)
                    }
                }
            }
            // Resets to the default header so recycled rows do not show the previous sender's
            // avatar.
            RecruitUtils.setUserDefaultHeader(ivUserhead, "1")
            // Same resume-or-company choice as received text, but with no branch for other modes.
            when (mRecruitChat) {
                0 -> {
                    val resumeBean = chatHistory.send_resume
                    if (resumeBean != null) {
                        RecruitUtils.setUserDefaultHeader(ivUserhead, resumeBean.gender)
                        CommonUrlLoader.getInstance().disPlay(ivUserhead, RecruitUtils.getResumeHeaderUrl(resumeBean))
                        authIcon.setImageResource(RecruitUtils.getUserGender(resumeBean.gender))
                        tvUserid.text = resumeBean.name
                    }
                }
                1 -> {
                    val companyInfoBean = chatHistory.send_company
                    if (companyInfoBean != null) {
                        CommonUrlLoader.getInstance().disPlay(ivUserhead, RecruitUtils.getCompanyHeaderUrl(companyInfoBean))
                        tvUserid.text = companyInfoBean.title
                    }
                }
            }

            // Same one-item preview as sent images, with dimensions truncated to Int and empty
            // values giving 0.
            itemView.setOnClickListener {
                val msgContext = chatHistory.msgContext
                if (msgContext != null && msgContext.isNotEmpty()) {
                    val bean = msgContext[0]

                    val infos = ArrayList<ImageInfo>()
                    val info = ImageInfo()
                    info.url = bean.getUrl()
                    info.height = if (!TextUtils.isEmpty(bean.height)) java.lang.Float.valueOf(bean.height).toInt() else 0
                    info.width = if (!TextUtils.isEmpty(bean.width)) java.lang.Float.valueOf(bean.width).toInt() else 0
                    infos.add(info)
                    if (chatActivity != null) {
                        RouteBase.toPreImg(chatActivity as Activity, image, infos, 0)
                    }
                }
            }

            // Unlike SendImgHolder, the timestamp here does not depend on msgContext being
            // non-null.
            val timeStamp = chatHistory.createtime
            if (timeStamp != null) {
                this.timestamp.text = TimeUtil.formatCommonTime(java.lang.Long.valueOf(timeStamp) * 1000L)
            }

            val attachMentBean = chatHistory.msgContext
            // Sized by the same third-or-quarter rule as sent images.
            if (attachMentBean != null && attachMentBean.isNotEmpty()) {
                val bean = attachMentBean[0]
                val imageWidth = if (!TextUtils.isEmpty(bean.getWidth())) java.lang.Float.valueOf(bean.getWidth()) else 0f
                val imageHeight = if (!TextUtils.isEmpty(bean.getHeight())) java.lang.Float.valueOf(bean.getHeight()) else 0f
                if (imageWidth > imageHeight) {
                    image.layoutParams.width = screenWidth / 3
                } else {
                    image.layoutParams.width = screenWidth / 4
                }

                image.aspectRatio = CommonUrlLoader.getInstance().aspectRatio(bean.getWidth(), bean.getHeight())
                CommonUrlLoader.getInstance().disPlay(image, bean.getUrl())
            }
        }

    }

    /**
     * deleteLayout sends ChatActivityUtil's current bean and position to the listener. copyLayout
     * puts the pop's current text on the clipboard with a null label.
     */
    override fun onClick(v: View) {
        when (v.id) {
            R.id.deleteLayout -> {
                if (listener != null) {
                    listener!!.onDeleteItemClick(chatActivityUtil?.getCurrentBean(), chatActivityUtil?.getCurrentPosition())
                }
            }
            R.id.copyLayout -> {
                if (clipboard != null) {
                    clipboard!!.setPrimaryClip(ClipData.newPlainText(null, chatActivityUtil?.getCurrentText()))
                }
            }
        }

        // Runs after every click, including ids with no branch, so the pop always closes.
        if (chatActivityUtil != null) {
            chatActivityUtil!!.hidePop()
        }
    }

    /**
     * The view types are the values handlerDataList stores and getItemViewType returns. The
     * statuses are compared against each bean's sendStatus.
     */
    companion object {
        const val TYPE_TEXT_SEND = 0
        const val TYPE_TEXT_RECEIVED = 1
        const val TYPE_IMG_SEND = 2
        const val TYPE_IMG_RECEIVED = 3


        /**
         * 消息状态:成功
         */
        const val STATUS_SUCCESS = 0

        /**
         * 消息状态:发送中
         */
        const val STATUS_SENDING = 1

        /**
         * 消息状态:发送失败
         */
        const val STATUS_FAILURE = 2
    }


}

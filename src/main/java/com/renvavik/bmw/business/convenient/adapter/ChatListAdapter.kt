/*
 * Backs a chat screen's RecyclerView with a list of ChatDetailBean messages and shows each one as
 * a sent or received text or image row. Every batch passes through handlerDataList before it is
 * stored, which parses the bean's JSON msg into attachment beans and picks its view type by
 * comparing send_uid with the current user id. Data enters through setData, addTopData, addData
 * and addBottomData, and each of them ends in a full notifyDataSetChanged. A long press on any row
 * opens a popup through ChatActivityUtil, which keeps the pressed row's text, bean and position.
 * This adapter's onClick reads that stored state for copy and delete, then hides the popup. Retry
 * and delete actions go to a ChatAdapterListener registered with setChatAdapterListener.
 */
package com.renvavik.bmw.business.convenient.adapter

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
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
import com.renvavik.bmw.business.convenient.activity.ChatActivity
import com.renvavik.bmw.business.convenient.activity.ChatActivityUtil
import com.renvavik.bmw.business.home.entity.ChatDetailBean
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
 * The activity is kept as a nullable field for image preview navigation. It is also handed, with
 * this adapter, to ChatActivityUtil.
 */
class ChatListAdapter(chatActivity: ChatActivity) : RecyclerView.Adapter<RecyclerView.ViewHolder>(), View.OnClickListener {


    /**
     * Stays null until setChatAdapterListener is called, and while it is null, retry and delete
     * clicks do nothing.
     */
    private var listener: ChatAdapterListener? = null
    private var chatActivity: ChatActivity? = chatActivity
    /**
     * Index 0 is the top of the list: addTopData and addData insert there, and addBottomData
     * appends at the end.
     */
    private val newsItems = ArrayList<ChatDetailBean>()
    /**
     * Read once at construction, so image row widths are fixed fractions of this value even if the
     * screen size changes later.
     */
    private var screenWidth = ScreenUtils.getSrceenWidth()
    /**
     * Used by handlerDataList to turn each bean's msg JSON into its list of attachments.
     */
    var gson = Gson()
    /**
     * Built in init with this adapter passed in. onClick reads its currentText, currentBean and
     * currentPosition, which are filled when showPop is called from a row's long press.
     */
    private var chatActivityUtil: ChatActivityUtil? = null
    private var clipboard: ClipboardManager? = null

    init {
        chatActivityUtil = ChatActivityUtil(chatActivity, this)
        clipboard = chatActivity.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
    }


    companion object {

        const val TYPE_TEXT_SEND = 0
        const val TYPE_TEXT_RECEIVED = 1
        const val TYPE_IMG_SEND = 2
        const val TYPE_IMG_RECEIVED = 3
        //发送中
        const val STATUS_SENDING = 1
        //发送失败
        const val STATUS_FAILURE = 2
        //发送成功
        const val STATUS_SUCCESS = 0

    }

    /**
     * Prepends a batch. When checkLocalData is true it first drops local entries that have id "0",
     * are still sending and have no draft, so a reload does not keep those pending rows next to
     * the server's copies. For example, with existing entries [A(id "0", sending, no draft), B(id
     * "12")], only B survives, and the new items are then placed before B in their given order.
     */
    fun addTopData(items: List<ChatDetailBean>, checkLocalData: Boolean) {
        if (checkLocalData) {
            val iterator = newsItems.iterator()
            while (iterator.hasNext()) {
                var bean = iterator.next()
                if (bean.id == "0" && bean.sendStatus == STATUS_SENDING && bean.draft == null) {
                    iterator.remove()
                }
            }
        }
        // Mutates the passed beans in place by setting msgContext and itemType, so the caller's
        // objects change too.
        handlerDataList(items)
        newsItems.addAll(0, items)
        notifyDataSetChanged()
    }

    /**
     * Scans from index 0 and returns the first id that is neither empty nor "0". For example, ids
     * ["0", "", "15", "20"] give "15", and a list with no such id gives "0".
     */
    val firstId: String get() {
        for (bean in newsItems) {
            //过滤未发送成功的，以及0 的
            if (!TextUtils.isEmpty(bean.id) && !bean.id.equals("0")) {
                return bean.id
            }
        }
        return "0"
    }

    /**
     * Uses the same scan as firstId but returns the pid of the matching bean, and falls back to ""
     * instead of "0".
     */
    fun getFirstPId(): String {
        for (bean in newsItems) {
            //过滤未发送成功的，以及0 的
            if (!TextUtils.isEmpty(bean.id) && !bean.id.equals("0")) {
                return bean.pid
            }
        }
        return ""
    }

    /**
     * Scans from the last index down to 0 and returns the first id that is non-empty and not "0".
     * For example, ids ["15", "20", "0"] give "20".
     */
    val lastId: String get() {
        for (i in newsItems.size - 1 downTo 0) {
            val bean = newsItems[i]
            if (!TextUtils.isEmpty(bean.id) && !bean.id.equals("0")) {
                return bean.id ?: "0"
            }
        }
        return "0"
    }

    /**
     * Appends after the existing entries without removing any local placeholders.
     */
    fun addBottomData(items: List<ChatDetailBean>) {
        handlerDataList(items)
        newsItems.addAll(items)
        notifyDataSetChanged()
    }

    /**
     * Wraps one item and sends it through addTopData with checkLocalData false. The item therefore
     * lands at index 0 and no existing entry is removed.
     */
    fun addData(item: ChatDetailBean) {
        val list = ArrayList<ChatDetailBean>(1);
        list.add(item)
        addTopData(list, false)
    }

    /**
     * Replaces the whole list. It does not call DraftManager for the entries it drops.
     */
    fun setData(items: List<ChatDetailBean>) {
        newsItems.clear()
        handlerDataList(items)
        newsItems.addAll(items)
        notifyDataSetChanged()
    }

    /**
     * Deletes each entry's draft through DraftManager before clearing, so drafts are removed
     * together with the rows that reference them.
     */
    fun cleanAllData() {

        for (bean in newsItems) {
           bean.draft?.let {
               DraftManager.getInstance().deleteDraft(it)
           }
        }

        newsItems.clear()
        notifyDataSetChanged()
    }


    /**
     * position must be in 0 until itemCount, otherwise get throws IndexOutOfBoundsException before
     * anything is removed.
     */
    fun deleteDataByPosition(position: Int) {
        var chatDetailBean = newsItems.get(position)
        chatDetailBean.draft?.let {
            DraftManager.getInstance().deleteDraft(it)
        }

        newsItems.removeAt(position)

        notifyDataSetChanged()
    }

    /**
     * When msg is non-null, it is parsed as a List<AttachMentBean> and replaces msgContext. When
     * msg is null, any existing msgContext is kept. Malformed JSON makes Gson throw, and the
     * exception propagates out of every add or set method. A row counts as an image only when its
     * first attachment's type equals "1". Null or empty attachments make it a text row. For
     * example, an image sent by the current user gets TYPE_IMG_SEND (2).
     */
    private fun handlerDataList(items: List<ChatDetailBean>) {
        for (bean in items) {
            if (bean.msg != null) {
                var beanList = gson.fromJson<List<AttachMentBean>>(bean.msg, object : TypeToken<List<AttachMentBean>>() {}.type)
                bean.msgContext = beanList
            }

            var isImg = false
            bean.msgContext?.let {
                if (it.isNotEmpty() && it.get(0).type.equals("1")) {
                    isImg = true
                }
            }

            // getCurrentUid is evaluated again for each bean.
            if (bean.send_uid.equals(getCurrentUid())) {
                //自己发的
                bean.itemType = if (isImg) TYPE_IMG_SEND else TYPE_TEXT_SEND
            } else {
                //别人发的
                bean.itemType = if (isImg) TYPE_IMG_RECEIVED else TYPE_TEXT_RECEIVED
            }

        }
    }

    /**
     * Prefers AccountManager's uid, and falls back to the value stored under "key_uid" in SPUtil
     * when that uid is empty.
     */
    fun getCurrentUid(): String {
        var myuid = AccountManager.getInstance().uid;
        if (TextUtils.isEmpty(myuid)) {
            myuid = SPUtil.getInstance(BaseApp.getAppContext()).getString("key_uid")
        }
        return myuid
    }

    /**
     * Returns AccountManager's avatarUrl as is, without the SPUtil fallback that getCurrentUid
     * has.
     */
    fun getCurrentAvatar(): String {
        return AccountManager.getInstance().avatarUrl
    }

    override fun getItemCount(): Int {
        return newsItems.size
    }


    /**
     * Returns the itemType that handlerDataList assigned, so every bean must have passed through
     * it before it is shown.
     */
    override fun getItemViewType(position: Int): Int {
        return newsItems[position].itemType
    }


    /**
     * Only 0, 1 and 2 are matched explicitly. Any other view type inflates the received picture
     * layout.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        if (viewType == TYPE_TEXT_SEND) {
            val view = LayoutInflater.from(parent.context).inflate(R.layout.chat_row_sent_message, parent, false)
            return SendTextHolder(view)
        } else if (viewType == TYPE_TEXT_RECEIVED) {
            val view = LayoutInflater.from(parent.context).inflate(R.layout.chat_row_received_message, parent, false)
            return ReceivedTextHolder(view)
        } else if (viewType == TYPE_IMG_SEND) {
            val view = LayoutInflater.from(parent.context).inflate(R.layout.chat_row_sent_picture, parent, false)
            return SendImgHolder(view)
        }
        val view = LayoutInflater.from(parent.context).inflate(R.layout.chat_row_received_picture, parent, false)
        return ReceivedImgHolder(view)
    }

    /**
     * Dispatches on the holder's class, which onCreateViewHolder chose from the same view type.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        if (holder is SendTextHolder) {
            holder.bindData(newsItems[position])
        } else if (holder is ReceivedTextHolder) {
            holder.bindData(newsItems[position])
        } else if (holder is SendImgHolder) {
            holder.bindData(newsItems[position])
        } else if (holder is ReceivedImgHolder) {
            holder.bindData(newsItems[position])
        }
    }

    fun setChatAdapterListener(listener: ChatAdapterListener) {
        this.listener = listener
    }

    /**
     * The delete callback takes nullable arguments because they come from ChatActivityUtil's
     * stored popup state, not from a bound row.
     */
    interface ChatAdapterListener {
        fun onDeleteItemClick(bean: ChatDetailBean?, position: Int?)
        fun onRetryClick(bean: ChatDetailBean, position: Int)
    }


    /**
     * Row for text the current user sent. Besides the text, it shows a send-status indicator and a
     * retry icon.
     */
    inner class SendTextHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        var timestamp: TextView = itemView.findViewById(R.id.timestamp)
        var ivUserhead: SimpleDraweeView = itemView.findViewById(R.id.iv_userhead)
        var msgStatus: ImageView = itemView.findViewById(R.id.msg_status)
        var tvChatcontent: TextView = itemView.findViewById(R.id.tv_chatcontent)
        var bubble: LinearLayout = itemView.findViewById(R.id.bubble)
        var progressBar: ProgressBar = itemView.findViewById(R.id.progress_bar)
        var authIcon: ImageView = itemView.findViewById(R.id.iv_userhead_vip)
        /**
         * Listeners are set again on every bind because holders are recycled. adapterPosition is
         * read when the click happens, so it reflects the row's current position.
         */
        fun bindData(chatHistory: ChatDetailBean) {
            val auth_status = chatHistory.send_auth
            authIcon.setImageResource(AccountUtils.getAuthIcon(auth_status))
            ivUserhead.setOnClickListener {
               chatHistory.send_uid?.let {
                   RouteBase.toUserCenterPage(it)
               }
            }


            itemView.setOnLongClickListener {
                // The bubble is the popup's anchor, and the displayed text is what the copy action
                // later puts on the clipboard.
                chatActivityUtil?.showPop(bubble, chatHistory, tvChatcontent.text.toString(), adapterPosition)
                true
            }

            chatHistory.createtime?.let {
                // createtime holds seconds and is scaled to milliseconds, so "60" becomes 60000. A
                // non-numeric value makes toLong throw NumberFormatException.
                timestamp.text = TimeUtil.formatCommonTime(chatHistory.createtime!!.toLong() * 1000);
            }



            CommonUrlLoader.getInstance().disPlay(ivUserhead,chatHistory.send_avatar)


            // Only the first attachment's desc is shown. If msgContext is null or empty, the
            // TextView keeps whatever text it already had.
            chatHistory.msgContext?.let {
                if (it.isNotEmpty()) {
                    val bean = it.get(0)
                    tvChatcontent.setText(bean.desc)
                }
            }


             // Sending shows the spinner, and failure shows the status icon, whose click passes
             // this bean and its current position to onRetryClick. Any other value leaves both
             // views as they were.
             when(chatHistory.sendStatus) {
                //发送成功
                 STATUS_SUCCESS-> {
                     progressBar.visibility = View.GONE;
                     msgStatus.visibility = View.GONE;
                 }
                //发送中
                 STATUS_SENDING -> {
                     progressBar.visibility = View.VISIBLE;
                     msgStatus.visibility = View.GONE;
                 }
                //发送失败
                 STATUS_FAILURE ->{
                    progressBar.visibility = View.GONE;
                    msgStatus.visibility = View.VISIBLE;
                     msgStatus.setOnClickListener {
                         listener?.onRetryClick(chatHistory,adapterPosition)
                     }
                }else ->{

                 }
            }
        }
    }

    /**
     * Row for text from another user. It adds the sender's nickname and has no send-status
     * handling.
     */
    inner class ReceivedTextHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {


        var timestamp: TextView = itemView.findViewById(R.id.timestamp)
        var ivUserhead: SimpleDraweeView = itemView.findViewById(R.id.iv_userhead)
        var tvChatcontent: TextView = itemView.findViewById(R.id.tv_chatcontent)
        var bubble: RelativeLayout = itemView.findViewById(R.id.bubble)
        var tvUserid: TextView = itemView.findViewById(R.id.tv_userid)
        var authIcon: ImageView = itemView.findViewById(R.id.iv_userhead_vip)

        fun bindData(chatHistory: ChatDetailBean) {

            itemView.setOnLongClickListener {
                chatActivityUtil?.showPop(bubble, chatHistory, tvChatcontent.getText().toString(), adapterPosition)
                return@setOnLongClickListener true
            }

            ivUserhead.setOnClickListener {
                chatHistory.send_uid?.let {
                    RouteBase.toUserCenterPage(it)
                }
            }

            chatHistory.createtime?.let {
                timestamp.text = TimeUtil.formatCommonTime(chatHistory.createtime!!.toLong() * 1000);
            }

            val auth_status = chatHistory.send_auth
            authIcon.setImageResource(AccountUtils.getAuthIcon(auth_status))
            CommonUrlLoader.getInstance().disPlay(ivUserhead,chatHistory.send_avatar)
            tvUserid.setText(chatHistory.send_nickname)


            chatHistory.msgContext?.let {
                if (it.isNotEmpty()) {
                    val bean = it.get(0)
                    tvChatcontent.setText(bean.desc)
                }
            }


        }
    }


    /**
     * Row for an image the current user sent, with the same send-status handling as
     * SendTextHolder.
     */
    inner class SendImgHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        var timestamp: TextView = itemView.findViewById<View>(R.id.timestamp) as TextView
        var ivUserhead: SimpleDraweeView = itemView.findViewById<View>(R.id.iv_userhead) as SimpleDraweeView
        var image: SimpleDraweeView = itemView.findViewById<View>(R.id.image) as SimpleDraweeView
        var bubble: RelativeLayout = itemView.findViewById(R.id.bubble) as RelativeLayout
        var msgStatus: ImageView = itemView.findViewById(R.id.msg_status) as ImageView
        var progressBar: ProgressBar = itemView.findViewById(R.id.progress_bar)
        var authIcon: ImageView = itemView.findViewById(R.id.iv_userhead_vip)

        fun bindData(chatHistory: ChatDetailBean) {

            itemView.setOnLongClickListener {
                // Passes an empty string as the text, so a copy action on an image row puts empty
                // text on the clipboard.
                chatActivityUtil?.showPop(bubble, chatHistory, "", adapterPosition)
                return@setOnLongClickListener true
            }

            ivUserhead.setOnClickListener {
                chatHistory.send_uid?.let {
                    RouteBase.toUserCenterPage(it)
                }
            }

            // Builds a single ImageInfo from the first attachment and opens the preview at index 0
            // with this image view. The size strings are parsed as floats and then truncated, so
            // "640.5" becomes 640 and an empty string becomes 0. Nothing happens when chatActivity
            // is null.
            itemView.setOnClickListener {
                chatHistory.msgContext?.let { msgContext ->
                    if (msgContext.isNotEmpty()) {
                        var bean = msgContext.get(0)
                        var list: MutableList<ImageInfo> = ArrayList<ImageInfo>()
                        var img = ImageInfo()
                        img.url = bean.url
                        img.height = if (!TextUtils.isEmpty(bean.height)) bean.height.toFloat().toInt() else 0
                        img.width = if (!TextUtils.isEmpty(bean.width)) bean.width.toFloat().toInt() else 0
                        list.add(img)
                        chatActivity?.let {
                            RouteBase.toPreImg(it,image, list, 0)
                        }
                    }
                }

            }

            // Timestamp, badge, avatar, picture and status are bound only when msgContext is
            // non-null. ReceivedImgHolder binds its timestamp, badge and avatar regardless of
            // msgContext.
            chatHistory.msgContext?.let { msgContext ->
                chatHistory.createtime?.let {
                    timestamp.text = TimeUtil.formatCommonTime(chatHistory.createtime!!.toLong() * 1000);
                }

                val auth_status = chatHistory.send_auth
                authIcon.setImageResource(AccountUtils.getAuthIcon(auth_status))

                CommonUrlLoader.getInstance().disPlay(ivUserhead,chatHistory.send_avatar)

                if (msgContext.isNotEmpty()){

                    val bean = msgContext.get(0)

                    // As in the click handler above, an empty value is treated as 0.
                    val imgWidth = if (!TextUtils.isEmpty(bean.width)) bean.width.toFloat() else 0f
                    val imgHeight = if (!TextUtils.isEmpty(bean.height)) bean.height.toFloat() else 0f

                    // Wider-than-tall images get a third of the screen width, and all others get a
                    // quarter. With screenWidth 1080, an 800x600 image gets 360, while a 600x800
                    // or 0x0 image gets 270. Height then follows from the aspect ratio computed
                    // from the raw strings.
                    if (imgWidth > imgHeight) {
                        image.layoutParams.width = screenWidth / 3
                    } else {
                        image.layoutParams.width = screenWidth / 4
                    }
                    image.aspectRatio = CommonUrlLoader.getInstance().aspectRatio(bean.width,bean.height)
                    CommonUrlLoader.getInstance().disPlay(image,bean.url)
                }


                // Same status mapping as in SendTextHolder, with the retry click going to
                // onRetryClick.
                when(chatHistory.sendStatus) {
                    //发送成功
                    STATUS_SUCCESS-> {
                        progressBar.visibility = View.GONE;
                        msgStatus.visibility = View.GONE;
                    }
                    //发送中
                    STATUS_SENDING -> {
                        progressBar.visibility = View.VISIBLE;
                        msgStatus.visibility = View.GONE;
                    }
                    //发送失败
                    STATUS_FAILURE ->{
                        progressBar.visibility = View.GONE;
                        msgStatus.visibility = View.VISIBLE;
                        msgStatus.setOnClickListener {
                            listener?.onRetryClick(chatHistory,adapterPosition)
                        }
                    }else ->{

                    }
                }
            }
        }
    }

    /**
     * Row for an image from another user. It shows the sender's nickname and has no send-status
     * handling.
     */
    inner class ReceivedImgHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        var timestamp: TextView = itemView.findViewById<View>(R.id.timestamp) as TextView
        var ivUserhead: SimpleDraweeView = itemView.findViewById<View>(R.id.iv_userhead) as SimpleDraweeView
        var image: SimpleDraweeView = itemView.findViewById<View>(R.id.image) as SimpleDraweeView
        var bubble: RelativeLayout = itemView.findViewById(R.id.bubble) as RelativeLayout
        var tvUserid: TextView = itemView.findViewById<View>(R.id.tv_userid) as TextView
        var authIcon: ImageView = itemView.findViewById(R.id.iv_userhead_vip)

        fun bindData(chatHistory: ChatDetailBean) {

            itemView.setOnLongClickListener {
                chatActivityUtil?.showPop(bubble, chatHistory, "", adapterPosition)
                return@setOnLongClickListener true
            }

            ivUserhead.setOnClickListener {
                chatHistory.send_uid?.let {
                    RouteBase.toUserCenterPage(it)
                }
            }

            itemView.setOnClickListener {
                chatHistory.msgContext?.let { msgContext ->
                    if (msgContext.isNotEmpty()) {
                        var bean = msgContext.get(0)
                        var list: MutableList<ImageInfo> = ArrayList<ImageInfo>()
                        var img = ImageInfo()
                        img.url = bean.url
                        img.height = if (!TextUtils.isEmpty(bean.height)) bean.height.toFloat().toInt() else 0
                        img.width = if (!TextUtils.isEmpty(bean.width)) bean.width.toFloat().toInt() else 0
                        list.add(img)
                        chatActivity?.let {
                            RouteBase.toPreImg(it,image, list, 0)
                        }
                    }
                }

            }

            // Seconds are scaled to milliseconds, as in the other rows.
            chatHistory.createtime?.let {
                timestamp.text = TimeUtil.formatCommonTime(chatHistory.createtime!!.toLong() * 1000);
            }

            val auth_status = chatHistory.send_auth
            authIcon.setImageResource(AccountUtils.getAuthIcon(auth_status))
            tvUserid.text = chatHistory.send_nickname


            CommonUrlLoader.getInstance().disPlay(ivUserhead,chatHistory.send_avatar)


            // Sizing follows the same rule as SendImgHolder: a third of the screen width for
            // wider-than-tall images, and a quarter otherwise.
            chatHistory.msgContext?.let {

                if (it.isNotEmpty()) {

                    val bean = it.get(0)

                    val imgWidth = if (!TextUtils.isEmpty(bean.width)) bean.width.toFloat() else 0f
                    val imgHeight = if (!TextUtils.isEmpty(bean.height)) bean.height.toFloat() else 0f

                    if (imgWidth > imgHeight) {
                        image.layoutParams.width = screenWidth / 3
                    } else {
                        image.layoutParams.width = screenWidth / 4
                    }
                    image.aspectRatio = CommonUrlLoader.getInstance().aspectRatio(bean.width,bean.height)

                    CommonUrlLoader.getInstance().disPlay(image, bean.url)
                }
            }


        }
    }

    /**
     * Handles clicks on the popup's copy and delete views. Copy puts ChatActivityUtil's
     * currentText on the clipboard as plain text with a null label. Delete forwards the stored
     * bean and position to the listener. The popup is hidden after any click, including clicks on
     * other ids.
     */
    override fun onClick(v: View) {


        when (v.id) {
            R.id.copyLayout -> {
                clipboard?.setPrimaryClip(ClipData.newPlainText(null, chatActivityUtil?.currentText))
            }
            R.id.deleteLayout -> {
                if (listener != null) {
                    listener?.onDeleteItemClick(chatActivityUtil?.currentBean, chatActivityUtil?.currentPosition)
                }
            }
        }
        chatActivityUtil?.hidePop()
    }
}

/*
 * Shows one news post, chosen by the "id" extra. The post and its comments load through
 * NewsDetailViewModel and render in a RecyclerView through NewsDetailAdapter. Taps and dialog
 * choices turn into view model calls, and the LiveData observers wired in bindViewModel push each
 * result back into the adapter and header views. Shared state is postBean (the last loaded post),
 * isLoadMore (which list gesture is pending) and toUser/toUserName/commentId (the reply target for
 * the next comment). onCreate must read newsId before bindViewModel hands it to setNId, and both
 * must run before getNewsDetail; the embedded video player follows the activity lifecycle.
 */
package com.renvavik.bmw.business.news.activity

import android.Manifest
import android.content.Intent
import android.graphics.Bitmap
import android.media.MediaScannerConnection
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.Environment
import android.provider.MediaStore
import android.text.TextUtils
import android.util.DisplayMetrics
import android.view.View
import android.view.WindowManager

import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.LinearSmoothScroller
import androidx.recyclerview.widget.RecyclerView

import com.mob.moblink.MobLink
import com.mob.moblink.Scene
import com.mob.moblink.SceneRestorable
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener
import com.tencent.liteav.demo.play.SuperPlayerConst
import com.tencent.liteav.demo.play.SuperPlayerGlobalConfig
import com.tencent.liteav.demo.play.SuperPlayerModel
import com.tencent.liteav.demo.play.SuperPlayerView
import com.renvavik.base.PermissionRequestCode
import com.renvavik.bmw.R
import com.renvavik.bmw.business.common.UserActionViewModel
import com.renvavik.bmw.business.news.adapter.NewsDetailAdapter
import com.renvavik.bmw.business.news.copy
import com.renvavik.bmw.business.news.dialog.ChooseCommentDialog
import com.renvavik.bmw.business.news.dialog.OnChooseClickLietener
import com.renvavik.bmw.business.news.dialog.OnReportHandler
import com.renvavik.bmw.business.news.dialog.OnShareClickLietener
import com.renvavik.bmw.business.news.dialog.ShareDialog
import com.renvavik.bmw.business.news.interf.NewsDetailOnClickListener
import com.renvavik.bmw.business.news.viewmodel.NewsDetailViewModel
import com.renvavik.bmw.entity.NewsCommentBean
import com.renvavik.bmw.entity.PostBean
import com.renvavik.bmw.event.RouteBase
import com.renvavik.bmw.utils.snapshot.getRecyclerView
import com.renvavik.common.base.BaseActivity
import com.renvavik.common.entity.FinishEvent
import com.renvavik.common.fresco.loader.CommonUrlLoader
import com.renvavik.common.io.BmwFileManager
import com.renvavik.common.tracker.TrackerManager
import com.renvavik.common.utils.AccountUtils
import com.renvavik.common.utils.KeyBoardUtils
import com.renvavik.common.utils.ToastUtils
import com.renvavik.login.manager.AccountManager
import com.renvavik.login.utils.shareWebToWx
import com.renvavik.publisher.event.RouteBase as PublisherRouteBase

import io.reactivex.Observable
import io.reactivex.ObservableSource
import io.reactivex.schedulers.Schedulers

import java.io.File
import java.io.FileNotFoundException

import kotlinx.android.synthetic.main.activity_news_detail.*

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

import pub.devrel.easypermissions.EasyPermissions
import com.alibaba.android.arouter.facade.annotation.Route

@Route(path = "/news/detail")
class NewsDetailActivity : BaseActivity(), EasyPermissions.PermissionCallbacks, SceneRestorable {

    /**
     * Receives MobLink scene data for this activity; it only prints the scene path and params to
     * standard output and does not navigate or load anything.
     */
    override fun onReturnSceneData(scene: Scene?) {
        println("newsDetail：${scene?.path}")
        println("newsDetail：${scene?.params}")
    }

    /**
     * Callbacks handed to the adapter. Follow and favorite receive the current state and request
     * the opposite, or send a logged-out user to login. Results come back through the LiveData
     * observed in bindViewModel, not here. This must stay declared above mAdapter, whose
     * initializer reads it, because property initializers run top to bottom.
     */
    private val newsDetailOnClickListener = object : NewsDetailOnClickListener {
        override fun onFollow(isFollow: Boolean) {
            if (AccountManager.getInstance().isLogin) {
                if (isFollow) {
                    userActionViewModel.unFollow(postBean?.user?.uid)
                } else {
                    userActionViewModel.follow(postBean?.user?.uid)
                }
            } else {
                RouteBase.toLogin()
            }
        }

        override fun favorite(isFavorite: Boolean) {
            if (AccountManager.getInstance().isLogin) {
                if (isFavorite) {
                    newsViewModel.unFavoriteNews()
                } else {
                    newsViewModel.favoriteNews()
                }
            } else {
                RouteBase.toLogin()
            }
        }

        override fun onClickComent(comment: NewsCommentBean) {
            // The second argument tells the dialog whether the comment's uid belongs to the
            // logged-in account.
            val commentDialog = ChooseCommentDialog.getInstance(
                    comment.content,
                    AccountManager.getInstance().isMine(comment.uid)
            )
            commentDialog.setOnClickLitener(object : OnChooseClickLietener {
                override fun onCopy() {
                    copy(this@NewsDetailActivity, comment.content)
                }

                // Reopens the input box with this comment as the reply target; see showComment for
                // how the target is chosen.
                override fun RePost() {
                    showComment(comment)
                }

                override fun onDelete() {
                    newsViewModel.delComment(comment.id)
                }
            })
            commentDialog.showNow(supportFragmentManager, "")
        }
    }

    /**
     * Built when the activity is constructed; its POSITION_COMMENT_TITLE also drives the sticky
     * comment header and the scroll-to-comments button.
     */
    var mAdapter: NewsDetailAdapter =
            NewsDetailAdapter(newsDetailOnClickListener)
    /**
     * True after a load-more gesture and false after a pull-to-refresh. The mCommentBeans observer
     * reads it to choose between appending and replacing, and between finishLoadMore and
     * finishRefresh.
     */
    private var isLoadMore: Boolean = false

    /**
     * Reply target for the next sent comment, set only by showComment; "0" means no target (a
     * top-level comment).
     */
    private var toUser: String = ""
    private var toUserName: String = ""
    private var commentId: String = ""
    private lateinit var smoothScroller: LinearSmoothScroller
    var dealShareType = 0
    var newsId = ""
    var postBean : PostBean? = null
    private var snapshotPath = ""

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_news_detail)
        // Keeps the screen on while the page is open, so video playback is not cut off by the
        // screen timeout.
        window.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
        if (intent != null) {
            // Must run before bindViewModel, which passes newsId to setNId before the first
            // getNewsDetail.
            newsId = intent.getStringExtra("id")
        }
        initViews()
        bindViewModel()
        initSuperVodGlobalSetting()
        // Dismissed by the mFeed observer once the post arrives.
        showIProgressDialog()
        newsViewModel.getNewsDetail()
        // Registers for resetPhone; it is paired with the unregister in onDestroy.
        EventBus.getDefault().register(this)

    }

    private fun initViews() {
        ivBack.setOnClickListener { onBackPressed() }
        ivRight.visibility = View.VISIBLE
        ivRight.setImageResource(R.drawable.ic_more_black)
        // The more button builds a ShareDialog. Owner-only options are configured only when
        // postBean has loaded; before that, the let block is skipped.
        ivRight.setOnClickListener {
            TrackerManager.onEvent("1002", "1", newsId)
            val shareDialog = ShareDialog.getInstance()
            postBean?.let { bean ->
                val isMine = AccountManager.getInstance().isMine(bean.uid)
                // The question option is shown only for posts whose categoryid is "4".
                if (bean.categoryid == "4") {
                    shareDialog.showQuestionPic(isMine, newsId)
                }
                shareDialog.showDeletePic(isMine)
                shareDialog.showEditPic(isMine)

            }


            shareDialog.setOnClickLitener(object : OnShareClickLietener {
                override fun onShareWechat() {
                    dealShareType = 1
                    share(false)
                }

                override fun onShareFriends() {
                    dealShareType = 2
                    share(true)
                }

                override fun onReport(reportHandler: OnReportHandler) {
                    postBean?.let {
                        reportHandler.startReport("1", newsId)
                    }

                }

                override fun onDownPic() {
                    // With storage permission the snapshot is taken at once. Otherwise permission
                    // is requested with DOWNLOAD_PERMISSION, and onPermissionsGranted resumes the
                    // save under that same code.
                    if (EasyPermissions.hasPermissions(this@NewsDetailActivity, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                        createSnapShot(true)
                    } else {
                        dealShareType = 0
                        EasyPermissions.requestPermissions(
                            this@NewsDetailActivity, "需要存储权限才能继续操作", PermissionRequestCode.DOWNLOAD_PERMISSION,
                            Manifest.permission.WRITE_EXTERNAL_STORAGE
                        )
                    }
                }

                override fun onDelete() {
                    postBean?.let {
                        // The progress dialog stays up until the mDeleteNews observer reports a
                        // result.
                        showIProgressDialog()
                        newsViewModel.deleteNews(it.id)
                    }
                }

                override fun onEdit() {
                    postBean?.let {

                        PublisherRouteBase.toEditArticleActivity(
                            it.categoryid.toInt(),
                            -1,
                            it.content,
                            it.id,
                            it.title
                        )
                        shareDialog.dismiss()
                    }
                }

            })
            shareDialog.showNow(supportFragmentManager, "")
        }
        recycler_view.adapter = mAdapter
        recycler_view.layoutManager = LinearLayoutManager(this)
        // Each gesture turns off the other so the two cannot overlap. Load more is re-enabled only
        // by the mCommentBeans observer, when a full page arrives.
        feed_refresh_layout.setOnRefreshLoadMoreListener(object : OnRefreshLoadMoreListener {
            override fun onLoadMore(refreshLayout: RefreshLayout) {
                newsViewModel.loadMore()
                isLoadMore = true
                feed_refresh_layout.setEnableRefresh(false)
            }

            override fun onRefresh(refreshLayout: RefreshLayout) {
                newsViewModel.getNewsDetail()
                isLoadMore = false
                feed_refresh_layout.setEnableLoadMore(false)
            }

        })
        // Shows sticky headers based on the first visible item. At positions 0 or 1 the user
        // header is hidden, and from 2 on it is shown. The comment title appears once the first
        // visible position reaches POSITION_COMMENT_TITLE; for example, if that is 3, the title
        // shows when item 3 reaches the top.
        recycler_view.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(recyclerView, dx, dy)
                recyclerView.layoutManager?.let {
                    if (it is LinearLayoutManager) {
                        val position = it.findFirstVisibleItemPosition()
                        if (position > 1) {
                            clHeaderUser.visibility = View.VISIBLE
                        } else {
                            clHeaderUser.visibility = View.GONE
                        }
                        if (position >= mAdapter.POSITION_COMMENT_TITLE) {
                            clCommentTitle.visibility = View.VISIBLE
                        } else {
                            clCommentTitle.visibility = View.GONE
                        }
                    }
                }
            }
        })
        // Pull-to-refresh starts disabled; only load more is available until the observers enable
        // it.
        feed_refresh_layout.setEnableRefresh(false)
        main_super_player_view.setPlayerViewCallback(object : SuperPlayerView.OnSuperPlayerViewCallback {
            override fun onClickFloatCloseBtn() {
            }

            override fun onClickSmallReturnBtn() {
            }

            override fun onStartFloatWindowPlay() {
            }

            // Hides the header row while the player is fullscreen and restores it on exit.
            override fun onStartFullScreenPlay() {
                clHeader1.visibility = View.GONE
            }

            override fun onStopFullScreenPlay() {
                clHeader1.visibility = View.VISIBLE
            }
        })
        ivBottomCollect.setOnClickListener {
            // Does nothing until the post has loaded. It reads is_favorite from postBean, which
            // updateFavoriteState keeps in sync, so repeated taps alternate between favorite and
            // unfavorite.
            postBean?.let {
                if (AccountManager.getInstance().isLogin) {
                    if (it.is_favorite == 1) {
                        newsViewModel.unFavoriteNews()
                    } else {
                        newsViewModel.favoriteNews()
                    }
                } else {
                    RouteBase.toLogin()
                }
            }

        }
        shadowView.setOnClickListener { hideComment() }
        tvSend.setOnClickListener {
            // The input is not cleared here; the mCommentBean observer clears it only after the
            // view model reports the new comment.
            val content = etComment.text
            if (TextUtils.isEmpty(content)) {
                ToastUtils.toast("请输入内容", this)
                return@setOnClickListener
            }
            // Uses the reply target left by the last showComment call, for example "0","0" for a
            // top-level comment.
            newsViewModel.sendNewsComment(content.toString(), commentId, toUser)
            hideComment()
        }
        feed_detail_bottom_comment.setOnClickListener { showComment(null) }
        ivBottomComment.setOnClickListener {
            // Skipped while POSITION_COMMENT_TITLE is 0 or less, meaning the adapter has no
            // comment title row to scroll to.
            if (mAdapter.POSITION_COMMENT_TITLE > 0) {
                smoothScroller.targetPosition = mAdapter.POSITION_COMMENT_TITLE
                (recycler_view.layoutManager as LinearLayoutManager).startSmoothScroll(smoothScroller)
            }
        }
        // Assigned at the end of initViews but used only inside the click listener, so it is set
        // before any tap can reach it.
        smoothScroller = object : LinearSmoothScroller(this) {
            override fun getVerticalSnapPreference(): Int {
                // Aligns the target row with the top of the list, so the comment title lands flush
                // at the top.
                return LinearSmoothScroller.SNAP_TO_START
            }

            override fun calculateSpeedPerPixel(displayMetrics: DisplayMetrics): Float {
                // Milliseconds per pixel, scaled by screen density. At 320 dpi this gives 0.25 ms
                // per pixel, so a 2000 px scroll takes about 500 ms.
                return 80f / displayMetrics.densityDpi
            }
        }

    }

    /**
     * Assigned in bindViewModel. Reading either before then throws
     * UninitializedPropertyAccessException, which is why every use sits inside a listener or
     * observer.
     */
    private lateinit var newsViewModel: NewsDetailViewModel
    private lateinit var userActionViewModel: UserActionViewModel

    private fun bindViewModel() {
        // Scoped to this activity, so both instances survive configuration changes along with
        // their LiveData.
        newsViewModel = ViewModelProviders.of(this).get(NewsDetailViewModel::class.java)
        userActionViewModel = ViewModelProviders.of(this).get(UserActionViewModel::class.java)
        newsViewModel.setNId(newsId)
        // Each post delivery dismisses the progress dialog, stores postBean and refreshes the
        // header before the adapter gets the bean.
        newsViewModel.mFeed.observe(this, Observer {
            dismissIProgressDialog()
            postBean = it
            updateView()
            it?.let { bean ->
                mAdapter.setNewsBean(bean)
                // comments is a string count. When it is zero, no comment request is made and load
                // more is turned off; otherwise the first comment page is requested.
                if (bean.comments.toInt() == 0) {
                    feed_refresh_layout.setEnableLoadMore(false)
                } else {
                    newsViewModel.refresh()
                }
                // The player and cover are shown only for a non-empty video URL. Playback starts
                // on a tap on the cover, which then hides the cover.
                if (bean.video_url.isNotEmpty() == true) {
                    main_super_player_view.visibility = View.VISIBLE
                    videoCoverLayout.visibility = View.VISIBLE
                    CommonUrlLoader.getInstance().disPlay(videoCover, bean.video_cover)
                    videoCover.setOnClickListener {
                        val model = SuperPlayerModel()
                        model.url = bean.video_url
                        main_super_player_view.playWithModel(model);
                        videoCoverLayout.visibility = View.GONE
                    }

                }
            }

        })
        // A list of 20 or more items is treated as a full page and keeps load more enabled. For
        // example, 20 items enable it and 7 disable it.
        newsViewModel.mCommentBeans.observe(this, Observer {
            if (isLoadMore) {
                mAdapter.setCommentBeans(it, isLoadMore)
                feed_refresh_layout.finishLoadMore()
            } else {
                mAdapter.setCommentBeans(it, isLoadMore)
                feed_refresh_layout.finishRefresh()
            }
            feed_refresh_layout.setEnableLoadMore(it.size >= 20)
        })
        // Favorite results update postBean, the bottom icon and the adapter together through
        // updateFavoriteState.
        newsViewModel.mFavoriteSuccess.observe(this, Observer {
            updateFavoriteState(true)
        })
        newsViewModel.mUnFavoriteSuccess.observe(this, Observer {
            updateFavoriteState(false)
        })
        // A newly posted comment clears the input and is inserted into the adapter.
        newsViewModel.mCommentBean.observe(this, Observer {
            clearComment()
            mAdapter.setCommentBean(it)
        })
        newsViewModel.mDelId.observe(this, Observer {
            mAdapter.deleteComment(it)
        })
        userActionViewModel.mFollowSuccess.observe(this, Observer {
            mAdapter.notifyUserFollowState(true)
        })
        userActionViewModel.mUnFollowSuccess.observe(this, Observer {
            mAdapter.notifyUserFollowState(false)
        })
        // Dismisses the progress dialog shown by onDelete. Only a true result toasts and closes
        // the page; false leaves it open.
        newsViewModel.mDeleteNews.observe(this, Observer {
            dismissIProgressDialog()
            if (it) {
                ToastUtils.show("删除成功")
                this.finish()
            }
        })
    }

    public fun updateView() {
        // Header text falls back from auth_info to intro to a fixed placeholder, whichever is
        // first non-empty.
        postBean?.let { bean ->
            iv_userhead_vip.setImageResource(AccountUtils.getAuthIcon(bean.user?.auth))
            sdvUserPic.setImageURI(bean.user?.avatar)
            sdvUserPic.setOnClickListener {
                RouteBase.toUserCenterPage(bean.uid)
            }
            tvUserName.text = bean.user?.nickname
            var onLineTime = bean.user?.auth_info
            if (TextUtils.isEmpty(onLineTime)) {
                onLineTime = bean.user?.intro
            }
            if (TextUtils.isEmpty(onLineTime)) {
                onLineTime = "这家伙很懒,还没来得及介绍自己"
            }
            tvTime.text = onLineTime
            ivBottomCollect.setImageResource(if (bean.is_favorite == 1) R.drawable.ic_star_collect else R.drawable.ic_star_un_collect)
        }
    }

    private fun updateFavoriteState(isFavorite: Boolean) {
        // Keeps postBean.is_favorite in step with the server result, so the next tap on the bottom
        // star sends the opposite request.
        postBean?.is_favorite = if (isFavorite) 1 else 0
        ivBottomCollect.setImageResource(if (isFavorite) R.drawable.ic_star_collect else R.drawable.ic_star_un_collect)
        mAdapter.notifyFavoriteState(isFavorite)
    }

    override fun onResume() {
        super.onResume()
        // The player resumes only if it was playing. A player left in float mode is brought back
        // into the page in window mode.
        if (main_super_player_view.playState == SuperPlayerConst.PLAYSTATE_PLAY) {
            main_super_player_view.onResume()
            if (main_super_player_view.playMode == SuperPlayerConst.PLAYMODE_FLOAT) {
                main_super_player_view.requestPlayMode(SuperPlayerConst.PLAYMODE_WINDOW)
            }
        }
        // While fullscreen, the system UI visibility flags are reapplied after resuming.
        if (main_super_player_view.playMode == SuperPlayerConst.PLAYMODE_FULLSCREEN && Build.VERSION.SDK_INT >= 19) {
            val decorView = window.decorView ?: return
            if (Build.VERSION.SDK_INT >= 19) {
                val uiOptions = 4102
                decorView.systemUiVisibility = uiOptions
            }
        }
    }

    override fun onPause() {
        super.onPause()
        // A floating player keeps playing while the activity is paused; otherwise playback is
        // paused. Pausing also closes the comment input and keyboard.
        if (main_super_player_view.playMode != SuperPlayerConst.PLAYMODE_FLOAT) {
            main_super_player_view.onPause()
        }
        hideComment()

    }

    override fun onDestroy() {
        super.onDestroy()
        // Releases the player, and resets it unless it is floating, then unregisters from EventBus
        // to match onCreate.
        main_super_player_view.release()
        if (main_super_player_view.playMode != SuperPlayerConst.PLAYMODE_FLOAT) {
            main_super_player_view.resetPlayer()
        }
        EventBus.getDefault().unregister(this)
    }

    override fun onRequestPermissionsResult(
            requestCode: Int, permissions: Array<String>,
            grantResults: IntArray
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // Forwards the result to EasyPermissions, which calls back onPermissionsGranted or
        // onPermissionsDenied with the request code.
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
    }

    override fun onPermissionsGranted(requestCode: Int, perms: MutableList<String>) {
        // Resumes the save that onDownPic deferred while waiting for permission.
        if (requestCode == PermissionRequestCode.DOWNLOAD_PERMISSION) {
            createSnapShot(true)
        }
    }

    override fun onPermissionsDenied(requestCode: Int, perms: MutableList<String>) {
        if (requestCode == PermissionRequestCode.DOWNLOAD_PERMISSION) {
            ToastUtils.toast("没有读写权限不能继续操作", this)
        }
    }

    /**
     * Sets the reply target, then opens the input. A reply is always attached to a top-level
     * comment. For example, comment id "15" with parentid "0" gives commentId "15" and toUser "0".
     * A reply with parentid "15" from uid "u2" gives commentId "15" and toUser "u2".
     */
    fun showComment(commentBean: NewsCommentBean?) {
        if (commentBean == null) {
            toUser = "0"
            toUserName = "0"
            commentId = "0"
        } else {
            toUser = if (!TextUtils.isEmpty(commentBean.parentid)
                    && !TextUtils.equals("0", commentBean.parentid)
            ) {
                commentBean.uid
            } else {
                "0"
            }
            toUserName = commentBean.nickname
            commentId = if (!TextUtils.isEmpty(commentBean.parentid)
                    && !TextUtils.equals("0", commentBean.parentid)
            ) {
                commentBean.parentid
            } else {
                commentBean.id
            }
        }
        clComment.visibility = View.VISIBLE
        shadowView.visibility = View.VISIBLE
        etComment.requestFocus()
        // Focus is requested before toggling the keyboard so the input receives the typed text.
        KeyBoardUtils.toggleSoftInputMethod(this@NewsDetailActivity)
    }

    private fun hideComment() {
        // Also called from onPause and after sending, so the keyboard never stays open over a
        // hidden input.
        shadowView.visibility = View.GONE
        clComment.visibility = View.GONE
        KeyBoardUtils.hideInputMethod(this@NewsDetailActivity)
    }

    public fun clearComment() {
        etComment.text.clear()
    }

    private fun initSuperVodGlobalSetting() {
        // These settings go into a global config instance, so they also apply to other players.
        // The float window is enabled with an 810 by 540 rect at the origin, and up to 5 items are
        // cached.
        val instance = SuperPlayerGlobalConfig.getInstance()
        instance.enableFloatWindow = true
        val rect: SuperPlayerGlobalConfig.TXRect = SuperPlayerGlobalConfig.TXRect()
        rect.x = 0
        rect.y = 0
        rect.width = 810
        rect.height = 540
        instance.floatViewRect = rect
        instance.maxCacheItem = 5
        instance.enableHWAcceleration = true
        instance.renderMode = 1
    }

    private fun hideBottomUIMenu() {
        if (Build.VERSION.SDK_INT >= 19) {
            val decorView = window.decorView
            val uiOptions = (View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                    or View.SYSTEM_UI_FLAG_FULLSCREEN
                    or View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY)
            decorView.systemUiVisibility = uiOptions
            window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION)
        }
    }

    fun createSnapShot(isSnapshat: Boolean) {
        // The bitmap is built on the computation scheduler and written on the io scheduler. The
        // source emits one item and then completes. The error toast wording depends on
        // isSnapshat.
        Observable.defer {
            // defer builds this source anew for each subscription. Because of subscribeOn, the
            // RecyclerView capture runs on the computation thread.
            ObservableSource<Bitmap> {
                it.onNext(recycler_view.getRecyclerView())
                it.onComplete()
            }
        }
                .subscribeOn(Schedulers.computation())
                .observeOn(Schedulers.io())
                .subscribe({
                    // The file name ends in the current time in milliseconds, so successive saves
                    // get distinct names.
                    val snapshotFile = BmwFileManager.saveToPhotoSaveDir(
                            it,
                            "snapshat" + System.currentTimeMillis() + ".jpg", true
                    )
                    try {
                        // The image is also inserted into MediaStore. A FileNotFoundException here
                        // is only logged, and the media scan below still runs.
                        MediaStore.Images.Media.insertImage(
                                contentResolver,
                                snapshotFile.getAbsolutePath(), snapshotFile.getName(), null
                        )
                    } catch (e: FileNotFoundException) {
                        e.printStackTrace()
                    }

                    // 最后通知图库更新
                    MediaScannerConnection.scanFile(
                            this, arrayOf(snapshotFile.getAbsolutePath()),
                            arrayOf("image/jpeg"), { _, _ -> })
                    // Also broadcasts a scan request for the same file.
                    val intent = Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(snapshotFile))
                    sendBroadcast(intent)
                    ToastUtils.show("文件已下载到:" + Environment.DIRECTORY_DCIM + File.separator + "bmw路径下")

                }, {
                    // Handles errors raised by the capture or by the save block above; isSnapshat
                    // picks which failure toast is shown.
                    if (isSnapshat) {
                        ToastUtils.toast("下载失败！", this)
                    } else {
                        ToastUtils.toast("分享失败！", this)
                    }
                })
    }

    fun share(isFriends: Boolean) {
        // isFriends is true from onShareFriends and false from onShareWechat; the content type is
        // fixed to "article".
        shareWebToWx(this, newsId, "article", postBean?.title, postBean?.shareCover,
            isFriends, "")
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun resetPhone(event: FinishEvent) {
        finish()
    }
    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)
        // Replaces the stored intent so MobLink reads the new one. newsId is not re-read, so the
        // post shown does not change.
        setIntent(intent)
        MobLink.updateNewIntent(this.intent, this)
    }
}

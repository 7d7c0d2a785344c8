/*
 * Shows a user's profile page and lets the viewer follow, unfollow or message them. onCreate reads
 * the target id from the intent, wires views and view models, shows a progress dialog and requests
 * the profile. The mUserInfo result is stored in user, then fills the header, the intro and three
 * tabs. Follow taps go through UserActionViewModel. Its success signals flip the cached is_follow
 * flag and relabel the button.
 */
package com.renvavik.bmw.business.user.ui

import android.os.Bundle
import android.text.TextUtils
import android.view.View
import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import com.renvavik.bmw.R
import com.renvavik.bmw.business.common.UserActionViewModel
import com.renvavik.bmw.business.search.adapter.SearchResultAdapter
import com.renvavik.bmw.business.user.viewmodel.UserCenterViewModel
import com.renvavik.bmw.event.RouteBase
import com.renvavik.common.base.BaseActivity
import com.renvavik.common.utils.AccountUtils
import com.renvavik.login.entity.UserInfo
import com.renvavik.login.manager.AccountManager
import com.renvavik.multimedia.photoselector.activity.ImageInfo
import kotlinx.android.synthetic.main.activity_user_center.*
import com.alibaba.android.arouter.facade.annotation.Route

@Route(path = "/user/center")
class UserCenterActivity : BaseActivity() {

    private var user: UserInfo? = null

    private lateinit var userActionViewModel: UserActionViewModel

    private lateinit var userCenterViewModel: UserCenterViewModel

    private val fragments = ArrayList<Fragment>()

    private val titles = ArrayList<String>()

    private var userId: String = ""

    /**
     * Created with the activity's fragment manager and backs the view pager; refreshUI later
     * supplies its fragments and titles.
     */
    private val searchAdapter = SearchResultAdapter(supportFragmentManager)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_user_center)
        intent?.let {
            if (it.hasExtra("id")) {
                userId = intent.getStringExtra("id")
            }

            // Read after the id extra, so a user_info parcel wins and overwrites userId with the
            // parcel's uid.
            if (it.hasExtra("user_info")) {
                user = it.getParcelableExtra("user_info")
                user?.let {
                    userId = it.uid
                }
            }
        }
        initViews()
        bindViewModel()
        // Only the mUserInfo observer dismisses this dialog, so the request must follow
        // bindViewModel, which creates userCenterViewModel.
        showIProgressDialog()
        userCenterViewModel.getUserInfo(userId)
    }

    private fun initViews() {
        ivBack.setOnClickListener { finish() }

        viewPager.adapter = searchAdapter

        tvFocus.setOnClickListener {
            if (AccountManager.getInstance().isLogin()) {
                // An is_follow of "1" means already following, so the tap unfollows. Any other
                // value sends a follow. Viewers who are not logged in are sent to login instead.
                if (TextUtils.equals(user?.is_follow, "1"))
                    userActionViewModel.unFollow(userId)
                else
                    userActionViewModel.follow(userId)
            } else {
                RouteBase.toLogin()
            }
        }
    }

    private fun bindViewModel() {
        userCenterViewModel = ViewModelProviders.of(this).get(UserCenterViewModel::class.java)
        userActionViewModel = ViewModelProviders.of(this).get(UserActionViewModel::class.java)

        userCenterViewModel.mUserInfo.observe(this, Observer {
            dismissIProgressDialog()
            this.user = it
            refreshUI()
        })

        userActionViewModel.mFollowSuccess.observe(this, Observer {
            user!!.is_follow= "1"
            updateFollowUI()
        })

        userActionViewModel.mUnFollowSuccess.observe(this, Observer {
            user!!.is_follow= "0"
            updateFollowUI()
        })
    }

    private fun refreshUI() {
        // Follow and message buttons appear only when the profile's uid differs from the signed-in
        // account's uid.
        val isAlloid = AccountManager.getInstance().uid != user?.uid
        if (isAlloid) {
            tvFocus.visibility = View.VISIBLE
            tvMsg.visibility = View.VISIBLE
        } else {
            tvFocus.visibility = View.GONE
            tvMsg.visibility = View.GONE
        }
        sdvUserPic.setImageURI(user?.avatar)
        sdvUserPic.setOnClickListener {
            val listInfo = ArrayList<ImageInfo>()
            val image = ImageInfo()
            image.url = user?.avatar
            listInfo.add(image)
            RouteBase.toPreImg(this, sdvUserPic, listInfo, 0)
        }
        tvUserName.text = user?.nickname
        // Gender "1" picks the male icon, and every other value, including null, picks the female
        // icon. setBounds is required because setCompoundDrawables does not size the drawable
        // itself.
        val drawable = if (TextUtils.equals(user?.gender, "1")) {
            resources.getDrawable(R.drawable.register_male_selected)
        } else {
            resources.getDrawable(R.drawable.register_female_selected)
        }
        drawable.setBounds(0, 0, drawable.minimumWidth, drawable.minimumHeight)
        tvUserName.setCompoundDrawables(null, null, drawable, null)

        user?.let {
            var intro = it.auth_info
            if (TextUtils.isEmpty(intro)) {
                intro = it.intro
            }
            if (TextUtils.isEmpty(intro)) {
                intro = "这家伙很懒,还没来得及介绍自己"
            }
            tvUserIntro.text = intro
        }

        //认证等级
        ivUserType.visibility = if (AccountManager.getInstance().isAuth(user?.auth)) {
            View.VISIBLE
        } else {
            View.GONE
        }

        ivUserType.setImageResource(AccountUtils.getAuthIcon(user?.auth))

        updateFollowUI()

        fragments.add(UserNewsListFragment.newInstance(user!!))
        fragments.add(UserFollowListFragment.newInstance(userId))
        fragments.add(UserMomentsFragment.newInstance(userId))
        // Titles are added in the same order as the fragments, so tab i matches fragment i. For
        // example, a posts_total of 12 gives "文章 12".
        titles.add("文章 ${user?.posts_total}")
        titles.add("关注 ${user?.follow_total}")
        titles.add("圈子 ${user?.circle_total}")
        searchAdapter.initFragments(fragments)
        searchAdapter.setTitles(titles)
        xTab.setupWithViewPager(viewPager)

        tvMsg.setOnClickListener {
            user?.let {
                RouteBase.toChat(it.uid, it.nickname)
            }
        }

    }

    private fun updateFollowUI() {
        // Only an exact "0" shows the follow label; "1", null or anything else shows the followed
        // label.
        tvFocus.text = if (TextUtils.equals(user?.is_follow, "0"))
            "+ 关注"
        else
            "已关注"
    }
}

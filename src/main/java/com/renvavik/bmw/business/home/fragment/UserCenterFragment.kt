/*
 * Shows the user's profile page: avatar, name with a gender icon, description, counts, a daily
 * sign-in button, and entries that open other pages. onViewCreated gets the fragment-scoped
 * UserActionViewModel, then initViews fills the views from AccountManager's cached values,
 * setEvents wires observers and click handlers, and bindViewModel applies server results. Login
 * state and account changes re-run initViews, while the view model's LiveData bring back fresh
 * user info, sign-in status and contact data. Most entries check AccountManager.isLogin first and
 * send a logged-out user to the login page instead.
 */
package com.renvavik.bmw.business.home.fragment

import android.graphics.Color
import android.graphics.drawable.Drawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import com.facebook.drawee.view.SimpleDraweeView
import com.renvavik.bmw.R
import com.renvavik.bmw.business.common.UserActionViewModel
import com.renvavik.bmw.event.RouteBase
import com.renvavik.common.base.BaseFragment
import com.renvavik.login.db.bean.Account
import com.renvavik.login.entity.UserInfo
import com.renvavik.login.manager.AccountManager
import com.renvavik.login.manager.LoginManager
import com.renvavik.multimedia.photoselector.activity.ImageInfo

class UserCenterFragment : BaseFragment() {

    companion object {
        /**
         * Creates the fragment with an empty arguments Bundle, so nothing is read from arguments
         * anywhere below.
         */
        fun newInstance() = UserCenterFragment().apply {
            arguments = Bundle().apply {
            }
        }
    }

    /**
     * Assigned in onViewCreated before initViews, setEvents and bindViewModel run. Touching it
     * earlier, for example in onResume before the first view exists, would throw
     * UninitializedPropertyAccessException.
     */
    private lateinit var userActionViewModel: UserActionViewModel

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        return inflater.inflate(R.layout.fragment_user_center, container, false)
    }


    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Scoped to the fragment rather than its view, so the same instance and its LiveData
        // survive view recreation. The hasObservers check in setEvents relies on this.
        userActionViewModel = ViewModelProviders.of(this).get(UserActionViewModel::class.java)
        // initViews must come after the view model is assigned because it calls isSigned when
        // logged in. All three calls use requireView(), which is valid here.
        initViews()
        setEvents()
        bindViewModel()
    }

    private fun setEvents() {
        // Tied to the fragment's view: each login state change re-runs initViews, which calls
        // requireView() and needs the view to exist.
        LoginManager.getInstance().loginState.observe(viewLifecycleOwner) { loginState ->
            when (loginState) {
                // Besides toggling the login prompt directly, every branch re-runs initViews,
                // which recomputes the prompt's visibility from AccountManager.isLogin and
                // refreshes all cached profile fields.
                LoginManager.LoginState.LOGGED_IN -> {
                    requireView().findViewById<ConstraintLayout>(R.id.clLogin)?.visibility =
                        View.GONE
                    ;initViews()
                }

                LoginManager.LoginState.LOGGED_OUT -> {
                    requireView().findViewById<ConstraintLayout>(R.id.clLogin)?.visibility =
                        View.VISIBLE
                    ;initViews()
                }

                else -> {
                    ;initViews()
                }
            }

        }


        // Any change to the stored account, such as edited profile data, redraws the header and
        // counts from AccountManager.
        AccountManager.getInstance().accountLive.observe(viewLifecycleOwner, Observer<Account> {

            initViews()
        })


        // Registered once per fragment instance, so a recreated view neither adds another
        // observer nor gets the last contact replayed.
        if (!userActionViewModel.mContactLiveData.hasObservers()) {
            userActionViewModel.mContactLiveData.observe(this, Observer<UserInfo> {
                // Fires after the support contact requested by the tvKefu handler arrives, and
                // opens a chat with that contact's uid and nickname.
                RouteBase.toChat(it!!.uid, it.nickname)
            })
        }




        // Opens an image preview of the current avatar: a one-element list holding the cached
        // avatarUrl, starting at index 0, with the avatar view as the source view. When the
        // fragment has no activity, nothing happens.
        requireView().findViewById<SimpleDraweeView>(R.id.sdvUserPic).setOnClickListener {
            var images = ArrayList<ImageInfo>()
            var image = ImageInfo()
            image.url = AccountManager.getInstance().avatarUrl
            images.add(image)
            activity?.run {
                RouteBase.toPreImg(this,requireView().findViewById<SimpleDraweeView>(R.id.sdvUserPic),images,0)
            }
        }

        // An empty listener still makes the layout clickable, so taps on its blank areas are
        // consumed here and do not reach views beneath it.
        requireView().findViewById<ConstraintLayout>(R.id.clLogin).setOnClickListener {}

        requireView().findViewById<TextView>(R.id.tvLogin).setOnClickListener {
            RouteBase.toLogin()
        }

        requireView().findViewById<AppCompatImageView>(R.id.ivSetting).setOnClickListener {
            AccountManager?.getInstance()?.account
            RouteBase.toSettingPage()
        }

        // Sends the sign-in request. The result comes back through mSignState in bindViewModel,
        // which switches the button to its signed style.
        requireView().findViewById<AppCompatTextView>(R.id.tvDaySign).setOnClickListener {
            userActionViewModel.daySign()
        }
        requireView().findViewById<AppCompatTextView>(R.id.tvInfoEdit).setOnClickListener {
            RouteBase.toEditUserInfo()
        }

        // Same guard as the handlers below: a logged-out user is sent to login and the handler
        // returns without doing anything else. A logged-in user triggers getContact, whose result
        // opens a chat through mContactLiveData.
        requireView().findViewById<TextView>(R.id.tvKefu).setOnClickListener {
            if (!AccountManager.getInstance().isLogin) {
                RouteBase.toLogin()
                return@setOnClickListener
            }
            userActionViewModel.getContact()
        }

        requireView().findViewById<ConstraintLayout>(R.id.clCollect).setOnClickListener {
            if (!AccountManager.getInstance().isLogin) {
                RouteBase.toLogin()
                return@setOnClickListener
            }
            RouteBase.toColloctListPage(AccountManager.getInstance().uid)
        }
        requireView().findViewById<ConstraintLayout>(R.id.clPost).setOnClickListener {
            if (!AccountManager.getInstance().isLogin) {
                RouteBase.toLogin()
                return@setOnClickListener
            }
            RouteBase.toUserNewsListPage(AccountManager.getInstance().uid)
        }

        requireView().findViewById<ConstraintLayout>(R.id.clFocus).setOnClickListener {
            if (!AccountManager.getInstance().isLogin) {
                RouteBase.toLogin()
                return@setOnClickListener
            }
            RouteBase.toUserFollowListPage(AccountManager.getInstance().uid)
        }

        requireView().findViewById<TextView>(R.id.tvFeedBack).setOnClickListener {
            if (!AccountManager.getInstance().isLogin) {
                RouteBase.toLogin()
                return@setOnClickListener
            }
            RouteBase.toPublishIdea()
        }
        requireView().findViewById<ConstraintLayout>(R.id.clCar).setOnClickListener {
            if (!AccountManager.getInstance().isLogin) {
                RouteBase.toLogin()
                return@setOnClickListener
            }
            // The second argument picks which list the shared service page shows: "car",
            // "house_sell", "rent", "idle" or "store" in these handlers.
            RouteBase.toCommonServicePage(AccountManager.getInstance().uid, "car")
        }

        requireView().findViewById<ConstraintLayout>(R.id.clHouse).setOnClickListener {
            if (!AccountManager.getInstance().isLogin) {
                RouteBase.toLogin()
                return@setOnClickListener
            }
            RouteBase.toCommonServicePage(AccountManager.getInstance().uid, "house_sell")
        }
        requireView().findViewById<ConstraintLayout>(R.id.clRenting).setOnClickListener {
            if (!AccountManager.getInstance().isLogin) {
                RouteBase.toLogin()
                return@setOnClickListener
            }
            RouteBase.toCommonServicePage(AccountManager.getInstance().uid, "rent")
        }
        requireView().findViewById<ConstraintLayout>(R.id.clIdle).setOnClickListener {
            if (!AccountManager.getInstance().isLogin) {
                RouteBase.toLogin()
                return@setOnClickListener
            }
            RouteBase.toCommonServicePage(AccountManager.getInstance().uid, "idle")
        }
        requireView().findViewById<ConstraintLayout>(R.id.clStore).setOnClickListener {
            if (!AccountManager.getInstance().isLogin) {
                RouteBase.toLogin()
                return@setOnClickListener
            }
            RouteBase.toCommonServicePage(AccountManager.getInstance().uid, "store")
        }
        requireView().findViewById<TextView>(R.id.tvMyForum).setOnClickListener {
            if (!AccountManager.getInstance().isLogin) {
                RouteBase.toLogin()
                return@setOnClickListener
            }
            RouteBase.toUserMoment()
        }

        requireView().findViewById<TextView>(R.id.tvDraft).setOnClickListener {
            if (!AccountManager.getInstance().isLogin) {
                RouteBase.toLogin()
                return@setOnClickListener
            }
            RouteBase.toDraftList()
        }
        requireView().findViewById<ConstraintLayout>(R.id.clTab).setOnClickListener {}

    }


    /**
     * Fills the views from AccountManager's local values only, with no network call. It runs on
     * view creation and on every login-state or account change. The count fields read account?.…,
     * so a null account sets null text, which a TextView shows as empty.
     */
    override fun initViews() {
        requireView().findViewById<ConstraintLayout>(R.id.clLogin)?.visibility =
            if (!AccountManager.getInstance().isLogin) View.VISIBLE else View.GONE

        // Only a logged-in user has a sign-in status to ask for. The answer arrives through
        // mSignStatus and sets the button style.
        if (AccountManager.getInstance().isLogin) {
            userActionViewModel.isSigned()
        }

        requireView().findViewById<AppCompatTextView>(R.id.tvUserName)?.text =
            AccountManager.getInstance().nick

        requireView().findViewById<AppCompatTextView>(R.id.tvUserDesc)?.text =
            AccountManager.getInstance().desc

        requireView().findViewById<SimpleDraweeView>(R.id.sdvUserPic)?.setImageURI(AccountManager.getInstance().avatarUrl)

        requireView().findViewById<AppCompatTextView>(R.id.tvFocusNum).text =
            AccountManager.getInstance().account?.follow_total
        requireView().findViewById<AppCompatTextView>(R.id.tvCollectNum).text =
            AccountManager.getInstance().account?.favorite_total
        requireView().findViewById<AppCompatTextView>(R.id.tvPostNum).text =
            AccountManager.getInstance().account?.posts_total
        requireView().findViewById<AppCompatTextView>(R.id.tvIntegralNum).text =
            AccountManager.getInstance().account?.integral

        // gender "1" shows the male icon, anything else the female one
        var sexIcon: Drawable? = if (AccountManager.getInstance().gender == "1") {
            resources.getDrawable(R.drawable.register_male_selected)
        } else {
            resources.getDrawable(R.drawable.register_female_selected)
        }
        // setCompoundDrawables draws a drawable at its current bounds, so they are set to its
        // minimum size first. Without this the icon would have empty bounds and not show.
        sexIcon!!.setBounds(0, 0, sexIcon!!.minimumWidth, sexIcon!!.minimumHeight)
        requireView().findViewById<AppCompatTextView>(R.id.tvUserName)
            .setCompoundDrawables(null, null, sexIcon, null)
    }

    /**
     * true gives the signed label, a black border and a faded black text color; false gives the
     * sign-in label on an orange background with white text. The label, background and color are
     * changed together so the button never mixes the two styles.
     */
    private fun setSignStatusUi(sign: Boolean) {
        if (sign) {
            requireView().findViewById<AppCompatTextView>(R.id.tvDaySign).text = "已签到"
            requireView().findViewById<AppCompatTextView>(R.id.tvDaySign).setBackgroundResource(
                R.drawable.bg_black_border
            )
            requireView().findViewById<AppCompatTextView>(R.id.tvDaySign).setTextColor(
                resources.getColor(
                    R.color.color_black_25
                )
            )
        } else {
            requireView().findViewById<AppCompatTextView>(R.id.tvDaySign)
                .setBackgroundResource(R.drawable.bg_orange_radius_5)
            requireView().findViewById<AppCompatTextView>(R.id.tvDaySign).setTextColor(
                Color.WHITE
            )
            requireView().findViewById<AppCompatTextView>(R.id.tvDaySign).text = "签到"
        }
    }

    /**
     * Refreshes profile data and sign-in status each time the page returns to the foreground, but
     * only when logged in. The results land through mUserLiveData and mSignStatus.
     */
    override fun onResume() {
        super.onResume()
        if (AccountManager.getInstance().isLogin){
            userActionViewModel.getUserInfo(AccountManager.getInstance().uid)
            userActionViewModel.isSigned()
        }
    }

    fun bindViewModel() {
        // Any emission counts as a successful sign-in, whatever its value. It marks the button
        // signed and refetches user info, so the counts shown, such as integral, are updated from
        // the server.
        userActionViewModel.mSignState.observe(viewLifecycleOwner, Observer {
            setSignStatusUi(true)
            userActionViewModel.getUserInfo(AccountManager.getInstance().uid)
        })
        // Server data overwrites the locally cached counts, name, description and avatar that
        // initViews set. It also stores bind_unit into AccountManager for use elsewhere.
        userActionViewModel.mUserLiveData.observe(viewLifecycleOwner, Observer<UserInfo> {
            requireView().findViewById<AppCompatTextView>(R.id.tvFocusNum).text =
                it.follow_total
            requireView().findViewById<AppCompatTextView>(R.id.tvCollectNum).text =
                it.favorite_total
            requireView().findViewById<AppCompatTextView>(R.id.tvPostNum).text =
                it.posts_total
            requireView().findViewById<AppCompatTextView>(R.id.tvIntegralNum).text =
                it.integral

            requireView().findViewById<AppCompatTextView>(R.id.tvUserName)?.text =
                it.nickname
            requireView().findViewById<AppCompatTextView>(R.id.tvUserDesc)?.text =
                it.intro

            AccountManager.getInstance().setBindUnit(it.bind_unit)
            requireView().findViewById<SimpleDraweeView>(R.id.sdvUserPic)?.setImageURI(it.avatar)
        })

        // Only is_signed == 1 shows the signed style. Any other value, such as 0, shows the
        // sign-in button.
        userActionViewModel.mSignStatus.observe(viewLifecycleOwner, Observer {
            setSignStatusUi(it.is_signed == 1)
        })
    }
}

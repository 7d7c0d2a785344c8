/*
 * Hosts the app's five-tab home screen, in which each bottom tab container selects one page of a
 * paged fragment container. onCreate runs the setup steps in order: it gets the view model, wires
 * the tabs, builds the pages, selects the first tab, handles any launch intent, starts watching
 * the soft keyboard and may show the privacy consent dialog. MobLink scene data and push extras
 * from new intents are turned into route calls while the activity runs. Back handling needs two
 * presses within three seconds before the screen closes.
 */
package com.renvavik.bmw.business.home

import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.content.Intent
import android.graphics.Color
import android.graphics.Typeface
import android.os.Build
import android.os.Bundle
import android.view.Gravity
import android.view.KeyEvent
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.view.WindowManager
import android.widget.LinearLayout

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders

import com.google.android.material.animation.AnimationUtils
import com.mob.MobSDK
import com.mob.moblink.MobLink
import com.mob.moblink.Scene
import com.mob.moblink.SceneRestorable
import com.renvavik.bmw.R
import com.renvavik.bmw.adapter.PrivacyDialogAdapter
import com.renvavik.bmw.business.home.adapter.HomePageAdapter
import com.renvavik.bmw.business.home.fragment.ConvenientFragment
import com.renvavik.bmw.business.home.fragment.MomentsFragment
import com.renvavik.bmw.business.home.fragment.MsgFragment
import com.renvavik.bmw.business.home.fragment.NewHomeNewsFragment
import com.renvavik.bmw.business.home.fragment.UserCenterFragment
import com.renvavik.bmw.business.recruit.viewmodel.RecruitViewModel
import com.renvavik.bmw.entity.NewFunctionItem
import com.renvavik.bmw.event.RouteBase
import com.renvavik.bmw.push.PlayloadDelegate
import com.renvavik.bmw.tools.VersionTool
import com.renvavik.bmw.widget.dialog.DataListInfoDialog
import com.renvavik.common.base.BaseActivity
import com.renvavik.common.tracker.TrackerManager
import com.renvavik.common.utils.CommonHelper
import com.renvavik.common.utils.SPUtil
import com.renvavik.common.utils.SoftKeyBoardListener
import com.renvavik.common.utils.ToastUtils
import com.renvavik.common.widget.CustomScrollViewPager
import com.renvavik.login.manager.AccountManager
import com.renvavik.login.manager.LoginManager

import java.util.ArrayList
import java.util.concurrent.TimeUnit

import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.functions.Consumer
import com.alibaba.android.arouter.facade.annotation.Route

@Route(path = "/home/homepage")
class HomePageActivity: BaseActivity(), SceneRestorable {

     /**
      * Created in onCreate before initViews, because both the login observer and the
      * already-logged-in check call getCompanyReg on it.
      */
     private lateinit var recruitViewModel: RecruitViewModel

    /**
     * Filled in tab order by initFragment, so a position in this list equals the index that
     * resetTab receives.
     */
    private val fragments:ArrayList<Fragment> = ArrayList()

    /**
     * Index of the selected tab, which resetTab reads to deselect the previous container before it
     * stores the new index.
     */
    private var currentTab = 0;

    /**
     * Rows for the privacy dialog, cleared before each build so a repeated call does not add
     * duplicate rows.
     */
    private val itemList: MutableList<NewFunctionItem> = ArrayList()

    /**
     * MobLink 场景恢复接口实现
     */
    override fun onReturnSceneData(scene: Scene?) {
        // A null scene prints "null" here and then does nothing, and any path not listed in the
        // when is ignored.
        println("homePage:${scene?.path}")
        if (scene != null) {
            when (scene.path) {
                "scene/rentHouse" -> {
                    // The rent, house_sell and store scenes all open the same detail route and
                    // differ only in their first argument. A missing id reaches every route as the
                    // text "null", because both toString and the template turn null into that
                    // text.
                    RouteBase.toHouseSellDetailPage("rent",scene.params["id"].toString())

                }
                "scene/idleItem" -> {
                    RouteBase.toGoodsDetail("${scene.params["id"]}")

                }

                "scene/secondHandHouse" -> {
                   RouteBase.toHouseSellDetailPage("house_sell",scene.params["id"].toString())
                }

                "scene/secondHandCar" -> {
                    RouteBase.toCarDetailPage("${scene.params["id"]}")

                }

                "scene/article" -> {
                    RouteBase.toNewsDetail("${scene.params["id"]}")

                }

                "scene/shop" -> {
                   RouteBase.toHouseSellDetailPage("store",scene.params["id"].toString())
                }

            }
        }
    }
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_home_page)
        recruitViewModel = ViewModelProviders.of(this).get(RecruitViewModel::class.java)
        // Must be set before onKeyBoardListener runs, because the listener's safe calls on a null
        // clTab would change nothing.
        clTab = findViewById(R.id.clTab)
        initViews()
        initFragment();
        // initFragment has to run first, because resetTab moves the pager to the selected index
        // and the pager needs its adapter for that.
        resetTab(findViewById(R.id.clHome), 0)
        VersionTool.checkVersionInfo(this)
        // 提交隐私授权
        MobSDK.submitPolicyGrantResult(true, null)
        // Handles a push payload that arrives with the launch intent, while onNewIntent handles
        // intents delivered later.
        if (intent != null) {
            dealPushResponse(intent)
        }
        onKeyBoardListener()
        checkFirstStartAPP()
    }
    private fun checkFirstStartAPP() {
        val appVersion =
            CommonHelper.getAppVersionName(this)//获取版本号，与布尔值结合判断版本更新后是否弹隐私协议
        val firstStartAPP =
            SPUtil.getInstance(this)
                .getBoolean("智慧淅川$appVersion", true)//当前版本未同意隐私协议时弹框
        if (firstStartAPP) {
            privacyDialog()
        }
    }

    private fun privacyDialog() {
        itemList.clear()
        val dialog = DataListInfoDialog(this)
        val recyclerView = dialog.getRecyclerView()
        itemList.add(
            NewFunctionItem(
                1,
                "亲爱的用户，为向您提供更优质、更安全的服务，我们近期对《用户服务协议》及《隐私协议》进行了更新。您在点击同意以下协议前，请审慎阅读，并充分理解协议条款相关内容。"
            )
        )
        itemList.add(NewFunctionItem(4, ""))
        val adapter = PrivacyDialogAdapter(itemList)
        recyclerView.adapter = adapter
        dialog.setTvTitle("用户服务协议及隐私政策")
            .setTvTitleStyle(Typeface.DEFAULT_BOLD)
            .setCancelButtonTextColor(R.color.color_black_85)
            .setCancelButton(
                "不同意"
            ) { dialogInterface, i ->
                val appVersion = CommonHelper.getAppVersionName(this@HomePageActivity)
                // Declining stores true, so the dialog appears again on the next start, and it
                // then closes the activity.
                SPUtil.getInstance(this@HomePageActivity).put("智慧淅川$appVersion", true
            )
                finish()
            }
            .setConfirmButton("同意") { dialogInterface, i ->
                val appVersion = CommonHelper.getAppVersionName(this@HomePageActivity)
                // Agreeing stores false, which is the only path that stops checkFirstStartAPP from
                // showing the dialog for this version.
                SPUtil.getInstance(this@HomePageActivity).put("智慧淅川$appVersion", false
                )
                dialog.dismiss()
            }.show()
        // The window is adjusted after show(), so the centring, padding and full-width layout
        // apply to the dialog already shown.
        val window: Window = dialog.getWindow()
        window.setGravity(Gravity.CENTER)//设置显示在中心
        // setPadding takes raw pixels, so the visible margin changes with screen density.
        window.getDecorView().setPadding(16, 56, 16, 56)
        val lp: WindowManager.LayoutParams = window.getAttributes()
        lp.width = ViewGroup.LayoutParams.MATCH_PARENT//设置宽高

        lp.height = (ViewGroup.LayoutParams.WRAP_CONTENT)
        window.setAttributes(lp)
    }

    private lateinit var fragmentPagerAdapter:HomePageAdapter

    private fun initFragment(){
        fragmentPagerAdapter = HomePageAdapter(supportFragmentManager)
        fragments.add(NewHomeNewsFragment.newInstance());
        fragments.add(MomentsFragment.newInstance());
        fragments.add(MsgFragment.newInstance());
        fragments.add(ConvenientFragment.newInstance());
        fragments.add(UserCenterFragment.newInstance());
        fragmentPagerAdapter.initFragments(fragments)

        findViewById<CustomScrollViewPager>(R.id.content).adapter =fragmentPagerAdapter


        // With five pages a limit of 5 keeps all of them alive, because from page 0 the kept range
        // reaches index 5, which covers indices 0 through 4.
        findViewById<CustomScrollViewPager>(R.id.content).offscreenPageLimit = 5
    }

    /**
     * 设置红点显示逻辑
     */
    fun setRedHintStatus(show:Boolean){
        // GONE rather than INVISIBLE, so a hidden dot also gives up its layout space.
        if(show){
            findViewById<View>(R.id.redHint).visibility = View.VISIBLE
        }else{
            findViewById<View>(R.id.redHint).visibility = View.GONE
        }
    }

    private fun initViews(){
        // Each tab container passes its own position, and that position must match the order used
        // in initFragment.
        findViewById<ConstraintLayout>(R.id.clHome).setOnClickListener {
            resetTab(it, 0);
        }
        findViewById<ConstraintLayout>(R.id.clMoments).setOnClickListener {
            resetTab(it, 1);
        }
        findViewById<ConstraintLayout>(R.id.clMessage).setOnClickListener {
            resetTab(it, 2);
        }
        findViewById<ConstraintLayout>(R.id.clConvenient).setOnClickListener {
            resetTab(it, 3);
        }
        findViewById<ConstraintLayout>(R.id.clUser).setOnClickListener {
            resetTab(it, 4);
        }

        //监听登录状态
        LoginManager.getInstance().loginState.observe(this, Observer {
            when (it) {
                LoginManager.LoginState.LOGGED_IN -> {
                    //登录请求商户注册状态
                    recruitViewModel.getCompanyReg()
                }
                //其他状态不处理
                else -> {

                }
            }
        })
        // 请求商户注册状态
        if(AccountManager.getInstance().isLogin){
            recruitViewModel.getCompanyReg()
        }
    }

    private var clTab:LinearLayout? = null

    private fun resetTab(view:View,index:Int){
        // A tap on the tab that is already selected does nothing: no animation, no status bar
        // change and no page switch.
        if(!view.isSelected){
            // Only the container recorded in currentTab is deselected, so the selected state stays
            // on exactly one tab.
            when(currentTab){
                0-> findViewById<ConstraintLayout>(R.id.clHome).isSelected = false
                1-> findViewById<ConstraintLayout>(R.id.clMoments).isSelected = false
                2-> findViewById<ConstraintLayout>(R.id.clMessage).isSelected = false
                3-> findViewById<ConstraintLayout>(R.id.clConvenient).isSelected = false
                4-> findViewById<ConstraintLayout>(R.id.clUser).isSelected = false
            }
            view.isSelected = true
            currentTab =index

            val animatorSet = AnimatorSet()
            // Both axes shrink from 1 to 0.7 and return to 1 within 500 ms, so the tapped tab
            // pulses once.
            animatorSet.playTogether(
                ObjectAnimator.ofFloat(view, "scaleX", 1f, 0.7f, 1f),
                ObjectAnimator.ofFloat(view, "scaleY", 1f, 0.7f, 1f)
            )
            animatorSet.setDuration(500).interpolator = AnimationUtils.LINEAR_OUT_SLOW_IN_INTERPOLATOR
            animatorSet.start()
            //修改状态栏颜色为白色
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                // Every tab switch sets the same white colour.
                refreshStatusBar(Color.parseColor("#FFFFFF"))
            }
            // Passing false switches pages with no scroll animation.
            findViewById<CustomScrollViewPager>(R.id.content).setCurrentItem(currentTab,false)
        }
    }

    fun refreshStatusBar(color: Int) {
        val window = window
        if (window != null) {
            // statusBarColor only takes effect while this flag is set, so the flag is added first.
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
        }
        if (window != null) {
            window.statusBarColor = color
        }
    }

    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)
        // Replaces the stored intent, so the getIntent() passed to MobLink returns the new intent
        // and not the launch intent.
        setIntent(intent)
        MobLink.updateNewIntent(getIntent(),this)
        if (intent != null) {
            dealPushResponse(intent)
        }
    }

    private fun dealPushResponse(intent: Intent?){
        intent?.let { intent ->
            val bundle = intent.extras
            // The extras may be null and are passed on unchanged.
            PlayloadDelegate().playload(this,bundle)
        }
    }

    private fun onKeyBoardListener(){
        SoftKeyBoardListener.setListener(this,object : SoftKeyBoardListener.OnSoftKeyBoardChangeListener{
            override fun keyBoardShow(height: Int) {
                clTab?.visibility = View.GONE
            }

            override fun keyBoardHide(height: Int) {
                // Shows the tab bar again 100 ms after the keyboard hides, and the update runs on
                // the main thread.
                Observable.timer(100, TimeUnit.MILLISECONDS)
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(object : Consumer<Long> {
                        override fun accept(t: Long?) {
                            //延迟后恢复底部导航栏显示
                            clTab?.visibility = View.VISIBLE
                        }
                    })
            }
        })
    }

    /**
     * Starting at 0 makes the first back press always exceed the 3000 ms window, so the first
     * press only shows the hint toast.
     */
    private var startTime: Long = 0

    override fun onBackPressed() {
        // A second press within 3000 ms of the last hint closes the activity, and a slower press
        // shows the hint again and restarts the window.
        if (System.currentTimeMillis() - startTime > 3000) {
            ToastUtils.show("再按一次返回键退出智慧淅川")
            startTime = System.currentTimeMillis()
        } else {
            finish()
        }
    }


    /**
     * Shares startTime with onBackPressed, so a back press on either path opens the same
     * three-second window.
     */
    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (System.currentTimeMillis() - startTime > 3000) {
                ToastUtils.show("再按一次返回键退出智慧淅川")
                startTime = System.currentTimeMillis()
                // Returning false without calling super ends the handling of this first back press
                // here.
                return false
            }
            //退出前检查保存埋点数据
            TrackerManager.checkSaveLocal()
            // Tracker data is saved first, then the task moves to the background before the
            // activity finishes.
            moveTaskToBack(true)
            finish()
        }
        return super.onKeyDown(keyCode, event)
    }
}

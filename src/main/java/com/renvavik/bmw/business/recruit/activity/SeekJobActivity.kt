/*
 * Builds the job-seeker home from two panes: llSeekJobPosition with the banner, notices and a
 * tabbed PositionFragment, and flSeekJobMine with SeekJobMineFragment, switched by toggling their
 * visibility. RecruitViewModel supplies banner and notices through LiveData; loadHeader asks for
 * both at start and again whenever a RefreshBannerEvent arrives. The activity stays registered on
 * EventBus from onCreate until onDestroy.
 */
package com.renvavik.bmw.business.recruit.activity

import android.os.Bundle
import android.view.View
import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import com.alibaba.android.arouter.facade.annotation.Route
import com.google.android.material.tabs.TabLayout
import com.renvavik.bmw.R
import com.renvavik.bmw.business.news.adapter.NoticeAdapter
import com.renvavik.bmw.business.recruit.fragment.PositionFragment
import com.renvavik.bmw.business.recruit.fragment.SeekJobMineFragment
import com.renvavik.bmw.business.recruit.viewmodel.RecruitViewModel
import com.renvavik.bmw.entity.BannersBean
import com.renvavik.bmw.event.InteriorRouter
import com.renvavik.bmw.event.RefreshBannerEvent
import com.renvavik.common.base.BaseActivity
import com.youth.banner.listener.OnBannerListener
import com.youth.banner.loader.FrescoHomeImageLoaders
import kotlinx.android.synthetic.main.activity_seek_job.*
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * Job-seeker home: banner, notices and the positions (all / full-time / part-time) of
 * PositionFragment, and the seeker's own centre SeekJobMineFragment on the second tab.
 */
@Route(path = "/convenient/seek_job")
class SeekJobActivity : BaseActivity() {

    private lateinit var recruitViewModel: RecruitViewModel
    /**
     * Null until the mine tab is first opened; it is then created once and kept.
     */
    private var mineFragment: SeekJobMineFragment? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_seek_job)
        EventBus.getDefault().register(this)
        initViews()
        bindViewModel()
        loadHeader()
    }

    private fun initViews() {
        tvSeekJobTitle.setText(R.string.recruit_seek_job_title)
        ivSeekJobBack.setOnClickListener { onBackPressed() }
        // types and titles are parallel arrays: the tab at index i shows titles[i] and loads
        // types[i], so tab 1 loads POSITION_FULL_TIME.
        val types = arrayOf(PositionFragment.POSITION_ALL, PositionFragment.POSITION_FULL_TIME, PositionFragment.POSITION_PART_TIME)
        val titles = intArrayOf(R.string.recruit_position_all, R.string.recruit_position_full_time, R.string.recruit_position_part_time)
        for (title in titles) {
            seekJobTabs.addTab(seekJobTabs.newTab().setText(title))
        }
        seekJobTabs.addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
            override fun onTabSelected(tab: TabLayout.Tab) {
                // Each selection creates a new PositionFragment, so a tab's fragment is not kept
                // between selections.
                showPositions(types[tab.position])
            }

            override fun onTabUnselected(tab: TabLayout.Tab) {}

            override fun onTabReselected(tab: TabLayout.Tab) {}
        })
        // The listener is attached after the tabs, so the first tab's selection fires no callback;
        // this call loads its list.
        showPositions(PositionFragment.POSITION_ALL)
        // Switching back only swaps visibility; the position fragment stays as it was.
        tvSeekJobTabPosition.setOnClickListener {
            llSeekJobPosition.visibility = View.VISIBLE
            flSeekJobMine.visibility = View.GONE
        }
        tvSeekJobTabMine.setOnClickListener {
            if (mineFragment == null) {
                val fragment = SeekJobMineFragment.newInstance()
                mineFragment = fragment
                // The replace happens on first open only; afterwards the kept fragment is just
                // made visible.
                supportFragmentManager.beginTransaction().replace(R.id.flSeekJobMine, fragment).commit()
            }
            llSeekJobPosition.visibility = View.GONE
            flSeekJobMine.visibility = View.VISIBLE
        }
    }

    private fun showPositions(type: String) {
        val fragment: Fragment = PositionFragment.newInstance(type)
        supportFragmentManager.beginTransaction().replace(R.id.flSeekJobPosition, fragment).commit()
    }

    private fun bindViewModel() {
        recruitViewModel = ViewModelProviders.of(this).get(RecruitViewModel::class.java)
        // A null banner result is ignored, leaving the banner as it was.
        recruitViewModel.mBannerData.observe(this, Observer { it?.let { setBanner(it) } })
        recruitViewModel.noticesData.observe(this, Observer {
            // A null result or an empty list hides the whole notice strip; otherwise a fresh
            // NoticeAdapter is set on each update.
            if (it != null && it.list.isNotEmpty()) {
                seekJobNoticeLayout.visibility = View.VISIBLE
                val adapter = NoticeAdapter(seekJobTextBanner.context)
                adapter.setData(it.list)
                seekJobTextBanner.setAdapter(adapter)
            } else {
                seekJobNoticeLayout.visibility = View.GONE
            }
        })
    }

    private fun loadHeader() {
        recruitViewModel.getBanner()
        recruitViewModel.getNotice()
    }

    private fun setBanner(bean: BannersBean) {
        // An empty banner list hides the banner and skips its setup.
        if (bean.list.isEmpty()) {
            seekJobBanner.visibility = View.GONE
            return
        }
        seekJobBanner.visibility = View.VISIBLE
        // Covers and titles are mapped from the same list, so image i and title i both come from
        // bean.list[i].
        seekJobBanner.setImages(bean.list.map { it.cover })
            .setBannerTitles(bean.list.map { it.title })
            .setImageLoader(FrescoHomeImageLoaders())
            .setBannerStyle(4)
            .setOnBannerListener(object : OnBannerListener {
                override fun OnBannerClick(position: Int) {
                    // position indexes the bean.list captured here; items without a scheme do
                    // nothing when tapped.
                    bean.list[position].scheme?.let { InteriorRouter.checkLink(it, "") }
                }
            }).start()
    }

    /** PositionFragment posts this when its list is pulled to refresh. */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun refreshBanner(event: RefreshBannerEvent) {
        loadHeader()
    }

    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
    }
}

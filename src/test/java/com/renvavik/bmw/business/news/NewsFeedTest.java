package com.renvavik.bmw.business.news;

import static com.renvavik.bmw.AppRunner.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.renvavik.bmw.AppRunner;
import com.renvavik.bmw.AppTest;
import com.renvavik.bmw.R;
import com.renvavik.bmw.business.common.ui.WebViewActivity;
import com.renvavik.bmw.business.convenient.activity.BusListActivity;
import com.renvavik.bmw.business.convenient.activity.ConvenientCommonActivity;
import com.renvavik.bmw.business.search.ui.SearchActivity;
import com.renvavik.publisher.activity.PublisherSwitchActivity;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** Jobs B1-B8: the news tab of the home page. */
@Config(qualifiers = "w360dp-h2400dp")
public class NewsFeedTest extends AppTest {
    @Before
    public void released() {
        seedReleasedServer();
    }

    // Job B1: the feed shows the banner, the notice ticker, the top news, the list and an inline ad.
    @Test
    public void feedShowsBannerNoticeTopListAndAd() throws Exception {
        AppRunner.backend.seed("bm/index/banner", "{\"list\":[{\"title\":\"横幅B1\",\"cover\":\"\",\"scheme\":\"bmw://com.renvavik.bmw?type=bus\"}]}");
        AppRunner.backend.seed("bm/index/notice", "{\"list\":[{\"title\":\"公告B1\",\"scheme\":\"http://127.0.0.1/notice.html\"}]}");
        AppRunner.backend.seed("bm/index/ad", "{\"list\":[{\"title\":\"广告B1\",\"cover\":\"\",\"scheme\":\"bmw://com.renvavik.bmw?type=coach\"}]}");
        seedArticle("置顶B1", true);
        for (int i = 1; i <= 3; i++) seedArticle("要闻B1-" + i, false);

        Activity home = AppRunner.start();
        AppRunner.waitUntil(() -> hasText(home, "要闻B1-1"), 100, 150);
        for (String shown : new String[]{"横幅B1", "公告B1", "置顶B1", "要闻B1-3", "要闻B1-1", "广告B1"}) {
            assertTrue(shown, hasText(home, shown));
        }
    }

    // Job B2: reselecting the news tab lists the categories; picking one reloads the feed with it, a user's article there.
    @Test
    public void categoryPopupSwitchesFeed() throws Exception {
        logIn("13900050002");
        Activity home = AppRunner.start();
        publishArticle(home, "随聊B2");
        TabLayout tabs = newsTabs(home);
        tabs.getTabAt(0).view.performClick();
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertNotNull(popup);
        AppRunner.waitUntil(() -> textView(popup.getContentView(), "随便聊聊") != null, 100, 50);
        itemOf(textView(popup.getContentView(), "随便聊聊")).performClick();

        AppRunner.waitUntil(() -> hasText(home, "随聊B2"), 100, 100);
        assertTrue(hasText(home, "随聊B2"));
        assertEquals("随便聊聊", tabs.getTabAt(0).getText().toString());
    }

    // Job B3: while the store review is on, the home shows only the events page.
    @Test
    public void storeReviewShowsOnlyEvents() throws Exception {
        AppRunner.backend.seed("bm/bm/version", "{\"android\":{\"version\":\"\",\"xiaomi_switch\":\"1\"}}");
        Activity home = AppRunner.start();
        ViewPager pages = home.findViewById(R.id.vpNews);
        AppRunner.waitUntil(() -> false, 100, 20);
        assertEquals(1, pages.getAdapter().getCount());
        assertEquals("活动", pages.getAdapter().getPageTitle(0).toString());
        assertEquals(null, home.findViewById(R.id.hot_view_pager));
    }

    // Job B4: tapping the banner follows its in-app link; tapping the notice opens its web page.
    @Test
    public void bannerAndNoticeOpenTheirLinks() throws Exception {
        AppRunner.backend.seed("bm/index/banner", "{\"list\":[{\"title\":\"横幅B4\",\"cover\":\"\",\"scheme\":\"bmw://com.renvavik.bmw?type=bus\"}]}");
        AppRunner.backend.seed("bm/index/notice", "{\"list\":[{\"title\":\"公告B4\",\"scheme\":\"http://127.0.0.1/notice-b4.html\"}]}");
        Activity home = AppRunner.start();
        AppRunner.waitUntil(() -> hasText(home, "横幅B4") && hasText(home, "公告B4"), 100, 150);

        ViewPager banner = (ViewPager) ((ViewGroup) home.findViewById(R.id.hot_banner_view)).getChildAt(0);
        banner.getChildAt(0).performClick();
        assertEquals(BusListActivity.class, AppRunner.followStartedActivity().getClass());

        textView(home.findViewById(R.id.textBanner), "公告B4").performClick();
        Activity web = AppRunner.followStartedActivity();
        assertEquals(WebViewActivity.class, web.getClass());
        assertEquals("http://127.0.0.1/notice-b4.html", web.getIntent().getStringExtra("web_url"));
    }

    // Job B4: a banner whose in-app link holds a plain "%" in a value ("50%") still opens its page.
    @Test
    public void bannerLinkWithPercentSignOpens() throws Exception {
        AppRunner.backend.seed("bm/index/banner", "{\"list\":[{\"title\":\"横幅B4b\",\"cover\":\"\",\"scheme\":\"bmw://com.renvavik.bmw?type=bus&off=50%\"}]}");
        Activity home = AppRunner.start();
        AppRunner.waitUntil(() -> hasText(home, "横幅B4b"), 100, 150);

        ViewPager banner = (ViewPager) ((ViewGroup) home.findViewById(R.id.hot_banner_view)).getChildAt(0);
        banner.getChildAt(0).performClick();
        assertEquals(BusListActivity.class, AppRunner.followStartedActivity().getClass());
    }

    // Job B5: the quick-service grid opens its services; a visited service loses its red dot.
    @Test
    public void serviceGridOpensServices() throws Exception {
        Activity home = AppRunner.start();
        AppRunner.waitUntil(() -> hasText(home, "租房"), 100, 100);
        View rent = itemOf(textView(home.findViewById(R.id.hot_view_pager), "租房"));
        assertEquals(View.VISIBLE, rent.findViewById(R.id.tv_red_point).getVisibility());

        rent.performClick();
        Activity list = AppRunner.followStartedActivity();
        assertEquals(ConvenientCommonActivity.class, list.getClass());
        assertEquals("rent", list.getIntent().getStringExtra("type"));
        shadowOf(android.os.Looper.getMainLooper()).idle();
        rent = itemOf(textView(home.findViewById(R.id.hot_view_pager), "租房"));
        assertEquals(View.GONE, rent.findViewById(R.id.tv_red_point).getVisibility());
    }

    // Job B6: the weather button opens the weather web page.
    @Test
    public void weatherOpensWebPage() throws Exception {
        Activity home = AppRunner.start();
        home.findViewById(R.id.ivWeather).performClick();
        Activity web = AppRunner.followStartedActivity();
        assertEquals(WebViewActivity.class, web.getClass());
        assertEquals("淅川天气", web.getTitle().toString());
        assertTrue(web.getIntent().getStringExtra("web_url").startsWith("https://m.moji.com/"));
    }

    // Job B7: the search button opens search.
    @Test
    public void searchButtonOpensSearch() throws Exception {
        Activity home = AppRunner.start();
        home.findViewById(R.id.ivSearch).performClick();
        assertEquals(SearchActivity.class, AppRunner.followStartedActivity().getClass());
    }

    // Job B8: the floating button opens the publish menu.
    @Test
    public void fabOpensPublishMenu() throws Exception {
        Activity home = AppRunner.start();
        home.findViewById(R.id.fab).performClick();
        assertEquals(PublisherSwitchActivity.class, AppRunner.followStartedActivity().getClass());
    }

    /** An editorial article of the recommended category (1), in the shape the stand-in keeps an article. */
    private static void seedArticle(String title, boolean top) {
        AppRunner.backend.seed("bm/index/index", "{\"categoryid\":\"1\",\"title\":\"" + title
                + "\",\"content\":\"[]\",\"video_url\":\"\",\"video_cover\":\"\",\"is_top\":" + (top ? 1 : 0) + ",\"reads\":\"0\"}");
    }

    private static TabLayout newsTabs(Activity home) throws InterruptedException {
        ViewGroup xTab = home.findViewById(R.id.xTabHome);
        AppRunner.waitUntil(() -> ((TabLayout) xTab.getChildAt(0)).getTabCount() == 2, 100, 100);
        return (TabLayout) xTab.getChildAt(0);
    }

}

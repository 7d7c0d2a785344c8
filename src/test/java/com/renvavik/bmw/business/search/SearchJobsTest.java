package com.renvavik.bmw.business.search;

import static com.renvavik.bmw.AppRunner.*;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.widget.EditText;

import androidx.viewpager.widget.ViewPager;

import com.renvavik.bmw.AppRunner;
import com.renvavik.bmw.AppTest;
import com.renvavik.bmw.R;
import com.renvavik.bmw.business.home.fragment.NewHomeNewsFragment;
import com.renvavik.bmw.business.search.ui.SearchMidFragment;
import com.renvavik.common.utils.SPUtil;

import org.junit.BeforeClass;
import org.junit.Test;

/** Job J1: search articles and users from the home page, keep the word, follow a user found. */
public class SearchJobsTest extends AppTest {
    @BeforeClass
    public static void operatorContent() {
        seedReleasedServer();
    }

    // J1: search articles and users by a word, the word goes to the history, follow a user found
    @Test
    public void searchesArticlesAndUsersAndFollowsOne() throws Exception {
        String other = logInAs("13900040011");
        // the other user's nickname, as the profile editor sends it
        AppRunner.backend.seed("cas/user/get_user_info", "{\"id\":\"" + other + "\",\"nickname\":\"j1word fan\"}");
        Activity home = start();
        publishArticle(home, "all about j1word");
        String uid = logInAs("13900040001");
        fragmentView(home, NewHomeNewsFragment.class).findViewById(R.id.ivSearch).performClick();
        Activity search = followStartedActivity();

        View mid = fragmentView(search, SearchMidFragment.class);
        ((EditText) mid.findViewById(R.id.etSearch)).setText("j1word");
        mid.findViewById(R.id.tvSearch).performClick();
        assertShows(search, "all about j1word");
        assertTrue(SPUtil.getInstance(search).getString("search_history").contains("j1word"));

        ((ViewPager) search.findViewById(R.id.vpSearchResult)).setCurrentItem(1);
        assertShows(search, "j1word fan");
        assertShows(search, "+ 关注");
        withText(search.getWindow().getDecorView(), "+ 关注").performClick();
        AppRunner.waitUntil(() -> follows(uid, other), 100, 100);

        assertTrue(follows(uid, other));
        assertShows(search, "已关注");
    }
}

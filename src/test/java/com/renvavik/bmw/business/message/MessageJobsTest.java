package com.renvavik.bmw.business.message;

import static com.renvavik.bmw.AppRunner.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;
import com.renvavik.bmw.AppRunner;
import com.renvavik.bmw.AppTest;
import com.renvavik.bmw.R;
import com.renvavik.bmw.business.convenient.activity.ChatActivity;
import com.renvavik.bmw.business.convenient.activity.CommentListActivity;
import com.renvavik.bmw.business.home.HomePageActivity;
import com.renvavik.bmw.business.home.fragment.MsgFragment;
import com.renvavik.bmw.business.home.fragment.UserCenterFragment;
import com.renvavik.bmw.event.RouteBase;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** Jobs D1–D6: messages and private chat (tab 2 "消息"), from the app's start against the backend stand-in. */
public class MessageJobsTest extends AppTest {
    // D1: the message tab lists the conversation with its last text and unread count, lights the
    // tab's red dot, and opens the chat with that user.
    @Test
    public void messageTabListsConversations() throws Exception {
        String b = logIn("13922220012");
        String a = logIn("13922220011");
        // a's nickname, as the profile screen sends it (job I3)
        AppRunner.backend.seed("cas/user/get_user_info", "{\"id\":\"" + a + "\",\"nickname\":\"D1 neighbour\"}");
        String text = "D1 hello " + System.nanoTime();
        send(chat(b), text);

        logIn("13922220012");
        HomePageActivity home = start();
        home.findViewById(R.id.clMessage).performClick();
        RecyclerView list = (RecyclerView) fragment(home, MsgFragment.class).requireView();
        View row = row(list, text);
        assertEquals("1", ((TextView) row.findViewById(R.id.unReadText)).getText().toString());
        assertEquals(View.VISIBLE, home.findViewById(R.id.redHint).getVisibility());

        row.performClick();
        Activity chat = AppRunner.followStartedActivity();
        assertEquals(a, chat.getIntent().getStringExtra("id"));
        assertEquals("D1 neighbour", ((TextView) chat.findViewById(R.id.tvTitle)).getText().toString());
        assertNotNull(row(chat.findViewById(R.id.rvMsg), text));
    }

    // D2: a private chat sends the text to the other user and shows it in the conversation.
    @Test
    public void chatSendsText() throws Exception {
        String b = logIn("13922220022");
        String a = logIn("13922220021");
        start();
        ChatActivity chat = chat(b);
        String text = "D2 hello " + System.nanoTime();
        send(chat, text);

        JsonObject letter = letter(text);
        assertEquals(a, letter.get("uid").getAsString());
        assertEquals(b, letter.get("receive_uid").getAsString());
        assertNotNull(row(chat.findViewById(R.id.rvMsg), text));
        AppRunner.waitUntil(() -> !"0".equals(chat.getMChatListAdapter().getFirstId()), 100, 100);
        assertEquals(letter.get("id").getAsString(), chat.getMChatListAdapter().getFirstId());
    }

    // D2: a text that failed to send goes from its retry mark, and the chat opened again shows it once, sent.
    @Test
    public void failedTextResent() throws Exception {
        String b = logIn("13922220072");
        logIn("13922220071");
        ChatActivity chat = chat(b);
        AppRunner.sendFailingThenResend(chat, b, "D2 again", () -> letter("D2 again") != null);

        AppRunner.close(chat);
        RecyclerView again = chat(b).findViewById(R.id.rvMsg);
        AppRunner.waitUntil(() -> findRow(again, "D2 again") != null, 100, 50);
        assertEquals(1, again.getAdapter().getItemCount());
    }

    // D3: block the other user from the chat menu; delete one message from its long-press menu; clear
    // the conversation from the chat menu (the stand-in's letters name the other user as pid).
    @Test
    public void blocksUserAndDeletesMessage() throws Exception {
        String b = logIn("13922220032");
        String a = logIn("13922220031");
        start();
        ChatActivity chat = chat(b);
        String text = "D3 hello " + System.nanoTime();
        send(chat, text);

        chat.findViewById(R.id.ivRight).performClick();
        ShadowDialog.getLatestDialog().findViewById(0).performClick();
        AppRunner.waitUntil(() -> blocked(a, b), 100, 100);
        assertTrue(blocked(a, b));

        RecyclerView messages = chat.findViewById(R.id.rvMsg);
        AppRunner.waitUntil(() -> !"0".equals(chat.getMChatListAdapter().getFirstId()), 100, 100);
        row(messages, text).performLongClick();
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()
                .findViewById(R.id.deleteLayout).performClick();
        AppRunner.waitUntil(() -> letter(text) == null, 100, 100);
        assertNull(letter(text));
        AppRunner.waitUntil(() -> findRow(messages, text) == null, 100, 20);
        assertNull(findRow(messages, text));

        String kept = "D3 kept " + System.nanoTime();
        send(chat, kept);
        AppRunner.waitUntil(() -> !chat.getMChatListAdapter().getFirstPId().isEmpty(), 100, 100);
        chat.findViewById(R.id.ivRight).performClick();
        ShadowDialog.getLatestDialog().findViewById(2).performClick();
        AppRunner.waitUntil(() -> letter(kept) == null, 100, 100);
        assertNull(letter(kept));
        AppRunner.waitUntil(() -> findRow(messages, kept) == null, 100, 20);
        assertNull(findRow(messages, kept));
    }

    // D4: the comment notices (message tab's first row) list a reply to me; I answer it there.
    @Test
    public void repliesToCommentNotice() throws Exception {
        String b = logIn("13922220042");
        String a = logIn("13922220041");
        String text = "D4 reply to you " + System.nanoTime();
        // b's reply to a's comment under article 9041, as the article screen sends it (job B10)
        AppRunner.backend.seed("cas/comment/my_comment_list", "{\"uid\":\"" + b + "\",\"to_uid\":\"" + a
                + "\",\"newsid\":\"9041\",\"parentid\":\"0\",\"content\":\"" + text + "\"}");
        String commentId = storedWith("news_comment", text).get("id").getAsString();

        HomePageActivity home = start();
        home.findViewById(R.id.clMessage).performClick();
        RecyclerView msgs = (RecyclerView) fragment(home, MsgFragment.class).requireView();
        AppRunner.waitUntil(() -> msgs.getChildCount() > 0, 100, 50);
        msgs.getChildAt(0).performClick();
        Activity comments = AppRunner.followStartedActivity();
        assertTrue(comments instanceof CommentListActivity);
        row(comments.findViewById(R.id.commentList), text).findViewById(R.id.commentReceived).performClick();
        ((EditText) comments.findViewById(R.id.commentEdit)).setText("D4 answer " + commentId);
        comments.findViewById(R.id.chatSend).performClick();

        AppRunner.waitUntil(() -> storedWith("news_comment", "D4 answer " + commentId) != null, 100, 100);
        JsonObject answer = storedWith("news_comment", "D4 answer " + commentId);
        assertEquals(a, answer.get("uid").getAsString());
        assertEquals(b, answer.get("to_uid").getAsString());
        assertEquals(commentId, answer.get("parentid").getAsString());
        assertEquals("9041", answer.get("newsid").getAsString());
    }

    // D5: the blacklist screen lists the user I blocked; its button unblocks them.
    @Test
    public void unblocksFromBlacklist() throws Exception {
        String b = logIn("13922220052");
        String a = logIn("13922220051");
        start();
        ChatActivity chat = chat(b);
        chat.findViewById(R.id.ivRight).performClick();
        ShadowDialog.getLatestDialog().findViewById(0).performClick();
        AppRunner.waitUntil(() -> blocked(a, b), 100, 100);

        RouteBase.INSTANCE.toBlackList();
        Activity blacklist = AppRunner.followStartedActivity();
        RecyclerView list = blacklist.findViewById(R.id.feed_posts_recycler_view);
        AppRunner.waitUntil(() -> list.getChildCount() == 1, 100, 100);
        assertEquals(1, list.getChildCount());
        list.getChildAt(0).findViewById(R.id.tv_follow_sign).performClick();
        AppRunner.waitUntil(() -> !blocked(a, b), 100, 100);
        assertFalse(blocked(a, b));
    }

    // D6: Me › customer service opens a chat with the contact the operator set.
    @Test
    public void contactsCustomerService() throws Exception {
        String service = logIn("13922220062");
        logIn("13922220061");
        AppRunner.backend.seed("bm/bm/contact", "{\"uid\":\"" + service + "\",\"nickname\":\"客服小淅\"}");

        HomePageActivity home = start();
        home.findViewById(R.id.clUser).performClick();
        fragment(home, UserCenterFragment.class).requireView().findViewById(R.id.tvKefu).performClick();
        Activity chat = AppRunner.followStartedActivity();
        assertTrue(chat instanceof ChatActivity);
        assertEquals(service, chat.getIntent().getStringExtra("id"));
        assertEquals("客服小淅", ((TextView) chat.findViewById(R.id.tvTitle)).getText().toString());
    }

    // ---------------------------------------------------------------- the app's own paths

    /** Logs in as the phone the way the app does, after logging out who was; returns the user's uid. */
    private static String logIn(String phone) throws Exception {
        logOut();
        return AppRunner.logInAs(phone);
    }

    private static HomePageActivity start() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
        return (HomePageActivity) AppRunner.start();
    }

    /** Opens the chat with a user through the app's chat route. */
    private static ChatActivity chat(String uid) throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
        RouteBase.INSTANCE.toChat(uid, "user " + uid, "0", "");
        return (ChatActivity) AppRunner.followStartedActivity();
    }

    private static void send(ChatActivity chat, String text) throws Exception {
        ((EditText) chat.findViewById(R.id.chatEdit)).setText(text);
        chat.findViewById(R.id.chatSend).performClick();
        AppRunner.waitUntil(() -> letter(text) != null, 100, 100);
        assertNotNull(letter(text));
    }

    // ---------------------------------------------------------------- looking at screen and store

    private static JsonObject letter(String text) {
        return storedWith("letter", text);
    }

    /** The stored item of the collection whose msg or content holds the text. */
    private static JsonObject storedWith(String collection, String text) {
        for (JsonObject o : AppRunner.backend.stored(collection)) {
            String body = o.has("msg") ? o.get("msg").getAsString() : o.has("content") ? o.get("content").getAsString() : "";
            if (body.contains(text)) return o;
        }
        return null;
    }

    private static boolean blocked(String uid, String target) {
        return AppRunner.backend.stored("black").stream()
                .anyMatch(o -> uid.equals(o.get("uid").getAsString()) && target.equals(o.get("target").getAsString()));
    }

}

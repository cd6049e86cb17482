/*
 * Each test starts a fresh backend and IM client, logs in a new customer, then opens the message
 * screen from the home page's icon and waits for it to load. Chats come from the IM client's
 * conversation list, fed here by a simulated incoming message. System messages are the backend's
 * messages rows for the customer; two are expected from the start, one of them carrying a link.
 * Rows are checked by their joined texts because their order is not fixed.
 */
package com.prilalor.convenientlife.ui.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.prilalor.R;
import com.prilalor.convenientlife.AppHost;
import com.prilalor.lib.BaseApplication;
import com.prilalor.stub.server.BackendServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;

import io.rong.imkit.ConversationStandInActivity;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.UserInfo;
import io.rong.message.TextMessage;

import static com.prilalor.convenientlife.AppHost.row;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The message screen from the home page: IM chats (open, delete) through the IM stand-in, and the system
 * messages from the backend (paged, delete, a message's link).
 */
@RunWith(RobolectricTestRunner.class)
public class MessageListActivityJobTest {

    /**
     * Counter appended to the phone so each setUp logs in a different number.
     */
    private static int phone = 0;
    private long userId;

    @Before
    public void setUp() throws Exception {
        AppHost.startBackend();
        AppHost.restartIm();
        userId = AppHost.logIn("1380013803" + phone++);
    }

    /** Opens the message screen from the home page's message icon. */
    private static Activity messages() throws Exception {
        Activity main = AppHost.start(new Intent(BaseApplication.getInstance(), MainActivity.class));
        main.findViewById(R.id.rl_right).performClick();
        Activity list = AppHost.follow();
        assertTrue(list instanceof MessageListActivity);
        // Gives the screen's loads time to fill its lists before they are read.
        AppHost.idleFor(500);
        return list;
    }

    /** The texts of a list row. */
    private static String texts(View view) {
        // Joins the text of every TextView under the view, depth first, each followed by "|". A
        // row with TextViews A and B yields "A|B|"; any other leaf view adds nothing.
        if (view instanceof TextView) {
            return ((TextView) view).getText() + "|";
        }
        StringBuilder texts = new StringBuilder();
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            texts.append(texts(((ViewGroup) view).getChildAt(i)));
        }
        return texts.toString();
    }

    @Test
    public void chatsListOpensAndDeletesAConversation() throws Exception {
        AppHost.connectIm();
        TextMessage hello = new TextMessage("您的订单已送达");
        hello.setUserInfo(new UserInfo("900", "店小二", Uri.parse("http://image.app-server.example/900.png")));
        // The sender's UserInfo carries the name that the chat row and the chat title show.
        RongIMClient.getInstance().simulateIncomingMessage("900", hello);

        Activity screen = messages();
        ListView chats = (ListView) screen.findViewById(R.id.showmessagenews_list);
        assertEquals(1, chats.getAdapter().getCount());
        String texts = texts(row(chats, 0));
        assertTrue(texts, texts.contains("店小二") && texts.contains("您的订单已送达"));

        chats.performItemClick(row(chats, 0), 0, 0);
        Intent chat = shadowOf(screen).getNextStartedActivity();
        // Opening a chat starts the IM library's conversation activity, with the sender's name as
        // its title.
        assertEquals(ConversationStandInActivity.class.getName(), chat.getComponent().getClassName());
        assertEquals("店小二", chat.getStringExtra(ConversationStandInActivity.EXTRA_TITLE));

        // swipe the row open and tap its delete button
        ((ViewGroup) ((ViewGroup) row(chats, 0)).getChildAt(0)).getChildAt(1).performClick();
        AppHost.idleFor(100);
        // Deleting removes both the row and the conversation held by the IM client.
        assertEquals(0, chats.getAdapter().getCount());
        assertTrue(RongIMClient.getInstance().getConversationList(Conversation.ConversationType.PRIVATE).isEmpty());
    }

    @Test
    public void systemMessagesDeleteAndFollowALink() throws Exception {
        Activity screen = messages();
        ListView news = ((PullToRefreshListView) screen.findViewById(R.id.lv_pulltorefresh_main)).getRefreshableView();
        assertEquals(2, mine().size());
        String first = texts(row(news, 0)) + texts(row(news, 1));
        assertTrue(first, first.contains("鲜花蛋糕频道上线，点击查看"));

        // Finds which row holds the linked message, so the other one is deleted.
        int linked = texts(row(news, 0)).contains("鲜花蛋糕") ? 0 : 1;
        row(news, 1 - linked).findViewById(R.id.llMenu).performClick();
        Dialog confirm = ShadowDialog.getLatestDialog();
        // Deleting asks for confirmation first; the backend row goes only after OK.
        confirm.findViewById(R.id.tv_ok_dialog).performClick();
        AppHost.idleFor(300);
        assertEquals(1, mine().size());

        row(news, 0).findViewById(R.id.rl_select_info).performClick();
        Intent web = shadowOf(screen).getNextStartedActivity();
        assertEquals(WebViewActivity.class.getName(), web.getComponent().getClassName());
        assertEquals("http://h5.app.example/activity/flower.html", web.getStringExtra("url"));
        // Following the link opens the web page with type 2 and closes the message screen.
        assertEquals(2, web.getIntExtra("type", 0));
        assertTrue(screen.isFinishing());
    }

    @Test
    public void systemMessagesComeInPagesOfTen() throws Exception {
        for (int i = 0; i < 11; i++) {
            // Copies of the customer's own message with new ids and contents, making 13 messages
            // in all.
            JsonObject m = mine().get(0).deepCopy();
            m.addProperty("id", BackendServer.state().seq());
            m.addProperty("content", "通知" + i);
            BackendServer.state().rows("messages").add(m);
        }
        Activity screen = messages();
        ListView news = ((PullToRefreshListView) screen.findViewById(R.id.lv_pulltorefresh_main)).getRefreshableView();
        // The adapter holds one row beyond headers, footers and messages, hence the extra 1; 10 is
        // the first page.
        assertEquals(10, news.getAdapter().getCount() - news.getHeaderViewsCount() - news.getFooterViewsCount() - 1);
        // Selecting the last row reaches the end of the list, which loads the next page: the
        // remaining 3 of 13.
        news.setSelection(news.getAdapter().getCount() - 1);
        AppHost.idleFor(500);
        assertEquals(13, news.getAdapter().getCount() - news.getHeaderViewsCount() - news.getFooterViewsCount() - 1);
    }

    /**
     * The customer's messages rows in the backend.
     */
    private List<JsonObject> mine() {
        return BackendServer.state().mine("messages", userId);
    }
}

/*
 * Robolectric tests that drive the jiepan screens against the test server and the Hyphenate chat
 * client. The helpers student, teacher and teacherRoom register accounts, log them in, save the
 * token through SPHelper and, for teachers, create an article with a linked chat group. Screens
 * are started with start and then polled with waitFor, because list loads, chat logins and room
 * lookups finish off the test thread. Each test instance gets its own thisRoom id, which
 * roomReceives uses, so messages in one test are kept apart from rooms opened by earlier tests.
 */
package hlhj.fhp.supreme.activitys;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.gson.JsonObject;
import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMConversation;
import com.hyphenate.chat.EMGroup;
import com.hyphenate.chat.EMMessage;
import com.hyphenate.chat.EMTextMessageBody;
import com.hyphenate.chat.EMVoiceMessageBody;

import org.greenrobot.eventbus.EventBus;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import hlhj.fhp.supreme.AppTest;
import hlhj.fhp.supreme.R;
import hlhj.fhp.supreme.customview.DashangDialog;
import hlhj.fhp.supreme.customview.JiePanPayDialog;
import hlhj.fhp.supreme.fragment.JiePanListFgm;
import hlhj.fhp.supreme.javabean.CustomMessage;
import hlhj.fhp.supreme.javabean.TempBean;
import hlhj.fhp.supreme.javabean.UserInfoBean;
import hlhj.fhp.supreme.js.JiePanJs;
import hlhj.fhp.supreme.network.Urls;
import hlhj.fhp.supreme.utils.BitmapCut;
import hlhj.fhp.supreme.utils.SPHelper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static android.os.Looper.getMainLooper;
import static org.robolectric.Shadows.shadowOf;

/** Jiepan: articles by category, the access gate, the live rooms, and a teacher's own jiepan. */
public class JiePanTest extends AppTest {
    /**
     * Mobile of the teacher account, kept apart from MOBILE so a student and a teacher can both be
     * registered in one test, as boughtAccessOpensTheArticleAndJoinsItsRoom needs.
     */
    private static final String TEACHER = "13900000000";
    /**
     * The Robolectric application context, passed to SPHelper each time a token or user is saved.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void articlesAreListedByCategory() {
        // The student's token is saved before start, so it already exists when the activity is
        // created.
        student();
        JiePanAty a = start(JiePanAty.class);
        TabLayout tabs = a.findViewById(R.id.tabLayout);
        // The tabs come from a server answer, so the test polls until all four categories exist
        // instead of asserting right after start.
        waitFor(() -> tabs.getTabCount() == 4);
        assertEquals("盘前早评", tabs.getTabAt(0).getText());
        waitFor(() -> text(a, R.id.tv2).equals("解盘师在线解读个股走势，可单人或拼团购买。"));
        assertEquals(View.VISIBLE, a.findViewById(R.id.btVip).getVisibility());

        // list waits until page 0's fragment has a view, then returns its recycler view.
        RecyclerView list = list(a, 0);
        waitFor(() -> list.getChildCount() == 2);
        assertEquals("周一早评：关注量能能否放大", text(list.getChildAt(0), R.id.itemName));
        // Only the shape of the time is checked: a four-digit year, then two-digit month, day,
        // hour and minute.
        assertTrue(text(list.getChildAt(0), R.id.itemTime).matches("\\d{4}-\\d{2}-\\d{2} \\d{2}:\\d{2}"));
        ((ViewPager) a.findViewById(R.id.viewPager)).setCurrentItem(3);
        RecyclerView other = list(a, 3);
        waitFor(() -> other.getChildCount() == 2);
        assertEquals("个股诊断：白马股回调到位了吗", text(other.getChildAt(0), R.id.itemName));
    }

    @Test
    public void aLockedArticleOffersThePayDialog() {
        student();
        JiePanAty a = start(JiePanAty.class);
        waitFor(() -> ((TabLayout) a.findViewById(R.id.tabLayout)).getTabCount() == 4);
        RecyclerView list = list(a, 0);
        waitFor(() -> list.getChildCount() == 2);
        // This student has bought nothing, so a tap on the first article raises the pay dialog and
        // starts no activity.
        list.getChildAt(0).performClick();
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof JiePanPayDialog);
        Dialog pay = ShadowDialog.getLatestDialog();
        assertTrue(pay.isShowing());
        assertNull(shadowOf(a).getNextStartedActivity());

        // Commit hands over to PayAty; the int extra "et" must arrive as 5.
        pay.findViewById(R.id.btCommit).performClick();
        Intent next = shadowOf(a).getNextStartedActivity();
        assertEquals(PayAty.class.getName(), next.getComponent().getClassName());
        assertEquals(5, next.getIntExtra("et", 0));
    }

    @Test
    public void boughtAccessOpensTheArticleAndJoinsItsRoom() {
        // The teacher and the room come first, so the teacher (chat user "u1") is registered
        // before the student (chat user "u2") joins.
        String[] room = teacherRoom("2");
        String token = student();
        chatLogin("u2");
        // Access is bought by posting an order for one person with pay_type 2, then marking the
        // student's first order paid on the server by its order_sn.
        post("/order/breakup", token, "people", "1", "pay_type", "2");
        server.pay((String) server.orders(MOBILE).get(0).get("order_sn"));

        JiePanAty list = start(JiePanAty.class);
        waitFor(() -> ((TabLayout) list.findViewById(R.id.tabLayout)).getTabCount() == 4);
        ((ViewPager) list.findViewById(R.id.viewPager)).setCurrentItem(1);
        RecyclerView rows = list(list, 1);
        // The row count comes from the adapter, and at least one row must be laid out before it
        // can be tapped; row 0 is the teacher's article.
        waitFor(() -> rows.getAdapter().getItemCount() == 3 && rows.getChildCount() > 0);
        assertEquals("老师的解盘", text(rows.getChildAt(0), R.id.itemName));
        rows.getChildAt(0).performClick();
        // peek leaves the intent in place; getNextStartedActivity on the next line takes it and
        // starts ArticleAty with it.
        waitFor(() -> shadowOf(list).peekNextStartedActivity() != null);

        ArticleAty a = start(ArticleAty.class, shadowOf(list).getNextStartedActivity());
        WebView web = a.findViewById(R.id.webView);
        // The article HTML is loaded with loadDataWithBaseURL, so its data must contain the
        // content posted in teacherRoom.
        waitFor(() -> shadowOf(web).getLastLoadDataWithBaseURL() != null);
        assertTrue(shadowOf(web).getLastLoadDataWithBaseURL().data.contains("今天的盘面"));
        click(a, R.id.btGoin);
        waitFor(() -> shadowOf(a).peekNextStartedActivity() != null);
        Intent enter = shadowOf(a).getNextStartedActivity();
        assertEquals(JiePanDetailAty.class.getName(), enter.getComponent().getClassName());
        // room[1] is the group id made in teacherRoom; the later check fetches the group from the
        // chat server to see that "u2" became a member.
        assertEquals(room[1], enter.getStringExtra("roomId"));
        assertEquals("老师的解盘", enter.getStringExtra("name"));
        assertEquals("u1", enter.getStringExtra("owner"));
        assertTrue(group(room[1]).getMembers().contains("u2"));
    }

    @Test
    public void aLockedArticleStaysUnderItsPayDialogUntilItCloses() {
        student();
        // An empty rid means the article has no room, and the unpaid student gets the pay dialog
        // over it.
        ArticleAty a = start(ArticleAty.class, new Intent().putExtra("id", "1").putExtra("rid", ""));
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof JiePanPayDialog);
        Dialog pay = ShadowDialog.getLatestDialog();
        assertFalse(a.isFinishing());
        pay.findViewById(R.id.btCancel).performClick();
        // Runs what the cancel click posted to the main looper, so finishing is checked after it
        // has taken effect.
        ShadowLooper.idleMainLooper();
        assertTrue(a.isFinishing());
    }

    @Test
    public void enteringAnArticleWithoutARoomClosesTheLoadingDialog() {
        String token = student();
        post("/order/breakup", token, "people", "1", "pay_type", "2");
        server.pay((String) server.orders(MOBILE).get(0).get("order_sn"));
        ArticleAty a = start(ArticleAty.class, new Intent().putExtra("id", "1").putExtra("rid", "")); // a staff article: no room
        waitFor(() -> shadowOf(a.<WebView>findViewById(R.id.webView)).getLastLoadDataWithBaseURL() != null);
        click(a, R.id.btGoin);
        // Going in without a room must still hide the loading dialog that btGoin brought up.
        waitFor(() -> !a.getLoadingDialog().isShowing());
        long quiet = System.currentTimeMillis() + 1000; // the room lookup runs on threads of its own
        waitFor(() -> System.currentTimeMillis() > quiet);
        assertFalse(a.getLoadingDialog().isShowing());
        // No room, so nothing is started.
        assertNull(shadowOf(a).getNextStartedActivity());
    }

    @Test
    public void theRoomSendsTextAndPagesItsHistory() throws Exception {
        saveUser("学员");
        chatLogin("u2");
        // The group is created by "u2" with no other members; 25 messages go into it, more than
        // one page of history.
        EMGroup group = EMClient.getInstance().groupManager().createGroup("解盘", "", new String[0], null, null);
        for (int i = 1; i <= 25; i++) {
            EMMessage m = EMMessage.createTxtSendMessage("旧消息" + i, group.getGroupId());
            m.setAttribute("userIcon", "");
            m.setAttribute("userName", "学员");
            EMClient.getInstance().chatManager().sendMessage(m);
        }
        Intent intent = new Intent().putExtra("roomId", group.getGroupId()).putExtra("name", "解盘").putExtra("owner", "u1");
        JiePanDetailAty a = start(JiePanDetailAty.class, intent);
        List<CustomMessage> shown = ((MessageAdapter) ((RecyclerView) a.findViewById(R.id.recyclerview)).getAdapter()).getData();
        // The first load shows the latest 20 of 25, messages 6 to 25, so index 0 holds message 6.
        waitFor(() -> shown.size() == 20);
        assertEquals("旧消息6", body(shown.get(0)));

        RecyclerView rv = a.findViewById(R.id.recyclerview);
        // The list must be at its top before the pull, as a pull-down on spView loads the older
        // page.
        rv.scrollToPosition(0);
        waitFor(() -> !rv.canScrollVertically(-1));
        pullDown(a.findViewById(R.id.spView));
        // The pull adds the remaining 5 (25 − 20), so message 1 is now first.
        assertEquals(25, shown.size());
        assertEquals("旧消息1", body(shown.get(0)));

        // The input menu's first child is the bar; its child 0 is the text field and child 1 the
        // send button.
        ViewGroup bar = (ViewGroup) ((ViewGroup) a.findViewById(R.id.input_menu)).getChildAt(0);
        ((EditText) bar.getChildAt(0)).setText("大家好");
        bar.getChildAt(1).performClick();
        EMConversation room = EMClient.getInstance().chatManager().getConversation(group.getGroupId(), null);
        // 25 history messages plus the one just sent make 26; the sent text lands last, at index
        // 25, as item type 11.
        waitFor(() -> room.getAllMsgCount() == 26);
        assertEquals(26, shown.size());
        assertEquals("大家好", body(shown.get(25)));
        assertEquals(11, shown.get(25).getItemType());

        // A TempBean with a 4×4 bitmap posted on the EventBus makes the room send one more
        // message, shown as item type 21.
        EventBus.getDefault().post(new TempBean(Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888), "", 120));
        ShadowLooper.idleMainLooper();
        assertEquals(27, room.getAllMsgCount());
        assertEquals(27, shown.size()); // a sender's own messages are not handed back to it
        assertEquals(21, shown.get(26).getItemType());
    }

    /** A share report and an article's detail answered with no body get a toast, not a crash. */
    @Test
    public void answersWithNoBodyAreToldNotThrown() throws Exception {
        saveUser("学员");
        chatLogin("u2");
        EMGroup group = EMClient.getInstance().groupManager().createGroup("解盘", "", new String[0], null, null);
        JiePanDetailAty a = start(JiePanDetailAty.class, new Intent().putExtra("roomId", group.getGroupId()).putExtra("name", "解盘").putExtra("owner", "u1"));
        Urls.INSTANCE.setBaseUrl(file("none")); // every path below it answers 404 with no body
        click(a, R.id.btShare);
        // Exactly one toast must follow the failed share.
        waitFor(() -> ShadowToast.shownToastCount() == 1);
        assertEquals("分享失败", ShadowToast.getTextOfLatestToast());
        start(ArticleAty.class, new Intent().putExtra("id", "1").putExtra("rid", "")); // its detail, likewise
        waitFor(() -> "服务器错误".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void chatVideoPicturesAreCroppedWithinTheirSize() { // as CutBitmapTarget crops them
        // A 160×120 picture keeps its size, while 900×600 comes back 600×300. Its aspect goes from
        // 3:2 to 2:1, so the large picture is cropped rather than only scaled.
        Bitmap small = BitmapCut.INSTANCE.cutBitmap(Bitmap.createBitmap(160, 120, Bitmap.Config.ARGB_8888));
        assertEquals(160, small.getWidth());
        assertEquals(120, small.getHeight());
        Bitmap wide = BitmapCut.INSTANCE.cutBitmap(Bitmap.createBitmap(900, 600, Bitmap.Config.ARGB_8888));
        assertEquals(600, wide.getWidth());
        assertEquals(300, wide.getHeight());
    }

    @Test
    public void aBatchShowsOnlyTheMessagesForThisRoom() {
        // Both messages arrive in one batch, and only the one addressed to thisRoom may be shown.
        EMMessage here = EMMessage.createTxtSendMessage("本房间", thisRoom);
        EMMessage elsewhere = EMMessage.createTxtSendMessage("别的房间", "other-room");
        JiePanDetailAty a = roomReceives(here, elsewhere);
        List<CustomMessage> shown = ((MessageAdapter) ((RecyclerView) a.findViewById(R.id.recyclerview)).getAdapter()).getData();
        assertEquals(1, shown.size());
        assertEquals(here, shown.get(0).getMessage());
    }

    @Test
    public void theOwnersPictureCanBeTipped() {
        // The chat user is logged in as "7", the same numeric id roomReceives gives as the room's
        // owner.
        chatLogin("7");
        // An image message from the owner; shownRow lays the list out so its row exists before
        // btGive is tapped.
        JiePanDetailAty a = roomReceives(EMMessage.createImageSendMessage("/tmp/chart.png", false, thisRoom));
        shownRow(a, 0).findViewById(R.id.btGive).performClick();
        assertTrue(ShadowDialog.getLatestDialog() instanceof DashangDialog);
    }

    @Test
    public void aVoiceThatPlayedToItsEndCanBePlayedAgain() {
        EMMessage voice = EMMessage.createVoiceSendMessage("/tmp/voice.amr", 1, thisRoom);
        // Registers the voice's remote URL with ShadowMediaPlayer as 1000 ms long with no
        // preparation delay, so playback can start and finish.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(((EMVoiceMessageBody) voice.getBody()).getRemoteUrl()), new ShadowMediaPlayer.MediaInfo(1000, 0));
        View row = shownRow(roomReceives(voice), 0);
        row.findViewById(R.id.itemVoice).performClick();
        // Idling 2 seconds runs past the 1-second clip, so playback completes before the second
        // tap.
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(2));
        row.findViewById(R.id.itemVoice).performClick();
        assertNull(ShadowToast.getTextOfLatestToast()); // not "已经有语音在播放"
    }

    @Test
    public void aTeacherStartsAJiePanWithItsRoom() {
        String token = teacher();
        chatLogin("u1");
        StartJiePanAty s = start(StartJiePanAty.class);
        type(s, R.id.etTittle, "午后解盘");
        type(s, R.id.etDes, "午后走势");
        click(s, R.id.btType);
        // chooseJiePanPop is read by reflection and stays null until btType has built the popup.
        waitFor(() -> field(s, "chooseJiePanPop") != null);
        RecyclerView cats = ((android.widget.PopupWindow) field(s, "chooseJiePanPop")).getContentView().findViewById(R.id.listView);
        BaseQuickAdapter<?, ?> adp = (BaseQuickAdapter<?, ?>) cats.getAdapter();
        // The item click listener is called directly with position 1, the second category, which
        // must label btType "午间点评".
        adp.getOnItemClickListener().onItemClick(adp, null, 1);
        assertEquals("午间点评", text(s, R.id.btType));
        click(s, R.id.btCommit);

        ArticleEditAty e = start(ArticleEditAty.class, shadowOf(s).getNextStartedActivity());
        // Commits the HTML through the page's JavaScript interface, the way the editor page would.
        obj(e).commit("<p>午后关注量能</p>");
        waitFor(() -> shadowOf(e).peekNextStartedActivity() != null);
        Intent room = shadowOf(e).getNextStartedActivity();
        assertTrue(e.isFinishing());
        assertEquals("解盘开始！", ShadowToast.getTextOfLatestToast());
        // The new article must head the teacher's list for category 2 and type 1, and carry the
        // same room id the room intent got.
        JsonObject mine = post("/breakup/list", token, "cat_id", "2", "type", "1").getAsJsonArray("data").get(0).getAsJsonObject();
        assertEquals("午后解盘", mine.get("title").getAsString());
        assertEquals(room.getStringExtra("roomId"), mine.get("room_id").getAsString());
        // The group behind that room is owned by the teacher's chat user "u1".
        assertEquals("u1", group(room.getStringExtra("roomId")).getOwner());

        JiePanDetailAty r = start(JiePanDetailAty.class, room);
        assertEquals("午后解盘", text(r, R.id.tv_title));
    }

    @Test
    public void aTeacherEditsAndDeletesOwnJiePan() throws InterruptedException {
        // teacherRoom places the article in category 1, the first tab of MyJiePanAty.
        String[] own = teacherRoom("1");
        String token = server.login(TEACHER, PASSWORD);
        SPHelper.INSTANCE.saveToken(app, token);
        MyJiePanAty a = start(MyJiePanAty.class);
        waitFor(() -> ((TabLayout) a.findViewById(R.id.tabLayout)).getTabCount() == 4);
        RecyclerView rows = list(a, 0);
        waitFor(() -> rows.getChildCount() == 1);
        View stale = rows.getChildAt(0);
        // The pull goes to the list's parent, which holds the refresh gesture.
        pullDown((View) rows.getParent());
        stale.performClick(); // before the reload answers: the emptied list opens nothing
        assertNull(shadowOf(a).getNextStartedActivity());
        // Waits for the reload to finish: one row again, bound to adapter position 0.
        waitFor(() -> rows.getChildCount() == 1 && rows.getChildAdapterPosition(rows.getChildAt(0)) == 0);
        rows.getChildAt(0).performClick();
        // A row tap passes the article's room id as "rid".
        assertEquals(own[1], shadowOf(a).getNextStartedActivity().getStringExtra("rid"));

        // tvUpdate opens the editor on this article; committing new content must change the
        // content and keep the title.
        rows.getChildAt(0).findViewById(R.id.tvUpdate).performClick();
        ArticleEditAty e = start(ArticleEditAty.class, shadowOf(a).getNextStartedActivity());
        obj(e).commit("<p>改过的解盘</p>");
        waitFor(e::isFinishing);
        JsonObject art = post("/breakup/get", token, "id", own[0]).getAsJsonObject("data");
        assertEquals("<p>改过的解盘</p>", art.get("content").getAsString());
        assertEquals("老师的解盘", art.get("title").getAsString());

        rows.getChildAt(0).findViewById(R.id.tvDelete).performClick();
        // The delete asks for confirmation first; the positive button sends it.
        AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
        synchronized (server) { // the delete goes out, and its answer waits at the server meanwhile
            confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
            ShadowLooper.idleMainLooper();
        }
        // Polls up to 500 times, 10 ms apart (about 5 seconds), until the server answers code 0
        // for the article, as it does once the delete has reached it.
        for (int i = 0; i < 500 && post("/breakup/get", token, "id", own[0]).get("code").getAsInt() != 0; i++) Thread.sleep(10);
        pullDown((View) rows.getParent()); // the list reloads before the app hears of the delete
        // Both must hold: the delete's toast has shown and the reloaded list is empty.
        waitFor(() -> "删除成功".equals(ShadowToast.getTextOfLatestToast()) && rows.getAdapter().getItemCount() == 0);
        assertEquals(0, post("/breakup/get", token, "id", own[0]).get("code").getAsInt());

        RecyclerView other = list(a, 1); // a tab not pulled yet
        Urls.INSTANCE.setBaseUrl(file("none")); // its reload is answered with no body
        pullDown((View) other.getParent());
        // A body-less answer to the reload must end in the server-error toast, not a crash.
        waitFor(() -> "服务器错误".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void aJiePanNeedsTitleDescriptionCategoryAndContent() {
        teacher();
        StartJiePanAty s = start(StartJiePanAty.class);
        // The checks run in order: title, then description, then category, one toast each, and
        // nothing is started while any is missing.
        click(s, R.id.btCommit);
        assertEquals("标题不能为空", ShadowToast.getTextOfLatestToast());
        type(s, R.id.etTittle, "午后解盘");
        click(s, R.id.btCommit);
        assertEquals("简介不能为空", ShadowToast.getTextOfLatestToast());
        type(s, R.id.etDes, "午后走势");
        click(s, R.id.btCommit);
        assertEquals("类型不能为空", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(s).getNextStartedActivity());

        // The editor is started directly with the extras StartJiePanAty would pass: cid, tittle
        // and des.
        Intent intent = new Intent().putExtra("cid", "1").putExtra("tittle", "午后解盘").putExtra("des", "午后走势");
        ArticleEditAty e = start(ArticleEditAty.class, intent);
        // Committing only the editor's placeholder paragraph is refused with a toast, and the
        // editor stays open.
        obj(e).commit("<p class=\"Eleditor-placeholder\">内容编辑区</p>");
        assertEquals("请先点击编辑框下方的提交按钮保存文本内容", ShadowToast.getTextOfLatestToast());
        assertFalse(e.isFinishing());
    }

    // ---- helpers ----

    /** A room of this test alone: rooms of earlier tests' screens still take the events they post. */
    private final String thisRoom = "room-" + System.nanoTime();

    /** The room of owner "7" (a numeric chat id, as tips need) after the SDK hands it the messages as one batch. */
    private JiePanDetailAty roomReceives(EMMessage... batch) {
        // A user is saved first, so the room has a current user when it starts.
        saveUser("学员");
        // Each message gets the userIcon and userName attributes, the same ones the history test
        // sets on its messages.
        for (EMMessage m : batch) {
            m.setAttribute("userIcon", "");
            m.setAttribute("userName", "老师");
        }
        JiePanDetailAty a = start(JiePanDetailAty.class, new Intent().putExtra("roomId", thisRoom).putExtra("name", "解盘").putExtra("owner", "7"));
        // The room's own listener is called with the batch, as the SDK would call it; idling the
        // main looper then runs the UI updates it posted.
        a.getMsgListener().onMessageReceived(new ArrayList<>(Arrays.asList(batch)));
        ShadowLooper.idleMainLooper();
        return a;
    }

    private static View shownRow(Activity a, int position) {
        RecyclerView rv = a.findViewById(R.id.recyclerview);
        // Measures and lays the list out at 480×4000 so rows get view holders; without a layout
        // findViewHolderForAdapterPosition has no holder to return.
        rv.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        rv.layout(0, 0, 480, 4000);
        return rv.findViewHolderForAdapterPosition(position).itemView;
    }

    /** The student logged in as the app saves the login. */
    private String student() {
        // Registers, logs in and saves the token, then returns it for direct API posts.
        server.register(MOBILE, PASSWORD, "学员");
        String token = server.login(MOBILE, PASSWORD);
        SPHelper.INSTANCE.saveToken(app, token);
        return token;
    }

    /** A teacher (chat user "u1", registered first) logged in and saved as the app saves the user. */
    private String teacher() {
        server.register(TEACHER, PASSWORD, "老师");
        String token = server.login(TEACHER, PASSWORD);
        // The teacher application is posted and then approved on the test server before the token
        // and user are saved.
        post("/user/addteacher", token, "certificate", "c", "style", "s", "idcard_face", "f", "idcard_back", "b", "describe", "d");
        server.approveTeacher(TEACHER);
        SPHelper.INSTANCE.saveToken(app, token);
        saveUser("老师");
        return token;
    }

    /** The teacher's article in the category, with its chat room made as ArticleEditAty makes it: {article id, room id}. */
    private String[] teacherRoom(String cat) {
        String token = teacher();
        chatLogin("u1");
        // The article is added through the API, and its new id is read from data.id.
        String id = post("/breakup/add", token, "cat_id", cat, "title", "老师的解盘", "des", "简介", "content", "<p>今天的盘面</p>")
                .getAsJsonObject("data").get("id").getAsString();
        try {
            // The group is created by the chat user logged in just before ("u1") and linked to the
            // article through /chatroom/add; checked exceptions are rethrown unchecked.
            String room = EMClient.getInstance().groupManager().createGroup("老师的解盘", "简介", new String[0], null, null).getGroupId();
            post("/chatroom/add", token, "id", room, "breakup_id", id);
            return new String[]{id, room};
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    private void saveUser(String nickname) {
        UserInfoBean.DataBean user = new UserInfoBean.DataBean();
        user.setUser_nickname(nickname);
        user.setAvatar("");
        SPHelper.INSTANCE.saveUser(app, user);
    }

    private static void chatLogin(String user) {
        // Login is given an empty password and no callback, so the wait until the current user
        // matches is what shows it finished.
        EMClient.getInstance().login(user, "", null);
        waitFor(() -> user.equals(EMClient.getInstance().getCurrentUser()));
    }

    private static EMGroup group(String id) {
        try {
            // The group is fetched from the chat server, so its owner and members are as the
            // server holds them.
            return EMClient.getInstance().groupManager().getGroupFromServer(id);
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    /** The list of the pager's page, as JiePanListFgm and MyJiePanListFgm inflate it. */
    private static RecyclerView list(Activity a, int page) {
        ViewPager pager = a.findViewById(R.id.viewPager);
        // Waits until the adapter has the page and its fragment has a view, then looks the
        // recycler view up inside it.
        waitFor(() -> pager.getAdapter().getCount() > page
                && ((android.support.v4.app.FragmentPagerAdapter) pager.getAdapter()).getItem(page).getView() != null);
        return ((android.support.v4.app.FragmentPagerAdapter) pager.getAdapter()).getItem(page).getView().findViewById(R.id.recyclerview);
    }

    /** The page's "Obj", which its getEl() hands the HTML to. */
    private static JiePanJs obj(ArticleEditAty e) {
        // Waits for the editor's page to load, checks it is the bundled Eleditor page, and returns
        // the interface registered there as "Obj".
        waitFor(() -> shadowOf(e.<WebView>findViewById(R.id.webView)).getLastLoadedUrl() != null);
        assertEquals("file:///android_asset/Eleditor-master/demo/index.html", shadowOf(e.<WebView>findViewById(R.id.webView)).getLastLoadedUrl());
        return (JiePanJs) shadowOf(e.<WebView>findViewById(R.id.webView)).getJavascriptInterface("Obj");
    }

    private static String body(CustomMessage m) {
        // Assumes a text message; any other body type fails the cast.
        return ((EMTextMessageBody) m.getMessage().getBody()).getMessage();
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    private static String text(View v, int id) {
        return ((TextView) v.findViewById(id)).getText().toString();
    }

    private static Object field(Object o, String name) {
        try {
            // getDeclaredField looks only at the object's own class, not its superclasses.
            Field f = o.getClass().getDeclaredField(name);
            f.setAccessible(true);
            return f.get(o);
        } catch (ReflectiveOperationException e) {
            throw new RuntimeException(e);
        }
    }

}

/*
 * Drives the viewpoint screens under Robolectric against the inherited server. OptionAty lists
 * viewpoints, OptionDetailAty opens one from id, type and cat_name extras, OptionCommentAty holds
 * the comment lists, MyCollectionsAty the favourites, and the tip dialog leads to GiveAty and the
 * WeChat pay result. Rows are reached through row(), which forces a layout, and paging is done
 * with the synthetic drags of pull(). Server state is checked with post() calls made with the
 * user's token, and some tests hold the server's lock so that an answer arrives only after an
 * action has run.
 */
package hlhj.fhp.supreme.activitys;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.SystemClock;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.tencent.mm.opensdk.modelpay.PayResp;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import java.lang.reflect.Field;
import java.util.Map;

import cn.jzvd.JZVideoPlayerStandard;
import hlhj.fhp.supreme.AppTest;
import hlhj.fhp.supreme.R;
import hlhj.fhp.supreme.network.Urls;
import hlhj.fhp.supreme.utils.SPHelper;
import hlhj.fhp.supreme.wxapi.WXPayEntryActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Viewpoints: the paged list, a text, video and audio viewpoint, like, favourite, comments, tips; my favourites. */
public class ViewpointTest extends AppTest {

    /**
     * Measures and lays out the list at 480 by 4000 so rows up to the position are bound, then
     * returns that row; a position outside the laid-out area has no holder.
     */
    private static View row(RecyclerView rv, int position) {
        rv.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        rv.layout(0, 0, 480, 4000);
        return rv.findViewHolderForAdapterPosition(position).itemView;
    }

    /** A finger pulling the spring view down (dy > 0) or up: down, two moves, up. */
    private static void pull(View v, float dy) {
        // All four events share one timestamp. The Y values run 200, 200+dy/2, 200+dy, 200+dy; for
        // dy = -200 that is 200, 100, 0, 0, an upward drag of 200 pixels.
        long t = SystemClock.uptimeMillis();
        int[] actions = {MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_UP};
        // Each event, at x 100, is dispatched straight to the view.
        for (int i = 0; i < actions.length; i++) v.dispatchTouchEvent(MotionEvent.obtain(t, t, actions[i], 100, 200 + dy * Math.min(i, 2) / 2, 0));
    }

    private static String text(View v, int id) {
        return ((TextView) v.findViewById(id)).getText().toString();
    }

    /**
     * The three extras a list row puts on a detail intent.
     */
    private static Intent detail(int id, int type, String catName) {
        return new Intent().putExtra("id", id).putExtra("type", type).putExtra("cat_name", catName);
    }

    @Test
    public void listPagesTheViewpointsAndOpensOne() {
        OptionAty a = start(OptionAty.class);
        RecyclerView rv = a.findViewById(R.id.recyclerview);
        waitFor(() -> rv.getAdapter().getItemCount() == 11); // the header and the first page of 10
        assertEquals("老师每日发布市场观点，欢迎评论交流。", text(row(rv, 0), R.id.tv2));
        assertEquals(480, row(rv, 0).getWidth()); // the header spans the list, with no VIP button
        assertEquals("", text(row(rv, 0), R.id.bt));
        assertEquals("大盘缩量震荡，耐心等待方向选择", text(row(rv, 1), R.id.itemTitle));

        // Scrolled to the bottom, an upward pull loads page two; pulled down from the top, the
        // list reloads to the first page only.
        rv.scrollToPosition(10);
        pull(a.findViewById(R.id.spView), -200);
        // 11 + 2: the second page holds two viewpoints.
        waitFor(() -> rv.getAdapter().getItemCount() == 13);
        assertEquals("周末政策解读：资本市场改革新举措", text(row(rv, 12), R.id.itemTitle));
        rv.scrollToPosition(0);
        pull(a.findViewById(R.id.spView), 200);
        waitFor(() -> rv.getAdapter().getItemCount() == 11);

        // Row 3 is the third viewpoint, a video: id 3, type 2.
        row(rv, 3).performClick();
        Intent next = shadowOf(a).getNextStartedActivity();
        assertEquals(OptionDetailAty.class.getName(), next.getComponent().getClassName());
        assertEquals(3, next.getIntExtra("id", 0));
        assertEquals(2, next.getIntExtra("type", 0));
        assertEquals("技术", next.getStringExtra("cat_name"));
    }

    /** A server that answers with no body gets a toast for the description, not a crash. */
    @Test
    public void anEmptyAnswerForTheDescriptionIsToldNotThrown() {
        Urls.INSTANCE.setBaseUrl(file("none")); // every path below it answers 404 with no body
        start(OptionAty.class);
        // Exactly one toast is awaited; the failed description answer ends in a toast instead of
        // an exception.
        waitFor(() -> ShadowToast.shownToastCount() == 1);
        assertEquals("服务器错误", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aTextViewpointShowsItsPage() {
        OptionDetailAty a = start(OptionDetailAty.class, detail(1, 1, "大盘"));
        // The title fills in when the detail answer arrives.
        waitFor(() -> text(a.getWindow().getDecorView(), R.id.tvTittle).length() > 0);
        assertEquals("大盘缩量震荡，耐心等待方向选择", text(a.getWindow().getDecorView(), R.id.tvTittle));
        // The body is loaded into the WebView as HTML data.
        String html = shadowOf(a.<WebView>findViewById(R.id.webView)).getLastLoadDataWithBaseURL().data;
        assertTrue(html, html.contains("年线"));
    }

    @Test
    public void aVideoViewpointIsSetUpInThePlayer() {
        OptionDetailAty a = start(OptionDetailAty.class, detail(3, 2, "技术"));
        JZVideoPlayerStandard player = a.findViewById(R.id.videoPlayer);
        // dataSourceObjects becomes non-null once the player has been given its source.
        waitFor(() -> player.dataSourceObjects != null);
        assertEquals(file("viewpoint/3.mp4"), player.getCurrentUrl());
        assertEquals("结合实盘走势讲解均线多头排列下的低吸与突破买点。", text(a.getWindow().getDecorView(), R.id.tvInfo));
    }

    @Test
    public void anAudioViewpointPlaysItsSource() {
        // Tells the MediaPlayer shadow the mp3 lasts 60000 ms, which becomes the seek bar's max
        // once it is prepared.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(file("viewpoint/4.mp3")), new ShadowMediaPlayer.MediaInfo(60000, 0));
        ActivityController<OptionDetailAty> c = Robolectric.buildActivity(OptionDetailAty.class, detail(4, 3, "心态"));
        synchronized (server) { // the detail answers only after a first tap, which has nothing to play yet
            // Setup and a first tap both happen while the server is held.
            click(c.setup().get(), R.id.img);
        }
        OptionDetailAty a = c.get();
        waitFor(() -> text(a.getWindow().getDecorView(), R.id.tvTittle).length() > 0);
        assertEquals("音频：如何应对连续阴跌的行情", text(a.getWindow().getDecorView(), R.id.tvTittle));
        // With the source now known, this tap plays it.
        click(a, R.id.img);
        SeekBar bar = a.findViewById(R.id.seekBar);
        waitFor(() -> bar.getMax() == 60000);
        click(a, R.id.btGo);
        // One tap on btGo takes the progress from 0 to 15000 of 60000.
        assertEquals(15000, bar.getProgress());

        Urls.INSTANCE.setBaseUrl(file("none")); // the share report is answered with no body
        click(a, R.id.btShare);
        waitFor(() -> "分享失败".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void likeAndFavouriteReachTheServerAndShow() {
        // A plain activity serves as the context for the login helper, which returns the token
        // used to query the server.
        String token = loggedIn(Robolectric.setupActivity(Activity.class));
        OptionDetailAty a = start(OptionDetailAty.class, detail(1, 1, "大盘"));
        TextView like = a.findViewById(R.id.btLike);
        // Waits for the detail to load so the like applies to a loaded viewpoint.
        waitFor(() -> !a.getTittle().isEmpty());
        click(a, R.id.btLike);
        waitFor(() -> "1".equals(like.getText().toString()));
        click(a, R.id.btFollow);
        waitFor(() -> "收藏成功".equals(ShadowToast.getTextOfLatestToast()));
        // Reads the viewpoint back with the same token to confirm the like and favourite were
        // stored.
        JsonObject d = post("/viewpoint/get", token, "id", "1").getAsJsonObject("data");
        assertEquals(1, d.get("agree").getAsInt());
        assertEquals(1, d.get("is_agree").getAsInt());
        assertEquals(1, d.get("is_favorite").getAsInt());
        // The like icon's top drawable switches to the chosen resource.
        assertEquals(R.mipmap.ic_zan_choose, shadowOf(like.getCompoundDrawables()[1]).getCreatedFromResId());

        // Second taps undo both the like and the favourite.
        click(a, R.id.btLike);
        waitFor(() -> "0".equals(like.getText().toString()));
        click(a, R.id.btFollow);
        waitFor(() -> "取消收藏成功".equals(ShadowToast.getTextOfLatestToast()));
        d = post("/viewpoint/get", token, "id", "1").getAsJsonObject("data");
        assertEquals(0, d.get("agree").getAsInt());
        assertEquals(0, d.get("is_favorite").getAsInt());
    }

    @Test
    public void aCommentAndATeachersReply() {
        loggedIn(Robolectric.setupActivity(Activity.class));
        OptionDetailAty d = start(OptionDetailAty.class, detail(1, 1, "大盘"));
        waitFor(() -> !d.getTittle().isEmpty());
        click(d, R.id.btComment);
        Intent toComments = shadowOf(d).getNextStartedActivity();

        OptionCommentAty a = start(OptionCommentAty.class, toComments);
        RecyclerView outer = a.findViewById(R.id.recyclerview);
        // Row 0 is the header with the title, row 1 holds the hot comments, row 2 the new ones.
        assertEquals("大盘缩量震荡，耐心等待方向选择", text(row(outer, 0), R.id.tvTittle));
        type(a, R.id.etContent, "量能不足，继续观望");
        click(a, R.id.btComment);
        RecyclerView fresh = row(outer, 2).findViewById(R.id.recyclerview_trench);
        waitFor(() -> fresh.getAdapter().getItemCount() == 1);
        assertEquals("量能不足，继续观望", text(row(fresh, 0), R.id.itemContent));
        // Names are shown masked; this user's shows as "r*".
        assertEquals("r*", text(row(fresh, 0), R.id.itemName));

        // a teacher answers it
        server.register("13900000000", PASSWORD, "老师");
        // A second user applies as a teacher and is approved; saving its token makes the next
        // comment screen act as that teacher.
        String teacher = server.login("13900000000", PASSWORD);
        post("/user/addteacher", teacher, "certificate", "c", "style", "s", "idcard_face", "f", "idcard_back", "b", "describe", "d");
        server.approveTeacher("13900000000");
        SPHelper.INSTANCE.saveToken(a, teacher);
        OptionCommentAty t = start(OptionCommentAty.class, toComments);
        RecyclerView tOuter = t.findViewById(R.id.recyclerview);
        RecyclerView tFresh = row(tOuter, 2).findViewById(R.id.recyclerview_trench);
        // isTeacher turns true once the screen has loaded the user.
        waitFor(() -> tFresh.getAdapter().getItemCount() == 1 && t.isTeacher());
        row(tFresh, 0).findViewById(R.id.btRep).performClick();
        type(t, R.id.etContent, "耐心持有");
        click(t, R.id.btComment);
        // After the reply, the comment moves from the new list to the hot list with the reply
        // beneath it, and the new list empties.
        RecyclerView hot = row(tOuter, 1).findViewById(R.id.recyclerview_trench);
        waitFor(() -> hot.getAdapter().getItemCount() == 1);
        ListView replies = row(hot, 0).findViewById(R.id.listView_trench);
        assertEquals(1, replies.getAdapter().getCount());
        // getView builds the reply row directly so its text can be read.
        assertEquals("耐心持有", text(replies.getAdapter().getView(0, null, replies), R.id.itemInfo));
        assertEquals(0, tFresh.getAdapter().getItemCount());
        type(t, R.id.etContent, "欢迎交流"); // after a reply, a comment of its own
        click(t, R.id.btComment);
        waitFor(() -> tFresh.getAdapter().getItemCount() == 1);
    }

    @Test
    @SuppressWarnings("unchecked")
    public void aCommentByAUserWithNoNameShowsOnlyTheStar() throws Exception {
        loggedIn(Robolectric.setupActivity(Activity.class));
        // Reaches the server's private users map by reflection to blank the nickname.
        Field users = server.getClass().getDeclaredField("users");
        users.setAccessible(true);
        ((Map<String, Map<String, Object>>) users.get(server)).get(MOBILE).put("user_nickname", "");
        // The extras OptionCommentAty reads: oid, type, tittle, des and img.
        Intent toComments = new Intent().putExtra("oid", "1").putExtra("type", 1).putExtra("tittle", "t").putExtra("des", "d").putExtra("img", "");
        OptionCommentAty a = start(OptionCommentAty.class, toComments);
        type(a, R.id.etContent, "好");
        click(a, R.id.btComment);
        RecyclerView fresh = row(a.findViewById(R.id.recyclerview), 2).findViewById(R.id.recyclerview_trench);
        waitFor(() -> fresh.getAdapter().getItemCount() == 1);
        // With an empty nickname, only the star is left of the masked name.
        assertEquals("*", text(row(fresh, 0), R.id.itemName));
    }

    @Test
    public void emptyCommentsAndStudentRepliesAreNotSent() {
        loggedIn(Robolectric.setupActivity(Activity.class));
        Intent toComments = new Intent().putExtra("oid", "1").putExtra("type", 1).putExtra("tittle", "t").putExtra("des", "d").putExtra("img", "");
        OptionCommentAty a = start(OptionCommentAty.class, toComments);
        click(a, R.id.btComment); // nothing typed: nothing is sent
        type(a, R.id.etContent, "好");
        click(a, R.id.btComment);
        RecyclerView fresh = row(a.findViewById(R.id.recyclerview), 2).findViewById(R.id.recyclerview_trench);
        waitFor(() -> fresh.getAdapter().getItemCount() == 1);
        assertEquals(0, ShadowToast.shownToastCount()); // no refusal came back for an empty one
        row(fresh, 0).findViewById(R.id.btRep).performClick();
        // A student replying is refused locally with a toast.
        assertEquals("只有老师能够回复别人", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void favouritesAreListedOpenedAndRemoved() {
        String token = loggedIn(Robolectric.setupActivity(Activity.class));
        // Three favourites added straight through the API, all with type 1.
        for (String id : new String[]{"1", "3", "4"}) post("/user/addfavorite", token, "id", id, "type", "1");
        MyCollectionsAty a = start(MyCollectionsAty.class);
        RecyclerView rv = a.findViewById(R.id.listView);
        waitFor(() -> rv.getAdapter().getItemCount() == 3);
        // The last one added, viewpoint 4, is at the top.
        assertEquals("音频：如何应对连续阴跌的行情", text(row(rv, 0), R.id.itemName));

        row(rv, 0).performClick();
        Intent open = shadowOf(a).getNextStartedActivity();
        assertEquals(4, open.getIntExtra("id", 0));
        assertEquals(3, open.getIntExtra("type", 0)); // opens as audio

        // Removing a single favourite asks for confirmation first.
        row(rv, 0).findViewById(R.id.btCancelCollection).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(Dialog.BUTTON_POSITIVE).performClick();
        waitFor(() -> rv.getAdapter().getItemCount() == 2);

        // Edit mode shows checkboxes; the two remaining rows are ticked and deleted together.
        click(a, R.id.btEdit);
        ((CheckBox) row(rv, 0).findViewById(R.id.btIsChecked)).setChecked(true);
        ((CheckBox) row(rv, 1).findViewById(R.id.btIsChecked)).setChecked(true);
        click(a, R.id.btDelet);
        waitFor(() -> rv.getAdapter().getItemCount() == 0);
        assertEquals("删除成功", ShadowToast.getTextOfLatestToast());
        // The server's favourite list is empty afterwards too.
        assertEquals(0, post("/user/listfavorite", token).getAsJsonArray("data").size());
    }

    @Test
    public void aTipFromAViewpointIsPaidThroughWeChat() {
        loggedIn(Robolectric.setupActivity(Activity.class));
        OptionDetailAty d = start(OptionDetailAty.class, detail(1, 1, "大盘"));
        click(d, R.id.btGift);
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((TextView) dialog.findViewById(R.id.etOther)).setText("1.5");
        // A typed amount of 1.5 is below the minimum, so it is refused with a toast and nothing
        // starts.
        dialog.findViewById(R.id.btCommit).performClick();
        assertEquals("最低打赏2元钱", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(d).getNextStartedActivity());
        ((CheckBox) dialog.findViewById(R.id.cb10)).setChecked(true);
        // With the 10 box ticked, the tip screen opens for that amount.
        dialog.findViewById(R.id.btCommit).performClick();
        GiveAty g = start(GiveAty.class, shadowOf(d).getNextStartedActivity());
        assertEquals(" ￥10", text(g.getWindow().getDecorView(), R.id.tvNum));
        // Picks WeChat, so the order the server records has pay_type 1 and money "10.00".
        click(g, R.id.loWx);
        click(g, R.id.btCommit);
        waitFor(() -> !server.orders(MOBILE).isEmpty());
        Map<String, Object> order = server.orders(MOBILE).get(0);
        assertEquals("reward", order.get("kind"));
        assertEquals("10.00", order.get("money"));
        assertEquals(1, order.get("pay_type"));

        // Marks the order paid, then hands WXPayEntryActivity a response with errCode 0 and the
        // extData shown. GiveAty then finishes and opens the success screen with type "1".
        server.pay((String) order.get("order_sn"));
        PayResp resp = new PayResp();
        resp.errCode = 0;
        resp.extData = "打赏";
        Robolectric.setupActivity(WXPayEntryActivity.class).onResp(resp);
        assertTrue(g.isFinishing());
        Intent result = shadowOf(g).getNextStartedActivity();
        assertEquals(PaySuccessAty.class.getName(), result.getComponent().getClassName());
        assertEquals("1", result.getStringExtra("type"));
    }
}

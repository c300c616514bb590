/*
 * Robolectric tests of the course catalogue, course purchase, video comments, the reading club,
 * teacher applications and course publishing, all run against the local server that AppTest starts
 * for each test. Tests seed users and orders through the server's own methods, open screens with
 * start, and drive them by clicks, typed text and answered picker intents. Because the app's
 * requests answer on other threads, checks wait through shown, which advances the main looper in
 * 20 ms steps so lists lay out rows; row, popup, pick and offer build on it. WeChat payment
 * answers are delivered by calling WXPayEntryActivity.onResp directly.
 */
package hlhj.fhp.supreme.activitys;

import android.app.Activity;
import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.IOException;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.time.Duration;
import java.util.Calendar;
import java.util.Map;
import java.util.function.BooleanSupplier;

import cn.jzvd.JZVideoPlayer;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.liaoinstan.springview.widget.SpringView;
import com.lzy.okgo.OkGo;
import com.qiniu.android.storage.UploadManager;
import com.tencent.mm.opensdk.modelpay.PayResp;
import hlhj.fhp.supreme.AppTest;
import hlhj.fhp.supreme.R;
import hlhj.fhp.supreme.network.Urls;
import hlhj.fhp.supreme.utils.SPHelper;
import hlhj.fhp.supreme.wxapi.WXPayEntryActivity;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Courses, the reading club, teacher applications and course publishing. */
@Config(qualifiers = "w360dp-h760dp") // a phone's screen, tall enough for the video screen's comments
public class CoursesTest extends AppTest {
    /**
     * The Robolectric application is used to build intents, store tokens and look up the latest
     * popup window.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void catalogueListsCategoriesAndFiltersByLevel() {
        ClassAty a = start(ClassAty.class, new Intent(app, ClassAty.class));
        RecyclerView list = a.findViewById(R.id.recyclerview);
        // The first catalogue row keeps its VIP block INVISIBLE rather than GONE.
        assertEquals(View.INVISIBLE, row(list, 0).findViewById(R.id.loVip).getVisibility());
        View tech = row(list, 1);
        assertEquals("技术分析", text(tech, R.id.tv_className));
        RecyclerView grid = tech.findViewById(R.id.middleRecyclerView);
        assertEquals("认识K线：阴线与阳线", text(row(grid, 0), R.id.itemName));
        assertEquals("￥9.90", text(row(grid, 1), R.id.itemPrice));

        // Choosing the second entry of the level popup reloads this category's grid with that
        // level's courses and relabels the button.
        tech.findViewById(R.id.typePop).performClick();
        pick(popup(), 1); // 中级
        shown(() -> "MACD指标实战".equals(text(row(grid, 0), R.id.itemName)));
        assertEquals("中级", text(tech, R.id.typePop));
        assertEquals("量价关系与换手率", text(row(grid, 1), R.id.itemName));

        tech.findViewById(R.id.tv_more).performClick();
        // The more link starts the filter screen with the level id as a string extra, here "2".
        Intent more = shadowOf(a).getNextStartedActivity();
        assertEquals("2", more.getStringExtra("lid"));
        ClassFilterAty f = start(ClassFilterAty.class, more);
        assertEquals("技术分析", text(f, R.id.tv1));
        RecyclerView courses = f.findViewById(R.id.recyclerview);
        shown(() -> courses.getAdapter().getItemCount() == 2);
        assertEquals("量价关系与换手率", text(row(courses, 1), R.id.itemTittle));

        // Picking the third level narrows the filter list to one course, and tapping it passes
        // that course's id, 6, as an int extra.
        click(f, R.id.tvYear);
        pick(popup(), 2); // 高级
        shown(() -> courses.getAdapter().getItemCount() == 1 && "趋势线与通道交易".equals(text(row(courses, 0), R.id.itemTittle)));
        row(courses, 0).performClick();
        assertEquals(6, shadowOf(f).getNextStartedActivity().getIntExtra("id", 0));
    }

    @Test
    public void courseStaysLockedUntilPaidThenPlaysItsVideo() {
        logIn();
        // Here id is passed as an int extra and lid as a string, the same extra types the
        // catalogue uses above.
        Intent open = new Intent(app, ClassDetailAty.class).putExtra("id", 2).putExtra("lid", "1");
        ClassDetailAty d = start(ClassDetailAty.class, open);
        // This waits for the detail to load, signalled by its content container becoming visible.
        shown(() -> d.findViewById(R.id.lo).getVisibility() == View.VISIBLE);
        assertEquals("常见K线组合形态", text(d, R.id.className));
        assertEquals("￥9.90", text(d, R.id.tvPrice));

        click(d, R.id.btBuy);
        // The buy button starts PayAty for a result; the test starts that activity itself from the
        // captured intent and later hands its result back.
        IntentForResult buy = shadowOf(d).getNextStartedActivityForResult();
        PayAty p = start(PayAty.class, buy.intent);
        click(p, R.id.loWx);
        click(p, R.id.btCommit);
        // Choosing WeChat and committing creates one order on the server, of kind "class" for
        // course 2.
        shown(() -> server.orders(MOBILE).size() == 1);
        Map<String, Object> order = server.orders(MOBILE).get(0);
        assertEquals("class", order.get("kind"));
        assertEquals("2", order.get("object_id"));

        PayResp paid = new PayResp(); // WeChat's answer, as its app hands it back: cancelled first
        paid.errCode = -2;
        paid.extData = "课堂支付";
        // The answer is delivered through onResp on a WXPayEntryActivity that was only created;
        // the open pay screen finishing shows that the answer reached it.
        Robolectric.buildActivity(WXPayEntryActivity.class).get().onResp(paid);
        assertTrue(p.isFinishing());
        // Robolectric passes no result between separately built activities, so the pay screen's
        // result code is forwarded with receiveResult; after a cancel the button still offers to
        // buy.
        shadowOf(d).receiveResult(buy.intent, shadowOf(p).getResultCode(), null);
        assertEquals("立即购买", text(d, R.id.btBuy));

        click(d, R.id.btBuy);
        PayAty again = start(PayAty.class, shadowOf(d).getNextStartedActivityForResult().intent);
        click(again, R.id.loWx);
        click(again, R.id.btCommit);
        shown(() -> server.orders(MOBILE).size() == 2);
        // The second order is marked paid on the server before the success answer, errCode 0,
        // arrives; the detail screen then offers to watch.
        server.pay((String) server.orders(MOBILE).get(1).get("order_sn"));
        paid.errCode = 0;
        Robolectric.buildActivity(WXPayEntryActivity.class).get().onResp(paid);
        assertTrue(again.isFinishing());
        shadowOf(d).receiveResult(buy.intent, shadowOf(again).getResultCode(), null);
        assertEquals("去观看", text(d, R.id.btBuy));

        click(d, R.id.btBuy);
        ClassVedioAty v = start(ClassVedioAty.class, shadowOf(d).getNextStartedActivity());
        JZVideoPlayer player = v.findViewById(R.id.videoPlayer);
        // The player ends up with the course's video address under the server's file path.
        shown(() -> file("video/course-2.mp4").equals(player.getCurrentUrl()));

        ClassDetailAty bought = start(ClassDetailAty.class, open); // bought: straight to the video
        shown(bought::isFinishing);
        // This time the course id travels as a string extra, not an int.
        assertEquals("2", shadowOf(bought).getNextStartedActivity().getStringExtra("id"));
    }

    @Test
    public void wholeLevelIsPricedAndOrderedTogetherAndNeighboursOpen() {
        logIn();
        ClassDetailAty d = start(ClassDetailAty.class, new Intent(app, ClassDetailAty.class).putExtra("id", 2));
        shown(() -> d.findViewById(R.id.lo).getVisibility() == View.VISIBLE);
        assertEquals("购买全部初级课程", text(d, R.id.tv3));
        ((CheckBox) d.findViewById(R.id.btCheck)).setChecked(true);
        assertEquals("￥19.8", text(d, R.id.tvPrice));

        click(d, R.id.btBuy);
        PayAty p = start(PayAty.class, shadowOf(d).getNextStartedActivityForResult().intent);
        click(p, R.id.btCommit); // Alipay, which answers unpaid
        shown(() -> server.orders(MOBILE).size() == 1 && p.isFinishing());
        // One order covers the whole level: the course ids are joined by a comma, and it stays
        // unpaid.
        assertEquals("2,3", server.orders(MOBILE).get(0).get("object_id"));
        assertEquals(Boolean.FALSE, server.orders(MOBILE).get(0).get("paid"));

        // The next button opens the neighbouring course, id 3.
        click(d, R.id.btNext);
        assertEquals(3, shadowOf(d).getNextStartedActivity().getIntExtra("id", 0));
    }

    @Test
    public void aCommentIsPostedAndATeacherReplies() throws IOException {
        logIn();
        Intent watch = new Intent(app, ClassVedioAty.class).putExtra("id", "2");
        ClassVedioAty v = start(ClassVedioAty.class, watch);
        type(v, R.id.etContent, "讲得很清楚");
        click(v, R.id.btComment);
        RecyclerView comments = v.findViewById(R.id.recyclerview);
        // The comment is posted and the list reloads with it as its only row.
        shown(() -> comments.getAdapter().getItemCount() == 1);
        assertEquals("讲得很清楚", text(row(comments, 0), R.id.itemContent));
        row(comments, 0).findViewById(R.id.btRep).performClick();
        // A user who is not a teacher gets only a toast when tapping reply.
        assertEquals("只有老师能够回复别人", ShadowToast.getTextOfLatestToast());

        // The saved token is switched to an approved teacher, and the same video screen is
        // reopened.
        SPHelper.INSTANCE.saveToken(app, teacher("13900000001", "王老师"));
        ClassVedioAty t = start(ClassVedioAty.class, watch);
        RecyclerView rows = t.findViewById(R.id.recyclerview);
        // This waits both for the teacher status to load and for the existing comment to show.
        shown(() -> t.isTeacher() && rows.getAdapter().getItemCount() == 1);
        row(rows, 0).findViewById(R.id.btRep).performClick();
        type(t, R.id.etContent, "谢谢支持");
        click(t, R.id.btComment);
        shown(() -> ((ListView) row(rows, 0).findViewById(R.id.listView)).getCount() == 1);
        // The reply's view is built straight from the nested list's adapter rather than from
        // laid-out children.
        View reply = ((ListView) row(rows, 0).findViewById(R.id.listView)).getAdapter().getView(0, null, null);
        assertEquals("师*", text(reply, R.id.itemName));
        assertEquals("谢谢支持", text(reply, R.id.itemInfo));
        // The reply sits under its comment and adds no row of its own.
        assertEquals(1, rows.getAdapter().getItemCount());
        type(t, R.id.etContent, "欢迎提问"); // after a reply, a comment of its own
        click(t, R.id.btComment);
        shown(() -> rows.getAdapter().getItemCount() == 2);
    }

    @Test
    public void readingClubListsBooksAndTheMonthsReading() {
        logIn();
        ReadAty r = start(ReadAty.class, new Intent(app, ReadAty.class));
        RecyclerView list = r.findViewById(R.id.recyclerview);
        // The server's seeded books give five rows; row 4 is a category shelf with a horizontal
        // list of its own.
        shown(() -> list.getAdapter().getItemCount() == 5);
        assertEquals("入门必读", text(row(list, 1), R.id.tvBook));
        RecyclerView shelf = row(list, 4).findViewById(R.id.recyclerview);
        assertEquals("交易心理", text(row(list, 4), R.id.tvName));
        // Tapping the second book on that shelf opens it with int id 6.
        row(shelf, 1).performClick();
        Intent open = shadowOf(r).getNextStartedActivity(); // the free book
        assertEquals(6, open.getIntExtra("id", 0));

        RedDetailAty d = start(RedDetailAty.class, open);
        JZVideoPlayer player = d.findViewById(R.id.videoPlayer);
        shown(() -> file("video/lesson-601.mp4").equals(player.getCurrentUrl()));
        // The book screen plays lesson 601's video and states three lessons.
        assertEquals("查看目录：共3课时", text(d, R.id.tvTotal));

        ReadAty again = start(ReadAty.class, new Intent(app, ReadAty.class));
        RecyclerView rows = again.findViewById(R.id.recyclerview);
        // Row 2 is the reading history for the chosen year; the book just opened now appears there
        // with its progress.
        View history = row(rows, 2);
        RecyclerView read = history.findViewById(R.id.recyclerview);
        shown(() -> read.getAdapter().getItemCount() == 1);
        assertEquals("投资中最简单的事", text(row(read, 0), R.id.tvTitle));
        assertEquals("已读：第1课", text(row(read, 0), R.id.itemProgress));

        history.findViewById(R.id.tvYear).performClick();
        pick(popup(), 1); // last year
        shown(() -> read.getAdapter().getItemCount() == 0);
        // The year label reads the previous calendar year from the device clock, followed by 年.
        assertEquals((Calendar.getInstance().get(Calendar.YEAR) - 1) + "年", text(history, R.id.tvYear));
        history.findViewById(R.id.tvYear).performClick();
        pick(popup(), 0);
        // Choosing the first entry again brings the read book back.
        shown(() -> read.getAdapter().getItemCount() == 1);
    }

    @Test
    public void readingClubWithNoBooksShowsItsHeaderAndHistory() throws Exception {
        logIn();
        // The server's books are replaced with an empty array through reflection on its data
        // field, so the next request finds no books.
        Field data = server.getClass().getDeclaredField("data");
        data.setAccessible(true);
        ((JsonObject) data.get(server)).add("books", new JsonArray()); // staff have entered no book yet
        ReadAty r = start(ReadAty.class, new Intent(app, ReadAty.class));
        RecyclerView list = r.findViewById(R.id.recyclerview);
        shown(() -> list.getAdapter().getItemCount() == 2);
        // With no books the list keeps two rows, the second of view type 4.
        assertEquals(4, list.getAdapter().getItemViewType(1));
    }

    @Test
    public void aBookIsLockedUntilBoughtThenPlaysTheLessonPicked() {
        logIn();
        Intent open = new Intent(app, RedDetailAty.class).putExtra("id", 1).putExtra("money", "12.00");
        RedDetailAty vip = start(RedDetailAty.class, open);
        // Opening a locked book shows an offer dialog; its positive button starts MyVipAty and
        // closes the book screen.
        AlertDialog offer = offer();
        offer.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(getMainLooper()).idle();
        assertEquals(MyVipAty.class.getName(), shadowOf(vip).getNextStartedActivity().getComponent().getClassName());
        assertTrue(vip.isFinishing());

        RedDetailAty d = start(RedDetailAty.class, open);
        // The neutral button instead starts PayAty as a plain activity, showing the money extra as
        // the price.
        offer().getButton(DialogInterface.BUTTON_NEUTRAL).performClick();
        shadowOf(getMainLooper()).idle();
        PayAty p = start(PayAty.class, shadowOf(d).getNextStartedActivity());
        assertEquals("￥12.00", text(p, R.id.tvPrice));
        click(p, R.id.loWx);
        click(p, R.id.btCommit);
        shown(() -> server.orders(MOBILE).size() == 1);
        assertEquals("book", server.orders(MOBILE).get(0).get("kind"));
        // Paying the order on the server unlocks the book for its next opening.
        server.pay((String) server.orders(MOBILE).get(0).get("order_sn"));

        RedDetailAty read = start(RedDetailAty.class, open);
        JZVideoPlayer player = read.findViewById(R.id.videoPlayer);
        // Reopened after payment, the book plays lesson 101's video.
        shown(() -> file("video/lesson-101.mp4").equals(player.getCurrentUrl()));
        assertEquals("炒股的智慧", text(read, R.id.tvTittle));
        click(read, R.id.loClass);
        // Picking the third lesson in the lesson popup switches the player to lesson 103 at once.
        pick(popup(), 2);
        assertEquals(file("video/lesson-103.mp4"), player.getCurrentUrl());
        ReadAty history = start(ReadAty.class, new Intent(app, ReadAty.class)); // the lesson picked is saved
        RecyclerView lessons = row(history.findViewById(R.id.recyclerview), 2).findViewById(R.id.recyclerview);
        shown(() -> lessons.getAdapter().getItemCount() == 1);
        // The history records the lesson picked as lesson 3.
        assertEquals("已读：第3课", text(row(lessons, 0), R.id.itemProgress));
    }

    /** With the server out of reach, the lesson list waits for lessons it never got. */
    @Test
    public void aBooksLessonListNeedsItsDetail() {
        server.stop();
        RedDetailAty d = start(RedDetailAty.class, new Intent(app, RedDetailAty.class).putExtra("id", 6).putExtra("money", "0.00"));
        // This waits until OkGo has no running calls, so the failed detail request is over before
        // the tap.
        waitFor(() -> OkGo.getOkHttpClient().dispatcher().runningCallsCount() == 0);
        click(d, R.id.loClass);
        // No popup opens when the lesson list was never filled.
        assertNull(shadowOf(app).getLatestPopupWindow());
    }

    /** A share report, the catalogue's and the reading club's descriptions answered with no body get a toast, not a crash. */
    @Test
    public void answersWithNoBodyAreToldNotThrown() {
        Urls.INSTANCE.setBaseUrl(file("none")); // every path below it answers 404 with no body
        RedDetailAty d = start(RedDetailAty.class, new Intent(app, RedDetailAty.class).putExtra("id", 6).putExtra("money", "0.00"));
        // A share report answered with no body ends in a failure toast.
        click(d, R.id.btShare);
        waitFor(() -> "分享失败".equals(ShadowToast.getTextOfLatestToast()));
        // Resetting ShadowToast clears earlier toasts, so the next wait sees only toasts raised by
        // the next screen.
        ShadowToast.reset();
        start(ClassAty.class, new Intent(app, ClassAty.class));
        waitFor(() -> ShadowToast.showedToast("服务器错误"));
        ShadowToast.reset();
        start(ReadAty.class, new Intent(app, ReadAty.class));
        waitFor(() -> ShadowToast.showedToast("服务器错误"));
    }

    @Test
    public void aTeacherApplicationSendsTheUploadedPhotos() throws IOException {
        logIn();
        AskAty a = start(AskAty.class, new Intent(app, AskAty.class));
        // This waits for the screen's loading dialog to close before any photo is picked.
        shown(() -> !a.getLoadingDialog().isShowing());
        upload(a, R.id.btFront, photo("front.jpg"));
        upload(a, R.id.btBack, photo("back.jpg"));
        upload(a, R.id.btZg, photo("zg.jpg"));
        // Each key becomes non-empty once that photo's upload has answered.
        shown(() -> !a.getFrontStr().isEmpty() && !a.getBackStr().isEmpty() && !a.getZgStr().isEmpty());
        // The front photo's key names a file stored under UploadManager.storageDir().
        assertTrue(new File(UploadManager.storageDir(), a.getFrontStr()).isFile());
        type(a, R.id.etCard, "股票");
        type(a, R.id.etType, "12");
        type(a, R.id.etInfo, "十年交易经验");
        click(a, R.id.btCommit);
        // With the agreement box unticked, the form is refused.
        assertEquals("请阅读用户协议", ShadowToast.getTextOfLatestToast());

        ((CheckBox) a.findViewById(R.id.btCheck)).setChecked(true);
        click(a, R.id.btCommit);
        shown(a::isFinishing);
        assertEquals("申请成功", ShadowToast.getTextOfLatestToast());
        // The server's user record now has teacher_status 1.
        assertEquals(1, server.user(MOBILE).get("teacher_status"));
    }

    @Test
    public void aTeacherApplicationWithoutPhotosIsNotSent() {
        logIn();
        AskAty a = start(AskAty.class, new Intent(app, AskAty.class));
        type(a, R.id.etCard, "股票");
        type(a, R.id.etType, "12");
        type(a, R.id.etInfo, "十年交易经验");
        ((CheckBox) a.findViewById(R.id.btCheck)).setChecked(true);
        click(a, R.id.btCommit);
        // This waits until no loading dialog shows before reading the toast.
        shown(() -> !a.getLoadingDialog().isShowing());
        // The toast names the ID card front, the first photo checked.
        assertEquals("身份证正面未上传", ShadowToast.getTextOfLatestToast());
        assertFalse(a.isFinishing());
        // No teacher_status is set, so nothing reached the server.
        assertNull(server.user(MOBILE).get("teacher_status"));
    }

    @Test
    public void aTeacherApplicationWaitsForEachPhotoThatFailedToUpload() throws Exception {
        logIn();
        AskAty a = start(AskAty.class, new Intent(app, AskAty.class));
        shown(() -> !a.getLoadingDialog().isShowing());
        File gone = new File(app.getCacheDir(), "gone.jpg"); // picked, then gone before its upload
        upload(a, R.id.btFront, gone);
        upload(a, R.id.btBack, gone);
        upload(a, R.id.btZg, gone);
        Thread.sleep(500); // time for the uploads to answer
        // Waiting on a condition that is already true just runs one 20 ms step and idles the
        // looper.
        shown(() -> true);
        type(a, R.id.etCard, "股票");
        type(a, R.id.etType, "12");
        type(a, R.id.etInfo, "十年交易经验");
        ((CheckBox) a.findViewById(R.id.btCheck)).setChecked(true);
        click(a, R.id.btCommit);
        // Each commit names the first photo still missing: front, then back, then certificate, as
        // each one is uploaded in turn.
        assertEquals("身份证正面未上传", ShadowToast.getTextOfLatestToast());
        upload(a, R.id.btFront, photo("front.jpg"));
        shown(() -> !a.getFrontStr().isEmpty());
        click(a, R.id.btCommit);
        assertEquals("身份证反面未上传", ShadowToast.getTextOfLatestToast());
        upload(a, R.id.btBack, photo("back.jpg"));
        shown(() -> !a.getBackStr().isEmpty());
        click(a, R.id.btCommit);
        assertEquals("资格证未上传", ShadowToast.getTextOfLatestToast());
        shown(() -> true);
        assertFalse(a.isFinishing());
        assertNull(server.user(MOBILE).get("teacher_status"));
    }

    @Test
    public void aTeacherPublishesACourseForReview() throws IOException {
        SPHelper.INSTANCE.saveToken(app, teacher(MOBILE, "王老师"));
        CoverListAty list = start(CoverListAty.class, new Intent(app, CoverListAty.class));
        click(list, R.id.btSelf);
        CoverAty c = start(CoverAty.class, shadowOf(list).getNextStartedActivity());
        // This waits for the rate text loaded from the server.
        shown(() -> text(c, R.id.tvRate).contains("30%"));

        click(c, R.id.btType);
        // The category popup lists categories; tapping a category's header shows its levels, and
        // tapping the second level fills the type field as category-level.
        RecyclerView cats = popup().getContentView().findViewById(R.id.listView);
        View tech = row(cats, 0);
        assertEquals("技术分析", text(tech, R.id.tvName));
        tech.findViewById(R.id.re_click).performClick();
        RecyclerView levels = tech.findViewById(R.id.list_view_item);
        row(levels, 1).findViewById(R.id.tv).performClick();
        assertEquals("技术分析-中级", text(c, R.id.etType));

        File video = new File(app.getCacheDir(), "lesson.mp4");
        // The file only needs to exist with some content; the retriever shadow is given one frame
        // for its path so a frame can be read from it.
        Files.write(video.toPath(), new byte[]{0, 0, 0, 24, 'f', 't', 'y', 'p'});
        ShadowMediaMetadataRetriever.addFrame(video.getPath(), 1, Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888));
        upload(c, R.id.btVideo, video);
        // This waits for both the video hash and the image hash to be set.
        shown(() -> !c.getVHash().isEmpty() && !c.getIHash().isEmpty());
        assertEquals("lesson.mp4", text(c, R.id.etVideoName));
        type(c, R.id.etTittle, "均线实战");
        type(c, R.id.etPrice, "20");
        type(c, R.id.etDes, "用均线判断趋势");
        click(c, R.id.btCommit);
        shown(c::isFinishing);
        assertEquals("提交成功", ShadowToast.getTextOfLatestToast());

        CoverListAty mine = start(CoverListAty.class, new Intent(app, CoverListAty.class));
        RecyclerView rows = mine.findViewById(R.id.listView);
        View course = row(rows, 0);
        assertEquals("均线实战", text(course, R.id.itemTittle));
        // The price is listed with two decimals, 20 becoming ￥20.00, and the status reads as under
        // review.
        assertEquals("发布价格：￥20.00", text(course, R.id.itemPrice));
        assertEquals("自荐状态： 审核中", text(course, R.id.itemStatus));
        // The time column shows no price sign.
        assertFalse(text(course, R.id.itemTime), text(course, R.id.itemTime).contains("￥"));
    }

    @Test
    public void aLessonWaitsForItsUploadsAndAFailedVideoUploadIsSaid() throws IOException {
        SPHelper.INSTANCE.saveToken(app, teacher(MOBILE, "王老师"));
        CoverAty c = start(CoverAty.class, new Intent(app, CoverAty.class));
        shown(() -> text(c, R.id.tvRate).contains("30%"));
        click(c, R.id.btType);
        View tech = row(popup().getContentView().findViewById(R.id.listView), 0);
        tech.findViewById(R.id.re_click).performClick();
        row(tech.findViewById(R.id.list_view_item), 1).findViewById(R.id.tv).performClick();
        type(c, R.id.etTittle, "均线实战");
        type(c, R.id.etPrice, "20");
        type(c, R.id.etDes, "用均线判断趋势");

        File video = new File(app.getCacheDir(), "gone.mp4"); // picked, then gone before its upload
        // The shadow has a frame for the missing file, so only the upload itself fails.
        ShadowMediaMetadataRetriever.addFrame(video.getPath(), 1, Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888));
        upload(c, R.id.btVideo, video);
        click(c, R.id.btCommit); // before the uploads answer
        // Committing before the uploads answer is refused as incomplete.
        assertEquals("请完善信息", ShadowToast.getTextOfLatestToast());
        // The missing file's upload ends in a toast starting with 上传失败 and leaves the video hash
        // empty.
        shown(() -> ShadowToast.getTextOfLatestToast().startsWith("上传失败"));
        assertTrue(c.getVHash().isEmpty());
        // After the failed upload, commit is still refused.
        click(c, R.id.btCommit);
        assertEquals("请完善信息", ShadowToast.getTextOfLatestToast());
        shown(() -> true);
        assertFalse(c.isFinishing());
    }

    @Test
    public void reloadsThatFailLeaveNoRowsThatAreGoneAndPopupsWaitForTheirLists() throws Exception {
        String teacher = teacher(MOBILE, "王老师");
        SPHelper.INSTANCE.saveToken(app, teacher);
        // A course is published directly through the API, so the teacher's list and the catalogue
        // have rows to show.
        post(Urls.INSTANCE.getPUB_CLASS(), teacher, "cid", "1", "level_id", "1", "title", "均线实战", "src", "v", "money", "20");
        ClassAty a = start(ClassAty.class, new Intent(app, ClassAty.class));
        RecyclerView cats = a.findViewById(R.id.recyclerview);
        // Each row call waits until that list has laid out a row, while the server is still up.
        row(cats, 1);
        Intent more = new Intent(app, ClassFilterAty.class).putExtra("cat_id", "1").putExtra("tittle", "技术分析").putExtra("lid", "1");
        ClassFilterAty f = start(ClassFilterAty.class, more);
        RecyclerView courses = f.findViewById(R.id.recyclerview);
        row(courses, 0);
        CoverListAty mine = start(CoverListAty.class, new Intent(app, CoverListAty.class));
        RecyclerView lessons = mine.findViewById(R.id.listView);
        row(lessons, 0);

        server.stop(); // every request from here on fails
        // Pull-to-refresh on the catalogue and on the teacher's list, and a new level on the
        // filter screen, each start a request that fails.
        pullDown(a.findViewById(R.id.spView));
        click(f, R.id.tvYear);
        pick(popup(), 2);
        pullDown(mine.findViewById(R.id.spView));
        // Every failed reload must leave its list empty rather than keep its old rows.
        shown(() -> cats.getChildCount() == 0 && courses.getChildCount() == 0 && lessons.getChildCount() == 0);
        Thread.sleep(500); // time for the failures to answer
        shadowOf(getMainLooper()).idle();
        // The refresh headers are hidden again after the failures.
        assertEquals(View.GONE, header(a).getVisibility());
        assertEquals(View.GONE, header(mine).getVisibility());

        ClassFilterAty early = start(ClassFilterAty.class, more); // no levels yet: nothing to open
        click(early, R.id.tvYear);
        CoverAty cover = start(CoverAty.class, new Intent(app, CoverAty.class)); // no categories yet
        click(cover, R.id.btType);
        // After the two taps, the latest popup window is not showing.
        assertFalse(shadowOf(app).getLatestPopupWindow().isShowing());
    }

    // ---- helpers ----

    /** Waits as waitFor does, letting frames pass so that lists lay out their rows. */
    private static void shown(BooleanSupplier condition) {
        // Each poll first runs 20 ms of main-looper time so posted frames and layout passes
        // happen, then tests the condition; waitFor adds its own 10 ms sleep and 10 s limit.
        waitFor(() -> {
            shadowOf(getMainLooper()).idleFor(Duration.ofMillis(20));
            return condition.getAsBoolean();
        });
    }

    /** The view of the list's row at the position, once the list shows it. */
    private static View row(RecyclerView list, int position) {
        // The helper first waits until the adapter has more items than the position, then scrolls
        // so the RecyclerView binds a holder for it; a row off screen has no holder until it is
        // scrolled to.
        shown(() -> list.getAdapter() != null && list.getAdapter().getItemCount() > position);
        list.scrollToPosition(position);
        shown(() -> list.findViewHolderForAdapterPosition(position) != null);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    private PopupWindow popup() {
        // This waits until the latest popup window the application knows of is showing.
        shown(() -> shadowOf(app).getLatestPopupWindow() != null && shadowOf(app).getLatestPopupWindow().isShowing());
        return shadowOf(app).getLatestPopupWindow();
    }

    /** Taps the row of a popup's list. */
    private static void pick(PopupWindow popup, int position) {
        // It taps the row of the first RecyclerView in the popup's view tree, then idles the
        // looper so the click's work runs.
        row(findList(popup.getContentView()), position).performClick();
        shadowOf(getMainLooper()).idle();
    }

    private static RecyclerView findList(View v) {
        // The search is depth-first: it returns the first RecyclerView found, or null when the
        // tree has none.
        if (v instanceof RecyclerView) return (RecyclerView) v;
        if (v instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) v).getChildCount(); i++) {
                RecyclerView r = findList(((android.view.ViewGroup) v).getChildAt(i));
                if (r != null) return r;
            }
        }
        return null;
    }

    private static View header(Activity a) {
        // This returns the SpringView's header view, whose visibility shows whether the refresh
        // indicator is hidden.
        return ((SpringView) a.findViewById(R.id.spView)).getHeader();
    }

    private static AlertDialog offer() {
        // This waits until the latest dialog is an AlertDialog that is showing.
        shown(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog && ShadowDialog.getLatestDialog().isShowing());
        return (AlertDialog) ShadowDialog.getLatestDialog();
    }

    /** Taps the picker button and answers the system picker with the file. */
    private static void upload(Activity a, int button, File file) {
        click(a, button);
        IntentForResult pick = shadowOf(a).getNextStartedActivityForResult();
        // The button must start a content picker for a result; the file's URI is returned as the
        // picked data with RESULT_OK.
        assertEquals(Intent.ACTION_GET_CONTENT, pick.intent.getAction());
        shadowOf(a).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(file)));
    }

    private File photo(String name) throws IOException {
        File f = new File(app.getCacheDir(), name);
        try (java.io.FileOutputStream out = new java.io.FileOutputStream(f)) {
            // A valid 4×4 PNG image is written first.
            Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
            out.write(name.getBytes()); // each photo its own bytes
        }
        return f;
    }

    private void logIn() {
        server.register(MOBILE, PASSWORD, "tester");
        // This registers the shared test user and stores its session token in preferences for the
        // screens to send.
        SPHelper.INSTANCE.saveToken(app, server.login(MOBILE, PASSWORD));
    }

    /** A user who applied to teach and whom staff approved; returns their token. */
    private String teacher(String mobile, String name) throws IOException {
        server.register(mobile, PASSWORD, name);
        String token = server.login(mobile, PASSWORD);
        // The user applies to teach through the app's API with single-letter field values, and the
        // application is then approved on the server.
        post(Urls.INSTANCE.getASKTEACHER(), token, "certificate", "c", "style", "s", "idcard_face", "f", "idcard_back", "b", "describe", "d");
        server.approveTeacher(mobile);
        return token;
    }
}

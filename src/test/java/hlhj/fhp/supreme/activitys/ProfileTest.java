/*
 * Robolectric tests that drive the app's profile-area screens against the server kept by AppTest,
 * checking both what each screen shows and what the server records. Most tests call login(), seed
 * data through post() or buy(), start an activity, then poll with waitFor until network answers
 * reach the views. Screens opened for a result are chained by hand: the test reads the started
 * intent from one shadow activity, starts the target, and passes the target's result code and
 * intent back with receiveResult. The helpers row(), tabList(), text() and find() reach views
 * inside lists, pager fragments and dialogs.
 */
package hlhj.fhp.supreme.activitys;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.DatePicker;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.lzy.okgo.OkGo;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.security.MessageDigest;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;
import java.util.Map;

import hlhj.fhp.supreme.AppTest;
import hlhj.fhp.supreme.R;
import hlhj.fhp.supreme.customview.WheelView;
import hlhj.fhp.supreme.customview.datapicker.DPCManager;
import hlhj.fhp.supreme.customview.datapicker.DPInfo;
import hlhj.fhp.supreme.javabean.UserInfoBean;
import hlhj.fhp.supreme.network.Urls;
import hlhj.fhp.supreme.utils.SPHelper;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Profile, bank cards, income and withdrawals, spending, promotion, messages, sign-in, appointments, help. */
public class ProfileTest extends AppTest {
    /**
     * Mobile number of a second account that signs up with the user's promotion code, so that its
     * purchases earn the user commission.
     */
    private static final String FRIEND = "13900000001";
    /**
     * Robolectric application, used to build intents, as the context for SPHelper storage and the
     * cache directory, and to reach the latest popup window.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void selfInfoChangesSexBirthdayAndAvatar() throws Exception {
        login();
        SPHelper.INSTANCE.saveUser(app, new UserInfoBean.DataBean()); // SelfFgm saved the user before
        SelfInfoAty a = start(SelfInfoAty.class, new Intent(app, SelfInfoAty.class));
        // Polled because the phone number arrives asynchronously, after the screen's own request
        // returns.
        waitFor(() -> MOBILE.equals(text(a, R.id.userPhone)));

        click(a, R.id.btSex);
        View pop = shadowOf(app).getLatestPopupWindow().getContentView();
        ((WheelView) pop.findViewById(R.id.wheel)).setCenterItem(0);
        pop.findViewById(R.id.right).performClick();
        // Calling equals on the boxed 1 keeps the check false rather than throwing while the field
        // is still null.
        waitFor(() -> Integer.valueOf(1).equals(server.user(MOBILE).get("sex")));

        click(a, R.id.btBirth);
        // Idling the looper commits the DialogFragment tagged "birth", so its dialog exists before
        // it is looked up.
        shadowOf(a.getMainLooper()).idle();
        AlertDialog date = (AlertDialog) ((android.support.v4.app.DialogFragment) a.getSupportFragmentManager().findFragmentByTag("birth")).getDialog();
        // DatePicker months start at zero, so month 5 is June and the field reads 1995-06-15.
        find(date.getWindow().getDecorView(), DatePicker.class).updateDate(1995, 5, 15);
        date.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(a.getMainLooper()).idle();
        assertEquals("1995-06-15", text(a, R.id.userBirth));
        // Only checks that the stored birthday changed from "0", not its format.
        waitFor(() -> !"0".equals(server.user(MOBILE).get("birthday")));

        click(a, R.id.btIcon);
        Intent pick = shadowOf(a).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_GET_CONTENT, pick.getAction());
        File photo = new File(app.getCacheDir(), "me.jpg");
        try (FileOutputStream out = new FileOutputStream(photo)) {
            // The bytes are not a real JPEG; the checks below only need the upload to carry them
            // unchanged.
            out.write("not really a jpeg".getBytes("UTF-8"));
        }
        shadowOf(a).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));
        // The server records the avatar as the lowercase hex SHA-1 of the bytes it received, so a
        // match shows the file was sent byte for byte.
        String hash = sha1(Files.readAllBytes(photo.toPath()));
        waitFor(() -> hash.equals(server.user(MOBILE).get("avatar")));
        String avatar = post("/user/getuser", SPHelper.INSTANCE.getToken(app)).getAsJsonObject("data").get("avatar").getAsString();
        // The avatar field from getuser is an address; the bytes fetched from it must equal the
        // file on disk.
        assertArrayEquals(Files.readAllBytes(photo.toPath()), fetch(avatar)); // an address that shows it

        // A fresh instance shows the birthday and sex the server now returns, not values left over
        // from the first screen.
        SelfInfoAty again = start(SelfInfoAty.class, new Intent(app, SelfInfoAty.class));
        waitFor(() -> "1995-06-15".equals(text(again, R.id.userBirth)));
        assertEquals("男", text(again, R.id.userSex));
    }

    @Test
    public void aFailedAvatarUploadIsToldAndChangesNothing() {
        login();
        SPHelper.INSTANCE.saveUser(app, new UserInfoBean.DataBean());
        SelfInfoAty a = start(SelfInfoAty.class, new Intent(app, SelfInfoAty.class));
        click(a, R.id.btIcon);
        Intent pick = shadowOf(a).getNextStartedActivityForResult().intent;
        // gone.jpg is never created, so the upload cannot read it; the toast appears and the
        // server's avatar stays empty.
        shadowOf(a).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(new File(app.getCacheDir(), "gone.jpg"))));
        waitFor(() -> "上传失败".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("", server.user(MOBILE).get("avatar"));
    }

    @Test
    public void bankCardIsAddedThenPicked() {
        login();
        SelfGainAty gain = start(SelfGainAty.class, new Intent(app, SelfGainAty.class));
        click(gain, R.id.loBank);
        Intent toBanks = shadowOf(gain).getNextStartedActivityForResult().intent;
        // A controller is kept rather than a bare activity so the bank list can later be paused
        // and resumed.
        ActivityController<BankAty> banks = Robolectric.buildActivity(BankAty.class, toBanks).setup();
        click(banks.get(), R.id.btAdd);
        AddBankAty add = start(AddBankAty.class, shadowOf(banks.get()).getNextStartedActivity());
        click(add, R.id.loBank);
        Intent toSelect = shadowOf(add).getNextStartedActivityForResult().intent;
        SelectBankAty select = start(SelectBankAty.class, toSelect);
        // The third choice, lo3, corresponds to 中国建设银行.
        click(select, R.id.lo3);
        // Robolectric does not pass results between activities, so the picker's result is handed
        // to AddBankAty here.
        shadowOf(add).receiveResult(toSelect, shadowOf(select).getResultCode(), shadowOf(select).getResultIntent());
        assertEquals("中国建设银行", text(add, R.id.tvBankName));
        type(add, R.id.etName, "张三");
        type(add, R.id.etCardNum, "6217000010001234567");
        click(add, R.id.btCommit);
        waitFor(add::isFinishing);

        // BankAty shows the new card only after a pause and resume cycle.
        banks.pause().resume();
        RecyclerView list = banks.get().findViewById(R.id.listView);
        waitFor(() -> list.getAdapter().getItemCount() == 1);
        // The row shows the card's last four digits: 6217000010001234567 gives "4567".
        assertEquals("4567", text(row(list, 0), R.id.tvCardNum));
        row(list, 0).performClick();
        // Tapping a card ends BankAty, and its result is then relayed to the income screen.
        assertTrue(banks.get().isFinishing());
        shadowOf(gain).receiveResult(toBanks, shadowOf(banks.get()).getResultCode(), shadowOf(banks.get()).getResultIntent());
        // The income screen shows the bank name with the last four digits in parentheses.
        assertEquals("中国建设银行(4567)", text(gain, R.id.defaultBank));
    }

    @Test
    public void incomeIsShownAndAWithdrawalToTheCardIsInTheHistory() {
        String token = login();
        referFriendWhoBuysABook();
        post("/user/addbank", token, "name", "张三", "bank_name", "中国银行", "id_card", "6217000010001234567");
        SelfGainAty gain = start(SelfGainAty.class, new Intent(app, SelfGainAty.class));
        // Commission is 10 percent of the friend's 12.00 book, which gives 1.20; both fields must
        // be filled before the exact texts are checked.
        waitFor(() -> "推广收益：￥1.20".equals(text(gain, R.id.tv2)) && !text(gain, R.id.tv14).isEmpty());
        assertEquals("我的余额：￥1.20", text(gain, R.id.tv14));
        assertEquals("￥1.20", text(gain, R.id.totalGain));

        pickFirstCard(gain);
        type(gain, R.id.etMoney, "1");
        click(gain, R.id.btGetCash);
        // A confirmation dialog appears before the withdrawal is sent.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitFor(gain::isFinishing);
        // Withdrawing 1 from a balance of 1.20 leaves "0.20" as a string.
        assertEquals("0.20", server.user(MOBILE).get("balance"));

        click(gain, R.id.btHis);
        GetCashHisAty his = start(GetCashHisAty.class, shadowOf(gain).getNextStartedActivity());
        RecyclerView list = his.findViewById(R.id.recyclerview);
        waitFor(() -> list.getAdapter().getItemCount() == 1);
        assertEquals("￥1.00", text(row(list, 0), R.id.itemPrice));
        // A new withdrawal appears in the history as 处理中 for the amount requested.
        assertEquals("处理中", text(row(list, 0), R.id.itemStatus));
    }

    @Test
    public void totalIncomeIsTheExactSum() {
        login();
        referFriendWhoBuysABook();
        // reward_type 3 counts as other income, so the total is 1.20 plus 2.20, which is 3.40,
        // with no floating-point drift.
        buy(FRIEND, "/order/reward", "id", "1", "reward_type", "3", "money", "2.20"); // the friend tips the user
        SelfGainAty gain = start(SelfGainAty.class, new Intent(app, SelfGainAty.class));
        waitFor(() -> "其他收益：￥2.20".equals(text(gain, R.id.tv13)));
        assertEquals("￥3.40", text(gain, R.id.totalGain));
    }

    @Test
    public void withdrawalNeedsACardAndAnAmountWithinTheBalance() {
        String token = login();
        post("/user/addbank", token, "name", "张三", "bank_name", "中国银行", "id_card", "6217000010001234567");
        SelfGainAty gain = start(SelfGainAty.class, new Intent(app, SelfGainAty.class));
        type(gain, R.id.etMoney, "5");
        click(gain, R.id.btGetCash);
        // Without a chosen card the screen shows a toast and opens no confirmation dialog.
        assertEquals("请选择银行", ShadowToast.getTextOfLatestToast());
        assertNull(ShadowAlertDialog.getLatestAlertDialog());

        pickFirstCard(gain);
        // The amount 5 typed earlier is still there; with no referral the balance is 0, so the
        // server refuses with 余额不足 and the screen stays open.
        click(gain, R.id.btGetCash);
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitFor(() -> "余额不足".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(gain.isFinishing());
    }

    /** GetCashAty (from the promotion screen) switches to Alipay through its chooser. */
    @Test
    public void getCashWithdrawsToAlipay() {
        // The referral sets the balance to 1.20, and the withdrawal below empties it.
        login();
        referFriendWhoBuysABook();
        JoinExtensionAty join = start(JoinExtensionAty.class, new Intent(app, JoinExtensionAty.class));
        click(join, R.id.btGetCash);
        GetCashAty cash = start(GetCashAty.class, shadowOf(join).getNextStartedActivity());
        click(cash, R.id.btMore);
        // Choosing Alipay in the popup makes the Alipay account field visible.
        shadowOf(app).getLatestPopupWindow().getContentView().findViewById(R.id.btAli).performClick();
        assertEquals(View.VISIBLE, cash.findViewById(R.id.loAli).getVisibility());
        type(cash, R.id.etAli, "me@example.com");
        type(cash, R.id.etMoney, "1.2");
        click(cash, R.id.btCommit);
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitFor(cash::isFinishing);
        assertEquals("0.00", server.user(MOBILE).get("balance"));
    }

    @Test
    public void spendingIsListedByType() {
        login();
        buy(MOBILE, "/order/book", "id", "1");
        // The whole-level purchase of ids 2 and 3 adds two rows to the course tab.
        buy(MOBILE, "/order/classbook", "ids", "2,3"); // a whole level
        SpendHistoryAty a = start(SpendHistoryAty.class, new Intent(app, SpendHistoryAty.class));
        ViewPager pager = a.findViewById(R.id.viewPager);
        // Tab 0 lists book purchases and tab 1 lists course purchases.
        RecyclerView books = tabList(pager, 0), courses = tabList(pager, 1);
        waitFor(() -> books.getAdapter().getItemCount() == 1 && courses.getAdapter().getItemCount() == 2);
        assertEquals("炒股的智慧", text(row(books, 0), R.id.itemName));
        assertEquals("读书", text(row(books, 0), R.id.itemType));
        assertEquals("￥12.00", text(row(books, 0), R.id.itemPrice));
        assertEquals("均线的基本用法", text(row(courses, 0), R.id.itemName));

        // The row view is kept from before the refresh so a tap can be tried on it after the list
        // has been emptied.
        View stale = row(books, 0);
        // Pull-to-refresh starts on the list's parent layout.
        pullDown((View) books.getParent());
        stale.performClick(); // before the reload answers: the emptied list opens nothing
        assertNull(shadowOf(a).getNextStartedActivity());
        waitFor(() -> books.getAdapter().getItemCount() == 1);
        row(books, 0).performClick();
        Intent book = shadowOf(a).getNextStartedActivity();
        assertEquals(RedDetailAty.class.getName(), book.getComponent().getClassName());
        // The book row opens RedDetailAty with the bought book's id, 1.
        assertEquals(1, book.getIntExtra("id", 0));
        row(courses, 0).performClick();
        // The first course row carries id 3, so id 3 is listed before id 2.
        assertEquals(3, shadowOf(a).getNextStartedActivity().getIntExtra("id", 0));

        Urls.INSTANCE.setBaseUrl(file("none")); // the reload is answered with no body
        pullDown((View) books.getParent());
        // An empty reply makes the screen show its server-error toast.
        waitFor(() -> "服务器错误".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void promotionShowsTotalsAndTheReferredUsersOrders() {
        login();
        String sn = referFriendWhoBuysABook();
        JoinExtensionAty join = start(JoinExtensionAty.class, new Intent(app, JoinExtensionAty.class));
        // 800001 is the code FRIEND gave as friend_code when signing up.
        waitFor(() -> "我的推广码：800001".equals(text(join, R.id.tv0)));
        // The total is the friend's 12.00 purchase; the commission is 10 percent of it.
        assertEquals("推广总金额：12.00", text(join, R.id.tv1));
        assertEquals("提成金额：1.20", text(join, R.id.tv2));

        click(join, R.id.btMyExtension);
        MyExtension mine = start(MyExtension.class, shadowOf(join).getNextStartedActivity());
        RecyclerView users = mine.findViewById(R.id.listView);
        waitFor(() -> users.getAdapter().getItemCount() == 1);
        assertEquals("推荐用户数： 1", text(mine, R.id.tv));
        row(users, 0).performClick();
        MyExtensionDetailAty detail = start(MyExtensionDetailAty.class, shadowOf(mine).getNextStartedActivity());
        RecyclerView orders = detail.findViewById(R.id.listView);
        waitFor(() -> orders.getAdapter().getItemCount() == 1);
        assertEquals("friend", text(detail, R.id.userName));
        // The referred user's order is listed under its order_sn with the user's 1.20 commission.
        assertEquals(sn, text(row(orders, 0), R.id.orderNum));
        assertEquals("￥1.20", text(row(orders, 0), R.id.moeny));
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE) // MediaStore decodes the saved image
    public void promotionQrCodeIsSavedToThePhotos() {
        login();
        JoinExtensionAty join = start(JoinExtensionAty.class, new Intent(app, JoinExtensionAty.class));
        click(join, R.id.btImg);
        EwmAty qr = start(EwmAty.class, shadowOf(join).getNextStartedActivity());
        // The save target is a file named 二维码下载 directly inside DCIM; its parent directory is
        // created only after the first try.
        File saved = new File(Environment.getExternalStorageDirectory(), "DCIM/二维码下载");
        qr.findViewById(R.id.img).performLongClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.btSave).performClick();
        // DCIM does not exist yet, so the first save fails.
        assertEquals("保存失败", ShadowToast.getTextOfLatestToast()); // no photo folder yet
        saved.getParentFile().mkdirs();
        qr.findViewById(R.id.img).performLongClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.btSave).performClick();
        // The file is non-empty once DCIM exists.
        assertTrue(saved.length() > 0);
        assertEquals("保存成功,请使用微信扫描您相册中的二维码", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void messagesAreListedThenMarkedRead() {
        String token = login();
        // A new account starts with four messages whose status is 0.
        assertEquals(4, unread(token));
        SystemMessageAty a = start(SystemMessageAty.class, new Intent(app, SystemMessageAty.class));
        RecyclerView list = a.findViewById(R.id.recyclerview);
        waitFor(() -> list.getAdapter().getItemCount() == 4);
        assertEquals("系统维护通知", text(row(list, 0), R.id.itemTittle));
        // Opening the list marks every message read on the server, which is polled until no
        // status-0 entry is left.
        waitFor(() -> unread(token) == 0);
    }

    @Test
    public void signingInMarksTodayAndRaisesThePoints() {
        login();
        SignAty a = start(SignAty.class, new Intent(app, SignAty.class));
        // The sign button gets its listener only once the screen has loaded, so both it and the
        // points are awaited.
        waitFor(() -> a.findViewById(R.id.btSign).hasOnClickListeners() && "我的积分：0".equals(text(a, R.id.myPoint)));
        click(a, R.id.btSign);
        waitFor(() -> "已签到".equals(text(a, R.id.btSign)) && "我的积分：10".equals(text(a, R.id.myPoint)));
        // One sign-in adds 10 points.
        assertEquals(10, server.user(MOBILE).get("score"));
        Calendar now = Calendar.getInstance();
        boolean marked = false;
        // Calendar months start at zero and DPCManager takes a month from 1 to 12, hence the +1.
        for (DPInfo[] week : DPCManager.getInstance().obtainDPInfo(now.get(Calendar.YEAR), now.get(Calendar.MONTH) + 1)) {
            for (DPInfo day : week) {
                // Empty cells in the month grid are null; the cell whose strG is today's day
                // number must have isDecorBG set.
                if (day != null && day.strG.equals(String.valueOf(now.get(Calendar.DAY_OF_MONTH)))) marked = day.isDecorBG;
            }
        }
        assertTrue(marked);
    }

    @Test
    public void appointmentIsBooked() throws Exception {
        login();
        AppointmentAty a = start(AppointmentAty.class, new Intent(app, AppointmentAty.class));
        click(a, R.id.btCommit);
        // An empty name is rejected locally before any request is sent.
        assertEquals("姓名未填写", ShadowToast.getTextOfLatestToast());
        Field appointPop = AppointmentAty.class.getDeclaredField("appointPop");
        appointPop.setAccessible(true);
        // The private appointPop field is read until it is non-null, which shows the type list has
        // arrived and the type popup can open.
        waitFor(() -> get(appointPop, a) != null);

        click(a, R.id.btChooseType);
        RecyclerView types = shadowOf(app).getLatestPopupWindow().getContentView().findViewById(R.id.listView);
        // The second type in the list is 课程咨询.
        row(types, 1).performClick();
        assertEquals("课程咨询", text(a, R.id.etType));

        click(a, R.id.btChooseCity);
        View city = shadowOf(app).getLatestPopupWindow().getContentView();
        // The three lists are filled in turn, each after the choice in the one before, so the test
        // waits for each before tapping its first entry.
        for (int level : new int[]{R.id.cityList, R.id.provenceList, R.id.araList}) {
            ListView list = city.findViewById(level);
            waitFor(() -> list.getAdapter().getCount() > 0);
            list.performItemClick(null, 0, 0);
        }
        // The field joins the three names: 北京市, 北京市 and 东城区.
        assertEquals("北京市北京市东城区", text(a, R.id.et));

        type(a, R.id.etName, "李四");
        type(a, R.id.etPhone, "13700000000");
        click(a, R.id.btCommit);
        waitFor(a::isFinishing);
        assertEquals("预约成功，我们会尽快与您联系", ShadowToast.getTextOfLatestToast());
    }

    /** With the server out of reach, the type button waits for a list it never got. */
    @Test
    public void appointmentTypeNeedsItsList() {
        // With the server stopped, every request the screen makes fails.
        server.stop();
        AppointmentAty a = start(AppointmentAty.class, new Intent(app, AppointmentAty.class));
        // Waits until OkGo has no running calls, so the failed request has finished before the
        // tap.
        waitFor(() -> OkGo.getOkHttpClient().dispatcher().runningCallsCount() == 0);
        click(a, R.id.btChooseType);
        assertNull(shadowOf(app).getLatestPopupWindow());
    }

    @Test
    public void helpTopicIsReadAndFeedbackSent() {
        login();
        HelpCenterAty help = start(HelpCenterAty.class, new Intent(app, HelpCenterAty.class));
        RecyclerView topics = help.findViewById(R.id.hotList);
        waitFor(() -> topics.getAdapter().getItemCount() > 0);
        // Each topic is shown with its position prefixed as "1.:".
        assertEquals("1.:  如何购买课程？", text(row(topics, 0), R.id.tvDesc));
        row(topics, 0).performClick();
        TextDetailAty detail = start(TextDetailAty.class, shadowOf(help).getNextStartedActivity());
        WebView web = detail.findViewById(R.id.webView);
        // The topic page is loaded as HTML through loadDataWithBaseURL, whose last call the shadow
        // records.
        waitFor(() -> shadowOf(web).getLastLoadDataWithBaseURL() != null);
        assertTrue(shadowOf(web).getLastLoadDataWithBaseURL().data.contains("点击“购买”"));

        click(help, R.id.btNoSolution);
        ReportAty report = start(ReportAty.class, shadowOf(help).getNextStartedActivity());
        type(report, R.id.etContent, "视频打不开");
        click(report, R.id.btCommit);
        waitFor(report::isFinishing);
        assertEquals("提交成功", ShadowToast.getTextOfLatestToast());
    }

    // ---- helpers ----

    /** A registered user whose token is saved as the app saves it after logging in. */
    private String login() {
        // Registers MOBILE with the test server, then logs in to obtain a token.
        server.register(MOBILE, PASSWORD, "tester");
        String token = server.login(MOBILE, PASSWORD);
        SPHelper.INSTANCE.saveToken(app, token);
        return token;
    }

    /** FRIEND registers with the user's promotion code and pays for book 1 (12.00); returns the order_sn. */
    private String referFriendWhoBuysABook() {
        // Asks for an SMS code so the server has one to hand back through smsCode.
        post("/public/sendmsg", null, "mobile", FRIEND);
        post("/index/register", null, "mobile", FRIEND, "captcha", server.smsCode(FRIEND), "user_pass", PASSWORD,
                "name", "friend", "friend_code", "800001");
        return buy(FRIEND, "/order/book", "id", "1");
    }

    /** The user orders through the path (to pay by Alipay), and the server completes the payment; returns the order_sn. */
    private String buy(String mobile, String path, String... params) {
        // Example: {"id","1"} becomes {"id","1","pay_type","2"}.
        String[] all = Arrays.copyOf(params, params.length + 2);
        all[params.length] = "pay_type";
        all[params.length + 1] = "2";
        post(path, server.login(mobile, PASSWORD), all);
        List<Map<String, Object>> orders = server.orders(mobile);
        // Takes the account's latest order as the one just placed, so nothing else may create an
        // order between the post and this lookup.
        String sn = (String) orders.get(orders.size() - 1).get("order_sn");
        // The server marks the order paid without any real payment step.
        server.pay(sn);
        return sn;
    }

    private int unread(String token) {
        int n = 0;
        // Counts entries whose status is 0.
        for (JsonElement m : post("/system/listnews", token).getAsJsonArray("data")) {
            n += m.getAsJsonObject().get("status").getAsInt() == 0 ? 1 : 0;
        }
        return n;
    }

    /** Every set-up call here must succeed. */
    @Override
    protected JsonObject post(String path, String token, String... params) {
        JsonObject body = super.post(path, token, params);
        // The server's whole reply is the assertion message, so a refused set-up call shows why it
        // failed.
        assertEquals(body.toString(), 1, body.get("code").getAsInt());
        return body;
    }

    /** Opens BankAty from the screen's loBank and picks its first card. */
    private void pickFirstCard(Activity screen) {
        click(screen, R.id.loBank);
        Intent toBanks = shadowOf(screen).getNextStartedActivityForResult().intent;
        // Starts BankAty itself instead of keeping a controller, since this list is not reloaded
        // later.
        BankAty banks = start(BankAty.class, toBanks);
        RecyclerView list = banks.findViewById(R.id.listView);
        waitFor(() -> list.getAdapter().getItemCount() > 0);
        row(list, 0).performClick();
        // Passes the card chosen in BankAty back to the screen that asked for it.
        shadowOf(screen).receiveResult(toBanks, shadowOf(banks).getResultCode(), shadowOf(banks).getResultIntent());
    }

    private static RecyclerView tabList(ViewPager pager, int tab) {
        // getView is non-null only if the pager has already created the fragment's view.
        android.support.v4.app.Fragment f = ((android.support.v4.app.FragmentPagerAdapter) pager.getAdapter()).getItem(tab);
        return f.getView().findViewById(R.id.recyclerview);
    }

    /** The row's view, laying the list out first. */
    private static View row(RecyclerView list, int position) {
        // A fixed 1080 by 1920 pass makes the layout manager bind the visible rows; rows outside
        // that area make findViewByPosition return null.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        return list.getLayoutManager().findViewByPosition(position);
    }

    private static String text(Activity a, int id) {
        // Throws ClassCastException if the id is not a TextView, or NullPointerException if the id
        // is not found.
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    private static String text(View v, int id) {
        return ((TextView) v.findViewById(id)).getText().toString();
    }

    /**
     * Depth-first search that returns the first view of the class, starting with root itself, or
     * null if there is none.
     */
    private static <T extends View> T find(View root, Class<T> cls) {
        if (cls.isInstance(root)) return cls.cast(root);
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                T found = find(((ViewGroup) root).getChildAt(i), cls);
                if (found != null) return found;
            }
        }
        return null;
    }

    private static Object get(Field f, Object o) {
        try {
            // The checked exception is wrapped so the call can be made from a waitFor lambda.
            return f.get(o);
        } catch (IllegalAccessException e) {
            throw new RuntimeException(e);
        }
    }

    private static String sha1(byte[] bytes) throws Exception {
        StringBuilder hex = new StringBuilder();
        // Each byte becomes two lowercase hex digits, negative bytes included (byte -1 becomes
        // "ff"), giving 40 characters in all.
        for (byte b : MessageDigest.getInstance("SHA-1").digest(bytes)) hex.append(String.format("%02x", b));
        return hex.toString();
    }
}

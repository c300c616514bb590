/*
 * Walks the app's first screens end to end under Robolectric. Each test starts an activity, acts
 * on its views, then checks several results: the activity the app launches next through next(),
 * the toasts, the preferences held by SPHelper, and the records kept by the inherited server
 * object. Answers arrive off the main thread, so most expectations are polled with waitFor instead
 * of being read once. Tests that need the main screen open it through main(), which keeps the
 * controller in the field so closeMain can tear it down afterwards. A test that destroys the
 * screen itself sets that field back to null.
 */
package hlhj.fhp.supreme.activitys;

import android.app.Application;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Environment;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.hyphenate.chat.EMClient;
import com.lzy.okgo.OkGo;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Map;

import ezy.ui.view.BannerView;
import hlhj.fhp.supreme.AppTest;
import hlhj.fhp.supreme.Contents;
import hlhj.fhp.supreme.MainActivity;
import hlhj.fhp.supreme.R;
import hlhj.fhp.supreme.customview.DownImgDialog;
import hlhj.fhp.supreme.customview.DownloadDialog;
import hlhj.fhp.supreme.customview.MarqueeTextView3;
import hlhj.fhp.supreme.customview.WheelView;
import hlhj.fhp.supreme.javabean.UserInfoBean;
import hlhj.fhp.supreme.network.Urls;
import hlhj.fhp.supreme.utils.SPHelper;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The start: splash, intro, register and log in, the main screen and its five tabs, settings. */
public class StartTest extends AppTest {
    /**
     * Every started intent, toast and popup is read back from this application through
     * shadowOf(app), which is where next() and the popup lookups find what the screens did.
     */
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Set only by main(); null means no main screen is open, or the test already destroyed it.
     */
    private ActivityController<MainActivity> main;

    @After
    public void closeMain() {
        // Pause, stop and destroy run in the order a real activity goes through them, so the
        // teardown happens before the next test starts.
        if (main != null) main.pause().stop().destroy(); // SelfFgm leaves the EventBus
    }

    @Test
    public void firstRunShowsTheIntroThenLogin() {
        // The launcher intent makes the splash start as it would from the home screen; on a first
        // run it hands over to the intro and finishes.
        InitAty splash = start(InitAty.class, launcher());
        Intent intro = next(NavAty.class);
        assertTrue(splash.isFinishing());

        NavAty nav = start(NavAty.class, intro);
        // The intro clears the first-run flag as soon as it opens, which is why the second splash
        // below skips it.
        assertFalse(SPHelper.INSTANCE.getIsFirst(nav));
        ViewPager pager = nav.findViewById(R.id.viewPager);
        // Only the last page shows its go button; the loop checks every pager child for a visible
        // one rather than relying on which child holds page 2.
        pager.setCurrentItem(2);
        // Idles the main looper so the page change settles before the buttons are looked up.
        shadowOf(getMainLooper()).idle();
        for (int i = 0; i < pager.getChildCount(); i++) {
            View go = pager.getChildAt(i).findViewById(R.id.btGo);
            if (go.getVisibility() == View.VISIBLE) go.performClick();
        }
        next(LoginAty.class);
        assertTrue(nav.isFinishing());

        // Second launch: the flag is now false, so the splash goes straight to login.
        start(InitAty.class, launcher());
        next(LoginAty.class);
    }

    @Test
    public void registerWithTheSmsCodeThenLogIn() {
        LoginAty login = start(LoginAty.class);
        click(login, R.id.btRegis);
        Intent regis = next(RegisStudentAty.class);
        // The same form serves two uses, chosen by the "et" extra: "1" for a plain sign-up here,
        // "2" for the WeChat phone binding in the next test.
        assertEquals("1", regis.getStringExtra("et"));
        RegisStudentAty a = start(RegisStudentAty.class, regis);
        fillIn(a);
        click(a, R.id.btCommit);
        // The form closes only once the server accepts it, so finishing marks the round trip as
        // done.
        waitFor(a::isFinishing);
        assertEquals("注册成功", ShadowToast.getTextOfLatestToast());
        // The server record holds what fillIn sent, including the area_id from the first entry of
        // each region list and the first interest as like_type.
        Map<String, Object> u = server.user(MOBILE);
        assertEquals("tester", u.get("name"));
        assertEquals("110101", u.get("area_id"));
        assertEquals("短线", u.get("like_type"));

        // Types into the login screen that opened the form, which stayed open beneath it.
        type(login, R.id.etPhone, MOBILE);
        type(login, R.id.etPwd, PASSWORD);
        click(login, R.id.btLogin);
        next(MainActivity.class);
        assertTrue(SPHelper.INSTANCE.getLoginStatus(login));
        assertEquals(PASSWORD, SPHelper.INSTANCE.getPwd(login));
        // Login saves the password and the token it received; that saved token must equal the one
        // Contents holds in memory.
        assertEquals(Contents.INSTANCE.getTOKEN(), SPHelper.INSTANCE.getToken(login));
    }

    @Test
    public void weChatSignInBindsAPhoneOnceThenLogsIn() {
        LoginAty login = start(LoginAty.class);
        click(login, R.id.btWx);
        Intent bind = next(RegisStudentAty.class);
        assertEquals("2", bind.getStringExtra("et"));
        RegisStudentAty a = start(RegisStudentAty.class, bind);
        assertEquals("绑定手机", ((TextView) a.findViewById(R.id.tvTittle)).getText().toString());
        fillIn(a);
        click(a, R.id.btCommit);
        next(MainActivity.class);
        // is_wx is set to 1 on the server once the phone is bound.
        assertEquals(1, server.user(MOBILE).get("is_wx"));

        // A second WeChat sign-in from the same login screen finds the phone already bound and
        // goes straight to the main screen.
        click(login, R.id.btWx);
        next(MainActivity.class);
        assertTrue(login.isFinishing());
    }

    @Test
    public void theInterestButtonWaitsForTheInterests() {
        // With the server stopped the interest list never loads, so tapping the button must open
        // no popup at all.
        server.stop(); // they never arrive
        RegisStudentAty a = start(RegisStudentAty.class, new Intent(app, RegisStudentAty.class).putExtra("et", "1"));
        click(a, R.id.btType);
        assertNull(shadowOf(app).getLatestPopupWindow());
    }

    @Test
    public void loginRefusesAMissingOrWrongPassword() {
        // The user exists, so only the password decides the outcome.
        server.register(MOBILE, PASSWORD, "tester");
        LoginAty login = start(LoginAty.class);
        type(login, R.id.etPhone, MOBILE);
        click(login, R.id.btLogin);
        // An empty password is refused before any request, so this toast is checked at once, with
        // no waiting.
        assertEquals("密码未填写", ShadowToast.getTextOfLatestToast());

        type(login, R.id.etPwd, "wrong");
        click(login, R.id.btLogin);
        // The wrong password needs a round trip; waiting for the second toast keeps the first one
        // from being taken as the answer.
        waitFor(() -> ShadowToast.shownToastCount() == 2);
        assertEquals("手机号或密码错误", ShadowToast.getTextOfLatestToast());
        assertFalse(login.isFinishing());
        assertFalse(SPHelper.INSTANCE.getLoginStatus(login));
    }

    @Test
    public void registrationChoiceOpensBothFormsAndTheTeacherPicksARegion() {
        RegisAty choice = start(RegisAty.class);
        click(choice, R.id.btStudent);
        // The student button only has to start its form; the teacher form is the one exercised.
        start(RegisStudentAty.class, next(RegisStudentAty.class));
        click(choice, R.id.btTeacher);
        RegisTeacherAty a = start(RegisTeacherAty.class, next(RegisTeacherAty.class));
        click(a, R.id.btChooseCity);
        // In the region popup, child 0 is the button bar and child 1 holds the three wheels.
        LinearLayout pop = (LinearLayout) shadowOf(app).getLatestPopupWindow().getContentView();
        ViewGroup wheels = (ViewGroup) pop.getChildAt(1);
        // Waits until the third wheel has a centre item, meaning all three levels have loaded. The
        // third child of the bar then confirms the first item of each wheel, joined with "-".
        waitFor(() -> !((WheelView) wheels.getChildAt(2)).getCenterItem().isEmpty());
        ((ViewGroup) pop.getChildAt(0)).getChildAt(2).performClick();
        assertEquals("北京市-北京市-东城区", ((TextView) a.findViewById(R.id.etCity)).getText().toString());
    }

    @Test
    public void savedLoginOpensTheMainScreenAndTheChat() {
        // A saved login is set up with the user not on a first run, logged in, and with phone and
        // password stored.
        server.register(MOBILE, PASSWORD, "tester");
        SPHelper.INSTANCE.saveIsFirst(app, false);
        SPHelper.INSTANCE.saveLoginStatus(app, true);
        SPHelper.INSTANCE.saveUserInfo(app, MOBILE, PASSWORD);
        // The chat flag and TEN are cleared so the wait below sees this start set them again.
        MainActivity.Companion.setHxOk(false);
        Contents.INSTANCE.setTEN("");

        start(InitAty.class, launcher());
        // main() finds the user already registered and so does not log in itself; the splash did
        // it with the saved details.
        MainActivity m = main(next(MainActivity.class));
        assertEquals(Contents.INSTANCE.getTOKEN(), SPHelper.INSTANCE.getToken(m));
        // The chat login and the fetch of ONE, FIVE and TEN both finish in the background after
        // the main screen opens.
        waitFor(() -> MainActivity.Companion.isHxOk() && !Contents.INSTANCE.getTEN().isEmpty());
        // The chat account is the hx_user_name the server stored for this user.
        assertEquals(server.user(MOBILE).get("hx_user_name"), EMClient.getInstance().getCurrentUser());
        assertEquals("10", Contents.INSTANCE.getONE());
        assertEquals("45", Contents.INSTANCE.getFIVE());
        assertEquals("80", Contents.INSTANCE.getTEN());
        click(m, R.id.btJiePan);
        next(JiePanAty.class);

        SPHelper.INSTANCE.saveUserInfo(app, MOBILE, "changed"); // the saved password no longer works
        // The splash tries the saved details, is refused, falls back to login and finishes.
        InitAty splash = start(InitAty.class, launcher());
        next(LoginAty.class);
        assertTrue(splash.isFinishing());
    }

    @Test
    public void homeShowsTheBannersRiskNoteAndHeadline() {
        // An empty intent: main() logs in first because no user is registered yet.
        MainActivity m = main(new Intent());
        // BannerView keeps its pager as child 0.
        ViewPager banner = (ViewPager) ((BannerView<?>) m.findViewById(R.id.bannerView)).getChildAt(0);
        MarqueeTextView3 risk = m.findViewById(R.id.marView3), headline = m.findViewById(R.id.btText);
        // Three banners and both marquees filled; each comes from its own answer, so all three are
        // awaited together.
        waitFor(() -> banner.getAdapter().getCount() == 3 && risk.getMContent() != null && headline.getMContent() != null);
        waitFor(() -> ((ImageView) banner.getChildAt(0)).getDrawable() != null); // the server stand-in's placeholder
        assertTrue(risk.getMContent().startsWith("风险提示："));
        assertEquals("股市有风险，投资需谨慎：平台内容仅供学习参考。", headline.getMContent());
    }

    @Test
    public void marqueeTextSetBeforeLayoutStillCrossesTheWholeView() {
        MarqueeTextView3 risk = new MarqueeTextView3(app);
        risk.setMContent("风险提示：股市有风险"); // as HomeFgm sets it, here before the first layout
        // Exact 300 by 40 measure and layout after the text was set, so the run length can depend
        // on a width known only now.
        risk.measure(View.MeasureSpec.makeMeasureSpec(300, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(40, View.MeasureSpec.EXACTLY));
        risk.layout(0, 0, 300, 40);
        risk.getMAnimation().setCurrentFraction(1f);
        assertEquals(risk.getMWidth() + 300, risk.getMleft(), 1f); // from the right edge to past the left one
    }

    @Test
    public void aFailedRequestOrDownloadClosesItsDialog() {
        Urls.INSTANCE.setBaseUrl("http://127.0.0.1:1"); // nothing answers there
        HelpCenterAty help = start(HelpCenterAty.class);
        // The loading dialog is shown as soon as the screen starts and must close again once the
        // refused connection fails.
        assertTrue(ShadowDialog.getShownDialogs().contains(help.loadingDialog));
        waitFor(() -> !help.loadingDialog.isShowing());

        // An update dialog downloading from the same unreachable address must close itself and
        // toast the failure.
        DownloadDialog update = new DownloadDialog(help, "/download/app.apk", help);
        update.show();
        waitFor(() -> !update.isShowing());
        assertEquals("下载失败", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void searchFindsCoursesAndOpensOne() {
        MainActivity m = main(new Intent());
        // The search runs on this tab.
        click(m, R.id.rbAct);
        type(m, R.id.etSearch, "K线");
        click(m, R.id.btSearch);
        RecyclerView list = m.findViewById(R.id.recyclerview);
        // Two courses match "K线".
        waitFor(() -> list.getAdapter().getItemCount() == 2);
        assertEquals("认识K线：阴线与阳线", ((TextView) list.getChildAt(0).findViewById(R.id.itemName)).getText().toString());
        assertEquals(new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date(1700086400000L)), // the course's date, as text
                ((TextView) list.getChildAt(0).findViewById(R.id.itemTime)).getText().toString());
        list.getChildAt(0).performClick();
        // The course id travels in the "id" extra; the first row's course has id 1.
        assertEquals(1, next(ClassDetailAty.class).getIntExtra("id", 0));
    }

    @Test
    public void tipsShowTheServerText() {
        MainActivity m = main(new Intent());
        click(m, R.id.rbTips);
        WebView web = m.findViewById(R.id.webView);
        // The tips HTML goes in through loadDataWithBaseURL and is read back from the WebView
        // shadow.
        waitFor(() -> shadowOf(web).getLastLoadDataWithBaseURL() != null);
        assertTrue(shadowOf(web).getLastLoadDataWithBaseURL().data.contains("温馨提示"));
    }

    @Test
    public void serviceDialsTheServerPhoneAndShowsTheQrCode() {
        MainActivity m = main(new Intent());
        click(m, R.id.rbServe);
        TextView call = m.findViewById(R.id.btCall);
        // The button text carries the server's phone number, and the dial intent must carry the
        // same number as a tel: URI.
        waitFor(() -> call.getText().toString().equals("电话400-000-0000"));
        call.performClick();
        // null accepts any class, as ACTION_DIAL names no component of the app.
        Intent dial = next(null);
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:400-000-0000", dial.getDataString());
        assertNotNull(((ImageView) m.findViewById(R.id.img)).getDrawable());

        m.findViewById(R.id.img).performClick();
        Intent qr = next(EwmAty.class);
        // The QR screen is opened from this tab with type 0.
        assertEquals(0, qr.getIntExtra("type", -1));
        EwmAty ewm = start(EwmAty.class, qr);
        ewm.findViewById(R.id.img).performLongClick(); // offers to save it (saving: ProfileTest)
        waitForDialog(DownImgDialog.class);
    }

    @Test
    public void selfShowsTheUserAndTheVipBadgeOnceBought() throws Exception {
        // Clears sticky events so the tab starts with none left over from earlier tests.
        EventBus.getDefault().removeAllStickyEvents();
        MainActivity m = main(new Intent());
        click(m, R.id.rbSelf);
        waitFor(() -> ((TextView) m.findViewById(R.id.userNick)).getText().toString().equals("tester"));
        assertEquals("学员", ((TextView) m.findViewById(R.id.userIdentity)).getText().toString());
        // A student sees neither the live button nor the level badge until a membership is bought.
        assertEquals(View.GONE, m.findViewById(R.id.btLive).getVisibility());
        assertEquals(View.GONE, m.findViewById(R.id.userLevel).getVisibility());
        waitFor(() -> m.findViewById(R.id.redB).getVisibility() == View.VISIBLE); // unread news

        // Buys a membership straight through the API, then marks that order paid on the server.
        post("/order/member", SPHelper.INSTANCE.getToken(m), "member", "1", "pay_type", "2");
        server.pay((String) server.orders(MOBILE).get(0).get("order_sn"));
        // Pausing and resuming makes the tab fetch the user again, now with the membership.
        main.pause().resume();
        waitFor(() -> m.findViewById(R.id.userLevel).getVisibility() == View.VISIBLE);

        // Holding the server's lock keeps the reload started by resume from being answered until
        // the screen is destroyed. main is nulled so closeMain does not destroy it a second time.
        synchronized (server) { // the user's answer comes after the user has left the screen
            main.pause().resume().pause().stop().destroy();
            main = null;
        }
        // Waits for that late answer to finish so it cannot land in the next test.
        waitFor(() -> OkGo.getOkHttpClient().dispatcher().runningCallsCount() == 0);
    }

    @Test
    public void updatePromptDownloadsTheNewVersion() {
        MainActivity m = main(new Intent());
        // The prompt comes from a request made when the main screen opens, so it is awaited rather
        // than read at once.
        AlertDialog prompt = (AlertDialog) waitForDialog(AlertDialog.class);
        assertTrue(((TextView) prompt.findViewById(android.R.id.message)).getText().toString().contains("解盘拼团"));
        prompt.getButton(DialogInterface.BUTTON_POSITIVE).performClick();

        // After the download, an install intent for the APK goes out through the app's
        // FileProvider authority.
        Intent install = next(null);
        assertEquals("application/vnd.android.package-archive", install.getType());
        assertEquals("hlhj.fhp.supreme.fileprovider", install.getData().getAuthority());
        // The downloaded file under zhishang/zs.apk must not be empty.
        File apk = new File(Environment.getExternalStorageDirectory(), "zhishang/zs.apk");
        assertTrue(apk.length() > 0);
    }

    @Test
    public void logOutReturnsToLogin() {
        // Token saved, login flag set and the chat client logged in, so logging out has all three
        // to undo.
        logIn();
        SPHelper.INSTANCE.saveLoginStatus(app, true);
        EMClient.getInstance().login("u1", "pass", null);
        SettingsAty s = start(SettingsAty.class);
        // Confirming the dialog is what logs out.
        click(s, R.id.btLoginOut);
        ((AlertDialog) waitForDialog(AlertDialog.class)).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        next(LoginAty.class);
        assertTrue(s.isFinishing());
        assertFalse(SPHelper.INSTANCE.getLoginStatus(app));
        // The chat session is closed too.
        assertNull(EMClient.getInstance().getCurrentUser());
    }

    @Test
    public void bindWeChatThenUnbindWithTheSmsCode() {
        logIn();
        UserInfoBean.DataBean user = new UserInfoBean.DataBean();
        user.setMobile(MOBILE);
        // Settings needs a saved user with a phone number.
        SPHelper.INSTANCE.saveUser(app, user); // as MainActivity saves it
        SettingsAty s = start(SettingsAty.class);
        TextView wx = s.findViewById(R.id.tvWx);
        // The label shows the unbound text once the binding state has arrived.
        waitFor(() -> wx.getText().toString().equals("绑定"));
        click(s, R.id.btWx);
        waitFor(() -> wx.getText().toString().endsWith("解绑"));
        // Binding sets is_wx on the server.
        assertEquals(1, server.user(MOBILE).get("is_wx"));

        // Once bound, the same button opens the unbind screen with type "1".
        click(s, R.id.btWx);
        Intent unbind = next(UnBindAty.class);
        assertEquals("1", unbind.getStringExtra("type"));
        UnBindAty u = start(UnBindAty.class, unbind);
        click(u, R.id.btSms);
        // The code can be read only after the SMS request has reached the server.
        waitFor(() -> server.smsCode(MOBILE) != null);
        type(u, R.id.etYzm, server.smsCode(MOBILE));
        click(u, R.id.btCommit);
        waitFor(u::isFinishing);
        assertEquals(0, server.user(MOBILE).get("is_wx"));
    }

    // ---- helpers ----

    /** A registered user whose token is saved as LoginAty saves it. */
    private void logIn() {
        // server.login returns the token that gets saved.
        server.register(MOBILE, PASSWORD, "tester");
        SPHelper.INSTANCE.saveToken(app, server.login(MOBILE, PASSWORD));
    }

    private Intent launcher() {
        // The same intent a home-screen launcher would send.
        return app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
    }

    /** Starts the main screen for a logged-in user (unless a login is saved), as InitAty or LoginAty do. */
    private MainActivity main(Intent intent) {
        // Registers and logs in only when no user exists yet, so a test that set up its own login
        // keeps it.
        if (server.user(MOBILE) == null) logIn();
        // setup() runs create, start, postCreate, resume and visible in order.
        main = Robolectric.buildActivity(MainActivity.class, intent).setup();
        // Runs posted work so the screen's first views are filled before it is returned.
        shadowOf(getMainLooper()).idle();
        return main.get();
    }

    /** The next activity the app starts (of that class, or any for null), skipping permission requests. */
    private Intent next(Class<?> cls) {
        // A one-slot array lets the lambda hand its match out.
        Intent[] found = new Intent[1];
        waitFor(() -> {
            // Each poll removes the next started intent from the queue, so one read here is gone
            // for later calls.
            Intent i = shadowOf(app).getNextStartedActivity();
            // Permission requests are dropped and polling goes on; any other intent ends the wait.
            if (i != null && !"android.content.pm.action.REQUEST_PERMISSIONS".equals(i.getAction())) found[0] = i;
            return found[0] != null;
        });
        // With a class given, the intent must target exactly that activity.
        if (cls != null) assertEquals(cls.getName(), found[0].getComponent().getClassName());
        return found[0];
    }

    private static Dialog waitForDialog(Class<? extends Dialog> cls) {
        Dialog[] found = new Dialog[1];
        waitFor(() -> {
            // Only dialogs still showing count; if several match, the last one in the list is
            // returned.
            for (Dialog d : ShadowDialog.getShownDialogs()) if (cls.isInstance(d) && d.isShowing()) found[0] = d;
            return found[0] != null;
        });
        return found[0];
    }

    /** Fills the registration form as a user does: SMS code, first region of each list, first interest. */
    private void fillIn(RegisStudentAty a) {
        type(a, R.id.etPhone, MOBILE);
        // The code is taken from the server, as the phone would receive it.
        click(a, R.id.btSms);
        waitFor(() -> server.smsCode(MOBILE) != null);
        type(a, R.id.etYzm, server.smsCode(MOBILE));
        type(a, R.id.etName, "tester");
        type(a, R.id.etPwd, PASSWORD);
        // Opens the region popup; each of its three lists is awaited before its first entry is
        // tapped.
        click(a, R.id.btChoose);
        View city = shadowOf(app).getLatestPopupWindow().getContentView();
        for (int id : new int[]{R.id.cityList, R.id.provenceList, R.id.araList}) {
            ListView list = city.findViewById(id);
            waitFor(() -> list.getAdapter().getCount() > 0);
            list.performItemClick(null, 0, 0);
        }
        // The button is clicked again on every poll until a popup with the interest list appears.
        waitFor(() -> { // the interests arrive from the server; until then the button does nothing
            click(a, R.id.btType);
            return shadowOf(app).getLatestPopupWindow().getContentView().findViewById(R.id.listView) != null;
        });
        RecyclerView types = shadowOf(app).getLatestPopupWindow().getContentView().findViewById(R.id.listView);
        // Idles so the RecyclerView binds its rows before the first is tapped.
        shadowOf(getMainLooper()).idle();
        types.getChildAt(0).performClick();
        ((CheckBox) a.findViewById(R.id.btCheck)).setChecked(true);
    }
}

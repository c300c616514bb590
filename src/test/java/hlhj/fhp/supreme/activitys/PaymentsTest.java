/*
 * Checks every payment path: books, courses, cart and quick goods orders, points orders, single
 * and group jiepan access, tips, VIP months and paying an unpaid group order later. ShadowWxApi
 * stands in for the WeChat API, so the request the app sends can be read from ShadowWxApi.sent.
 * Each activity is built through open, which records its controller so closeScreens can pause,
 * stop and destroy it, and next opens the screen an activity started after checking its class.
 * weChatAnswers feeds a PayResp built from the sent request to WXPayEntryActivity. Tests then read
 * the server's last order and the text of the result screen.
 */
package hlhj.fhp.supreme.activitys;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.widget.ImageView;
import android.widget.TextView;

import com.tencent.mm.opensdk.modelpay.PayResp;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import hlhj.fhp.supreme.AppTest;
import hlhj.fhp.supreme.Contents;
import hlhj.fhp.supreme.MainActivity;
import hlhj.fhp.supreme.R;
import hlhj.fhp.supreme.customview.DashangDialog;
import hlhj.fhp.supreme.customview.GroupPayDialog;
import hlhj.fhp.supreme.customview.JiePanPayDialog;
import hlhj.fhp.supreme.network.Urls;
import hlhj.fhp.supreme.wxapi.WXPayEntryActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Payments: books, courses, goods, jiepan access, tips, VIP and pending orders, and their results. */
@Config(shadows = ShadowWxApi.class)
public class PaymentsTest extends AppTest {
    /**
     * Controllers of every activity opened in the test, torn down together after it.
     */
    private final List<ActivityController<?>> opened = new ArrayList<>();
    private String token;

    @Before
    public void signIn() {
        // Cleared first so a request left from an earlier test cannot satisfy a wait for a new
        // one.
        ShadowWxApi.sent = null;
        // The token comes from AppTest's loggedIn, given a freshly opened PaySuccessAty.
        token = loggedIn(open(PaySuccessAty.class, new Intent()));
    }

    @After
    public void closeScreens() {
        // Each controller is wound down through pause, stop and destroy in that order.
        for (ActivityController<?> c : opened) c.pause().stop().destroy();
        EventBus.getDefault().removeAllStickyEvents();
    }

    @Test
    public void bookByAlipayStaysUnpaidAndTheScreenSaysSo() {
        // A book purchase (et 1) with the default, non-WeChat payment.
        PayAty pay = open(PayAty.class, new Intent().putExtra("id", 1).putExtra("money", "12.00").putExtra("et", 1).putExtra("type", "2"));
        assertEquals("￥12.00", text(pay, R.id.tvPrice));
        click(pay, R.id.btCommit);
        waitFor(pay::isFinishing);

        Map<String, Object> order = lastOrder();
        assertEquals("book", order.get("kind"));
        assertEquals("12.00", order.get("money"));
        // Without choosing WeChat the order is stored with pay_type 2 and never marked paid.
        assertEquals(2, order.get("pay_type"));
        assertEquals(false, order.get("paid"));
        assertEquals("支付失败", text(next(pay, PaySuccessAty.class), R.id.tv));
    }

    @Test
    public void courseByWeChatReachesThePayScreen() {
        // Course ids go as one comma-separated string.
        PayAty pay = open(PayAty.class, new Intent().putExtra("et", 2).putExtra("type", "2").putExtra("ids", "2,4").putExtra("money", "29.80"));
        click(pay, R.id.loWx);
        click(pay, R.id.btCommit);
        waitFor(() -> ShadowWxApi.sent != null);

        Map<String, Object> order = lastOrder();
        assertEquals("class", order.get("kind"));
        assertEquals("29.80", order.get("money"));
        assertEquals(1, order.get("pay_type"));
        assertEquals(false, order.get("paid"));
        // The order number is what the app sends as the prepay id.
        assertEquals(order.get("order_sn"), ShadowWxApi.sent.prepayId);
        // The server marks the order paid before the success answer arrives, as it would after a
        // real payment.
        server.pay((String) order.get("order_sn"));
        weChatAnswers(0);
        assertTrue(pay.isFinishing());
        PaySuccessAty done = next(pay, PaySuccessAty.class);
        assertEquals("支付成功", text(done, R.id.tv));
        // The success screen shows the success image as well as the text.
        assertEquals(R.mipmap.ic_zf_chenggong, shadowOf(((ImageView) done.findViewById(R.id.img)).getDrawable()).getCreatedFromResId());
    }

    @Test
    public void cartOrderByAlipayTakesTheCartRowsAndStaysUnpaid() {
        String aid = address();
        // Two units of goods 2 go into the cart, which the cart order (et 3) must then take.
        post("/goods/addcart", token, "id", "2", "number", "2");
        PayAty pay = open(PayAty.class, new Intent().putExtra("et", 3).putExtra("ids", "2").putExtra("type", "0").putExtra("aid", aid).putExtra("money", "90.00"));
        // On a cart order the price is shown as given, without the currency sign.
        assertEquals("90.00", text(pay, R.id.tvPrice));
        click(pay, R.id.btCommit);
        waitFor(pay::isFinishing);

        Map<String, Object> order = lastOrder();
        assertEquals("goods", order.get("kind"));
        assertEquals("90.00", order.get("money"));
        assertEquals(2, order.get("pay_type"));
        assertEquals(false, order.get("paid"));
        // Placing the order empties the server's cart.
        assertTrue(post("/goods/listcart", token, "type", "0").toString().contains("\"data\":[]"));
        assertEquals("支付失败", text(next(pay, PaySuccessAty.class), R.id.tv));
    }

    @Test
    public void quickOrderByWeChatIsTaggedSoItsAnswerIsRead() {
        PayAty pay = open(PayAty.class, new Intent().putExtra("et", 4).putExtra("id", "1").putExtra("type", "0").putExtra("aid", address()).putExtra("money", "39.80"));
        click(pay, R.id.loWx);
        click(pay, R.id.btCommit);
        waitFor(() -> ShadowWxApi.sent != null);

        Map<String, Object> order = lastOrder();
        assertEquals("goods", order.get("kind"));
        assertEquals("39.80", order.get("money"));
        assertEquals(1, order.get("pay_type"));
        assertEquals(false, order.get("paid"));
        // The quick order's request carries a tag in extData, and because the answer echoes it the
        // app shows the success toast.
        weChatAnswers(0);
        assertEquals("支付成功", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void pointsQuickOrderIsPaidAtOnceAndLowersThePoints() {
        // 600 points are given, and the item costs 500.
        server.givePoints(MOBILE, 600);
        PayAty pay = open(PayAty.class, new Intent().putExtra("et", 4).putExtra("id", "9").putExtra("type", "1").putExtra("aid", address()).putExtra("money", "500"));
        click(pay, R.id.btCommit);
        waitFor(pay::isFinishing);

        assertEquals("购买成功", ShadowToast.getTextOfLatestToast());
        // 600 − 500 = 100 points are left.
        assertEquals(100, server.user(MOBILE).get("score"));
        Map<String, Object> order = lastOrder();
        assertEquals(500, order.get("score"));
        assertEquals(true, order.get("paid"));

        // The same intent again: 100 points are now below the 500 price.
        pay = open(PayAty.class, pay.getIntent());
        click(pay, R.id.btCommit);
        waitFor(() -> ShadowToast.getTextOfLatestToast().startsWith("积分不足"));
        assertFalse(pay.isFinishing());
        // The refused attempt leaves the points untouched.
        assertEquals(100, server.user(MOBILE).get("score"));
    }

    @Test
    public void singleJiepanByWeChatFromTheDialog() {
        open(MainActivity.class, new Intent());
        // MainActivity loads the single and group jiepan prices into Contents; they must be in
        // before the jiepan screens read them.
        waitFor(() -> "10".equals(Contents.INSTANCE.getONE()) && "80".equals(Contents.INSTANCE.getTEN()));
        JiePanAty jiePan = open(JiePanAty.class, new Intent());
        click(jiePan, R.id.btVip);
        // The dialog's commit opens PayAty at the single price.
        shown(JiePanPayDialog.class).findViewById(R.id.btCommit).performClick();
        PayAty pay = next(jiePan, PayAty.class);
        assertEquals("￥10", text(pay, R.id.tvPrice));
        click(pay, R.id.loWx);
        click(pay, R.id.btCommit);
        waitFor(() -> ShadowWxApi.sent != null);

        Map<String, Object> order = lastOrder();
        assertEquals("breakup", order.get("kind"));
        assertEquals("10.00", order.get("money"));
        // A single jiepan order is stored for one person.
        assertEquals(1, order.get("people"));
        assertEquals(1, order.get("pay_type"));
        server.pay((String) order.get("order_sn"));
        weChatAnswers(0);
        assertTrue(pay.isFinishing());
        assertEquals("支付成功", text(next(pay, PaySuccessAty.class), R.id.tv));
    }

    @Test
    public void groupBuyLeftUnpaidIsOfferedAtTheNextStartAndPaidThere() {
        open(MainActivity.class, new Intent());
        waitFor(() -> "80".equals(Contents.INSTANCE.getTEN()));
        GroupBuyAty group = open(GroupBuyAty.class, new Intent());
        waitFor(() -> text(group, R.id.tvDesc).startsWith("拼团人数越多"));
        click(group, R.id.btTuangou);
        click(group, R.id.btCommit);
        PayAty pay = next(group, PayAty.class);
        assertEquals("￥80", text(pay, R.id.tvPrice));
        click(pay, R.id.loWx);
        click(pay, R.id.btCommit);
        waitFor(() -> ShadowWxApi.sent != null);
        Map<String, Object> order = lastOrder();
        assertEquals("80.00", order.get("money"));
        // The group purchase is stored for ten people at the group price.
        assertEquals(10, order.get("people"));
        // An answer of -2 makes the result screen report failure.
        weChatAnswers(-2);
        assertEquals("支付失败", text(next(pay, PaySuccessAty.class), R.id.tv));

        MainActivity main = open(MainActivity.class, new Intent());
        // On the next start MainActivity offers the unpaid group order in a GroupPayDialog.
        waitFor(() -> shown(GroupPayDialog.class) != null);
        shown(GroupPayDialog.class).findViewById(R.id.btCommit).performClick();
        OrderPayAty orderPay = next(main, OrderPayAty.class);
        assertEquals("￥ 80.00", text(orderPay, R.id.tvPrice));
        // Cleared so the wait below sees the new request and not the first one.
        ShadowWxApi.sent = null;
        click(orderPay, R.id.loWx);
        click(orderPay, R.id.btCommit);
        waitFor(() -> ShadowWxApi.sent != null);
        // Paying later reuses the same order number rather than creating a new order.
        assertEquals(order.get("order_sn"), ShadowWxApi.sent.prepayId);
        server.pay((String) order.get("order_sn"));
        weChatAnswers(0);
        assertTrue(orderPay.isFinishing());
        assertEquals("支付成功", text(next(orderPay, PaySuccessAty.class), R.id.tv));
    }

    @Test
    public void paidGroupBuyOpensTheShareScreenWithTheGroupLink() {
        // A group purchase for 5 people (pp) at 45; the server stores the money as 45.00.
        PayAty pay = open(PayAty.class, new Intent().putExtra("et", 5).putExtra("pp", 5).putExtra("money", "45").putExtra("type", "2"));
        click(pay, R.id.loWx);
        click(pay, R.id.btCommit);
        waitFor(() -> ShadowWxApi.sent != null);
        Map<String, Object> order = lastOrder();
        assertEquals("45.00", order.get("money"));
        server.pay((String) order.get("order_sn"));
        weChatAnswers(0);

        JiePanPayResultAty result = next(pay, JiePanPayResultAty.class);
        // After success the result screen gets the order's share URL as the url extra.
        assertEquals(order.get("share_url"), result.getIntent().getStringExtra("url"));
        assertTrue(result.getIntent().getStringExtra("url").startsWith(Urls.INSTANCE.getBaseUrl() + "/share/group?order_sn="));
        click(result, R.id.btButton);
        assertTrue(result.isFinishing());
    }

    @Test
    public void tipBelowTheMinimumIsRefusedByTheDialog() {
        OptionDetailAty option = open(OptionDetailAty.class, new Intent().putExtra("type", 1).putExtra("id", 1).putExtra("cat_name", "大盘"));
        click(option, R.id.btGift);
        Dialog dialog = shown(DashangDialog.class);
        ((TextView) dialog.findViewById(R.id.etOther)).setText("1.5");
        dialog.findViewById(R.id.btCommit).performClick();
        assertEquals("最低打赏2元钱", ShadowToast.getTextOfLatestToast());
        // The refused tip leaves the dialog open and starts no screen.
        assertTrue(dialog.isShowing());
        assertNull(shadowOf(option).getNextStartedActivity());
    }

    @Test
    public void tipByWeChatReachesTheTipScreen() {
        OptionDetailAty option = open(OptionDetailAty.class, new Intent().putExtra("type", 1).putExtra("id", 1).putExtra("cat_name", "大盘"));
        click(option, R.id.btGift);
        Dialog dialog = shown(DashangDialog.class);
        // The 5 preset sets the amount; the tip screen shows it with a leading space.
        dialog.findViewById(R.id.cb5).performClick();
        dialog.findViewById(R.id.btCommit).performClick();
        GiveAty give = next(option, GiveAty.class);
        assertEquals(" ￥5", text(give, R.id.tvNum));
        click(give, R.id.loWx);
        click(give, R.id.btCommit);
        waitFor(() -> ShadowWxApi.sent != null);

        Map<String, Object> order = lastOrder();
        assertEquals("reward", order.get("kind"));
        assertEquals("5.00", order.get("money"));
        // The reward kind is recorded as reward_type 1.
        assertEquals(1, order.get("reward_type"));
        assertEquals(1, order.get("pay_type"));
        assertEquals(false, order.get("paid"));
        weChatAnswers(0);
        assertTrue(give.isFinishing());
        assertEquals("支付成功", text(next(give, PaySuccessAty.class), R.id.tv));
    }

    @Test
    public void vipByWeChatExtendsTheMembershipAndClosesTheVipScreens() {
        MyVipAty vip = open(MyVipAty.class, new Intent());
        // The monthly price of 30 and the non-member status must both be loaded before a term is
        // chosen.
        waitFor(() -> "￥30".equals(text(vip, R.id.tv1_2)) && "您当前未开通读书会员".equals(text(vip, R.id.tvStatus)));
        click(vip, R.id.lo3);
        click(vip, R.id.btCommit);
        Intent charge = shadowOf(vip).getNextStartedActivity();
        ChageVipAty pay = open(ChageVipAty.class, charge);
        // lo3 picks three months: 3 × 30 = 90.
        assertEquals("￥90", text(pay, R.id.tvPrice));
        click(pay, R.id.loWx);
        click(pay, R.id.btCommit);
        waitFor(() -> ShadowWxApi.sent != null);
        // The VIP screen registers with the WeChat API before sending.
        assertTrue(ShadowWxApi.sentRegistered);

        Map<String, Object> order = lastOrder();
        assertEquals("member", order.get("kind"));
        assertEquals("90.00", order.get("money"));
        assertEquals(3, order.get("months"));
        assertEquals(1, order.get("pay_type"));
        assertEquals(false, order.get("paid"));
        server.pay((String) order.get("order_sn"));
        // Paying three months pushes end_time, in seconds, more than 80 days past now.
        assertTrue(Long.parseLong((String) server.user(MOBILE).get("end_time")) > System.currentTimeMillis() / 1000 + 80 * 86400);
        weChatAnswers(0);
        assertTrue(pay.isFinishing());
        // The charge screen returns RESULT_OK, and on that result MyVipAty closes too.
        assertEquals(Activity.RESULT_OK, shadowOf(pay).getResultCode());
        assertEquals("支付成功", text(next(pay, PaySuccessAty.class), R.id.tv));
        shadowOf(vip).receiveResult(charge, Activity.RESULT_OK, null);
        assertTrue(vip.isFinishing());
    }

    @Test
    public void vipCustomMonthsArePricedAndAnEmptyCountIsRefused() {
        MyVipAty vip = open(MyVipAty.class, new Intent());
        waitFor(() -> "￥30".equals(text(vip, R.id.tv1_2)));
        type(vip, R.id.custom, "2");
        // Two custom months at 30 each are priced at 60.
        assertEquals("￥60", text(vip, R.id.tv5_2));
        type(vip, R.id.custom, "");
        // With the count emptied, committing is refused and nothing starts.
        click(vip, R.id.btCommit);
        assertEquals("请选择月数", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(vip).getNextStartedActivity());
    }

    @Test
    public void vipMonthsChosenWithoutAPriceOrTooLongACountDoNotCrash() {
        // With the server stopped no price arrives, so the screen must cope with a missing price.
        server.stop(); // the price never arrives
        MyVipAty vip = open(MyVipAty.class, new Intent());
        click(vip, R.id.lo3);
        // A count too long for an int is refused with the same message as an empty one.
        type(vip, R.id.custom, "99999999999");
        click(vip, R.id.btCommit);
        assertEquals("请选择月数", ShadowToast.getTextOfLatestToast());
        type(vip, R.id.custom, "2");
        click(vip, R.id.btCommit);
        // A valid count still goes on, passed as the string extra num.
        assertEquals("2", shadowOf(vip).getNextStartedActivity().getStringExtra("num"));
    }

    @Test
    public void learnCardOpensItsRechargeScreen() {
        LearnCardAty card = open(LearnCardAty.class, new Intent());
        click(card, R.id.btRecharge);
        // next fails the test unless the recharge screen was the one started.
        next(card, CardRechargeAty.class);
    }

    private <T extends Activity> T open(Class<T> cls, Intent intent) {
        // setup runs the activity through create, start and resume, so its views are ready once it
        // returns.
        ActivityController<T> c = Robolectric.buildActivity(cls, intent);
        opened.add(c);
        return c.setup().get();
    }

    /** The screen that the activity started last, opened with the intent it was given. */
    private <T extends Activity> T next(Activity from, Class<T> cls) {
        // Takes the intent off the queue, so a second call sees the next start, if there is one.
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(cls.getName(), intent.getComponent().getClassName());
        return open(cls, intent);
    }

    /** WeChat answers the last PayReq the app sent, as its callback screen gets it. */
    private void weChatAnswers(int errCode) {
        PayResp resp = new PayResp();
        resp.errCode = errCode;
        // The prepay id and extData are copied from the sent request, so the app can match the
        // answer to its order.
        resp.prepayId = ShadowWxApi.sent.prepayId;
        resp.extData = ShadowWxApi.sent.extData;
        WXPayEntryActivity entry = open(WXPayEntryActivity.class, new Intent());
        entry.onResp(resp);
        // The callback screen closes itself once it has passed the answer on.
        assertTrue(entry.isFinishing());
    }

    /** A first (so default) shipping address, added as the address screen adds it; its id. */
    private String address() {
        post("/user/addaddress", token, "name", "张三", "mobile", MOBILE, "province_id", "11", "city_id", "1101", "area_id", "110101", "address", "长安街1号");
        // The id is not read back; "1" relies on this being the first address added in the test.
        return "1";
    }

    /** The last dialog of the class that is showing, or null. */
    private static Dialog shown(Class<? extends Dialog> cls) {
        Dialog found = null;
        // Goes through every shown dialog and keeps the last one that matches and is still
        // showing.
        for (Dialog d : ShadowDialog.getShownDialogs()) if (cls.isInstance(d) && d.isShowing()) found = d;
        return found;
    }

    private Map<String, Object> lastOrder() {
        List<Map<String, Object>> orders = server.orders(MOBILE);
        // Throws if the user has no orders, which fails the test.
        return orders.get(orders.size() - 1);
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }
}

/*
 * Drives the mall screens (point mall, teaching materials, goods page, cart, order confirmation,
 * pay, addresses and orders) under Robolectric against the server object inherited from AppTest.
 * Before each test the same account is registered and logged in, and the token is stored where the
 * app reads it. Each test starts activities, clicks views or calls the page's JavaScript bridge,
 * then waits with waitFor for the asynchronous answer. It checks both what the screen shows and
 * what the server holds, reading the server through call, which posts with the saved token and
 * fails unless the code is 1. Sticky EventBus events are cleared after every test.
 */
package hlhj.fhp.supreme.activitys;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.tencent.mm.opensdk.modelpay.PayResp;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.IOException;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import hlhj.fhp.supreme.AppTest;
import hlhj.fhp.supreme.R;
import hlhj.fhp.supreme.fragment.OrderFgm;
import hlhj.fhp.supreme.js.JsHelper;
import hlhj.fhp.supreme.utils.SPHelper;
import hlhj.fhp.supreme.wxapi.WXPayEntryActivity;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Point mall, teaching materials, the goods page, cart, order confirmation, addresses and orders. */
public class MallTest extends AppTest {
    /**
     * Session token from logIn; call sends it so direct server reads and writes act for the same
     * user the screens act for.
     */
    private String token;

    @Before
    public void logIn() {
        // Registering comes first because login needs the account to exist.
        server.register(MOBILE, PASSWORD, "tester");
        token = server.login(MOBILE, PASSWORD);
        // Saved through SPHelper so the activities under test send this token themselves, matching
        // the one call uses.
        SPHelper.INSTANCE.saveToken(RuntimeEnvironment.getApplication(), token);
    }

    @After
    public void dropStickyEvents() {
        // Sticky events stay in the default bus between tests; clearing them keeps one test's
        // leftover event from reaching a screen in the next.
        EventBus.getDefault().removeAllStickyEvents();
    }

    @Test
    public void pointMallListsTheMallGoods() {
        PointMallAty a = start(PointMallAty.class);
        RecyclerView sections = a.findViewById(R.id.recyclerview);
        // Sections load asynchronously, so the test waits for both to be laid out before it reads
        // child 0.
        waitFor(() -> sections.getChildCount() == 2);
        assertEquals("实物礼品", text(sections.getChildAt(0), R.id.crossName));
        RecyclerView goods = sections.getChildAt(0).findViewById(R.id.recycler_cross);
        assertEquals("800", text(goods.getChildAt(0), R.id.itemPoint));

        // Tapping the first goods item must open HtmlAty with that goods' id; et "1" is also the
        // value the points purchase test passes for a points item.
        goods.getChildAt(0).performClick();
        Intent next = shadowOf(a).getNextStartedActivity();
        assertEquals(HtmlAty.class.getName(), next.getComponent().getClassName());
        assertEquals(6, next.getIntExtra("id", 0));
        assertEquals("1", next.getStringExtra("et"));
    }

    @Test
    public void teachingMaterialsListTheCashGoods() {
        TecMaterialAty a = start(TecMaterialAty.class);
        RecyclerView sections = a.findViewById(R.id.recyclerview);
        waitFor(() -> sections.getChildCount() == 2);
        assertEquals("投资书籍", text(sections.getChildAt(0), R.id.title));
        RecyclerView goods = sections.getChildAt(0).findViewById(R.id.layer);
        // The books row shows its price with the currency sign, while the video row's itemPrice
        // holds the bare amount.
        assertEquals("￥39.80", text(goods.getChildAt(0), R.id.itemPoint));
        RecyclerView videos = sections.getChildAt(1).findViewById(R.id.layer);
        assertEquals("128.00", text(videos.getChildAt(0), R.id.itemPrice));

        videos.getChildAt(0).performClick();
        Intent next = shadowOf(a).getNextStartedActivity();
        assertEquals(HtmlAty.class.getName(), next.getComponent().getClassName());
        assertEquals(4, next.getIntExtra("id", 0));
    }

    @Test
    public void goodsPageAddsToCartThenTheCartChangesTheNumberAndDeletes() throws IOException {
        HtmlAty page = start(HtmlAty.class, new Intent().putExtra("id", 1).putExtra("et", "0"));
        WebView web = page.findViewById(R.id.webView);
        // The bridge is looked up only after details.html has loaded, so the page is ready when
        // its JavaScript interface is called.
        waitFor(() -> "file:///android_asset/home/details.html".equals(shadowOf(web).getLastLoadedUrl()));
        JsHelper js = (JsHelper) shadowOf(web).getJavascriptInterface("goodContact");
        // getGoodInfo answers by loading a javascript:getData(...) URL, so the goods data is
        // checked inside that last loaded URL.
        js.getGoodInfo();
        waitFor(() -> shadowOf(web).getLastLoadedUrl().startsWith("javascript:getData("));
        assertTrue(shadowOf(web).getLastLoadedUrl().contains("股票入门基础知识"));
        js.addCart("1", "1");
        waitFor(() -> "已加入购物车".equals(ShadowToast.getTextOfLatestToast()));

        // A fresh CartAty is started so the row added through the bridge comes from the server's
        // cart.
        CartAty cart = start(CartAty.class);
        RecyclerView rows = cart.findViewById(R.id.recyclerview);
        waitFor(() -> rows.getChildCount() == 1);
        rows.getChildAt(0).findViewById(R.id.btAdd).performClick();
        // The count on screen changes only once the server answers, so the test waits for it and
        // then confirms the server stored 2 as well.
        waitFor(() -> "2".equals(text(rows.getChildAt(0), R.id.tvNum)));
        assertEquals(2, call("/goods/listcart", "type", "0").getAsJsonArray("data").get(0).getAsJsonObject().get("number").getAsInt());
        // Clicking the row selects it, and the total covers only selected rows: 2 × 39.80 = 79.6,
        // shown without the trailing zero.
        rows.getChildAt(0).performClick();
        assertEquals("￥79.6", text(cart, R.id.tvTotalPrice));

        click(cart, R.id.btDelet);
        // Deletion needs the confirm dialog's positive button; the row disappears only after the
        // server answers.
        positive(ShadowDialog.getLatestDialog());
        waitFor(() -> rows.getChildCount() == 0);
        assertEquals(0, call("/goods/listcart", "type", "0").getAsJsonArray("data").size());
    }

    @Test
    public void quickCartTapsKeepTheServersCountAndATabSwitchDropsTheSelection() throws Exception {
        // The cart is filled with two units directly on the server, so the screen starts from a
        // known count of 2.
        call("/goods/addcart", "id", "1", "number", "2");
        CartAty cart = start(CartAty.class);
        RecyclerView rows = cart.findViewById(R.id.recyclerview);
        waitFor(() -> rows.getChildCount() == 1);
        tapTwice(cart, rows, R.id.btAdd, 3); // both taps before the first answer: both ask for 3
        // Both taps asked for 3, so screen and server agree on 3 and not 4; the second tap is not
        // added on top of the first.
        assertEquals("3", text(rows.getChildAt(0), R.id.tvNum));
        assertEquals(3, call("/goods/listcart", "type", "0").getAsJsonArray("data").get(0).getAsJsonObject().get("number").getAsInt());
        // The same holds going down: two quick cuts from 3 both ask for 2.
        tapTwice(cart, rows, R.id.btCut, 2);
        assertEquals("2", text(rows.getChildAt(0), R.id.tvNum));
        assertEquals(2, call("/goods/listcart", "type", "0").getAsJsonArray("data").get(0).getAsJsonObject().get("number").getAsInt());

        // The row is selected on the first tab, then the second tab is chosen; committing right
        // away must report that nothing is selected, so a selection does not carry across tabs.
        rows.getChildAt(0).performClick();
        ((TabLayout) cart.findViewById(R.id.tabLayout)).getTabAt(1).select();
        click(cart, R.id.btCommit); // before the points goods have answered
        assertEquals("请选择商品", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void confirmOrderTakesTheDefaultAddressAndOpensPayWithTheTotal() throws Exception {
        call("/goods/addcart", "id", "1", "number", "2");
        CartAty cart = start(CartAty.class);
        RecyclerView rows = cart.findViewById(R.id.recyclerview);
        waitFor(() -> rows.getChildCount() == 1);
        rows.getChildAt(0).performClick();
        click(cart, R.id.btCommit);
        // This intent is reused for both ConfirmOrderAty starts below, once with no address and
        // once with a default one.
        Intent toConfirm = shadowOf(cart).getNextStartedActivity();

        ConfirmOrderAty none = start(ConfirmOrderAty.class, toConfirm); // no address yet: one prompt, one address screen
        waitFor(() -> ShadowToast.shownToastCount() > 0);
        // Sleeping and then draining the main looper gives any duplicate answer time to show a
        // second toast before the count is checked.
        Thread.sleep(500); // time for a second answer, were one asked for
        ShadowLooper.idleMainLooper();
        assertEquals(1, ShadowToast.shownToastCount());
        assertEquals(LocationAty.class.getName(), shadowOf(none).getNextStartedActivity().getComponent().getClassName());
        // A second read returning null proves only one LocationAty start was queued.
        assertNull(shadowOf(none).getNextStartedActivity());

        address("张三", "1号");
        address("李四", "2号");
        // Index 1 is the second address added; making it default is what the confirm screen must
        // then pick up.
        int aid = call("/user/listaddress").getAsJsonArray("data").get(1).getAsJsonObject().get("id").getAsInt();
        call("/user/defaddress", "id", String.valueOf(aid));
        ConfirmOrderAty confirm = start(ConfirmOrderAty.class, toConfirm);
        waitFor(() -> "李四".equals(text(confirm, R.id.addressName)));
        // Two units of the same goods, so the total is 2 × 39.80 = 79.6.
        assertEquals("￥79.6", text(confirm, R.id.tvTotalPrice));
        click(confirm, R.id.btCommit);
        Intent payIntent = shadowOf(confirm).getNextStartedActivity();
        // The address id reaches the pay screen as a string extra.
        assertEquals(String.valueOf(aid), payIntent.getStringExtra("aid"));

        PayAty pay = start(PayAty.class, payIntent);
        assertEquals("￥79.6", text(pay, R.id.tvPrice));
        click(pay, R.id.btCommit);
        // peekNextStartedActivity leaves the intent queued, so the next line can still take it.
        waitFor(() -> shadowOf(pay).peekNextStartedActivity() != null);
        assertEquals("2", shadowOf(pay).getNextStartedActivity().getStringExtra("type")); // the Alipay stand-in answers unpaid
        Map<String, Object> order = server.orders(MOBILE).get(0);
        // The server stores money with two decimals, 79.60, while the screens show 79.6.
        assertEquals("79.60", order.get("money"));
        assertEquals(false, order.get("paid"));
        assertEquals("李四", ((Map<?, ?>) order.get("address")).get("name"));
    }

    @Test
    public void pointsGoodsBoughtNowArePaidWithPoints() throws Exception {
        address("张三", "1号");
        // Points are written straight into the server's user record, since nothing in the test
        // earns them.
        givePoints(1000);
        HtmlAty page = start(HtmlAty.class, new Intent().putExtra("id", 7).putExtra("et", "1"));
        WebView web = page.findViewById(R.id.webView);
        ((JsHelper) shadowOf(web).getJavascriptInterface("goodContact")).buyNow("7", "1", "0", "goods/7.jpg", "投资笔记本套装", "300");
        // Buying now hands off to the confirm screen and closes the goods page.
        assertTrue(page.isFinishing());

        ConfirmOrderAty confirm = start(ConfirmOrderAty.class, shadowOf(page).getNextStartedActivity());
        waitFor(() -> "张三".equals(text(confirm, R.id.addressName)));
        // A points item shows its total in points rather than with the currency sign.
        assertEquals("300积分", text(confirm, R.id.tvTotalPrice));
        click(confirm, R.id.btCommit);
        // Committing a points order asks for confirmation first; only the positive button leads on
        // to the pay screen.
        positive(ShadowDialog.getLatestDialog());

        PayAty pay = start(PayAty.class, shadowOf(confirm).getNextStartedActivity());
        // The WeChat pay option is hidden for a points purchase.
        assertEquals(View.GONE, pay.findViewById(R.id.loWx).getVisibility());
        click(pay, R.id.btCommit);
        // A points purchase completes without any outside callback, so the screen simply finishes.
        waitFor(pay::isFinishing);
        assertEquals("购买成功", ShadowToast.getTextOfLatestToast());
        // The 300-point price is taken from the 1000 points given: 1000 − 300 = 700.
        assertEquals(700, server.user(MOBILE).get("score"));
        Map<String, Object> order = server.orders(MOBILE).get(0);
        assertEquals(true, order.get("paid"));
        // A paid points order is stored with shoping_status 10.
        assertEquals(10, order.get("shoping_status"));
    }

    @Test
    public void mistakesAreRefused() throws IOException {
        // An empty goods list with no saved address: the screen must prompt for an address and
        // open LocationAty.
        ConfirmOrderAty confirm = start(ConfirmOrderAty.class, new Intent().putExtra("datas", new ArrayList<>())
                .putExtra("et", "2").putExtra("type", "0").putExtra("totalMoney", "￥0.0"));
        waitFor(() -> "请先选择默认收货地址".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(LocationAty.class.getName(), shadowOf(confirm).getNextStartedActivity().getComponent().getClassName());
        click(confirm, R.id.btCommit); // still no address: no pay screen
        assertNull(shadowOf(confirm).getNextStartedActivity());

        address("张三", "1号");
        // A quick points order (et 4, type "1") for a user with no points at all.
        PayAty pay = start(PayAty.class, new Intent().putExtra("et", 4).putExtra("id", "7").putExtra("type", "1")
                .putExtra("aid", addressId(0)).putExtra("money", "300积分"));
        click(pay, R.id.btCommit);
        waitFor(() -> "积分不足，当前积分0".equals(ShadowToast.getTextOfLatestToast()));
        // Refused for lack of points: the screen stays open and no order is created on the server.
        assertFalse(pay.isFinishing());
        assertTrue(server.orders(MOBILE).isEmpty());

        // A new address with only a name filled in must be refused on save.
        EditLocationAty edit = start(EditLocationAty.class, new Intent().putExtra("type", 1));
        type(edit, R.id.etName, "王五");
        click(edit, R.id.btSave);
        assertEquals("请完善信息", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void addressesAreAddedEditedMadeDefaultAndDeleted() throws IOException {
        EditLocationAty add = start(EditLocationAty.class, new Intent().putExtra("type", 1));
        type(add, R.id.etName, "张三");
        type(add, R.id.etPhone, MOBILE);
        type(add, R.id.etDetail, "长安街1号");
        // The city chooser is a popup holding three chained lists; each pick must load its child
        // list before the next can be picked.
        click(add, R.id.btChooseCity);
        PopupWindow pop = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        pick(pop, R.id.cityList, 1);
        pick(pop, R.id.provenceList, 0);
        ListView districts = pop.getContentView().findViewById(R.id.araList);
        // The district list is filled for the earlier region here, before the first list is
        // changed.
        waitFor(() -> districts.getAdapter().getCount() > 0); // Shanghai's, until another region is picked
        pick(pop, R.id.cityList, 0);
        // Changing the first list must empty the district list at once, so districts of the
        // earlier region cannot be picked under the new one.
        assertEquals(0, districts.getAdapter().getCount());
        pick(pop, R.id.provenceList, 0);
        pick(pop, R.id.araList, 1);
        // The location text joins the three chosen names with dashes.
        assertEquals("北京市-北京市-西城区", text(add, R.id.tvLocation));
        click(add, R.id.btSave);
        waitFor(add::isFinishing);
        // The second address is added directly on the server, as EditLocationAty would add it.
        address("李四", "2号");

        LocationAty list = start(LocationAty.class);
        RecyclerView rows = list.findViewById(R.id.listView);
        waitFor(() -> rows.getChildCount() == 2);
        // The list row joins region names and street with no separators.
        assertEquals("北京市北京市西城区长安街1号", text(rows.getChildAt(0), R.id.itemLocation));
        click(list, R.id.btManage);
        // The always-true wait lets the switch to manage mode settle before a row's edit button is
        // tapped.
        waitFor(() -> true);
        rows.getChildAt(0).findViewById(R.id.btEdit).performClick();
        // The edit screen is opened with the intent the list started, so it arrives filled with
        // the first address.
        EditLocationAty edit = start(EditLocationAty.class, shadowOf(list).getNextStartedActivity());
        assertEquals("长安街1号", text(edit, R.id.etDetail));
        type(edit, R.id.etName, "张三丰");
        click(edit, R.id.btSave);
        waitFor(edit::isFinishing);
        JsonObject first = call("/user/listaddress").getAsJsonArray("data").get(0).getAsJsonObject();
        assertEquals("张三丰", first.get("name").getAsString());
        // Only the name was changed; the street must come back untouched.
        assertEquals("长安街1号", first.get("address").getAsString());

        rows.getChildAt(1).findViewById(R.id.btSetDefault).performClick();
        waitFor(() -> "设置成功".equals(ShadowToast.getTextOfLatestToast()));
        // The second address, whose set-default button was tapped, now has is_def 1.
        assertEquals(1, call("/user/listaddress").getAsJsonArray("data").get(1).getAsJsonObject().get("is_def").getAsInt());
        rows.getChildAt(0).findViewById(R.id.btDelet).performClick();
        positive(ShadowDialog.getLatestDialog());
        waitFor(() -> rows.getChildCount() == 1);
        // After the first row is deleted, the one that remains is the second address.
        assertEquals("李四", text(rows.getChildAt(0), R.id.itemName));
    }

    @Test
    public void ordersAreListedByStatusReceivedAndDeleted() throws IOException {
        address("张三", "1号");
        // Two orders: the first is marked paid on the server, the second stays unpaid.
        call("/order/add", "goods_id", "2", "aid", addressId(0), "pay_type", "2");
        server.pay(server.orders(MOBILE).get(0).get("order_sn").toString());
        call("/order/add", "goods_id", "3", "aid", addressId(0), "pay_type", "2");

        OrderAty orders = start(OrderAty.class);
        ViewPager pager = orders.findViewById(R.id.viewPager);
        // Showing tab 2 gives both it and tab 1 a view, so rows can reach either.
        pager.setCurrentItem(2);
        // Tab 2 lists the paid order and tab 1 the unpaid one.
        waitFor(() -> rows(orders, 2).getChildCount() == 1 && rows(orders, 1).getChildCount() == 1);
        assertEquals("K线图入门与实战", text(rows(orders, 2).getChildAt(0), R.id.itemTitle));
        assertEquals("读懂上市公司财报", text(rows(orders, 1).getChildAt(0), R.id.itemTitle));
        rows(orders, 2).getChildAt(0).performClick();

        OrderDetailAty detail = start(OrderDetailAty.class, shadowOf(orders).getNextStartedActivity());
        // The paid order's detail shows the confirm-receipt button.
        waitFor(() -> "配货中".equals(text(detail, R.id.orderStatus)));
        assertEquals("确认收货", text(detail, R.id.btCommit));
        click(detail, R.id.btCommit);
        waitFor(detail::isFinishing);
        // Confirming receipt moves the order to shoping_status 30.
        assertEquals(30, server.orders(MOBILE).get(0).get("shoping_status"));

        OrderAty again = start(OrderAty.class);
        waitFor(() -> rows(again, 0).getChildCount() == 2);
        // A row view kept from before the reload, to check that tapping it afterwards does
        // nothing.
        View stale = rows(again, 0).getChildAt(1);
        // Pulling down the list's parent starts a reload that first empties the list.
        pullDown((View) rows(again, 0).getParent());
        stale.performClick(); // before the reload answers: the emptied list opens nothing
        assertNull(shadowOf(again).getNextStartedActivity());
        // Both rows are back, and the second child is again bound to adapter position 1.
        waitFor(() -> rows(again, 0).getChildCount() == 2 && rows(again, 0).getChildAdapterPosition(rows(again, 0).getChildAt(1)) == 1);
        rows(again, 0).getChildAt(1).findViewById(R.id.btDelet).performClick();
        positive(ShadowDialog.getLatestDialog());
        waitFor(() -> rows(again, 0).getChildCount() == 1);
        // The row at position 1 holds the first order created, and that order is now flagged
        // deleted.
        assertEquals(true, server.orders(MOBILE).get(0).get("deleted"));
    }

    @Test
    public void anUnpaidOrderIsPaidFromItsDetail() throws IOException {
        address("张三", "1号");
        call("/order/add", "goods_id", "1", "aid", addressId(0), "pay_type", "2");
        Map<String, Object> order = server.orders(MOBILE).get(0);
        // The order id is passed as an int extra named oid.
        OrderDetailAty detail = start(OrderDetailAty.class, new Intent().putExtra("oid", (int) order.get("id")));
        waitFor(() -> "未支付".equals(text(detail, R.id.orderStatus)));
        click(detail, R.id.btCommit);

        OrderPayAty pay = start(OrderPayAty.class, shadowOf(detail).getNextStartedActivity());
        // The order pay screen puts a space between the sign and the amount.
        assertEquals("￥ 39.80", text(pay, R.id.tvPrice));
        click(pay, R.id.loWx);
        click(pay, R.id.btCommit);
        // Choosing WeChat and committing stores pay_type 1 on the order.
        waitFor(() -> Integer.valueOf(1).equals(server.orders(MOBILE).get(0).get("pay_type")));
        server.pay(order.get("order_sn").toString());
        PayResp resp = new PayResp();
        resp.errCode = 0;
        resp.extData = "购物车支付";
        // The WeChat callback screen gets a success answer carrying the cart payment tag in
        // extData, which the order pay screen reacts to.
        Robolectric.buildActivity(WXPayEntryActivity.class).create().get().onResp(resp);
        // On success the pay screen opens its result with type "1" and closes.
        assertEquals("1", shadowOf(pay).getNextStartedActivity().getStringExtra("type"));
        assertTrue(pay.isFinishing());
    }

    // ---- helpers ----

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    private static String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }

    /**
     * Each OrderFgm carries its status in a "type" argument equal to the tab index plus one; only
     * fragments whose view exists are used.
     */
    private static RecyclerView rows(OrderAty a, int tab) {
        List<Fragment> pages = a.getSupportFragmentManager().getFragments();
        for (Fragment f : pages) {
            if (f instanceof OrderFgm && String.valueOf(tab + 1).equals(f.getArguments().getString("type")) && f.getView() != null) {
                return f.getView().findViewById(R.id.recyclerview);
            }
        }
        // Fails the test if no fragment for that tab has a view yet.
        throw new AssertionError("no tab " + tab);
    }

    /** Taps the row's button twice, lets the first answer in, redraws the row, then lets the second in. */
    private static void tapTwice(CartAty cart, RecyclerView rows, int button, int first) throws InterruptedException {
        // The button is taken from the first row, so the cart must hold at least one row.
        View b = rows.getChildAt(0).findViewById(button);
        b.performClick();
        b.performClick();
        // Half a second lets both server answers arrive before any is handled.
        Thread.sleep(500); // both answers are in
        // Runs main-looper tasks one at a time until the first answer's count is set, with a cap
        // of 100 tasks so a wrong expectation cannot loop forever.
        for (int i = 0; i < 100 && cart.getChooseNumHash().get(0) != first; i++) shadowOf(getMainLooper()).runOneTask();
        rows.scrollBy(0, 0); // the row is bound again before the second answer
        waitFor(() -> true);
        // The second scrollBy binds the row again after the second answer has been handled.
        rows.scrollBy(0, 0);
    }

    private static void positive(Dialog d) {
        // The dialog may come from the support library or the framework, and each type has its own
        // AlertDialog class.
        if (d instanceof android.support.v7.app.AlertDialog) {
            ((android.support.v7.app.AlertDialog) d).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        } else {
            ((android.app.AlertDialog) d).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        }
        // Lets the work started by the confirm button settle.
        waitFor(() -> true);
    }

    private static void pick(PopupWindow pop, int list, int position) {
        ListView lv = pop.getContentView().findViewById(list);
        // Waits until the list has an item at that position, since each list fills only after the
        // one before it is picked.
        waitFor(() -> lv.getAdapter().getCount() > position);
        // The item view is built through the adapter and the click is made with the position as
        // both position and id.
        lv.performItemClick(lv.getAdapter().getView(position, null, lv), position, position);
    }

    /** An address in Beijing's Dongcheng district, added as EditLocationAty adds one. */
    private void address(String name, String street) throws IOException {
        // Goes through call, so the test fails if the server rejects the address.
        call("/user/addaddress", "name", name, "mobile", MOBILE, "province_id", "11", "city_id", "1101",
                "area_id", "110101", "address", street);
    }

    private String addressId(int index) throws IOException {
        // Ids are read in the order the server lists the addresses.
        return call("/user/listaddress").getAsJsonArray("data").get(index).getAsJsonObject().get("id").getAsString();
    }

    /** Points as daily sign-ins would have earned them, set in the server's user record. */
    @SuppressWarnings("unchecked")
    private void givePoints(int points) throws Exception {
        // The server's private users map is reached by reflection and keyed by mobile number; put
        // replaces any score already there.
        Field users = server.getClass().getDeclaredField("users");
        users.setAccessible(true);
        ((Map<String, Map<String, Object>>) users.get(server)).get(MOBILE).put("score", points);
    }

    /** Calls the server as the app does (form POST with the token header) and answers its JSON. */
    private JsonObject call(String path, String... params) {
        // Posts with the session token from logIn.
        JsonObject json = post(path, token, params);
        // The whole JSON is the failure message, so a rejected call shows the server's answer.
        assertEquals(json.toString(), 1, json.get("code").getAsInt());
        return json;
    }
}

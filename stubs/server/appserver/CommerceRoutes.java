// Part of the stand-in for the app's own server: orders and payments, mall, cart, addresses, courses and books.
package appserver;

import appserver.AppServer.Fail;
import appserver.AppServer.Req;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.io.UnsupportedEncodingException;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.text.SimpleDateFormat;
import java.time.Instant;
import java.time.ZoneId;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.UUID;
import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

import static appserver.AppServer.now;
import static appserver.AppServer.pick;

/**
 * Besides the fields documented on {@link AppServer#orders}, an order has shoping_status:int (0 unpaid,
 * 10 paid goods waiting to be shipped, 20 shipped, 30 received or, for other kinds, done), deleted:boolean,
 * and per kind: goods → img, author, number, items, address; class → object_id is the comma list of
 * course ids; breakup → object_id 0 (jiepan access is one for all rooms), people, share_url; reward →
 * reward_type, teacher (the mobile of the user it pays, "" for staff content: viewpoints, courses); member → months.
 */
final class CommerceRoutes {
    /** OrderListBean.type of each order kind is its index here. */
    private static final List<String> KINDS = Arrays.asList("", "goods", "book", "class", "breakup", "reward", "member");
    private static final int POINTS = 3; // the pay_type stored on orders paid with points
    private static final String WX_APPID = "wx0000000000000000", WX_MCH_ID = "1900000109", ALI_APPID = "2021000000000000";
    private static final String KEY = "stand-in merchant key";

    private CommerceRoutes() {
    }

    static void add(AppServer s) {
        Map<String, Map<Integer, Integer>> carts = new HashMap<>();                 // mobile -> goods id -> number
        Map<String, List<Map<String, Object>>> addresses = new HashMap<>();         // mobile -> addresses
        Map<String, Map<String, Map<String, Object>>> reads = new HashMap<>();      // mobile -> book id -> last read
        List<Map<String, Object>> published = new ArrayList<>();                    // courses teachers sent for review
        payments(s, carts, addresses);
        mall(s, carts, addresses);
        orders(s);
        courses(s, published);
        books(s, reads);
    }

    // ---- payments ----

    private static void payments(AppServer s, Map<String, Map<Integer, Integer>> carts, Map<String, List<Map<String, Object>>> addresses) {
        s.routes.put("/order/book", r -> {
            Map<String, Object> u = r.user();
            String payType = payType(r);
            JsonObject book = find(s, "books", r.need("id"), "书籍");
            BigDecimal money = money(str(book, "money"));
            if (money.signum() == 0) throw new Fail(0, "该书籍免费阅读，无需购买");
            if (s.paid(u, "book", id(book))) throw new Fail(0, "您已购买该书籍");
            return bill(s, payType, order(s, u, "book", id(book), str(book, "title"), money, 0));
        });
        s.routes.put("/order/classbook", r -> {
            Map<String, Object> u = r.user();
            String payType = payType(r);
            List<String> ids = new ArrayList<>();
            BigDecimal total = BigDecimal.ZERO;
            String title = null;
            for (String id : ids(r.need("ids"))) {
                JsonObject c = find(s, "courses", id, "课程");
                if (money(str(c, "money")).signum() == 0 || bought(s, u, "class", id) || ids.contains(id)) continue;
                ids.add(id);
                total = total.add(money(str(c, "money")));
                if (title == null) title = str(c, "title");
            }
            if (ids.isEmpty()) throw new Fail(0, "所选课程您已拥有，无需购买");
            if (ids.size() > 1) title += "等" + ids.size() + "节课程";
            return bill(s, payType, order(s, u, "class", String.join(",", ids), title, total, 0));
        });
        s.routes.put("/order/add", r -> { // buy now: one goods
            Map<Integer, Integer> items = new LinkedHashMap<>();
            items.put(integer(r.need("goods_id")), r.param("number").isEmpty() ? 1 : positive(r.param("number")));
            return goodsOrder(s, r, items, addresses);
        });
        s.routes.put("/order/addallorder", r -> { // the chosen cart rows (ids = goods ids) as one order
            Map<Integer, Integer> cart = carts.getOrDefault(r.user().get("mobile"), new HashMap<>());
            Map<Integer, Integer> items = new LinkedHashMap<>();
            for (String id : ids(r.need("ids"))) {
                Integer number = cart.get(integer(id));
                if (number == null) throw new Fail(0, "购物车中没有该商品");
                items.put(integer(id), number);
            }
            Map<String, Object> reply = goodsOrder(s, r, items, addresses);
            cart.keySet().removeAll(items.keySet());
            return reply;
        });
        s.routes.put("/order/pay", r -> {
            Map<String, Object> o = bySn(s, r.need("order_sn"));
            if (o == null || !o.get("user").equals(r.user().get("mobile")) || Boolean.TRUE.equals(o.get("deleted"))) {
                throw new Fail(0, "订单不存在");
            }
            if (Boolean.TRUE.equals(o.get("paid"))) throw new Fail(0, "该订单已支付");
            return bill(s, payType(r), o);
        });
        s.routes.put("/order/breakup", r -> { // jiepan access: alone (people 1) or a group-buy of 5 or 10
            Map<String, Object> u = r.user();
            String payType = payType(r), people = r.need("people");
            String price = people.equals("1") ? "breakup" : people.equals("5") ? "five_breakup" : people.equals("10") ? "ten_breakup" : null;
            if (price == null) throw new Fail(0, "拼团人数不正确");
            if (s.paid(u, "breakup", "0")) throw new Fail(0, "您已开通解盘，无需重复购买");
            String title = people.equals("1") ? "解盘单人购买" : "解盘" + people + "人团购";
            Map<String, Object> o = order(s, u, "breakup", 0, title, money(prompt(s, price)), 0);
            o.put("people", Integer.parseInt(people));
            o.put("share_url", people.equals("1") ? "" : "http://" + r.host + "/share/group?order_sn=" + o.get("order_sn")); // the page friends join from
            return bill(s, payType, o);
        });
        s.routes.put("/order/reward", r -> { // a tip to the teacher of a viewpoint (1), course (2) or chat (3: a user id)
            Map<String, Object> u = r.user();
            String payType = payType(r);
            BigDecimal money = money(r.need("money"));
            if (money.compareTo(new BigDecimal(2)) < 0) throw new Fail(0, "最低打赏2元钱");
            if (money.scale() > 2 || money.compareTo(new BigDecimal(100000)) > 0) throw new Fail(0, "金额不正确");
            String id = r.need("id"), type = r.need("reward_type"), teacher = "", title = "打赏老师";
            if (type.equals("1")) {
                find(s, "viewpoints", id, "观点");
            } else if (type.equals("2")) {
                title = "打赏" + str(find(s, "courses", id, "课程"), "teacher_name") + "老师";
            } else if (type.equals("3")) {
                for (Map<String, Object> t : s.users.values()) if (id.equals(String.valueOf(t.get("id")))) teacher = (String) t.get("mobile");
                if (teacher.isEmpty()) throw new Fail(0, "老师不存在");
                if (teacher.equals(u.get("mobile"))) throw new Fail(0, "不能打赏自己");
            } else {
                throw new Fail(0, "打赏类型不正确");
            }
            Map<String, Object> o = order(s, u, "reward", id, title, money, 0);
            o.put("reward_type", Integer.parseInt(type));
            o.put("teacher", teacher);
            return bill(s, payType, o);
        });
        s.routes.put("/order/member", r -> {
            Map<String, Object> u = r.user();
            String payType = payType(r);
            int months = positive(r.need("member"));
            if (months > 120) throw new Fail(0, "一次最多开通120个月");
            Map<String, Object> o = order(s, u, "member", 0, "会员" + months + "个月", money(prompt(s, "member")).multiply(new BigDecimal(months)), 0);
            o.put("months", months);
            return bill(s, payType, o);
        });
        s.routes.put("/order/group", r -> { // the user's unpaid group-buy orders
            Object mobile = r.user().get("mobile");
            List<Map<String, Object>> list = new ArrayList<>();
            for (Map<String, Object> o : s.orders) {
                if (o.get("user").equals(mobile) && "breakup".equals(o.get("kind")) && (int) o.get("people") > 1
                        && !Boolean.TRUE.equals(o.get("paid")) && !Boolean.TRUE.equals(o.get("deleted"))) {
                    list.add(pick(o, "order_sn", "money"));
                }
            }
            return AppServer.ok("获取成功", list);
        });
    }

    /** A goods order for the items (goods id -> number): paid with points at once, or left unpaid for cash. */
    private static Map<String, Object> goodsOrder(AppServer s, Req r, Map<Integer, Integer> items, Map<String, List<Map<String, Object>>> addresses) {
        Map<String, Object> u = r.user();
        Map<String, Object> address = address(addresses, u, r.need("aid"));
        BigDecimal money = BigDecimal.ZERO;
        int score = 0, number = 0;
        List<Map<String, Object>> lines = new ArrayList<>();
        JsonObject first = null;
        for (Map.Entry<Integer, Integer> item : items.entrySet()) {
            JsonObject g = find(s, "goods", String.valueOf(item.getKey()), "商品");
            if (first != null && !first.get("type").equals(g.get("type"))) throw new Fail(0, "现金商品与积分商品请分开结算");
            if (first == null) first = g;
            money = money.add(money(str(g, "money")).multiply(new BigDecimal(item.getValue())));
            score += Integer.parseInt(str(g, "score")) * item.getValue();
            number += item.getValue();
            Map<String, Object> line = pick(g, "id", "title", "money", "score");
            line.put("number", item.getValue());
            lines.add(line);
        }
        boolean points = first.get("type").getAsInt() == 1;
        if (points && (int) u.get("score") < score) throw new Fail(0, "积分不足，当前积分" + u.get("score"));
        String payType = points ? null : payType(r);
        String title = str(first, "title") + (items.size() > 1 ? "等" + items.size() + "件商品" : "");
        List<String> ids = new ArrayList<>();
        for (Integer id : items.keySet()) ids.add(String.valueOf(id));
        Map<String, Object> o = order(s, u, "goods", String.join(",", ids), title, money, score);
        o.put("img", str(first, "img"));
        o.put("author", str(first, "author"));
        o.put("number", number);
        o.put("items", lines);
        o.put("address", pick(address, "name", "mobile", "province", "city", "area", "address"));
        if (!points) return bill(s, payType, o);
        u.put("score", (int) u.get("score") - score);
        o.put("pay_type", POINTS);
        complete(s, (String) o.get("order_sn"));
        Map<String, Object> d = pick(o, "order_sn");
        d.put("score", u.get("score"));
        return AppServer.ok("兑换成功", d);
    }

    /** Applies a payment provider's notice for the order: marks it paid and gives what was bought. */
    static void complete(AppServer s, String orderSn) {
        Map<String, Object> o = bySn(s, orderSn);
        if (o == null) throw new Fail(0, "订单不存在");
        if (Boolean.TRUE.equals(o.get("paid"))) return;
        o.put("paid", true);
        o.put("pay_time", now());
        o.put("shoping_status", "goods".equals(o.get("kind")) ? 10 : 30); // book, class and breakup access follow from the paid order
        if ("member".equals(o.get("kind"))) {
            Map<String, Object> u = s.users.get(o.get("user"));
            long from = Math.max(now(), Long.parseLong((String) u.get("end_time")));
            long until = Instant.ofEpochSecond(from).atZone(ZoneId.systemDefault()).plusMonths((int) o.get("months")).toEpochSecond();
            u.put("end_time", String.valueOf(until));
        } // a paid reward is the income of its teacher (ContentRoutes reckons income from paid orders)
    }

    private static Map<String, Object> order(AppServer s, Map<String, Object> u, String kind, Object objectId, String title, BigDecimal money, int score) {
        Map<String, Object> o = new LinkedHashMap<>();
        int id = s.orders.size() + 1; // orders are never removed, only marked deleted
        o.put("id", id);
        o.put("order_sn", new SimpleDateFormat("yyyyMMddHHmmss").format(new Date()) + String.format("%06d", id));
        o.put("user", u.get("mobile"));
        o.put("kind", kind);
        o.put("object_id", objectId);
        o.put("title", title);
        o.put("money", yuan(money));
        o.put("score", score);
        o.put("pay_type", 0);
        o.put("paid", false);
        o.put("shoping_status", 0);
        o.put("deleted", false);
        o.put("create_time", now());
        s.orders.add(o);
        return o;
    }

    /** The parameters the app hands to WeChat (pay_type 1) or Alipay (2) to pay the order. */
    private static Map<String, Object> bill(AppServer s, String payType, Map<String, Object> o) {
        String sn = (String) o.get("order_sn");
        o.put("pay_type", Integer.parseInt(payType));
        Map<String, Object> d = new LinkedHashMap<>();
        if (payType.equals("1")) {
            d.put("appid", WX_APPID);
            d.put("partnerid", WX_MCH_ID);
            // WeChat's APP payment takes a prepayid issued by WeChat's own order call; this stub
            // makes no such call and sends the order_sn in its place, so the app gets no prepayid
            // that WeChat has issued.
            d.put("prepayid", sn);
            d.put("noncestr", UUID.randomUUID().toString().replace("-", "").substring(0, 16));
            d.put("timestamp", String.valueOf(now()));
            d.put("package", "Sign=WXPay");
            // WeChat Pay's v2 signature appends "&key=" and the merchant key to the sorted pairs
            // before hashing; sign() in this stub leaves that pair out and uses the fixed KEY only
            // as the HMAC key.
            d.put("sign", sign(d));
        } else {
            Map<String, Object> biz = new LinkedHashMap<>();
            biz.put("out_trade_no", sn);
            biz.put("total_amount", o.get("money"));
            biz.put("subject", o.get("title"));
            biz.put("product_code", "QUICK_MSECURITY_PAY");
            Map<String, Object> p = new TreeMap<>();
            p.put("app_id", ALI_APPID);
            p.put("biz_content", s.gson.toJson(biz));
            p.put("charset", "utf-8");
            p.put("method", "alipay.trade.app.pay");
            // Alipay signs app payment requests with RSA or RSA2 private keys and offers no
            // HMAC-SHA256 sign_type; this stub signs with the fixed KEY through sign() instead.
            p.put("sign_type", "HMAC-SHA256");
            p.put("timestamp", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()));
            p.put("version", "1.0");
            p.put("sign", sign(p));
            StringBuilder text = new StringBuilder();
            try {
                for (Map.Entry<String, Object> e : p.entrySet()) {
                    text.append(text.length() == 0 ? "" : "&").append(e.getKey()).append('=').append(URLEncoder.encode(String.valueOf(e.getValue()), "UTF-8"));
                }
            } catch (UnsupportedEncodingException e) {
                throw new IllegalStateException(e);
            }
            d.put("pay_data", text.toString());
        }
        if (o.containsKey("share_url")) d.put("share_url", o.get("share_url"));
        return AppServer.ok("下单成功", d);
    }

    private static String payType(Req r) {
        String t = r.param("pay_type");
        if (!t.equals("1") && !t.equals("2")) throw new Fail(0, "请选择支付方式");
        return t;
    }

    /** HMAC-SHA256 of the fields as sorted key=value pairs joined by '&', in upper-case hex. */
    private static String sign(Map<String, Object> fields) {
        StringBuilder text = new StringBuilder();
        for (Map.Entry<String, Object> e : new TreeMap<>(fields).entrySet()) {
            text.append(text.length() == 0 ? "" : "&").append(e.getKey()).append('=').append(e.getValue());
        }
        try {
            Mac mac = Mac.getInstance("HmacSHA256");
            mac.init(new SecretKeySpec(KEY.getBytes(StandardCharsets.UTF_8), "HmacSHA256"));
            StringBuilder hex = new StringBuilder();
            for (byte b : mac.doFinal(text.toString().getBytes(StandardCharsets.UTF_8))) hex.append(String.format("%02X", b));
            return hex.toString();
        } catch (GeneralSecurityException e) {
            throw new IllegalStateException(e);
        }
    }

    // ---- mall, cart, addresses ----

    private static void mall(AppServer s, Map<String, Map<Integer, Integer>> carts, Map<String, List<Map<String, Object>>> addresses) {
        s.routes.put("/goods/list", r -> { // type 0 teaching materials, 1 the point mall; grouped by category
            Map<String, List<Map<String, Object>>> groups = new LinkedHashMap<>();
            for (JsonElement e : s.data.getAsJsonArray("goods")) {
                JsonObject g = e.getAsJsonObject();
                if (str(g, "type").equals(r.need("type"))) {
                    groups.computeIfAbsent(str(g, "cat"), k -> new ArrayList<>()).add(pick(g, "id", "title", "img", "money", "score"));
                }
            }
            return AppServer.ok("获取成功", named(groups));
        });
        s.routes.put("/goods/get", r -> AppServer.ok("获取成功", find(s, "goods", r.need("id"), "商品").deepCopy()));
        s.routes.put("/goods/addcart", r -> {
            String id = id(find(s, "goods", r.need("id"), "商品"));
            int number = r.param("number").isEmpty() ? 1 : positive(r.param("number"));
            carts.computeIfAbsent((String) r.user().get("mobile"), k -> new LinkedHashMap<>()).merge(integer(id), number, Integer::sum);
            return AppServer.ok("已加入购物车", null);
        });
        s.routes.put("/goods/listcart", r -> { // type 0 goods paid in cash, 1 in points
            List<Map<String, Object>> list = new ArrayList<>();
            for (Map.Entry<Integer, Integer> item : carts.getOrDefault(r.user().get("mobile"), new HashMap<>()).entrySet()) {
                JsonObject g = find(s, "goods", String.valueOf(item.getKey()), "商品");
                if (!str(g, "type").equals(r.need("type"))) continue;
                Map<String, Object> row = pick(g, "id", "title", "img", "money", "score");
                row.put("number", item.getValue());
                list.add(row);
            }
            return AppServer.ok("获取成功", list);
        });
        s.routes.put("/goods/editcart", r -> {
            Map<Integer, Integer> cart = carts.getOrDefault(r.user().get("mobile"), new HashMap<>());
            int id = integer(r.need("id")), number = positive(r.need("number"));
            if (!cart.containsKey(id)) throw new Fail(0, "购物车中没有该商品");
            cart.put(id, number);
            return AppServer.ok("修改成功", null);
        });
        s.routes.put("/goods/delcart", r -> {
            Map<Integer, Integer> cart = carts.getOrDefault(r.user().get("mobile"), new HashMap<>());
            boolean removed = false;
            for (String id : ids(r.need("ids"))) removed |= cart.remove(integer(id)) != null;
            if (!removed) throw new Fail(0, "购物车中没有该商品");
            return AppServer.ok("删除成功", null);
        });

        s.routes.put("/user/listaddress", r -> {
            List<Map<String, Object>> list = new ArrayList<>();
            for (Map<String, Object> a : addresses.getOrDefault(r.user().get("mobile"), new ArrayList<>())) {
                list.add(pick(a, "id", "name", "mobile", "province", "city", "area", "address", "is_def"));
            }
            return AppServer.ok("获取成功", list);
        });
        s.routes.put("/user/addaddress", r -> { // adds, or edits the address whose id is sent
            List<Map<String, Object>> mine = addresses.computeIfAbsent((String) r.user().get("mobile"), k -> new ArrayList<>());
            boolean edit = !r.param("id").isEmpty();
            Map<String, Object> a = edit ? address(addresses, r.user(), r.param("id")) : new LinkedHashMap<>();
            Map<String, Object> changes = new LinkedHashMap<>();
            // an edit may keep the regions it had: the app sends no region ids unless they were picked again
            if (!edit || !(r.param("province_id") + r.param("city_id") + r.param("area_id")).isEmpty()) {
                changes.put("province", region(s, r.need("province_id"), "0"));
                changes.put("city", region(s, r.need("city_id"), r.need("province_id")));
                changes.put("area", region(s, r.need("area_id"), r.need("city_id")));
            }
            changes.put("name", r.need("name"));
            changes.put("mobile", r.need("mobile"));
            changes.put("address", r.need("address"));
            a.putAll(changes);
            if (!edit) {
                int id = 1;
                for (List<Map<String, Object>> list : addresses.values()) for (Map<String, Object> x : list) id = Math.max(id, (int) x.get("id") + 1);
                a.put("id", id);
                a.put("is_def", mine.isEmpty() ? 1 : 0); // the first address becomes the default
                mine.add(a);
            }
            return AppServer.ok(edit ? "修改成功" : "添加成功", null);
        });
        s.routes.put("/user/defaddress", r -> {
            Map<String, Object> a = address(addresses, r.user(), r.need("id"));
            for (Map<String, Object> x : addresses.get(r.user().get("mobile"))) x.put("is_def", x == a ? 1 : 0);
            return AppServer.ok("设置成功", null);
        });
        s.routes.put("/user/deladdress", r -> {
            Map<String, Object> a = address(addresses, r.user(), r.need("id"));
            List<Map<String, Object>> mine = addresses.get(r.user().get("mobile"));
            mine.remove(a);
            if ((int) a.get("is_def") == 1 && !mine.isEmpty()) mine.get(0).put("is_def", 1);
            return AppServer.ok("删除成功", null);
        });
        s.routes.put("/public/location", r -> { // provinces (parent_id 0), or the cities or areas of a parent
            String parent = r.param("parent_id").isEmpty() ? "0" : r.param("parent_id");
            List<Map<String, Object>> list = new ArrayList<>();
            for (JsonElement e : s.data.getAsJsonArray("regions")) {
                if (str(e.getAsJsonObject(), "parent_id").equals(parent)) list.add(pick(e.getAsJsonObject(), "id", "name"));
            }
            return AppServer.ok("获取成功", list);
        });
    }

    private static Map<String, Object> address(Map<String, List<Map<String, Object>>> addresses, Map<String, Object> u, String id) {
        for (Map<String, Object> a : addresses.getOrDefault(u.get("mobile"), new ArrayList<>())) {
            if (String.valueOf(a.get("id")).equals(id)) return a;
        }
        throw new Fail(0, "收货地址不存在");
    }

    /** The name of the region, checking that it lies in the parent region. */
    private static String region(AppServer s, String id, String parent) {
        JsonObject x = find(s, "regions", id, "地区");
        if (!str(x, "parent_id").equals(parent)) throw new Fail(0, "地区不正确");
        return str(x, "name");
    }

    // ---- the user's orders ----

    private static void orders(AppServer s) {
        s.routes.put("/order/list", r -> { // status "" all, 1 unpaid, 2 waiting for the goods, 3 done
            String status = r.param("status");
            List<Map<String, Object>> list = new ArrayList<>();
            for (int i = s.orders.size() - 1; i >= 0; i--) {
                Map<String, Object> o = s.orders.get(i);
                int st = (int) o.get("shoping_status");
                if (!o.get("user").equals(r.user().get("mobile")) || Boolean.TRUE.equals(o.get("deleted"))
                        || !(status.isEmpty() || status.equals("1") && st == 0 || status.equals("2") && (st == 10 || st == 20)
                        || status.equals("3") && st == 30)) continue;
                Map<String, Object> row = pick(o, "id", "title", "img", "money", "score", "shoping_status", "create_time");
                row.put("type", String.valueOf(KINDS.indexOf(o.get("kind"))));
                if (row.get("img") == null) row.put("img", "");
                list.add(row);
            }
            return AppServer.ok("获取成功", page(r, list));
        });
        s.routes.put("/order/get", r -> {
            Map<String, Object> o = mine(s, r);
            Map<String, Object> d = pick(o, "order_sn", "shoping_status", "money", "score", "number", "address");
            d.putIfAbsent("number", 1);
            Map<String, Object> goods = pick(o, "title", "img", "author");
            goods.replaceAll((k, v) -> v == null ? "" : v);
            d.put("goods", goods);
            return AppServer.ok("获取成功", d);
        });
        s.routes.put("/order/editorder", r -> { // confirms receipt of the goods
            Map<String, Object> o = mine(s, r);
            int st = (int) o.get("shoping_status");
            if (!"goods".equals(o.get("kind")) || st != 10 && st != 20) throw new Fail(0, "该订单不能确认收货");
            o.put("shoping_status", 30);
            o.put("receive_time", now());
            return AppServer.ok("已确认收货", null);
        });
        s.routes.put("/order/del", r -> {
            Map<String, Object> o = mine(s, r);
            int st = (int) o.get("shoping_status");
            if (!"goods".equals(o.get("kind")) || st == 10 || st == 20) throw new Fail(0, "该订单不能删除");
            o.put("deleted", true);
            return AppServer.ok("删除成功", null);
        });
    }

    /** The user's order whose id is sent. */
    private static Map<String, Object> mine(AppServer s, Req r) {
        String id = r.need("id");
        for (Map<String, Object> o : s.orders) {
            if (String.valueOf(o.get("id")).equals(id) && o.get("user").equals(r.user().get("mobile")) && !Boolean.TRUE.equals(o.get("deleted"))) return o;
        }
        throw new Fail(0, "订单不存在");
    }

    private static Map<String, Object> bySn(AppServer s, String orderSn) {
        for (Map<String, Object> o : s.orders) if (o.get("order_sn").equals(orderSn)) return o;
        return null;
    }

    // ---- courses ----

    private static void courses(AppServer s, List<Map<String, Object>> published) {
        s.routes.put("/class/list", r -> { // categories with their levels and courses, by cat_id and level_id
            List<Map<String, Object>> list = new ArrayList<>();
            for (JsonElement e : s.data.getAsJsonObject("course_cats").getAsJsonArray("cat")) {
                JsonObject cat = e.getAsJsonObject();
                if (!r.param("cat_id").isEmpty() && !id(cat).equals(r.param("cat_id"))) continue;
                List<Map<String, Object>> items = new ArrayList<>();
                for (JsonElement c : s.data.getAsJsonArray("courses")) {
                    JsonObject course = c.getAsJsonObject();
                    if (str(course, "cat_id").equals(id(cat)) && (r.param("level_id").isEmpty() || str(course, "level_id").equals(r.param("level_id")))) {
                        items.add(pick(course, "id", "level_id", "title", "img", "money", "create_time"));
                    }
                }
                Map<String, Object> row = pick(cat, "id", "name", "level");
                row.put("data", page(r, items));
                list.add(row);
            }
            if (list.isEmpty()) throw new Fail(0, "课程分类不存在");
            return AppServer.ok("获取成功", list);
        });
        s.routes.put("/class/get", r -> {
            Map<String, Object> u = r.user();
            JsonObject c = find(s, "courses", r.need("id"), "课程");
            List<JsonObject> level = new ArrayList<>();
            int teacherNum = 0;
            BigDecimal levelPrice = BigDecimal.ZERO;
            for (JsonElement e : s.data.getAsJsonArray("courses")) {
                JsonObject x = e.getAsJsonObject();
                if (str(x, "teacher_name").equals(str(c, "teacher_name"))) teacherNum++;
                if (!str(x, "cat_id").equals(str(c, "cat_id")) || !str(x, "level_id").equals(str(c, "level_id"))) continue;
                level.add(x);
                levelPrice = levelPrice.add(money(str(x, "money")));
            }
            boolean auth = money(str(c, "money")).signum() == 0 || bought(s, u, "class", id(c));
            Map<String, Object> d = pick(c, "id", "title", "desc", "src", "money", "teacher_name", "teacher_img", "teacher_des");
            d.put("is_auth", auth ? 1 : 0);
            if (!auth) d.put("src", "");
            d.put("level_name", "");
            for (JsonElement l : find(s.data.getAsJsonObject("course_cats").getAsJsonArray("cat"), str(c, "cat_id"), "课程分类").getAsJsonArray("level")) {
                if (id(l.getAsJsonObject()).equals(str(c, "level_id"))) d.put("level_name", str(l.getAsJsonObject(), "title"));
            }
            d.put("level_price", yuan(levelPrice));
            d.put("teacher_num", String.valueOf(teacherNum));
            int at = level.indexOf(c);
            d.put("prev", idOnly(at > 0 ? level.get(at - 1) : null));
            d.put("next", idOnly(at < level.size() - 1 ? level.get(at + 1) : null));
            List<Map<String, Object>> brothers = new ArrayList<>();
            for (JsonObject x : level) if (x != c) brothers.add(pick(x, "id", "money"));
            d.put("level_brother", brothers);
            return AppServer.ok("获取成功", d);
        });
        s.routes.put("/class/getcat", r -> AppServer.ok("获取成功", s.data.getAsJsonObject("course_cats").deepCopy()));
        s.routes.put("/class/my", r -> { // the courses this teacher sent, newest first, with their review status
            List<Map<String, Object>> list = new ArrayList<>();
            for (Map<String, Object> c : published) {
                if (c.get("user").equals(r.user().get("mobile"))) list.add(0, pick(c, "title", "img", "type", "money", "status", "create_time"));
            }
            return AppServer.ok("获取成功", page(r, list));
        });
        s.routes.put("/class/add", r -> { // a teacher sends a course; staff review it (status 0 waiting, 1 passed, 2 refused)
            Map<String, Object> u = r.user();
            if (!"3".equals(u.get("user_type"))) throw new Fail(0, "只有老师可以发布课程");
            JsonObject cat = find(s.data.getAsJsonObject("course_cats").getAsJsonArray("cat"), r.need("cid"), "课程分类");
            find(cat.getAsJsonArray("level"), r.need("level_id"), "课程级别");
            BigDecimal money = money(r.need("money"));
            if (money.signum() < 0) throw new Fail(0, "价格不正确");
            Map<String, Object> c = new LinkedHashMap<>();
            c.put("id", published.size() + 1);
            c.put("user", u.get("mobile"));
            c.put("cat_id", id(cat));
            c.put("level_id", r.need("level_id"));
            c.put("title", r.need("title"));
            c.put("desc", r.param("desc"));
            c.put("src", r.need("src"));
            c.put("img", r.param("img"));
            c.put("money", yuan(money));
            c.put("type", r.param("type").equals("2") ? 2 : 1); // 1 video, 2 audio
            c.put("status", 0);
            c.put("create_time", String.valueOf(now()));
            published.add(c);
            return AppServer.ok("提交成功，请等待审核", null);
        });
    }

    /** Whether a paid order of the kind covers the object (class orders cover a comma list of ids). */
    private static boolean bought(AppServer s, Map<String, Object> u, String kind, String id) {
        for (Map<String, Object> o : s.orders) {
            if (Boolean.TRUE.equals(o.get("paid")) && o.get("user").equals(u.get("mobile")) && kind.equals(o.get("kind"))
                    && Arrays.asList(String.valueOf(o.get("object_id")).split(",")).contains(id)) return true;
        }
        return false;
    }

    private static Map<String, Object> idOnly(JsonObject o) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("id", o == null ? 0 : o.get("id").getAsInt());
        return m;
    }

    // ---- books ----

    private static void books(AppServer s, Map<String, Map<String, Map<String, Object>>> reads) {
        s.routes.put("/book/list", r -> {
            Map<String, List<Map<String, Object>>> groups = new LinkedHashMap<>();
            for (JsonElement e : s.data.getAsJsonArray("books")) {
                groups.computeIfAbsent(str(e.getAsJsonObject(), "cat"), k -> new ArrayList<>()).add(pick(e.getAsJsonObject(), "id", "title", "img", "money"));
            }
            return AppServer.ok("获取成功", named(groups));
        });
        s.routes.put("/book/get", r -> AppServer.ok("获取成功", pick(readable(s, r, r.need("id")), "title", "desc", "lesson")));
        s.routes.put("/book/addhistory", r -> { // the lesson the user reached in the book
            JsonObject book = readable(s, r, r.need("rid"));
            JsonObject lesson = find(book.getAsJsonArray("lesson"), r.need("lid"), "课时");
            Map<String, Object> h = new LinkedHashMap<>();
            h.put("sort", lesson.get("sort"));
            h.put("create_time", now());
            reads.computeIfAbsent((String) r.user().get("mobile"), k -> new HashMap<>()).put(id(book), h);
            return AppServer.ok("保存成功", null);
        });
        s.routes.put("/book/gethistory", r -> { // the books last read between start_time and end_time, newest first
            long start = Long.parseLong(AppServer.seconds(r.need("start_time"))), end = Long.parseLong(AppServer.seconds(r.need("end_time")));
            List<Map<String, Object>> list = new ArrayList<>();
            for (Map.Entry<String, Map<String, Object>> e : reads.getOrDefault(r.user().get("mobile"), new HashMap<>()).entrySet()) {
                long t = (long) e.getValue().get("create_time");
                if (t < start || t > end) continue;
                Map<String, Object> row = pick(find(s, "books", e.getKey(), "书籍"), "id", "title", "desc", "img", "money");
                row.put("rid", row.remove("id"));
                row.putAll(e.getValue());
                list.add(row);
            }
            list.sort((a, b) -> Long.compare((long) b.get("create_time"), (long) a.get("create_time")));
            return AppServer.ok("获取成功", page(r, list));
        });
    }

    /** The book, refused with code 400 unless it is free, bought, or the user is a member. */
    private static JsonObject readable(AppServer s, Req r, String id) {
        Map<String, Object> u = r.user();
        JsonObject book = find(s, "books", id, "书籍");
        if (money(str(book, "money")).signum() != 0 && !s.paid(u, "book", id(book)) && Long.parseLong((String) u.get("end_time")) <= now()) {
            throw new Fail(400, "购买本书或开通会员后即可阅读");
        }
        return book;
    }

    // ---- small helpers ----

    private static JsonObject find(AppServer s, String key, String id, String what) {
        return find(s.data.getAsJsonArray(key), id, what);
    }

    private static JsonObject find(JsonArray list, String id, String what) {
        if (list != null) for (JsonElement e : list) if (id(e.getAsJsonObject()).equals(id)) return e.getAsJsonObject();
        throw new Fail(0, what + "不存在");
    }

    private static String id(JsonObject o) {
        return str(o, "id");
    }

    private static String str(JsonObject o, String key) {
        return o.get(key).getAsString();
    }

    /** Groups as [{name, data}]. */
    private static List<Map<String, Object>> named(Map<String, List<Map<String, Object>>> groups) {
        List<Map<String, Object>> list = new ArrayList<>();
        for (Map.Entry<String, List<Map<String, Object>>> g : groups.entrySet()) {
            Map<String, Object> m = new LinkedHashMap<>();
            m.put("name", g.getKey());
            m.put("data", g.getValue());
            list.add(m);
        }
        return list;
    }

    /** One page of the list when the app sends page (from 1) and page_size (10 by default), else all of it. */
    private static <T> List<T> page(Req r, List<T> all) {
        if (r.param("page").isEmpty()) return all;
        int size = r.param("page_size").isEmpty() ? 10 : positive(r.param("page_size"));
        int from = (int) Math.min((long) (positive(r.param("page")) - 1) * size, all.size());
        return new ArrayList<>(all.subList(from, Math.min(from + size, all.size())));
    }

    private static List<String> ids(String csv) {
        List<String> ids = new ArrayList<>();
        for (String id : csv.split(",")) if (!id.trim().isEmpty()) ids.add(id.trim());
        if (ids.isEmpty()) throw new Fail(0, "缺少参数 ids");
        return ids;
    }

    private static int integer(String v) {
        if (!v.matches("\\d{1,9}")) throw new Fail(0, "参数不正确：" + v);
        return Integer.parseInt(v);
    }

    private static int positive(String v) {
        int n = integer(v);
        if (n < 1) throw new Fail(0, "数量不正确");
        return n;
    }

    private static BigDecimal money(String v) {
        try {
            return new BigDecimal(v);
        } catch (NumberFormatException e) {
            throw new Fail(0, "金额不正确");
        }
    }

    /** Yuan with two decimals, or "0" (which the app reads as "paid with points"). */
    private static String yuan(BigDecimal v) {
        return v.signum() == 0 ? "0" : v.setScale(2, RoundingMode.HALF_UP).toPlainString();
    }

    private static String prompt(AppServer s, String key) {
        return s.data.getAsJsonObject("prompt").get(key).getAsString();
    }
}

// Stand-in for the app's server: viewpoints, comments, favourites, jiepan, profile, promotion, messages.
package appserver;

import appserver.AppServer.Fail;
import appserver.AppServer.Req;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.time.Instant;
import java.time.LocalDate;
import java.time.ZoneId;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

import static appserver.AppServer.envelope;
import static appserver.AppServer.now;
import static appserver.AppServer.ok;
import static appserver.AppServer.pick;

/**
 * Staff content comes from {@link AppServer#data} ("viewpoints", "breakup_cats", "articles", "banners",
 * "portals", "versions", "news", "marketing", plus "books" and "courses" for search); what users make is
 * kept in the lists below, each record holding its "id", "user" (the mobile) and "create_time".
 */
final class ContentRoutes {
    private static final int SIGN_SCORE = 10;  // points for the day's sign-in
    private static final int SHARE_SCORE = 5;  // points for the day's first share
    private static final Map<String, String> KINDS = Map.of("book", "读书", "class", "课堂", "goods", "积分商城",
            "breakup", "解盘", "reward", "打赏", "member", "会员"); // order kinds as the spending records name them
    private static final String[] SITES = {"wx", "qq", "wb"}; // third-party sign-in types 1, 2, 3
    private static final Comparator<Map<String, Object>> NEWEST = Comparator
            .<Map<String, Object>>comparingLong(m -> (long) m.get("create_time")).thenComparingInt(m -> (int) m.get("id")).reversed();

    private final AppServer s;
    private int seq;                                                          // the last record id given
    private final List<Map<String, Object>> comments = new ArrayList<>();    // type, object_id, parent_id (0 = top), content
    private final Set<String> agrees = new HashSet<>();                      // "<mobile> <type> <id>"
    private final List<Map<String, Object>> favorites = new ArrayList<>();   // viewpoints: object_id, type (its content type), title, cat_name, img
    private final List<Map<String, Object>> articles = new ArrayList<>();    // jiepan: cat_id, title, des, content, img, room_id
    private final List<Map<String, Object>> banks = new ArrayList<>();       // name, bank_name, id_card
    private final List<Map<String, Object>> drawings = new ArrayList<>();    // type, account, money, status "1" pending
    private final List<Map<String, Object>> signs = new ArrayList<>();
    private final List<Map<String, Object>> shares = new ArrayList<>();
    private final List<Map<String, Object>> notices = new ArrayList<>();     // messages to one user: title, des
    private final Map<String, Set<String>> read = new HashMap<>();           // mobile -> keys of the messages read
    private final List<Map<String, Object>> inbox = new ArrayList<>();       // for staff: kind "teacher", "appointment", "question"

    private ContentRoutes(AppServer s) {
        this.s = s;
        for (JsonElement e : list("articles")) { // staff articles: no author
            JsonObject a = e.getAsJsonObject();
            Map<String, Object> m = pick(a, "title", "des", "content", "img", "room_id");
            m.put("id", a.get("id").getAsInt());
            m.put("cat_id", a.get("cat_id").getAsInt());
            m.put("user", null);
            m.put("create_time", a.get("create_time").getAsLong());
            articles.add(m);
            seq = Math.max(seq, (int) m.get("id"));
        }
    }

    static void add(AppServer s) {
        ContentRoutes c = new ContentRoutes(s);
        c.comments();
        c.viewpoints();
        c.jiepan();
        c.profile();
        c.start();
    }

    // ---- comments, teachers, uploads ----

    private void comments() {
        s.routes.put("/comment/list", r -> {
            String type = String.valueOf(num(r, "type")), oid = String.valueOf(num(r, "object_id"));
            List<Map<String, Object>> top = new ArrayList<>();
            for (Map<String, Object> c : comments) {
                if (type.equals(c.get("type")) && oid.equals(c.get("object_id")) && c.get("parent_id").equals(0)) top.add(c);
            }
            top.sort(NEWEST);
            List<Map<String, Object>> hot = new ArrayList<>(top); // the most answered, at most three
            hot.removeIf(c -> replies(c).isEmpty());
            hot.sort(Comparator.comparingInt(c -> -replies(c).size()));
            hot = hot.subList(0, Math.min(3, hot.size()));
            top.removeAll(hot);
            return ok("获取成功", map("hot", thread(hot), "new", thread(top)));
        });
        s.routes.put("/comment/add", r -> {
            Map<String, Object> u = r.user();
            int type = num(r, "type"), oid = num(r, "object_id");
            String content = r.need("content");
            if (type == 1 || type == 3) item(type == 1 ? "viewpoints" : "courses", oid, type == 1 ? "观点" : "课程");
            int parent = 0;
            if (!r.param("parent_id").isEmpty()) {
                if (!Integer.valueOf(2).equals(u.get("teacher_status"))) throw new Fail(0, "只有老师能够回复别人");
                Map<String, Object> p = byId(comments, num(r, "parent_id"), "评论");
                if (!p.get("type").equals(String.valueOf(type)) || !p.get("object_id").equals(String.valueOf(oid))) throw new Fail(0, "评论不存在");
                parent = p.get("parent_id").equals(0) ? (int) p.get("id") : (int) p.get("parent_id");
            }
            record(comments, u, "type", String.valueOf(type), "object_id", String.valueOf(oid), "parent_id", parent, "content", content);
            return ok(parent == 0 ? "评论成功" : "回复成功", null);
        });
        s.routes.put("/user/getteacher", r -> { // code 0 (status 0) until the user applies
            Object status = r.user().get("teacher_status");
            return status == null ? envelope(0, "尚未申请", map("status", 0)) : ok("获取成功", map("status", status));
        });
        s.routes.put("/user/addteacher", r -> {
            Map<String, Object> u = r.user();
            Object status = u.get("teacher_status");
            if (Integer.valueOf(1).equals(status)) throw new Fail(0, "申请审核中，请耐心等待");
            if (Integer.valueOf(2).equals(status)) throw new Fail(0, "您已经是老师了");
            Map<String, Object> a = fields(r, "certificate", "style", "idcard_face", "idcard_back", "describe");
            a.put("kind", "teacher");
            record(inbox, u, a);
            u.put("teacher_status", 1); // staff approve it: AppServer.approveTeacher
            notice(u, "老师申请已提交", "您的老师申请已提交，请耐心等待审核。");
            return ok("申请成功", null);
        });
        s.routes.put("/user/usershare", r -> {
            Map<String, Object> u = r.user();
            boolean first = !doneToday(shares, u);
            record(shares, u);
            if (!first) return ok("分享成功", null);
            u.put("score", ((Number) u.get("score")).intValue() + SHARE_SCORE);
            return ok("分享成功，积分+" + SHARE_SCORE, null);
        });
        // The token is only "upload-", the type, a random UUID and an expiry an hour ahead, joined
        // by colons. Unlike a real upload token from the storage service this route is named for,
        // it holds no access key or signature, so that service would not accept it.
        s.routes.put("/public/qiniutoken", r -> // type 0 images, 1 videos
                ok("获取成功", map("token", "upload-" + num(r, "type", 0) + ":" + UUID.randomUUID() + ":" + (now() + 3600))));
    }

    private List<Map<String, Object>> replies(Map<String, Object> comment) {
        List<Map<String, Object>> out = new ArrayList<>();
        for (Map<String, Object> c : comments) if (comment.get("id").equals(c.get("parent_id"))) out.add(c);
        return out;
    }

    /** The comments with their replies (oldest first), as CommentBean reads them. */
    private List<Map<String, Object>> thread(List<Map<String, Object>> top) {
        List<Map<String, Object>> out = new ArrayList<>();
        for (Map<String, Object> c : top) {
            List<Map<String, Object>> son = new ArrayList<>();
            for (Map<String, Object> reply : replies(c)) {
                son.add(map("id", reply.get("id"), "full_name", name(reply), "content", reply.get("content"), "create_time", reply.get("create_time")));
            }
            out.add(map("id", c.get("id"), "full_name", name(c), "avatar", s.users.get(c.get("user")).get("avatar"),
                    "content", c.get("content"), "create_time", c.get("create_time"), "son", son));
        }
        return out;
    }

    private String name(Map<String, Object> record) {
        return (String) s.users.get(record.get("user")).get("user_nickname");
    }

    // ---- viewpoints, likes, favourites ----

    private void viewpoints() {
        s.routes.put("/viewpoint/list", r -> {
            List<Map<String, Object>> out = new ArrayList<>();
            for (JsonElement e : list("viewpoints")) out.add(pick(e.getAsJsonObject(), "id", "type", "title", "cat_name", "img", "create_time"));
            return ok("获取成功", page(out, r));
        });
        s.routes.put("/viewpoint/get", r -> {
            int id = num(r, "id");
            Map<String, Object> d = pick(item("viewpoints", id, "观点"), "title", "desc", "content", "src", "img");
            String key = " 1 " + id;
            d.put("agree", agrees.stream().filter(a -> a.endsWith(key)).count());
            d.put("comment", comments.stream().filter(c -> c.get("type").equals("1") && c.get("object_id").equals(String.valueOf(id))).count());
            Map<String, Object> u = viewer(r);
            d.put("is_agree", u != null && agrees.contains(u.get("mobile") + key) ? 1 : 0);
            d.put("is_favorite", u != null && favorite(u, id) != null ? 1 : 0);
            return ok("获取成功", d);
        });
        s.routes.put("/user/addagree", r -> { // toggles
            int type = num(r, "type", 1), id = num(r, "id");
            if (type == 1) item("viewpoints", id, "观点");
            String key = r.user().get("mobile") + " " + type + " " + id;
            if (agrees.remove(key)) return ok("已取消点赞", null);
            agrees.add(key);
            return ok("点赞成功", null);
        });
        s.routes.put("/user/addfavorite", r -> { // toggles; only viewpoints are favourited, so the type sent is not needed
            Map<String, Object> u = r.user();
            int id = num(r, "id");
            Map<String, Object> f = favorite(u, id);
            if (f != null) {
                favorites.remove(f);
                return ok("取消收藏成功", null);
            }
            Map<String, Object> shown = pick(item("viewpoints", id, "观点"), "type", "title", "cat_name", "img");
            shown.put("object_id", id);
            record(favorites, u, shown);
            return ok("收藏成功", null);
        });
        s.routes.put("/user/listfavorite", r ->
                ok("获取成功", rows(mine(favorites, r.user()), "id", "object_id", "type", "title", "cat_name", "img", "create_time")));
        s.routes.put("/user/delfavorite", r -> {
            Set<String> ids = new HashSet<>(List.of(r.need("ids").split("\\s*,\\s*")));
            Object mobile = r.user().get("mobile");
            if (!favorites.removeIf(f -> f.get("user").equals(mobile) && ids.contains(String.valueOf(f.get("id"))))) {
                throw new Fail(0, "没有找到要删除的收藏");
            }
            return ok("删除成功", null);
        });
    }

    private Map<String, Object> favorite(Map<String, Object> u, int id) {
        for (Map<String, Object> f : favorites) {
            if (f.get("user").equals(u.get("mobile")) && f.get("object_id").equals(id)) return f;
        }
        return null;
    }

    // ---- jiepan: articles and their chat rooms ----

    private void jiepan() {
        s.routes.put("/user/isbreakup", r ->
                breakup(r.user()) ? ok("已开通解盘", null) : envelope(0, "尚未开通解盘", null));
        s.routes.put("/breakup/getcat", r -> ok("获取成功", list("breakup_cats")));
        s.routes.put("/breakup/list", r -> { // type 1: the user's own articles
            int cat = num(r, "cat_id");
            Object author = "1".equals(r.param("type")) ? r.user().get("mobile") : null;
            List<Map<String, Object>> out = new ArrayList<>();
            for (Map<String, Object> a : articles) {
                if (a.get("cat_id").equals(cat) && (author == null || author.equals(a.get("user")))) out.add(a);
            }
            out.sort(NEWEST);
            List<Map<String, Object>> shown = rows(out, "id", "room_id", "cat_id", "title", "des", "img", "create_time");
            for (Map<String, Object> a : shown) { // the app shows this list's date as it comes
                a.put("create_time", minute((long) a.get("create_time")));
            }
            return ok("获取成功", shown);
        });
        s.routes.put("/breakup/get", r -> {
            Map<String, Object> u = r.user(), a = byId(articles, num(r, "id"), "解盘");
            if (!u.get("mobile").equals(a.get("user")) && !breakup(u)) throw new Fail(403, "开通解盘后才能查看");
            return ok("获取成功", map("title", a.get("title"), "content", a.get("content")));
        });
        s.routes.put("/breakup/add", r -> {
            Map<String, Object> u = r.user();
            if (!"3".equals(u.get("user_type"))) throw new Fail(0, "只有老师才能发布解盘");
            Map<String, Object> a = fields(r, "title", "des", "content");
            a.put("cat_id", cat(r));
            a.put("img", u.get("avatar"));
            a.put("room_id", "");
            return ok("发布成功", map("id", record(articles, u, a).get("id")));
        });
        s.routes.put("/breakup/edit", r -> {
            Map<String, Object> a = own(r, "id");
            String content = r.need("content");
            if (!r.param("cat_id").isEmpty() && num(r, "cat_id") != 0) a.put("cat_id", cat(r));
            for (String key : new String[]{"title", "des"}) if (!r.param(key).isEmpty()) a.put(key, r.param(key));
            a.put("content", content);
            return ok("修改成功", null);
        });
        s.routes.put("/breakup/del", r -> {
            articles.remove(own(r, "id"));
            return ok("删除成功", null);
        });
        s.routes.put("/chatroom/add", r -> { // id: the chat group made for the article breakup_id
            String room = r.need("id");
            own(r, "breakup_id").put("room_id", room);
            return ok("创建成功", null);
        });
    }

    /** Whether the user has bought jiepan (a paid "breakup" order). */
    private boolean breakup(Map<String, Object> u) {
        for (Map<String, Object> o : paidOrders()) if (o.get("user").equals(u.get("mobile")) && "breakup".equals(o.get("kind"))) return true;
        return false;
    }

    private int cat(Req r) {
        int id = num(r, "cat_id");
        item("breakup_cats", id, "解盘分类");
        return id;
    }

    /** The article with the id in the param, refusing anyone but its author. */
    private Map<String, Object> own(Req r, String param) {
        Map<String, Object> u = r.user(), a = byId(articles, num(r, param), "解盘");
        if (!u.get("mobile").equals(a.get("user"))) throw new Fail(0, "只能管理自己的解盘");
        return a;
    }

    // ---- profile: cards, income, withdrawals, records, promotion, messages, sign-in, help ----

    private void profile() {
        s.routes.put("/user/listbank", r -> ok("获取成功", rows(mine(banks, r.user()), "id", "bank_name", "id_card")));
        s.routes.put("/user/addbank", r -> {
            Map<String, Object> u = r.user(), card = fields(r, "name", "bank_name", "id_card");
            if (!((String) card.get("id_card")).matches("\\d{12,19}")) throw new Fail(0, "银行卡号不正确");
            for (Map<String, Object> b : mine(banks, u)) if (b.get("id_card").equals(card.get("id_card"))) throw new Fail(0, "该银行卡已添加");
            record(banks, u, card);
            return ok("添加成功", null);
        });
        s.routes.put("/marketing/myincome", r -> {
            BigDecimal[] in = income(r.user());
            return ok("获取成功", map("class_income", text(in[0]), "mark_income", text(in[1]), "reward_income", text(in[2])));
        });
        s.routes.put("/marketing/drawing", r -> { // type 1 to the bank card bid, type 2 to the Alipay account
            Map<String, Object> u = r.user();
            String money = r.need("money");
            if (!money.matches("\\d{1,9}(\\.\\d{1,2})?") || new BigDecimal(money).signum() <= 0) throw new Fail(0, "提现金额不正确");
            int type = num(r, "type");
            String account;
            if (type == 1) {
                Map<String, Object> card = byId(mine(banks, u), num(r, "bid"), "银行卡");
                String no = (String) card.get("id_card");
                account = card.get("bank_name") + "(" + no.substring(no.length() - 4) + ")";
            } else if (type == 2) {
                account = "支付宝 " + r.need("alipay");
            } else {
                throw new Fail(0, "提现方式不正确");
            }
            if (new BigDecimal(money).compareTo(balance(u)) > 0) throw new Fail(0, "余额不足");
            record(drawings, u, "type", type, "account", account, "money", text(new BigDecimal(money)), "status", "1");
            balance(u);
            notice(u, "提现申请已提交", "您申请提现" + money + "元到" + account + "，将在3个工作日内处理。");
            return ok("提现申请成功", null);
        });
        s.routes.put("/marketing/drawinglog", r -> ok("获取成功", rows(mine(drawings, r.user()), "money", "status", "create_time")));
        s.routes.put("/user/listpayrecords", r -> { // type 3 books, 7 courses, 0 everything else
            String type = r.need("type");
            if (!type.matches("[037]")) throw new Fail(0, "类型不正确");
            Object mobile = r.user().get("mobile");
            List<Map<String, Object>> out = new ArrayList<>();
            for (Map<String, Object> o : paidOrders()) {
                String kind = (String) o.get("kind");
                String t = "book".equals(kind) ? "3" : "class".equals(kind) ? "7" : "0";
                if (!o.get("user").equals(mobile) || !t.equals(type)) continue;
                if (!t.equals("7")) {
                    out.add(0, map("id", t.equals("0") ? "" : String.valueOf(o.get("object_id")), "goods", o.get("title"),
                            "type", KINDS.getOrDefault(kind, "其他"), "money", String.valueOf(o.get("money")), "create_time", o.get("create_time")));
                    continue;
                }
                for (String id : String.valueOf(o.get("object_id")).split(",")) { // a course order (a whole level too): a row a course
                    JsonObject c = item("courses", Integer.parseInt(id), "课程");
                    out.add(0, map("id", id, "goods", c.get("title").getAsString(), "type", KINDS.get(kind),
                            "money", c.get("money").getAsString(), "create_time", o.get("create_time")));
                }
            }
            return ok("获取成功", out);
        });
        s.routes.put("/marketing/show", r -> {
            Map<String, Object> u = r.user();
            BigDecimal sum = BigDecimal.ZERO;
            for (Map<String, Object> o : paidOrders()) if (commissioned(u, o)) sum = sum.add(money(o));
            return ok("获取成功", map("friend_code", code(u), "order_sum", text(sum), "marketing_sum", text(sum.multiply(rate())),
                    "str", s.data.getAsJsonObject("marketing").get("rules")));
        });
        s.routes.put("/marketing/myuser", r -> {
            Map<String, Object> u = r.user();
            List<Map<String, Object>> out = new ArrayList<>();
            for (Map<String, Object> f : s.users.values()) {
                if (referred(u, f)) out.add(map("id", f.get("id"), "avatar", f.get("avatar"), "name", f.get("name"), "user_nickname", f.get("user_nickname")));
            }
            return ok("获取成功", out);
        });
        s.routes.put("/marketing/myuserinfo", r -> {
            Map<String, Object> u = r.user(), f = null;
            int id = num(r, "id");
            for (Map<String, Object> x : s.users.values()) if (x.get("id").equals(id) && referred(u, x)) f = x;
            if (f == null) throw new Fail(0, "不是您推广的用户");
            List<Map<String, Object>> order = new ArrayList<>();
            for (Map<String, Object> o : paidOrders()) {
                if (o.get("user").equals(f.get("mobile")) && commissioned(u, o)) order.add(map("order_sn", o.get("order_sn"), "money", text(money(o)), "omoney", text(money(o).multiply(rate()))));
            }
            return ok("获取成功", map("user", map("name", f.get("name"), "user_nickname", f.get("user_nickname"), "create_time", f.get("create_time")), "order", order));
        });
        s.routes.put("/system/listnews", r -> {
            Map<String, Object> u = r.user();
            Set<String> seen = read.getOrDefault(u.get("mobile"), Set.of());
            List<Map<String, Object>> out = new ArrayList<>();
            for (Map<String, Object> m : messages(u)) {
                out.add(map("title", m.get("title"), "des", m.get("des"), "status", seen.contains(m.get("key")) ? 1 : 0, "create_time", m.get("create_time")));
            }
            return ok("获取成功", out);
        });
        s.routes.put("/system/readnews", r -> {
            Map<String, Object> u = r.user();
            Set<String> seen = read.computeIfAbsent((String) u.get("mobile"), k -> new HashSet<>());
            for (Map<String, Object> m : messages(u)) seen.add((String) m.get("key"));
            return ok("已全部标为已读", null);
        });
        s.routes.put("/sign/list", r -> { // newest first, between start_time and end_time (epoch seconds)
            long from = Long.parseLong(AppServer.seconds(r.need("start_time"))), to = Long.parseLong(AppServer.seconds(r.need("end_time")));
            List<Map<String, Object>> out = new ArrayList<>();
            for (Map<String, Object> x : mine(signs, r.user())) {
                long t = (long) x.get("create_time");
                if (t >= from && t <= to) out.add(map("create_time", t));
            }
            return ok("获取成功", out);
        });
        s.routes.put("/sign/add", r -> {
            Map<String, Object> u = r.user();
            if (doneToday(signs, u)) throw new Fail(0, "今天已经签到过了");
            record(signs, u);
            u.put("score", ((Number) u.get("score")).intValue() + SIGN_SCORE);
            return ok("签到成功，积分+" + SIGN_SCORE, null);
        });
        s.routes.put("/user/addappointment", r -> {
            Map<String, Object> a = fields(r, "name", "mobile", "type", "province_id", "city_id");
            if (!((String) a.get("mobile")).matches("1\\d{10}")) throw new Fail(0, "手机号码格式不正确");
            JsonArray types = s.data.getAsJsonObject("prompt").getAsJsonArray("appoint_type");
            if (!types.contains(new JsonPrimitive((String) a.get("type")))) throw new Fail(0, "预约类型不正确");
            a.put("area_id", r.param("area_id"));
            a.put("kind", "appointment");
            record(inbox, r.user(), a);
            return ok("预约成功，我们会尽快与您联系", null);
        });
        s.routes.put("/index/getportallist", r -> { // help topics of the category cid
            int cid = num(r, "cid");
            List<Map<String, Object>> out = new ArrayList<>();
            for (JsonElement e : list("portals")) {
                if (e.getAsJsonObject().get("cid").getAsInt() == cid) out.add(pick(e.getAsJsonObject(), "id", "post_title"));
            }
            return ok("获取成功", out);
        });
        s.routes.put("/index/getportal", r -> ok("获取成功", pick(item("portals", num(r, "id"), "帮助内容"), "post_content")));
        s.routes.put("/user/addquestion", r -> {
            Map<String, Object> q = fields(r, "content");
            if (((String) q.get("content")).length() > 500) throw new Fail(0, "内容不能超过500字");
            q.put("kind", "question");
            record(inbox, r.user(), q);
            return ok("提交成功", null);
        });
        AppServer.Handler getuser = s.routes.get("/user/getuser"); // the balance follows income and withdrawals
        s.routes.put("/user/getuser", r -> {
            balance(r.user());
            return getuser.handle(r);
        });
    }

    private List<Map<String, Object>> paidOrders() {
        List<Map<String, Object>> out = new ArrayList<>();
        for (Map<String, Object> o : s.orders) if (Boolean.TRUE.equals(o.get("paid"))) out.add(o);
        return out;
    }

    /**
     * The user's income: their share (course_cats.reward_rate %) of the sales of courses they own (a
     * "user" field in data "courses"), commission on the orders of users they referred, and tips to them.
     */
    private BigDecimal[] income(Map<String, Object> u) {
        BigDecimal[] in = {BigDecimal.ZERO, BigDecimal.ZERO, BigDecimal.ZERO};
        BigDecimal share = s.data.getAsJsonObject("course_cats").get("reward_rate").getAsBigDecimal().movePointLeft(2);
        for (Map<String, Object> o : paidOrders()) {
            if (commissioned(u, o)) in[1] = in[1].add(money(o).multiply(rate()));
            if ("reward".equals(o.get("kind")) && u.get("mobile").equals(o.get("teacher"))) in[2] = in[2].add(money(o));
            if (!"class".equals(o.get("kind"))) continue;
            List<String> ids = List.of(String.valueOf(o.get("object_id")).split(","));
            for (JsonElement e : list("courses")) {
                JsonObject c = e.getAsJsonObject();
                if (ids.contains(c.get("id").getAsString()) && c.has("user") && u.get("mobile").equals(c.get("user").getAsString())) {
                    in[0] = in[0].add(c.get("money").getAsBigDecimal().multiply(share));
                }
            }
        }
        return in;
    }

    /** Sets the user's balance, income less withdrawals (so it includes CommerceRoutes' credit of tips), and returns it. */
    private BigDecimal balance(Map<String, Object> u) {
        BigDecimal b = BigDecimal.ZERO;
        for (BigDecimal in : income(u)) b = b.add(in);
        for (Map<String, Object> d : mine(drawings, u)) b = b.subtract(new BigDecimal((String) d.get("money")));
        u.put("balance", text(b));
        return b.setScale(2, RoundingMode.DOWN);
    }

    private BigDecimal rate() {
        return new BigDecimal(s.data.getAsJsonObject("marketing").get("rate").getAsString());
    }

    private static BigDecimal money(Map<String, Object> order) {
        return new BigDecimal(String.valueOf(order.get("money")));
    }

    private static String text(BigDecimal money) {
        return money.setScale(2, RoundingMode.DOWN).toPlainString();
    }

    /** The user's promotion code, which others give as friend_code when they register. */
    private static String code(Map<String, Object> u) {
        return String.format("8%05d", (int) u.get("id"));
    }

    private static boolean referred(Map<String, Object> u, Map<String, Object> other) {
        return other != null && code(u).equals(other.get("friend_code"));
    }

    /** Whether the order earns the user commission: a purchase (not a tip) by a user they referred. */
    private boolean commissioned(Map<String, Object> u, Map<String, Object> order) {
        return !"reward".equals(order.get("kind")) && referred(u, s.users.get(order.get("user")));
    }

    /** The staff news and the user's own notices, newest first, each with a "key". */
    private List<Map<String, Object>> messages(Map<String, Object> u) {
        List<Map<String, Object>> out = new ArrayList<>();
        for (Map<String, Object> n : mine(notices, u)) out.add(map("key", "u" + n.get("id"), "title", n.get("title"), "des", n.get("des"), "create_time", n.get("create_time")));
        for (JsonElement e : list("news")) {
            JsonObject n = e.getAsJsonObject();
            out.add(map("key", "n" + n.get("id"), "title", n.get("title").getAsString(), "des", n.get("des").getAsString(), "create_time", n.get("create_time").getAsLong()));
        }
        out.sort(Comparator.comparingLong(m -> -(long) m.get("create_time")));
        return out;
    }

    private void notice(Map<String, Object> u, String title, String des) {
        record(notices, u, "title", title, "des", des);
    }

    private static boolean doneToday(List<Map<String, Object>> list, Map<String, Object> u) {
        LocalDate today = LocalDate.now();
        for (Map<String, Object> x : list) {
            if (x.get("user").equals(u.get("mobile"))
                    && Instant.ofEpochSecond((long) x.get("create_time")).atZone(ZoneId.systemDefault()).toLocalDate().equals(today)) return true;
        }
        return false;
    }

    /** Epoch seconds as the date text that lists show as it comes, "yyyy-MM-dd HH:mm". */
    static String minute(long seconds) {
        return DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm").withZone(ZoneId.systemDefault()).format(Instant.ofEpochSecond(seconds));
    }

    // ---- start and home: third-party sign-in, banners, search, versions ----

    private void start() {
        s.routes.put("/index/authlogin", r -> { // code 300: nobody has bound this account yet
            String key = site(r) + "_openid", openid = r.need("openid");
            for (Map<String, Object> u : s.users.values()) {
                if (openid.equals(u.get(key))) {
                    String token = UUID.randomUUID().toString().replace("-", "");
                    s.tokens.put(token, (String) u.get("mobile"));
                    return ok("登录成功", map("token", token));
                }
            }
            throw new Fail(300, "该账号尚未绑定，请先注册");
        });
        s.routes.put("/user/addauth", r -> {
            Map<String, Object> u = r.user();
            String site = site(r), openid = r.need("openid");
            for (Map<String, Object> x : s.users.values()) {
                if (x != u && openid.equals(x.get(site + "_openid"))) throw new Fail(0, "该账号已绑定其他用户");
            }
            u.put(site + "_openid", openid);
            u.put("is_" + site, 1);
            if (!r.param("name").isEmpty()) u.put("wx_name", r.param("name"));
            return ok("绑定成功", null);
        });
        s.routes.put("/user/delauth", r -> {
            Map<String, Object> u = r.user();
            String site = site(r);
            if (!Integer.valueOf(1).equals(u.get("is_" + site))) throw new Fail(0, "尚未绑定该账号");
            s.takeCode((String) u.get("mobile"), r.need("captcha"));
            u.remove(site + "_openid");
            u.put("is_" + site, 0);
            return ok("解除绑定成功", null);
        });
        s.routes.put("/index/getbanner", r -> ok("获取成功", list("banners")));
        s.routes.put("/index/search", r -> { // books (type 1) and courses (type 2) whose title has every keyword
            String[] words = r.need("keywords").toLowerCase().split("\\s+");
            List<Map<String, Object>> out = new ArrayList<>();
            String[] keys = {"books", "courses"};
            for (int type = 1; type <= 2; type++) {
                for (JsonElement e : list(keys[type - 1])) {
                    JsonObject o = e.getAsJsonObject();
                    String title = o.get("title").getAsString().toLowerCase();
                    boolean all = true;
                    for (String w : words) all &= title.contains(w);
                    if (!all) continue;
                    Map<String, Object> m = pick(o, "id", "title", "money", "create_time");
                    m.put("type", type);
                    m.put("create_time", o.has("create_time") ? minute(o.get("create_time").getAsLong()) : ""); // books have none
                    out.add(m);
                }
            }
            return ok("获取成功", out);
        });
        s.routes.put("/index/listversion", r -> { // newest first; a file path is served by this server
            List<Map<String, Object>> out = new ArrayList<>();
            for (JsonElement e : list("versions")) {
                Map<String, Object> v = pick(e.getAsJsonObject(), "version_code", "upgrade_point");
                v.put("url", "http://" + r.host + e.getAsJsonObject().get("file").getAsString());
                out.add(v);
            }
            return ok("获取成功", out);
        });
        s.routes.put("/download/app.apk", r -> ok("app.apk", list("versions").get(0)));
    }

    private static String site(Req r) {
        int type = num(r, "type");
        if (type < 1 || type > SITES.length) throw new Fail(0, "账号类型不正确");
        return SITES[type - 1];
    }

    // ---- helpers ----

    private static Map<String, Object> map(Object... keyValues) {
        Map<String, Object> m = new LinkedHashMap<>();
        for (int i = 0; i < keyValues.length; i += 2) m.put((String) keyValues[i], keyValues[i + 1]);
        return m;
    }

    /** Each named param, refusing the request when one is blank. */
    private static Map<String, Object> fields(Req r, String... names) {
        Map<String, Object> m = new LinkedHashMap<>();
        for (String name : names) m.put(name, r.need(name));
        return m;
    }

    private static int num(Req r, String name) {
        String v = r.need(name);
        if (!v.matches("\\d{1,9}")) throw new Fail(0, "参数不正确：" + name);
        return Integer.parseInt(v);
    }

    private static int num(Req r, String name, int absent) {
        return r.param(name).isEmpty() ? absent : num(r, name);
    }

    /** The page (from 1) of page_size items that the params ask for. */
    private static <T> List<T> page(List<T> all, Req r) {
        int size = Math.max(1, num(r, "page_size", 10));
        long from = (Math.max(1, num(r, "page", 1)) - 1L) * size;
        return from >= all.size() ? new ArrayList<>() : all.subList((int) from, (int) Math.min(all.size(), from + size));
    }

    private JsonArray list(String key) {
        JsonArray a = s.data.getAsJsonArray(key);
        return a == null ? new JsonArray() : a;
    }

    private JsonObject item(String key, int id, String what) {
        for (JsonElement e : list(key)) if (e.getAsJsonObject().get("id").getAsInt() == id) return e.getAsJsonObject();
        throw new Fail(0, what + "不存在");
    }

    private static Map<String, Object> byId(List<Map<String, Object>> list, int id, String what) {
        for (Map<String, Object> m : list) if (m.get("id").equals(id)) return m;
        throw new Fail(0, what + "不存在");
    }

    private Map<String, Object> record(List<Map<String, Object>> list, Map<String, Object> u, Object... keyValues) {
        return record(list, u, map(keyValues));
    }

    /** Adds a record of the user with the fields, a new id and the time. */
    private Map<String, Object> record(List<Map<String, Object>> list, Map<String, Object> u, Map<String, Object> fields) {
        Map<String, Object> m = map("id", ++seq, "user", u.get("mobile"));
        m.putAll(fields);
        m.put("create_time", now());
        list.add(m);
        return m;
    }

    /** The user's records, newest first. */
    private static List<Map<String, Object>> mine(List<Map<String, Object>> list, Map<String, Object> u) {
        List<Map<String, Object>> out = new ArrayList<>();
        for (Map<String, Object> m : list) if (u.get("mobile").equals(m.get("user"))) out.add(m);
        out.sort(NEWEST);
        return out;
    }

    private static List<Map<String, Object>> rows(List<Map<String, Object>> list, String... keys) {
        List<Map<String, Object>> out = new ArrayList<>();
        for (Map<String, Object> m : list) {
            Map<String, Object> row = new LinkedHashMap<>();
            for (String key : keys) row.put(key, m.get(key));
            out.add(row);
        }
        return out;
    }

    /** The user of the token header, or null for a visitor. */
    private Map<String, Object> viewer(Req r) {
        String mobile = r.token == null ? null : s.tokens.get(r.token);
        return mobile == null ? null : s.users.get(mobile);
    }
}

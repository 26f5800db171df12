/*
 * Replacement for the shop app's backend (stubs/server), which can't be had: a small HTTP server
 * that keeps the shop's state in memory, seeded from seed.json, and answers every path the app
 * calls. The app reaches it through the JVM proxy settings: plain requests arrive in absolute form,
 * and HTTPS ones through a CONNECT tunnel (the next port) to an HTTPS side that answers every host
 * with the certificate of -Dshopserver.keystore (target/shopserver.p12, made by the build with
 * keytool); only a request's path counts. Replies are {"flag":n,"data":{...}} JSON, except
 * sugar.php (plain text) and the two web pages. Run it with `java shopserver.ShopServer [port]`;
 * tests use start/stop.
 */
package shopserver;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsExchange;
import com.sun.net.httpserver.HttpsServer;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UncheckedIOException;
import java.lang.reflect.Type;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.security.KeyStore;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;
import java.util.TreeMap;
import java.util.TreeSet;
import java.util.function.Predicate;
import java.util.stream.Collectors;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

public class ShopServer {
    private static final int PAGE_SIZE = 10;
    private static final Gson GSON = new GsonBuilder().disableHtmlEscaping().create();
    private static final Type MAP = new TypeToken<Map<String, Object>>() {}.getType();
    private static final Type LIST = new TypeToken<List<Map<String, Object>>>() {}.getType();
    private static final String JSON = "application/json; charset=utf-8";
    private static final String HTML = "text/html; charset=utf-8";
    /** o_state and o_pay_state of the orderList types 1..3 (to pay, to ship, to receive) and -1 (to review); 0 is all. */
    private static final int[][] ORDER_TYPES = {{3, 1}, null, {1, 0}, {1, 1}, {2, 1}};
    private static final String[] NOTICE_KINDS = {"系统公告", "订单消息", "活动消息"};

    private interface Handler {
        Reply handle(Request r) throws Exception;
    }

    private static final class Reply {
        final int status;
        final String type;
        final byte[] body;

        Reply(int status, String type, byte[] body) {
            this.status = status;
            this.type = type;
            this.body = body;
        }
    }

    private final HttpServer http;
    private final HttpsServer https;
    private final ServerSocket tunnel;
    private final String seed;
    private final Map<String, Handler> routes = new HashMap<>();
    private final Map<String, byte[]> uploads = new HashMap<>();
    private final Map<String, String> smsCodes = new HashMap<>();
    private final Set<String> plainPosts = new TreeSet<>();
    private Map<String, List<Map<String, Object>>> db;

    private ShopServer(int port, int tunnelPort, String seed) throws Exception {
        this.seed = seed;
        reset();
        routes.put("sugar.php", this::sms);
        routes.put("api/memberRegister3.shtml", this::memberRegister);
        routes.put("api/memberLogin.shtml", this::memberLogin);
        routes.put("api/memberSupInfo.shtml", this::memberSupInfo);
        routes.put("api/passwordForget.shtml", this::passwordForget);
        routes.put("api/memberInfo.shtml", this::memberInfo);
        routes.put("api/memberMoney.shtml", this::memberMoney);
        routes.put("api/memberUpdate.shtml", this::memberUpdate);
        routes.put("api/complainCreate.shtml", this::complainCreate);
        routes.put("api/home20180728.shtml", this::home);
        routes.put("api/productList20180728.shtml", this::productList);
        routes.put("api/productInfo20180728.shtml", this::productInfo);
        routes.put("api/agentInfo20180728.shtml", this::agentInfo);
        routes.put("api/collectionProduct.shtml", r -> toggle(r, "productCollections", "pc_id", "products", "p_id"));
        routes.put("api/collectionShop.shtml", r -> toggle(r, "shopCollections", "sc_id", "agents", "a_id"));
        routes.put("api/addCart.shtml", this::addCart);
        routes.put("api/cartList20180728.shtml", this::cartList);
        routes.put("api/deleteCart.shtml", this::deleteCart);
        routes.put("api/addressList.shtml", this::addressList);
        routes.put("api/addressSet.shtml", this::addressSet);
        routes.put("api/addressCreate.shtml", this::addressCreate);
        routes.put("api/addressUpdate.shtml", this::addressUpdate);
        routes.put("api/addressDelete.shtml", this::addressDelete);
        routes.put("api/orderCreate20180728.shtml", this::orderCreate);
        routes.put("api/orderList.shtml", this::orderList);
        routes.put("api/orderInfo20180728.shtml", this::orderInfo);
        routes.put("api/orderPay.shtml", this::orderPay);
        routes.put("api/orderCancel.shtml", r -> orderMove(r, 1, 0, -1, 0));
        routes.put("api/orderApplyCancel.shtml", r -> orderMove(r, 1, 1, -1, -1));
        routes.put("api/orderConfirm.shtml", r -> orderMove(r, 2, 1, 3, 1));
        routes.put("api/orderComment.shtml", this::orderComment);
        routes.put("api/personalCenter20180728.shtml", this::personalCenter);
        routes.put("api/getMessageMainList.shtml", this::messageMainList);
        routes.put("api/getMessageList.shtml", this::messageList);
        routes.put("api/updateMessageState.shtml", this::messageRead);
        routes.put("api/myCommentList.shtml", this::myCommentList);
        routes.put("api/myCollectionProductList.shtml", this::myCollectionProducts);
        routes.put("api/myCollectionShopList.shtml", this::myCollectionShops);
        routes.put("api/getMemberTrace.shtml", this::memberTrace);
        routes.put("api/newsInfo.shtml", this::newsPage);
        routes.put("api/productInfoPage.shtml", this::productPage);
        http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        http.createContext("/", this::serve);
        https = HttpsServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        https.setHttpsConfigurator(new HttpsConfigurator(tls()));
        https.createContext("/", this::serve);
        tunnel = new ServerSocket();
        tunnel.setReuseAddress(true); // a restart while tunnels of the last run are still open
        tunnel.bind(new InetSocketAddress(InetAddress.getLoopbackAddress(), tunnelPort));
    }

    private static SSLContext tls() throws Exception {
        char[] password = "shopserver".toCharArray();
        KeyStore keys = KeyStore.getInstance("PKCS12");
        try (InputStream in = new FileInputStream(System.getProperty("shopserver.keystore", "target/shopserver.p12"))) {
            keys.load(in, password);
        }
        KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        kmf.init(keys, password);
        SSLContext tls = SSLContext.getInstance("TLS");
        tls.init(kmf.getKeyManagers(), null, null);
        return tls;
    }

    /** The proxy's CONNECT: reads the request head, answers 200, then pipes both ways to the HTTPS side. */
    private void acceptTunnels() {
        while (true) {
            try {
                Socket client = tunnel.accept();
                new Thread(() -> {
                    try (Socket in = client; Socket out = new Socket(InetAddress.getLoopbackAddress(), https.getAddress().getPort())) {
                        InputStream head = in.getInputStream();
                        for (int c, ends = 0; ends < 4 && (c = head.read()) >= 0; ) {
                            ends = c == "\r\n".charAt(ends % 2) ? ends + 1 : c == '\r' ? 1 : 0;
                        }
                        in.getOutputStream().write("HTTP/1.1 200 Connection established\r\n\r\n".getBytes(StandardCharsets.US_ASCII));
                        Thread up = new Thread(() -> pipe(in, out));
                        up.start();
                        pipe(out, in);
                        up.join();
                    } catch (Exception e) {
                        // the client went away
                    }
                }).start();
            } catch (IOException e) {
                return; // stopped
            }
        }
    }

    private static void pipe(Socket from, Socket to) {
        byte[] buf = new byte[8192];
        try {
            InputStream in = from.getInputStream();
            for (int n; (n = in.read(buf)) >= 0; ) to.getOutputStream().write(buf, 0, n);
            to.shutdownOutput();
        } catch (IOException e) {
            // either side closed
        }
    }

    // ---- test-facing API -------------------------------------------------------------------

    /**
     * Starts a server on 127.0.0.1:port, with its HTTPS tunnel on 127.0.0.1:tunnelPort, and the seed
     * of -Dshopserver.seed (default stubs/server/seed.json).
     */
    public static ShopServer start(int port, int tunnelPort) {
        try {
            String path = System.getProperty("shopserver.seed", "stubs/server/seed.json");
            ShopServer server = new ShopServer(port, tunnelPort, new String(Files.readAllBytes(Paths.get(path)), StandardCharsets.UTF_8));
            server.http.start();
            server.https.start();
            Thread accept = new Thread(server::acceptTunnels);
            accept.setDaemon(true);
            accept.start();
            return server;
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    public void stop() {
        http.stop(0);
        https.stop(0);
        try {
            tunnel.close();
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    /** Back to the seed state: tables, uploaded files, sent codes and plain posts. */
    public synchronized void reset() {
        Map<String, Object> data = GSON.fromJson(seed, MAP);
        data.remove("_comment");
        normalize(data);
        db = new HashMap<>();
        data.forEach((k, v) -> db.put(k, cast(v)));
        uploads.clear();
        smsCodes.clear();
        plainPosts.clear();
    }

    /** The paths that were posted over plain HTTP rather than HTTPS. */
    public synchronized Set<String> plainPosts() {
        return new TreeSet<>(plainPosts);
    }

    /** The last code sugar.php was asked to send to this phone, or null. */
    public synchronized String smsCode(String mobile) {
        return smsCodes.get(mobile);
    }

    /** The platform credits a member's wallet: adds to money and records a rechargeList row. */
    public synchronized void credit(int mId, double amount, String note) {
        Map<String, Object> m = member(mId);
        if (m == null) throw new IllegalArgumentException("no member " + mId);
        m.put("money", num(nd(m, "money") + amount));
        insert("rechargeList", "r_id", row("m_id", mId, "money", num(amount), "note", note, "time_str", now()));
    }

    /** The live rows of a table (the seed's top-level names). */
    public synchronized List<Map<String, Object>> table(String name) {
        return t(name);
    }

    public static void main(String[] args) {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 18089;
        start(port, port + 1);
        System.out.println("shop server on 127.0.0.1:" + port + ", HTTPS tunnel on " + (port + 1));
    }

    // ---- HTTP --------------------------------------------------------------------------------

    private void serve(HttpExchange ex) throws IOException {
        Reply reply;
        try {
            Request r = Request.parse(ex);
            synchronized (this) {
                if ("POST".equals(r.method) && !(ex instanceof HttpsExchange)) plainPosts.add(r.path);
                reply = dispatch(r);
            }
        } catch (Exception e) {
            e.printStackTrace();
            reply = json(-1, row());
        }
        ex.getResponseHeaders().set("Content-Type", reply.type);
        ex.sendResponseHeaders(reply.status, reply.body.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(reply.body);
        }
    }

    private Reply dispatch(Request r) throws Exception {
        Handler h = routes.get(r.path);
        if (h != null) return h.handle(r);
        byte[] file = "GET".equals(r.method) ? uploads.get(r.path) : null;
        if (file == null) return new Reply(404, "text/plain; charset=utf-8", "Not Found".getBytes(StandardCharsets.UTF_8));
        return new Reply(200, r.path.endsWith(".png") ? "image/png" : "image/jpeg", file);
    }

    private static Reply json(int flag, Map<String, Object> data) {
        return new Reply(200, JSON, GSON.toJson(row("flag", flag, "data", data)).getBytes(StandardCharsets.UTF_8));
    }

    private static Reply ok(Object... keysAndValues) {
        return json(1, row(keysAndValues));
    }

    private static Reply flag(int flag) {
        return json(flag, row());
    }

    private static Reply page(String title, String body) {
        String html = "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>" + escape(title) + "</title></head><body>"
                + body + "</body></html>";
        return new Reply(200, HTML, html.getBytes(StandardCharsets.UTF_8));
    }

    // ---- members -----------------------------------------------------------------------------

    private Reply sms(Request r) {
        if (r.s("mobile_checks") != null) smsCodes.put(r.s("mobile_checks").trim(), r.s("mobile_code"));
        return new Reply(200, "text/plain; charset=utf-8", "OK".getBytes(StandardCharsets.UTF_8));
    }

    private Reply memberRegister(Request r) {
        String mobile = r.s("m_mobile", "").trim();
        if (mobile.isEmpty() || r.s("m_password", "").isEmpty()) return flag(0);
        if (first("members", m -> mobile.equals(m.get("m_mobile"))) != null) return flag(2);
        Map<String, Object> m = insert("members", "m_id", row("m_mobile", mobile, "m_password", r.s("m_password"),
                "m_nick", r.s("m_nick", ""), "m_shop", r.s("m_shop", ""), "m_phone", r.s("m_phone", ""),
                "m_province", r.s("m_province", ""), "m_city", r.s("m_city", ""), "m_area", r.s("m_area", ""),
                "m_address", r.s("m_address", ""), "m_trading_pic", Objects.toString(save(r, "m_trading_pic"), ""),
                "m_check_state", 0, "m_check_note", "", "m_vip", 0, "m_photo", "", "m_sex", "", "m_birthday", "", "money", 0));
        return ok("map", memberMap(m));
    }

    private Reply memberLogin(Request r) {
        Map<String, Object> m = first("members", x -> r.s("m_mobile", "").trim().equals(x.get("m_mobile")));
        if (m == null || !m.get("m_password").equals(r.s("m_password"))) return flag(-3);
        return ok("map", memberMap(m));
    }

    /** Resubmitted info (with the password sent, new or unchanged) goes back to review. */
    private Reply memberSupInfo(Request r) {
        Map<String, Object> m = member(r.i("m_id"));
        if (m == null || r.s("m_password", "").isEmpty()) return flag(0);
        m.put("m_password", r.s("m_password"));
        for (String key : new String[]{"m_nick", "m_address", "m_phone"}) {
            if (r.s(key) != null) m.put(key, r.s(key));
        }
        String pic = save(r, "m_trading_pic");
        if (pic != null) m.put("m_trading_pic", pic);
        m.put("m_check_state", 0);
        m.put("m_check_note", "");
        return ok("map", memberMap(m));
    }

    private Reply passwordForget(Request r) {
        Map<String, Object> m = first("members", x -> r.s("m_mobile", "").trim().equals(x.get("m_mobile")));
        if (m == null || r.s("m_password", "").isEmpty()) return flag(0);
        m.put("m_password", r.s("m_password"));
        return flag(1);
    }

    private Reply memberInfo(Request r) {
        Map<String, Object> m = member(r.i("m_id"));
        return m == null ? flag(0) : ok("map", memberMap(m));
    }

    private Reply memberMoney(Request r) {
        Map<String, Object> m = member(r.i("m_id"));
        if (m == null) return flag(0);
        Comparator<Map<String, Object>> newest = Comparator.comparing(x -> st(x, "time_str"));
        return ok("rechargeList", sorted(mine("rechargeList", m), newest.reversed()),
                "memberOut", sorted(mine("memberOut", m), newest.reversed()), "total", m.get("money"));
    }

    private Reply memberUpdate(Request r) {
        Map<String, Object> m = member(r.i("m_id"));
        if (m == null) return flag(0);
        for (String key : new String[]{"m_nick", "m_sex", "m_birthday", "m_city"}) {
            if (r.s(key) != null) m.put(key, r.s(key));
        }
        String photo = save(r, "m_photo");
        if (photo != null) m.put("m_photo", photo);
        return ok("map", memberMap(m));
    }

    private Reply complainCreate(Request r) {
        Map<String, Object> m = member(r.i("m_id"));
        if (m == null || r.s("c_title", "").isEmpty() || r.s("f_content", "").isEmpty()) return flag(0);
        insert("complaints", "f_id", row("m_id", m.get("m_id"), "c_title", r.s("c_title"), "f_content", r.s("f_content"), "f_time_str", now()));
        return flag(1);
    }

    /** The member's fields plus count1..3, the orders to pay, to ship and to receive. */
    private Map<String, Object> memberMap(Map<String, Object> m) {
        Map<String, Object> map = new LinkedHashMap<>(m);
        for (int i = 1; i <= 3; i++) {
            map.put("count" + i, orders(ni(m, "m_id"), i).size());
        }
        return map;
    }

    // ---- products and shops ------------------------------------------------------------------

    private Reply home(Request r) {
        Map<String, Object> m = member(r.i("m_id"));
        return ok("typeList", t("typeList"), "adList", sorted(t("adList"), Comparator.comparingInt(a -> ni(a, "p_id"))),
                "map", m == null ? row() : memberMap(m), "productList", paged(productRows(t("products"), 1), r));
    }

    /** Filters by pt_id (0 = all), p_name (substring), ap_type and activity_event (0 = any). */
    private Reply productList(Request r) {
        int pt = r.i("pt_id"), apType = r.i("ap_type"), event = r.i("activity_event");
        String name = r.s("p_name", "").trim();
        List<Map<String, Object>> found = where("products", p -> (pt == 0 || ni(p, "pt_id") == pt)
                && (apType == 0 || ni(p, "ap_type") == apType) && (event == 0 || ni(p, "activity_event") == event)
                && st(p, "p_name").contains(name));
        List<Map<String, Object>> rows = paged(productRows(found, r.i("orderType")), r);
        if (rows.isEmpty()) return flag(0);
        Map<String, Object> data = row("productList", rows);
        if (event > 0) data.put("timeInfo", slotTimes(event));
        return json(1, data);
    }

    /**
     * Value-sale slot k runs from 8+2(k-1) to 10+2(k-1) o'clock today; the offsets are now minus
     * the slot's start and end in seconds, so a negative value is time still to run.
     */
    private static Map<String, Object> slotTimes(int event) {
        Calendar c = Calendar.getInstance();
        c.set(Calendar.HOUR_OF_DAY, 6 + 2 * event);
        c.set(Calendar.MINUTE, 0);
        c.set(Calendar.SECOND, 0);
        c.set(Calendar.MILLISECOND, 0);
        long begin = (System.currentTimeMillis() - c.getTimeInMillis()) / 1000;
        return row("beginTime", begin, "endTime", begin - 7200);
    }

    private Reply productInfo(Request r) {
        Map<String, Object> p = product(r.i("p_id"));
        if (p == null) return flag(0);
        int pId = ni(p, "p_id"), mId = r.i("m_id");
        Map<String, Object> a = agent(ni(p, "agent_id"));
        List<Map<String, Object>> specs = where("specs", s -> ni(s, "p_id") == pId);
        Map<String, Object> map = new LinkedHashMap<>(p);
        map.remove("note");
        map.putAll(shopInfo(a, mId));
        map.put("agent_id", a.get("a_id"));
        map.put("p_price2", price(specs, "shop_price", true));
        map.put("min_price", price(specs, "shop_price", true));
        map.put("max_price", price(specs, "shop_price", false));
        map.put("vip_min_price", price(specs, "vip_price", true));
        map.put("vip_max_price", price(specs, "vip_price", false));
        map.put("ap_stock", specs.stream().mapToInt(s -> ni(s, "as_stock")).sum());
        map.put("pcollection", where("productCollections", c -> ni(c, "m_id") == mId && ni(c, "p_id") == pId).size());
        if (member(mId) != null) {
            t("traces").removeIf(x -> ni(x, "m_id") == mId && ni(x, "p_id") == pId);
            insert("traces", "t_id", row("m_id", mId, "p_id", pId, "t_time_str", now()));
        }
        List<Map<String, Object>> comments = sorted(where("comments", c -> ni(c, "p_id") == pId), newestComment())
                .stream().map(this::commentRow).collect(Collectors.toList());
        return ok("map", map, "specList", specs, "note", p.get("note"), "commentList", comments);
    }

    private Reply agentInfo(Request r) {
        Map<String, Object> a = agent(r.i("a_id"));
        if (a == null) return flag(0);
        int pt = r.i("pt_id");
        List<Map<String, Object>> found = where("products", p -> ni(p, "agent_id") == ni(a, "a_id") && (pt == 0 || ni(p, "pt_id") == pt));
        return ok("map", shopInfo(a, r.i("m_id")), "productList", paged(productRows(found, 1), r));
    }

    /** The shop's fields plus productCount, scount (followers) and scollection (1 when the member follows it). */
    private Map<String, Object> shopInfo(Map<String, Object> a, int mId) {
        int aId = ni(a, "a_id");
        Map<String, Object> map = new LinkedHashMap<>(a);
        map.put("productCount", where("products", p -> ni(p, "agent_id") == aId).size());
        List<Map<String, Object>> followers = where("shopCollections", c -> ni(c, "a_id") == aId);
        map.put("scount", followers.size());
        map.put("scollection", followers.stream().filter(c -> ni(c, "m_id") == mId).count());
        return map;
    }

    /** collectionProduct / collectionShop: one call adds the favourite, the next removes it. */
    private Reply toggle(Request r, String table, String idKey, String targets, String key) {
        Map<String, Object> m = member(r.i("m_id"));
        int id = r.i(key);
        if (m == null || first(targets, x -> ni(x, key) == id) == null) return flag(0);
        if (!t(table).removeIf(c -> ni(c, "m_id") == ni(m, "m_id") && ni(c, key) == id)) {
            insert(table, idKey, row("m_id", m.get("m_id"), key, id));
        }
        return flag(1);
    }

    /**
     * Grid rows sorted by orderType: 2 by sales (p_sell) descending, 3 by price ascending,
     * 4 newest (highest p_id) first, anything else the catalogue order (p_id).
     */
    private List<Map<String, Object>> productRows(List<Map<String, Object>> products, int orderType) {
        Comparator<Map<String, Object>> order = Comparator.comparingInt(p -> ni(p, "p_id"));
        if (orderType == 2) order = Comparator.comparingInt((Map<String, Object> p) -> -ni(p, "p_sell")).thenComparing(order);
        if (orderType == 3) order = Comparator.comparingDouble((Map<String, Object> p) -> nd(p, "p_price2")).thenComparing(order);
        if (orderType == 4) order = order.reversed();
        return sorted(products.stream().map(this::productRow).collect(Collectors.toList()), order);
    }

    private Map<String, Object> productRow(Map<String, Object> p) {
        int pId = ni(p, "p_id");
        return row("p_id", pId, "agent_id", p.get("agent_id"), "a_id", p.get("agent_id"), "pt_id", p.get("pt_id"),
                "ap_type", p.get("ap_type"), "activity_event", p.get("activity_event"), "p_name", p.get("p_name"),
                "p_pic1", p.get("p_pic1"), "p_price2", price(where("specs", s -> ni(s, "p_id") == pId), "shop_price", true),
                "ap_price", p.get("ap_price"), "p_sell", p.get("p_sell"), "ap_member_look", p.get("ap_member_look"));
    }

    private static Object price(List<Map<String, Object>> specs, String key, boolean min) {
        return num(specs.stream().mapToDouble(s -> nd(s, key)).reduce(min ? Math::min : Math::max).orElse(0));
    }

    /** Best sellers first: the recommendations under the cart and in the personal centre. */
    private List<Map<String, Object>> recommended(Request r) {
        return paged(productRows(t("products"), 2), r);
    }

    // ---- cart --------------------------------------------------------------------------------

    private Reply addCart(Request r) {
        Map<String, Object> m = member(r.i("m_id"));
        Map<String, Object> spec = first("specs", s -> ni(s, "as_id") == r.i("sp_id"));
        if (m == null || spec == null || ni(spec, "p_id") != r.i("p_id")) return flag(0);
        int mId = ni(m, "m_id"), count = Math.max(1, r.i("p_acount"));
        Map<String, Object> c = first("cart", x -> ni(x, "m_id") == mId && ni(x, "p_id") == r.i("p_id") && ni(x, "sp_id") == r.i("sp_id"));
        if (c != null) {
            c.put("p_acount", ni(c, "p_acount") + count);
        } else {
            insert("cart", "c_id", row("m_id", mId, "p_id", r.i("p_id"), "sp_id", r.i("sp_id"),
                    "agent_id", product(r.i("p_id")).get("agent_id"), "p_acount", count, "p_note", r.s("p_note", "")));
        }
        return flag(1);
    }

    /** The member's cart rows, those of one shop together, plus a page of recommendations. */
    private Reply cartList(Request r) {
        Map<String, Object> m = member(r.i("m_id"));
        if (m == null) return flag(0);
        List<Map<String, Object>> rows = new ArrayList<>();
        for (Map<String, Object> c : sorted(mine("cart", m), Comparator.comparingInt((Map<String, Object> c) -> ni(c, "agent_id"))
                .thenComparingInt(c -> ni(c, "c_id")))) {
            Map<String, Object> p = product(ni(c, "p_id")), a = agent(ni(c, "agent_id"));
            Map<String, Object> s = first("specs", x -> ni(x, "as_id") == ni(c, "sp_id"));
            Map<String, Object> row = row("c_id", c.get("c_id"), "agent_id", c.get("agent_id"), "p_id", c.get("p_id"),
                    "sp_id", c.get("sp_id"), "p_acount", c.get("p_acount"), "p_note", c.get("p_note"),
                    "ap_member_look", p.get("ap_member_look"), "a_price", s.get("shop_price"), "vip_price", s.get("vip_price"),
                    "p_name", p.get("p_name"), "p_pic1", p.get("p_pic1"), "a_name", a.get("a_name"), "a_logo", a.get("a_logo"));
            for (int i = 1; i <= 6; i++) row.put("sp_name" + i, st(s, "sp_name" + i));
            rows.add(row);
        }
        return ok("cartList", rows, "productList", recommended(r));
    }

    private Reply deleteCart(Request r) {
        List<Map<String, Object>> list = GSON.fromJson(r.s("list", "[]"), LIST);
        List<Integer> ids = list.stream().map(x -> ni(x, "c_id")).collect(Collectors.toList());
        return flag(t("cart").removeIf(c -> ids.contains(ni(c, "c_id"))) ? 1 : 0);
    }

    // ---- addresses ---------------------------------------------------------------------------

    private static final String[] ADDRESS_FIELDS = {"address_name", "address_phone", "address_province",
            "address_city", "address_area", "address_detail", "address_label"};

    private Reply addressList(Request r) {
        Map<String, Object> m = member(r.i("m_id"));
        if (m == null) return flag(0);
        return ok("list", sorted(mine("addresses", m), Comparator.comparingInt((Map<String, Object> a) -> -ni(a, "a_state"))
                .thenComparingInt(a -> ni(a, "address_id"))));
    }

    private Reply addressSet(Request r) {
        Map<String, Object> m = member(r.i("m_id"));
        if (m == null || first("addresses", a -> ni(a, "address_id") == r.i("address_id") && ni(a, "m_id") == ni(m, "m_id")) == null) {
            return flag(0);
        }
        mine("addresses", m).forEach(a -> a.put("a_state", ni(a, "address_id") == r.i("address_id") ? 1 : 0));
        return flag(1);
    }

    /** The member's first address becomes the default. */
    private Reply addressCreate(Request r) {
        Map<String, Object> m = member(r.i("m_id"));
        if (m == null) return flag(0);
        Map<String, Object> a = row("m_id", m.get("m_id"), "a_state", mine("addresses", m).isEmpty() ? 1 : 0);
        for (String key : ADDRESS_FIELDS) a.put(key, r.s(key, ""));
        insert("addresses", "address_id", a);
        return flag(1);
    }

    private Reply addressUpdate(Request r) {
        Map<String, Object> a = first("addresses", x -> ni(x, "address_id") == r.i("address_id"));
        if (a == null) return flag(0);
        for (String key : ADDRESS_FIELDS) {
            if (r.s(key) != null) a.put(key, r.s(key));
        }
        return flag(1);
    }

    /** Deleting the default address makes the member's oldest remaining one the default. */
    private Reply addressDelete(Request r) {
        Map<String, Object> a = first("addresses", x -> ni(x, "address_id") == r.i("address_id"));
        if (a == null) return flag(0);
        t("addresses").remove(a);
        List<Map<String, Object>> rest = mine("addresses", member(ni(a, "m_id")));
        if (ni(a, "a_state") == 1 && !rest.isEmpty()) rest.get(0).put("a_state", 1);
        return flag(1);
    }

    // ---- orders ------------------------------------------------------------------------------

    /**
     * One order per shop entry of orderList (to pay), its items from the entry's list; the cart
     * rows with the same p_id and sp_id go.
     */
    private Reply orderCreate(Request r) {
        Map<String, Object> m = member(r.i("m_id"));
        Map<String, Object> address = first("addresses", a -> ni(a, "address_id") == r.i("address_id"));
        if (m == null || address == null || ni(address, "m_id") != ni(m, "m_id")) return flag(0);
        List<Map<String, Object>> entries = GSON.fromJson(r.s("orderList", "[]"), LIST);
        if (entries == null || entries.isEmpty()) return flag(0);
        for (Map<String, Object> e : entries) {
            if (!(e.get("map") instanceof Map) || agent(ni(map(e.get("map")), "a_id")) == null || list(e.get("list")).isEmpty()) return flag(0);
            for (Map<String, Object> item : list(e.get("list"))) {
                Map<String, Object> spec = first("specs", s -> ni(s, "as_id") == ni(item, "sp_id"));
                if (spec == null || ni(spec, "p_id") != ni(item, "p_id")) return flag(0);
            }
        }
        int mId = ni(m, "m_id");
        List<Map<String, Object>> codes = new ArrayList<>();
        for (Map<String, Object> e : entries) {
            Map<String, Object> head = map(e.get("map"));
            double price = list(e.get("list")).stream().mapToDouble(i -> nd(i, "item_price2")).sum();
            double freight = nd(head, "o_yunfei"), discount = nd(head, "o_discount");
            Map<String, Object> fields = row("m_id", mId, "a_id", ni(head, "a_id"), "o_state", 1, "o_pay_state", 0, "o_pay_type", 0,
                    "o_price", num(price), "o_yunfei", num(freight), "o_discount", num(discount),
                    "o_pay_price", num(price + freight - discount), "o_note", st(head, "o_note"), "o_time_str", now(),
                    "address_id", address.get("address_id"));
            for (String key : ADDRESS_FIELDS) {
                if (!key.equals("address_label")) fields.put(key, address.get(key));
            }
            Map<String, Object> o = insert("orders", "o_id", fields);
            o.put("o_code", new SimpleDateFormat("yyyyMMdd").format(new Date()) + String.format("%04d", ni(o, "o_id")));
            for (Map<String, Object> item : list(e.get("list"))) {
                Map<String, Object> p = product(ni(item, "p_id"));
                insert("orderItems", "item_id", row("o_id", o.get("o_id"), "p_id", p.get("p_id"), "sp_id", ni(item, "sp_id"),
                        "item_count", ni(item, "item_count"), "item_price1", num(nd(item, "item_price1")),
                        "item_price2", num(nd(item, "item_price2")), "p_spec", st(item, "p_spec"),
                        "p_name", p.get("p_name"), "p_pic1", p.get("p_pic1")));
                t("cart").removeIf(c -> ni(c, "m_id") == mId && ni(c, "p_id") == ni(item, "p_id") && ni(c, "sp_id") == ni(item, "sp_id"));
            }
            codes.add(row("o_code", o.get("o_code")));
        }
        return ok("list", codes);
    }

    /** type 1 to pay, 2 to ship, 3 to receive, -1 to review, anything else all (ORDER_TYPES); newest first. */
    private Reply orderList(Request r) {
        List<Map<String, Object>> rows = paged(orders(r.i("m_id"), r.i("type")), r);
        if (rows.isEmpty()) return flag(0);
        return ok("list", rows.stream().map(o -> row("map", orderMap(o), "list", items(o))).collect(Collectors.toList()));
    }

    private Reply orderInfo(Request r) {
        Map<String, Object> o = first("orders", x -> ni(x, "m_id") == r.i("m_id") && st(x, "o_code").equals(r.s("o_code")));
        return o == null ? flag(0) : ok("map", orderMap(o), "list", items(o));
    }

    /** Pays an order to pay from the balance: o_pay_price + o_yunfei - o_discount, as the pay screen checks. */
    private Reply orderPay(Request r) {
        Map<String, Object> o = order(r, 1, 0);
        if (o == null) return flag(0);
        Map<String, Object> m = member(ni(o, "m_id"));
        double amount = Math.round((nd(o, "o_pay_price") + nd(o, "o_yunfei") - nd(o, "o_discount")) * 100) / 100.0;
        if (nd(m, "money") < amount) return flag(0);
        m.put("money", num(nd(m, "money") - amount));
        o.put("o_pay_state", 1);
        o.put("o_pay_type", 3);
        insert("memberOut", "out_id", row("m_id", m.get("m_id"), "money", num(amount), "note", "订单支付 " + o.get("o_code"), "time_str", now()));
        return flag(1);
    }

    /** orderCancel, orderApplyCancel and orderConfirm: an order in (state, pay) moves to (toState, toPay). */
    private Reply orderMove(Request r, int state, int pay, int toState, int toPay) {
        Map<String, Object> o = order(r, state, pay);
        if (o == null) return flag(0);
        o.put("o_state", toState);
        o.put("o_pay_state", toPay);
        return flag(1);
    }

    /** Stores one comment per item (with up to three of its photos) and completes the order. */
    private Reply orderComment(Request r) {
        Map<String, Object> main = GSON.fromJson(r.s("dataMain", "{}"), MAP);
        List<Map<String, Object>> details = GSON.fromJson(r.s("dataDetail", "[]"), LIST);
        Map<String, Object> o = first("orders", x -> ni(x, "m_id") == ni(main, "m_id") && st(x, "o_code").equals(st(main, "o_code")));
        if (o == null || ni(o, "o_state") != 3 || ni(o, "o_pay_state") != 1 || details == null) return flag(0);
        for (Map<String, Object> d : details) {
            Map<String, Object> item = first("orderItems", i -> ni(i, "item_id") == ni(d, "item_id") && ni(i, "o_id") == ni(o, "o_id"));
            if (item == null) continue;
            Map<String, Object> c = row("m_id", o.get("m_id"), "o_code", o.get("o_code"), "item_id", item.get("item_id"),
                    "p_id", item.get("p_id"), "agent_id", o.get("a_id"), "c_content", st(d, "item_content"),
                    "c_point", ni(d, "item_point"), "c_time_str", now());
            TreeMap<Integer, String> pics = new TreeMap<>();
            for (String key : r.files.keySet()) {
                if (key.matches("item_pic\\d+_#" + item.get("item_id") + "#")) {
                    pics.put(Integer.parseInt(key.replaceAll("item_pic(\\d+)_.*", "$1")), save(r, key));
                }
            }
            List<String> paths = new ArrayList<>(pics.values());
            for (int i = 0; i < 3; i++) c.put("c_pic" + (i + 1), i < paths.size() ? paths.get(i) : "");
            insert("comments", "c_id", c);
        }
        o.put("o_state", 4);
        o.put("c_point", ni(main, "c_point"));
        o.put("s_point", ni(main, "s_point"));
        return flag(1);
    }

    /** The order of o_id in the given state, when it is the sending member's (if one is sent). */
    private Map<String, Object> order(Request r, int state, int pay) {
        Map<String, Object> o = first("orders", x -> ni(x, "o_id") == r.i("o_id"));
        boolean mine = o != null && (r.i("m_id") <= 0 || ni(o, "m_id") == r.i("m_id"));
        return mine && ni(o, "o_state") == state && ni(o, "o_pay_state") == pay ? o : null;
    }

    private List<Map<String, Object>> orders(int mId, int type) {
        int[] states = type >= -1 && type <= 3 ? ORDER_TYPES[type + 1] : null;
        return sorted(where("orders", o -> ni(o, "m_id") == mId
                        && (states == null || (ni(o, "o_state") == states[0] && ni(o, "o_pay_state") == states[1]))),
                Comparator.comparingInt((Map<String, Object> o) -> -ni(o, "o_id")));
    }

    private Map<String, Object> orderMap(Map<String, Object> o) {
        Map<String, Object> map = new LinkedHashMap<>(o);
        Map<String, Object> a = agent(ni(o, "a_id"));
        map.put("a_name", a == null ? "" : a.get("a_name"));
        map.put("a_logo", a == null ? "" : a.get("a_logo"));
        return map;
    }

    private List<Map<String, Object>> items(Map<String, Object> o) {
        return where("orderItems", i -> ni(i, "o_id") == ni(o, "o_id"));
    }

    // ---- personal centre, notices, lists -----------------------------------------------------

    private Reply personalCenter(Request r) {
        Map<String, Object> data = unreadCounts(r.i("m_id"));
        data.put("productList", recommended(r));
        return json(1, data);
    }

    private Map<String, Object> unreadCounts(int mId) {
        Map<String, Object> counts = row();
        int total = 0;
        for (int type = 1; type <= 3; type++) {
            int kind = type;
            int n = where("notices", x -> ni(x, "m_id") == mId && ni(x, "msg_type") == kind && ni(x, "msg_state") == 0).size();
            counts.put("msgcount" + type, n);
            total += n;
        }
        counts.put("count", total);
        return counts;
    }

    private Reply messageMainList(Request r) {
        Map<String, Object> counts = unreadCounts(r.i("m_id"));
        List<Map<String, Object>> kinds = new ArrayList<>();
        for (int type = 1; type <= 3; type++) {
            kinds.add(row("msg_type", type, "type_name", NOTICE_KINDS[type - 1], "count", counts.get("msgcount" + type)));
        }
        return ok("list", kinds);
    }

    private Reply messageList(Request r) {
        List<Map<String, Object>> found = where("notices", x -> ni(x, "m_id") == r.i("m_id") && ni(x, "msg_type") == r.i("msg_type"));
        return ok("list", paged(sorted(found, Comparator.comparing((Map<String, Object> x) -> st(x, "msg_time_str"))
                .thenComparingInt(x -> ni(x, "msg_id")).reversed()), r));
    }

    private Reply messageRead(Request r) {
        Map<String, Object> n = first("notices", x -> ni(x, "msg_id") == r.i("msg_id") && ni(x, "m_id") == r.i("m_id"));
        if (n == null) return flag(0);
        n.put("msg_state", 1);
        return flag(1);
    }

    private Reply myCommentList(Request r) {
        List<Map<String, Object>> found = sorted(where("comments", c -> ni(c, "m_id") == r.i("m_id")), newestComment());
        return ok("list", paged(found, r).stream().map(this::commentRow).collect(Collectors.toList()));
    }

    /** A comment with its author's m_nick and m_photo and its product's p_name and p_pic1. */
    private Map<String, Object> commentRow(Map<String, Object> c) {
        Map<String, Object> row = new LinkedHashMap<>(c);
        Map<String, Object> m = member(ni(c, "m_id")), p = product(ni(c, "p_id"));
        row.put("m_nick", m == null ? "" : m.get("m_nick"));
        row.put("m_photo", m == null ? "" : m.get("m_photo"));
        row.put("p_name", p.get("p_name"));
        row.put("p_pic1", p.get("p_pic1"));
        return row;
    }

    private static Comparator<Map<String, Object>> newestComment() {
        return Comparator.comparing((Map<String, Object> c) -> st(c, "c_time_str")).thenComparingInt(c -> ni(c, "c_id")).reversed();
    }

    private Reply myCollectionProducts(Request r) {
        List<Map<String, Object>> found = where("productCollections", c -> ni(c, "m_id") == r.i("m_id"));
        Collections.reverse(found);
        return ok("list", paged(found, r).stream().map(c -> productRow(product(ni(c, "p_id")))).collect(Collectors.toList()));
    }

    private Reply myCollectionShops(Request r) {
        List<Map<String, Object>> found = where("shopCollections", c -> ni(c, "m_id") == r.i("m_id"));
        Collections.reverse(found);
        return ok("list", paged(found, r).stream().map(c -> shopInfo(agent(ni(c, "a_id")), r.i("m_id"))).collect(Collectors.toList()));
    }

    /** Footprints, newest first: productInfo20180728 moves a revisited product to the end of traces. */
    private Reply memberTrace(Request r) {
        List<Map<String, Object>> found = where("traces", x -> ni(x, "m_id") == r.i("m_id"));
        Collections.reverse(found);
        return ok("list", paged(found, r).stream().map(x -> {
            Map<String, Object> row = productRow(product(ni(x, "p_id")));
            row.put("t_time_str", x.get("t_time_str"));
            return row;
        }).collect(Collectors.toList()));
    }

    // ---- web pages ---------------------------------------------------------------------------

    private Reply newsPage(Request r) {
        Map<String, Object> n = first("news", x -> ni(x, "n_id") == r.i("n_id"));
        if (n == null) return new Reply(404, HTML, "Not Found".getBytes(StandardCharsets.UTF_8));
        return page(st(n, "title"), "<h3>" + escape(st(n, "title")) + "</h3>" + st(n, "text"));
    }

    private Reply productPage(Request r) {
        Map<String, Object> p = product(r.i("p_id"));
        if (p == null) return new Reply(404, HTML, "Not Found".getBytes(StandardCharsets.UTF_8));
        return page(st(p, "p_name"), st(p, "p_content"));
    }

    private static String escape(String s) {
        return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
    }

    // ---- state helpers -----------------------------------------------------------------------

    private List<Map<String, Object>> t(String name) {
        return db.computeIfAbsent(name, k -> new ArrayList<>());
    }

    private List<Map<String, Object>> where(String table, Predicate<Map<String, Object>> test) {
        return t(table).stream().filter(test).collect(Collectors.toList());
    }

    private Map<String, Object> first(String table, Predicate<Map<String, Object>> test) {
        return t(table).stream().filter(test).findFirst().orElse(null);
    }

    /** The member's rows of a table. */
    private List<Map<String, Object>> mine(String table, Map<String, Object> m) {
        return where(table, x -> ni(x, "m_id") == ni(m, "m_id"));
    }

    private Map<String, Object> member(int mId) {
        return mId > 0 ? first("members", m -> ni(m, "m_id") == mId) : null;
    }

    private Map<String, Object> product(int pId) {
        return first("products", p -> ni(p, "p_id") == pId);
    }

    private Map<String, Object> agent(int aId) {
        return first("agents", a -> ni(a, "a_id") == aId);
    }

    /** Stores a copy of row under the next free id of idKey (put first) and returns that stored row. */
    private Map<String, Object> insert(String table, String idKey, Map<String, Object> row) {
        Map<String, Object> full = row(idKey, t(table).stream().mapToInt(x -> ni(x, idKey)).max().orElse(0) + 1);
        full.putAll(row);
        t(table).add(full);
        return full;
    }

    /** Stores an uploaded file part in memory; its relative path, e.g. upload/3.jpg, or null when not sent. */
    private String save(Request r, String key) {
        Request.Upload u = r.files.get(key);
        if (u == null) return null;
        String ext = u.filename.matches(".*\\.[A-Za-z0-9]{1,5}") ? u.filename.substring(u.filename.lastIndexOf('.')).toLowerCase() : ".jpg";
        String path = "upload/" + (uploads.size() + 1) + ext;
        uploads.put(path, u.bytes);
        return path;
    }

    private static List<Map<String, Object>> paged(List<Map<String, Object>> rows, Request r) {
        int from = (Math.max(r.i("page"), 1) - 1) * PAGE_SIZE;
        return from >= rows.size() ? new ArrayList<>() : new ArrayList<>(rows.subList(from, Math.min(rows.size(), from + PAGE_SIZE)));
    }

    private static List<Map<String, Object>> sorted(List<Map<String, Object>> rows, Comparator<Map<String, Object>> order) {
        List<Map<String, Object>> copy = new ArrayList<>(rows);
        copy.sort(order);
        return copy;
    }

    private static Map<String, Object> row(Object... keysAndValues) {
        Map<String, Object> map = new LinkedHashMap<>();
        for (int i = 0; i < keysAndValues.length; i += 2) map.put((String) keysAndValues[i], keysAndValues[i + 1]);
        return map;
    }

    private static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
    }

    /** An amount rounded to cents, as an Integer when whole. */
    private static Object num(double d) {
        double cents = Math.round(d * 100) / 100.0;
        return cents == Math.rint(cents) ? (Object) (int) cents : (Object) cents;
    }

    /** A number field (or numeric text, as in orderComment's dataMain) as an int; else 0. */
    private static int ni(Map<String, Object> m, String key) {
        return (int) nd(m, key);
    }

    private static double nd(Map<String, Object> m, String key) {
        Object v = m == null ? null : m.get(key);
        if (v instanceof Number) return ((Number) v).doubleValue();
        try {
            return v == null ? 0 : Double.parseDouble(v.toString().trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    private static String st(Map<String, Object> m, String key) {
        Object v = m.get(key);
        return v == null ? "" : v.toString();
    }

    @SuppressWarnings("unchecked")
    private static Map<String, Object> map(Object o) {
        return (Map<String, Object>) o;
    }

    @SuppressWarnings("unchecked")
    private static List<Map<String, Object>> list(Object o) {
        return o instanceof List ? (List<Map<String, Object>>) o : new ArrayList<>();
    }

    @SuppressWarnings("unchecked")
    private static <T> T cast(Object o) {
        return (T) o;
    }

    /** Numbers of the parsed seed go through num(): whole ones become Integers, so ids and states compare as ints. */
    @SuppressWarnings("unchecked")
    private static Object normalize(Object o) {
        if (o instanceof Double) return num((Double) o);
        if (o instanceof Map) ((Map<String, Object>) o).replaceAll((k, v) -> normalize(v));
        if (o instanceof List) ((List<Object>) o).replaceAll(ShopServer::normalize);
        return o;
    }
}

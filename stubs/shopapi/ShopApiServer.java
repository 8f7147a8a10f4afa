/*
 * Stand-in for the shop's HTTP API (Constants.BASE_URL), which cannot be reached here: a small server
 * on 127.0.0.1 built on the JDK's HTTP server. Replies are {"code":200|500,"msg":...,"data":...},
 * computed from shop-data.json beside this file and from the requests (users, SMS codes per resID,
 * tokens, pages of recommendations, flash sales timed around now). There is no SMS gateway: a code
 * is printed and can be read with lastSmsCode. Every image and page path in a reply points back at
 * this server, which serves a plain PNG for /img/..., a plain HTML page for /page/... and a file for
 * /download/....
 *
 * Run alone: mvn -q compile exec:java -Dexec.mainClass=shopapi.ShopApiServer [-Dshop.api.port=18080]
 */
package shopapi;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.BindException;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;
import java.util.Random;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executors;
import java.util.zip.CRC32;
import java.util.zip.Deflater;

public class ShopApiServer {

    private static final String API = "/api/CommApi/";
    private static ShopApiServer sRunning;

    private final JSONObject data;
    private final String base;
    private final HttpServer server;
    private final Map<String, String> passwords = new ConcurrentHashMap<>();
    /** resID -> {mobile, code, smsType} */
    private final Map<String, String[]> smsRequests = new ConcurrentHashMap<>();
    private final Map<String, String> lastCodes = new ConcurrentHashMap<>();
    private final Random random = new Random();

    public ShopApiServer(int port) throws IOException {
        try (InputStream in = ShopApiServer.class.getResourceAsStream("shop-data.json")) {
            data = JSON.parseObject(new String(readAll(in), StandardCharsets.UTF_8));
        }
        for (Object user : data.getJSONArray("users")) {
            passwords.put(((JSONObject) user).getString("Mobile"), ((JSONObject) user).getString("Pwd"));
        }
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        base = "http://127.0.0.1:" + server.getAddress().getPort();
        server.createContext("/", this::handle);
        server.setExecutor(Executors.newFixedThreadPool(4));
        server.start();
    }

    /** Starts the server once per process on the port of the shop.api.port property (default 18080). */
    public static synchronized ShopApiServer startOnce() throws IOException {
        if (sRunning == null) {
            try {
                sRunning = new ShopApiServer(Integer.getInteger("shop.api.port", 18080));
            } catch (BindException e) {
                throw new IOException("port taken: is another shop API stand-in running?", e);
            }
        }
        return sRunning;
    }

    public static void main(String[] args) throws IOException {
        System.out.println("shop API stand-in at " + startOnce().base + API);
    }

    /** The last SMS code sent to this number, or null. */
    public String lastSmsCode(String mobile) {
        return lastCodes.get(mobile);
    }

    private void handle(HttpExchange exchange) throws IOException {
        try {
            String path = exchange.getRequestURI().getPath();
            if (path.startsWith(API)) {
                Map<String, String> params = parseForm(exchange.getRequestURI().getRawQuery());
                if ("POST".equals(exchange.getRequestMethod())) {
                    params.putAll(parseForm(new String(readAll(exchange.getRequestBody()), StandardCharsets.UTF_8)));
                }
                JSONObject reply = api(path.substring(API.length()), params);
                if (reply == null) {
                    send(exchange, 404, "text/plain", "no such endpoint".getBytes(StandardCharsets.UTF_8));
                } else {
                    send(exchange, 200, "application/json; charset=utf-8", reply.toJSONString().getBytes(StandardCharsets.UTF_8));
                }
            } else if (path.startsWith("/img/")) {
                send(exchange, 200, "image/png", png(path.hashCode()));
            } else if (path.startsWith("/page/")) {
                String html = "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>" + path.substring(6)
                        + "</title></head><body><h1>" + path.substring(6) + "</h1></body></html>";
                send(exchange, 200, "text/html; charset=utf-8", html.getBytes(StandardCharsets.UTF_8));
            } else if (path.startsWith("/download/")) {
                byte[] file = new byte[64 * 1024];
                new Random(path.hashCode()).nextBytes(file);
                send(exchange, 200, "application/vnd.android.package-archive", file);
            } else {
                send(exchange, 404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
            }
        } finally {
            exchange.close();
        }
    }

    private JSONObject api(String name, Map<String, String> p) {
        switch (name) {
            case "GetWelcomAdImage":
                return ok(array(data.getJSONObject("welcome")));
            case "GetHomeAdImage": {
                JSONObject home = new JSONObject(true);
                for (String key : new String[]{"BannerImg", "NaviImg", "SalesImg"}) {
                    home.put(key, data.getJSONArray(key));
                }
                return ok(home);
            }
            case "GetIndexNews":
                return ok(data.getJSONArray("news"));
            case "GetHotShop":
                return ok(data.getJSONArray("hotShops"));
            case "GetUrlList":
                return ok(data.getJSONObject("urls"));
            case "GetRegisterProtoclUrl":
                return ok(data.getString("agreement"));
            case "GetAppUpdate":
                return "ANDROID".equals(p.get("OSTYPE")) ? ok(data.getJSONObject("update")) : fail("不支持的系统");
            case "GetIndexSalePro":
                return ok(flashSales());
            case "GetIndexRecommondPro":
                return ok(recommendPage(intParam(p, "pageSize", 10), intParam(p, "pageIndex", 1)));
            case "GetMobileCode":
                return mobileCode(p.get("Mobile"), p.get("SmsType"));
            case "VerifyCode": {
                String[] sms = smsRequests.get(String.valueOf(p.get("resID")));
                if (sms == null) {
                    return fail("验证码已失效，请重新获取");
                }
                JSONObject result = new JSONObject(true);
                result.put("result", sms[1].equals(p.get("code")));
                return ok(result);
            }
            case "Register":
                return setPassword(p, "1");
            case "ResetPwd":
                return setPassword(p, "2");
            case "Login":
                return login(p.get("UserName"), p.get("Pwd"));
            default:
                return null;
        }
    }

    private JSONArray flashSales() {
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS");
        long now = System.currentTimeMillis();
        JSONArray sales = new JSONArray();
        for (Object item : data.getJSONArray("seckill")) {
            JSONObject source = (JSONObject) item;
            JSONObject sale = new JSONObject(true);
            for (String key : new String[]{"ProductName", "ProductsCode", "Image", "ShopPrice", "TruthPrice"}) {
                sale.put(key, source.get(key));
            }
            sale.put("抢购开始日期", format.format(new Date(now + source.getLongValue("startMinutes") * 60000)));
            sale.put("抢购结束日期", format.format(new Date(now + source.getLongValue("endMinutes") * 60000)));
            sale.put("Url", source.get("Url"));
            sales.add(sale);
        }
        return sales;
    }

    private JSONObject recommendPage(int pageSize, int pageIndex) {
        JSONArray products = data.getJSONArray("products");
        JSONArray page = new JSONArray();
        for (int i = (pageIndex - 1) * pageSize; i >= 0 && i < products.size() && i < pageIndex * pageSize; i++) {
            JSONObject product = new JSONObject(true);
            product.putAll(products.getJSONObject(i));
            product.put("P_Images", "/img/product" + (i + 1) + ".png");
            product.put("P_Url", "/page/product" + (i + 1));
            page.add(product);
        }
        JSONObject result = new JSONObject(true);
        result.put("PageIndex", pageIndex);
        result.put("PageTotal", (products.size() + pageSize - 1) / pageSize);
        result.put("ListData", page);
        return result;
    }

    private JSONObject mobileCode(String mobile, String smsType) {
        if (mobile == null || !mobile.matches("1\\d{10}")) {
            return fail("手机号码不正确");
        }
        if ("1".equals(smsType) && passwords.containsKey(mobile)) {
            return fail("该手机号已注册");
        }
        if ("2".equals(smsType) && !passwords.containsKey(mobile)) {
            return fail("该手机号未注册");
        }
        String resID = UUID.randomUUID().toString();
        String code = String.format("%06d", random.nextInt(1000000));
        smsRequests.put(resID, new String[]{mobile, code, smsType});
        lastCodes.put(mobile, code);
        System.out.println("[shop API stand-in] SMS code for " + mobile + ": " + code);
        JSONObject result = new JSONObject(true);
        result.put("resID", resID);
        return ok(result);
    }

    /** Register (SMS type 1) or ResetPwd (type 2): the resID's code must match. */
    private JSONObject setPassword(Map<String, String> p, String smsType) {
        String[] sms = smsRequests.get(String.valueOf(p.get("resID")));
        if (sms == null || !sms[2].equals(smsType)) {
            return fail("验证码已失效，请重新获取");
        }
        if (!sms[1].equals(p.get("code"))) {
            return fail("验证码有误");
        }
        String pwd = p.get("Pwd");
        if (pwd == null || pwd.length() < 6 || pwd.length() > 20) {
            return fail("密码长度不对");
        }
        passwords.put(sms[0], pwd);
        smsRequests.remove(p.get("resID"));
        JSONObject result = new JSONObject(true);
        result.put("state", true);
        return ok(result);
    }

    private JSONObject login(String mobile, String pwd) {
        if (mobile == null || pwd == null || !pwd.equals(passwords.get(mobile))) {
            return fail("手机号或密码错误");
        }
        JSONObject user = new JSONObject(true);
        user.put("Id", Math.abs(mobile.hashCode()));
        user.put("Nick", "用户" + mobile.substring(mobile.length() - 4));
        user.put("OpenUserName", mobile);
        user.put("LevelName", "普通会员");
        JSONObject result = new JSONObject(true);
        result.put("Token", UUID.randomUUID().toString().replace("-", ""));
        result.put("UserInfo", user);
        return ok(result);
    }

    private JSONObject ok(Object payload) {
        JSONObject reply = new JSONObject(true);
        reply.put("code", 200);
        reply.put("msg", "成功");
        reply.put("data", absolute(payload));
        return reply;
    }

    private static JSONObject fail(String msg) {
        JSONObject reply = new JSONObject(true);
        reply.put("code", 500);
        reply.put("msg", msg);
        return reply;
    }

    /** A copy in which every string that is a path ("/...") becomes a URL of this server. */
    private Object absolute(Object value) {
        if (value instanceof String && ((String) value).startsWith("/")) {
            return base + value;
        } else if (value instanceof JSONObject) {
            JSONObject copy = new JSONObject(true);
            for (Map.Entry<String, Object> entry : ((JSONObject) value).entrySet()) {
                copy.put(entry.getKey(), absolute(entry.getValue()));
            }
            return copy;
        } else if (value instanceof JSONArray) {
            JSONArray copy = new JSONArray();
            for (Object item : (JSONArray) value) {
                copy.add(absolute(item));
            }
            return copy;
        }
        return value;
    }

    private static JSONArray array(Object item) {
        JSONArray array = new JSONArray();
        array.add(item);
        return array;
    }

    private static int intParam(Map<String, String> p, String key, int fallback) {
        try {
            return Integer.parseInt(p.get(key));
        } catch (NumberFormatException e) {
            return fallback;
        }
    }

    private static Map<String, String> parseForm(String form) throws IOException {
        Map<String, String> params = new HashMap<>();
        if (form != null) {
            for (String pair : form.split("&")) {
                int eq = pair.indexOf('=');
                if (eq > 0) {
                    params.put(URLDecoder.decode(pair.substring(0, eq), "UTF-8"), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
                }
            }
        }
        return params;
    }

    private static void send(HttpExchange exchange, int status, String type, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        for (int n; (n = in.read(buffer)) != -1; ) {
            out.write(buffer, 0, n);
        }
        return out.toByteArray();
    }

    /** A 120 x 120 PNG of one colour picked by the seed. */
    private static byte[] png(int seed) throws IOException {
        int size = 120;
        Random colours = new Random(seed);
        byte[] pixel = {(byte) (60 + colours.nextInt(160)), (byte) (60 + colours.nextInt(160)), (byte) (60 + colours.nextInt(160))};
        byte[] raw = new byte[size * (1 + size * 3)];
        for (int y = 0, i = 0; y < size; y++) {
            raw[i++] = 0;
            for (int x = 0; x < size; x++) {
                raw[i++] = pixel[0];
                raw[i++] = pixel[1];
                raw[i++] = pixel[2];
            }
        }
        Deflater deflater = new Deflater();
        deflater.setInput(raw);
        deflater.finish();
        ByteArrayOutputStream idat = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        while (!deflater.finished()) {
            idat.write(buffer, 0, deflater.deflate(buffer));
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        out.write(new byte[]{(byte) 0x89, 'P', 'N', 'G', '\r', '\n', 0x1a, '\n'});
        byte[] header = {0, 0, 0, (byte) size, 0, 0, 0, (byte) size, 8, 2, 0, 0, 0};
        chunk(out, "IHDR", header);
        chunk(out, "IDAT", idat.toByteArray());
        chunk(out, "IEND", new byte[0]);
        return out.toByteArray();
    }

    private static void chunk(ByteArrayOutputStream out, String type, byte[] body) throws IOException {
        byte[] typeBytes = type.getBytes(StandardCharsets.US_ASCII);
        out.write(new byte[]{(byte) (body.length >>> 24), (byte) (body.length >>> 16), (byte) (body.length >>> 8), (byte) body.length});
        out.write(typeBytes);
        out.write(body);
        CRC32 crc = new CRC32();
        crc.update(typeBytes);
        crc.update(body);
        long c = crc.getValue();
        out.write(new byte[]{(byte) (c >>> 24), (byte) (c >>> 16), (byte) (c >>> 8), (byte) c});
    }
}

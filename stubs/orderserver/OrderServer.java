/*
 * Stand-in for the order server that can't be had here. It serves on 127.0.0.1 every endpoint
 * the app calls (api/ApiEndpointInterface, helper/ApiConstnat, helper/AuthorityApiHelper,
 * helper/GetSiteInfoHelper) in the app's own JSON shapes, and does the work on in-memory state
 * loaded from seed.json beside it. It uses only the JDK and Gson, no class of the app.
 */
package orderserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.Reader;
import java.io.UncheckedIOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.time.Instant;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.ZoneId;
import java.time.format.DateTimeFormatter;
import java.time.format.DateTimeParseException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.Executors;
import java.util.function.Consumer;

import static java.nio.charset.StandardCharsets.UTF_8;

public class OrderServer {

    // Order status codes as the app reads them (ChangeBookingStatusDialog.TaOrderStatusEnum)
    private static final int RECEIVED = 1, ACCEPTED = 2, READY = 3, COMPLETED = 4, CANCELLED = 5, REJECTED = 6;

    private static final DateTimeFormatter DATE_TIME = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");
    // ChangeDate carries milliseconds, so a change made in the same second as a poll is neither
    // lost nor answered twice; the app only sends it back as LastChangeDate.
    private static final DateTimeFormatter CHANGE_DATE = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss.SSS");

    // The texts of ApiConstnat.getError for the codes this server answers
    private static final Map<Integer, String> ERRORS = Map.of(
            1001, "Invalid user credential.",
            2001, "Invalid AuthToken passed.",
            9999, "Unknown Error.");

    private interface Call {
        JsonObject answer(String token, Map<String, String> query, JsonObject body);
    }

    private final HttpServer http;
    private final Map<String, Call> open = new HashMap<>();
    private final Map<String, Call> withToken = new HashMap<>();

    // State, loaded from the seed by reset()
    private JsonArray users, companies, sites, siteSettings, menuItems, refundReasons;
    private final List<JsonObject> blockDays = new ArrayList<>();
    private final Map<Integer, JsonObject> orders = new LinkedHashMap<>();
    private final Map<Integer, Long> createdAt = new HashMap<>();
    private final Map<Integer, Long> changedAt = new HashMap<>();
    private final Map<String, JsonObject> tokens = new HashMap<>();
    private int nextBlockDayCode;
    private long lastTick;

    public static OrderServer start(int port) {
        try {
            OrderServer server = new OrderServer(port);
            server.http.start();
            return server;
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    public static void main(String[] args) {
        OrderServer server = start(Integer.getInteger("order.server.port", 8085));
        System.out.println("Order server stand-in on http://127.0.0.1:" + server.getPort() + "/");
    }

    private OrderServer(int port) throws IOException {
        reset();
        open.put("POST User/Authorise", (t, q, b) -> authorise(q.get("LoginName"), q.get("Password")));
        open.put("GET User/Resetpassword", (t, q, b) -> resetPassword(q.get("LoginName")));
        open.put("GET Common/GetServerDateTime", (t, q, b) -> ok(new JsonPrimitive(LocalDateTime.now().format(DATE_TIME))));
        open.put("POST stub/NewOrder", (t, q, b) -> ok(placeOrder(b)));

        withToken.put("GET User/PingMe", (t, q, b) -> ok(new JsonPrimitive(true), "Success"));
        withToken.put("GET User/Logout", (t, q, b) -> {
            tokens.remove(t);
            return ok(new JsonPrimitive(true));
        });
        withToken.put("GET User/GetCompanyInfoList", (t, q, b) -> {
            int company = num(tokens.get(t), "CompanyCode");
            return ok(company == 0 ? companies : where(companies, "CompanyCode", company));
        });
        withToken.put("GET Site/GetSiteInfoListByUser", (t, q, b) -> ok(where(sites, "CompanyCode", Integer.parseInt(q.get("CompanyCode")))));
        withToken.put("GET Site/GetTaSiteSettingInfo", (t, q, b) -> {
            JsonObject settings = find(siteSettings, "SiteCode", Integer.parseInt(q.get("SiteCode")));
            return settings == null ? error(9999) : ok(settings);
        });
        withToken.put("GET TaOrder/GetOrderList", (t, q, b) -> {
            JsonArray list = new JsonArray();
            for (JsonObject order : orders.values()) {
                if (num(order, "SiteCode") == Integer.parseInt(q.get("SiteCode")) && str(order, "OrderDate").equals(q.get("OrderDate")))
                    list.add(listItem(order, false));
            }
            return ok(list);
        });
        withToken.put("GET TaOrder/GetOrderDetail", (t, q, b) -> {
            JsonObject order = orders.get(Integer.parseInt(q.get("OrderCode")));
            return order == null ? error(9999) : ok(order.deepCopy());
        });
        withToken.put("POST TaOrder/GetDataChanges", (t, q, b) -> dataChanges(b));
        withToken.put("POST TaOrder/Print", (t, q, b) -> change(num(b, "orderCode"), order -> order.addProperty("IsPrinted", true)));
        withToken.put("POST TaOrderStatus/Accept", (t, q, b) -> change(num(b, "OrderCode"), order -> {
            order.addProperty("OrderStatusCode", ACCEPTED);
            if (num(b, "OrderTime") > 0) order.addProperty("OrderTime", num(b, "OrderTime"));
        }));
        withToken.put("POST TaOrderStatus/Ready", (t, q, b) -> change(num(b, "OrderCode"), order -> order.addProperty("OrderStatusCode", READY)));
        withToken.put("POST TaOrderStatus/Complete", (t, q, b) -> change(num(b, "OrderCode"), order -> order.addProperty("OrderStatusCode", COMPLETED)));
        withToken.put("POST TaOrderStatus/UndoReady", (t, q, b) -> change(num(b, "OrderCode"), order -> order.addProperty("OrderStatusCode", ACCEPTED)));
        withToken.put("POST TaOrderStatus/Reject", (t, q, b) -> change(num(b, "OrderCode"), order -> order.addProperty("OrderStatusCode", REJECTED)));
        withToken.put("POST TaOrderStatus/Cancel", (t, q, b) -> change(num(b, "OrderCode"), order -> {
            order.addProperty("OrderStatusCode", CANCELLED);
            order.addProperty("RefundTotal", order.get("RefundTotal").getAsBigDecimal().add(b.get("RefundAmount").getAsBigDecimal()));
            order.addProperty("RefundReasonCode", num(b, "RefundReasonCode"));
            order.addProperty("Notes", b.has("Notes") ? str(b, "Notes") : "");
        }));
        withToken.put("GET TaOrderStatus/GetRefundReasonList", (t, q, b) -> ok(refundReasons));
        withToken.put("POST TaFoodItem/GetTaFoodItemInfoList", (t, q, b) -> {
            JsonArray list = new JsonArray();
            for (JsonElement item : where(menuItems, "CompanyCode", num(b, "CompanyCode"))) {
                if (num(item.getAsJsonObject(), "SiteCode") == num(b, "SiteCode")) list.add(item);
            }
            return ok(list);
        });
        withToken.put("POST TaFoodItem/UpdateStatus", (t, q, b) -> {
            JsonObject item = find(menuItems, "FoodItemCode", num(b, "FoodItemCode"));
            if (item == null) return error(9999);
            item.addProperty("IsActive", b.get("IsActive").getAsBoolean());
            return ok(new JsonPrimitive(true));
        });
        withToken.put("POST TaBlockDay/GetBlockDayInfoList", (t, q, b) -> {
            JsonArray list = new JsonArray();
            for (JsonObject day : blockDays) {
                if (num(day, "SiteCode") == num(b, "SiteCode") && str(day, "BlockDate").equals(str(b, "BlockDate"))) list.add(day);
            }
            return ok(list);
        });
        withToken.put("POST TaBlockDay/Insert", (t, q, b) -> {
            // The request names no date: the block is for the server's today
            JsonObject day = b.deepCopy();
            day.addProperty("BlockDayCode", nextBlockDayCode++);
            day.addProperty("BlockDate", LocalDate.now().toString());
            blockDays.add(blockDay(day));
            JsonObject answer = new JsonObject();
            answer.addProperty("BlockDayCode", num(day, "BlockDayCode"));
            return ok(answer);
        });
        withToken.put("POST TaBlockDay/Delete", (t, q, b) -> blockDays.removeIf(day -> num(day, "SiteCode") == num(b, "SiteCode")
                && num(day, "BlockDayCode") == num(b, "BlockDayCode")) ? ok(new JsonPrimitive(true)) : error(9999));

        http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        http.createContext("/", this::handle);
        http.setExecutor(Executors.newCachedThreadPool());
    }

    public int getPort() {
        return http.getAddress().getPort();
    }

    /** Puts every piece of state back to the seed and ends all tokens. */
    public synchronized void reset() {
        JsonObject seed;
        try (Reader in = new InputStreamReader(OrderServer.class.getResourceAsStream("seed.json"), UTF_8)) {
            seed = JsonParser.parseReader(in).getAsJsonObject();
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        users = seed.getAsJsonArray("Users");
        companies = seed.getAsJsonArray("Companies");
        sites = seed.getAsJsonArray("Sites");
        siteSettings = seed.getAsJsonArray("SiteSettings");
        menuItems = seed.getAsJsonArray("MenuItems");
        refundReasons = seed.getAsJsonArray("RefundReasons");
        tokens.clear();
        blockDays.clear();
        nextBlockDayCode = 1;
        for (JsonElement e : seed.getAsJsonArray("BlockDays")) {
            JsonObject day = e.getAsJsonObject();
            day.addProperty("BlockDate", LocalDate.now().plusDays(day.remove("DayOffset").getAsInt()).toString());
            blockDays.add(blockDay(day));
            nextBlockDayCode = Math.max(nextBlockDayCode, num(day, "BlockDayCode") + 1);
        }
        orders.clear();
        createdAt.clear();
        changedAt.clear();
        long now = Instant.now().toEpochMilli();
        for (JsonElement e : seed.getAsJsonArray("Orders")) {
            JsonObject order = e.getAsJsonObject();
            long created = now - order.remove("CreatedMinutesAgo").getAsLong() * 60000;
            order.addProperty("OrderDate", LocalDate.now().plusDays(order.remove("DayOffset").getAsInt()).toString());
            order.addProperty("CreatedOn", dateTime(created, DATE_TIME));
            store(order, created);
        }
    }

    /**
     * Takes one new order as a customer would send it (Customer, ItemList, SiteCode, DeliveryTypeCode,
     * totals...), gives it a new OrderCode (1001 up) and OrderRefNo, CreatedOn now and status
     * received, and answers it as stored. OrderDate defaults to today and OrderTime to now.
     */
    public synchronized JsonObject placeOrder(JsonObject newOrder) {
        JsonObject order = newOrder.deepCopy();
        int code = Math.max(1000, orders.keySet().stream().mapToInt(Integer::intValue).max().orElse(0)) + 1;
        long now = tick();
        LocalDateTime time = LocalDateTime.ofInstant(Instant.ofEpochMilli(now), ZoneId.systemDefault());
        order.addProperty("OrderCode", code);
        order.addProperty("OrderRefNo", "TA" + code);
        order.addProperty("CreatedOn", time.format(DATE_TIME));
        order.addProperty("OrderStatusCode", RECEIVED);
        order.addProperty("IsPrinted", false);
        if (!order.has("OrderDate")) order.addProperty("OrderDate", time.toLocalDate().toString());
        if (!order.has("OrderTime")) order.addProperty("OrderTime", time.toLocalTime().toSecondOfDay());
        store(order, now);
        return order.deepCopy();
    }

    private void store(JsonObject order, long created) {
        for (String key : new String[]{"OrderRefNo", "SpecialRequest", "TableNo", "Description", "VoucherCode", "VoucherDescription"})
            putIfAbsent(order, key, new JsonPrimitive(""));
        for (String key : new String[]{"Duration", "ItemCount", "SubTotal", "VAT", "DeliveryCost", "BagCharge", "ProcessingFee",
                "Discount", "Tip", "GrossTotal", "PaymentTotal", "RefundTotal"})
            putIfAbsent(order, key, new JsonPrimitive(0));
        putIfAbsent(order, "DeliveryTypeCode", new JsonPrimitive(1));
        putIfAbsent(order, "PaymentMethodCode", new JsonPrimitive(1));
        putIfAbsent(order, "IsPrinted", new JsonPrimitive(false));
        putIfAbsent(order, "Customer", new JsonObject());
        JsonObject customer = order.getAsJsonObject("Customer");
        for (String key : new String[]{"Title", "FirstName", "LastName", "Tel", "Email", "Address1", "Address2", "City", "PostCode", "CarRegNo"})
            putIfAbsent(customer, key, new JsonPrimitive(""));
        putIfAbsent(customer, "Tel_formatted", customer.get("Tel"));
        putIfAbsent(order, "ItemList", new JsonArray());
        for (JsonElement item : order.getAsJsonArray("ItemList")) {
            putIfAbsent(item.getAsJsonObject(), "ExtraOptionList", new JsonArray());
        }
        int code = num(order, "OrderCode");
        orders.put(code, order);
        createdAt.put(code, created);
        changedAt.put(code, created);
    }

    /** The site's orders for the request's OrderDate changed after its LastChangeDate. */
    private JsonObject dataChanges(JsonObject request) {
        // No LastChangeDate (the first poll) answers all of them, none new
        JsonElement last = request.get("LastChangeDate");
        long since = last == null || last.isJsonNull() ? -1 : parseChangeDate(last.getAsString());
        JsonArray list = new JsonArray();
        for (JsonObject order : orders.values()) {
            int code = num(order, "OrderCode");
            if (num(order, "SiteCode") == num(request, "SiteCode") && str(order, "OrderDate").equals(str(request, "OrderDate"))
                    && changedAt.get(code) > since)
                list.add(listItem(order, since >= 0 && createdAt.get(code) > since));
        }
        JsonObject answer = new JsonObject();
        answer.add("OrderList", list);
        answer.addProperty("ChangeDate", dateTime(tick(), CHANGE_DATE));
        return ok(answer);
    }

    private JsonObject change(int orderCode, Consumer<JsonObject> edit) {
        JsonObject order = orders.get(orderCode);
        if (order == null) return error(9999);
        edit.accept(order);
        changedAt.put(orderCode, tick());
        return ok(new JsonPrimitive(true));
    }

    private JsonObject authorise(String loginName, String password) {
        JsonObject user = find(users, "LoginName", loginName);
        if (user == null || !str(user, "Password").equals(password)) return error(1001);
        String token = UUID.randomUUID().toString().replace("-", "");
        tokens.put(token, user);
        JsonObject answer = new JsonObject();
        answer.addProperty("AuthToken", token);
        answer.addProperty("CompanyCode", num(user, "CompanyCode"));
        answer.addProperty("ExpiryDateTime", LocalDateTime.now().plusDays(1).format(DATE_TIME));
        answer.addProperty("FullName", str(user, "FullName"));
        answer.addProperty("LoginName", str(user, "LoginName"));
        answer.addProperty("UserCode", num(user, "UserCode"));
        return ok(answer);
    }

    /** Gives the user a new password; the mail that would carry it is printed on the console. */
    private JsonObject resetPassword(String loginName) {
        JsonObject user = find(users, "LoginName", loginName);
        if (user == null) return error(1001);
        String password = UUID.randomUUID().toString().substring(0, 8);
        user.addProperty("Password", password);
        System.out.println("order-server: mail to " + str(user, "FullName") + " (" + loginName + "): your new password is " + password);
        return ok(new JsonPrimitive(true), "A new password has been sent to the email address of this account.");
    }

    private void handle(HttpExchange exchange) throws IOException {
        int status = 200;
        String answer;
        try {
            String[] path = exchange.getRequestURI().getPath().replaceFirst("^/+", "").split("/");
            String text = new String(exchange.getRequestBody().readAllBytes(), UTF_8);
            // A form body (the log-in's) is read as the query is
            boolean form = String.valueOf(exchange.getRequestHeaders().getFirst("Content-Type")).startsWith("application/x-www-form-urlencoded");
            JsonObject body = text.isBlank() || form ? new JsonObject() : JsonParser.parseString(text).getAsJsonObject();
            Map<String, String> query = new HashMap<>();
            String rawQuery = form ? text : exchange.getRequestURI().getRawQuery();
            if (rawQuery != null) {
                for (String pair : rawQuery.split("&")) {
                    String[] kv = pair.split("=", 2);
                    query.put(URLDecoder.decode(kv[0], UTF_8), kv.length > 1 ? URLDecoder.decode(kv[1], UTF_8) : "");
                }
            }
            String route = path.length >= 2 ? exchange.getRequestMethod() + " " + path[0] + "/" + path[1] : "";
            String token = path.length >= 3 ? path[2] : "";
            synchronized (this) {
                JsonObject result;
                if (open.containsKey(route)) {
                    result = open.get(route).answer(null, query, body);
                } else if (withToken.containsKey(route)) {
                    result = tokens.containsKey(token) ? withToken.get(route).answer(token, query, body) : error(2001);
                } else {
                    status = 404;
                    result = error(9999);
                }
                answer = result.toString();
            }
        } catch (RuntimeException e) {
            e.printStackTrace();
            status = 500;
            answer = error(9999).toString();
        }
        byte[] bytes = answer.getBytes(UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    // ---- helpers

    /** An order as the lists carry it (RestOrderInfo, OrderListItem): no ItemList, with IsNew. */
    private static JsonObject listItem(JsonObject order, boolean isNew) {
        JsonObject item = order.deepCopy();
        item.remove("ItemList");
        item.addProperty("IsNew", isNew);
        return item;
    }

    private static JsonObject blockDay(JsonObject day) {
        putIfAbsent(day, "Description", new JsonPrimitive(""));
        putIfAbsent(day, "IsSeries", new JsonPrimitive(false));
        day.addProperty("DisplayText", hhmm(num(day, "StartTime")) + " - " + hhmm(num(day, "EndTime")));
        return day;
    }

    private static String hhmm(int seconds) {
        return String.format("%02d:%02d", seconds / 3600, seconds % 3600 / 60);
    }

    /** A strictly rising clock in milliseconds, so every change and every ChangeDate differ. */
    private long tick() {
        lastTick = Math.max(Instant.now().toEpochMilli(), lastTick + 1);
        return lastTick;
    }

    private static String dateTime(long millis, DateTimeFormatter format) {
        return LocalDateTime.ofInstant(Instant.ofEpochMilli(millis), ZoneId.systemDefault()).format(format);
    }

    /** Milliseconds of a ChangeDate, or of a GetServerDateTime answer; -1 when empty or unreadable. */
    private static long parseChangeDate(String text) {
        for (DateTimeFormatter format : new DateTimeFormatter[]{CHANGE_DATE, DATE_TIME}) {
            try {
                return LocalDateTime.parse(text, format).atZone(ZoneId.systemDefault()).toInstant().toEpochMilli();
            } catch (DateTimeParseException e) {
                // try the next format
            }
        }
        return -1;
    }

    private static JsonObject ok(JsonElement result) {
        return ok(result, "");
    }

    private static JsonObject ok(JsonElement result, String description) {
        JsonObject answer = new JsonObject();
        answer.addProperty("IsSuccess", true);
        answer.addProperty("ErrorCode", 0);
        answer.addProperty("Description", description);
        answer.add("ResultInfo", result);
        return answer;
    }

    private static JsonObject error(int code) {
        JsonObject answer = new JsonObject();
        answer.addProperty("IsSuccess", false);
        answer.addProperty("ErrorCode", code);
        answer.addProperty("Description", ERRORS.get(code));
        answer.add("ResultInfo", null);
        return answer;
    }

    private static JsonArray where(JsonArray list, String key, int value) {
        JsonArray found = new JsonArray();
        for (JsonElement e : list) {
            if (num(e.getAsJsonObject(), key) == value) found.add(e);
        }
        return found;
    }

    private static JsonObject find(JsonArray list, String key, int value) {
        JsonArray found = where(list, key, value);
        return found.size() == 0 ? null : found.get(0).getAsJsonObject();
    }

    private static JsonObject find(JsonArray list, String key, String value) {
        for (JsonElement e : list) {
            if (str(e.getAsJsonObject(), key).equals(value)) return e.getAsJsonObject();
        }
        return null;
    }

    private static void putIfAbsent(JsonObject object, String key, JsonElement value) {
        if (!object.has(key) || object.get(key).isJsonNull()) object.add(key, value);
    }

    private static int num(JsonObject object, String key) {
        return object.has(key) ? object.get(key).getAsInt() : 0;
    }

    private static String str(JsonObject object, String key) {
        return object.get(key).getAsString();
    }
}

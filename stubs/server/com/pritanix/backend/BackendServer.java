// Stands in for the app's backend, the "eq-api" service at the ApiUrls addresses: a small HTTP
// server on 127.0.0.1 answering the endpoints the app calls with BaseResponse JSON
// ({code, msg, data, perms}) computed from the request and its own state.
package com.pritanix.backend;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.Reader;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.UUID;

public class BackendServer {
    private static final String API = "/eq-api/";
    private static final String SHELTERS_FILE = "stubs/server/shelters.json";
    private static final double NEAR_KM = 50;

    /** An account. Passwords are kept as the MD5 hex the app sends. */
    public static class User {
        public String phone;
        public String password;
        public String email;
        public String registrationId;
    }

    private final Gson gson = new Gson();
    private final Random random = new Random();
    private final HttpServer server;
    private final File files;
    private final JsonArray shelters;
    private final List<User> users = new ArrayList<>();
    private final Map<String, User> tokens = new HashMap<>();
    private final Map<String, String> captchas = new HashMap<>();
    private final Map<String, String> perms = new LinkedHashMap<>();
    private final List<String[]> versions = new ArrayList<>();
    private final List<JsonObject> sosCalls = new ArrayList<>();
    private final List<JsonObject> locations = new ArrayList<>();
    private final List<JsonObject> feedbacks = new ArrayList<>();

    private BackendServer(int port, File files) throws IOException {
        this.files = files;
        try (Reader reader = new InputStreamReader(Files.newInputStream(new File(SHELTERS_FILE).toPath()),
                StandardCharsets.UTF_8)) {
            shelters = gson.fromJson(reader, JsonArray.class);
        }
        User user = new User();
        user.phone = "13800000000";
        user.password = md5("123456");
        user.email = "user@example.com";
        users.add(user);
        perms.put("sos", "1");
        perms.put("my", "1");
        server = HttpServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), port), 0);
        server.createContext(API, exchange -> {
            try {
                handle(exchange);
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                exchange.close();
            }
        });
        server.start();
    }

    /** Port 0 takes any free port; downloads come from a new temporary folder. */
    public static BackendServer start(int port) throws IOException {
        return start(port, Files.createTempDirectory("eq-files").toFile());
    }

    public static BackendServer start(int port, File files) throws IOException {
        return new BackendServer(port, files);
    }

    public int port() {
        return server.getAddress().getPort();
    }

    /** The value for -Deq.server, e.g. http://127.0.0.1:8080/ */
    public String baseUrl() {
        return "http://127.0.0.1:" + port() + "/";
    }

    public void stop() {
        server.stop(0);
    }

    public synchronized void setPermission(String name, String status) {
        perms.put(name, status);
    }

    /** Offers version for app type (the t parameter); url is the file name for common/download. */
    public synchronized void addVersion(String type, String version, String url) {
        versions.add(new String[]{type, version, url});
    }

    public synchronized String lastCaptcha(String phone) {
        return captchas.get(phone);
    }

    public synchronized User user(String phone) {
        for (User user : users) {
            if (user.phone.equals(phone)) return user;
        }
        return null;
    }

    /** Logs the user in without a password, as login/login does after checking it. */
    public synchronized String issueToken(String phone) {
        String token = UUID.randomUUID().toString().replace("-", "");
        tokens.put(token, user(phone));
        return token;
    }

    public synchronized boolean tokenLive(String token) {
        return tokens.containsKey(token);
    }

    /** Each SOS call is the request body plus the caller's phone. */
    public synchronized List<JsonObject> sosCalls() {
        return new ArrayList<>(sosCalls);
    }

    public synchronized List<JsonObject> locationUploads() {
        return new ArrayList<>(locations);
    }

    public synchronized List<JsonObject> feedbacks() {
        return new ArrayList<>(feedbacks);
    }

    private void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath().substring(API.length());
        Map<String, String> query = new HashMap<>();
        String rawQuery = exchange.getRequestURI().getRawQuery();
        if (rawQuery != null) {
            for (String pair : rawQuery.split("&")) {
                int eq = pair.indexOf('=');
                if (eq > 0) {
                    query.put(URLDecoder.decode(pair.substring(0, eq), "UTF-8"),
                            URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
                }
            }
        }
        System.out.println("[backend] " + exchange.getRequestMethod() + " " + path);
        if (path.equals("common/download")) {
            download(exchange, query.get("fileName"));
            return;
        }
        String text = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
        JsonObject body = text.trim().isEmpty() ? new JsonObject() : gson.fromJson(text, JsonObject.class);
        String auth = exchange.getRequestHeaders().getFirst("EQ-QUTH");
        String token = auth != null && auth.startsWith("EQ ") ? auth.substring(3) : null;
        JsonObject answer;
        synchronized (this) {
            answer = answer(path, query, body, token);
        }
        byte[] bytes = gson.toJson(answer).getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(answer.get("code").getAsInt() == 404 ? 404 : 200, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    private JsonObject answer(String path, Map<String, String> query, JsonObject body, String token) {
        User user = token == null ? null : tokens.get(token);
        if ((path.contains("app1") || path.contains("auth")) && user == null) {
            return result(401, "登录信息过期，请重新登录", null);
        }
        if (path.startsWith("app/shelter/getAround/")) {
            String[] lonLat = path.substring("app/shelter/getAround/".length()).split(",");
            double lon;
            double lat;
            try {
                lon = Double.parseDouble(lonLat[0]);
                lat = Double.parseDouble(lonLat[1]);
            } catch (RuntimeException e) {
                return result(500, "坐标格式错误", null);
            }
            List<JsonObject> near = new ArrayList<>();
            for (JsonElement shelter : shelters) {
                if (distanceKm(shelter.getAsJsonObject(), lon, lat) <= NEAR_KM) near.add(shelter.getAsJsonObject());
            }
            near.sort(Comparator.comparingDouble(shelter -> distanceKm(shelter, lon, lat)));
            return result(200, "success", gson.toJsonTree(near));
        }
        if (path.startsWith("app/shelter/search/")) {
            String name = path.substring("app/shelter/search/".length());
            JsonArray found = new JsonArray();
            for (JsonElement shelter : shelters) {
                if (text(shelter.getAsJsonObject(), "name").contains(name)) found.add(shelter);
            }
            return result(200, "success", found);
        }
        switch (path) {
            case "login/login": {
                User found = user(text(body, "phone"));
                if (found == null || !found.password.equalsIgnoreCase(text(body, "password"))) {
                    return result(500, "手机号或密码错误", null);
                }
                JsonObject userInfo = new JsonObject();
                userInfo.addProperty("phone", found.phone);
                userInfo.addProperty("email", found.email);
                JsonObject info = new JsonObject();
                info.addProperty("token", issueToken(found.phone));
                info.add("userInfo", userInfo);
                return result(200, "登录成功", info);
            }
            case "govperms": {
                JsonArray list = new JsonArray();
                for (Map.Entry<String, String> entry : perms.entrySet()) {
                    JsonObject item = new JsonObject();
                    item.addProperty("perms", entry.getKey());
                    item.addProperty("status", entry.getValue());
                    list.add(item);
                }
                JsonObject answer = result(200, "success", list);
                answer.add("perms", list);
                return answer;
            }
            case "app/version/update": {
                String[] newest = null;
                for (String[] version : versions) {
                    if (version[0].equals(query.get("t")) && compareVersions(version[1], query.get("v")) > 0
                            && (newest == null || compareVersions(version[1], newest[1]) > 0)) {
                        newest = version;
                    }
                }
                if (newest == null) return result(200, "已是最新版本", null);
                JsonObject version = new JsonObject();
                version.addProperty("version", newest[1]);
                version.addProperty("url", newest[2]);
                return result(200, "发现新版本", version);
            }
            case "app1/uploadLocationInfo":
                locations.add(record(body, user));
                return result(200, "success", null);
            case "app1/contact/call":
                if (text(body, "lon").isEmpty() || text(body, "lat").isEmpty()) {
                    return result(500, "缺少位置信息", null);
                }
                sosCalls.add(record(body, user));
                System.out.println("[backend] SOS from " + user.phone + " at " + text(body, "lon") + ","
                        + text(body, "lat") + " " + text(body, "location"));
                return result(200, "求救信息已发送", null);
            case "app1/feedback/add":
                if (text(body, "feedback").trim().isEmpty()) return result(500, "反馈内容不能为空", null);
                feedbacks.add(record(body, user));
                return result(200, "提交成功", null);
            case "auth/user/registrationId":
                user.registrationId = text(body, "registrationId");
                return result(200, "success", null);
            case "auth/user/resetPwd":
                if (!user.password.equalsIgnoreCase(text(body, "oldPwd"))) return result(500, "原密码错误", null);
                if (text(body, "newPwd").isEmpty() || !text(body, "newPwd").equals(text(body, "comfirmNewPwd"))) {
                    return result(500, "两次输入的新密码不一致", null);
                }
                user.password = text(body, "newPwd");
                return result(200, "密码修改成功", null);
            case "auth/user/resetEmail":
                if (!text(body, "oldEmail").equals(user.email == null ? "" : user.email)) {
                    return result(500, "原邮箱地址不正确", null);
                }
                user.email = text(body, "newEmail");
                return result(200, "邮箱修改成功", null);
            case "auth/user/captchaChangePhone": {
                String phone = text(body, "newPhone");
                if (phone.isEmpty()) return result(500, "手机号不能为空", null);
                if (user(phone) != null) return result(500, "该手机号已注册", null);
                String code = String.format("%06d", random.nextInt(1000000));
                captchas.put(phone, code);
                System.out.println("[backend] captcha for " + phone + ": " + code);
                return result(200, "验证码已发送", null);
            }
            case "auth/user/resetPhone": {
                String phone = text(body, "newPhone");
                if (!text(body, "code").equals(captchas.get(phone))) return result(500, "验证码错误", null);
                if (user(phone) != null) return result(500, "该手机号已注册", null);
                captchas.remove(phone);
                user.phone = phone;
                return result(200, "手机号修改成功", null);
            }
            case "auth/user/logout":
                tokens.remove(token);
                return result(200, "已退出登录", null);
            case "auth/user/cancelAccount":
                users.remove(user);
                tokens.values().removeIf(owner -> owner == user);
                return result(200, "账号已注销", null);
            default:
                return result(404, "接口不存在: " + path, null);
        }
    }

    private void download(HttpExchange exchange, String fileName) throws IOException {
        File file = fileName == null || fileName.contains("..") ? null : new File(files, fileName);
        if (file == null || !file.isFile()) {
            exchange.sendResponseHeaders(file == null ? 403 : 404, -1);
            return;
        }
        exchange.getResponseHeaders().set("Content-Type", "application/octet-stream");
        exchange.sendResponseHeaders(200, file.length());
        try (OutputStream out = exchange.getResponseBody()) {
            Files.copy(file.toPath(), out);
        }
    }

    private static JsonObject result(int code, String msg, JsonElement data) {
        JsonObject result = new JsonObject();
        result.addProperty("code", code);
        result.addProperty("msg", msg);
        if (data != null) result.add("data", data);
        return result;
    }

    private static JsonObject record(JsonObject body, User user) {
        JsonObject record = body.deepCopy();
        record.addProperty("phone", user.phone);
        return record;
    }

    private static String text(JsonObject object, String key) {
        JsonElement value = object.get(key);
        return value == null || value.isJsonNull() ? "" : value.getAsString();
    }

    private static double distanceKm(JsonObject shelter, double lon, double lat) {
        String[] lonLat = text(shelter, "latlon").split(",");
        double lat2 = Math.toRadians(Double.parseDouble(lonLat[1]));
        double lat1 = Math.toRadians(lat);
        double dLon = Math.toRadians(Double.parseDouble(lonLat[0]) - lon);
        double a = Math.pow(Math.sin((lat2 - lat1) / 2), 2)
                + Math.cos(lat1) * Math.cos(lat2) * Math.pow(Math.sin(dLon / 2), 2);
        return 6371 * 2 * Math.asin(Math.sqrt(a));
    }

    /** Compares dotted versions part by number; a missing version counts as 0. */
    private static int compareVersions(String a, String b) {
        String[] left = a == null ? new String[0] : a.split("\\.");
        String[] right = b == null ? new String[0] : b.split("\\.");
        for (int i = 0; i < Math.max(left.length, right.length); i++) {
            int diff = Integer.compare(number(left, i), number(right, i));
            if (diff != 0) return diff;
        }
        return 0;
    }

    private static int number(String[] parts, int index) {
        String digits = index < parts.length ? parts[index].replaceAll("\\D", "") : "";
        return digits.isEmpty() ? 0 : Integer.parseInt(digits);
    }

    private static String md5(String text) {
        try {
            StringBuilder hex = new StringBuilder();
            for (byte b : java.security.MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8))) {
                hex.append(String.format("%02x", b));
            }
            return hex.toString();
        } catch (java.security.NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Args: port (default 8080), download folder (default a new temporary one). */
    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8080;
        BackendServer server = args.length > 1 ? start(port, new File(args[1])) : start(port);
        System.out.println("Backend running at " + server.baseUrl() + " (downloads from " + server.files
                + "); point the app at it with -Deq.server=" + server.baseUrl());
    }
}

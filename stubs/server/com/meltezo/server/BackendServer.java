/*
 * Stand-in for the platform's backend, which can't be had here: a plain JDK HTTP server on loopback
 * that keeps its state in memory, loads its accounts, candidates and QR codes from
 * backend-data.txt beside it and computes each answer from the request and that state.
 * Run: java com.meltezo.server.BackendServer <port> (0 picks a free port).
 */
package com.meltezo.server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;
import javax.imageio.ImageIO;

public class BackendServer {
    /** What the app checks for: the login page, sent where a token is missing or no longer valid. */
    public static final String LOGIN_PAGE = "\n<!DOCTYPE html>\n<html><head><title>登录</title></head><body>请登录</body></html>";
    private static final int MIN_WIDTH = 240;
    private static final int MIN_HEIGHT = 360;

    private final HttpServer server;
    private String clientId;
    private String clientSecret;
    private final Map<String, String[]> accounts = new LinkedHashMap<>();
    private final Map<String, String[]> candidates = new LinkedHashMap<>();
    private final Map<String, String> qrcodes = new ConcurrentHashMap<>();
    private final Map<String, String> accessTokens = new ConcurrentHashMap<>();
    private final Map<String, String> refreshTokens = new ConcurrentHashMap<>();
    private final Map<String, byte[]> files = new ConcurrentHashMap<>();
    private final Map<String, String> photos = new ConcurrentHashMap<>();
    private final Map<String, String> checkedPictures = new ConcurrentHashMap<>();
    private final Set<String> faceVerified = ConcurrentHashMap.newKeySet();
    /** Each request as "METHOD /path?query" and its body text, for a reader of the log. */
    public final List<String> requests = Collections.synchronizedList(new ArrayList<>());

    private BackendServer(int port) throws IOException {
        load();
        files.put("app.apk", apk());
        files.put("table.pdf", pdf());
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/", exchange -> {
            try {
                handle(new Call(exchange));
            } catch (Exception e) {
                e.printStackTrace();
                send(exchange, 500, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
            }
        });
        server.start();
    }

    public static BackendServer start(int port) throws IOException {
        return new BackendServer(port);
    }

    public String url() {
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
    }

    public static void main(String[] args) throws IOException {
        System.out.println("Backend stand-in at " + start(Integer.parseInt(args.length > 0 ? args[0] : "0")).url());
    }

    private void load() throws IOException {
        try (InputStream in = BackendServer.class.getResourceAsStream("backend-data.txt")) {
            for (String line : new String(in.readAllBytes(), StandardCharsets.UTF_8).split("\n")) {
                String[] f = line.split("\t", -1);
                switch (f[0]) {
                    case "client":
                        clientId = f[1];
                        clientSecret = f[2];
                        break;
                    case "account":
                        accounts.put(f[1], f);
                        break;
                    case "candidate":
                        candidates.put(f[1], f);
                        if (!f[6].isEmpty()) photos.put(f[1], f[6]);
                        break;
                    case "qrcode":
                        qrcodes.put(f[1], "waiting");
                        break;
                    default:
                }
            }
        }
    }

    private void handle(Call c) throws Exception {
        String p = c.path;
        if (p.endsWith("/system/login/appLogin")) {
            login(c, false);
        } else if (p.equals("/oauth2/applogin")) {
            login(c, true);
        } else if (p.equals("/oauth2/refresh_token")) {
            refresh(c);
        } else if (p.equals("/oauth2/introspect")) {
            c.json(200, "{\"active\":" + accessTokens.containsKey(c.param("access_token")) + "}");
        } else if (p.startsWith("/oauth2/qrcode/")) {
            String uuid = p.substring("/oauth2/qrcode/".length());
            if (c.user() == null) {
                c.html();
            } else if (qrcodes.replace(uuid, "scanned") != null) {
                c.json(200, result(true, "已扫码", q(uuid)));
            } else {
                c.json(400, result(false, "二维码不存在", "null"));
            }
        } else if (p.startsWith("/files/")) {
            byte[] file = files.get(p.substring("/files/".length()));
            if (file == null) c.send(404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
            else c.send(200, "application/octet-stream", file);
        } else if (p.startsWith("/gaokao/") && c.user() == null) {
            c.html();
        } else if (p.startsWith("/app/") && c.user() == null) {
            c.json(200, "{\"code\":403,\"message\":\"未授权\"}");
        } else if (p.endsWith("/bmxx/queryBmxxById")) {
            queryCandidate(c);
        } else if (p.endsWith("/login/updateQRCode")) {
            boolean known = qrcodes.replace(c.param("uuid"), c.param("state")) != null;
            c.json(200, result(known, known ? "已更新" : "二维码不存在", "null"));
        } else if (p.endsWith("/resourceRecord/upload")) {
            byte[] file = c.files.get("files");
            String id = file == null ? null : store(file);
            c.json(200, file == null ? result(false, "没有文件", "null") : result(true, "上传成功", "[{\"id\":" + q(id) + "}]"));
        } else if (p.endsWith("/bmxx/bmxxBindPhoto")) {
            bind(c, candidates.containsKey(c.param("bmxxId")), c.param("bmxxId"));
        } else if (p.endsWith("/bmxx/yhxxBindPhoto")) {
            bind(c, userById(c.param("yhId")) != null, c.param("yhId"));
        } else if (p.contains("/veriface/veriface")) {
            verifyFace(c);
        } else if (p.endsWith("/cutcheckpic/verifaceCutCheckPic")) {
            checkPicture(c);
        } else if (p.endsWith("/cutcheckpic/promptlyUploadPic")) {
            String picture = checkedPictures.remove(c.token());
            if (picture != null) photos.put(c.user()[3], picture);
            c.json(200, result(picture != null, picture != null ? "上传成功" : "没有待上传的照片", "null"));
        } else {
            c.json(200, "{\"code\":200,\"method\":" + q(c.method) + ",\"path\":" + q(p) + ",\"query\":"
                    + q(c.query) + ",\"body\":" + q(c.body) + ",\"params\":" + q(c.params.toString())
                    + ",\"files\":" + q(c.files.keySet().toString()) + ",\"authorization\":" + q(c.header("Authorization"))
                    + ",\"apiKey\":" + q(c.header("X-API-KEY")) + ",\"cookie\":" + q(c.header("Cookie")) + "}");
        }
    }

    private void login(Call c, boolean platform) throws Exception {
        String message = null;
        String[] account = null;
        if (!clientId.equals(c.param("clientId"))) {
            message = "客户端无效";
        } else {
            String content = decrypt(c.param("s"));
            String type = field(content, "type");
            String name = field(content, "account");
            String ticket = field(content, "ticket");
            account = "3party".equals(type) ? userById(name) : accounts.get(name);
            if (account == null || ("3party".equals(type) ? !faceVerified.remove(account[3]) || !"face".equals(ticket)
                    : !account[2].equals(ticket))) {
                message = account == null ? "账号不存在" : "账号或密码错误";
                account = null;
            }
        }
        if (platform) {
            c.json(account == null ? 400 : 200, account == null ? "{\"success\":false,\"errorMessage\":" + q(message) + "}" : tokens(account));
        } else {
            c.json(200, account == null ? result(false, message, "null") : result(true, "登录成功", tokens(account)));
        }
    }

    private void refresh(Call c) {
        String access = refreshTokens.remove(c.param("refresh_token"));
        if (access == null || !clientId.equals(c.param("client_id")) || !clientSecret.equals(c.param("client_secret"))) {
            c.json(400, "{\"error\":\"invalid_grant\",\"errorMessage\":\"refresh token is invalid\"}");
            return;
        }
        String userId = accessTokens.remove(access);
        c.json(200, tokens(userById(userId)));
    }

    private String tokens(String[] account) {
        String access = UUID.randomUUID().toString();
        String refresh = UUID.randomUUID().toString();
        accessTokens.put(access, account[3]);
        refreshTokens.put(refresh, access);
        return "{\"access_token\":" + q(access) + ",\"refresh_token\":" + q(refresh)
                + ",\"expires_in\":7200,\"token_type\":\"bearer\",\"user_id\":" + q(account[3]) + ",\"real_name\":"
                + q(account[4]) + ",\"id_number\":" + q(account[5]) + ",\"is_first_login\":" + q(account[6]) + "}";
    }

    private void queryCandidate(Call c) {
        String[] candidate = candidates.get(c.param("id"));
        if (candidate == null) {
            c.json(200, result(false, "考生不存在", "null"));
            return;
        }
        String photo = photos.get(candidate[1]);
        c.json(200, result(true, "查询成功", "{\"id\":" + q(candidate[1]) + ",\"xm\":" + q(candidate[2])
                + ",\"zjlx\":" + q(candidate[3]) + ",\"sfzh\":" + q(candidate[4]) + ",\"sfzxm\":" + q(candidate[5])
                + ",\"ksjzFile\":" + (photo == null ? "[]" : "[{\"resName\":" + q(photo) + "}]") + "}"));
    }

    private void bind(Call c, boolean known, String id) {
        String fileId = c.param("xczpId");
        if (c.files.containsKey("files")) {
            fileId = store(c.files.get("files"));
        }
        boolean ok = known && files.containsKey(fileId);
        if (ok) photos.put(id, fileId);
        c.json(200, result(ok, ok ? "绑定成功" : "绑定失败", ok ? q(UUID.randomUUID().toString()) : "null"));
    }

    /**
     * Face matching can't be done here: a check passes when the picture decodes and the person
     * exists (for a candidate, also when the key is the AES of the picture's MD5).
     */
    private void verifyFace(Call c) throws Exception {
        byte[] picture = c.files.get("files");
        boolean decodes = picture != null && ImageIO.read(new ByteArrayInputStream(picture)) != null;
        boolean person;
        if (c.path.endsWith("verifaceBmxx")) {
            person = candidates.containsKey(c.param("bmxxId")) && picture != null
                    && md5(picture).equals(decrypt(c.param("key")));
        } else if (c.path.endsWith("verifaceYhxx")) {
            person = userById(c.param("yhxxId")) != null;
            if (person && decodes) faceVerified.add(c.param("yhxxId"));
        } else {
            person = false;
            for (String[] p : candidates.values()) person |= p[5].equals(c.param("cardName")) && p[4].equals(c.param("cardNumber"));
            for (String[] p : accounts.values()) person |= p[4].equals(c.param("cardName")) && p[5].equals(c.param("cardNumber"));
        }
        boolean ok = decodes && person;
        c.json(200, result(ok, ok ? "验证通过" : decodes ? "验证身份不匹配" : "人脸图片无法识别",
                ok ? q(UUID.randomUUID().toString()) : "null"));
    }

    private void checkPicture(Call c) throws IOException {
        byte[] picture = c.files.get("files");
        BufferedImage image = picture == null ? null : ImageIO.read(new ByteArrayInputStream(picture));
        if (image == null) {
            c.json(200, result(false, "图片无法识别", "null"));
            return;
        }
        List<String> reasons = new ArrayList<>();
        if (image.getWidth() < MIN_WIDTH || image.getHeight() < MIN_HEIGHT) {
            reasons.add("照片尺寸过小，至少" + MIN_WIDTH + "x" + MIN_HEIGHT);
        }
        if (Math.abs(image.getHeight() / (double) image.getWidth() - 1.5) > 0.05) {
            reasons.add("照片高宽比应为3:2");
        }
        if (!reasons.isEmpty()) {
            StringBuilder list = new StringBuilder("[");
            for (String reason : reasons) {
                list.append(list.length() > 1 ? "," : "").append("{\"param_message\":").append(q(reason)).append('}');
            }
            c.json(200, result(false, "检测未通过", list.append(']').toString()));
            return;
        }
        String id = store(picture);
        checkedPictures.put(c.token(), id);
        c.json(200, result(true, "检测通过", "{\"take_pic_wm_url\":" + q(url() + "/files/" + id) + "}"));
    }

    private String store(byte[] file) {
        String id = UUID.randomUUID().toString();
        files.put(id, file);
        return id;
    }

    private String[] userById(String userId) {
        for (String[] account : accounts.values()) {
            if (account[3].equals(userId)) return account;
        }
        return null;
    }

    private String decrypt(String encrypted) throws Exception {
        byte[] key = clientSecret.substring(0, 16).getBytes(StandardCharsets.UTF_8);
        Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
        cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(key, "AES"), new IvParameterSpec(key));
        return new String(cipher.doFinal(Base64.getMimeDecoder().decode(encrypted)), StandardCharsets.UTF_8);
    }

    private static String md5(byte[] bytes) throws Exception {
        StringBuilder hex = new StringBuilder();
        for (byte b : MessageDigest.getInstance("MD5").digest(bytes)) hex.append(String.format("%02x", b));
        return hex.toString();
    }

    private static String result(boolean success, String message, String result) {
        return "{\"success\":" + success + ",\"code\":200,\"message\":" + q(message) + ",\"result\":" + result + "}";
    }

    /** A JSON string. */
    static String q(String text) {
        if (text == null) return "null";
        StringBuilder out = new StringBuilder("\"");
        for (char ch : text.toCharArray()) {
            if (ch == '"' || ch == '\\') out.append('\\').append(ch);
            else if (ch < 0x20) out.append(String.format("\\u%04x", (int) ch));
            else out.append(ch);
        }
        return out.append('"').toString();
    }

    /** A string field of a flat JSON object. */
    static String field(String json, String name) {
        Matcher m = Pattern.compile("\"" + Pattern.quote(name) + "\"\\s*:\\s*\"((?:[^\"\\\\]|\\\\.)*)\"").matcher(json);
        if (!m.find()) return null;
        StringBuilder out = new StringBuilder();
        String text = m.group(1);
        for (int i = 0; i < text.length(); i++) {
            char ch = text.charAt(i);
            if (ch != '\\') {
                out.append(ch);
                continue;
            }
            char next = text.charAt(++i);
            if (next == 'u') {
                out.append((char) Integer.parseInt(text.substring(i + 1, i + 5), 16));
                i += 4;
            } else {
                out.append(next == 'n' ? '\n' : next == 'r' ? '\r' : next == 't' ? '\t' : next);
            }
        }
        return out.toString();
    }

    private static byte[] apk() throws IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try (ZipOutputStream zip = new ZipOutputStream(bytes)) {
            zip.putNextEntry(new ZipEntry("AndroidManifest.xml"));
            zip.write(new byte[64 * 1024]);
        }
        return bytes.toByteArray();
    }

    private static byte[] pdf() {
        String[] objects = {"<< /Type /Catalog /Pages 2 0 R >>", "<< /Type /Pages /Kids [3 0 R] /Count 1 >>",
                "<< /Type /Page /Parent 2 0 R /MediaBox [0 0 200 200] >>"};
        StringBuilder pdf = new StringBuilder("%PDF-1.4\n");
        List<Integer> offsets = new ArrayList<>();
        for (int i = 0; i < objects.length; i++) {
            offsets.add(pdf.length());
            pdf.append(i + 1).append(" 0 obj\n").append(objects[i]).append("\nendobj\n");
        }
        int xref = pdf.length();
        pdf.append("xref\n0 ").append(objects.length + 1).append("\n0000000000 65535 f \n");
        for (int offset : offsets) pdf.append(String.format("%010d 00000 n \n", offset));
        pdf.append("trailer\n<< /Size ").append(objects.length + 1).append(" /Root 1 0 R >>\nstartxref\n").append(xref).append("\n%%EOF\n");
        return pdf.toString().getBytes(StandardCharsets.US_ASCII);
    }

    private static void send(HttpExchange exchange, int code, String type, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(code, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    /** One request: its parameters from the query, a form, a multipart body or a JSON body. */
    private class Call {
        final HttpExchange exchange;
        final String method;
        final String path;
        final String query;
        final String body;
        final Map<String, String> params = new LinkedHashMap<>();
        final Map<String, byte[]> files = new LinkedHashMap<>();

        Call(HttpExchange exchange) throws IOException {
            this.exchange = exchange;
            method = exchange.getRequestMethod();
            path = exchange.getRequestURI().getPath();
            query = exchange.getRequestURI().getRawQuery();
            byte[] raw = exchange.getRequestBody().readAllBytes();
            String type = String.valueOf(exchange.getRequestHeaders().getFirst("Content-Type"));
            parseForm(query);
            if (type.startsWith("multipart/form-data")) {
                parseMultipart(raw, type.substring(type.indexOf("boundary=") + 9));
                body = "";
            } else {
                body = new String(raw, StandardCharsets.UTF_8);
                if (type.startsWith("application/x-www-form-urlencoded")) parseForm(body);
                Matcher m = Pattern.compile("\"([^\"]+)\"\\s*:\\s*\"((?:[^\"\\\\]|\\\\.)*)\"").matcher(body);
                while (m.find()) params.putIfAbsent(m.group(1), field(body, m.group(1)));
            }
            requests.add(method + " " + path + (query == null ? "" : "?" + query) + "\n" + body);
        }

        String param(String name) {
            String value = params.get(name);
            return value == null ? "" : value;
        }

        String header(String name) {
            return exchange.getRequestHeaders().getFirst(name);
        }

        String token() {
            String auth = exchange.getRequestHeaders().getFirst("Authorization");
            if (auth != null && auth.startsWith("Bearer ")) return auth.substring(7);
            String cookie = String.valueOf(exchange.getRequestHeaders().getFirst("Cookie"));
            Matcher m = Pattern.compile("C2AT=([^;]+)").matcher(cookie);
            return m.find() ? m.group(1) : "";
        }

        /** The account whose valid access token the request carries, or null. */
        String[] user() {
            String userId = accessTokens.get(token());
            return userId == null ? null : userById(userId);
        }

        void json(int code, String json) {
            send(code, "application/json;charset=utf-8", json.getBytes(StandardCharsets.UTF_8));
        }

        void html() {
            send(200, "text/html;charset=utf-8", LOGIN_PAGE.getBytes(StandardCharsets.UTF_8));
        }

        void send(int code, String type, byte[] bytes) {
            try {
                BackendServer.send(exchange, code, type, bytes);
            } catch (IOException e) {
                throw new IllegalStateException(e);
            }
        }

        private void parseForm(String form) throws IOException {
            if (form == null || form.isEmpty()) return;
            for (String pair : form.split("&")) {
                int eq = pair.indexOf('=');
                if (eq > 0) params.put(URLDecoder.decode(pair.substring(0, eq), "UTF-8"), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
            }
        }

        private void parseMultipart(byte[] raw, String boundary) {
            String text = new String(raw, StandardCharsets.ISO_8859_1);
            for (String part : text.split("--" + Pattern.quote(boundary))) {
                int split = part.indexOf("\r\n\r\n");
                if (split < 0) continue;
                String headers = part.substring(0, split);
                String content = part.substring(split + 4, part.length() - 2);
                Matcher name = Pattern.compile("name=\"([^\"]*)\"").matcher(headers);
                if (!name.find()) continue;
                if (headers.contains("filename=")) {
                    files.put(name.group(1), content.getBytes(StandardCharsets.ISO_8859_1));
                } else {
                    params.put(name.group(1), new String(content.getBytes(StandardCharsets.ISO_8859_1), StandardCharsets.UTF_8));
                }
            }
        }
    }
}

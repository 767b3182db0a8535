// Stand-in for the carrier service (a server that can't be had here): a small HTTP server on
// 127.0.0.1:8081, and the same over TLS on 8443, for the names in stubs/hosts. It decrypts each request with its own AES code,
// keeps captcha and SMS codes, device bindings and uploaded files in memory or in a folder, knows
// the carriers of stubs/data/carriers.txt and serves stubs/data/UpdateCheck.xml and the APK it
// names. It keeps a session cookie, set on a client's first answer. The web pages are not served.
package standin;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsExchange;
import com.sun.net.httpserver.HttpsServer;

import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.security.GeneralSecurityException;
import java.security.KeyStore;
import java.util.Base64;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.imageio.ImageIO;

public class StandInServer {
    static final String KEY = "SLjsCarrier2019!";
    static final Path DATA = Paths.get("stubs", "data");
    private static StandInServer running;

    public final Map<String, String> carriers = new ConcurrentHashMap<>(); // phone -> "plates name"
    public final Map<String, String> bindings = new ConcurrentHashMap<>(); // device id -> phone
    public final Map<String, String> smsCodes = new ConcurrentHashMap<>(); // phone -> code
    public final Map<String, String> captchas = new ConcurrentHashMap<>(); // session -> code
    public final Path uploads;
    public final List<String> calls = new CopyOnWriteArrayList<>(); // paths asked for, in order ("https:" before those over TLS)
    public volatile String updateXml; // null: UpdateCheck.xml is not found
    public volatile String lastSession;
    /**
     * Tests fill this map and the failures list to force answers. A path in failures gets HTTP
     * 500, and a path here gets IsSuccess false with the stored message instead of its normal
     * handling. Neither applies to UpdateCheck.xml, APK or /files/ downloads, because those are
     * served before either is looked at.
     */
    public final Map<String, String> refusals = new ConcurrentHashMap<>(); // path -> message it is refused with
    public final List<String> failures = new CopyOnWriteArrayList<>(); // paths answered with HTTP 500
    private final Random random = new Random();

    public static synchronized StandInServer start() throws IOException {
        if (running == null) {
            running = new StandInServer();
        }
        return running;
    }

    private StandInServer() throws IOException {
        for (String line : Files.readAllLines(DATA.resolve("carriers.txt"), StandardCharsets.UTF_8)) {
            String[] f = line.trim().split("\\s+", 2);
            if (f.length == 2 && !line.startsWith("#")) {
                carriers.put(f[0], f[1]);
            }
        }
        updateXml = new String(Files.readAllBytes(DATA.resolve("UpdateCheck.xml")), StandardCharsets.UTF_8);
        uploads = Files.createTempDirectory("standin-uploads");
        HttpServer http = HttpServer.create(new InetSocketAddress("127.0.0.1", 8081), 0);
        http.createContext("/", this::handle);
        http.start();
        HttpsServer https = HttpsServer.create(new InetSocketAddress("127.0.0.1", 8443), 0);
        https.setHttpsConfigurator(new HttpsConfigurator(tls()));
        https.createContext("/", this::handle);
        https.start();
        System.out.println("stand-in server listening on 127.0.0.1:8081, and with TLS on 8443");
    }

    /** TLS with the certificate of stubs/standin.p12, which the test JVM takes as its trust store. */
    private static SSLContext tls() throws IOException {
        try (InputStream in = Files.newInputStream(Paths.get("stubs", "standin.p12"))) {
            KeyStore store = KeyStore.getInstance("PKCS12");
            store.load(in, "standin".toCharArray());
            KeyManagerFactory keys = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
            keys.init(store, "standin".toCharArray());
            SSLContext context = SSLContext.getInstance("TLS");
            context.init(keys.getKeyManagers(), null, null);
            return context;
        } catch (GeneralSecurityException e) {
            throw new IOException(e);
        }
    }

    private void handle(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getPath();
            String session = session(ex);
            calls.add(ex instanceof HttpsExchange ? "https:" + path : path);
            if (path.equals("/JSDownload/CarOwner/UpdateCheck.xml") && updateXml != null) {
                send(ex, 200, "text/xml; charset=utf-8", updateXml.getBytes(StandardCharsets.UTF_8));
                return;
            }
            if (path.startsWith("/JSDownload/CarOwner/") && path.endsWith(".apk")
                    && Files.exists(DATA.resolve(path.substring(21)))) {
                send(ex, 200, "application/vnd.android.package-archive", Files.readAllBytes(DATA.resolve(path.substring(21))));
                return;
            }
            if (path.startsWith("/files/") && Files.exists(uploads.resolve(path.substring(7)))) {
                send(ex, 200, "image/jpeg", Files.readAllBytes(uploads.resolve(path.substring(7))));
                return;
            }
            byte[] body = readAll(ex);
            String result;
            if (failures.contains(path)) {
                send(ex, 500, "text/plain", "failure asked for".getBytes(StandardCharsets.UTF_8));
                return;
            }
            switch (refusals.containsKey(path) ? "refused" : path) {
                case "refused":
                    result = refuse(refusals.get(path));
                    break;
                case "/api/VerificationCode/GetImageValidateCode":
                    result = captcha(session);
                    break;
                case "/api/VerificationCode/SendCode_Login":
                    result = sendCode(request(body).get("Data").getAsString());
                    break;
                case "/api/Carrier/VehicleLogin":
                    result = login(request(body));
                    break;
                case "/api/Carrier/VerificationPhoneBindMobile":
                    String phone = bindings.get(deviceId(request(body)));
                    result = phone == null ? refuse("此手机未绑定承运人") : success(phone);
                    break;
                case "/api/Common/FileUploadOBS":
                    result = upload(ex.getRequestHeaders().getFirst("Content-Type"), body);
                    break;
                default:
                    send(ex, 404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
                    return;
            }
            JsonObject answer = new JsonObject();
            answer.addProperty("EncryptionJson", result);
            send(ex, 200, "application/json; charset=utf-8", answer.toString().getBytes(StandardCharsets.UTF_8));
        } catch (Exception e) {
            e.printStackTrace();
            send(ex, 500, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
        }
    }

    private String session(HttpExchange ex) {
        String cookie = ex.getRequestHeaders().getFirst("Cookie");
        if (cookie != null) {
            for (String part : cookie.split(";\\s*")) {
                if (part.startsWith("SID=")) {
                    lastSession = part.substring(4);
                    return lastSession;
                }
            }
        }
        lastSession = null;
        String sid = UUID.randomUUID().toString();
        ex.getResponseHeaders().add("Set-Cookie", "SID=" + sid + "; Max-Age=86400; Path=/");
        return sid;
    }

    private String captcha(String session) throws IOException {
        String chars = "ABCDEFGHJKLMNPQRSTUVWXYZabcdefghjkmnpqrstuvwxyz23456789";
        StringBuilder code = new StringBuilder();
        for (int i = 0; i < 4; i++) {
            code.append(chars.charAt(random.nextInt(chars.length())));
        }
        captchas.put(session, code.toString());
        BufferedImage image = new BufferedImage(100, 40, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = image.createGraphics();
        g.setColor(Color.WHITE);
        g.fillRect(0, 0, 100, 40);
        g.setColor(new Color(21, 101, 192));
        g.setFont(new Font(Font.SANS_SERIF, Font.BOLD, 26));
        g.drawString(code.toString(), 14, 30);
        g.dispose();
        ByteArrayOutputStream jpeg = new ByteArrayOutputStream();
        ImageIO.write(image, "jpg", jpeg);
        JsonObject model = new JsonObject();
        model.addProperty("ValidateCode", code.toString());
        model.addProperty("ImageUrl", "data:image/jpg;base64," + Base64.getEncoder().encodeToString(jpeg.toByteArray()));
        return success(model);
    }

    private String sendCode(String phone) {
        if (!carriers.containsKey(phone)) {
            return refuse("手机号" + phone + "未注册");
        }
        String code = String.format("%06d", random.nextInt(1000000));
        smsCodes.put(phone, code);
        // No message goes to the phone: the six-digit code is only printed to standard output and
        // kept in smsCodes.
        System.out.println("stand-in server: SMS code for " + phone + " is " + code);
        return success(null);
    }

    private String login(JsonObject request) {
        JsonObject data = request.getAsJsonObject("Data");
        String phone = data.get("OwnerTel").getAsString();
        String carrier = carriers.get(phone);
        if (carrier == null) {
            return refuse("承运人" + phone + "不存在");
        }
        String[] plates = carrier.split(" ", 2);
        JsonElement plate = data.get("VehicleNumber");
        if (plate != null && !plate.isJsonNull() && !("," + plates[0] + ",").contains("," + plate.getAsString() + ",")) {
            return refuse("车辆" + plate.getAsString() + "不属于该承运人");
        }
        bindings.put(deviceId(request), phone);
        JsonObject model = new JsonObject();
        model.addProperty("CarrierName", plates[1]);
        model.addProperty("OwnerTel", phone);
        model.add("VehicleNumber", plate);
        return success(model);
    }

    private String upload(String contentType, byte[] body) throws Exception {
        String boundary = "--" + contentType.substring(contentType.indexOf("boundary=") + 9);
        String text = new String(body, StandardCharsets.ISO_8859_1);
        byte[] file = null;
        String key = null;
        for (String part : text.split(java.util.regex.Pattern.quote(boundary))) {
            int split = part.indexOf("\r\n\r\n");
            if (split < 0) {
                continue;
            }
            String content = part.substring(split + 4, part.length() - 2);
            if (part.substring(0, split).contains("name=\"file\"")) {
                file = content.getBytes(StandardCharsets.ISO_8859_1);
            } else if (part.substring(0, split).contains("name=\"RequestEncryptionJson\"")) {
                key = new JsonParser().parse(decrypt(content)).getAsJsonObject().get("Data").getAsString();
            }
        }
        if (file == null || key == null) {
            return refuse("没有上传文件");
        }
        // Uploaded files are kept only in the temporary folder made at start, under the key the
        // request names. The returned URL points back at this server's /files/ branch, which reads
        // them from that folder.
        Path target = uploads.resolve(key);
        Files.createDirectories(target.getParent());
        Files.write(target, file);
        return success("https://carrier-api.example:8443/files/" + key);
    }

    /** Reads a request body: a JSON string holding the app's encrypted RequestPublic JSON. */
    private JsonObject request(byte[] body) throws Exception {
        String cipherText = new Gson().fromJson(new String(body, StandardCharsets.UTF_8), String.class);
        return new JsonParser().parse(decrypt(cipherText)).getAsJsonObject();
    }

    private static String deviceId(JsonObject request) {
        JsonElement id = request.getAsJsonObject("MyApiUserModel").get("DeviceId");
        return id == null || id.isJsonNull() ? "" : id.getAsString();
    }

    public static String decrypt(String base64) throws Exception {
        Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
        cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(KEY.getBytes(StandardCharsets.UTF_8), "AES"));
        return new String(cipher.doFinal(Base64.getDecoder().decode(base64.trim())), StandardCharsets.UTF_8);
    }

    private static String success(Object model) {
        JsonObject result = new JsonObject();
        result.addProperty("IsSuccess", true);
        result.addProperty("Message", "");
        JsonObject json = new JsonObject();
        json.add("MyModel", new Gson().toJsonTree(model));
        result.add("MyJsonModel", json);
        return result.toString();
    }

    private static String refuse(String message) {
        JsonObject result = new JsonObject();
        result.addProperty("IsSuccess", false);
        result.addProperty("Message", message);
        return result.toString();
    }

    private static byte[] readAll(HttpExchange ex) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        for (int n; (n = ex.getRequestBody().read(buf)) > 0; ) {
            out.write(buf, 0, n);
        }
        return out.toByteArray();
    }

    private static void send(HttpExchange ex, int status, String type, byte[] data) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, data.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(data);
        }
    }
}

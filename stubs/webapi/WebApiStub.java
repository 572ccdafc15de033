/*
 * WebApiStub: a local stand-in for the app's web API and media hosts (api.dictionary-service.example,
 * v2.dictionary-api.example, v2.media.example, v2.media-host.example, v2.audio-host.example,
 * v2.resources.example, media.example), used by the tests and the start command. JDK only.
 *
 * Run from the repo root: java stubs/webapi/WebApiStub.java  (as root: it listens on 127.0.0.1:80
 * for http and 127.0.0.1:443 for https). Any host is routed by path. At start it makes a new
 * self-signed certificate with keytool (names from stubs/webapi/hosts) into stubs/webapi/run/:
 * server.p12 for itself, truststore.p12 (password changeit) and server.pem for clients.
 * Answers come from stubs/webapi/data/ (API) and stubs/webapi/media/ (files); see README.md.
 */
import com.sun.net.httpserver.*;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import java.io.*;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.*;
import java.security.KeyStore;
import java.security.SecureRandom;
import java.time.LocalDate;
import java.util.*;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executors;
import java.util.stream.Collectors;
import java.util.stream.Stream;

public class WebApiStub {
    static final Path BASE = Paths.get("stubs/webapi").toAbsolutePath().normalize();
    static final Path DATA = BASE.resolve("data"), MEDIA = BASE.resolve("media"), RUN = BASE.resolve("run");
    static final String PASS = "changeit";
    static final long TOKEN_SECONDS = 3600; // lifetime of an issued token
    static final Map<String, Long> tokens = new ConcurrentHashMap<>(); // token -> expiry (epoch ms)
    static final SecureRandom random = new SecureRandom();

    public static void main(String[] args) throws Exception {
        int httpPort = 80, httpsPort = 443;
        SSLContext ssl = makeCertificate(); // written before the servers listen
        HttpServer http = HttpServer.create(new InetSocketAddress("127.0.0.1", httpPort), 50);
        HttpsServer https = HttpsServer.create(new InetSocketAddress("127.0.0.1", httpsPort), 50);
        https.setHttpsConfigurator(new HttpsConfigurator(ssl));
        for (HttpServer s : List.of(http, https)) {
            s.createContext("/", WebApiStub::handle);
            s.setExecutor(Executors.newFixedThreadPool(4));
            s.start();
        }
        Runtime.getRuntime().addShutdownHook(new Thread(() -> { http.stop(0); https.stop(0); }));
        System.out.println("WebApiStub: listening on http://127.0.0.1:" + httpPort + " and https://127.0.0.1:" + httpsPort);
    }

    /** Makes a fresh key pair and certificate for every host in the hosts file, and a truststore with it. */
    static SSLContext makeCertificate() throws Exception {
        Files.createDirectories(RUN);
        Path keystore = RUN.resolve("server.p12"), pem = RUN.resolve("server.pem"), trust = RUN.resolve("truststore.p12");
        for (Path p : List.of(keystore, pem, trust)) Files.deleteIfExists(p);
        Set<String> names = new LinkedHashSet<>();
        for (String line : Files.readAllLines(BASE.resolve("hosts"))) {
            String[] f = line.replaceAll("#.*", "").trim().split("\\s+");
            for (int i = 1; i < f.length; i++) names.add(f[i]);
        }
        String san = names.stream().map(n -> "dns:" + n).collect(Collectors.joining(",")) + ",ip:127.0.0.1";
        keytool("-genkeypair", "-alias", "webapi", "-keyalg", "RSA", "-keysize", "2048", "-validity", "30",
                "-dname", "CN=WebApiStub local stand-in", "-ext", "SAN=" + san,
                "-keystore", keystore.toString(), "-storetype", "PKCS12", "-storepass", PASS, "-keypass", PASS);
        keytool("-exportcert", "-rfc", "-alias", "webapi", "-file", pem.toString(),
                "-keystore", keystore.toString(), "-storetype", "PKCS12", "-storepass", PASS);
        keytool("-importcert", "-noprompt", "-alias", "webapi", "-file", pem.toString(),
                "-keystore", trust.toString(), "-storetype", "PKCS12", "-storepass", PASS);
        KeyStore ks = KeyStore.getInstance("PKCS12");
        try (InputStream in = Files.newInputStream(keystore)) { ks.load(in, PASS.toCharArray()); }
        KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        kmf.init(ks, PASS.toCharArray());
        SSLContext ssl = SSLContext.getInstance("TLS");
        ssl.init(kmf.getKeyManagers(), null, null);
        return ssl;
    }

    static void keytool(String... args) throws Exception {
        List<String> cmd = new ArrayList<>(List.of(Paths.get(System.getProperty("java.home"), "bin", "keytool").toString()));
        cmd.addAll(List.of(args));
        Process p = new ProcessBuilder(cmd).redirectErrorStream(true).start();
        String out = new String(p.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
        if (p.waitFor() != 0) throw new IOException("keytool " + args[0] + " failed: " + out);
    }

    static void handle(HttpExchange ex) throws IOException {
        int status;
        try {
            String path = ex.getRequestURI().getPath().replaceAll("/+", "/");
            String method = ex.getRequestMethod();
            if (path.equals("/oauth/token")) status = method.equals("POST") ? token(ex) : json(ex, 405, "{\"success\":\"false\"}");
            else if (path.startsWith("/api/")) status = api(ex, method, path);
            else if (method.equals("GET")) status = media(ex, path);
            else status = json(ex, 405, "{\"success\":\"false\"}");
        } catch (Exception e) {
            e.printStackTrace();
            status = json(ex, 500, "{\"success\":\"false\"}");
        } finally {
            ex.close();
        }
        System.out.println(ex.getRequestMethod() + " " + ex.getRequestHeaders().getFirst("Host") + ex.getRequestURI() + " -> " + status);
    }

    static int token(HttpExchange ex) throws IOException {
        // Only grant_type is read from the form, so any caller is given a token without a client
        // id or secret being checked, whereas an OAuth 2.0 token endpoint authenticates the client
        // before it issues a client_credentials token.
        Map<String, String> form = parse(new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8));
        if (!"client_credentials".equals(form.get("grant_type")))
            return json(ex, 400, "{\"error\":\"unsupported_grant_type\"}");
        byte[] b = new byte[24];
        random.nextBytes(b);
        String t = HexFormat.of().formatHex(b);
        long now = System.currentTimeMillis();
        tokens.values().removeIf(exp -> exp < now);
        tokens.put(t, now + TOKEN_SECONDS * 1000);
        return json(ex, 200, "{\"access_token\":\"" + t + "\",\"token_type\":\"Bearer\",\"expires_in\":" + TOKEN_SECONDS + "}");
    }

    static int api(HttpExchange ex, String method, String path) throws IOException {
        String auth = ex.getRequestHeaders().getFirst("Authorization");
        if (auth != null && auth.regionMatches(true, 0, "Bearer ", 0, 7)) {
            String t = auth.substring(7).trim();
            Long exp = tokens.get(t);
            if (!t.isEmpty() && (exp == null || exp < System.currentTimeMillis())) return json(ex, 401, "{\"success\":\"false\"}");
        }
        Map<String, String> q = parse(ex.getRequestURI().getRawQuery());
        Map<String, String> form = method.equals("POST") ? parse(new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8)) : Map.of();
        switch (method + " " + path) {
            case "GET /api/dictionaries/essential-british-english/version": return version(ex, q.get("app_version"));
            case "GET /api/moreapp/list": return moreApps(ex, q.getOrDefault("type", ""));
            case "POST /api/dictionaries/thesaurus-collocations/home": return home(ex, form.getOrDefault("created", ""));
            case "POST /api/dictionaries/essential-british-english/content": return entry(ex, form.getOrDefault("code", ""));
            default: return json(ex, 404, "{\"success\":\"false\"}");
        }
    }

    static int version(HttpExchange ex, String appVersion) throws IOException {
        Properties p = new Properties();
        try (Reader r = Files.newBufferedReader(DATA.resolve("version.properties"))) { p.load(r); }
        if (appVersion == null || !appVersion.matches("\\d+(\\.\\d+)*.*")) return json(ex, 200, "{\"success\":\"false\"}");
        boolean older = compareVersions(appVersion, p.getProperty("latest", "0")) < 0;
        return json(ex, 200, "{\"success\":\"true\",\"data\":{\"update\":\"" + (older ? 1 : 0) + "\",\"payment\":"
                + str(p.getProperty("payment", "0")) + ",\"package\":" + str(p.getProperty("package", "")) + "}}");
    }

    /** Compares dotted numbers part by part (missing parts count as 0, trailing non-digits in a part are ignored). */
    static int compareVersions(String a, String b) {
        String[] x = a.split("\\."), y = b.split("\\.");
        for (int i = 0; i < Math.max(x.length, y.length); i++) {
            int c = Long.compare(num(i < x.length ? x[i] : "0"), num(i < y.length ? y[i] : "0"));
            if (c != 0) return c;
        }
        return 0;
    }

    static long num(String s) {
        String d = s.replaceAll("^(\\d*).*$", "$1");
        return d.isEmpty() ? 0 : Long.parseLong(d);
    }

    static int moreApps(HttpExchange ex, String type) throws IOException {
        List<String> items = new ArrayList<>();
        List<String> lines = Files.readAllLines(DATA.resolve("moreapps.tsv"));
        for (String line : lines.subList(1, lines.size())) { // first line is the header
            String[] f = line.split("\t");
            if (f.length < 6 || !f[0].equals(type)) continue;
            items.add("{\"id\":" + str(f[1]) + ",\"name\":" + str(f[2]) + ",\"pack\":" + str(f[3])
                    + ",\"img\":" + str(f[4]) + ",\"rate\":" + str(f[5]) + "}");
        }
        return json(ex, 200, "{\"success\":\"true\",\"data\":[" + String.join(",", items) + "]}");
    }

    static int home(HttpExchange ex, String created) throws IOException {
        LocalDate day;
        try {
            day = LocalDate.parse(created.trim().length() >= 10 ? created.trim().substring(0, 10) : created.trim());
        } catch (Exception e) {
            return json(ex, 200, "{\"success\":\"false\"}");
        }
        List<Path> pages;
        try (Stream<Path> s = Files.list(DATA.resolve("home"))) {
            pages = s.filter(p -> p.toString().endsWith(".html")).sorted().collect(Collectors.toList());
        }
        if (pages.isEmpty()) return json(ex, 200, "{\"success\":\"false\"}");
        String html = Files.readString(pages.get(day.getDayOfYear() % pages.size())).trim();
        return json(ex, 200, "{\"success\":\"true\",\"data\":{\"content\":" + str(html) + "}}");
    }

    static int entry(HttpExchange ex, String code) throws IOException {
        Path f = DATA.resolve("entries").resolve(code + ".html");
        if (!Files.isRegularFile(f))
            return json(ex, 200, "{\"success\":\"false\"}");
        return json(ex, 200, "{\"success\":\"true\",\"data\":{\"context\":" + str(Files.readString(f).trim()) + "}}");
    }

    static int media(HttpExchange ex, String path) throws IOException {
        Path f = MEDIA.resolve(path.substring(1));
        if (!Files.isRegularFile(f)) return text(ex, 404, "not found\n");
        String name = f.getFileName().toString().toLowerCase(Locale.ROOT);
        String type = name.endsWith(".mp3") ? "audio/mpeg" : name.endsWith(".png") ? "image/png"
                : name.endsWith(".jpg") || name.endsWith(".jpeg") ? "image/jpeg" : name.endsWith(".gif") ? "image/gif"
                : "application/octet-stream";
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(200, Files.size(f));
        try (OutputStream out = ex.getResponseBody()) { Files.copy(f, out); }
        return 200;
    }

    static int json(HttpExchange ex, int status, String body) throws IOException {
        return send(ex, status, "application/json; charset=utf-8", body);
    }

    static int text(HttpExchange ex, int status, String body) throws IOException {
        return send(ex, status, "text/plain; charset=utf-8", body);
    }

    static int send(HttpExchange ex, int status, String type, String body) throws IOException {
        byte[] b = body.getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, b.length);
        try (OutputStream out = ex.getResponseBody()) { out.write(b); }
        return status;
    }

    /** Parses an application/x-www-form-urlencoded string (a form body or a raw query). */
    static Map<String, String> parse(String s) {
        Map<String, String> m = new HashMap<>();
        if (s == null || s.isEmpty()) return m;
        for (String pair : s.split("&")) {
            int i = pair.indexOf('=');
            String k = i < 0 ? pair : pair.substring(0, i), v = i < 0 ? "" : pair.substring(i + 1);
            m.put(URLDecoder.decode(k, StandardCharsets.UTF_8), URLDecoder.decode(v, StandardCharsets.UTF_8));
        }
        return m;
    }

    /** A JSON string literal, escaped. */
    static String str(String s) {
        StringBuilder b = new StringBuilder("\"");
        for (char c : s.toCharArray()) {
            switch (c) {
                case '"': b.append("\\\""); break;
                case '\\': b.append("\\\\"); break;
                case '\n': b.append("\\n"); break;
                case '\r': b.append("\\r"); break;
                case '\t': b.append("\\t"); break;
                default:
                    if (c < 0x20 || c == '\u2028' || c == '\u2029') b.append(String.format("\\u%04x", (int) c));
                    else b.append(c);
            }
        }
        return b.append('"').toString();
    }
}

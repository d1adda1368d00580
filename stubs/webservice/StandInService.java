// A stand-in for the app's web service, for tests and local runs: an HTTPS server on 127.0.0.1 with a certificate it makes.
package webservice;

import com.sun.net.httpserver.*;

import java.awt.Color;
import java.awt.GradientPaint;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.*;
import java.net.*;
import java.nio.channels.*;
import java.nio.charset.StandardCharsets;
import java.nio.file.*;
import java.security.*;
import java.util.*;
import java.util.concurrent.*;
import javax.imageio.ImageIO;
import javax.net.ssl.*;

/**
 * The app's web service, served at https://www.trailsite.example/@@webservice_v2/ on 127.0.0.1.
 * Clients reach it with -Djdk.net.hosts.file={@link #hostsFilePath()} and
 * -Djavax.net.ssl.trustStore={@link #trustStorePath()} (password "changeit", which may also be left out).
 *
 * <p>System properties: webservice.port (443), webservice.address (127.0.0.1), webservice.dir (target/webservice: key store, trust
 * store, PEM certificate, hosts file), webservice.data (the data file; default the class path
 * resource webservice/hikes.json, then stubs/webservice/hikes.json), webservice.log (true: one line per call).
 */
public final class StandInService {
    public static final String PREFIX = "/@@webservice_v2/";
    public static final String PASSWORD = "changeit";
    /** The loopback address served on (webservice.address, default 127.0.0.1), so that runs side by side need not share one. */
    public static final String ADDRESS = System.getProperty("webservice.address", "127.0.0.1");
    public static final String HOSTS = ADDRESS + " www.trailsite.example staging.trailsite.example\n127.0.0.1 localhost\n";
    private static final String ALIAS = "webservice";
    private static StandInService running;

    private final HttpsServer server;
    private final ExecutorService pool;
    private final Store store;

    /** Starts the service, making certificate, trust store and hosts file when missing; idempotent. */
    public static synchronized StandInService start() {
        if (running != null) return running;
        try {
            ensureFiles();
            running = new StandInService(Integer.getInteger("webservice.port", 443));
            return running;
        } catch (IOException | GeneralSecurityException | InterruptedException e) {
            throw new IllegalStateException("Cannot start the stand-in web service: " + e.getMessage(), e);
        }
    }

    private StandInService(int port) throws IOException, GeneralSecurityException {
        store = new Store(readData());
        KeyStore keys = KeyStore.getInstance("PKCS12");
        try (InputStream in = Files.newInputStream(keyStorePath())) {
            keys.load(in, PASSWORD.toCharArray());
        }
        KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        kmf.init(keys, PASSWORD.toCharArray());
        SSLContext ssl = SSLContext.getInstance("TLS");
        ssl.init(kmf.getKeyManagers(), null, null);
        server = HttpsServer.create(new InetSocketAddress(InetAddress.getByName(ADDRESS), port), 50);
        server.setHttpsConfigurator(new HttpsConfigurator(ssl));
        pool = Executors.newFixedThreadPool(8, r -> {
            Thread t = new Thread(r, "webservice");
            t.setDaemon(true);
            return t;
        });
        server.setExecutor(pool);
        server.createContext("/", this::exchange);
        server.start();
    }

    /** Stops the service; a later {@link #start()} makes a new one with fresh state. */
    public void stop() {
        synchronized (StandInService.class) {
            server.stop(0);
            pool.shutdownNow();
            if (running == this) running = null;
        }
    }

    public int port() {
        return server.getAddress().getPort();
    }

    /** Drops all state (users, tokens, reports, images ...) and loads the data file again. */
    public void reset() throws IOException {
        store.load(readData());
    }

    /** From now on answers the call ("METHOD Endpoint", e.g. "GET HikeDetails") with an empty body. */
    public void answerEmpty(String call) {
        synchronized (store) {
            store.emptyReplies.add(call);
        }
    }

    public static Path directory() {
        return Paths.get(System.getProperty("webservice.dir", "target/webservice")).toAbsolutePath().normalize();
    }

    public static Path keyStorePath() {
        return directory().resolve("keystore.p12");
    }

    public static Path trustStorePath() {
        return directory().resolve("truststore.p12");
    }

    /** The certificate alone (PEM), e.g. for curl --cacert. */
    public static Path certificatePath() {
        return directory().resolve("webservice.pem");
    }

    public static Path hostsFilePath() {
        return directory().resolve("hosts");
    }

    public static void main(String[] args) throws InterruptedException {
        StandInService s = start();
        System.out.println("Stand-in web service: https://www.trailsite.example:" + s.port() + PREFIX
            + " on 127.0.0.1\n  -Djavax.net.ssl.trustStore=" + trustStorePath()
            + " -Djavax.net.ssl.trustStorePassword=" + PASSWORD + "\n  -Djdk.net.hosts.file=" + hostsFilePath());
        Thread.currentThread().join();
    }

    // ------------------------------------------------------------------ certificate, trust store, hosts file

    /**
     * Makes what is missing under {@link #directory()}: the key store (keytool -genkeypair, SAN of both
     * host names and 127.0.0.1), the PEM certificate, the trust store holding it and the hosts file.
     * An existing key store is kept, so tests and the start share one certificate.
     */
    public static synchronized void ensureFiles() throws IOException, InterruptedException {
        Path dir = directory();
        Files.createDirectories(dir);
        try (FileChannel channel = FileChannel.open(dir.resolve(".lock"), StandardOpenOption.CREATE, StandardOpenOption.WRITE);
             FileLock ignored = channel.lock()) {
            if (!Files.exists(keyStorePath())) {
                Path tmp = fresh(keyStorePath());
                keytool("-genkeypair", "-alias", ALIAS, "-keyalg", "RSA", "-keysize", "2048", "-validity", "3650",
                    "-dname", "CN=www.trailsite.example, OU=stand-in web service",
                    "-ext", "SAN=dns:www.trailsite.example,dns:staging.trailsite.example,ip:127.0.0.1",
                    "-keystore", tmp.toString(), "-storetype", "PKCS12", "-storepass", PASSWORD, "-keypass", PASSWORD);
                Files.move(tmp, keyStorePath(), StandardCopyOption.ATOMIC_MOVE);
                Files.deleteIfExists(certificatePath());
                Files.deleteIfExists(trustStorePath());
            }
            if (!Files.exists(certificatePath())) {
                Path tmp = fresh(certificatePath());
                keytool("-exportcert", "-rfc", "-alias", ALIAS, "-keystore", keyStorePath().toString(),
                    "-storetype", "PKCS12", "-storepass", PASSWORD, "-file", tmp.toString());
                Files.move(tmp, certificatePath(), StandardCopyOption.ATOMIC_MOVE);
                Files.deleteIfExists(trustStorePath());
            }
            if (!Files.exists(trustStorePath())) {
                // Without cert encryption and MAC the store also opens when no password is given.
                Path tmp = fresh(trustStorePath());
                keytool("-J-Dkeystore.pkcs12.certProtectionAlgorithm=NONE", "-J-Dkeystore.pkcs12.macAlgorithm=NONE",
                    "-importcert", "-noprompt", "-alias", ALIAS, "-file", certificatePath().toString(),
                    "-keystore", tmp.toString(), "-storetype", "PKCS12", "-storepass", PASSWORD);
                Files.move(tmp, trustStorePath(), StandardCopyOption.ATOMIC_MOVE);
            }
            if (!Files.exists(hostsFilePath()) || !Files.readString(hostsFilePath()).equals(HOSTS)) {
                Files.writeString(hostsFilePath(), HOSTS);
            }
        }
    }

    private static Path fresh(Path target) throws IOException {
        Path tmp = target.resolveSibling(target.getFileName() + ".tmp");
        Files.deleteIfExists(tmp);
        return tmp;
    }

    private static void keytool(String... args) throws IOException, InterruptedException {
        List<String> command = new ArrayList<>();
        command.add(Paths.get(System.getProperty("java.home"), "bin", "keytool").toString());
        command.addAll(List.of(args));
        Process p = new ProcessBuilder(command).redirectErrorStream(true).start();
        String output = new String(p.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
        if (p.waitFor() != 0) throw new IOException("keytool " + args[0] + " failed: " + output);
    }

    private static String readData() throws IOException {
        String file = System.getProperty("webservice.data");
        if (file != null) return Files.readString(Paths.get(file));
        try (InputStream in = StandInService.class.getResourceAsStream("hikes.json")) {
            if (in != null) return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
        Path local = Paths.get("stubs/webservice/hikes.json");
        if (Files.exists(local)) return Files.readString(local);
        throw new FileNotFoundException("hikes.json: set -Dwebservice.data or put webservice/hikes.json on the class path");
    }

    // ------------------------------------------------------------------ HTTP

    private void exchange(HttpExchange ex) {
        try {
            String path = ex.getRequestURI().getPath();
            byte[] body = ex.getRequestBody().readAllBytes();
            Store.Reply reply;
            if (path.startsWith(PREFIX)) {
                Map<String, String> headers = new HashMap<>();
                ex.getRequestHeaders().forEach((k, v) -> headers.put(k.toLowerCase(Locale.ROOT), v.get(0)));
                reply = store.handle(new Store.Request(ex.getRequestMethod(), path.substring(PREFIX.length()),
                    query(ex.getRequestURI().getRawQuery()), headers, body));
                reply.headers.put("Cache-Control", "no-store");
            } else if (path.startsWith("/images/") && ex.getRequestMethod().equals("GET")) {
                reply = image(path.substring("/images/".length()).split("/")[0]);
            } else {
                reply = new Store.Reply();
                reply.status = 404;
                reply.body = "{\"errors\":[{\"message\":\"Not found\"}]}".getBytes(StandardCharsets.UTF_8);
            }
            if (Boolean.getBoolean("webservice.log")) {
                System.out.println("webservice: " + ex.getRequestMethod() + " " + ex.getRequestURI() + " -> " + reply.status);
            }
            ex.getResponseHeaders().set("Content-Type", reply.contentType);
            reply.headers.forEach((k, v) -> ex.getResponseHeaders().set(k, v));
            ex.sendResponseHeaders(reply.status, reply.body.length == 0 ? -1 : reply.body.length);
            if (reply.body.length > 0) ex.getResponseBody().write(reply.body);
        } catch (IOException | RuntimeException e) {
            System.err.println("webservice: " + ex.getRequestURI() + " failed: " + e);
            try {
                ex.sendResponseHeaders(500, -1);
            } catch (IOException ignored) {
                // the connection is gone
            }
        } finally {
            ex.close();
        }
    }

    /** An uploaded image, or a drawn placeholder for the data file's hike photos, maps and portraits. */
    private Store.Reply image(String id) throws IOException {
        Store.Reply reply = new Store.Reply();
        reply.headers.put("Cache-Control", "max-age=86400");
        Store.Image stored = store.image(id);
        if (stored != null) {
            reply.contentType = stored.contentType();
            reply.body = stored.bytes();
            return reply;
        }
        if (!id.matches("(hike|map|portrait)-[A-Za-z0-9_.-]+")) {
            reply.status = 404;
            reply.body = "{\"errors\":[{\"message\":\"No such image\"}]}".getBytes(StandardCharsets.UTF_8);
            return reply;
        }
        BufferedImage img = new BufferedImage(256, 192, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = img.createGraphics();
        Color base = Color.getHSBColor((id.hashCode() & 0xffff) / 65536f, 0.45f, 0.75f);
        g.setPaint(new GradientPaint(0, 0, base.brighter(), 256, 192, base.darker()));
        g.fillRect(0, 0, 256, 192);
        g.dispose();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(img, "png", out);
        reply.contentType = "image/png";
        reply.body = out.toByteArray();
        return reply;
    }

    private static Map<String, String> query(String raw) {
        Map<String, String> m = new LinkedHashMap<>();
        if (raw == null) return m;
        for (String pair : raw.split("&")) {
            if (pair.isEmpty()) continue;
            int eq = pair.indexOf('=');
            String key = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), StandardCharsets.UTF_8);
            m.putIfAbsent(key, eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
        }
        return m;
    }
}

// Stand-in for the sign-in server (IAM), written from this project's callers (IamDataProvider, IamClientServiceImpl,
// OauthServiceImpl, CustomOpaqueTokenIntrospector). It signs in the users of a small file and issues random opaque tokens.
// Run: java stubs/iam/IamStandIn.java <port-base> <users-file>   (HTTPS on localhost: base+32 public, base+33 clients)

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.FileInputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.security.KeyStore;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.util.Base64;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.concurrent.ConcurrentHashMap;
import java.util.stream.Collectors;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

public class IamStandIn {

    /** The program's server.key-store points at the same file. */
    static final Path KEY_STORE = Path.of(System.getProperty("java.io.tmpdir"), "aam-iam.p12");
    static final String KEY_STORE_PASSWORD = "changeit";
    static final long TOKEN_SECONDS = 3600;

    record User(String login, String password, String sid, List<String> groups) {}

    /** An authorization code or a token: who, for which client, until when (epoch seconds). */
    record Grant(User user, String clientId, long exp, String redirectUri, String challenge, String challengeMethod) {}

    static final Map<String, User> users = new HashMap<>();
    static final Map<String, String> clients = new ConcurrentHashMap<>();
    static final Map<String, Grant> codes = new ConcurrentHashMap<>();
    static final Map<String, Grant> accessTokens = new ConcurrentHashMap<>();
    static final Map<String, Grant> refreshTokens = new ConcurrentHashMap<>();
    static final SecureRandom random = new SecureRandom();

    interface Handler {
        void handle(HttpExchange x, Map<String, String> params) throws Exception;
    }

    public static void main(String[] args) throws Exception {
        int base = Integer.parseInt(args[0]);
        for (String line : Files.readAllLines(Path.of(args[1]))) {
            String[] f = line.strip().split("\\s+");
            if (f.length >= 3 && !f[0].startsWith("#")) {
                users.put(f[0], new User(f[0], f[1], f[2], f.length > 3 ? List.of(f[3].split(",")) : List.of()));
            }
        }
        SSLContext ssl = sslContext();
        HttpsServer pub = server(base + 32, ssl);
        pub.createContext("/v1/token", handler("POST", IamStandIn::token));
        pub.createContext("/v1/revoke", handler("POST", IamStandIn::revoke));
        pub.createContext("/v1/authorize", handler("GET", IamStandIn::authorize));
        pub.createContext("/v1/authorize/handle", handler("POST", IamStandIn::authorizeHandle));
        pub.createContext("/v1/introspect", handler("POST", IamStandIn::introspect));
        HttpsServer prot = server(base + 33, ssl);
        prot.createContext("/v1/clients", handler(null, IamStandIn::clients));
        pub.start();
        prot.start();
        System.out.println("IAM stand-in: " + users.size() + " users, listening on " + (base + 32) + " and " + (base + 33));
    }

    static SSLContext sslContext() throws Exception {
        if (!Files.exists(KEY_STORE)) {
            String keytool = Path.of(System.getProperty("java.home"), "bin", "keytool").toString();
            int rc = new ProcessBuilder(keytool, "-genkeypair", "-alias", "iam", "-keyalg", "RSA", "-keysize", "2048",
                    "-validity", "3650", "-dname", "CN=localhost", "-ext", "SAN=dns:localhost,ip:127.0.0.1",
                    "-storetype", "PKCS12", "-keystore", KEY_STORE.toString(), "-storepass", KEY_STORE_PASSWORD,
                    "-keypass", KEY_STORE_PASSWORD).inheritIO().start().waitFor();
            if (rc != 0) {
                throw new IllegalStateException("keytool failed: " + rc);
            }
        }
        KeyStore keyStore = KeyStore.getInstance("PKCS12");
        try (var in = new FileInputStream(KEY_STORE.toFile())) {
            keyStore.load(in, KEY_STORE_PASSWORD.toCharArray());
        }
        KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        kmf.init(keyStore, KEY_STORE_PASSWORD.toCharArray());
        SSLContext ssl = SSLContext.getInstance("TLS");
        ssl.init(kmf.getKeyManagers(), null, null);
        return ssl;
    }

    static HttpsServer server(int port, SSLContext ssl) throws Exception {
        HttpsServer server = HttpsServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.setHttpsConfigurator(new HttpsConfigurator(ssl));
        return server;
    }

    /** Checks the method (null: any), parses the form body or query, and answers 400 on any failure. */
    static HttpHandler handler(String method, Handler h) {
        return x -> {
            try {
                if (method != null && !method.equals(x.getRequestMethod())) {
                    send(x, 405, error("invalid_request"));
                    return;
                }
                String raw = "GET".equals(x.getRequestMethod()) ? x.getRequestURI().getRawQuery()
                        : new String(x.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
                x.setAttribute("body", raw);
                h.handle(x, form(raw));
            } catch (Exception e) {
                send(x, 400, error("invalid_request"));
            } finally {
                x.close();
            }
        };
    }

    static Map<String, String> form(String raw) {
        Map<String, String> params = new LinkedHashMap<>();
        if (raw != null && !raw.isBlank() && !raw.strip().startsWith("{")) {
            for (String pair : raw.split("&")) {
                String[] kv = pair.split("=", 2);
                params.put(URLDecoder.decode(kv[0], StandardCharsets.UTF_8),
                        kv.length > 1 ? URLDecoder.decode(kv[1], StandardCharsets.UTF_8) : "");
            }
        }
        return params;
    }

    static void token(HttpExchange x, Map<String, String> p) throws Exception {
        String clientId = client(x, p);
        if (clientId == null) {
            send(x, 401, error("invalid_client"));
            return;
        }
        String type = String.valueOf(p.get("grant_type"));
        Grant g = switch (type) {
            case "password" -> {
                User u = users.get(p.get("username"));
                yield u != null && u.password().equals(p.get("password")) ? grant(u, clientId) : null;
            }
            case "authorization_code" -> {
                Grant c = codes.remove(String.valueOf(p.get("code")));
                yield c != null && c.clientId().equals(clientId) && c.exp() > now()
                        && Objects.equals(c.redirectUri(), p.get("redirect_uri")) && pkce(c, p.get("code_verifier")) ? c : null;
            }
            case "refresh_token" -> {
                Grant r = refreshTokens.remove(String.valueOf(p.get("refresh_token")));
                yield r != null && r.clientId().equals(clientId) ? r : null;
            }
            default -> null;
        };
        if (g == null) {
            send(x, 400, error(List.of("password", "authorization_code", "refresh_token").contains(type) ? "invalid_grant"
                    : "unsupported_grant_type"));
            return;
        }
        String access = randomString();
        String refresh = randomString();
        accessTokens.put(access, grant(g.user(), clientId));
        refreshTokens.put(refresh, grant(g.user(), clientId));
        send(x, 200, "{\"access_token\":" + q(access) + ",\"token_type\":\"Bearer\",\"expires_in\":" + TOKEN_SECONDS
                + ",\"refresh_token\":" + q(refresh) + "}");
    }

    static boolean pkce(Grant code, String verifier) throws Exception {
        if (code.challenge() == null) {
            return true;
        }
        if (verifier == null) {
            return false;
        }
        // With no code_challenge_method the verifier is hashed with SHA-256 here, whereas RFC 7636
        // treats a missing method as plain. Any method other than plain is also checked as S256
        // instead of being refused.
        String derived = "plain".equals(code.challengeMethod()) ? verifier : Base64.getUrlEncoder().withoutPadding()
                .encodeToString(MessageDigest.getInstance("SHA-256").digest(verifier.getBytes(StandardCharsets.US_ASCII)));
        return derived.equals(code.challenge());
    }

    /** RFC 7009: the token goes, known or not; the answer is 200 without a body. */
    static void revoke(HttpExchange x, Map<String, String> p) throws Exception {
        // Any caller may revoke any token here: the client is not authenticated and the token's
        // client is not compared. RFC 7009 has the server authenticate a confidential client and
        // refuse a token issued to another client.
        String token = p.get("token");
        if (token == null) {
            send(x, 400, error("invalid_request"));
            return;
        }
        accessTokens.remove(token);
        refreshTokens.remove(token);
        send(x, 200, null);
    }

    /** Checks the authorization request and answers its parameters, which the sign-in form posts back to authorize/handle. */
    static void authorize(HttpExchange x, Map<String, String> p) throws Exception {
        if (!"code".equals(p.get("response_type")) || p.get("redirect_uri") == null) {
            send(x, 400, error("invalid_request"));
        } else if (!clients.containsKey(String.valueOf(p.get("client_id")))) {
            send(x, 400, error("unauthorized_client"));
        } else {
            send(x, 200, p.entrySet().stream().map(e -> q(e.getKey()) + ":" + q(e.getValue()))
                    .collect(Collectors.joining(",", "{", "}")));
        }
    }

    /** Signs the user in and redirects to redirect_uri with a one-minute code (and the state). */
    static void authorizeHandle(HttpExchange x, Map<String, String> p) throws Exception {
        User u = users.get(p.get("username"));
        String redirectUri = p.get("redirect_uri");
        if (!clients.containsKey(String.valueOf(p.get("client_id"))) || redirectUri == null) {
            send(x, 400, error("invalid_request"));
        } else if (u == null || !u.password().equals(p.get("password"))) {
            send(x, 401, error("access_denied"));
        } else {
            String code = randomString();
            codes.put(code, new Grant(u, p.get("client_id"), now() + 60, redirectUri, p.get("code_challenge"),
                    p.get("code_challenge_method")));
            String state = p.get("state") == null ? "" : "&state=" + URLEncoder.encode(p.get("state"), StandardCharsets.UTF_8);
            x.getResponseHeaders().set("Location", redirectUri + (redirectUri.contains("?") ? "&" : "?") + "code=" + code + state);
            send(x, 302, null);
        }
    }

    /** RFC 7662, asked by a client that authenticates with its id and secret (HTTP Basic). */
    static void introspect(HttpExchange x, Map<String, String> p) throws Exception {
        if (basicClient(x) == null) {
            send(x, 401, error("invalid_client"));
            return;
        }
        Grant g = accessTokens.get(String.valueOf(p.get("token")));
        if (g == null || g.exp() <= now()) {
            send(x, 200, "{\"active\":false}");
            return;
        }
        User u = g.user();
        send(x, 200, "{\"active\":true,\"client_id\":" + q(g.clientId()) + ",\"token_type\":\"Bearer\",\"exp\":" + g.exp()
                + ",\"sub\":" + q(u.login()) + ",\"username\":" + q(u.login()) + ",\"userSID\":" + q(u.sid())
                + ",\"groups\":" + u.groups().stream().map(IamStandIn::q).collect(Collectors.joining(",", "[", "]")) + "}");
    }

    /** POST /v1/clients registers (RFC 7591: the metadata comes back with id and secret); DELETE /v1/clients/{id} with its Basic credentials. */
    static void clients(HttpExchange x, Map<String, String> p) throws Exception {
        String path = x.getRequestURI().getPath();
        String body = String.valueOf(x.getAttribute("body")).strip();
        if ("POST".equals(x.getRequestMethod()) && path.equals("/v1/clients") && body.startsWith("{") && body.endsWith("}")) {
            String id = randomString();
            String secret = randomString();
            clients.put(id, secret);
            // The metadata is echoed back as sent, without checks, while RFC 7591 has the server
            // validate it and lets it replace requested values.
            String metadata = body.substring(1, body.length() - 1).strip();
            send(x, 201, "{" + metadata + (metadata.isEmpty() ? "" : ",") + "\"client_id\":" + q(id) + ",\"client_secret\":"
                    + q(secret) + ",\"client_secret_expires_at\":0}");
        } else if ("DELETE".equals(x.getRequestMethod()) && path.startsWith("/v1/clients/")) {
            String id = path.substring("/v1/clients/".length());
            if (id.equals(basicClient(x))) {
                clients.remove(id);
                send(x, 204, null);
            } else {
                send(x, 401, error("invalid_client"));
            }
        } else {
            send(x, 400, error("invalid_client_metadata"));
        }
    }

    /** The client of a token request: HTTP Basic id and secret, or a public client's registered client_id. */
    static String client(HttpExchange x, Map<String, String> p) {
        if (x.getRequestHeaders().getFirst("Authorization") != null) {
            return basicClient(x);
        }
        String id = p.get("client_id");
        return id != null && clients.containsKey(id) ? id : null;
    }

    static String basicClient(HttpExchange x) {
        String auth = x.getRequestHeaders().getFirst("Authorization");
        if (auth == null || !auth.startsWith("Basic ")) {
            return null;
        }
        String[] idSecret = new String(Base64.getDecoder().decode(auth.substring(6).strip()), StandardCharsets.UTF_8).split(":", 2);
        return idSecret.length == 2 && idSecret[1].equals(clients.get(idSecret[0])) ? idSecret[0] : null;
    }

    static Grant grant(User u, String clientId) {
        return new Grant(u, clientId, now() + TOKEN_SECONDS, null, null, null);
    }

    static long now() {
        return System.currentTimeMillis() / 1000;
    }

    static String randomString() {
        byte[] bytes = new byte[24];
        random.nextBytes(bytes);
        return Base64.getUrlEncoder().withoutPadding().encodeToString(bytes);
    }

    static String q(String s) {
        return "\"" + s.replace("\\", "\\\\").replace("\"", "\\\"") + "\"";
    }

    static String error(String code) {
        return "{\"error\":" + q(code) + "}";
    }

    static void send(HttpExchange x, int status, String json) throws java.io.IOException {
        if (json == null) {
            x.sendResponseHeaders(status, -1);
            return;
        }
        byte[] bytes = json.getBytes(StandardCharsets.UTF_8);
        x.getResponseHeaders().set("Content-Type", "application/json");
        x.sendResponseHeaders(status, bytes.length);
        x.getResponseBody().write(bytes);
    }
}

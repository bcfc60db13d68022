// Stand-in for the app's outside servers (the Kinn backend, the store's web and Storefront GraphQL API, the forum API):
// one small HTTP server on loopback (the JDK's own), with in-memory state and data files from stubs/data.
// Each area adds its routes in a class of its own beside this one and names it in ROUTES.
package stubs;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Answers requests on loopback with handlers that the classes named in ROUTES register, not with
 * the real services. Only the first route whose method and whole path match is used, and any other
 * request gets an empty 404. A handler that throws gives a 500 whose body is the exception's text.
 * The state and the request log sit in the system properties, so every copy of this class in one
 * process shares them.
 */
public final class StubServer {
  /** The port that src/main/assets/app.properties names for the backend. */
  public static final int PORT = 8089;

  /** One answer: status, content type, body, extra headers. */
  public static final class Reply {
    public final int status; public final String type; public final byte[] body; public final Map<String, String> headers = new ConcurrentHashMap<>();
    public Reply(int status, String type, String body) { this(status, type, body.getBytes(StandardCharsets.UTF_8)); }
    public Reply(int status, String type, byte[] body) { this.status = status; this.type = type; this.body = body; }
    public static Reply json(String body) { return new Reply(200, "application/json", body); }
    public static Reply status(int status) { return new Reply(status, "text/plain", ""); }
    /** A file of stubs/data as it is (a page or an image), typed by its extension; 404 when there is none. */
    public static Reply file(String name) {
      String type = name.endsWith(".png") ? "image/png" : name.endsWith(".jpg") ? "image/jpeg" : name.endsWith(".html") ? "text/html; charset=utf-8" : "application/octet-stream";
      try { return new Reply(200, type, Files.readAllBytes(Paths.get("stubs/data", name))); }
      catch (IOException e) { return status(404); }
    }
    public Reply header(String name, String value) { headers.put(name, value); return this; }
  }

  /** A request as a handler sees it: path groups, query, body, headers. */
  public static final class Call {
    public final HttpExchange exchange; public final Matcher path; public final String body;
    Call(HttpExchange exchange, Matcher path, String body) { this.exchange = exchange; this.path = path; this.body = body; }
    public String query(String name) {
      String q = exchange.getRequestURI().getRawQuery();
      if (q == null) return null;
      for (String part : q.split("&")) {
        int i = part.indexOf('=');
        String key = i < 0 ? part : part.substring(0, i);
        if (key.equals(name)) return i < 0 ? "" : java.net.URLDecoder.decode(part.substring(i + 1), StandardCharsets.UTF_8);
      }
      return null;
    }
    public String header(String name) { return exchange.getRequestHeaders().getFirst(name); }
  }

  public interface Handler { Reply handle(Call call) throws Exception; }

  /** A set of routes of one area. */
  public interface Routes { void register(StubServer server); }

  private static final String[] ROUTES = { "stubs.BackendRoutes", "stubs.DatadogRoutes", "stubs.FeedRoutes", "stubs.ShopRoutes", "stubs.ForumRoutes", "stubs.NotificationRoutes", "stubs.StoreRoutes", "stubs.AccountRoutes" };

  private record Route(String method, Pattern path, Handler handler) {}

  private final List<Route> routes = new ArrayList<>();
  /** In-memory state shared by the routes (cleared by reset()). */
  public final Map<String, Object> state = global("stubs.state", ConcurrentHashMap::new);
  /** Every request seen, as "METHOD /path?query", for tests. */
  public final List<String> requests = global("stubs.requests", java.util.concurrent.CopyOnWriteArrayList::new);

  // Robolectric loads this class once per sandbox: the state and the one listening server are kept per process.
  @SuppressWarnings("unchecked")
  private static <T> T global(String key, java.util.function.Supplier<T> make) {
    return (T) System.getProperties().computeIfAbsent(key, k -> make.get());
  }
  private HttpServer server;
  private static StubServer running;

  public void route(String method, String pathRegex, Handler handler) { routes.add(new Route(method, Pattern.compile(pathRegex), handler)); }

  /** Starts the server once per process and returns it; later calls clear its state. */
  public static synchronized StubServer start() {
    if (running == null) {
      StubServer s = new StubServer();
      for (String name : ROUTES) {
        try { ((Routes) Class.forName(name).getDeclaredConstructor().newInstance()).register(s); }
        catch (ReflectiveOperationException e) { throw new IllegalStateException(name, e); }
      }
      // The flag in the system properties lets only the first copy of this class in a process bind
      // the port, since each copy of the class has its own running field.
      if (System.getProperties().putIfAbsent("stubs.listening", Boolean.TRUE) == null) {
        try { s.listen(); } catch (IOException e) { throw new IllegalStateException("port " + PORT, e); }
      }
      running = s;
    }
    running.reset();
    return running;
  }

  public void reset() { state.clear(); requests.clear(); }

  private void listen() throws IOException {
    server = HttpServer.create(new InetSocketAddress("127.0.0.1", PORT), 0);
    server.createContext("/", this::serve);
    server.setExecutor(java.util.concurrent.Executors.newCachedThreadPool(r -> { Thread t = new Thread(r, "stub-server"); t.setDaemon(true); return t; }));
    server.start();
  }

  private void serve(HttpExchange ex) throws IOException {
    String method = ex.getRequestMethod(), path = ex.getRequestURI().getPath();
    byte[] raw = ex.getRequestBody().readAllBytes();
    if ("gzip".equalsIgnoreCase(ex.getRequestHeaders().getFirst("Content-Encoding"))) raw = new java.util.zip.GZIPInputStream(new java.io.ByteArrayInputStream(raw)).readAllBytes();
    String body = new String(raw, StandardCharsets.UTF_8);
    requests.add(method + " " + ex.getRequestURI());
    // A path under "drop:" in the state is left unanswered, as when the network is down.
    if (state.containsKey("drop:" + path)) { ex.close(); return; }
    Reply reply = Reply.status(404);
    for (Route r : routes) {
      Matcher m = r.path.matcher(path);
      if (r.method.equals(method) && m.matches()) {
        try { reply = r.handler.handle(new Call(ex, m, body)); }
        catch (Exception e) { reply = new Reply(500, "text/plain", String.valueOf(e)); }
        break;
      }
    }
    reply.headers.forEach((k, v) -> ex.getResponseHeaders().add(k, v));
    ex.getResponseHeaders().set("Content-Type", reply.type);
    ex.sendResponseHeaders(reply.status, reply.body.length == 0 ? -1 : reply.body.length);
    if (reply.body.length > 0) try (OutputStream out = ex.getResponseBody()) { out.write(reply.body); }
    ex.close();
  }

  /** A data file of stubs/data (the tests run in the project's folder). */
  public static String data(String name) {
    try {
      Path p = Paths.get("stubs/data", name);
      return Files.readString(p);
    } catch (IOException e) { throw new IllegalStateException(name, e); }
  }
}

// Stand-in for the shop's Shopify side: the Storefront GraphQL API (POST /api/graphql, the GraphQL text as body) with
// classic customer accounts, and the store web pages the app's sign-in touches (checkout page sign-in by customer
// token on ShopRoutes' checkout page, multipass login, the /tools/mobile-auth token exchange). Customers, tokens, sessions, reset links and
// checkouts live in the server's in-memory state (Accounts), so an account created through the app can sign in.
package stubs;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

public final class StoreRoutes implements StubServer.Routes {
  public static final String BASE = "http://127.0.0.1:" + StubServer.PORT;
  static final String SESSION_COOKIE = "_shopify_customer_session";

  /** One customer account of the store. */
  public static final class Customer {
    public final String id, email;
    public String password, firstName, lastName;
    Customer(String email, String password, String firstName, String lastName) {
      // The id is derived from the email's hash, so an account deleted and created again gets the
      // same id, unlike Shopify, which assigns each new customer its own id.
      this.id = "gid://shopify/Customer/" + Math.abs(email.hashCode());
      this.email = email; this.password = password; this.firstName = firstName; this.lastName = lastName;
    }
    Map<String, Object> fields() {
      Map<String, Object> m = new LinkedHashMap<>();
      m.put("id", id); m.put("email", email); m.put("firstName", firstName); m.put("lastName", lastName);
      return m;
    }
  }

  /** The accounts state shared by the store and the backend stand-ins (cleared with the server's state). */
  public static final class Accounts {
    public final Map<String, Customer> customers = new ConcurrentHashMap<>();       // by email
    public final Map<String, String> customerTokens = new ConcurrentHashMap<>();    // Storefront token -> email
    public final Map<String, String> multipassTokens = new ConcurrentHashMap<>();   // multipass token -> email
    public final Map<String, String> sessions = new ConcurrentHashMap<>();          // web session id -> email
    public final Map<String, String> resetUrls = new ConcurrentHashMap<>();         // email -> reset link mailed
    public final Map<String, String> kinnTokens = new ConcurrentHashMap<>();        // Kinn access token -> email
    public final Map<String, String> kinnRefreshTokens = new ConcurrentHashMap<>(); // Kinn refresh token -> email
    public final Map<String, String> loginCodes = new ConcurrentHashMap<>();        // email -> passwordless code mailed
    public final List<String> checkouts = java.util.Collections.synchronizedList(new ArrayList<>());

    public static Accounts of(StubServer s) { return (Accounts) s.state.computeIfAbsent("accounts", k -> new Accounts()); }

    public Customer create(String email, String password, String firstName, String lastName) {
      Customer c = new Customer(email, password, firstName, lastName);
      customers.put(email, c);
      return c;
    }
    public String newToken(Map<String, String> tokens, String email) {
      String token = UUID.randomUUID().toString().replace("-", "");
      tokens.put(token, email);
      return token;
    }
    /** A multipass token and the web login URLs that use it, as the backend hands them out. */
    public String multipass(String email) { return newToken(multipassTokens, email); }
    public Customer byToken(Map<String, String> tokens, String token) {
      String email = token == null ? null : tokens.get(token);
      return email == null ? null : customers.get(email);
    }
    public Customer bySessionCookie(String cookieHeader) {
      if (cookieHeader == null) return null;
      for (String part : cookieHeader.split(";")) {
        String[] kv = part.trim().split("=", 2);
        if (kv.length == 2 && kv[0].equals(SESSION_COOKIE)) return byToken(sessions, kv[1]);
      }
      return null;
    }
    public void delete(String email) {
      customers.remove(email);
      for (Map<String, String> tokens : List.of(customerTokens, multipassTokens, sessions, kinnTokens, kinnRefreshTokens)) {
        tokens.values().removeIf(email::equals);
      }
    }
  }

  @Override public void register(StubServer s) {
    s.route("POST", "/api/graphql", c -> {
      // Any value of the token header is accepted and only a missing header gives 401, whereas the
      // Storefront API also rejects a token it does not know.
      if (c.header("X-Shopify-Storefront-Access-Token") == null) return new StubServer.Reply(401, "application/json", "{\"errors\":[{\"message\":\"Unauthorized\"}]}");
      Map<String, Object> out = new LinkedHashMap<>();
      try {
        out.put("data", new Storefront(Accounts.of(s)).execute(GraphQl.parse(c.body)));
      } catch (IllegalArgumentException e) {
        out.put("errors", List.of(Map.of("message", e.getMessage())));
      }
      return StubServer.Reply.json(GSON.toJson(out));
    });
    // Multipass login link: signs the web session in.
    s.route("GET", "/account/login/multipass/([^/]+)", c -> {
      Accounts a = Accounts.of(s);
      // The multipass token is looked up as an opaque key in multipassTokens rather than decrypted
      // and verified as Shopify does, and success answers a plain page instead of a redirect.
      Customer customer = a.byToken(a.multipassTokens, c.path.group(1));
      if (customer == null) return StubServer.Reply.status(401);
      return withSession(new StubServer.Reply(200, "text/html", "<html><body>Signed in</body></html>"), a, customer);
    });
    // App proxy that trades the signed-in web session for Kinn API tokens.
    s.route("GET", "/tools/mobile-auth", c -> {
      Accounts a = Accounts.of(s);
      Customer customer = a.bySessionCookie(c.header("Cookie"));
      if (customer == null || c.query("server") == null) return StubServer.Reply.status(401);
      return StubServer.Reply.json(GSON.toJson(Map.of(
          "access_token", a.newToken(a.kinnTokens, customer.email),
          "refresh_token", a.newToken(a.kinnRefreshTokens, customer.email))));
    });
  }

  /** A store page (the checkout page of ShopRoutes) opened with a customer's token signs the web session in. */
  public static StubServer.Reply webSignIn(StubServer s, StubServer.Call c, StubServer.Reply page) {
    Accounts a = Accounts.of(s);
    Customer customer = a.byToken(a.customerTokens, c.header("X-Shopify-Customer-Access-Token"));
    return customer == null ? page : withSession(page, a, customer);
  }

  private static StubServer.Reply withSession(StubServer.Reply reply, Accounts a, Customer customer) {
    return reply.header("Set-Cookie", SESSION_COOKIE + "=" + a.newToken(a.sessions, customer.email) + "; Path=/");
  }

  static final Gson GSON = new GsonBuilder().serializeNulls().create();

  /** Runs the Storefront operations on the accounts state; each resolver gives the whole object, and the selection picks. */
  static final class Storefront {
    private final Accounts a;
    Storefront(Accounts a) { this.a = a; }

    Map<String, Object> execute(GraphQl.Operation op) {
      Map<String, Object> data = new LinkedHashMap<>();
      for (GraphQl.Field f : op.selection) {
        Object value = op.mutation ? mutate(f) : query(f);
        data.put(f.name, GraphQl.select(value, f.selection));
      }
      return data;
    }

    private Object query(GraphQl.Field f) {
      if (f.name.equals("customer")) {
        Customer c = a.byToken(a.customerTokens, (String) f.args.get("customerAccessToken"));
        return c == null ? null : c.fields();
      }
      // Only the customer root field is answered; any other query field, such as products, gives
      // an error.
      throw new IllegalArgumentException("Field '" + f.name + "' doesn't exist on type 'QueryRoot'");
    }

    @SuppressWarnings("unchecked")
    private Object mutate(GraphQl.Field f) {
      Map<String, Object> args = f.args;
      Map<String, Object> input = (Map<String, Object>) args.get("input");
      switch (f.name) {
        case "customerCreate": {
          String email = str(input, "email"), password = str(input, "password");
          if (email == null || !email.matches("[^@\\s]+@[^@\\s]+\\.[^@\\s]+")) return errors("customerUserErrors", "INVALID", "Email is invalid");
          if (a.customers.containsKey(email)) return errors("customerUserErrors", "TAKEN", "Email has already been taken");
          if (password == null || password.length() < 5) return errors("customerUserErrors", "TOO_SHORT", "Password is too short (minimum is 5 characters)");
          Customer c = a.create(email, password, str(input, "firstName"), str(input, "lastName"));
          return payload("customer", c.fields());
        }
        case "customerAccessTokenCreate": {
          Customer c = a.customers.get(str(input, "email"));
          if (c == null || !c.password.equals(str(input, "password"))) return errors("customerUserErrors", "UNIDENTIFIED_CUSTOMER", "Unidentified customer");
          return payload("customerAccessToken", token(a.newToken(a.customerTokens, c.email)));
        }
        case "customerAccessTokenCreateWithMultipass": {
          Customer c = a.byToken(a.multipassTokens, (String) args.get("multipassToken"));
          if (c == null) return errors("customerUserErrors", "INVALID_MULTIPASS_REQUEST", "Invalid multipass request");
          return payload("customerAccessToken", token(a.newToken(a.customerTokens, c.email)));
        }
        case "customerAccessTokenRenew": {
          String old = (String) args.get("customerAccessToken");
          Customer c = a.byToken(a.customerTokens, old);
          if (c == null) return errors("userErrors", null, "Access token does not exist");
          a.customerTokens.remove(old);
          return payload("customerAccessToken", token(a.newToken(a.customerTokens, c.email)));
        }
        case "customerAccessTokenDelete": {
          String old = (String) args.get("customerAccessToken");
          if (a.customerTokens.remove(old) == null) return errors("userErrors", null, "Could not find access token");
          return payload("deletedAccessToken", old);
        }
        case "customerRecover": {
          Customer c = a.customers.get((String) args.get("email"));
          if (c == null) return errors("customerUserErrors", "UNIDENTIFIED_CUSTOMER", "Could not find customer");
          // The reset link is only stored in resetUrls rather than mailed to the customer as
          // Shopify does.
          a.resetUrls.put(c.email, BASE + "/account/reset/" + c.id.substring(c.id.lastIndexOf('/') + 1) + "/" + UUID.randomUUID().toString().replace("-", ""));
          return payload("customerUserErrors", List.of());
        }
        case "customerResetByUrl": {
          String url = (String) args.get("resetUrl"), password = (String) args.get("password");
          Customer c = null;
          for (Map.Entry<String, String> e : a.resetUrls.entrySet()) if (e.getValue().equals(url)) c = a.customers.get(e.getKey());
          if (c == null) return errors("customerUserErrors", "INVALID", "Reset URL is invalid");
          if (password == null || password.length() < 5) return errors("customerUserErrors", "TOO_SHORT", "Password is too short (minimum is 5 characters)");
          c.password = password;
          a.resetUrls.remove(c.email);
          Map<String, Object> out = payload("customer", c.fields());
          out.put("customerAccessToken", token(a.newToken(a.customerTokens, c.email)));
          return out;
        }
        case "customerUpdate": {
          Customer c = a.byToken(a.customerTokens, (String) args.get("customerAccessToken"));
          if (c == null) return errors("customerUserErrors", "TOKEN_INVALID", "Customer access token is invalid");
          Map<String, Object> fields = (Map<String, Object>) args.get("customer");
          if (fields.containsKey("firstName")) c.firstName = str(fields, "firstName");
          if (fields.containsKey("lastName")) c.lastName = str(fields, "lastName");
          return payload("customer", c.fields());
        }
        case "checkoutCreate": {
          String id = UUID.randomUUID().toString().replace("-", "");
          a.checkouts.add(id);
          Map<String, Object> checkout = new LinkedHashMap<>();
          checkout.put("id", "gid://shopify/Checkout/" + id);
          checkout.put("webUrl", BASE + "/checkouts/" + id);
          // The line items are echoed as given, without prices or the connection shape the
          // Storefront API returns for lineItems.
          checkout.put("lineItems", input == null ? List.of() : input.getOrDefault("lineItems", List.of()));
          return payload("checkout", checkout);
        }
        default:
          throw new IllegalArgumentException("Field '" + f.name + "' doesn't exist on type 'Mutation'");
      }
    }

    private static String str(Map<String, Object> m, String key) { return m == null ? null : (String) m.get(key); }
    private static Map<String, Object> token(String accessToken) {
      Map<String, Object> t = new LinkedHashMap<>();
      t.put("accessToken", accessToken);
      // The expiry is reported but never enforced: a token stays valid in customerTokens until it
      // is renewed or deleted.
      t.put("expiresAt", java.time.Instant.now().plus(java.time.Duration.ofDays(14)).toString());
      return t;
    }
    private static Map<String, Object> payload(String key, Object value) {
      Map<String, Object> p = new LinkedHashMap<>();
      p.put(key, value);
      p.put("customerUserErrors", new ArrayList<>());
      p.put("userErrors", new ArrayList<>());
      p.putIfAbsent("customer", null);
      return p;
    }
    private static Map<String, Object> errors(String key, String code, String message) {
      Map<String, Object> error = new LinkedHashMap<>();
      error.put("code", code);
      error.put("field", null);
      error.put("message", message);
      Map<String, Object> p = payload("customer", null);
      p.put("customerUserErrors", List.of(error));
      p.put("userErrors", List.of(error));
      p.put("customerAccessToken", null);
      return p;
    }
  }

  /** A small reader of the GraphQL text the app sends: one operation of fields, arguments and selections. */
  static final class GraphQl {
    static final class Field {
      String name;
      final Map<String, Object> args = new LinkedHashMap<>();
      List<Field> selection;
    }
    static final class Operation {
      boolean mutation;
      List<Field> selection;
    }

    private final String text;
    private int pos;
    private GraphQl(String text) { this.text = text; }

    static Operation parse(String text) {
      GraphQl p = new GraphQl(text);
      Operation op = new Operation();
      p.skip();
      if (p.text.startsWith("mutation", p.pos)) { op.mutation = true; p.pos += "mutation".length(); p.skip(); }
      else if (p.text.startsWith("query", p.pos)) { p.pos += "query".length(); p.skip(); }
      // Operation names, variable definitions, aliases and fragments are not read, so text such as
      // mutation Name($x: String) { raises an error, though the Storefront API accepts it.
      op.selection = p.selectionSet();
      p.skip();
      if (p.pos != p.text.length()) throw p.error("Unexpected text");
      return op;
    }

    /** The value cut down to the selected fields, as the API answers. */
    @SuppressWarnings("unchecked")
    static Object select(Object value, List<Field> selection) {
      if (selection == null || value == null) return value;
      if (value instanceof List) {
        List<Object> out = new ArrayList<>();
        for (Object item : (List<Object>) value) out.add(select(item, selection));
        return out;
      }
      Map<String, Object> source = (Map<String, Object>) value, out = new LinkedHashMap<>();
      for (Field f : selection) {
        // The __typename field is left out of the answer, whereas the API returns the type's name.
        if (f.name.equals("__typename")) continue;
        // A selected field the object lacks comes back as null instead of the validation error the
        // API gives for an unknown field.
        out.put(f.name, select(source.get(f.name), f.selection));
      }
      return out;
    }

    private List<Field> selectionSet() {
      expect('{');
      List<Field> fields = new ArrayList<>();
      while (true) {
        skip();
        if (peek() == '}') { pos++; return fields; }
        Field f = new Field();
        f.name = name();
        skip();
        if (peek() == '(') {
          pos++;
          while (true) {
            skip();
            if (peek() == ')') { pos++; break; }
            String arg = name();
            skip(); expect(':');
            f.args.put(arg, value());
            skip();
            if (peek() == ',') pos++;
          }
          skip();
        }
        if (peek() == '{') f.selection = selectionSet();
        fields.add(f);
        skip();
        if (peek() == ',') pos++;
      }
    }

    private Object value() {
      skip();
      char c = peek();
      if (c == '"') return string();
      if (c == '[') {
        pos++;
        List<Object> items = new ArrayList<>();
        while (true) {
          skip();
          if (peek() == ']') { pos++; return items; }
          items.add(value());
          skip();
          if (peek() == ',') pos++;
        }
      }
      if (c == '{') {
        pos++;
        Map<String, Object> fields = new LinkedHashMap<>();
        while (true) {
          skip();
          if (peek() == '}') { pos++; return fields; }
          String key = name();
          skip(); expect(':');
          fields.put(key, value());
          skip();
          if (peek() == ',') pos++;
        }
      }
      if (c == '-' || Character.isDigit(c)) {
        int start = pos;
        while (pos < text.length() && "-+.eE0123456789".indexOf(text.charAt(pos)) >= 0) pos++;
        String number = text.substring(start, pos);
        return number.matches("-?\\d+") ? (Object) Long.parseLong(number) : Double.parseDouble(number);
      }
      String word = name();
      switch (word) {
        case "null": return null;
        case "true": return true;
        case "false": return false;
        default: return word;
      }
    }

    private String string() {
      expect('"');
      StringBuilder out = new StringBuilder();
      while (true) {
        if (pos >= text.length()) throw error("Unterminated string");
        char c = text.charAt(pos++);
        if (c == '"') return out.toString();
        if (c != '\\') { out.append(c); continue; }
        char e = text.charAt(pos++);
        switch (e) {
          case 'n': out.append('\n'); break;
          case 'r': out.append('\r'); break;
          case 't': out.append('\t'); break;
          case 'u': out.append((char) Integer.parseInt(text.substring(pos, pos + 4), 16)); pos += 4; break;
          default: out.append(e);
        }
      }
    }

    private String name() {
      int start = pos;
      while (pos < text.length() && (Character.isLetterOrDigit(text.charAt(pos)) || text.charAt(pos) == '_')) pos++;
      if (start == pos) throw error("Expected a name");
      return text.substring(start, pos);
    }

    private char peek() { if (pos >= text.length()) throw error("Unexpected end"); return text.charAt(pos); }
    private void expect(char c) { if (peek() != c) throw error("Expected '" + c + "'"); pos++; }
    private void skip() { while (pos < text.length() && Character.isWhitespace(text.charAt(pos))) pos++; }
    private IllegalArgumentException error(String what) { return new IllegalArgumentException(what + " at " + pos); }
  }
}

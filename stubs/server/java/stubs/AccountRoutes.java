// Stand-in for the Kinn backend's customer API (base URL kinn.api.url of app.properties): passwordless sign-in (a
// six-digit code mailed per request, confirmed for a multipass token; an unknown email gets an account), multipass
// renewal, Kinn token refresh, post-login / pre-logout records and account deletion. The customer is the one the
// Authorization bearer token was issued to by the store's /tools/mobile-auth exchange (StoreRoutes.Accounts).
package stubs;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import java.security.SecureRandom;
import java.util.List;
import java.util.Map;

public final class AccountRoutes implements StubServer.Routes {
  private static final SecureRandom RANDOM = new SecureRandom();

  @Override public void register(StubServer s) {
    s.route("POST", "/api/v1/passwordless/request-login-email", c -> {
      String email = str(body(c), "email");
      if (email == null || !email.contains("@")) return StubServer.Reply.status(422);
      StoreRoutes.Accounts.of(s).loginCodes.put(email, String.format("%06d", RANDOM.nextInt(1_000_000)));
      return StubServer.Reply.status(200);
    });
    s.route("POST", "/api/v1/passwordless/confirm-passwordless-login", c -> {
      StoreRoutes.Accounts a = StoreRoutes.Accounts.of(s);
      JsonObject body = body(c);
      String email = str(body, "email"), code = str(body, "code");
      if (email == null || code == null || !code.equals(a.loginCodes.get(email))) return StubServer.Reply.status(401);
      a.loginCodes.remove(email);
      if (!a.customers.containsKey(email)) a.create(email, java.util.UUID.randomUUID().toString(), null, null);
      return multipass(a, email);
    });
    s.route("GET", "/api/v1/customer/multipass-auth", c -> {
      StoreRoutes.Accounts a = StoreRoutes.Accounts.of(s);
      StoreRoutes.Customer customer = customer(a, c);
      return customer == null ? StubServer.Reply.status(401) : multipass(a, customer.email);
    });
    s.route("POST", "/api/v1/customer/token/refresh", c -> {
      StoreRoutes.Accounts a = StoreRoutes.Accounts.of(s);
      String refreshToken = str(body(c), "refresh_token");
      String email = refreshToken == null ? null : a.kinnRefreshTokens.remove(refreshToken);
      if (email == null) return StubServer.Reply.status(401);
      return StubServer.Reply.json(StoreRoutes.GSON.toJson(Map.of(
          "access_token", a.newToken(a.kinnTokens, email),
          "refresh_token", a.newToken(a.kinnRefreshTokens, email))));
    });
    s.route("POST", "/api/v1/customer/post-login", c -> record(s, "post-login", c));
    s.route("POST", "/api/v1/customer/pre-logout", c -> record(s, "pre-logout", c));
    s.route("POST", "/api/v1/customer/account-deletion", c -> {
      StoreRoutes.Accounts a = StoreRoutes.Accounts.of(s);
      StoreRoutes.Customer customer = customer(a, c);
      if (customer == null) return StubServer.Reply.status(401);
      a.delete(customer.email);
      return StubServer.Reply.status(200);
    });
  }

  private static StubServer.Reply multipass(StoreRoutes.Accounts a, String email) {
    String token = a.multipass(email);
    return StubServer.Reply.json(StoreRoutes.GSON.toJson(Map.of(
        "multipass_token", token,
        "multipass_urls", List.of(StoreRoutes.BASE + "/account/login/multipass/" + token))));
  }

  /** The customer that the request's Kinn bearer token belongs to, or null. */
  private static StoreRoutes.Customer customer(StoreRoutes.Accounts a, StubServer.Call c) {
    String auth = c.header("Authorization");
    return auth == null || !auth.startsWith("Bearer ") ? null : a.byToken(a.kinnTokens, auth.substring(7));
  }

  /** post-login / pre-logout: kept per kind (body with logged_out_customer_id and push_token) for tests. */
  @SuppressWarnings("unchecked")
  private static StubServer.Reply record(StubServer s, String kind, StubServer.Call c) {
    JsonObject body = body(c);
    if (str(body, "logged_out_customer_id") == null) return StubServer.Reply.status(422);
    ((List<JsonObject>) s.state.computeIfAbsent(kind, k -> java.util.Collections.synchronizedList(new java.util.ArrayList<>()))).add(body);
    return StubServer.Reply.status(200);
  }

  private static JsonObject body(StubServer.Call c) {
    return c.body == null || c.body.isBlank() ? new JsonObject() : JsonParser.parseString(c.body).getAsJsonObject();
  }

  private static String str(JsonObject o, String key) {
    return o.has(key) && !o.get(key).isJsonNull() ? o.get(key).getAsString() : null;
  }
}

// Stand-in for the Kinn backend's notification and internal-tool API (base URL kinn.api.url of
// app.properties): the paged notification feed, push device registration, the admin notification
// proposals (feed, one, approve, request an alternative) and the internal settings access check.
// (The realtime delivery log goes to DatadogRoutes.) All state is in memory; data:
// stubs/data/notifications.
package stubs;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public final class NotificationRoutes implements StubServer.Routes {
  /** Feed items per page. */
  public static final int PAGE_SIZE = 3;
  /** The access code that grants every internal settings level; "about" grants only ABOUT. */
  public static final String ACCESS_CODE = "orbly-internal";

  @Override public void register(StubServer s) {
    s.route("POST", "/api/v1/notifications/feed", c -> {
      JsonObject b = body(c);
      List<JsonObject> items = feed(s);
      int from = 0;
      if (b.has("pagination_token") && !b.get("pagination_token").isJsonNull()) from = Integer.parseInt(b.get("pagination_token").getAsString());
      JsonArray page = new JsonArray();
      long now = System.currentTimeMillis() / 1000;
      synchronized (items) {
        for (int i = from; i < Math.min(items.size(), from + PAGE_SIZE); i++) {
          JsonObject item = items.get(i).deepCopy();
          item.addProperty("timestamp", now - item.remove("age_seconds").getAsLong());
          page.add(item);
        }
        JsonObject out = new JsonObject();
        out.add("notification_items", page);
        boolean more = from + PAGE_SIZE < items.size();
        out.addProperty("has_more", more);
        out.addProperty("pagination_token", more ? String.valueOf(from + PAGE_SIZE) : null);
        return StubServer.Reply.json(new com.google.gson.GsonBuilder().serializeNulls().create().toJson(out));
      }
    });
    s.route("POST", "/api/v1/notifications/register", c -> {
      received(s, "registrations").add(body(c));
      return StubServer.Reply.json("{}");
    });
    s.route("GET", "/api/v1/admin-tools/notification-proposal/feed", c -> {
      JsonArray list = new JsonArray();
      proposals(s).values().forEach(list::add);
      JsonObject out = new JsonObject();
      out.add("notification_proposals", list);
      return StubServer.Reply.json(out.toString());
    });
    s.route("GET", "/api/v1/admin-tools/notification-proposal", c -> {
      JsonObject p = proposals(s).get(c.query("notification_proposal_id"));
      return p == null ? StubServer.Reply.status(404) : StubServer.Reply.json(p.toString());
    });
    s.route("POST", "/api/v1/admin-tools/notification-proposal/approve", c -> {
      JsonObject b = body(c);
      if (!proposals(s).containsKey(str(b, "notification_proposal_id"))) return StubServer.Reply.status(404);
      received(s, "approvals").add(b);
      return StubServer.Reply.json("{}");
    });
    s.route("POST", "/api/v1/admin-tools/notification-proposal/request-alternative", c -> {
      String id = str(body(c), "notification_proposal_id");
      Map<String, JsonObject> proposals = proposals(s);
      JsonObject p = proposals.get(id);
      if (p == null) return StubServer.Reply.status(404);
      JsonObject alternative = p.deepCopy();
      alternative.addProperty("title", p.get("title").getAsString() + " (alternative)");
      proposals.put(id, alternative);
      return StubServer.Reply.json(alternative.toString());
    });
    s.route("POST", "/api/v1/internal-settings/access", c -> {
      String password = str(body(c), "password");
      JsonArray access = new JsonArray();
      if (ACCESS_CODE.equals(password) || "about".equals(password)) access.add("about");
      if (ACCESS_CODE.equals(password)) { access.add("ui_settings"); access.add("debug_settings"); }
      JsonObject out = new JsonObject();
      out.add("access", access);
      return StubServer.Reply.json(out.toString());
    });
  }

  /** The feed's items, newest first; tests may add or remove items. */
  @SuppressWarnings("unchecked")
  public static List<JsonObject> feed(StubServer s) {
    return (List<JsonObject>) s.state.computeIfAbsent("notification_feed", k -> {
      List<JsonObject> list = java.util.Collections.synchronizedList(new ArrayList<>());
      for (JsonElement e : JsonParser.parseString(StubServer.data("notifications/feed.json")).getAsJsonArray()) list.add(e.getAsJsonObject());
      return list;
    });
  }

  /** The proposals by id. */
  @SuppressWarnings("unchecked")
  public static Map<String, JsonObject> proposals(StubServer s) {
    return (Map<String, JsonObject>) s.state.computeIfAbsent("notification_proposals", k -> {
      Map<String, JsonObject> map = java.util.Collections.synchronizedMap(new LinkedHashMap<>());
      for (JsonElement e : JsonParser.parseString(StubServer.data("notifications/proposals.json")).getAsJsonArray()) map.put(e.getAsJsonObject().get("id").getAsString(), e.getAsJsonObject());
      return map;
    });
  }

  /** Request bodies received under a name: "registrations", "approvals". */
  @SuppressWarnings("unchecked")
  public static List<JsonObject> received(StubServer s, String name) {
    return (List<JsonObject>) s.state.computeIfAbsent(name, k -> java.util.Collections.synchronizedList(new ArrayList<>()));
  }

  private static JsonObject body(StubServer.Call c) {
    return c.body.isEmpty() ? new JsonObject() : JsonParser.parseString(c.body).getAsJsonObject();
  }

  private static String str(JsonObject o, String key) {
    return o.has(key) && !o.get(key).isJsonNull() ? o.get(key).getAsString() : null;
  }
}

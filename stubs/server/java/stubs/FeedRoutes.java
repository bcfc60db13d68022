// Stand-in for the Kinn backend's feed API: the paged app layout (For You and shop home), the
// highlight tray and albums, and polls. Poll counts come from the votes received, and options can
// be added; all of it lives in the server's in-memory state. Data: stubs/data/feed. The web pages
// (/web/) and images (/media/) that this data names: stubs/data/web and stubs/data/media.
package stubs;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;

public final class FeedRoutes implements StubServer.Routes {
  /** Token that the first For You page hands out for the second. */
  public static final String PAGE_2_TOKEN = "page-2";

  @Override public void register(StubServer s) {
    s.route("POST", "/api/v1/brand/app-layout", c -> layout(s, body(c)));
    s.route("POST", "/api/v1/brand/highlight/tray", c -> {
      JsonObject out = new JsonObject();
      out.add("tray", tray());
      return StubServer.Reply.json(out.toString());
    });
    s.route("POST", "/api/v1/brand/highlight/album", c -> {
      String id = str(body(c), "id");
      for (JsonElement album : tray()) {
        if (album.getAsJsonObject().get("id").getAsString().equals(id)) {
          JsonObject out = new JsonObject();
          out.add("album", album);
          return StubServer.Reply.json(out.toString());
        }
      }
      return StubServer.Reply.status(404);
    });
    s.route("POST", "/api/v1/poll/([^/]+)", c -> {
      Poll poll = polls(s).get(c.path.group(1));
      if (poll == null) return StubServer.Reply.status(404);
      JsonObject out = new JsonObject();
      out.add("poll", poll.json(str(body(c), "logged_out_customer_id")));
      return StubServer.Reply.json(out.toString());
    });
    s.route("POST", "/api/v1/poll/([^/]+)/vote", c -> {
      Poll poll = polls(s).get(c.path.group(1));
      JsonObject b = body(c);
      Option option = poll == null ? null : poll.options.get(str(b, "poll_option_id"));
      if (option == null) return StubServer.Reply.status(404);
      String customer = str(b, "logged_out_customer_id");
      synchronized (poll) {
        if ("unvote".equals(str(b, "action"))) option.voters.remove(customer); else option.voters.add(customer);
      }
      return StubServer.Reply.json("{}");
    });
    s.route("GET", "/web/([^/]+)", c -> StubServer.Reply.file("web/" + c.path.group(1)));
    s.route("GET", "/media/([^/]+)\\.jpg", c -> StubServer.Reply.file("media/" + c.path.group(1) + ".jpg"));
    s.route("POST", "/api/v1/poll/([^/]+)/option/create", c -> {
      Poll poll = polls(s).get(c.path.group(1));
      if (poll == null) return StubServer.Reply.status(404);
      String name = str(body(c), "option_name");
      if (name == null || name.isBlank()) return StubServer.Reply.status(400);
      Option option;
      synchronized (poll) {
        option = new Option(poll.id + "-custom-" + (poll.options.size() + 1), name, null, true);
        poll.options.put(option.id, option);
      }
      JsonObject out = new JsonObject();
      out.addProperty("id", option.id);
      return StubServer.Reply.json(out.toString());
    });
  }

  private static StubServer.Reply layout(StubServer s, JsonObject body) {
    String view = str(body, "app_view"), token = str(body, "pagination_token"), customer = str(body, "logged_out_customer_id");
    String file; boolean hasMore; String next;
    if ("home".equals(view)) { file = "feed/home.json"; hasMore = false; next = null; }
    else if (token == null) { file = "feed/for-you-page-1.json"; hasMore = true; next = PAGE_2_TOKEN; }
    else if (PAGE_2_TOKEN.equals(token)) { file = "feed/for-you-page-2.json"; hasMore = false; next = null; }
    else return StubServer.Reply.status(400);
    JsonArray items = JsonParser.parseString(StubServer.data(file)).getAsJsonArray();
    for (JsonElement item : items) {
      JsonObject metadata = item.getAsJsonObject().getAsJsonObject("metadata");
      if (metadata != null && metadata.has("poll")) {
        Poll poll = polls(s).get(metadata.getAsJsonObject("poll").get("id").getAsString());
        metadata.add("poll", poll.json(customer));
      }
    }
    JsonObject out = new JsonObject();
    out.add("layout", items);
    out.addProperty("has_more", hasMore);
    out.add("pagination_token", next == null ? JsonNull.INSTANCE : new com.google.gson.JsonPrimitive(next));
    return StubServer.Reply.json(out.toString());
  }

  private static JsonArray tray() {
    return JsonParser.parseString(StubServer.data("feed/highlight-tray.json")).getAsJsonArray();
  }

  @SuppressWarnings("unchecked")
  private static Map<String, Poll> polls(StubServer s) {
    return (Map<String, Poll>) s.state.computeIfAbsent("feed.polls", k -> {
      Map<String, Poll> polls = new LinkedHashMap<>();
      for (Map.Entry<String, JsonElement> e : JsonParser.parseString(StubServer.data("feed/polls.json")).getAsJsonObject().entrySet()) {
        polls.put(e.getKey(), new Poll(e.getValue().getAsJsonObject()));
      }
      return java.util.Collections.synchronizedMap(polls);
    });
  }

  private static JsonObject body(StubServer.Call c) {
    return c.body.isBlank() ? new JsonObject() : JsonParser.parseString(c.body).getAsJsonObject();
  }

  private static String str(JsonObject o, String key) {
    JsonElement e = o.get(key);
    return e == null || e.isJsonNull() ? null : e.getAsString();
  }

  private static final class Option {
    final String id, title, thumbnailUrl; final boolean customerCreated;
    final Set<String> voters = new LinkedHashSet<>();
    Option(String id, String title, String thumbnailUrl, boolean customerCreated) {
      this.id = id; this.title = title; this.thumbnailUrl = thumbnailUrl; this.customerCreated = customerCreated;
    }
  }

  private static final class Poll {
    final String id; final JsonObject base;
    final Map<String, Option> options = new LinkedHashMap<>();
    Poll(JsonObject base) {
      this.base = base; this.id = base.get("id").getAsString();
      for (JsonElement o : base.getAsJsonArray("options")) {
        JsonObject opt = o.getAsJsonObject();
        options.put(opt.get("id").getAsString(), new Option(opt.get("id").getAsString(), opt.get("title").getAsString(), str(opt, "thumbnail_url"), false));
      }
    }
    synchronized JsonObject json(String customer) {
      JsonObject out = base.deepCopy();
      JsonArray opts = new JsonArray();
      for (Option o : options.values()) {
        JsonObject j = new JsonObject();
        j.addProperty("id", o.id);
        j.addProperty("title", o.title);
        j.addProperty("is_selected", customer != null && o.voters.contains(customer));
        j.addProperty("count", o.voters.size());
        j.addProperty("thumbnail_url", o.thumbnailUrl);
        j.addProperty("is_customer_created_option", o.customerCreated);
        opts.add(j);
      }
      out.add("options", opts);
      return out;
    }
  }
}

// Stand-in for the brand's Discourse forum (forum_config.discourse_url of the brand config: /forum/ on this server) and
// for the Kinn API's DiscourseConnect provider that signs the app's customer on to it: the csrf token, the sign-on
// redirect chain, the category's latest topics, a topic's posts, creating, editing and deleting posts and topics,
// like/unlike, flags, blocking a user, uploads, the user's name and avatar. Everything lives in the server's in-memory
// state (forum(s)); data: stubs/data/forum-users.json, forum-topics.json. Every avatar and every uploaded file is
// answered with one placeholder image of stubs/data/forum.
package stubs;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

/**
 * Differs from Discourse throughout: every route works on one in-memory forum under the server's
 * lock, answers only the fields shown, knows a single category, and checks a fixed csrf token.
 */
public final class ForumRoutes implements StubServer.Routes {
  public static final String CATEGORY_ID = "5";
  public static final int PER_PAGE = 8;
  /**
   * One fixed token serves every session, while Discourse hands out a per-session token from
   * /session/csrf.
   */
  public static final String CSRF = "forum-csrf-token";
  /** The Kinn API path of the DiscourseConnect provider. */
  public static final String SSO_PROVIDER = "/api/v1/forum/sso";
  static final int LIKE = 2;

  /** The forum's state: users by username, topics newest first (each with its "posts"), sessions, blocks, flags. */
  public static final class Forum {
    public final Map<String, JsonObject> users = new LinkedHashMap<>();
    public final List<JsonObject> topics = new ArrayList<>();
    /** Session cookie value -> username. */
    public final Map<String, String> sessions = new HashMap<>();
    /** Nonces handed to the provider, waiting for their signed return. */
    public final Set<String> nonces = new LinkedHashSet<>();
    /** Username -> the usernames they ignore. */
    public final Map<String, Set<String>> ignored = new HashMap<>();
    /** "postId:postActionTypeId:username" for each flag. */
    public final List<String> flags = new ArrayList<>();
    public final Map<String, String> uploads = new LinkedHashMap<>();
    /** The forum user that the provider signs the app's customer on as. */
    public String ssoUsername = "alice";
    int nextId = 5000;

    String nextId() { return String.valueOf(nextId++); }
  }

  public static Forum forum(StubServer s) {
    return (Forum) s.state.computeIfAbsent("forum", k -> load());
  }

  private static Forum load() {
    Forum f = new Forum();
    for (JsonElement u : JsonParser.parseString(StubServer.data("forum-users.json")).getAsJsonArray()) {
      f.users.put(u.getAsJsonObject().get("username").getAsString(), u.getAsJsonObject());
    }
    for (JsonElement t : JsonParser.parseString(StubServer.data("forum-topics.json")).getAsJsonArray()) {
      f.topics.add(t.getAsJsonObject());
    }
    return f;
  }

  @Override public void register(StubServer s) {
    s.route("GET", "/forum/session/csrf", c -> StubServer.Reply.json("{\"csrf\":\"" + CSRF + "\"}"));
    // DiscourseConnect: the forum sends the app to the provider with a nonce, the provider (Kinn API, signed-in
    // customers only) sends it back signed, and the forum opens a session and sets its "_t" cookie.
    s.route("GET", "/forum/session/sso", c -> {
      // Discourse builds a base64 payload holding the nonce and a return URL and signs it with
      // HMAC-SHA256; here the payload is the bare nonce and the signature a hash of a string (see
      // sig), and a nonce stays valid until it is used.
      String nonce = UUID.randomUUID().toString();
      synchronized (s) { forum(s).nonces.add(nonce); }
      return redirect(origin(c) + SSO_PROVIDER + "?sso=" + nonce + "&sig=" + sig(nonce));
    });
    s.route("GET", SSO_PROVIDER, c -> {
      String auth = c.header("Authorization");
      if (auth == null || !auth.startsWith("Bearer ")) return StubServer.Reply.status(401);
      String nonce = c.query("sso");
      if (nonce == null || !sig(nonce).equals(c.query("sig"))) return StubServer.Reply.status(400);
      // The returned payload is plain "nonce:username" rather than Discourse's base64 query string
      // of user fields, so no email, external id or name travels, and sso_login creates no
      // account: the username must already be in forum-users.json.
      String payload = nonce + ":" + forum(s).ssoUsername;
      return redirect(origin(c) + "/forum/session/sso_login?sso=" + payload + "&sig=" + sig(payload));
    });
    s.route("GET", "/forum/session/sso_login", c -> {
      String payload = c.query("sso");
      if (payload == null || !sig(payload).equals(c.query("sig"))) return error(403, "Invalid signature");
      String[] parts = payload.split(":");
      synchronized (s) {
        Forum f = forum(s);
        if (!f.nonces.remove(parts[0]) || !f.users.containsKey(parts[1])) return error(403, "Invalid nonce");
        String token = UUID.randomUUID().toString().replace("-", "");
        f.sessions.put(token, parts[1]);
        return redirect(origin(c) + "/forum/").header("Set-Cookie", "_t=" + token + "; Path=/; HttpOnly");
      }
    });
    s.route("GET", "/forum/session/current.json", c -> {
      synchronized (s) {
        String me = me(s, c);
        if (me == null) return StubServer.Reply.status(404);
        JsonObject out = new JsonObject();
        out.add("current_user", user(s, me, false));
        return StubServer.Reply.json(out.toString());
      }
    });
    s.route("GET", "/forum/u/([^/]+)\\.json", c -> {
      synchronized (s) {
        String name = c.path.group(1);
        if (!forum(s).users.containsKey(name)) return error(404, "User not found");
        JsonObject out = new JsonObject();
        out.add("user", user(s, name, name.equals(me(s, c))));
        return StubServer.Reply.json(out.toString());
      }
    });
    s.route("GET", "/forum/c/([^/]+)\\.json", c -> {
      synchronized (s) {
        if (!CATEGORY_ID.equals(c.path.group(1))) return error(404, "Category not found");
        String me = me(s, c);
        int page = c.query("page") == null ? 0 : Integer.parseInt(c.query("page"));
        List<JsonObject> all = forum(s).topics;
        JsonArray topics = new JsonArray();
        Set<String> posters = new LinkedHashSet<>();
        // Topics come in list order, and a reply never moves its topic forward, unlike Discourse's
        // latest list, which orders by last activity; there is no more_topics_url, only the page
        // parameter.
        for (int i = page * PER_PAGE; i < Math.min(all.size(), (page + 1) * PER_PAGE); i++) {
          topics.add(topicItem(s, all.get(i), me, posters));
        }
        JsonArray users = new JsonArray();
        for (String p : posters) users.add(user(s, p, false));
        JsonObject list = new JsonObject();
        list.addProperty("per_page", PER_PAGE);
        list.add("topics", topics);
        JsonObject out = new JsonObject();
        out.add("users", users);
        out.add("topic_list", list);
        return StubServer.Reply.json(out.toString());
      }
    });
    s.route("GET", "/forum/t/([^/]+)\\.json", c -> {
      synchronized (s) {
        JsonObject topic = topic(s, c.path.group(1));
        if (topic == null) return error(404, "Topic not found");
        String me = me(s, c);
        JsonArray posts = new JsonArray();
        JsonArray stream = new JsonArray();
        for (JsonElement p : topic.getAsJsonArray("posts")) {
          if (posts.size() < 20) posts.add(post(s, topic, p.getAsJsonObject(), me));
          stream.add(p.getAsJsonObject().get("id").getAsString());
        }
        return postStream(posts, stream);
      }
    });
    s.route("GET", "/forum/t/([^/]+)/posts\\.json", c -> {
      synchronized (s) {
        JsonObject topic = topic(s, c.path.group(1));
        if (topic == null) return error(404, "Topic not found");
        String me = me(s, c);
        Set<String> ids = new LinkedHashSet<>(queryAll(c, "post_ids[]"));
        JsonArray posts = new JsonArray();
        for (JsonElement p : topic.getAsJsonArray("posts")) {
          if (ids.contains(p.getAsJsonObject().get("id").getAsString())) posts.add(post(s, topic, p.getAsJsonObject(), me));
        }
        return postStream(posts, null);
      }
    });
    s.route("POST", "/forum/posts\\.json", c -> {
      synchronized (s) {
        if (denied(s, c) != null) return denied(s, c);
        String me = me(s, c);
        JsonObject body = JsonParser.parseString(c.body).getAsJsonObject();
        String raw = str(body, "raw");
        if (raw == null || raw.trim().isEmpty()) return error(422, "Body is too short");
        Forum f = forum(s);
        JsonObject post = new JsonObject();
        post.addProperty("id", f.nextId());
        post.addProperty("username", me);
        post.addProperty("created_at", java.time.Instant.now().toString());
        post.addProperty("raw", raw);
        post.add("likes", new JsonArray());
        JsonObject topic;
        if (str(body, "topic_id") != null) {
          topic = topic(s, str(body, "topic_id"));
          if (topic == null) return error(404, "Topic not found");
        } else {
          String title = str(body, "title");
          if (title == null || title.trim().isEmpty()) return error(422, "Title can't be blank");
          if (!CATEGORY_ID.equals(str(body, "category"))) return error(422, "Category is invalid");
          topic = new JsonObject();
          topic.addProperty("id", f.nextId());
          topic.addProperty("title", title);
          topic.addProperty("created_at", post.get("created_at").getAsString());
          topic.addProperty("author", me);
          topic.add("image_url", null);
          topic.add("posts", new JsonArray());
          f.topics.add(0, topic);
        }
        topic.getAsJsonArray("posts").add(post);
        JsonObject out = new JsonObject();
        out.addProperty("id", post.get("id").getAsString());
        out.addProperty("topic_id", topic.get("id").getAsString());
        return StubServer.Reply.json(out.toString());
      }
    });
    s.route("PUT", "/forum/posts/([^/]+)\\.json", c -> {
      synchronized (s) {
        if (denied(s, c) != null) return denied(s, c);
        String me = me(s, c);
        JsonObject[] found = findPost(s, c.path.group(1));
        if (found == null) return error(404, "Post not found");
        // Only the author may edit a post here, while Discourse also lets staff edit others'
        // posts.
        if (me == null || !me.equals(str(found[1], "username"))) return error(403, "You are not permitted to edit this post.");
        String raw = str(JsonParser.parseString(c.body).getAsJsonObject(), "raw");
        if (raw == null || raw.trim().isEmpty()) return error(422, "Body is too short");
        found[1].addProperty("raw", raw);
        JsonObject out = new JsonObject();
        out.add("post", post(s, found[0], found[1], me));
        return StubServer.Reply.json(out.toString());
      }
    });
    s.route("PUT", "/forum/t/-/([^/]+)\\.json", c -> {
      synchronized (s) {
        if (denied(s, c) != null) return denied(s, c);
        String me = me(s, c);
        JsonObject topic = topic(s, c.path.group(1));
        if (topic == null) return error(404, "Topic not found");
        if (me == null || !(me.equals(str(topic, "author")) || admin(s, me))) return error(403, "You are not permitted to edit this topic.");
        JsonObject body = JsonParser.parseString(c.body).getAsJsonObject();
        if (str(body, "title") == null || str(body, "title").trim().isEmpty()) return error(422, "Title can't be blank");
        topic.addProperty("title", str(body, "title"));
        JsonObject basic = new JsonObject();
        basic.addProperty("id", str(topic, "id"));
        basic.addProperty("title", str(topic, "title"));
        JsonObject out = new JsonObject();
        out.add("basic_topic", basic);
        return StubServer.Reply.json(out.toString());
      }
    });
    s.route("DELETE", "/forum/posts/([^/]+)\\.json", c -> {
      synchronized (s) {
        if (denied(s, c) != null) return denied(s, c);
        String me = me(s, c);
        JsonObject[] found = findPost(s, c.path.group(1));
        if (found == null) return error(404, "Post not found");
        if (me == null || !(me.equals(str(found[1], "username")) || admin(s, me))) return error(403, "You are not permitted to delete this post.");
        // The post is removed at once, whereas Discourse soft-deletes it, and deleting a topic's
        // first post there deletes the topic.
        found[0].getAsJsonArray("posts").remove(found[1]);
        return StubServer.Reply.json("{}");
      }
    });
    s.route("DELETE", "/forum/t/([^/]+)\\.json", c -> {
      synchronized (s) {
        if (denied(s, c) != null) return denied(s, c);
        String me = me(s, c);
        JsonObject topic = topic(s, c.path.group(1));
        if (topic == null) return error(404, "Topic not found");
        if (me == null || !(me.equals(str(topic, "author")) || admin(s, me))) return error(403, "You are not permitted to delete this topic.");
        forum(s).topics.remove(topic);
        return StubServer.Reply.json("{}");
      }
    });
    // Like (type 2) or flag (the other types) a post.
    s.route("POST", "/forum/post_actions\\.json", c -> {
      synchronized (s) {
        if (denied(s, c) != null) return denied(s, c);
        String me = me(s, c);
        JsonObject body = JsonParser.parseString(c.body).getAsJsonObject();
        JsonObject[] found = findPost(s, str(body, "id"));
        if (found == null) return error(404, "Post not found");
        // A flag is only recorded as a string in flags; no review queue, hiding or notification
        // follows as it would on Discourse.
        int type = Integer.parseInt(str(body, "post_action_type_id"));
        if (type == LIKE) {
          if (likes(found[1]).contains(me)) return error(403, "You have already performed this action.");
          found[1].getAsJsonArray("likes").add(me);
        } else {
          String flag = str(found[1], "id") + ":" + type + ":" + me;
          if (forum(s).flags.contains(flag)) return error(403, "You have already performed this action.");
          forum(s).flags.add(flag);
        }
        return StubServer.Reply.json(post(s, found[0], found[1], me).toString());
      }
    });
    s.route("DELETE", "/forum/post_actions/([^/]+)\\.json", c -> {
      synchronized (s) {
        if (denied(s, c) != null) return denied(s, c);
        String me = me(s, c);
        JsonObject[] found = findPost(s, c.path.group(1));
        if (found == null) return error(404, "Post not found");
        JsonArray likes = found[1].getAsJsonArray("likes");
        // Any post_action_type_id sent is ignored: this route only removes a like, while Discourse
        // removes the action of the given type.
        if (!likes.remove(new com.google.gson.JsonPrimitive(me))) return error(403, "You have not performed this action.");
        return StubServer.Reply.json(post(s, found[0], found[1], me).toString());
      }
    });
    s.route("PUT", "/forum/u/([^/]+)/notification_level\\.json", c -> {
      synchronized (s) {
        if (denied(s, c) != null) return denied(s, c);
        String me = me(s, c);
        String target = c.path.group(1);
        if (!forum(s).users.containsKey(target)) return error(404, "User not found");
        JsonObject body = JsonParser.parseString(c.body).getAsJsonObject();
        if (!str(forum(s).users.get(me), "id").equals(str(body, "acting_user_id"))) return error(403, "You are not permitted to do that.");
        if (admin(s, target) || target.equals(me)) return error(422, "You cannot ignore that user.");
        // Any expiring_at sent with an ignore is not read, so the ignore lasts until it is lifted,
        // while Discourse ends it at that time.
        if ("ignore".equals(str(body, "notification_level"))) {
          forum(s).ignored.computeIfAbsent(me, k -> new LinkedHashSet<>()).add(target);
        } else {
          forum(s).ignored.getOrDefault(me, new LinkedHashSet<>()).remove(target);
        }
        return StubServer.Reply.json("{\"success\":\"OK\"}");
      }
    });
    s.route("PUT", "/forum/u/([^/]+)\\.json", c -> {
      synchronized (s) {
        if (denied(s, c) != null) return denied(s, c);
        String me = me(s, c);
        if (me == null || !me.equals(c.path.group(1))) return error(403, "You are not permitted to edit this user.");
        String name = str(JsonParser.parseString(c.body).getAsJsonObject(), "name");
        if (name == null || name.trim().isEmpty()) return error(422, "Name can't be blank");
        forum(s).users.get(me).addProperty("name", name);
        JsonObject out = new JsonObject();
        out.add("user", user(s, me, true));
        return StubServer.Reply.json(out.toString());
      }
    });
    s.route("PUT", "/forum/u/([^/]+)/preferences/avatar/pick\\.json", c -> {
      synchronized (s) {
        if (denied(s, c) != null) return denied(s, c);
        String me = me(s, c);
        if (me == null || !me.equals(c.path.group(1))) return error(403, "You are not permitted to edit this user.");
        JsonObject body = JsonParser.parseString(c.body).getAsJsonObject();
        String url = forum(s).uploads.get(str(body, "upload_id"));
        if (url == null || !"uploaded".equals(str(body, "type"))) return error(422, "Upload not found");
        forum(s).users.get(me).addProperty("avatar_template", url);
        return StubServer.Reply.json("{\"success\":\"OK\"}");
      }
    });
    // The avatar template is relative to the forum URL, which ends in a slash: the path may hold "//".
    s.route("GET", "/forum/+user_avatar/.+", c -> StubServer.Reply.file("forum/avatar.png"));
    s.route("GET", "/forum/uploads/default/original/.+", c -> StubServer.Reply.file("forum/upload.jpg"));
    s.route("POST", "/forum/uploads\\.json", c -> {
      synchronized (s) {
        if (denied(s, c) != null) return denied(s, c);
        String type = c.header("Content-Type");
        // The file's content is never read: any multipart body with a files[] part is accepted,
        // and every upload URL is answered with the same image.
        if (type == null || !type.startsWith("multipart/form-data") || !c.body.contains("name=\"files[]\"")) {
          return error(422, "No file was uploaded");
        }
        Forum f = forum(s);
        String id = f.nextId();
        String url = base(c) + "uploads/default/original/" + c.query("type") + "-" + id + ".jpg";
        f.uploads.put(id, url);
        JsonObject out = new JsonObject();
        out.addProperty("id", id);
        out.addProperty("url", url);
        return StubServer.Reply.json(out.toString());
      }
    });
  }

  /** The signed-in forum user of the request's "_t" cookie, or null. */
  static String me(StubServer s, StubServer.Call c) {
    String cookie = c.header("Cookie");
    if (cookie == null) return null;
    for (String part : cookie.split(";")) {
      String p = part.trim();
      if (p.startsWith("_t=")) {
        String user = forum(s).sessions.get(p.substring(3));
        if (user != null) return user;
      }
    }
    return null;
  }

  /** A change needs a session and the session's csrf token, as on Discourse. */
  static StubServer.Reply denied(StubServer s, StubServer.Call c) {
    if (me(s, c) == null) return error(403, "You are not permitted to view the requested resource.");
    if (!CSRF.equals(c.header("X-Csrf-Token"))) return error(403, "BAD CSRF");
    return null;
  }

  static boolean admin(StubServer s, String username) {
    JsonObject u = forum(s).users.get(username);
    return u != null && u.get("admin").getAsBoolean();
  }

  static JsonObject user(StubServer s, String username, boolean withIgnored) {
    JsonObject u = forum(s).users.get(username).deepCopy();
    if (withIgnored) {
      JsonArray ignored = new JsonArray();
      for (String i : forum(s).ignored.getOrDefault(username, Set.of())) ignored.add(i);
      u.add("ignored_users", ignored);
    }
    return u;
  }

  static JsonObject topic(StubServer s, String id) {
    for (JsonObject t : forum(s).topics) if (str(t, "id").equals(id)) return t;
    return null;
  }

  /** The topic and the post with this id, or null. */
  static JsonObject[] findPost(StubServer s, String id) {
    for (JsonObject t : forum(s).topics) {
      for (JsonElement p : t.getAsJsonArray("posts")) {
        if (str(p.getAsJsonObject(), "id").equals(id)) return new JsonObject[] { t, p.getAsJsonObject() };
      }
    }
    return null;
  }

  static Set<String> likes(JsonObject post) {
    Set<String> out = new LinkedHashSet<>();
    for (JsonElement l : post.getAsJsonArray("likes")) out.add(l.getAsString());
    return out;
  }

  static JsonObject topicItem(StubServer s, JsonObject topic, String me, Set<String> posters) {
    JsonArray posts = topic.getAsJsonArray("posts");
    JsonObject first = posts.get(0).getAsJsonObject();
    String author = str(topic, "author");
    String last = str(posts.get(posts.size() - 1).getAsJsonObject(), "username");
    posters.add(author);
    posters.add(last);
    JsonArray topicPosters = new JsonArray();
    topicPosters.add(poster(s, author, author.equals(last) ? "Original Poster, Most Recent Poster" : "Original Poster"));
    if (!author.equals(last)) topicPosters.add(poster(s, last, "Most Recent Poster"));
    JsonObject out = new JsonObject();
    out.addProperty("id", str(topic, "id"));
    out.addProperty("title", str(topic, "title"));
    out.addProperty("created_at", str(topic, "created_at"));
    out.add("posters", topicPosters);
    out.addProperty("posts_count", posts.size());
    out.addProperty("closed", false);
    out.addProperty("liked", me != null && likes(first).contains(me));
    out.addProperty("like_count", likes(first).size());
    String image = str(topic, "image_url");
    if (image == null) out.add("image_url", null); else out.addProperty("image_url", image.replace("{base}", baseOf(s)));
    return out;
  }

  static JsonObject poster(StubServer s, String username, String description) {
    JsonObject p = new JsonObject();
    p.addProperty("description", description);
    p.addProperty("user_id", str(forum(s).users.get(username), "id"));
    return p;
  }

  static JsonObject post(StubServer s, JsonObject topic, JsonObject post, String me) {
    JsonObject author = forum(s).users.get(str(post, "username"));
    Set<String> likes = likes(post);
    JsonObject like = new JsonObject();
    like.addProperty("id", LIKE);
    like.addProperty("count", likes.size());
    like.addProperty("acted", me != null && likes.contains(me));
    JsonArray actions = new JsonArray();
    actions.add(like);
    JsonArray links = new JsonArray();
    if (post.has("links")) {
      for (JsonElement l : post.getAsJsonArray("links")) {
        JsonObject link = new JsonObject();
        link.addProperty("url", l.getAsString().replace("{base}", baseOf(s)));
        links.add(link);
      }
    }
    JsonObject out = new JsonObject();
    out.addProperty("id", str(post, "id"));
    out.addProperty("topic_id", str(topic, "id"));
    out.addProperty("user_id", str(author, "id"));
    out.addProperty("name", str(author, "name"));
    out.addProperty("username", str(author, "username"));
    out.addProperty("avatar_template", str(author, "avatar_template"));
    out.addProperty("created_at", str(post, "created_at"));
    // No Markdown is rendered as in Discourse's cooked field: the raw text is wrapped in one
    // paragraph, newlines become line breaks, and {base} becomes the stub's own address.
    out.addProperty("cooked", "<p>" + str(post, "raw").replace("{base}", baseOf(s)).replace("\n", "<br>") + "</p>");
    out.addProperty("can_delete", me != null && (me.equals(str(post, "username")) || admin(s, me)));
    out.addProperty("admin", author.get("admin").getAsBoolean());
    out.add("actions_summary", actions);
    out.add("link_counts", links);
    return out;
  }

  static StubServer.Reply postStream(JsonArray posts, JsonArray stream) {
    JsonObject ps = new JsonObject();
    ps.add("posts", posts);
    if (stream != null) ps.add("stream", stream);
    JsonObject out = new JsonObject();
    out.add("post_stream", ps);
    return StubServer.Reply.json(out.toString());
  }

  static StubServer.Reply error(int status, String message) {
    JsonObject out = new JsonObject();
    JsonArray errors = new JsonArray();
    errors.add(message);
    out.add("errors", errors);
    return new StubServer.Reply(status, "application/json", out.toString());
  }

  static StubServer.Reply redirect(String location) {
    return new StubServer.Reply(302, "text/plain", "").header("Location", location);
  }

  static String sig(String payload) {
    return Integer.toHexString(("forum-sso-secret:" + payload).hashCode());
  }

  static String origin(StubServer.Call c) {
    return "http://" + c.header("Host");
  }

  static String base(StubServer.Call c) {
    return origin(c) + "/forum/";
  }

  static String baseOf(StubServer s) {
    return "http://127.0.0.1:" + StubServer.PORT + "/forum/";
  }

  static List<String> queryAll(StubServer.Call c, String name) {
    List<String> out = new ArrayList<>();
    String q = c.exchange.getRequestURI().getRawQuery();
    if (q == null) return out;
    for (String part : q.split("&")) {
      int i = part.indexOf('=');
      String key = java.net.URLDecoder.decode(i < 0 ? part : part.substring(0, i), java.nio.charset.StandardCharsets.UTF_8);
      if (key.equals(name) && i >= 0) out.add(java.net.URLDecoder.decode(part.substring(i + 1), java.nio.charset.StandardCharsets.UTF_8));
    }
    return out;
  }

  static String str(JsonObject o, String name) {
    JsonElement e = o.get(name);
    return e == null || e.isJsonNull() ? null : e.getAsString();
  }
}

// Stand-in for the store's website (base URL storeIntegration.domain of the brand config) and the
// backend's navigation header: the home, product, cart, checkout and thank-you pages, the cart JSON
// (Shopify cart.js shape) with items added and changed through the stub, the search typeahead
// endpoint (Shopify predictive-search shape), a redirection URL answered with a Location header and
// a PDF; plus POST /api/v1/brand/navigation-header. The cart lives in the server's in-memory state.
// Data: stubs/data/shop; the product images (/images/): stubs/data/images.
package stubs;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public final class ShopRoutes implements StubServer.Routes {
  /** The token of the stub's one cart and checkout. */
  public static final String TOKEN = "c1";

  @Override public void register(StubServer s) {
    s.route("GET", "/", c -> html(page("home.html").replace("{{products}}", productLinks())));
    s.route("GET", "/products/([^/.]+)\\.js", c -> {
      JsonObject p = product(c.path.group(1));
      if (p == null) return StubServer.Reply.status(404);
      JsonObject out = p.deepCopy();
      out.addProperty("featured_image", base(c) + p.get("image").getAsString());
      return StubServer.Reply.json(out.toString());
    });
    s.route("GET", "/products/([^/.]+)", c -> {
      JsonObject p = product(c.path.group(1));
      if (p == null) return StubServer.Reply.status(404);
      return html(page("product.html")
          .replace("{{title}}", p.get("title").getAsString())
          .replace("{{image}}", base(c) + p.get("image").getAsString())
          .replace("{{price}}", money(p.get("price").getAsLong()))
          .replace("{{variant_id}}", p.get("variant_id").getAsString()));
    });
    s.route("GET", "/cart", c -> html(page("cart.html").replace("{{lines}}", lines(s)).replace("{{token}}", TOKEN)));
    s.route("GET", "/cart\\.js", c -> StubServer.Reply.json(cart(s, base(c)).toString()));
    s.route("POST", "/cart/add(\\.js)?", c -> {
      Map<String, String> form = form(c.body);
      // Any variant id is added without checking that it exists or is in stock, unlike Shopify,
      // which answers an error for an unknown variant; an unknown id stays in the list, and cart
      // and lines skip it.
      add(s, Long.parseLong(form.get("id")), form.containsKey("quantity") ? Integer.parseInt(form.get("quantity")) : 1);
      return c.path.group(1) != null ? StubServer.Reply.json(cart(s, base(c)).toString()) : redirect(base(c) + "/cart");
    });
    s.route("GET", "/cart/change", c -> {
      // Shopify's /cart/change?line=N&quantity=Q (1-based line) answers with a redirect to the cart.
      List<long[]> items = items(s);
      int line = Integer.parseInt(c.query("line")) - 1;
      int quantity = Integer.parseInt(c.query("quantity"));
      synchronized (items) {
        if (line >= 0 && line < items.size()) {
          if (quantity <= 0) items.remove(line); else items.get(line)[1] = quantity;
        }
      }
      return redirect(base(c) + "/cart");
    });
    s.route("GET", "/checkouts/([^/]+)", c -> StoreRoutes.webSignIn(s, c, html(page("checkout.html")
        .replace("{{session}}", escape(session(s).toString()))
        .replace("{{lines}}", lines(s))
        .replace("{{token}}", c.path.group(1)))));
    s.route("GET", "/checkouts/([^/]+)/thank_you", c -> {
      items(s).clear();
      return html(page("thank-you.html"));
    });
    s.route("GET", "/search/suggest\\.json", c -> StubServer.Reply.json(suggest(c.query("q"), base(c)).toString()));
    // The search page lists every product whatever q is, unlike Shopify, which lists only the
    // matching results.
    s.route("GET", "/search", c -> html("<!doctype html><html><head><title>Search</title></head><body><h1>Search: "
        + escape(String.valueOf(c.query("q"))) + "</h1><ul>" + productLinks() + "</ul></body></html>"));
    // Every collection handle answers 200 with all products, unlike Shopify, which answers 404 for
    // a collection that does not exist.
    s.route("GET", "/collections/([^/]+)", c -> html("<!doctype html><html><head><title>" + c.path.group(1)
        + "</title><meta property=\"og:title\" content=\"" + c.path.group(1) + "\"></head><body><ul>" + productLinks() + "</ul></body></html>"));
    // A Shopify redirection URL: the target comes back in the Location header only.
    s.route("GET", "/redirect/([^/]+)", c -> redirect(base(c) + "/products/" + c.path.group(1)));
    s.route("GET", "/pages/([^/]+)\\.pdf", c -> new StubServer.Reply(200, "application/pdf", "%PDF-1.4\n%%EOF\n"));
    s.route("GET", "/images/([^/]+)", c -> StubServer.Reply.file("images/" + c.path.group(1)));
    s.route("POST", "/api/v1/brand/navigation-header", c -> StubServer.Reply.json(StubServer.data("shop/navigation-header.json").replace("{{base}}", base(c))));
  }

  /** Adds a variant to the cart, as the store's add-to-cart form does. */
  public static void add(StubServer s, long variantId, int quantity) {
    List<long[]> items = items(s);
    synchronized (items) {
      for (long[] item : items) {
        if (item[0] == variantId) { item[1] += quantity; return; }
      }
      items.add(new long[] { variantId, quantity });
    }
  }

  /** The cart as [variant id, quantity] pairs, in the order added. */
  @SuppressWarnings("unchecked")
  public static List<long[]> items(StubServer s) {
    return (List<long[]>) s.state.computeIfAbsent("shop.cart", k -> java.util.Collections.synchronizedList(new ArrayList<long[]>()));
  }

  static JsonObject cart(StubServer s, String base) {
    JsonArray out = new JsonArray();
    long total = 0;
    int count = 0;
    synchronized (items(s)) {
      for (long[] item : items(s)) {
        JsonObject p = variant(item[0]);
        if (p == null) continue;
        long price = p.get("price").getAsLong();
        JsonObject line = new JsonObject();
        line.addProperty("id", item[0]);
        line.addProperty("variant_id", item[0]);
        line.addProperty("product_id", p.get("id").getAsLong());
        line.addProperty("handle", p.get("handle").getAsString());
        line.addProperty("title", p.get("title").getAsString());
        line.addProperty("quantity", item[1]);
        line.addProperty("price", price);
        line.addProperty("final_line_price", price * item[1]);
        line.addProperty("image", base + p.get("image").getAsString());
        line.addProperty("url", "/products/" + p.get("handle").getAsString() + "?variant=" + item[0]);
        out.add(line);
        total += price * item[1];
        count += item[1];
      }
    }
    JsonObject cart = new JsonObject();
    // Every cart carries the same fixed token, unlike Shopify, which gives each cart its own.
    cart.addProperty("token", TOKEN);
    cart.addProperty("item_count", count);
    cart.addProperty("total_price", total);
    // The currency is fixed here, whereas Shopify reports the shop's own currency.
    cart.addProperty("currency", "USD");
    cart.add("items", out);
    return cart;
  }

  /** The checkout session the checkout page embeds in its serialized-graphql meta tag. */
  static JsonObject session(StubServer s) {
    JsonArray lines = new JsonArray();
    synchronized (items(s)) {
      for (long[] item : items(s)) {
        JsonObject merchandise = new JsonObject();
        merchandise.addProperty("variantId", "gid://shopify/ProductVariant/" + item[0]);
        JsonObject value = new JsonObject();
        value.addProperty("value", item[1]);
        JsonObject quantity = new JsonObject();
        quantity.add("items", value);
        JsonObject line = new JsonObject();
        line.add("merchandise", merchandise);
        line.add("quantity", quantity);
        lines.add(line);
      }
    }
    JsonObject merchandise = new JsonObject();
    merchandise.add("merchandiseLines", lines);
    JsonObject proposal = new JsonObject();
    proposal.add("merchandise", merchandise);
    JsonObject result = new JsonObject();
    result.add("buyerProposal", proposal);
    JsonObject negotiate = new JsonObject();
    negotiate.add("result", result);
    JsonObject session = new JsonObject();
    session.add("negotiate", negotiate);
    JsonObject query = new JsonObject();
    query.add("session", session);
    JsonObject out = new JsonObject();
    out.add("q", query);
    return out;
  }

  static JsonObject suggest(String q, String base) {
    String term = q == null ? "" : q.trim().toLowerCase(Locale.ROOT);
    JsonArray found = new JsonArray();
    for (JsonElement e : products()) {
      JsonObject p = e.getAsJsonObject();
      // Only titles are matched, as a case-insensitive substring, and an empty or missing q finds
      // nothing; Shopify's predictive search also matches other fields such as vendor and product
      // type.
      if (term.isEmpty() || !p.get("title").getAsString().toLowerCase(Locale.ROOT).contains(term)) continue;
      JsonObject item = new JsonObject();
      item.addProperty("id", p.get("id").getAsLong());
      item.addProperty("title", p.get("title").getAsString());
      item.addProperty("handle", p.get("handle").getAsString());
      item.addProperty("url", "/products/" + p.get("handle").getAsString());
      item.addProperty("vendor", p.get("vendor").getAsString());
      item.addProperty("image", base + p.get("image").getAsString());
      item.addProperty("price", decimal(p.get("price").getAsLong()));
      item.addProperty("compare_at_price_max", decimal(p.get("compare_at_price").isJsonNull() ? 0 : p.get("compare_at_price").getAsLong()));
      found.add(item);
    }
    JsonObject results = new JsonObject();
    results.add("products", found);
    JsonObject resources = new JsonObject();
    resources.add("results", results);
    JsonObject out = new JsonObject();
    out.add("resources", resources);
    return out;
  }

  static JsonArray products() {
    return JsonParser.parseString(StubServer.data("shop/products.json")).getAsJsonArray();
  }

  static JsonObject product(String handle) {
    for (JsonElement e : products()) if (e.getAsJsonObject().get("handle").getAsString().equals(handle)) return e.getAsJsonObject();
    return null;
  }

  static JsonObject variant(long variantId) {
    for (JsonElement e : products()) if (e.getAsJsonObject().get("variant_id").getAsLong() == variantId) return e.getAsJsonObject();
    return null;
  }

  static String productLinks() {
    StringBuilder out = new StringBuilder();
    for (JsonElement e : products()) {
      JsonObject p = e.getAsJsonObject();
      out.append("<li><a href=\"/products/").append(p.get("handle").getAsString()).append("\">")
          .append(p.get("title").getAsString()).append("</a></li>");
    }
    return out.toString();
  }

  static String lines(StubServer s) {
    StringBuilder out = new StringBuilder();
    int n = 1;
    synchronized (items(s)) {
      for (long[] item : items(s)) {
        JsonObject p = variant(item[0]);
        if (p == null) continue;
        out.append("<li>").append(p.get("title").getAsString()).append(" × ").append(item[1])
            .append(" <a href=\"/cart/change?line=").append(n).append("&quantity=0\">Remove</a></li>");
        n++;
      }
    }
    return out.toString();
  }

  static Map<String, String> form(String body) {
    Map<String, String> out = new java.util.HashMap<>();
    String b = body == null ? "" : body.trim();
    if (b.startsWith("{")) {
      for (Map.Entry<String, JsonElement> e : JsonParser.parseString(b).getAsJsonObject().entrySet()) out.put(e.getKey(), e.getValue().getAsString());
      return out;
    }
    for (String part : b.split("&")) {
      int i = part.indexOf('=');
      if (i > 0) out.put(URLDecoder.decode(part.substring(0, i), StandardCharsets.UTF_8), URLDecoder.decode(part.substring(i + 1), StandardCharsets.UTF_8));
    }
    return out;
  }

  static String page(String name) { return StubServer.data("shop/" + name); }

  static String base(StubServer.Call c) { return "http://" + c.header("Host"); }

  static StubServer.Reply html(String body) { return new StubServer.Reply(200, "text/html; charset=utf-8", body); }

  static StubServer.Reply redirect(String location) { return new StubServer.Reply(302, "text/html", "").header("Location", location); }

  /**
   * Always formats with a dollar sign and two decimals, whereas Shopify uses the shop's configured
   * money format.
   */
  static String money(long cents) { return "$" + decimal(cents); }

  static String decimal(long cents) { return String.format(Locale.ROOT, "%d.%02d", cents / 100, cents % 100); }

  static String escape(String text) {
    return text.replace("&", "&amp;").replace("\"", "&quot;").replace("<", "&lt;").replace(">", "&gt;");
  }
}

// Stand-in for the Kinn backend API (base URL kinn.api.url of app.properties): brand config and mobile config.
package stubs;

public final class BackendRoutes implements StubServer.Routes {
  /** The brand id of src/main/assets/app.properties, the one brand held without a test's config. */
  public static final String BRAND = "demo-brand";

  @Override public void register(StubServer s) {
    // A brand's config: the one a test stored in the state under "brand-config:<id>", else the data file for the
    // brand of app.properties; any other brand is unknown (404).
    s.route("GET", "/api/v1/brand/config/([^/]+)", c -> {
      Object config = s.state.getOrDefault("brand-config:" + c.path.group(1), BRAND.equals(c.path.group(1)) ? StubServer.data("brand-config.json") : null);
      return config == null ? StubServer.Reply.status(404) : StubServer.Reply.json((String) config);
    });
    s.route("GET", "/api/v1/customer/mobile-config", c -> StubServer.Reply.json(StubServer.data("mobile-config.json")));
  }
}

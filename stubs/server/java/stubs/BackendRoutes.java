// Stand-in for the Kinn backend API (base URL kinn.api.url of app.properties): brand config and mobile config.
package stubs;

public final class BackendRoutes implements StubServer.Routes {
  @Override public void register(StubServer s) {
    // A brand's config: the one a test stored in the state under "brand-config:<id>", else the data file.
    s.route("GET", "/api/v1/brand/config/([^/]+)", c -> StubServer.Reply.json((String) s.state.getOrDefault("brand-config:" + c.path.group(1), StubServer.data("brand-config.json"))));
    s.route("GET", "/api/v1/customer/mobile-config", c -> StubServer.Reply.json(StubServer.data("mobile-config.json")));
  }
}

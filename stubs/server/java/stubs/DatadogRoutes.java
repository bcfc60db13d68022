// Stand-in for the Datadog logs intake (datadog.api.url of app.properties): the app's realtime delivery log and the
// Datadog SDK's log batches (POST /api/v2/logs) are accepted and dropped.
package stubs;

public final class DatadogRoutes implements StubServer.Routes {
  @Override public void register(StubServer s) {
    s.route("POST", "/api/v2/logs", c -> StubServer.Reply.json("{}"));
  }
}

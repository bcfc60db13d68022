// Stand-in for the Datadog logs intake (datadog.api.url of app.properties): the app's realtime delivery log and the
// Datadog SDK's log batches (POST /api/v2/logs) are accepted and their bodies kept for tests.
package stubs;

import java.util.ArrayList;
import java.util.List;

public final class DatadogRoutes implements StubServer.Routes {
  @Override public void register(StubServer s) {
    // No API key is checked here; Datadog's intake rejects requests without one.
    s.route("POST", "/api/v2/logs", c -> {
      received(s).add(c.body);
      return StubServer.Reply.json("{}");
    });
  }

  /** The bodies the intake received, in order. */
  @SuppressWarnings("unchecked")
  public static List<String> received(StubServer s) {
    return (List<String>) s.state.computeIfAbsent("datadog_logs", k -> java.util.Collections.synchronizedList(new ArrayList<>()));
  }
}

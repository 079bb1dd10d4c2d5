// Stand-in for a library class the glue code names (renamed); only the members called here.
package app.player.analytics;

import app.media.util.Clock;

public class AnalyticsHub {
    public AnalyticsHub(Clock clock) {}
}

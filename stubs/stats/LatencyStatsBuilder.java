// Stand-in for a library class the glue code names (obfuscated); only the members called here.
package stats;

public class LatencyStatsBuilder {
    public long mean;
    public long max;
    public long p75;
    public long p50;
    public long p25;
    public long min;
}

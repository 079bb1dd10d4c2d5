// Stand-in for a library class that glue code names; only the members called.
package routing;

public class EventTarget {
    public int index;
    public source.PeriodId periodId;
}

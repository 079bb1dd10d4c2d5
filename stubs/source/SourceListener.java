// Stand-in for a library class that glue code names; only the members called.
package source;

public interface SourceListener {
    void onEvent(int windowIndex, PeriodId periodId, LoadInfo loadInfo);
}

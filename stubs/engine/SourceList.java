// Stand-in for a library class that glue code names; only the members called.
package engine;

public class SourceList {
    public Dispatcher eventDispatcher;

    public static class Dispatcher {
        public void dispatch(int windowIndex, source.PeriodId periodId, source.LoadInfo loadInfo) {
        }
    }
}

// Stand-in for a library class that glue code names; only the members called.
package util;

public class ResultBuilder {
    public com.google.common.collect.ImmutableList.Builder entries;
    public int status;

    public void reset() {
    }

    public Object j() {
        return null;
    }
}

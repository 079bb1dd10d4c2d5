// Stand-in for lifecycle's LiveData under the obfuscated name the glue code uses; only the members called here.
package androidx.lifecycle;

public class D_2<T> {
    public static final Object NOT_SET = new Object();
    public final Object dataLock = new Object();
    public volatile Object pendingData;

    public void setValue(T value) {
    }
}

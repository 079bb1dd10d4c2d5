// Stand-in for lifecycle's LiveData under the obfuscated name the glue code uses; only the members called here.
package androidx.lifecycle;

public class D_2<T> {
    public static final Object k = new Object();
    public final Object a = new Object();
    public volatile Object f;

    public void j(T value) {
    }
}

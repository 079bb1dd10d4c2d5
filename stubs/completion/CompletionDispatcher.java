// Stand-in for a library class the glue code names (obfuscated); only the members called here.
package completion;

public class CompletionDispatcher {
    public final Object lock = new Object();
    public Object listener;
}

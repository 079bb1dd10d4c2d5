// Stand-in for a library class the glue code names (obfuscated); only the members called here.
package futures;

import java.util.concurrent.Executor;

public class SettableFuture {
    public volatile Object value;

    public boolean set(Object value) {
        return false;
    }

    public boolean setException(Throwable throwable) {
        return false;
    }

    public void addListener(Runnable listener, Executor executor) {
    }
}

// Stand-in for a library class that glue code names; only the members called.
package transformer;

import java.util.List;

public class AssetSequence {
    public boolean released;
    public long currentDurationUs;
    public Loader currentLoader;
    public boolean itemReady;
    public int itemIndex;
    public int loopCount;
    public List items;
    public LoaderFactory loaderFactory;
    public Object callback;

    public void closeCurrent() {
    }

    public void onError(ExportError error) {
    }

    public static class Loader {
        public void start() {
        }

        public void release() {
        }
    }
}

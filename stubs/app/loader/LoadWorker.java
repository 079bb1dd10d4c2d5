// Stand-in for a library class the glue code names (renamed); only the members called here.
package app.loader;

import app.media.util.HandlerWrapper;

public class LoadWorker {
    public HandlerWrapper handler;

    public void prepare() {}
}

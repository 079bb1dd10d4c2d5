// Stand-in for a library class the glue code names (renamed); only the members called here.
package app.media.util;

import app.media.EventFlags;

public interface IterationListener {
    void onIterationFinished(Object listener, EventFlags flags);
}

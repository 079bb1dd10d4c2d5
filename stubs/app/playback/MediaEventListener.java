// Stand-in for a library class the glue code names (renamed); only the members called here.
package app.playback;

import app.media.MediaEvent;

public interface MediaEventListener {
    void onEvent(MediaEvent event);
}

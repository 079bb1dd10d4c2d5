// Stand-in for a library class the glue code names (renamed); only the members called here.
package app.media;

import app.player.PlayerError;

public interface PlayerListener {
    void onError(PlayerError error);
}

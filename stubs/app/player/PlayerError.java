// Stand-in for a library class the glue code names (renamed); only the members called here.
package app.player;

public class PlayerError {
    public PlayerError(int type, Throwable cause, int errorCode) {}
}

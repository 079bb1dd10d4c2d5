// Stand-in for a library class the glue code names (renamed); only the members called here.
package app.player.errors;

public class PlayerTimeoutException extends RuntimeException {
    public PlayerTimeoutException(String message, int timeoutOperation) {
        super(message);
    }
}

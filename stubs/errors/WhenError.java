// Stand-in for a library class the glue code names (obfuscated); only the members called here.
package errors;

public class WhenError extends RuntimeException {
    public WhenError(Throwable cause, int kind) {
        super(cause);
    }
}

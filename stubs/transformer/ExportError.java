// Stand-in for a library class that glue code names; only the members called.
package transformer;

public class ExportError {
    public int errorCode;

    public ExportError(String message, Throwable cause, int errorCode, int unused) {
        this.errorCode = errorCode;
    }

    public static ExportError fromException(RuntimeException e, int errorCode) {
        return new ExportError(e.getMessage(), e, errorCode, 0);
    }
}

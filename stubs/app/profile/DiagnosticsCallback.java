// Stand-in for a library class the glue code names (renamed); only the members called here.
package app.profile;

public interface DiagnosticsCallback {
    void onDiagnosticReceived();

    void onResultReceived(int code, Object data);
}

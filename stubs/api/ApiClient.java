// Stand-in for a library class the glue code names (obfuscated); only the members called here.
package api;

public class ApiClient {
    public void disconnect(String reason) {
    }
}

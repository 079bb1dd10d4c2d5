// Stand-in for a library class the glue code names (obfuscated); only the members called here.
package apiclient;

import api.ApiClient;

public class ClientSession {
    public ApiClient client;

    public void process() {
    }
}

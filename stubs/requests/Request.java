// Stand-in for a library class the glue code names (obfuscated); only the members called here.
package requests;

import dispatch.RequestQueue;

public class Request {
    public RequestQueue queue;
}

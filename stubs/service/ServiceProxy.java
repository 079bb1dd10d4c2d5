// Stand-in for a library class the glue code names (obfuscated); only the members called here.
package service;

import app.binder.BaseProxy;

public class ServiceProxy extends BaseProxy {
    public String descriptor;
}

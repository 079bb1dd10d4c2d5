// Stand-in for androidx.credentials' DomError (credentials is off the classpath); only the members called here.
package androidx.credentials.exceptions.domerrors;

public class DomError {
    public String type;
}

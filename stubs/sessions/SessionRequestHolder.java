// Stand-in for a library class the glue code names (obfuscated); only the members called here.
package sessions;

public class SessionRequestHolder {
    public Session session;

    public static class Session {
        public Object owner;
    }
}

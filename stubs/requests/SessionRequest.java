// Stand-in for a library class the glue code names (obfuscated); only the members called here.
package requests;

import sessions.SessionRequestHolder;

public class SessionRequest extends Request {
    public SessionRequest(SessionRequestHolder.Session session) {
    }
}

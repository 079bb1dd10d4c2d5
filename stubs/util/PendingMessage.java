// Stand-in for a library class that glue code names; only the members called.
package util;

import android.os.Message;

public class PendingMessage {
    public Message message;

    public void send() {
    }
}

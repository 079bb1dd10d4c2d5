// Stand-in for a library class the glue code names (renamed); only the members called here.
package app.media.util;

import android.os.Message;

public class MessageHolder {
    public Message message;

    public void send() {}
}

// Stand-in for a library class the glue code names (obfuscated); only the members called here.
package util;

import java.net.Socket;

public final class IoUtils {
    public static void closeQuietly(Socket socket) {
    }
}

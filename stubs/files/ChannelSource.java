// Stand-in for a library class the glue code names (obfuscated); only the members called here.
package files;

import java.io.FileNotFoundException;
import java.nio.channels.FileChannel;

public interface ChannelSource {
    FileChannel openChannel() throws FileNotFoundException;
}

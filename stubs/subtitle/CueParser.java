// Stand-in for a library class the glue code names (obfuscated); only the members called here.
package subtitle;

import mediautil.ResultConsumer;

public interface CueParser {
    void parse(byte[] data, int offset, int length, OutputOptions options, ResultConsumer output);
}

// Stand-in for a library class the glue code names (obfuscated); only the members called here.
package subtitle;

import java.util.List;

public class TimedCueList {
    public TimedCueList(List cues, long startTimeUs, long durationUs) {}
}

// Stand-in for a library class the glue code names (renamed); only the members called here.
package app.sequence;

import app.collect.ImmutableSeq;

public interface SequenceSource {
    ImmutableSeq sequenceAt(int index);
}

// Stand-in for a library class the glue code names (renamed); only the members called here.
package app.collect;

public class ImmutableSeq {
}

// Stand-in for a library class the glue code names (obfuscated); only the members called here.
package work;

public class FailureResult {
    public FailureResult(WorkData data) {
    }
}

// Stand-in for a library class the glue code names (obfuscated); only the members called here.
package tasks;

public class PendingResult {
    public boolean isSuccessful() {
        return false;
    }

    public Object getResult() {
        return null;
    }
}

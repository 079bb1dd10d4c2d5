// Stand-in for a library class the glue code names (obfuscated); only the members called here.
package ui;

public class FragmentStack {
    public void executePending(boolean allowStateLoss) {
    }
}

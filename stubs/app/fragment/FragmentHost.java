// Stand-in for a library class the glue code names (renamed); only the members called here.
package app.fragment;

import java.util.ArrayDeque;

public class FragmentHost {
    public ArrayDeque<Object> launchedRequests = new ArrayDeque<>();
    public Store store;

    public void dispatchMenuClosed() {}

    public static class Store {
        public HostedFragment findActiveFragment(String who) {
            return null;
        }
    }
}

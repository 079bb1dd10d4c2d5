// Stand-in for a library class the glue code names (obfuscated); only the members called here.
package fragment;

import app.fragment.FragmentHost;

import viewcompat.MenuProviderEntry;

public class MenuForwarder implements MenuProviderEntry {
    public FragmentHost target;
}

// Stand-in for a library class the glue code names (renamed); only the members called here.
package app.omid;

public class OmidSwitchMaps {
    public static int[] DEVICE_TYPE = new int[1];
}

// Stand-in for a library class the glue code names (renamed); only the members called here.
package app.omid;

import org.json.JSONObject;

public class OmidJson {
    public static JSONObject createGeometry(int x, int y, int width, int height) {
        return new JSONObject();
    }
}

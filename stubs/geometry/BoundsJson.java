// Stand-in for a library class the glue code names (obfuscated); only the members called here.
package geometry;

import org.json.JSONObject;

public class BoundsJson {
    public static JSONObject toJson(int x, int y, int width, int height) {
        return new JSONObject();
    }
}

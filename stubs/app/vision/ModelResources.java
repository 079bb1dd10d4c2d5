// Stand-in for a library class the glue code names (renamed); only the members called here.
package app.vision;

import android.content.Context;

public class ModelResources {
    public ModelResources(Context context) {}
}

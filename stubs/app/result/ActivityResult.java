// Stand-in for a library class the glue code names (renamed); only the members called here.
package app.result;

import android.content.Intent;

public class ActivityResult {
    public int resultCode;
    public Intent data;
}

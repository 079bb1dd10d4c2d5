// Stand-in for a library class the glue code names (obfuscated); only the members called here.
package constraints;

import android.content.Context;
import java.util.List;

public class ConstraintsTracker {
    public ConstraintsTracker(Context context, Object taskExecutor, Object callback) {
    }

    public void replace(List<?> workSpecs) {
    }

    public boolean areAllConstraintsMet(String id) {
        return false;
    }
}

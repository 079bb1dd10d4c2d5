// Stand-in for a library class the glue code names (obfuscated); only the members called here.
package workimpl;

import android.content.Context;

public class WorkRuntime {
    public Database workDatabase;

    public static WorkRuntime getInstance(Context context) {
        return null;
    }

    public static class Database {
        public Object workSpecDao() {
            return null;
        }
    }
}

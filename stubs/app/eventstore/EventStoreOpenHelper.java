// Stand-in for a library class the glue code names (renamed); only the members called here.
package app.eventstore;

import android.content.Context;

public class EventStoreOpenHelper {
    public static int SCHEMA_VERSION;

    public EventStoreOpenHelper(int version, Context context, String name) {}
}

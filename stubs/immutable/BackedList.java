// Stand-in for a library class that glue code names; only the members called.
package immutable;

import java.util.ArrayList;

public class BackedList extends ArrayList<Object> {
}

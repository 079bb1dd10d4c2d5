// Stand-in for a library class that glue code names; only the members called.
package transformer;

public class ExportPlan {
}

// Stand-in for a library class that glue code names; only the members called.
package work;

public class ListenerEvent {
    public ListenerEvent(int kind, transformer.VideoExporter exporter, transformer.ExportError error) {
    }
}

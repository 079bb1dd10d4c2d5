// Stand-in for a library class the glue code names (renamed); only the members called here.
package app.transport;

public class TransportContexts {
    public static Builder builder() {
        return new Builder();
    }

    public static class Builder {
        public Object priority;
        public byte[] extras;

        public void setBackendName(String name) {}

        public TransportContexts build() {
            return null;
        }
    }
}

// Stand-in for a library class the glue code names (obfuscated); only the members called here.
package mediautil;

public interface ResultConsumer {
    void accept(Object value);
}

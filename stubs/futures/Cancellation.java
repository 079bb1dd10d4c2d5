// Stand-in for a library class the glue code names (obfuscated); only the members called here.
package futures;

public final class Cancellation {
}

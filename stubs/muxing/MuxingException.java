// Stand-in for a library class the glue code names (obfuscated); only the members called here.
package muxing;

public class MuxingException extends Exception {}

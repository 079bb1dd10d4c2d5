// Stand-in for a library class the glue code names (obfuscated); only the members called here.
package service;

public class ServiceClient extends com.google.android.gms.common.internal.a_2 {}

// Stand-in for a library class the glue code names (renamed); only the members called here.
package app.identity;

public class IdentityClient extends com.google.android.gms.common.internal.a_2 {}

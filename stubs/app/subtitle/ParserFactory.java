// Stand-in for a library class the glue code names (renamed); only the members called here.
package app.subtitle;

public interface ParserFactory {}

// Stand-in for a library class the glue code names (renamed); only the members called here.
package app.subtitle.registry;

import app.subtitle.ParserFactory;

public class ParserFactories {
    public static ParserFactory DEFAULT;
}

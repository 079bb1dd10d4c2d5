// Stand-in for a library class the glue code names (renamed); only the members called here.
package app.extractor.container;

import app.extractor.ContentExtractor;
import app.subtitle.ParserFactory;

public class ContainerExtractor implements ContentExtractor {
    public ContainerExtractor(ParserFactory parserFactory, int flags) {}
}

// Stand-in for a library class the glue code names (renamed); only the members called here.
package app.extractor.fallback;

import app.extractor.ContentExtractor;

public class FallbackExtractor implements ContentExtractor {}

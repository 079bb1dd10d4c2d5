// Stand-in for a library class the glue code names (renamed); only the members called here.
package app.dispatch;

import app.extractor.ContentExtractor;

public class PrimaryExtractor implements ContentExtractor {}

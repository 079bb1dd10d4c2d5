// Stand-in for a library class the glue code names (renamed); only the members called here.
package app.extractor.stream;

import app.extractor.ContentExtractor;

public class PacketStreamExtractor implements ContentExtractor {}

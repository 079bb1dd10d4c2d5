// Stand-in for a library class the glue code names (renamed); only the members called here.
package app.extractor.stream;

import app.extractor.ContentExtractor;
import app.media.util.TimestampShifter;
import app.payload.ReaderFactory;
import app.subtitle.ParserFactory;

public class TransportStreamExtractor implements ContentExtractor {
    public TransportStreamExtractor(int mode, ParserFactory parserFactory, TimestampShifter shifter, ReaderFactory readerFactory) {}
}

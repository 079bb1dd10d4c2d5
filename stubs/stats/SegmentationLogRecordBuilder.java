// Stand-in for a library class the glue code names (obfuscated); only the members called here.
package stats;

import segmentation.SegmentationAggregate;
import segmentation.SegmentationModelType;

public class SegmentationLogRecordBuilder {
    public SegmentationModelType modelType;
    public SegmentationAggregate aggregate;
}

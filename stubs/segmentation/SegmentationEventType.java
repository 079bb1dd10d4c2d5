// Stand-in for a library class the glue code names (obfuscated); only the members called here.
package segmentation;

public enum SegmentationEventType {
    UNKNOWN_EVENT,
    AGGREGATED_ON_DEVICE_SEGMENTATION
}

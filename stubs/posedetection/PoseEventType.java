// Stand-in for a library class the glue code names (obfuscated); only the members called here.
package posedetection;

public enum PoseEventType {
    UNKNOWN_EVENT,
    AGGREGATED_ON_DEVICE_POSE_DETECTION
}

// Stand-in for a library class the glue code names (obfuscated); only the members called here.
package common;

import posedetection.PoseAggregate;
import posedetection.PoseModelType;

public class PoseLogRecordBuilder {
    public PoseModelType modelType;
    public PoseAggregate aggregate;
}

// Stand-in for a library class the glue code names (obfuscated); only the members called here.
package media;

import extraction.ExtractorHolder;

public class ProgressiveSource {
    public SampleBuffer[] sampleBuffers;
    public ExtractorHolder extractorHolder;

    public static class SampleBuffer {
        public Session session;
        public Object eventDispatcher;
        public Object format;

        public void reset(boolean resetFormat) {
        }
    }

    public interface Session {
        void release(Object eventDispatcher);
    }
}

// Stand-in for a library class the glue code names (obfuscated); only the members called here.
package muxing;

import android.media.MediaCodec;

import java.nio.ByteBuffer;

import media.MetadataItem;
import media.TrackFormat;

import tracks.TrackHandle;

public interface SampleMuxer {
    TrackHandle addTrack(TrackFormat format) throws MuxingException;

    void writeSample(TrackHandle track, ByteBuffer buffer, MediaCodec.BufferInfo info) throws MuxingException;

    void addMetadata(MetadataItem item);

    void close() throws MuxingException;
}

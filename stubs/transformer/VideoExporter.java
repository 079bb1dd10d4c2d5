// Stand-in for media3's Transformer (the glue code also names it b1.b0_2 and b1.Transformer); only the members called.
package transformer;

import android.content.Context;
import android.os.Looper;

public final class VideoExporter {
    public final util.ListenerGroup listeners;
    public final Looper looper;
    public int state;
    public ExportSession activeSession;
    public util.ResultBuilder resultBuilder;
    public Object pendingInput;
    public ExportPlan plan;
    public Object output;
    public Object options;
    public Object setup;
    public Object environment;
    public b1.T_2 p;
    public b1.l_2 q;

    public VideoExporter(Context context, OutputFormat request, util.ListenerGroup listeners,
            k3.b_2 mediaSourceFactory, m0.u_2 frameProcessorFactory, b1.t_2 assetLoaderFactory,
            A2.o0_2 muxerFactory, Looper looper) {
        this.listeners = listeners;
        this.looper = looper;
    }

    public void start(b1.w_2 item, String outputPath) {
    }

    public void cancel() {
    }

    public void restart(ExportPlan plan, MuxerController muxer, Object setup, long offsetUs) {
    }

    public static void a(VideoExporter exporter) {
    }
}

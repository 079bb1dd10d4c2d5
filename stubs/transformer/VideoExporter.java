// Stand-in for media3's Transformer, under the name the glue code uses; only the members called.
// A renderer, plain: start copies the input to the output in steps on the looper, with progress, then reports
// completion (or a write error) to its listeners; cancel stops it and reports nothing.
package transformer;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Copies the input file's bytes unchanged to the output path in about four chunks, one every 100
 * ms on the looper, updating the session's progress percentage, then tells every listener of
 * completion or the I/O error; unlike media3's Transformer, it never parses, decodes or re-encodes
 * the media.
 */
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
    private final Handler handler;
    private final Runnable render = this::render;
    private InputStream in;
    private OutputStream out;
    private long total;
    private long done;

    public interface Listener {
        void onCompleted();

        void onError(Exception error);
    }

    /**
     * The output format and every factory argument are ignored here, whereas Transformer builds
     * its export pipeline from them.
     */
    public VideoExporter(Context context, OutputFormat request, util.ListenerGroup listeners,
            k3.b_2 mediaSourceFactory, m0.u_2 frameProcessorFactory, b1.t_2 assetLoaderFactory,
            A2.o0_2 muxerFactory, Looper looper) {
        this.listeners = listeners;
        this.looper = looper;
        this.handler = new Handler(looper);
    }

    public void start(b1.w_2 item, String outputPath) {
        if (Looper.myLooper() != looper || activeSession != null) {
            throw new IllegalStateException("Export already started or wrong thread");
        }
        File input = new File(item.a.b.a.getPath());
        try {
            in = new FileInputStream(input);
            out = new FileOutputStream(outputPath);
        } catch (IOException e) {
            close();
            throw new IllegalStateException(e);
        }
        total = input.length();
        done = 0;
        activeSession = new ExportSession();
        activeSession.x = 2;
        handler.postDelayed(render, 100);
    }

    private void render() {
        Exception error = null;
        try {
            byte[] chunk = new byte[(int) (total / 4 + 1)];
            int n = in.read(chunk);
            if (n > 0) {
                out.write(chunk, 0, n);
                done += n;
                if (done < total) {
                    synchronized (activeSession.r) {
                        activeSession.y = (int) (done * 100 / total);
                    }
                    handler.postDelayed(render, 100);
                    return;
                }
            }
        } catch (IOException e) {
            error = e;
        }
        cancel();
        for (Object listener : listeners.listeners) {
            if (error == null) {
                ((Listener) listener).onCompleted();
            } else {
                ((Listener) listener).onError(error);
            }
        }
    }

    private void close() {
        try {
            if (in != null) in.close();
            if (out != null) out.close();
        } catch (IOException ignored) {
        }
    }

    public void cancel() {
        handler.removeCallbacks(render);
        close();
        activeSession = null;
    }

    public void restart(ExportPlan plan, MuxerController muxer, Object setup, long offsetUs) {
    }

    public static void a(VideoExporter exporter) {
    }
}

/*
 * Runs one of five jobs chosen by kind. retryCount is reused per kind: it holds the last reported
 * progress, a retry budget, a typeface style, a request number or a notification id. Kind 0 polls
 * a VideoExporter every 250 ms and sends "video.progress" events. Kind 1 rewrites stored results
 * and reruns runner.a while retries remain. Kinds 2, 3 and 4 pass their fields on to a TextView,
 * handler.a and the service's l.notify.
 */
package app.bridge;

import common.Analytics;
import kotlin.Pair;

import android.app.Notification;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Looper;
import android.widget.TextView;

import androidx.work.impl.foreground.SystemForegroundService;


import transformer.ExportSession;
import transformer.VideoExporter;

import java.util.ArrayList;
import java.util.Map;

public final class MultiTaskRunnable implements Runnable {
    public final int kind;

    public int retryCount;

    public final Object target;

    public final Object payload;

    /**
     * Accepts any kind value; anything other than 0 to 3 reaches the notification branch in run.
     */
    public MultiTaskRunnable(int n, int kind, Object obj, Object payload) {
        this.kind = kind;
        this.target = obj;
        this.payload = payload;
        this.retryCount = n;
    }

    public MultiTaskRunnable(f3.m_2 runner, int n, ArrayList list) {
        this.kind = 1;
        this.target = runner;
        this.retryCount = n;
        this.payload = list;
    }

    public MultiTaskRunnable(SystemForegroundService payload, int n, Notification target) {
        this.kind = 4;
        this.payload = payload;
        this.retryCount = n;
        this.target = target;
    }

    /**
     * retryCount starts at -1, so the first progress value of 0 or more differs from it and is
     * reported.
     */
    public MultiTaskRunnable(VideoExporter transformer, p1.r_2 progressHolder) {
        this.kind = 0;
        this.target = transformer;
        this.payload = progressHolder;
        this.retryCount = -1;
    }

    @Override
    public final void run() {
        switch (this.kind) {
            case 0: {
                p1.r_2 progressHolder = ((p1.r_2) this.payload);
                VideoExporter transformer = VideoBlur.player;
                // The poll stops, without reposting, once VideoBlur.player is cleared or points to
                // another exporter.
                if (transformer != null && transformer == ((VideoExporter) this.target)) {
                    // State is read only on the exporter's own looper; any other thread fails fast
                    // here.
                    if (Looper.myLooper() != transformer.looper) {
                        throw new IllegalStateException("Transformer is accessed on the wrong thread.");
                    }
                    int state = transformer.state;
                    int progressState = 1;
                    // States 1 to 4 give progressState 3, and states 5 and 6 keep it at 1. Any
                    // other state starts from 0 and takes the session's x under its lock, copying
                    // y into progressHolder.h only when x is 2.
                    if (state != 1 && state != 2 && state != 3 && state != 4) {
                        if (state != 5 && state != 6) {
                            ExportSession internal = transformer.activeSession;
                            progressState = 0;
                            if (internal != null && !internal.z) {
                                Object lock = internal.r;
                                synchronized (lock) {
                                    progressState = internal.x;
                                    if (progressState == 2) {
                                        progressHolder.h = internal.y;
                                    }
                                }
                            }
                        }
                    } else {
                        progressState = 3;
                    }
                    // Only progressState 2 reports progress. Example: h = 42 with retryCount 37
                    // sends p = 0.42 and stores 42, while a repeated 42 on the next tick sends
                    // nothing.
                    if (progressState == 2) {
                        int progress = progressHolder.h;
                        if (progress != this.retryCount) {
                            this.retryCount = progress;
                            // A progress of 100 gives 1.0, which is capped to 0.99.
                            Double fraction = Math.min(0.99, progress / 100.0);
                            Map event = kotlin.collections.MapsKt.mapOf(new Pair("p", fraction));
                            Analytics.send("video.progress", event);
                        }
                    }
                    // Reposts on every matching tick, whatever the progressState, until the
                    // exporter changes.
                    VideoBlur.mainHandler.postDelayed(this, 250L);
                }
                return;
            }
            case 1: {
                f3.m_2 runner = ((f3.m_2) this.target);
                int retries = this.retryCount;
                ArrayList list = ((ArrayList) this.payload);
                f3.n_2 store = runner.c;
                f3.j_2 storage = store.c;
                // storage.b() opens the rewrite, and the finally block calls storage.d() even if a
                // step inside throws.
                storage.b();
                try {
                    f3.n_2.h("markUnknownResultsAsUnstable");
                    f3.r_2 current = store.f();
                    if (current != null) {
                        f3.q_2 updated = store.e();
                        if (updated != null) {
                            for (f3.p_2 result : (Iterable<f3.p_2>) current.w()) {
                                // Results with p() equal to 0 are rebuilt with y(…, 2) and
                                // appended to the updated record. All other results are passed to
                                // updated.d unchanged.
                                if (result.p() == 0) {
                                    com.google.android.gms.internal.mlkit_acceleration.Q_2 resultBuilder = (f3.o_2) result.m();
                                    resultBuilder.c();
                                    f3.p_2.y((f3.p_2) resultBuilder.i, 2);
                                    updated.c();
                                    f3.r_2.B((f3.r_2) updated.i, (f3.p_2) resultBuilder.a());
                                    f3.n_2.h("Mark UNKNOWN result as UNSTABLE: ".concat(String.valueOf(result.s())));
                                    continue;
                                }
                                updated.d(result);
                            }
                            // The rewritten record is stored only when both f() and e() returned
                            // non-null.
                            storage.c(((f3.r_2) updated.a()).b());
                        }
                    }
                } finally {
                    storage.d();
                }
                // The rerun happens after storage is released. Example: retries 2 logs and calls
                // runner.a(1, list), while retries 0 stops here.
                if (retries > 0) {
                    f3.m_2.b("Rerun FAILED mini-benchmark. Remaining retry = " + retries);
                    retries--;
                    runner.a(retries, list);
                }
                return;
            }
            case 2: {
                TextView textView2 = ((TextView) this.target);
                Typeface typeface = ((Typeface) this.payload);
                int n = this.retryCount;

                textView2.setTypeface(typeface, n);
                return;
            }
            case 3: {
                s1.g_2 handler = (s1.g_2) this.target;
                Intent intent = (Intent) this.payload;
                int n = this.retryCount;

                handler.a(n, intent);
                return;
            }
            default: {
                SystemForegroundService systemForegroundService = ((SystemForegroundService) this.payload);
                int n = this.retryCount;
                Notification notification = ((Notification) this.target);

                // The notification id comes from retryCount, so the same id passed again targets
                // the same notification.
                systemForegroundService.l.notify(n, notification);
                return;
            }
        }
    }
}

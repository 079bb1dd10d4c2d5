/*
 * There are fifteen numbered cases and a default branch. Each case casts target and argument to
 * its own types, so a kind paired with the wrong objects fails with a ClassCastException. The work
 * ranges widely: running script in a WebView, finishing a scheduled job, flushing listener events,
 * and advancing a video export. It also covers forwarding ads SDK callbacks, applying batched
 * player updates, installing a seek map and delivering a loaded typeface. positionUs, flag and
 * unset are shared defaults that only cases 12 and 14 read.
 */
package app.bridge;

import E2.i3_2;

import app.state.MultiStateHolder;
import app.state.WebAppHolder;

import android.app.job.JobParameters;
import android.graphics.Typeface;

import com.google.common.collect.ImmutableList;
import com.google.android.datatransport.runtime.scheduling.jobscheduling.JobInfoSchedulerService;
import com.unity3d.ads.IUnityAdsInitializationListener;
import com.unity3d.ads.IUnityAdsLoadListener;
import com.unity3d.ads.InitializationListener;
import com.unity3d.services.ads.UnityAdsImplementation;
import com.unity3d.services.core.properties.SdkProperties;

import transformer.ExportSession;
import transformer.VideoExporter;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Runs one of several posted tasks, selected by {@code kind}.
 */
public final class TaskRunnable implements Runnable {
    public final int kind;

    public final Object target;

    public final Object argument;

    public TaskRunnable(int kind, Object target, Object argument) {
        this.kind = kind;
        this.target = target;
        this.argument = argument;
    }

    @Override
    public final void run() {
        // Equals Long.MIN_VALUE + 1; case 12 passes it to D whenever no position is computed.
        long positionUs = -9223372036854775807L;
        int flag = 1;
        boolean unset = false;
        switch (this.kind) {
            case 0: {
                WebAppHolder holder = (WebAppHolder) this.target;
                String script = (String) this.argument;

                // The null callback means the script's result is discarded.
                holder.webView.evaluateJavascript(script, null);
                return;
            }
            case 1: {
                JobInfoSchedulerService service = (JobInfoSchedulerService) this.target;
                JobParameters params = (JobParameters) this.argument;

                // false tells JobService not to reschedule the job.
                service.jobFinished(params, false);
                return;
            }
            case 2: {
                i3_2 owner = (i3_2) this.target;
                transformer.OutputFormat item = (transformer.OutputFormat) this.argument;
                util.ListenerGroup listeners = (util.ListenerGroup) owner.i;

                // The event is queued with id -1 and flushed at once, so listeners receive it
                // within this run.
                listeners.queueEvent(-1, new H.a_2(owner, item));
                listeners.flushEvents();
                return;
            }
            case 3: {
                ExportSession internal = (ExportSession) this.target;
                ImmutableList.Builder builder = (ImmutableList.Builder) this.argument;

                MultiStateHolder stateHolder = internal.owner;
                // The built entries are added to the exporter's result builder and the active
                // session is cleared before the state is examined.
                ImmutableList built = builder.build();
                VideoExporter transformer = (VideoExporter) stateHolder.value;
                util.ResultBuilder tracker = transformer.resultBuilder;
                tracker.entries.addAll(built);
                transformer.activeSession = null;
                int state = transformer.state;
                if (state != 1) {
                    if (state == 2) {
                        transformer.p = null;
                        transformer.state = 3;
                        throw null;
                    }
                    if (state == 3) {
                        transformer.state = 4;
                        throw null;
                    }
                    // State 6 sets tracker.status to 1 before calling VideoExporter.a; states 4, 0
                    // and any other unlisted values call VideoExporter.a directly.
                    if (state != 5) {
                        if (state == 6) {
                            tracker.status = 1;
                            VideoExporter.a(transformer);
                        } else {
                            VideoExporter.a(transformer);
                        }
                        return;
                    }
                    transformer.state = 6;
                    b1.l_2 composition = transformer.q;
                    b1.w_2 firstItem = (b1.w_2) ((b1.x_2) composition.a.get(0)).a.get(0);
                    throw null;
                }
                // From state 1 the exporter moves to 2, and the composition is rebuilt: every item
                // gets b = true, and the first item of each sequence gets a new clipping start.
                transformer.state = 2;
                b1.l_2 composition = transformer.q;
                b1.l_2 compositionBuilder = composition.b();
                ImmutableList sequences = composition.a;
                ArrayList newSequences = new ArrayList<>();
                for (int seq = 0; seq < sequences.size(); seq++) {
                    ImmutableList items = ((b1.x_2) sequences.get(seq)).a;
                    ArrayList newItems = new ArrayList<>();
                    for (int pos = 0; pos < items.size(); pos++) {
                        b1.w_2 editedItem = (b1.w_2) items.get(pos);
                        b1.v_2 itemBuilder = editedItem.a();
                        f0.B_2 mediaItem = editedItem.a;
                        // Only position 0 in each sequence is re-clipped. Its start e.a goes
                        // through i0.w_2.B(0L) and t, and the result must be non-negative.
                        if (pos == 0) {
                            f0.t_2 clippingBuilder = mediaItem.e.a();
                            long startMs = mediaItem.e.a;
                            long clippedStart = i0.w_2.t(i0.w_2.B(0L) + startMs);
                            util.Diagnostics.checkArgument(clippedStart >= 0L);
                            clippingBuilder.a = clippedStart;
                            f0.u_2 clipping = new f0.u_2(clippingBuilder);
                            f0.s_2 mediaItemBuilder = mediaItem.a();
                            mediaItemBuilder.d = clipping.a();
                            itemBuilder.a = mediaItemBuilder.a();
                        }
                        itemBuilder.b = true;
                        newItems.add(new b1.w_2(itemBuilder.a, itemBuilder.b, itemBuilder.c, itemBuilder.d, itemBuilder.e, itemBuilder.f));
                    }
                    newSequences.add(new b1.x_2(0, newItems));
                }
                // The check runs after the rebuild. A composition with zero sequences yields an
                // empty list and fails here.
                util.Diagnostics.checkArgument("The composition must contain at least one EditedMediaItemSequence.", !newSequences.isEmpty());
                compositionBuilder.a = ImmutableList.copyOf(newSequences);
                compositionBuilder.a();
                b1.T_2 exporter = transformer.p;
                // exporter.q must be 1 at this point and is advanced to 2.
                util.Diagnostics.checkState(exporter.q == 1);
                exporter.q = 2;
                throw null;
            }
            case 4:
                c.l_2._access$addObserverForBackInvoker((c.l_2) this.target, (c.w_2) this.argument);
                return;
            case 5:
                UnityAdsImplementation.b((IUnityAdsLoadListener) this.target, ((String) this.argument));
                return;
            case 6:
                SdkProperties.c((InitializationListener) this.target, ((String) this.argument));
                return;
            case 7:
                SdkProperties.b(((IUnityAdsInitializationListener) this.target), ((String) this.argument));
                return;
            case 8: {
                h.m_2 executor = (h.m_2) this.target;
                Runnable task = (Runnable) this.argument;
                // executor.a() runs even when the task throws, and the exception still propagates.
                try {
                    task.run();
                } finally {
                    executor.a();
                }
                return;
            }
            case 9: {
                util.ResultBuilder source = (util.ResultBuilder) this.target;

                ((t0.f_2) this.argument).a(source.j());
                return;
            }
            case 10: {
                m0.z source = (m0.z) this.target;
                i0.h_2 value = (i0.h_2) this.argument;

                source.k.a(f0.a0.a(value));
                return;
            }
            case 11: {
                m0.c0_2 handler = (m0.c0_2) this.target;
                m0.g_2 task = (m0.g_2) this.argument;

                // Exceptions from the task go to handler.a instead of being thrown; Errors are not
                // caught.
                try {
                    task.run();
                } catch (Exception exc) {
                    handler.a(exc);
                }
                return;
            }
            case 12: {
                n0.t_2 player = (n0.t_2) this.target;
                X0.w_2 update = (X0.w_2) this.argument;
                // player.I counts outstanding updates. Example: I = 3 and b = 1 leaves 2, so
                // nothing is applied until a later update brings it to 0.
                int pending = player.I -= update.b;
                // J and K are recorded on the player, so a value set by an earlier update in the
                // batch survives until the batch is applied.
                if (update.c) {
                    player.J = update.d;
                    player.K = true;
                }
                if (pending == 0) {
                    f0.T_2 timeline = ((n0.L_2) update.e).a;
                    // Moving from a timeline where p() is false to one where p() is true resets d0
                    // to -1 and e0 to 0.
                    if (!player.c0.a.p() && timeline.p()) {
                        player.d0 = -1;
                        player.e0 = 0L;
                    }
                    if (!timeline.p()) {
                        List timelines = Arrays.asList(((n0.Q_2) timeline).h);
                        // The new timeline's h array must have one entry per element of player.u;
                        // each element receives the entry at the same index.
                        util.Diagnostics.checkState(timelines.size() == player.u.size());
                        for (int index = 0; index < timelines.size(); index++) {
                            ((n0.s_2) player.u.get(index)).b = (f0.T_2) timelines.get(index);
                        }
                    }
                    // With K set, flag drops to 0 when the new b and d match c0.b and c0.s.
                    // Otherwise positionUs is d plus period.e, looked up through timeline.g, or d
                    // alone when the timeline's p() is true or b.b() is true.
                    if (player.K) {
                        if (((n0.L_2) update.e).b.equals(player.c0.b) && ((n0.L_2) update.e).d == player.c0.s) {
                            flag = 0;
                        }
                        if (flag != 0) {
                            if (!timeline.p() && !((n0.L_2) update.e).b.b()) {
                                n0.L_2 info = (n0.L_2) update.e;
                                r0.y_2 periodId = info.b;
                                long requestedUs = info.d;
                                Object periodUid = periodId.a;
                                f0.Q_2 period = player.t;
                                timeline.g(periodUid, period);
                                positionUs = requestedUs + period.e;
                            } else {
                                positionUs = ((n0.L_2) update.e).d;
                            }
                        }
                    } else {
                        positionUs = -9223372036854775807L;
                        flag = 0;
                    }
                    // K is reset before D so the next batch starts without a pending request; D
                    // receives 1, the flag, J and positionUs.
                    player.K = false;
                    player.D((n0.L_2) update.e, 1, flag != 0, player.J, positionUs);
                }
                return;
            }
            case 13:
                ((kotlinx.coroutines.CancellableContinuationImpl) this.target).resumeUndispatched((kotlinx.coroutines.android.HandlerContext) this.argument, kotlin.Unit.INSTANCE);
                return;
            case 14: {
                r0.L_2 source = (r0.L_2) this.target;
                u0.z seekMap = (u0.z) this.argument;

                // The given seek map is kept only when source.y is null; otherwise a new u0.r_2
                // built from the default value replaces it, while H is still read from the given
                // map.
                source.G = (source.y == null ? seekMap : new u0.r_2(-9223372036854775807L));
                source.H = seekMap.m();
                // unset becomes true only when N is false and seekMap.m() equals the default
                // value; J then becomes 7, and otherwise it takes flag's value of 1.
                if (!source.N && seekMap.m() == -9223372036854775807L) {
                    unset = true;
                }
                source.I = unset;
                source.J = unset ? 7 : flag;
                // When C is true, n.t receives H, f() and I; otherwise x() is called.
                if (source.C) {
                    source.n.t(source.H, seekMap.f(), source.I);
                } else {
                    source.x();
                }
                return;
            }
            default:
                ((TypefaceCallback) this.target).onTypefaceLoaded((Typeface) this.argument);
                return;
        }
    }
}

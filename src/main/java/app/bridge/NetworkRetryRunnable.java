/*
 * Runs one of two jobs chosen by kind. Kind 0 launches an ActionRunner for an id, action and JSON
 * payload on the lifecycle scope of the holder's activity. Kind 1 first runs a cleanup through the
 * guard. It then uploads for the transport context when a network is connected, and otherwise
 * queues a deferred R1.e_2 through the guard. Kind 1 always runs the callback runnable at the end.
 */
package app.bridge;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import app.state.WebAppHolder;

import org.json.JSONObject;

public final class NetworkRetryRunnable implements Runnable {
    public final int kind;

    public final int index;

    public final Object target;
    public final Object argument;
    public final Object callback;

    public NetworkRetryRunnable(WebAppHolder holder, int id, String action, JSONObject data) {
        this.kind = 0;
        this.target = holder;
        this.index = id;
        this.argument = action;
        this.callback = data;
    }

    public NetworkRetryRunnable(R1.j_2 uploader, L1.i transportContext, int index, Runnable run) {
        this.kind = 1;
        this.target = uploader;
        this.argument = transportContext;
        this.index = index;
        this.callback = run;
    }

    @Override
    public final void run() {
        // Any nonzero kind takes the upload path; the constructors set only 0 or 1.
        if (this.kind != 0) {
            R1.j_2 uploader = ((R1.j_2) this.target);
            L1.i transportContext = ((L1.i) this.argument);
            int attempt = this.index;
            Runnable runnable = ((Runnable) this.callback);

            T1.c_2 guard = uploader.f;
            try {
                S1.d_2 eventStore = uploader.c;
                H.a_2 cleanUp = new H.a_2(eventStore, 4);
                ((S1.h_2) guard).q(cleanUp);
                NetworkInfo networkInfo = ((ConnectivityManager) uploader.a.getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
                // A null active network counts as offline and leads to the deferred path.
                if (networkInfo != null && networkInfo.isConnected()) {
                    uploader.a(transportContext, attempt);
                    return;
                }
                R1.e_2 deferred = new R1.e_2(uploader, transportContext, attempt);
                ((S1.h_2) guard).q(deferred);
                return;
            } catch (T1.a_2 unavailable) {
                R1.c_2 scheduler = uploader.d;
                scheduler.a(transportContext, attempt + 1, false);
                return;
            } finally {
                // Runs on every outcome: upload, deferral, reschedule, or an uncaught exception.
                runnable.run();
            }
        }

        WebAppHolder holder = ((WebAppHolder) this.target);
        String action = ((String) this.argument);
        JSONObject data = ((JSONObject) this.callback);
        int id = this.index;

        // The job is tied to the activity's lifecycle scope, so it is cancelled when that
        // lifecycle is destroyed.
        kotlinx.coroutines.BuildersKt.launch(androidx.lifecycle.LifecycleOwnerKt.getLifecycleScope(holder.activity), kotlin.coroutines.EmptyCoroutineContext.INSTANCE, kotlinx.coroutines.CoroutineStart.DEFAULT, (scope, cont) -> new ActionRunner(holder, id, action, data).run(cont));
    }
}

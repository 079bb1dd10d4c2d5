/*
 * Routes many unrelated callback interfaces through one class. Each constructor stores a kind
 * number and a delegate object, and each interface method casts delegate to the one type it needs
 * and acts on it. Only onChanged reads kind, choosing between a dialog-view check and a text-panel
 * refresh. Callers must call only the methods that match the delegate they supplied, since a
 * delegate of another type fails the cast with ClassCastException. The methods cover muxer
 * forwarding, inset fitting for an action mode bar, activity-result routing, menu forwarding,
 * face-detection event logging, frame-processor creation, cue parsing, a binder call and matching
 * graph results to waiting tasks.
 */
package app.view;

import app.state.ContextHolder;
import app.state.MultiStateHolder;
import app.state.WebAppHolder;

import support.FaceOptionsBuilder;

import viewcompat.ControllerApi30;
import viewcompat.InsetsBuilder;
import viewcompat.InsetsBuilder30;
import viewcompat.InsetsBuilder34;
import viewcompat.InsetsDispatcher;
import app.insets.WindowInsetsImpl;
import app.insets.InsetsListener;
import viewcompat.MenuProviderEntry;
import viewcompat.RootInsetsReader;
import app.insets.WindowInsetsState;

import app.tasks.TaskCompletion;
import tasks.PendingResult;

import subtitle.CueParser;
import subtitle.OutputOptions;
import subtitle.TimedCueList;

import java.nio.charset.StandardCharsets;

import fragment.DialogHost;
import app.fragment.FragmentHost;
import app.fragment.HostedFragment;
import app.fragment.LaunchedRequest;
import fragment.MenuForwarder;
import fragment.VariantPair;

import android.content.Context;
import android.graphics.Rect;
import android.media.MediaCodec;
import android.os.Build;
import android.os.Parcel;
import android.os.SystemClock;
import android.util.Log;
import android.view.Gravity;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowInsets;
import android.widget.FrameLayout;

import androidx.appcompat.widget.Toolbar;
import androidx.lifecycle.Observer;
import androidx.lifecycle.LifecycleOwner;

import processing.FrameProcessor;
import processing.GraphFrameProcessor;
import processing.ProcessorFactory;

import com.google.android.gms.internal.mlkit_vision_face_bundled.F7;
import com.google.android.gms.internal.mlkit_vision_face_bundled.Q4;
import com.google.android.gms.internal.mlkit_vision_face_bundled.R4;
import com.google.android.gms.internal.mlkit_vision_face_bundled.S4;
import com.google.android.gms.internal.mlkit_vision_face_bundled.T4;
import com.google.android.gms.internal.mlkit_vision_face_bundled.U4;
import com.google.android.gms.internal.mlkit_vision_face_bundled.V4;
import com.google.android.gms.internal.mlkit_vision_face_bundled.m5;
import com.google.android.gms.internal.mlkit_vision_face_bundled.n5;
import com.google.android.gms.internal.mlkit_vision_face_bundled.z7;
import com.google.android.gms.internal.mlkit_vision_mediapipe.Z0;
import com.google.android.gms.internal.mlkit_vision_mediapipe.zzhv;
import com.google.android.gms.internal.mlkit_vision_mediapipe.zzhz;

import app.inject.InstanceFactory;

import media.ColorSpec;
import media.FrameListener;
import media.MetadataItem;
import media.ProcessorSettings;
import media.TrackFormat;

import common.Guards;
import common.LibraryVersions;

import app.compat.CompatDelegate;

import mediautil.ParsableBuffer;
import mediautil.ResultConsumer;
import mediautil.StateChecks;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.nio.ByteBuffer;
import java.nio.channels.FileChannel;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.TimeUnit;

import menus.MenuCallback;
import app.menu.MenuModel;

import service.ResultBinder;
import service.ServiceApi;
import service.ServiceClient;
import service.ServiceProxy;
import service.ServiceRequest;

import actionbar.OverflowPresenter;
import actionbar.ViewUtils;

import effects.EffectPlan;
import effects.FrameEffect;
import effects.PresentationEffect;

import nodes.SourceNode;

import org.json.JSONObject;

import prefs.TextPanel;

import tracks.TrackHandle;

import listeners.ChangeListener;

import files.ChannelSource;

import app.result.ActivityResult;
import app.result.ActivityResultCallback;

import muxing.MuxingException;
import muxing.SampleMuxer;

import bundles.ContextBundle;

import suppliers.VariantSupplier;

import events.EventEnvelope;
import events.VariantFactory;

import androidx.core.graphics.Insets;

import geometry.BoundsJson;

import signals.Signal;

import webvtt.CueInfoBuilder;
import webvtt.CueTextParser;

import text.CueBuilder;
import text.TextCue;

import app.webview.EvaluateRunnable;

import executors.BackgroundExecutor;

import pipeline.GraphRunner;
import pipeline.PendingRequest;

import failures.ProcessingException;


public final class TaggedDelegate implements ChannelSource, CueParser, Observer, ActivityResultCallback, SampleMuxer, ProcessorFactory, InsetsListener, InstanceFactory, MenuCallback, app.remote.RemoteCall, zzhz {
    /**
     * Set once by each constructor; onChanged picks its branch from it, 11 versus any other value.
     */
    public final int kind;
    /**
     * Its runtime type must match the methods called on this instance; it is non-final, so callers
     * may assign it after construction.
     */
    public Object delegate;

    /**
     * Leaves delegate null, so it must be assigned before any method that dereferences it.
     */
    public TaggedDelegate(int kind, boolean flag) {
        this.kind = kind;
    }

    /**
     * The caller must pair the kind with a delegate of the type the intended methods cast to.
     */
    public TaggedDelegate(Object delegate, int kind) {
        this.kind = kind;
        this.delegate = delegate;
    }

    /**
     * Stores only the request, with kind 18; accept later writes it into the outgoing parcel.
     */
    public TaggedDelegate(ServiceApi api, ServiceRequest request) {
        this.kind = 18;
        this.delegate = request;
    }

    /**
     * Every element must be an ObjectHolder, or the cast throws ClassCastException.
     */
    public TaggedDelegate(Set set) {
        this.kind = 0;
        this.delegate = new HashMap();
        Iterator it = set.iterator();
        while (it.hasNext()) {
            ObjectHolder objectHolder = (ObjectHolder) it.next();
            ((HashMap) this.delegate).put(ComponentKey.class, objectHolder.value);
        }
    }

    public TaggedDelegate(int kind) {
        this.kind = kind;
        // Kind 6 gets the two-slot buffer describeBounds fills, 8 a PendingResult, and 10 the
        // ParsableBuffer that parse reuses. Every other kind, including 0, gets the LinkedHashSet
        // that removeListener edits.
        switch (kind) {
            case 6:
                this.delegate = new int[2];
                return;
            case 8:
                this.delegate = new PendingResult();
                return;
            case 10:
                this.delegate = new ParsableBuffer();
                return;
            default:
                this.delegate = new LinkedHashSet();
                return;
        }
    }

    public TaggedDelegate(View view) {
        this.kind = 3;
        // On API 30 and later the delegate is a ControllerApi30 with its view assigned again after
        // construction; earlier releases get a MultiStateHolder.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            ControllerApi30 controller = new ControllerApi30(view, 2);
            controller.view = view;
            this.delegate = controller;
        } else {
            this.delegate = new MultiStateHolder(view, 2);
        }
    }

    public TaggedDelegate(SourceNode node) {
        this.kind = 25;
        this.delegate = node;
    }

    public int getRevision() {
        return 1;
    }

    /**
     * writeSample, addMetadata, addTrack and close forward unchanged to a SampleMuxer delegate,
     * and any MuxingException it throws reaches the caller.
     */
    @Override
    public void writeSample(TrackHandle track, ByteBuffer byteBuffer, MediaCodec.BufferInfo bufferInfo) throws MuxingException {
        ((SampleMuxer) this.delegate).writeSample(track, byteBuffer, bufferInfo);
    }

    @Override
    public void addMetadata(MetadataItem item) {
        ((SampleMuxer) this.delegate).addMetadata(item);
    }

    /**
     * With kind 11, a non-null owner while showsDialog is set throws when the fragment has no view.
     * Every other kind treats obj as text and refreshes the panel only when it is non-null.
     */
    @Override
    public void onChanged(Object obj) {
        switch (this.kind) {
            case 11:
                LifecycleOwner owner = (LifecycleOwner) obj;
                DialogHost dialogHost = (DialogHost) this.delegate;
                if (owner != null && dialogHost.showsDialog && dialogHost.view == null) {
                    dialogHost.getClass();
                    StringBuilder sb = new StringBuilder("Fragment ");
                    sb.append(dialogHost);
                    sb.append(" did not return a View from onCreateView() or this was called before onCreateView().");
                    throw new IllegalStateException(sb.toString());
                }
                return;
            // Reached for every kind but 11, so delegate must be a TextPanel and obj a
            // CharSequence or null; a null obj changes nothing.
            default:
                CharSequence charSequence = (CharSequence) obj;
                TextPanel panel = (TextPanel) this.delegate;
                if (charSequence != null) {
                    panel.refresh();
                    panel.target.update(null);
                }
                return;
        }
    }

    /**
     * Synchronized on this instance, so removals from different threads run one at a time;
     * removing an absent listener leaves the set unchanged.
     */
    public synchronized void removeListener(ChangeListener listener) {
        ((LinkedHashSet) this.delegate).remove(listener);
    }

    public void ignoreEvent(Signal signal) {
    }

    /**
     * The int[2] from the kind 6 constructor is reused, so each call overwrites the location from
     * the previous one. Example: a 300x40 view at screen point (100, 250) yields toJson(100, 250,
     * 300, 40), while a null view yields four zeros.
     */
    public JSONObject describeBounds(View view) {
        int[] location = (int[]) this.delegate;
        if (view == null) {
            return BoundsJson.toJson(0, 0, 0, 0);
        }
        int width = view.getWidth();
        int height = view.getHeight();
        view.getLocationOnScreen(location);
        return BoundsJson.toJson(location[0], location[1], width, height);
    }

    @Override
    public WindowInsetsState onApplyInsets(View view, WindowInsetsState insets) {
        boolean layoutChanged;
        boolean guardVisible = false;
        WindowInsetsImpl impl = insets.impl;
        // Kept unchanged so that the end of the method can tell whether newTop moved and the
        // insets must be rebuilt.
        int originalTop = impl.getSystemWindowInsets().top;
        CompatDelegate compatDelegate = (CompatDelegate) this.delegate;
        Context context = compatDelegate.context;
        int newTop = impl.getSystemWindowInsets().top;
        View modeView = compatDelegate.actionModeView;
        // Without an action mode view using margin params, guardVisible stays false and any
        // existing guard is only hidden below.
        if (modeView != null && (modeView.getLayoutParams() instanceof ViewGroup.MarginLayoutParams)) {
            ViewGroup.MarginLayoutParams marginLayoutParams = (ViewGroup.MarginLayoutParams) compatDelegate.actionModeView.getLayoutParams();
            if (compatDelegate.actionModeView.isShown()) {
                // Both scratch rects are created together on first use and reused on later calls.
                if (compatDelegate.tempRect1 == null) {
                    compatDelegate.tempRect1 = new Rect();
                    compatDelegate.tempRect2 = new Rect();
                }
                Rect rect = compatDelegate.tempRect1;
                Rect rect2 = compatDelegate.tempRect2;
                rect.set(impl.getSystemWindowInsets().left, impl.getSystemWindowInsets().top, impl.getSystemWindowInsets().right, impl.getSystemWindowInsets().bottom);
                // After this call, rect's top, left and right become the wanted margins; rect2 is
                // not read again here.
                ViewUtils.computeFitSystemWindows(compatDelegate.subDecor, rect, rect2);
                int top = rect.top;
                int left = rect.left;
                int right = rect.right;
                ViewGroup viewGroup = compatDelegate.subDecor;
                WindowInsetsState rootInsets = RootInsetsReader.read(viewGroup);
                // The guard's side margins come from the sub-decor's root insets, or 0 when none
                // are available.
                int guardLeft = rootInsets == null ? 0 : rootInsets.impl.getSystemWindowInsets().left;
                int guardRight = rootInsets == null ? 0 : rootInsets.impl.getSystemWindowInsets().right;
                // layoutChanged is set only when a margin actually differs, so setLayoutParams and
                // the relayout it requests are skipped when nothing moved.
                if (marginLayoutParams.topMargin != top || marginLayoutParams.leftMargin != left || marginLayoutParams.rightMargin != right) {
                    marginLayoutParams.topMargin = top;
                    marginLayoutParams.leftMargin = left;
                    marginLayoutParams.rightMargin = right;
                    layoutChanged = true;
                } else {
                    layoutChanged = false;
                }
                // A guard is created only for a positive top with no existing guard; with top 0
                // and no guard, nothing is created and the guard stays hidden.
                if (top > 0 && compatDelegate.statusGuard == null) {
                    View guard = new View(context);
                    compatDelegate.statusGuard = guard;
                    guard.setVisibility(View.GONE);
                    // Full width, as tall as the top margin, and pinned top-left. It starts GONE,
                    // and visibility is set further down.
                    FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, marginLayoutParams.topMargin, Gravity.TOP | Gravity.LEFT);
                    layoutParams.leftMargin = guardLeft;
                    layoutParams.rightMargin = guardRight;
                    compatDelegate.subDecor.addView(compatDelegate.statusGuard, -1, layoutParams);
                } else {
                    View guard = compatDelegate.statusGuard;
                    if (guard != null) {
                        ViewGroup.MarginLayoutParams guardParams = (ViewGroup.MarginLayoutParams) guard.getLayoutParams();
                        int guardHeight = guardParams.height;
                        int topMargin = marginLayoutParams.topMargin;
                        // Params are reapplied only on a real change. A guard created by an
                        // earlier pass stays and is resized, even to height 0 when top drops to 0.
                        if (guardHeight != topMargin || guardParams.leftMargin != guardLeft || guardParams.rightMargin != guardRight) {
                            guardParams.height = topMargin;
                            guardParams.leftMargin = guardLeft;
                            guardParams.rightMargin = guardRight;
                            compatDelegate.statusGuard.setLayoutParams(guardParams);
                        }
                    }
                }
                View currentGuard = compatDelegate.statusGuard;
                // In the shown branch the guard counts as visible exactly when it exists.
                guardVisible = currentGuard != null;
                // The colour is chosen only while the guard is not yet VISIBLE.
                if (guardVisible && currentGuard.getVisibility() != View.VISIBLE) {
                    View guardView = compatDelegate.statusGuard;
                    // Light status bar flag decides the guard colour.
                    if ((guardView.getWindowSystemUiVisibility() & View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR) != 0) {
                        guardView.setBackgroundColor(context.getColor(com.floutix.app.R.color.status_guard_light));
                    } else {
                        guardView.setBackgroundColor(context.getColor(com.floutix.app.R.color.status_guard_dark));
                    }
                }
                // Example: top 48 without overlay mode and with a guard gives newTop 0, so the
                // guard takes the top inset and content below receives none.
                if (!compatDelegate.overlayActionMode && guardVisible) {
                    newTop = 0;
                }
            } else {
                // A hidden action mode view gets its top margin reset to 0 and the guard is
                // hidden.
                if (marginLayoutParams.topMargin != 0) {
                    marginLayoutParams.topMargin = 0;
                    layoutChanged = true;
                } else {
                    layoutChanged = false;
                }
                guardVisible = false;
            }
            if (layoutChanged) {
                compatDelegate.actionModeView.setLayoutParams(marginLayoutParams);
            }
        }
        // Visibility is applied after any creation or resize, so a new guard that starts GONE
        // becomes VISIBLE here when guardVisible is true.
        View statusGuard = compatDelegate.statusGuard;
        if (statusGuard != null) {
            statusGuard.setVisibility(guardVisible ? View.VISIBLE : View.GONE);
        }
        // Only the top changes. Example: original top 63 and newTop 0 rebuild the insets as (left,
        // 0, right, bottom). The builder class is chosen by API level: 34 and up, 30 and up, or
        // older.
        if (originalTop != newTop) {
            int insetLeft = impl.getSystemWindowInsets().left;
            int insetRight = impl.getSystemWindowInsets().right;
            int insetBottom = impl.getSystemWindowInsets().bottom;
            InsetsBuilder builder;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.UPSIDE_DOWN_CAKE) {
                builder = new InsetsBuilder34(insets);
            } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                builder = new InsetsBuilder30(insets);
            } else {
                builder = new InsetsBuilder(insets);
            }
            builder.setSystemWindowInsets(Insets.of(insetLeft, newTop, insetRight, insetBottom));
            insets = builder.build();
        }
        // With no platform form of the insets there is nothing to dispatch, so the possibly
        // rebuilt state is returned as is.
        WindowInsets platformInsets = insets.toWindowInsets();
        if (platformInsets == null) {
            return insets;
        }
        WindowInsets applied = InsetsDispatcher.dispatchApply(view, platformInsets);
        // A new wrapper is made only when dispatch returned different insets; otherwise the same
        // state object goes back.
        return !applied.equals(platformInsets) ? WindowInsetsState.wrap(applied, view) : insets;
    }

    @Override
    public void close() throws MuxingException {
        ((SampleMuxer) this.delegate).close();
    }

    @Override
    public void onActivityResult(Object obj) {
        ActivityResult outcome = (ActivityResult) obj;
        FragmentHost controller = (FragmentHost) this.delegate;
        // Results are matched to launches first in, first out: each result consumes the oldest
        // queued request.
        LaunchedRequest request = (LaunchedRequest) controller.launchedRequests.pollFirst();
        // An empty queue means there is no request to match, so the result is logged and dropped.
        if (request == null) {
            Log.w("FragmentManager", "No IntentSenders were started for " + this);
            return;
        }
        String who = request.who;
        int requestCode = request.requestCode;
        HostedFragment fragment = controller.store.findActiveFragment(who);
        // The request is already consumed here, so a result for a fragment that is no longer
        // active is lost after the warning.
        if (fragment == null) {
            Log.w("FragmentManager", "Intent Sender result delivered for unknown Fragment " + who);
        } else {
            fragment.onActivityResult(requestCode, outcome.resultCode, outcome.data);
        }
    }

    @Override
    public void onMenuModeChange(MenuModel menu) {
        Toolbar toolbar = (Toolbar) this.delegate;
        OverflowPresenter presenter = toolbar.menuView.presenter;
        // Nothing is forwarded while the overflow menu is showing; otherwise every registered
        // provider entry, which must be a MenuForwarder, gets dispatchMenuClosed.
        if (presenter != null && presenter.isOverflowShowing()) {
            return;
        }
        Iterator it = toolbar.menuHostHelper.menuProviders.iterator();
        while (it.hasNext()) {
            ((MenuForwarder) ((MenuProviderEntry) it.next())).target.dispatchMenuClosed();
        }
    }

    @Override
    public boolean onMenuItemSelected(MenuModel menu, MenuItem menuItem) {
        ((Toolbar) this.delegate).getClass();
        // Always reports the item as not handled.
        return false;
    }

    public void runFaceDetection(F7 options, n5 event, m5 details) {
        FaceOptionsBuilder builder = new FaceOptionsBuilder();
        // Each of these four option checks picks the full setting only when the value equals 2;
        // any other value, including 0, picks the reduced one, for example FAST instead of
        // ACCURATE.
        if (options.j == 2) {
            builder.classifications = R4.ALL_CLASSIFICATIONS;
        } else {
            builder.classifications = R4.NO_CLASSIFICATIONS;
        }
        if (options.i == 2) {
            builder.landmarks = T4.ALL_LANDMARKS;
        } else {
            builder.landmarks = T4.NO_LANDMARKS;
        }
        if (options.k == 2) {
            builder.contours = S4.ALL_CONTOURS;
        } else {
            builder.contours = S4.NO_CONTOURS;
        }
        if (options.h == 2) {
            builder.performance = U4.ACCURATE;
        } else {
            builder.performance = U4.FAST;
        }
        builder.minFaceSize = options.m;
        builder.tracking = options.l;
        V4 v4 = new V4(builder);
        // 1 only for the create event; every other event passes 0.
        int isCreate = event == n5.OPTIONAL_MODULE_FACE_DETECTION_CREATE ? 1 : 0;
        z7 logger = (z7) this.delegate;
        PendingResult versionResult = logger.e;
        HashMap lastLogged = logger.i;
        long elapsedRealtime = SystemClock.elapsedRealtime();
        // Logs each event type at most once every 30 seconds.
        if (lastLogged.get(event) == null || elapsedRealtime - ((Long) lastLogged.get(event)).longValue() > TimeUnit.SECONDS.toMillis(30L)) {
            // Example: an event last logged at 10,000 ms is skipped at 35,000 ms, since 25,000 is
            // not over 30,000, and logged again at 40,001 ms, which is then stored.
            lastLogged.put(event, Long.valueOf(elapsedRealtime));
            com.google.android.gms.internal.mlkit_vision_face_bundled.x_2 eventBuilder = new com.google.android.gms.internal.mlkit_vision_face_bundled.x_2();
            VariantPair pair = new VariantPair(4, false);
            pair.first = v4;
            pair.second = details;
            eventBuilder.j = new Q4(pair);
            EventEnvelope envelope = new EventEnvelope(eventBuilder, isCreate);
            // The version string comes from versionResult when it succeeded, otherwise from
            // LibraryVersions; the envelope is sent on the background executor, not on the calling
            // thread.
            BackgroundExecutor.INSTANCE.execute(new EvaluateRunnable(logger, envelope, event, versionResult.isSuccessful() ? (String) versionResult.getResult() : LibraryVersions.shared.resolve(logger.g), 8));
        }
    }

    @Override
    public FrameProcessor create(Context context, ColorSpec colorSpec, FrameListener listener, WebAppHolder webAppHolder, EffectPlan plan, List list, long startTime) {
        PresentationEffect presentation = null;
        // The whole list is scanned and the last PresentationEffect wins. Example: [A, P1, B, P2]
        // passes P2, and a list with none passes null.
        for (int i = 0; i < list.size(); i++) {
            FrameEffect effect = (FrameEffect) list.get(i);
            if (effect instanceof PresentationEffect) {
                presentation = (PresentationEffect) effect;
            }
        }
        return new GraphFrameProcessor(context, (ProcessorSettings) this.delegate, colorSpec, webAppHolder, listener, plan, presentation, startTime);
    }

    @Override
    public TrackHandle addTrack(TrackFormat format) throws MuxingException {
        return ((SampleMuxer) this.delegate).addTrack(format);
    }

    @Override
    public Object get() {
        // Each call builds a new bundle with its own supplier and factory; nothing is cached
        // between calls.
        Context context = (Context) ((ContextHolder) this.delegate).target;
        VariantSupplier supplier = new VariantSupplier(9);
        return new ContextBundle(context, supplier, new VariantFactory(9));
    }

    @Override
    public FileChannel openChannel() throws FileNotFoundException {
        // A missing file raises FileNotFoundException. The caller must close the returned channel,
        // which also closes the stream.
        return new FileInputStream((File) this.delegate).getChannel();
    }

    @Override
    public void parse(byte[] data, int offset, int length, OutputOptions options, ResultConsumer output) {
        ParsableBuffer buffer = (ParsableBuffer) this.delegate;
        // The limit is offset + length and reading starts at offset, so only data[offset, offset +
        // length) is parsed.
        buffer.reset(length + offset, data);
        buffer.setPosition(offset);
        ArrayList cues = new ArrayList();
        while (buffer.bytesLeft() > 0) {
            StateChecks.require("Incomplete Mp4Webvtt Top Level box header found.", buffer.bytesLeft() >= 8);
            // The box size includes its 8-byte header, so skips and counts subtract 8. Example: a
            // 40-byte cue box holding one 32-byte child leaves 32 after its header; the child
            // header leaves 24, the 24-byte payload brings it to 0.
            int boxSize = buffer.readInt();
            // Box type 'vttc' holds one cue.
            if (buffer.readInt() == 1987343459) {
                int remaining = boxSize - 8;
                CueBuilder cueBuilder = null;
                CharSequence charSequence = null;
                while (remaining > 0) {
                    StateChecks.require("Incomplete vtt cue box header found.", remaining >= 8);
                    int childSize = buffer.readInt();
                    int childType = buffer.readInt();
                    remaining -= 8;
                    int payloadSize = childSize - 8;
                    byte[] bytes = buffer.data;
                    int position = buffer.position;
                    // The payload is decoded straight from the backing array before the skip moves
                    // the position, and this happens for every child type, including ones ignored
                    // below.
                    String str = new String(bytes, position, payloadSize, StandardCharsets.UTF_8);
                    buffer.skipBytes(payloadSize);
                    remaining -= payloadSize;
                    // 'sttg' carries cue settings, 'payl' the cue text.
                    if (childType == 1937011815) {
                        CueInfoBuilder settingsBuilder = new CueInfoBuilder();
                        CueTextParser.parseSettings(str, settingsBuilder);
                        cueBuilder = settingsBuilder.toCueBuilder();
                    } else if (childType == 1885436268) {
                        charSequence = CueTextParser.parseText(null, str.trim(), Collections.emptyList());
                    }
                }
                // A cue box without text still yields a cue, with empty text.
                if (charSequence == null) {
                    charSequence = "";
                }
                TextCue cue;
                // Without a settings child, a default builder supplies the cue's layout.
                if (cueBuilder != null) {
                    cueBuilder.text = charSequence;
                    cue = cueBuilder.build();
                } else {
                    CueInfoBuilder infoBuilder = new CueInfoBuilder();
                    infoBuilder.text = charSequence;
                    cue = infoBuilder.toCueBuilder().build();
                }
                cues.add(cue);
            } else {
                // Boxes of any other type are skipped whole.
                buffer.skipBytes(boxSize - 8);
            }
        }
        // All cues from this sample go out in one list; input with no cue boxes still emits an
        // empty list.
        output.accept(new TimedCueList(cues, -9223372036854775807L, -9223372036854775807L));
    }

    @Override
    public void accept(Object obj, Object obj2) {
        ServiceClient client = (ServiceClient) obj;
        TaskCompletion completion = (TaskCompletion) obj2;
        // The result comes back through this binder, which wraps completion, so completion is
        // finished by the remote side and not by this method.
        ResultBinder binder = new ResultBinder(completion);
        ServiceProxy proxy = (ServiceProxy) client.getService();
        ServiceRequest request = (ServiceRequest) this.delegate;
        Parcel parcel = Parcel.obtain();
        // The writes follow the layout the service reads: token, result binder, 1, the request's
        // own fields, then a null binder. Reordering them breaks the call.
        parcel.writeInterfaceToken(proxy.descriptor);
        parcel.writeStrongBinder(binder);
        parcel.writeInt(1);
        request.writeToParcel(parcel, 0);
        parcel.writeStrongBinder(null);
        proxy.transact(parcel, 2);
    }

    @Override
    public void zza(List list) {
        // A null or empty batch is ignored, so no pending request is touched.
        if (list == null || list.isEmpty()) {
            return;
        }
        long packetTimestamp = ((zzhv) list.get(0)).zzb();
        Z0.g("From creating image packet to getting result packet").f(packetTimestamp);
        ConcurrentHashMap pending = ((GraphRunner) this.delegate).pending;
        Guards.notNull(pending);
        // remove takes the entry away atomically, so a request is completed at most once even if
        // its timestamp arrives again; an unknown timestamp is dropped without notice.
        PendingRequest request = (PendingRequest) pending.remove(Long.valueOf(packetTimestamp));
        if (request != null) {
            TaskCompletion completion = request.completion;
            try {
                // A decoding failure fails the task instead of propagating, so the waiting caller
                // always gets an outcome.
                completion.complete(request.decoder.zza(list));
            } catch (ProcessingException e) {
                completion.fail(e);
            }
        }
    }
}

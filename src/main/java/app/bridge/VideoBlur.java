/*
 * Turns a JSON blur request into a running video export and suspends the caller until it finishes.
 * blurVideo resolves the input file and parses the blur style, face zones, watermark text and
 * brand image spots. It then creates a cancellable continuation, stores it in pendingContinuation
 * and posts a VideoBlurTask to the main thread. The task stores its exporter in player, which
 * AudioLevelTask.STOP cancels when StopOnErrorAction sees the continuation cancelled.
 */
package app.bridge;

import kotlin.Pair;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.IntrinsicsKt;
import kotlin.ranges.RangesKt;
import kotlin.text.StringsKt;

import kotlinx.coroutines.CancellableContinuationImpl;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.RectF;
import android.os.Handler;
import android.os.Looper;
import android.util.Base64;

import core.JsonArgs;

import com.floutix.app.MainActivity;

import java.io.File;
import java.util.ArrayList;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONObject;

public abstract class VideoBlur {
    /**
     * Continuation of the most recent blurVideo call; each new call replaces it.
     */
    public static CancellableContinuationImpl pendingContinuation;
    /**
     * Exporter currently running, set by VideoBlurTask and cleared by AudioLevelTask.STOP or by a
     * failed start.
     */
    public static transformer.VideoExporter player;
    /**
     * Main-thread handler on which the export task, the stop action and the delayed progress poll
     * run.
     */
    public static final Handler mainHandler = new Handler(Looper.getMainLooper());

    /**
     * Throws ImageException when url does not resolve to an existing file. Otherwise it returns
     * the value of completion.getResult().
     */
    public static Object blurVideo(MainActivity activity, JSONObject params,
            Continuation continuation) throws ImageException {
        File input = FileStore.fileFromUrl(JsonArgs.getString(params, "url", ""));
        // Both a null result and a file that does not exist fail before anything is parsed or
        // posted.
        if (input == null || !input.exists()) {
            throw new ImageException("Vidéo introuvable", 0);
        }
        String style = JsonArgs.getString(params, "style", "flou");
        double intensity = JsonArgs.getDouble(params, "intensity", 0.7);
        // Face scale is clamped to 0.6..1.4, so 2.0 becomes 1.4 and 0.3 becomes 0.6.
        double faceScale = RangesKt.coerceIn(
                JsonArgs.getDouble(params, "faceScale", 1.0), 0.6, 1.4);
        ArrayList<RectF> faces = new ArrayList<>();
        JSONArray facesJson = params.optJSONArray("zones");
        if (facesJson != null) {
            int n = facesJson.length();
            for (int i = 0; i < n; i++) {
                JSONObject zone = facesJson.optJSONObject(i);
                if (zone == null) {
                    continue;
                }
                // Entries that are not objects, or that lack a positive width and height, are
                // skipped.
                double wn = zone.optDouble("w", 0), hn = zone.optDouble("h", 0);
                if (!(wn > 0 && hn > 0)) {
                    continue;
                }
                double xn = zone.optDouble("x", 0), yn = zone.optDouble("y", 0);
                // x, y, w and h become left, top, right and bottom, so x 0.2 with w 0.3 gives left
                // 0.2 and right 0.5.
                faces.add(new RectF((float) xn, (float) yn,
                        (float) (xn + wn), (float) (yn + hn)));
            }
        }
        JSONObject userWm = params.optJSONObject("watermark");
        JSONObject brand = params.optJSONObject("brand");
        ArrayList<BrandSpot> spots = new ArrayList<>();
        if (brand != null) {
            JSONArray arr = brand.optJSONArray("spots");
            if (arr != null) {
                int n = arr.length();
                for (int i = 0; i < n; i++) {
                    JSONObject s = arr.optJSONObject(i);
                    if (s == null) {
                        continue;
                    }
                    byte[] png;
                    // A malformed base64 string, or bytes that do not decode to a bitmap, drop
                    // only that spot.
                    try {
                        png = Base64.decode(s.optString("png"), Base64.DEFAULT);
                    } catch (Exception ignored) {
                        png = null;
                    }
                    Bitmap bmp = null;
                    if (png != null) {
                        bmp = BitmapFactory.decodeByteArray(
                                png, 0, png.length);
                    }
                    if (bmp == null) {
                        continue;
                    }
                    double wn = s.optDouble("w", 0), hn = s.optDouble("h", 0);
                    // Spots with a non-positive width or height are skipped, even after their
                    // image decoded.
                    if (wn <= 0 || hn <= 0) {
                        continue;
                    }
                    spots.add(new BrandSpot(bmp,
                            (float) s.optDouble("x", 0),
                            (float) s.optDouble("y", 0), (float) wn, (float) hn,
                            s.optBoolean("always", false)));
                }
            }
        }
        String wmText = "";
        if (userWm != null) {
            wmText = userWm.optString("text", "");
            if (wmText == null) {
                wmText = "";
            }
        }
        // Blank text means no text watermark, but brand spots alone still produce an overlay.
        boolean hasText = !StringsKt.isBlank(wmText);
        OverlaySpec wm = null;
        if (hasText || !spots.isEmpty()) {
            if (!hasText) {
                wmText = "";
            } else if (!StringsKt.startsWith(wmText, "@", false)) {
                // Non-blank text gets an @ prefix unless it already has one: name becomes @name,
                // and @name stays as is.
                wmText = "@" + wmText;
            }
            int wmStyle = userWm != null ? userWm.optInt("style", 0) : 0;
            // Opacity defaults to 0.35 and is clamped to 0.10..0.90, so 1.0 becomes 0.90.
            double opacity = RangesKt.coerceIn(
                    userWm != null ? userWm.optDouble("opacity", 0.35) : 0.35,
                    0.10, 0.90);
            // The brand every value defaults to 3 and is clamped to 1..10.
            double every = RangesKt.coerceIn(
                    brand != null ? brand.optDouble("every", 3) : 3, 1, 10);
            wm = new OverlaySpec(wmText, wmStyle, opacity, spots, every);
        }
        Pair target = FileStore.newTargetFile("videos", "mp4");
        File output = (File) target.getFirst();
        String name = (String) target.getSecond();
        OverlayStyle settings =
                new OverlayStyle(style, intensity, faceScale, faces);
        CancellableContinuationImpl completion =
                new CancellableContinuationImpl(IntrinsicsKt.intercepted(continuation), 1);
        completion.initCancellability();
        // Published before the task is posted, so the continuation is reachable as soon as work
        // starts.
        pendingContinuation = completion;
        VideoBlurTask task = new VideoBlurTask(
                activity, settings, wm, input, output, completion, name);
        mainHandler.post(task);
        // If the caller is cancelled, StopOnErrorAction posts the stop task that cancels the
        // exporter.
        completion.invokeOnCancellation(StopOnErrorAction.INSTANCE);
        // Returns the coroutine-suspended marker until the task resumes the continuation, or the
        // outcome if that already happened.
        return completion.getResult();
    }
}

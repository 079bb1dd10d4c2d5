/*
 * Runs as a coroutine body that compresses the bitmap to JPEG at quality 85 and Base64-encodes the
 * bytes with no line breaks. It returns a map with keys "data", "w" and "h". It then recycles the
 * bitmap, so the caller must not draw or reuse it afterwards. create copies the bitmap reference
 * into a fresh instance bound to the given continuation, and invoke runs that copy's invokeSuspend
 * at once.
 */
package app.bridge;

import kotlin.ResultKt;
import kotlin.Pair;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;

import android.graphics.Bitmap;
import android.util.Base64;

import java.io.ByteArrayOutputStream;
import java.util.Map;

public final class BitmapToBase64Lambda extends SuspendLambda implements Function2<Object, Object, Object> {
    public final Bitmap bitmap;

    public BitmapToBase64Lambda(Bitmap bitmap, Continuation completion) {
        super(2, completion);
        this.bitmap = bitmap;
    }

    @Override
    public final Continuation create(Object value, Continuation completion) {
        return new BitmapToBase64Lambda(this.bitmap, completion);
    }

    @Override
    public final Object invoke(Object scope, Object completion) {
        return ((BitmapToBase64Lambda) create(scope, (Continuation) completion)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        ResultKt.throwOnFailure(result);
        ByteArrayOutputStream stream = new ByteArrayOutputStream();
        // The compressed bytes go to an in-memory stream, so the whole JPEG is held in memory
        // before encoding.
        this.bitmap.compress(Bitmap.CompressFormat.JPEG, 85, stream);
        Pair[] pairs = new Pair[]{
                new Pair("data", Base64.encodeToString(stream.toByteArray(), Base64.NO_WRAP)),
                new Pair("w", this.bitmap.getWidth()),
                new Pair("h", this.bitmap.getHeight())
        };
        Map map = kotlin.collections.MapsKt.mapOf(pairs);

        // Width and height have already been read into the map above, before the bitmap's memory
        // is released here.
        this.bitmap.recycle();
        return map;
    }
}

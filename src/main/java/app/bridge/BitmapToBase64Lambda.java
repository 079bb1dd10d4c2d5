package app.bridge;

import D2.G3_2;
import R3.Pair;
import R3.Unit;
import U3.Continuation;
import V3.CoroutineSingletons;
import W3.SuspendLambda;
import d4.Function2;

import android.graphics.Bitmap;
import android.util.Base64;

import java.io.ByteArrayOutputStream;
import java.util.Map;

/**
 * Compresses the bitmap to JPEG and returns a map of base64 text, width and height. The bitmap is
 * recycled afterwards, so callers must not reuse it.
 */
public final class BitmapToBase64Lambda extends SuspendLambda implements Function2 {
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
        CoroutineSingletons suspended = CoroutineSingletons.COROUTINE_SUSPENDED;
        G3_2.b(result);
        ByteArrayOutputStream stream = new ByteArrayOutputStream();
        // Quality 85 of 100 trades size against detail. JPEG keeps no alpha channel.
        this.bitmap.compress(Bitmap.CompressFormat.JPEG, 85, stream);
        // flag 2 is Base64.NO_WRAP
        Pair[] pairs = new Pair[]{
                new Pair("data", Base64.encodeToString(stream.toByteArray(), 2)),
                new Pair("w", this.bitmap.getWidth()),
                new Pair("h", this.bitmap.getHeight())
        };
        Map map = S3.x_2.f(pairs);

        // Width and height are read above, before recycling. After this call the bitmap cannot be
        // drawn or compressed again.
        this.bitmap.recycle();
        return map;
    }
}

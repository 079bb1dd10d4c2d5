/*
 * Builds an OutputFormat from its four slots and checks that MIME types set through the setters
 * belong to the right family. It can also apply a typeface to a text view whose weak reference and
 * helper sit in the MIME slots.
 */
package app.bridge;

import android.graphics.Typeface;
import android.os.Handler;
import android.os.Looper;
import android.widget.TextView;

import java.lang.ref.Reference;
import java.lang.ref.WeakReference;

/** Holds format settings; the same slots also carry text view state when a typeface is applied. */
public final class MediaFormatBuilder {
    public int style;
    public int flags;
    public Object audioMime;
    public Object videoMime;

    public transformer.OutputFormat buildFormat() {
        return new transformer.OutputFormat(style, flags, (String) audioMime, (String) videoMime);
    }

	public void postOnMainThread() {
		new Handler(Looper.getMainLooper()).post(new DelayedWork(this, 14));
	}

	/**
	 * style goes to Typeface.create as the weight and bit 2 of flags as italic, so style 700 with
	 * flags 2 gives an italic at weight 700; style -1 keeps the base typeface. Nothing happens
	 * unless the helper is still pending. An attached view gets the change posted to its thread, a
	 * detached one gets it directly, and a collected view only updates the helper.
	 */
	public void applyTypeface(Typeface baseTypeface) {
		int style = this.style;
		if (style != -1) {
			baseTypeface = Typeface.create(baseTypeface, style, (flags & 2) != 0);
		}

		widget.TextStyleHelper helper = (widget.TextStyleHelper) this.videoMime;
		Reference viewRef = (WeakReference) this.audioMime;

		if (helper.pendingAsync) {
			helper.typeface = baseTypeface;
			final TextView tv = (TextView) viewRef.get();
			if (tv != null) {
				if (tv.isAttachedToWindow()) {
					int textStyle = helper.style;
					tv.post(new MultiTaskRunnable(textStyle, 2, tv, baseTypeface));
					return;
				}
				tv.setTypeface(baseTypeface, helper.style);
			}
		}
	}

	/**
	 * The MIME type is normalised first; null is accepted, and a type outside the audio family
	 * fails the argument check.
	 */
	public void setAudioMime(String mime) {
        String baseType = media.MimeTypeUtil.normalize(mime);
        util.Diagnostics.checkArgument(
                "Not an audio MIME type: " + baseType,
                baseType == null || media.MimeTypeUtil.isAudio(baseType));
        this.audioMime = baseType;
    }

    public void setVideoMime(String mime) {
        String baseType = media.MimeTypeUtil.normalize(mime);
        util.Diagnostics.checkArgument(
                "Not a video MIME type: " + baseType,
                baseType == null || media.MimeTypeUtil.isVideo(baseType));
        this.videoMime = baseType;
    }
}

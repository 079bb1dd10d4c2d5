/*
 * Implements several unrelated callback interfaces in one class, with the integer kind given at
 * construction deciding which branch each method takes. apply converts its input according to
 * kind: it returns a container entry as is, flattens a caption into a Bundle, reads transport
 * contexts from a SQLite database, or wraps a Clock in an AnalyticsHub. create returns a
 * one-element extractor array chosen by kind and falls back to FallbackExtractor. The other
 * callbacks pad a view from window insets, report a release timeout to a player listener, or pass
 * an activity result on.
 */
package app.dispatch

import android.database.Cursor
import android.database.sqlite.SQLiteDatabase
import android.graphics.Bitmap
import android.os.Bundle
import android.text.Spanned
import android.util.Base64
import android.view.View
import androidx.core.graphics.Insets
import androidx.core.view.OnApplyWindowInsetsListener
import androidx.core.view.WindowInsetsCompat

import app.collect.SharedTable
import app.eventstore.StoreFunction
import app.extractor.ContentExtractor
import app.extractor.ExtractorSource
import app.extractor.chunked.ChunkedExtractor
import app.extractor.container.ContainerEntry
import app.extractor.container.ContainerExtractor
import app.extractor.fallback.FallbackExtractor
import app.extractor.stream.FramedStreamExtractor
import app.extractor.stream.PacketStreamExtractor
import app.extractor.stream.ProgramStreamExtractor
import app.extractor.stream.StreamExtractor
import app.extractor.stream.TransportStreamExtractor
import app.functional.ValueFunction
import app.media.EventFlags
import app.media.MediaEvent
import app.media.PlayerListener
import app.media.text.AnnotationSpan
import app.media.text.Caption
import app.media.text.MarkSpan
import app.media.text.PlainSpan
import app.media.text.SpanBundler
import app.media.util.Checks
import app.media.util.Clock
import app.media.util.IterationListener
import app.media.util.ListenerEvent
import app.media.util.TimestampShifter
import app.payload.ReaderFactory
import app.playback.MediaEventListener
import app.player.PlayerError
import app.player.PlayerImpl
import app.player.analytics.AnalyticsHub
import app.player.analytics.AnalyticsObserver
import app.player.errors.PlayerTimeoutException
import app.result.ActivityResult
import app.result.ActivityResultCallback
import app.subtitle.ParserFactory
import app.subtitle.registry.ParserFactories
import app.transport.TransportContexts
import app.transport.priority.PriorityMapping

import com.unity3d.ads.adplayer.FullScreenWebViewDisplay

import java.io.ByteArrayOutputStream

/** Shared callback whose behaviour is selected by [kind]. */
class TaskDispatcher(
    @JvmField val kind: Int,
) : ExtractorSource,
    OnApplyWindowInsetsListener,
    ValueFunction,
    StoreFunction,
    ActivityResultCallback,
    MediaEventListener,
    ListenerEvent,
    IterationListener {
    /**
     * Builds an instance with kind 21; the player argument is not stored.
     */
    constructor(player: PlayerImpl) : this(21)

    /**
     * Every media event is ignored, whatever the kind.
     */
    override fun onEvent(event: MediaEvent) {}

    /**
     * Any kind other than 7, 10 and 11 treats the input as a Clock, so an input of another type
     * fails with ClassCastException.
     */
    override fun apply(input: Any?): Any? =
        when (kind) {
            7 -> input as ContainerEntry
            10 -> {
                // Each caption field is written into the Bundle under its Caption key constant.
                // The text is stored as a CharSequence, and when it is Spanned, its custom spans
                // are also bundled one by one.
                val caption = input as Caption
                val bitmap = caption.bitmap
                val bundle = Bundle()
                val text = caption.text
                if (text != null) {
                    bundle.putCharSequence(Caption.KEY_TEXT, text)
                    if (text is Spanned) {
                        // All custom spans go into one list. Each entry is tagged with the type id
                        // passed to bundleSpan: 1 for AnnotationSpan, 2 for MarkSpan and 3 for
                        // PlainSpan.
                        val list = ArrayList<Bundle>()
                        for (span in text.getSpans(0, text.length, AnnotationSpan::class.java)) {
                            val spanBundle = Bundle()
                            spanBundle.putString(AnnotationSpan.KEY_LABEL, span.label)
                            spanBundle.putInt(AnnotationSpan.KEY_POSITION, span.position)
                            list.add(SpanBundler.bundleSpan(text, span, 1, spanBundle))
                        }
                        for (span in text.getSpans(0, text.length, MarkSpan::class.java)) {
                            val spanBundle = Bundle()
                            spanBundle.putInt(MarkSpan.KEY_MARK_SHAPE, span.markShape)
                            spanBundle.putInt(MarkSpan.KEY_MARK_FILL, span.markFill)
                            spanBundle.putInt(MarkSpan.KEY_POSITION, span.position)
                            list.add(SpanBundler.bundleSpan(text, span, 2, spanBundle))
                        }
                        val plainSpans = text.getSpans(0, text.length, PlainSpan::class.java)
                        for (span in plainSpans) {
                            // PlainSpan has no extra fields, so null is passed in place of a span
                            // bundle.
                            list.add(SpanBundler.bundleSpan(text, span, 3, null))
                        }
                        // The span list key is written only when at least one custom span was
                        // found, so unspanned or span-free text leaves the key absent.
                        if (!list.isEmpty()) {
                            bundle.putParcelableArrayList(Caption.KEY_CUSTOM_SPANS, list)
                        }
                    }
                }
                bundle.putSerializable(Caption.KEY_TEXT_ALIGNMENT, caption.textAlignment)
                bundle.putSerializable(Caption.KEY_MULTI_ROW_ALIGNMENT, caption.multiRowAlignment)
                bundle.putFloat(Caption.KEY_LINE, caption.line)
                bundle.putInt(Caption.KEY_LINE_TYPE, caption.lineType)
                bundle.putInt(Caption.KEY_LINE_ANCHOR, caption.lineAnchor)
                bundle.putFloat(Caption.KEY_POSITION, caption.position)
                bundle.putInt(Caption.KEY_POSITION_ANCHOR, caption.positionAnchor)
                bundle.putInt(Caption.KEY_TEXT_SIZE_TYPE, caption.textSizeType)
                bundle.putFloat(Caption.KEY_TEXT_SIZE, caption.textSize)
                bundle.putFloat(Caption.KEY_SIZE, caption.size)
                bundle.putFloat(Caption.KEY_BITMAP_HEIGHT, caption.bitmapHeight)
                // The window-colour-set flag is always written as false, although the colour value
                // itself is still stored.
                bundle.putBoolean(Caption.KEY_WINDOW_COLOR_SET, false)
                bundle.putInt(Caption.KEY_WINDOW_COLOR, caption.windowColor)
                bundle.putInt(Caption.KEY_VERTICAL_TYPE, caption.verticalType)
                bundle.putFloat(Caption.KEY_SHEAR_DEGREES, caption.shearDegrees)
                // A bitmap is stored as PNG bytes. PNG is lossless, so the quality argument 0 has
                // no effect, and checkState fails if compress returns false.
                if (bitmap != null) {
                    val stream = ByteArrayOutputStream()
                    Checks.checkState(bitmap.compress(Bitmap.CompressFormat.PNG, 0, stream))
                    bundle.putByteArray(Caption.KEY_BITMAP_BYTES, stream.toByteArray())
                }
                bundle
            }

            11 -> {
                // The join with events keeps only contexts that at least one event refers to.
                // DISTINCT removes repeats when several events share a context.
                val cursor: Cursor =
                    (input as SQLiteDatabase).rawQuery(
                        "SELECT distinct t._id, t.backend_name, t.priority, t.extras FROM transport_contexts AS t, events AS e WHERE e.context_id = t._id",
                        arrayOf<String>(),
                    )
                val list = ArrayList<Any?>()
                try {
                    // Column indexes follow the SELECT order: 0 is _id and is not read, 1 is
                    // backend_name, 2 is priority and 3 is extras.
                    while (cursor.moveToNext()) {
                        val builder = TransportContexts.builder()
                        builder.setBackendName(cursor.getString(1))
                        builder.priority = PriorityMapping.fromValue(cursor.getInt(2))
                        val extras = cursor.getString(3)
                        // Extras are stored as Base64 text. A null column gives null extras rather
                        // than an empty array.
                        builder.extras = if (extras == null) null else Base64.decode(extras, Base64.DEFAULT)
                        list.add(builder.build())
                    }
                } finally {
                    // The cursor is closed even when decoding or building throws, for example on
                    // malformed Base64.
                    cursor.close()
                }
                list
            }

            else -> AnalyticsHub(input as Clock)
        }

    /**
     * Each call builds new extractor instances, and every branch returns an array of exactly one.
     */
    override fun create(): Array<ContentExtractor> {
        val kind = this.kind
        val parserFactory: ParserFactory = ParserFactories.DEFAULT
        return when (kind) {
            0 -> arrayOf(PrimaryExtractor())
            8 -> arrayOf(ContainerExtractor(parserFactory, 16))
            9 -> arrayOf(ChunkedExtractor())
            12 -> arrayOf(StreamExtractor())
            13 -> arrayOf(FramedStreamExtractor())
            14 -> arrayOf(PacketStreamExtractor())
            15 -> arrayOf(ProgramStreamExtractor())
            16 -> {
                // Kind 16 gives the transport stream extractor its own new TimestampShifter and a
                // ReaderFactory built on the shared default table.
                val shifter = TimestampShifter()
                val table = SharedTable.DEFAULT
                val readerFactory = ReaderFactory(table, 9)
                arrayOf(TransportStreamExtractor(1, parserFactory, shifter, readerFactory))
            }

            else -> arrayOf(FallbackExtractor())
        }
    }

    /**
     * Pads the view by the insets of the first type mask, with the bottom raised to the second
     * type's bottom inset when that is larger. It then returns CONSUMED, so no insets remain for
     * further dispatch.
     */
    override fun onApplyWindowInsets(
        view: View,
        insets: WindowInsetsCompat,
    ): WindowInsetsCompat {
        val outer: Insets = insets.getInsets(647)
        // Example: with an outer bottom of 48 and a second bottom of 900, the bottom padding
        // becomes 900; when the second bottom is 0, it stays 48.
        val keyboard: Insets = insets.getInsets(8)
        // The bottom padding takes the larger of both bottom insets.
        view.setPadding(outer.left, outer.top, outer.right, Math.max(outer.bottom, keyboard.bottom))
        return WindowInsetsCompat.CONSUMED
    }

    /**
     * Only casts the listener according to kind: kind 21 needs a non-null PlayerListener, while
     * other kinds accept a null observer.
     */
    override fun onIterationFinished(
        listener: Any?,
        flags: EventFlags,
    ) {
        when (kind) {
            21 -> listener as PlayerListener
            else -> listener as AnalyticsObserver?
        }
    }

    /**
     * Kind 22 reports the timeout to the listener as a PlayerError that wraps a
     * PlayerTimeoutException; other kinds only cast the listener.
     */
    override fun invoke(listener: Any?) {
        when (kind) {
            22 -> {
                val playerListener = listener as PlayerListener
                val cause = PlayerTimeoutException("Player release timed out.", 10)
                playerListener.onError(PlayerError(2, cause, 1003))
            }

            else -> listener as AnalyticsObserver
        }
    }

    /**
     * Casts the result to ActivityResult before handing it to FullScreenWebViewDisplay.g; any
     * other type fails with ClassCastException.
     */
    override fun onActivityResult(result: Any?) {
        FullScreenWebViewDisplay.g(result as ActivityResult)
    }
}

/*
 * Drives the vision.detect, vision.body and vision.person actions through Host.request and parses
 * the FX.resolve or FX.reject script that each reply carries. Photos are drawn on a Canvas, saved
 * as PNG through FileStore and passed by their media URL, while a URL with no stored file checks
 * the failure replies. Some tests run with no canned answer, and others set the static answer on
 * FaceDetection, TextRecognition, PoseDetection or Segmentation to fix the detector output
 * exactly. The @After method clears those answers so none carries into the next test.
 */
package com.floutix.app

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.PointF
import android.graphics.Rect
import app.bridge.FileStore
import com.google.mlkit.vision.face.Face
import com.google.mlkit.vision.face.FaceDetection
import com.google.mlkit.vision.pose.Pose
import com.google.mlkit.vision.pose.PoseDetection
import com.google.mlkit.vision.pose.PoseLandmark
import com.google.mlkit.vision.segmentation.Segmentation
import com.google.mlkit.vision.segmentation.SegmentationMask
import com.google.mlkit.vision.text.Text
import com.google.mlkit.vision.text.TextRecognition
import org.json.JSONArray
import org.json.JSONObject
import org.json.JSONTokener
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import java.io.File
import java.nio.ByteBuffer
import java.nio.ByteOrder

@RunWith(RobolectricTestRunner::class)
@Config(shadows = [ShadowPageWebView::class, ShadowMicrophone::class])
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class VisionTest {
    private val host = Host()
    /**
     * Has the same form as a picked-photo URL, but no test ever stores this file.
     */
    private val missing = "https://local.photokeep.example/m/picked/none.jpg"

    /**
     * The answers are static, so without this reset a canned result would leak into whichever test
     * runs next.
     */
    @After
    fun realDetectors() {
        FaceDetection.answer = null
        TextRecognition.answer = null
        PoseDetection.answer = null
        Segmentation.answer = null
    }

    /**
     * Every request uses id 1. The text in more is pasted raw inside data, so it must begin with a
     * comma, as in ,"texts":false.
     */
    private fun call(action: String, url: String, more: String = "") =
        host.request("""{"id":1,"action":"$action","data":{"url":"$url"$more}}""")

    /**
     * Turns a reply such as FX.resolve(1,[]) into its result by taking the text after the first
     * comma and dropping the closing parenthesis, which gives []. The tokener accepts an array, an
     * object or a scalar.
     */
    private fun value(reply: String?): Any = JSONTokener(reply!!.substringAfter(",").removeSuffix(")")).nextValue()

    private fun boxes(reply: String?) = (value(reply) as JSONArray).let { a -> List(a.length()) { a.getJSONObject(it) } }

    /**
     * Stores a picked photo: white, [w]×[h], with face.jpg at (20, 20) (a public-domain NASA portrait, the "astronaut"
     * of Debian's python3-skimage data, at 160 px) and [text] at the right.
     */
    private fun photo(w: Int = 320, h: Int = 200, face: Boolean = true, text: String = ""): String {
        val bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888)
        Canvas(bitmap).apply {
            drawColor(Color.WHITE)
            if (face) drawBitmap(BitmapFactory.decodeStream(javaClass.getResourceAsStream("/face.jpg")), 20f, 20f, null)
            drawText(text, 195f, 110f, Paint().apply { textSize = 20f; isAntiAlias = true })
        }
        // newTargetFile gives both the file to write and its path relative to the store. mediaInfo
        // turns that path into the URL the vision actions take.
        val (file, rel) = FileStore.newTargetFile("picked", "png")
        file.outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
        return FileStore.mediaInfo(rel)["url"]!!
    }

    @Test
    fun detectFindsTheFaceAndTheTextLine() {
        val url = photo(text = "Bonjour Paris")
        val found = boxes(call("vision.detect", url))
        // The face (about 74..106 × 39..71 px in the photo) lies inside its widened box.
        val face = found.single { it["kind"] == "face" }
        // Expects the box to start left of pixel 74 and end right of pixel 105, measured as
        // fractions of the 320 px width.
        assertTrue("$face", face.getDouble("x") < 74 / 320.0 && face.getDouble("x") + face.getDouble("w") > 105 / 320.0)
        assertTrue("$face", face.getDouble("y") < 40 / 200.0 && face.getDouble("y") + face.getDouble("h") > 71 / 200.0)
        val text = found.single { it["kind"] == "text" }
        // The text is drawn from x 195 of 320 (about 0.61) with its baseline at y 110 of 200, so
        // the top of its box falls between 0.4 and 0.5.
        assertTrue("$text", text.getDouble("x") in 0.55..0.65 && text.getDouble("y") in 0.4..0.5)
        // Passing "texts":false leaves only the face box.
        assertEquals(listOf("face"), boxes(call("vision.detect", url, ""","texts":false""")).map { it["kind"] })
        // A missing photo resolves with an empty list here, whereas vision.person rejects it.
        assertEquals("FX.resolve(1,[])", call("vision.detect", missing))
    }

    @Test
    fun detectWidensFacesAndKeepsTextLinesOfThreeCharacters() {
        // The face is 50×50 px in a 200×100 photo, so it spans 0.25 of the width and 0.5 of the
        // height, starting at (0.5, 0.5).
        FaceDetection.answer = listOf(Face(Rect(100, 50, 150, 100)))
        // Only " abc " should give a box: "ab" is two characters and "abcd" has no bounding box.
        TextRecognition.answer = Text(listOf(Text.TextBlock(listOf(
            Text.Line("ab", Rect(0, 0, 10, 10)),
            Text.Line(" abc ", Rect(20, 10, 60, 20)),
            Text.Line("abcd", null),
        ))))
        val (face, text) = boxes(call("vision.detect", photo(200, 100, face = false)))
        // Face: x drops by 22% of its 0.25 width and w grows to 1.44×. The height grows to 1.64×,
        // and its top rises by 32% of the old height plus 6% of the new one. Text (0.1, 0.1, 0.2,
        // 0.1): x and w become 0.09 and 0.22, and y and h become 0.092 and 0.116.
        val expected = listOf(0.5 - 0.25 * 0.22, 0.5 - 0.5 * 0.32 - 0.5 * 1.64 * 0.06, 0.25 * 1.44, 0.5 * 1.64, 0.09, 0.092, 0.22, 0.116)
        val actual = listOf(face, text).flatMap { b -> listOf("x", "y", "w", "h").map { b.getDouble(it) } }
        expected.zip(actual).forEach { (e, a) -> assertEquals(e, a, 1e-9) }
        assertEquals(listOf("face", "text"), listOf(face["kind"], text["kind"]))
    }

    @Test
    fun bodyFindsNoPoseOnAPhoto() {
        assertEquals("FX.resolve(1,[])", call("vision.body", photo()))
        assertEquals("FX.resolve(1,[])", call("vision.body", missing))
    }

    @Test
    fun bodyDropsUnlikelyJointsAndAveragesTheRest() {
        // Likelihoods are passed as given, and coordinates are in photo pixels.
        fun at(x: Float, y: Float, likelihood: Float) = PoseLandmark(PointF(x, y), likelihood)
        PoseDetection.answer = Pose(mapOf(
            PoseLandmark.NOSE to at(100f, 20f, 0.9f),
            PoseLandmark.LEFT_SHOULDER to at(80f, 40f, 0.9f),
            PoseLandmark.RIGHT_SHOULDER to at(120f, 40f, 0.05f),
            PoseLandmark.LEFT_HIP to at(90f, 80f, 0.6f),
            PoseLandmark.RIGHT_HIP to at(110f, 90f, 0.3f),
        ))
        val pose = (value(call("vision.body", photo(200, 100, face = false))) as JSONArray).getJSONObject(0)
        val joints = pose.getJSONObject("joints")
        // The right shoulder, at likelihood 0.05, is dropped, while both hips are kept, including
        // the one at 0.3.
        assertEquals(listOf("nose", "lShoulder", "lHip", "rHip", "root"), joints.keys().asSequence().toList())
        val root = joints.getJSONArray("root")
        // The root is the hip midpoint, (90+110)/2 = 100 of 200 → 0.5 and (80+90)/2 = 85 of 100 →
        // 0.85. Its likelihood is 0.3, the lower of the two hips.
        assertEquals(listOf(0.5, 0.85, 0.3), List(3) { root.getDouble(it) }.map { Math.round(it * 1e6) / 1e6 })
        // The confidence is the mean over the five kept joints, root included: 3.0/5 = 0.6.
        assertEquals((0.9 + 0.9 + 0.6 + 0.3 + 0.3) / 5, pose.getDouble("conf"), 1e-6)
    }

    @Test
    fun personStoresTheGreyMaskAtThePhotoSize() {
        val person = value(call("vision.person", photo())) as JSONObject
        assertEquals(listOf("id", "path", "url", "w", "h", "cover"), person.keys().asSequence().toList())
        assertEquals(320 to 200, person.getInt("w") to person.getInt("h"))
        // The astronaut fills only part of the white photo.
        assertTrue("$person", person.getDouble("cover") in 0.05..0.5)
        val mask = BitmapFactory.decodeFile(File(FileStore.root, person.getString("path")).path)
        assertEquals(320 to 200, mask.width to mask.height)
        // The bottom-right corner is plain background, so the mask is black there.
        assertEquals(Color.BLACK, mask.getPixel(300, 190))
        assertEquals("FX.reject(1,\"Photo introuvable\")", call("vision.person", missing))
    }

    @Test
    fun personCoverageCapsConfidenceAndNeedsAFewThousandths() {
        // A 16-byte direct buffer holds the four native-order floats of a 2×2 mask, filled row by
        // row.
        fun mask(vararg values: Float) = SegmentationMask(
            ByteBuffer.allocateDirect(16).order(ByteOrder.nativeOrder()).apply { values.forEach { putFloat(it) } }, 2, 2)
        Segmentation.answer = mask(3f, 0.5f, 0f, 0f)
        val person = value(call("vision.person", photo(40, 20, face = false))) as JSONObject
        // Confidence 3 is capped at 1, so the coverage is (1 + 0.5 + 0 + 0)/4 = 0.375.
        assertEquals(0.375, person.getDouble("cover"), 1e-9)
        val png = BitmapFactory.decodeFile(File(FileStore.root, person.getString("path")).path)
        assertEquals(40 to 20, png.width to png.height)
        // The mask is scaled up to the 40×20 photo, and its top-left cell, which has full
        // confidence, is white.
        assertEquals(Color.WHITE, png.getPixel(0, 0))
        // A coverage of 0.011/4 = 0.00275 is too low to count as a person, so the request is
        // rejected.
        Segmentation.answer = mask(0.011f, 0f, 0f, 0f)
        assertEquals("FX.reject(1,\"Personne non trouvée sur cette photo\")", call("vision.person", photo(40, 20, face = false)))
    }
}

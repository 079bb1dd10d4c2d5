package app.bridge

import android.graphics.Bitmap
import android.graphics.Color
import android.graphics.ImageDecoder
import com.google.mlkit.vision.common.InputImage
import com.google.mlkit.vision.face.FaceDetection
import com.google.mlkit.vision.face.FaceDetectorOptions
import com.google.mlkit.vision.pose.PoseDetection
import com.google.mlkit.vision.pose.PoseLandmark
import com.google.mlkit.vision.pose.accurate.AccuratePoseDetectorOptions
import com.google.mlkit.vision.segmentation.Segmentation
import com.google.mlkit.vision.segmentation.selfie.SelfieSegmenterOptions
import com.google.mlkit.vision.text.TextRecognition
import com.google.mlkit.vision.text.latin.TextRecognizerOptions
import java.io.ByteArrayOutputStream
import java.nio.Buffer
import java.nio.ByteOrder
import kotlin.math.min
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.tasks.await
import kotlinx.coroutines.withContext

/**
 * Détection *sur l'appareil* (visages, textes, articulations, détourage) à
 * partir d'une photo chargée à 1600 px au plus (1536 px pour le détourage).
 * Les coordonnées renvoyées sont normalisées par la taille de cette image.
 */
internal object ImageProcessor {

    /**
     * Created on first use and reused by every later call.
     */
    private val faceDetector = lazy {
        FaceDetection.getClient(
            FaceDetectorOptions.Builder()
                .setPerformanceMode(FaceDetectorOptions.PERFORMANCE_MODE_ACCURATE)
                .build(),
        )
    }
    private val textDetector = lazy { TextRecognition.getClient(TextRecognizerOptions.DEFAULT_OPTIONS) }
    private val poseDetector = lazy {
        PoseDetection.getClient(
            AccuratePoseDetectorOptions.Builder()
                .setDetectorMode(AccuratePoseDetectorOptions.SINGLE_IMAGE_MODE)
                .build(),
        )
    }
    private val segmenter = lazy {
        Segmentation.getClient(
            SelfieSegmenterOptions.Builder()
                .setDetectorMode(SelfieSegmenterOptions.SINGLE_IMAGE_MODE)
                .build(),
        )
    }

    /**
     * Visages (coordonnées normalisées, marge légèrement élargie) + textes
     * reconnus (lignes d'au moins 3 caractères, boîtes normalisées avec
     * marge). Les détecteurs sont indépendants : l'échec de l'un ne bloque
     * pas l'autre.
     */
    suspend fun detectFacesAndText(url: String, withText: Boolean): Any {
        // A photo that cannot be loaded yields an empty list, not an error.
        val bitmap = withContext(Dispatchers.IO) { loadBitmap(url, max = 1600) } ?: return listOf<Any>()
        val w = bitmap.width.toDouble()
        val h = bitmap.height.toDouble()
        val input = InputImage.fromBitmap(bitmap, 0)
        val out = mutableListOf<Any>()
        // A face detection failure is swallowed, so the result may hold text boxes only.
        try {
            val faces = faceDetector.value.process(input).await()
            for (f in faces) {
                val r = f.boundingBox
                val px = r.left / w
                val py = r.top / h
                val pw = r.width() / w
                val ph = r.height() / h
                // Width grows to 144%, 22% each side. Height grows to 164%, and the top moves up
                // by about 42% of the face height. For pw = 0.1 this gives x = px - 0.022 and w =
                // 0.144.
                out += mapOf(
                    "x" to px - pw * 0.22,
                    "y" to py - ph * 0.32 - ph * 1.64 * 0.06,
                    "w" to pw * 1.44,
                    "h" to ph * 1.64,
                    "kind" to "face",
                )
            }
        } catch (_: Exception) {
        }
        if (withText) {
            try {
                val text = textDetector.value.process(input).await()
                for (block in text.textBlocks) {
                    for (line in block.lines) {
                        if ((line.text ?: "").trim().length < 3) continue
                        val r = line.boundingBox ?: continue
                        // Adds a margin of 1% of the width on each side and 0.8% of the height
                        // above and below.
                        out += mapOf(
                            "x" to r.left / w - 0.010,
                            "y" to r.top / h - 0.008,
                            "w" to r.width() / w + 0.020,
                            "h" to r.height() / h + 0.016,
                            "kind" to "text",
                        )
                    }
                }
            } catch (_: Exception) {
            }
        }
        // Recycled only after both detectors are done, because the input reads from this bitmap.
        bitmap.recycle()
        return out
    }

    /**
     * Articulations (pose ML Kit) : x/y normalisés dans l'image, probabilité
     * de présence en 3e valeur ; les points en dessous de 0,1 sont ignorés.
     * Le cou est le milieu des épaules, la racine celui des hanches.
     * Renvoie une liste vide si rien n'est détecté.
     */
    suspend fun detectPose(url: String): Any {
        val bitmap = withContext(Dispatchers.IO) { loadBitmap(url, max = 1600) } ?: return listOf<Any>()
        return try {
            val w = bitmap.width.toDouble()
            val h = bitmap.height.toDouble()
            val input = InputImage.fromBitmap(bitmap, 0)
            val pose = poseDetector.value.process(input).await()
            // Insertion order is kept, so joints come out in the order added below.
            val pts = linkedMapOf<String, Any>()

            fun addPoint(key: String, type: Int) {
                val lm = pose.getPoseLandmark(type) ?: return
                val c = lm.position
                if (lm.inFrameLikelihood < 0.1f) return
                pts[key] = listOf(c.x.toDouble() / w, c.y.toDouble() / h, lm.inFrameLikelihood.toDouble())
            }

            fun addMidpoint(key: String, ka: Int, kb: Int) {
                val a = pose.getPoseLandmark(ka) ?: return
                val b = pose.getPoseLandmark(kb) ?: return
                // A midpoint is only as reliable as its weaker end, e.g. 0.9 and 0.05 give 0.05,
                // which is dropped.
                val cf = min(a.inFrameLikelihood, b.inFrameLikelihood)
                if (cf < 0.1f) return
                val x = (a.position.x + b.position.x) / 2 / w
                val y = (a.position.y + b.position.y) / 2 / h
                pts[key] = listOf(x, y, cf.toDouble())
            }

            addPoint("nose", PoseLandmark.NOSE)
            addMidpoint("neck", PoseLandmark.LEFT_SHOULDER, PoseLandmark.RIGHT_SHOULDER)
            addPoint("lShoulder", PoseLandmark.LEFT_SHOULDER)
            addPoint("rShoulder", PoseLandmark.RIGHT_SHOULDER)
            addPoint("lElbow", PoseLandmark.LEFT_ELBOW)
            addPoint("rElbow", PoseLandmark.RIGHT_ELBOW)
            addPoint("lHip", PoseLandmark.LEFT_HIP)
            addPoint("rHip", PoseLandmark.RIGHT_HIP)
            addMidpoint("root", PoseLandmark.LEFT_HIP, PoseLandmark.RIGHT_HIP)
            addPoint("lKnee", PoseLandmark.LEFT_KNEE)
            addPoint("rKnee", PoseLandmark.RIGHT_KNEE)

            // Returning early avoids a NaN from averaging an empty list.
            if (pts.isEmpty()) return listOf<Any>()
            // Mean of the third values, e.g. 0.9, 0.6 and 0.3 give 0.6.
            val conf = pts.values.map { ((it as List<*>)[2] as Number).toDouble() }.average()
            listOf(mapOf("joints" to pts, "conf" to conf))
        } catch (e: Exception) {
            listOf<Any>()
        } finally {
            bitmap.recycle()
        }
    }

    /**
     * Détourage sur l'appareil : masque de personnage en niveaux de gris
     * (ML Kit Segmentation), rééchantillonné à la résolution de la photo et
     * enregistré en PNG. Le résultat reçoit aussi la taille de la photo et
     * la couverture moyenne du masque.
     */
    suspend fun cutout(url: String): Map<String, Any> {
        val bitmap = withContext(Dispatchers.IO) { loadBitmap(url, max = 1536) }
            ?: throw ImageException("Photo introuvable")
        try {
            val input = InputImage.fromBitmap(bitmap, 0)
            val mask = segmenter.value.process(input).await()
            val maskW = mask.width
            val maskH = mask.height
            // Reading floats needs native byte order, and a rewind so reading starts at the first
            // value whatever the buffer's current position.
            val buf = mask.buffer.order(ByteOrder.nativeOrder())
            (buf as Buffer).rewind()
            val pixels = IntArray(maskW * maskH)
            var covered = 0.0
            for (i in pixels.indices) {
                // Confidence is capped at 1 so the grey level stays within 0..255, e.g. 0.5 gives
                // 127.
                val confidence = buf.float.coerceAtMost(1f)
                covered += confidence
                val v = (confidence * 255).toInt()
                pixels[i] = Color.rgb(v, v, v)
            }
            val mean = covered / pixels.size
            // Quelques millièmes de surface détectée = aucun personnage.
            if (mean < 0.003) {
                throw ImageException("Personne non trouvée sur cette photo")
            }
            var masked = Bitmap.createBitmap(pixels, maskW, maskH, Bitmap.Config.ARGB_8888)
            if (maskW != bitmap.width || maskH != bitmap.height) {
                val scaled = Bitmap.createScaledBitmap(masked, bitmap.width, bitmap.height, true)
                // createScaledBitmap can return the same instance. Recycling it then would destroy
                // the result.
                if (scaled !== masked) masked.recycle()
                masked = scaled
            }
            val outBuf = ByteArrayOutputStream()
            masked.compress(Bitmap.CompressFormat.PNG, 100, outBuf)
            masked.recycle()
            val stored = withContext(Dispatchers.IO) { storeImage(outBuf) }
            stored["w"] = bitmap.width
            stored["h"] = bitmap.height
            stored["cover"] = mean
            return stored
        } catch (e: ImageException) {
            throw e
        } catch (e: Exception) {
            throw ImageException("Détourage impossible")
        } finally {
            // Runs on every path, including the throws above.
            bitmap.recycle()
        }
    }

    /**
     * The page URL's photo as an upright software bitmap whose longer side is at most [max] px;
     * null when the file is missing or can't be decoded.
     */
    private fun loadBitmap(url: String, max: Int): Bitmap? {
        val file = FileStore.fileFromUrl(url)?.takeIf { it.isFile } ?: return null
        val decoded = try {
            ImageDecoder.decodeBitmap(ImageDecoder.createSource(file), ThresholdImageDownsampler(max))
        } catch (_: Exception) {
            return null
        }
        val scale = max.toFloat() / maxOf(decoded.width, decoded.height)
        if (scale >= 1f) return decoded
        val scaled = Bitmap.createScaledBitmap(
            decoded,
            maxOf(1, (decoded.width * scale).toInt()),
            maxOf(1, (decoded.height * scale).toInt()),
            true,
        )
        if (scaled !== decoded) decoded.recycle()
        return scaled
    }

    /** Saves the PNG bytes and returns a mutable copy of their media info. */
    private fun storeImage(stream: ByteArrayOutputStream): MutableMap<String, Any> =
        LinkedHashMap<String, Any>(FileStore.saveBytes(stream.toByteArray(), "outbox", "png"))
}

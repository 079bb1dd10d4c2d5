// Stand-in for ML Kit face detection (not served by any registry): the client is this class; faces are found by
// Debian's OpenCV (libopencv-java) with the Haar frontal-face cascade from opencv-data, boxes in the upright image's pixels.
package com.google.mlkit.vision.face;

import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.Rect;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import com.google.mlkit.vision.common.InputImage;
import org.opencv.core.Core;
import org.opencv.core.CvType;
import org.opencv.core.Mat;
import org.opencv.core.MatOfRect;
import org.opencv.imgproc.Imgproc;
import org.opencv.objdetect.CascadeClassifier;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * Finds faces with OpenCV's Haar cascade on a greyscale, histogram-equalised copy of the upright
 * bitmap, and returns a task that is already complete, unlike ML Kit's asynchronous one; any load
 * or detection failure becomes a failed task rather than a thrown exception.
 */
public final class FaceDetection {
    private static final String CASCADE = "/usr/share/opencv4/haarcascades/haarcascade_frontalface_default.xml";
    private static CascadeClassifier classifier;
    /** A known answer that tests of the app's arithmetic hand in; null detects for real. */
    public static List<Face> answer;

    /**
     * The options are ignored, so performance mode and minimum face size have no effect here,
     * unlike ML Kit.
     */
    public static FaceDetection getClient(FaceDetectorOptions options) {
        return new FaceDetection();
    }

    public Task<List<Face>> process(InputImage image) {
        if (answer != null) return Tasks.forResult(answer);
        try {
            CascadeClassifier cascade = classifier();
            Bitmap b = image.bitmap;
            if (image.rotationDegrees != 0) {
                Matrix m = new Matrix();
                m.postRotate(image.rotationDegrees);
                b = Bitmap.createBitmap(b, 0, 0, b.getWidth(), b.getHeight(), m, false);
            }
            int w = b.getWidth(), h = b.getHeight();
            int[] px = new int[w * h];
            b.getPixels(px, 0, w, 0, 0, w, h);
            byte[] grey = new byte[px.length];
            for (int i = 0; i < px.length; i++) {
                int c = px[i];
                grey[i] = (byte) ((((c >> 16) & 255) * 299 + ((c >> 8) & 255) * 587 + (c & 255) * 114) / 1000);
            }
            Mat mat = new Mat(h, w, CvType.CV_8UC1);
            mat.put(0, 0, grey);
            Imgproc.equalizeHist(mat, mat);
            MatOfRect found = new MatOfRect();
            cascade.detectMultiScale(mat, found);
            List<Face> faces = new ArrayList<>();
            for (org.opencv.core.Rect r : found.toArray()) {
                faces.add(new Face(new Rect(r.x, r.y, r.x + r.width, r.y + r.height)));
            }
            return Tasks.forResult(faces);
        } catch (Exception | LinkageError e) {
            return Tasks.forException(new IllegalStateException("face detection failed", e));
        }
    }

    /** Loads OpenCV's JNI library from the library path or Debian's /usr/lib/jni, then the cascade, once. */
    private static synchronized CascadeClassifier classifier() {
        if (classifier == null) {
            String name = System.mapLibraryName(Core.NATIVE_LIBRARY_NAME);
            String dirs = System.getProperty("java.library.path") + File.pathSeparator + "/usr/lib/jni";
            File lib = null;
            for (String dir : dirs.split(File.pathSeparator)) {
                if (new File(dir, name).isFile()) {
                    lib = new File(dir, name);
                    break;
                }
            }
            if (lib == null) throw new IllegalStateException(name + " not found (libopencv-java)");
            System.load(lib.getPath());
            CascadeClassifier c = new CascadeClassifier(CASCADE);
            if (c.empty()) throw new IllegalStateException(CASCADE + " not found (opencv-data)");
            classifier = c;
        }
        return classifier;
    }

    /**
     * Does nothing, and the shared classifier stays loaded for later clients.
     */
    public void close() {
    }
}

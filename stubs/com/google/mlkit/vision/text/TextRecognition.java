// Stand-in for ML Kit text recognition (not served by any registry): the client is this class; lines (text and box in
// the image's pixels) are read by Debian's tesseract command (TSV output), grouped in tesseract's blocks.
package com.google.mlkit.vision.text;

import android.graphics.Bitmap;
import android.graphics.Rect;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import com.google.mlkit.vision.common.InputImage;
import com.google.mlkit.vision.text.latin.TextRecognizerOptions;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public final class TextRecognition {
    /** A known answer that tests of the app's arithmetic hand in; null recognises for real. */
    public static Text answer;

    public static TextRecognition getClient(TextRecognizerOptions options) {
        return new TextRecognition();
    }

    public Task<Text> process(InputImage image) {
        if (answer != null) return Tasks.forResult(answer);
        File png = null;
        try {
            png = File.createTempFile("ocr", ".png");
            try (FileOutputStream out = new FileOutputStream(png)) {
                image.bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            Process p = new ProcessBuilder("tesseract", png.getPath(), "stdout", "-l", "eng+fra", "tsv")
                    .redirectError(ProcessBuilder.Redirect.DISCARD).start();
            // TSV columns: level page block par line word left top width height conf text; level 4 is a line, 5 a word.
            Map<String, Rect> boxes = new LinkedHashMap<>();
            Map<String, StringBuilder> texts = new LinkedHashMap<>();
            try (BufferedReader in = new BufferedReader(new InputStreamReader(p.getInputStream(), "UTF-8"))) {
                for (String row; (row = in.readLine()) != null; ) {
                    String[] c = row.split("\t", 12);
                    if (c.length < 12 || !(c[0].equals("4") || c[0].equals("5"))) continue;
                    String key = c[2] + "\t" + c[3] + "\t" + c[4];
                    if (c[0].equals("4")) {
                        int x = Integer.parseInt(c[6]), y = Integer.parseInt(c[7]);
                        boxes.put(key, new Rect(x, y, x + Integer.parseInt(c[8]), y + Integer.parseInt(c[9])));
                        texts.put(key, new StringBuilder());
                    } else if (!c[11].isBlank() && texts.containsKey(key)) {
                        StringBuilder t = texts.get(key);
                        t.append(t.length() == 0 ? "" : " ").append(c[11].trim());
                    }
                }
            }
            if (p.waitFor() != 0) throw new IllegalStateException("tesseract exited with " + p.exitValue());
            Map<String, List<Text.Line>> blocks = new LinkedHashMap<>();
            for (Map.Entry<String, Rect> e : boxes.entrySet()) {
                String words = texts.get(e.getKey()).toString();
                if (words.isEmpty()) continue;
                String block = e.getKey().substring(0, e.getKey().indexOf('\t'));
                blocks.computeIfAbsent(block, k -> new ArrayList<>()).add(new Text.Line(words, e.getValue()));
            }
            List<Text.TextBlock> result = new ArrayList<>();
            for (List<Text.Line> lines : blocks.values()) result.add(new Text.TextBlock(lines));
            return Tasks.forResult(new Text(result));
        } catch (Exception e) {
            return Tasks.forException(e);
        } finally {
            if (png != null) png.delete();
        }
    }
}

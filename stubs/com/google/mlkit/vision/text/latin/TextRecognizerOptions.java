// Stand-in for ML Kit's Latin TextRecognizerOptions (not served by any registry); only the members called.
package com.google.mlkit.vision.text.latin;

public final class TextRecognizerOptions {
    public static final TextRecognizerOptions DEFAULT_OPTIONS = new TextRecognizerOptions();
}

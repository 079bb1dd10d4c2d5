// Stand-in for a library class the glue code names (obfuscated); only the members called here.
package processing;

import android.content.Context;

import app.state.WebAppHolder;

import effects.EffectPlan;
import effects.PresentationEffect;

import media.ColorSpec;
import media.FrameListener;
import media.ProcessorSettings;

public class GraphFrameProcessor implements FrameProcessor {
    public GraphFrameProcessor(Context context, ProcessorSettings settings, ColorSpec colorSpec, WebAppHolder holder, FrameListener listener, EffectPlan plan, PresentationEffect presentation, long startTime) {}
}

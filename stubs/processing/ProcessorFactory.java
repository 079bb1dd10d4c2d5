// Stand-in for a library class the glue code names (obfuscated); only the members called here.
package processing;

import android.content.Context;

import app.state.WebAppHolder;

import effects.EffectPlan;

import java.util.List;

import media.ColorSpec;
import media.FrameListener;

public interface ProcessorFactory {
    FrameProcessor create(Context context, ColorSpec colorSpec, FrameListener listener, WebAppHolder holder, EffectPlan plan, List effects, long startTime);
}

/*
 * Cancellation handler that posts AudioLevelTask.STOP to the main handler, which cancels and
 * clears the shared video exporter there.
 */
package app.bridge;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

public final class StopOnErrorAction implements Function1 {
    public static final StopOnErrorAction INSTANCE = new StopOnErrorAction();

    @Override
    public Object invoke(Object o) {
        VideoBlur.mainHandler.post(AudioLevelTask.STOP);
        return Unit.INSTANCE;
    }

}

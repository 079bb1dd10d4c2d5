package app.bridge;

/**
 * Registered by VideoBlur.blurVideo. It posts STOP so the player is released on the main handler.
 */
public final class StopOnErrorAction implements d4.l_2 {
    public static final StopOnErrorAction INSTANCE = new StopOnErrorAction();

    @Override
    public Object invoke(Object o) {
        Throwable error = (Throwable) o;
        VideoBlur.mainHandler.post(AudioLevelTask.STOP);
        return R3.k_2.a;
    }

}

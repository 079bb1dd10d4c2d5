/*
 * Holds the state of a suspended VoiceRecorder.startRecording call. activity and progress are not
 * set in this class. invokeSuspend stores the result, sets the sign bit of state, and re-enters
 * startRecording with null, 0.0 and this object.
 */
package app.bridge;

import com.floutix.app.MainActivity;

import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class StateContinuation extends ContinuationImpl {
    public int state;

    public Object result;

    public MainActivity activity;

    public double progress;

    public final VoiceRecorder owner;

    public StateContinuation(VoiceRecorder owner, ContinuationImpl completion) {
        super(completion);
        this.owner = owner;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;
        // the sign bit marks the continuation as resumed
        this.state |= Integer.MIN_VALUE;
        return this.owner.startRecording(null, 0.0, this);
    }
}

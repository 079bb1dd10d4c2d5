/*
 * Resumes NativeBridge.pickVideo after a suspension. The resumed value goes into result and the
 * sign bit of label is set to flag a resume, as the Kotlin coroutine convention does. The method
 * is then re-entered with this continuation.
 */
package app.bridge;

import com.floutix.app.MainActivity;

import kotlin.coroutines.Continuation;

public final class OwnerEventContinuation extends kotlin.coroutines.jvm.internal.ContinuationImpl {
	public MainActivity activity;
	public Object result;
	public int label;
	public final NativeBridge owner;

	public OwnerEventContinuation(final NativeBridge owner, final Continuation continuation) {
		super(continuation);
		this.owner = owner;
	}

	@Override
	public final Object invokeSuspend(final Object result) {
		this.result = result;
		this.label |= Integer.MIN_VALUE;
		return this.owner.pickVideo(null, (Continuation)this);
	}
}

/*
 * Records a failed Unity Ads step in AdManager's static state; the code decides which step.
 */
package app.bridge;

public final class InitResultTask implements Runnable {
    public final int kind;
    public final String message;

    public InitResultTask(final String message, final int kind) {
		this.kind = kind;
		this.message = message;
	}

    @Override
    public final void run() {
        // Code 0 is an initialisation failure and marks the SDK FAILED. Any other code is a load
        // failure, which clears the loading and loaded flags. Both record the current time and
        // keep the message with an init: or load: prefix.
        switch (this.kind) {
        	case 0: {
                AdManager.state = AdState.FAILED;
                AdManager.lastInitTime = System.currentTimeMillis();
                AdManager.lastFailure = "init: " + this.message;
                return;
        	}
        	default: {
                AdManager.isLoading = false;
                AdManager.isLoaded = false;
                AdManager.lastLoadFailureTime = System.currentTimeMillis();
                AdManager.lastFailure = "load: " + this.message;
                return;
        	}
        }
    }
}

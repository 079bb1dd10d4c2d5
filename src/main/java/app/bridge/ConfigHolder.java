package app.bridge;

import java.io.File;

import kotlinx.coroutines.CancellableContinuationImpl;

/**
 * All fields are final and set only in the constructor. None of them is checked for null.
 */
public final class ConfigHolder {
    public final OverlayStyle type;

    public final String name;

    public final CancellableContinuationImpl scope;

    public final File file;

    public ConfigHolder(String name, OverlayStyle type, CancellableContinuationImpl scope, File file) {
        this.name = name;
        this.type = type;
        this.scope = scope;
        this.file = file;
    }
}

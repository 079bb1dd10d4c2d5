package app.startup;

import android.content.Context;

import java.util.List;

/**
 * A component that ComponentInitializer creates once, after the classes that dependencies() lists.
 */
public interface ReadinessStatus {
    Object create(Context context);

    List dependencies();
}

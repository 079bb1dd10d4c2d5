package app.startup;

import android.content.Context;
import android.os.Bundle;

import androidx.startup.Initializer;
import androidx.startup.StartupException;
import androidx.tracing.Trace;

import java.util.Iterator;
import java.util.List;

/**
 * Creates components named in manifest metadata. Each class is created once: its dependencies come
 * first, and the result is cached per class.
 */
public final class ComponentInitializer {
    public static final Object lock = new Object();
    public static volatile ComponentInitializer instance;
    public final Context appContext;
    public final java.util.HashMap createdComponents;
    public final java.util.HashSet initializerClasses;

    public ComponentInitializer(Context context) {
        this.appContext = context.getApplicationContext();
        initializerClasses = new java.util.HashSet();
        createdComponents = new java.util.HashMap();
    }

    /**
     * Double-checked locking. The volatile field lets the unlocked first read see a fully built
     * instance, and the lock ensures only one thread constructs it. The first caller's context
     * supplies the application context.
     */
    public static ComponentInitializer getInstance(Context context) {
        if (instance == null) {
            synchronized (lock) {
                if (instance == null) {
                    instance = new ComponentInitializer(context);
                }
            }
        }
        return instance;
    }

    /**
     * Only keys whose value equals the provider name are read as class names, and only
     * Initializer subtypes are kept. A null bundle does nothing. A class that cannot be found
     * aborts the whole pass with StartupException.
     */
    public final void discoverInitializers(Bundle meta) {
        String providerName = appContext.getString(com.floutix.app.R.string.startup_marker);
        if (meta != null) {
            try {
                java.util.HashSet pending = new java.util.HashSet();
                for (String key : meta.keySet()) {
                    if (providerName.equals(meta.getString(key, null))) {
                        Class cls = Class.forName(key);
                        if (Initializer.class.isAssignableFrom(cls)) {
                            initializerClasses.add(cls);
                        }
                    }
                }
                for (Class cls : (java.util.HashSet<Class>) initializerClasses) {
                    initialize(cls, pending);
                }
            } catch (ClassNotFoundException e) {
                throw new StartupException(e);
            }
        }
    }

    /**
     * Depth-first creation. pending holds the classes still being built, so meeting one of them
     * again means a dependency cycle. Synchronized, so two threads never create the same class twice.
     */
    public final synchronized Object initialize(Class cls, java.util.HashSet pending) {
        boolean tracingEnabled = Trace.isEnabled();
        try {
            if (tracingEnabled) {
                Trace.beginSection(cls.getSimpleName());
            }
            // At the top call a cycle surfaces as IllegalStateException. From a nested call, the
            // catch below wraps it in StartupException.
            if (pending.contains(cls)) {
                throw new IllegalStateException("Cannot initialize " + cls.getName() + ". Cycle detected.");
            }
            if (!createdComponents.containsKey(cls)) {
                pending.add(cls);
                try {
                    // Needs a no-argument constructor. Any failure here, in a dependency or in
                    // create is rethrown as StartupException.
                    Initializer rs = (Initializer) cls.getDeclaredConstructor(null).newInstance(null);
                    List deps = rs.dependencies();
                    if (!deps.isEmpty()) {
                        Iterator it = deps.iterator();
                        while (it.hasNext()) {
                            Class dep = (Class) it.next();
                            if (!createdComponents.containsKey(dep)) {
                                initialize(dep, pending);
                            }
                        }
                    }
                    // create runs only after every dependency is in createdComponents.
                    Object comp = rs.create(appContext);
                    pending.remove(cls);
                    createdComponents.put(cls, comp);
                    return comp;
                } catch (Throwable th) {
                    throw new StartupException(th);
                }
            } else {
                return createdComponents.get(cls);
            }
        } finally {
            Trace.endSection();
        }
    }
}

/*
 * Resolves the coroutine Main dispatcher once, in the static initializer. It takes the first
 * AndroidDispatcherFactory found and stores a HandlerContext for the main looper in dispatcher.
 */
package r3;

import android.os.Looper;

import app.lang.Preconditions;

import java.util.Arrays;
import java.util.Iterator;
import java.util.ServiceConfigurationError;

import kotlin.sequences.ConstrainedOnceSequence;
import kotlin.sequences.SequencesKt;
import kotlinx.coroutines.android.AndroidDispatcherFactory;
import kotlinx.coroutines.android.HandlerContext;
import kotlinx.coroutines.android.HandlerDispatcherKt;

/**
 * Static initialization builds dispatcher from the main looper. It fails when no AndroidDispatcherFactory is found or there
 * is no main looper, and the class is then unusable.
 */
public abstract class MainDispatcherLoader {
    /**
     * Set only by the static block; any path that cannot set it throws instead.
     */
    public static final HandlerContext dispatcher;

    static {
        int ignored = t_2.a;
        Object first = null;
        String property = null;
        try {
            // A SecurityException while reading the property is ignored, which leaves the value
            // null.
            property = System.getProperty("kotlinx.coroutines.fast.service.loader");
        } catch (SecurityException e) {
        }
        if (property != null) {
            Boolean.parseBoolean(property);
        }
        Iterator iterator;
        try {
            // The factory list holds one AndroidDispatcherFactory created directly; any failure
            // while building it is rethrown as ServiceConfigurationError.
            iterator = Arrays.asList(new AndroidDispatcherFactory[]{new AndroidDispatcherFactory()}).iterator();
        } catch (Throwable th) {
            throw new ServiceConfigurationError(th.getMessage(), th);
        }
        k3.e_2 sequence = new k3.e_2(iterator);
        // ConstrainedOnceSequence allows only one iteration, so the factories are copied to a list
        // before being walked.
        Iterator factories = SequencesKt.toList(new ConstrainedOnceSequence(sequence)).iterator();
        if (factories.hasNext()) {
            // Only the first factory decides the outcome; any later ones are visited but not used.
            first = factories.next();
            if (factories.hasNext()) {
                ((AndroidDispatcherFactory) first).getClass();
                do {
                    ((AndroidDispatcherFactory) factories.next()).getClass();
                } while (factories.hasNext());
            }
        }
        if (first != null) {
            Looper mainLooper = Looper.getMainLooper();
            if (mainLooper != null) {
                // asHandler wraps the main looper in a Handler, so the dispatcher runs its work on
                // the main thread.
                dispatcher = new HandlerContext(HandlerDispatcherKt.asHandler(mainLooper), false);
            } else {
                Preconditions.error("The main looper is not available");
                // If error returns, throw null still raises NullPointerException, so dispatcher is never left
                // unset.
                throw null;
            }
        } else {
            Preconditions.error("Module with the Main dispatcher is missing. Add dependency providing the Main dispatcher, e.g. 'kotlinx-coroutines-android' and ensure it has the same version as 'kotlinx-coroutines-core'");
            throw null;
        }
    }
}

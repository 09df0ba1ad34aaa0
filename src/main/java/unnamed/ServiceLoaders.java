/*
 * Returns fixed one-element iterators of coroutine services, an exception pre-handler and a main
 * dispatcher factory, creating new instances on every call.
 */
package unnamed;

import java.util.Arrays;
import java.util.Iterator;
import java.util.ServiceConfigurationError;

import kotlinx.coroutines.android.AndroidDispatcherFactory;
import kotlinx.coroutines.CoroutineExceptionHandler;
import kotlinx.coroutines.android.AndroidExceptionPreHandler;
import kotlinx.coroutines.internal.MainDispatcherFactory;

public final class ServiceLoaders {

    // Fixed list of exception handler services, built without ServiceLoader
    public static Iterator loadExceptionHandlers(){
        try {
            return Arrays.asList(new CoroutineExceptionHandler[]{new AndroidExceptionPreHandler()}).iterator();
        }catch (Throwable err){
            // Any throwable from construction, errors included, becomes a
            // ServiceConfigurationError that keeps the original as its cause.
            throw new ServiceConfigurationError(err.getMessage(), err);
        }
    }

    // Fixed list of main dispatcher factory services, built without ServiceLoader
    public static Iterator loadDispatcherFactories() {
        try {
            // With a single entry, callers iterating for a main dispatcher factory see this
            // Android factory as the only candidate.
            return Arrays.asList(new MainDispatcherFactory[]{new AndroidDispatcherFactory()}).iterator();
        }catch (Throwable err){
            throw new ServiceConfigurationError(err.getMessage(), err);
        }
    }
}

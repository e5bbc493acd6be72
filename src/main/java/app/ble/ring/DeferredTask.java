/*
 * A zero-argument function object whose kind picks the work done on invoke. Kinds 0 to 2 fail the
 * held SDK callback with code 8. Kind 3 checks by reflection that the window extensions provider
 * has a public getWindowExtensions returning the WindowExtensions type. Any other kind packs a
 * version into one BigInteger. Every throwable, including checked exceptions from loadClass or
 * getDeclaredMethod, is rethrown unchanged through sneakyThrow.
 */
package app.ble.ring;

import app.function.ValueProvider;
import app.lang.FunctionBase;
import app.version.Version;
import app.window.ExtensionsLoader;
import com.example.blesdk.blering.DeviceDataCallback;
import com.example.blesdk.callback.data.RecordFileTransferCallback;
import com.example.blesdk.callback.status.CustomStatusCallback;

import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.math.BigInteger;

import kotlin.Unit;

public final class DeferredTask extends FunctionBase implements ValueProvider {
    /**
     * Selects the branch in invoke. target must have the type that the branch casts to.
     */
    public final int kind;
    public final Object target;

    public DeferredTask(int kind, Object target) {
        super(0);
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final Object invoke() {
        try {
            switch (kind) {
                case 0:
                    ((DeviceDataCallback)target).onFail(8);
                    return Unit.INSTANCE;
                case 1:
                    ((CustomStatusCallback)target).onFail(8);
                    return Unit.INSTANCE;
                case 2:
                    ((RecordFileTransferCallback)target).onFail(8);
                    return Unit.INSTANCE;
                case 3: {
                    ExtensionsLoader loader = (ExtensionsLoader)target;
                    Class providerClass = loader.classLoader.loadClass("androidx.window.extensions.WindowExtensionsProvider");
                    providerClass.getClass();
                    Method method = providerClass.getDeclaredMethod("getWindowExtensions");
                    Class windowExtensionsClass = loader.classLoader.loadClass("androidx.window.extensions.WindowExtensions");
                    windowExtensionsClass.getClass();
                    method.getClass();
                    boolean isCorrectType = method.getReturnType().equals(windowExtensionsClass);
                    boolean isPublic = Modifier.isPublic(method.getModifiers());
                    // True only if the return type matches exactly and the method is public. A
                    // missing class or method throws instead of returning false.
                    return (Object)(isCorrectType && isPublic);
                }
                default: {
                    Version payload = (Version)target;
                    BigInteger a = BigInteger.valueOf(payload.major);
                    BigInteger b = BigInteger.valueOf(payload.minor);
                    BigInteger c = BigInteger.valueOf(payload.patch);
                    // Packs major, minor and patch into 32-bit fields, so major 1, minor 2, patch
                    // 3 gives 1·2^64 + 2·2^32 + 3. For non-negative parts below 2^32, comparing
                    // the results orders versions by major, then minor, then patch.
                    return a.shiftLeft(32).or(b).shiftLeft(32).or(c);
                }
            }
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    // Rethrows checked reflection exceptions without declaring them
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}

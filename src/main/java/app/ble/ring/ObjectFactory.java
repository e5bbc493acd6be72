/*
 * Zero-argument provider with two shared instances: syncDataFactory builds a fresh DataSyncHandler
 * and listFactory a fresh empty ArrayList on each invoke.
 */
package app.ble.ring;

import app.function.ValueProvider;
import app.lang.FunctionBase;

import java.util.ArrayList;

public final class ObjectFactory extends FunctionBase implements ValueProvider {
    public static final ObjectFactory syncDataFactory = new ObjectFactory(0, 0);
    public static final ObjectFactory listFactory = new ObjectFactory(0, 1);
    public final int factoryKind;

    public ObjectFactory(int i, int kind) {
        super(i);
        this.factoryKind = kind;
    }

    @Override // app.function.ValueProvider
    public final Object invoke() {
        // Kind 0 selects DataSyncHandler; every other kind falls through to an ArrayList.
        switch (this.factoryKind) {
            case 0:
                return new DataSyncHandler();
            default:
                return new ArrayList();
        }
    }
}

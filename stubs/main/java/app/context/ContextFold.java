// Stand-in for the merged Kotlin lambdas of CoroutineContext: kind 8 is CombinedContext.toString's fold, other kinds plus's fold.
package app.context;

import kotlin.jvm.functions.Function2;

public final class ContextFold implements Function2 {
    public final int kind;

    public ContextFold(int kind) {
        this.kind = kind;
    }

    @Override
    public Object invoke(Object acc, Object element) {
        switch (kind) {
            case 8: {
                String text = (String) acc;
                return text.length() == 0 ? element.toString() : text + ", " + element;
            }
            default: {
                // The element replaces any element with its key; there is no interceptor to keep last here.
                ContextElement added = (ContextElement) element;
                CoroutineContext removed = ((CoroutineContext) acc).minusKey(added.getKey());
                return removed == EmptyCoroutineContext.INSTANCE ? added : new CombinedContext(removed, added);
            }
        }
    }
}

// Stand-in for kotlin.jvm.functions.Function2 (also named e3.p_2 in the code), as CoroutineContext.fold takes it.
package functions;

public interface FoldOperation {
    Object invoke(Object acc, Object element);
}

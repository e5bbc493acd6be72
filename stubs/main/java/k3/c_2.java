// Stand-in for kotlin.sequences.SequencesKt (k3.c_2): G = toList.
package k3;

import kotlin.sequences.SequencesKt;

public final class c_2 {
    public static Object G(a_2 sequence) {
        return SequencesKt.toList(sequence);
    }
}

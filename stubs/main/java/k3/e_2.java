// Stand-in for kotlin.sequences' Iterator.asSequence() wrapper (k3.e_2).
package k3;

import java.util.Iterator;

import kotlin.sequences.Sequence;

public final class e_2 implements Sequence {
    public final Iterator iterator;

    public e_2(Iterator iterator) {
        this.iterator = iterator;
    }

    @Override
    public Iterator iterator() {
        // This stub returns the same iterator on every call with no check, unlike Kotlin's
        // asSequence, which throws IllegalStateException when iterated a second time.
        return iterator;
    }
}

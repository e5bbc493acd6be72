/*
 * Stores a context as a chain that leans left: each node holds one element, with the rest of the
 * context on its left, and the chain ends in a plain element. get walks from the newest node
 * leftward and returns the first match. fold visits elements from the leftmost one to this node's
 * element. minusKey rebuilds only the part in front of the removed element. Equality compares
 * chain length and then looks up each element in the other chain, so element order does not affect
 * it.
 */
package app.context;

import app.lang.NullCheckHelper;

import kotlin.jvm.functions.Function2;

import java.io.Serializable;

public final class CombinedContext implements CoroutineContext, Serializable {
    /**
     * The newest entry, checked before anything on the left.
     */
    public final ContextElement element;
    /**
     * The rest of the context; another CombinedContext when the chain has more than two elements.
     */
    public final CoroutineContext left;

    public CombinedContext(CoroutineContext left, ContextElement element) {
        this.left = left;
        this.element = element;
    }

    @Override
    public ContextElement get(ContextKey key) {
        // Walks the chain in a loop rather than by recursion, so long chains do not deepen the
        // stack.
        CombinedContext current = this;
        while (true) {
            ContextElement found = current.element.get(key);
            if (found != null) {
                return found;
            }
            CoroutineContext next = current.left;
            CombinedContext nextCombined = next instanceof CombinedContext ? (CombinedContext) next : null;
            if (nextCombined == null) {
                // A tail that is not a node ends the lookup with that context's own get.
                return next.get(key);
            }
            current = nextCombined;
        }
    }

    @Override
    public Object fold(Object initial, Function2 operation) {
        // Folds left first, so for a chain of a then b, with b newest, the result is
        // operation(operation(initial, a), b).
        return operation.invoke(this.left.fold(initial, operation), this.element);
    }

    // Equal when both chains have the same size and every element of this one is found in the other.
    public boolean equals(Object obj) {
        boolean allContained;
        if (this == obj) {
            return true;
        }
        if (obj instanceof CombinedContext) {
            CombinedContext other = (CombinedContext) obj;
            // a chain holds at least two elements
            int otherSize = 2;
            CombinedContext otherCursor = other;
            // Each CombinedContext met on the left adds one, so a node whose left is another node
            // over an element counts 3.
            while (true) {
                CoroutineContext otherLeft = otherCursor.left;
                otherCursor = otherLeft instanceof CombinedContext ? (CombinedContext) otherLeft : null;
                if (otherCursor == null) {
                    break;
                }
                otherSize++;
            }
            CombinedContext thisCursor = this;
            int thisSize = 2;
            while (true) {
                CoroutineContext thisLeft = thisCursor.left;
                thisCursor = thisLeft instanceof CombinedContext ? (CombinedContext) thisLeft : null;
                if (thisCursor == null) {
                    break;
                }
                thisSize++;
            }
            // Equal sizes are needed because the check below only looks for this chain's elements
            // inside the other.
            if (otherSize == thisSize) {
                CombinedContext current = this;
                while (true) {
                    ContextElement currentElement = current.element;
                    if (!NullCheckHelper.areEqual(other.get(currentElement.getKey()), currentElement)) {
                        allContained = false;
                        break;
                    }
                    CoroutineContext currentLeft = current.left;
                    CombinedContext nextCombined = currentLeft instanceof CombinedContext ? (CombinedContext) currentLeft : null;
                    if (nextCombined != null) {
                        current = nextCombined;
                    } else {
                        // The leftmost entry is cast to an element, so the last element gets the
                        // same lookup as the others.
                        ContextElement lastElement = (ContextElement) currentLeft;
                        allContained = NullCheckHelper.areEqual(other.get(lastElement.getKey()), lastElement);
                        break;
                    }
                }
                if (allContained) {
                    return true;
                }
                return false;
            }
            return false;
        }
        return false;
    }

    public int hashCode() {
        // Summing keeps the hash independent of element order, matching equals.
        return this.left.hashCode() + this.element.hashCode();
    }

    @Override
    public CoroutineContext minusKey(ContextKey key) {
        // When the newest element matches, dropping it leaves exactly the left context.
        if (this.element.get(key) != null) {
            return this.left;
        }
        CoroutineContext minusKey = this.left.minusKey(key);
        // Returns this when nothing was removed below, collapses to the lone element when the left
        // became empty, and otherwise builds a new node over the shortened left.
        return minusKey == this.left ? this : minusKey == EmptyCoroutineContext.INSTANCE ? this.element : new CombinedContext(minusKey, this.element);
    }

    @Override
    public CoroutineContext plus(CoroutineContext context) {
        // Adding the empty context changes nothing; anything else is folded onto this chain.
        if (context == EmptyCoroutineContext.INSTANCE) {
            return this;
        }
        return (CoroutineContext) context.fold(this, new ContextFold(9));
    }

    public String toString() {
        // The fold result is wrapped in square brackets.
        return '[' + ((String) fold("", new ContextFold(8))) + ']';
    }
}

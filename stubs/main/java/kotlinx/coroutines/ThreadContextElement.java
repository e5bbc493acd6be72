// Stand-in for kotlinx.coroutines.ThreadContextElement, used only as an array element type.
package kotlinx.coroutines;


public interface ThreadContextElement {
}

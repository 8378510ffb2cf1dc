// Stand-in for the PDF SDK's listener of its drag-to-reorder callback.
package l3;

public interface ItemMoveListener {
    /** A dragged row passed another; true if the list moved it. */
    boolean onItemMove(int fromPosition, int toPosition);
}

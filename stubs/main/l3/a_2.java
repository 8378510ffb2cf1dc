// Stand-in for the PDF SDK's listener of its drag-to-reorder callback (the SDK's short name kept).
package l3;

public interface a_2 {
    /** A dragged row passed another; true if the list moved it. */
    boolean onItemMove(int fromPosition, int toPosition);
}

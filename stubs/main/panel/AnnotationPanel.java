// Stand-in for the PDF SDK's annotation-toolbar panel, which this project lacks: a toolbar's id, its
// tool buttons in order, and how many of them are pinned.
package panel;

public final class AnnotationPanel {
    public final String id;
    public final int pinnedCount;
    public final int[] toolIds;

    public AnnotationPanel(String id, int pinnedCount, int... toolIds) {
        this.id = id;
        this.pinnedCount = pinnedCount;
        this.toolIds = toolIds;
    }

    public AnnotationPanel copy() {
        return new AnnotationPanel(id, pinnedCount, toolIds.clone());
    }
}

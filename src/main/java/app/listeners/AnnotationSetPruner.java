/*
 * Prunes the document state held in controls.viewModel.annotDocSource so that each of its four
 * entry lists keeps only entries whose id is in the matching set given to the constructor:
 * annotIds with annotEntries, linkIds with linkEntries, textIds with textEntries, fieldIds with
 * fieldEntries. The lists are changed in place and nothing is written back to annotDocSource.
 */
package app.listeners;

import com.soldebex.pdf.controls.AnnotationList;

import java.util.HashSet;
import java.util.Iterator;

import filterstate.AnnotDocState;
import filterstate.AnnotEntry;
import filterstate.FieldEntry;
import filterstate.LinkEntry;
import filterstate.TextEntry;
import io.reactivex.functions.Action;

public final class AnnotationSetPruner implements Action {
    public final AnnotationList controls;
    /**
     * An empty set means every entry of that kind is removed.
     */
    public final HashSet annotIds;
    public final HashSet linkIds;
    public final HashSet textIds;
    public final HashSet fieldIds;

    @Override
    public final void run() {
        AnnotDocState annotDocState = controls.viewModel.annotDocSource.getValue();
        // With no current state the action does nothing and the id sets go unused.
        if (annotDocState != null) {
            Iterator<AnnotEntry> annotIterator = annotDocState.annotEntries.iterator();
            while (annotIterator.hasNext()) {
                Object annotId = annotIterator.next().id;
                if (!annotIds.contains(annotId)) {
                    // Removing through the iterator lets the list shrink while it is being walked;
                    // for example, an entry with id 7 is dropped when annotIds is {3, 5}.
                    annotIterator.remove();
                }
            }

            Iterator<LinkEntry> linkIterator = annotDocState.linkEntries.iterator();
            while (linkIterator.hasNext()) {
                Object linkId = linkIterator.next().id;
                if (!linkIds.contains(linkId)) {
                    linkIterator.remove();
                }
            }

            Iterator<TextEntry> textIterator = annotDocState.textEntries.iterator();
            while (textIterator.hasNext()) {
                Object textId = textIterator.next().id;
                if (!textIds.contains(textId)) {
                    textIterator.remove();
                }
            }

            Iterator<FieldEntry> fieldIterator = annotDocState.fieldEntries.iterator();
            while (fieldIterator.hasNext()) {
                Object fieldId = fieldIterator.next().id;
                if (!fieldIds.contains(fieldId)) {
                    fieldIterator.remove();
                }
            }
        }
    }

    public AnnotationSetPruner(AnnotationList controls, HashSet annotIds, HashSet linkIds, HashSet textIds, HashSet fieldIds) {
        this.controls = controls;
        this.annotIds = annotIds;
        this.linkIds = linkIds;
        this.textIds = textIds;
        this.fieldIds = fieldIds;
    }
}

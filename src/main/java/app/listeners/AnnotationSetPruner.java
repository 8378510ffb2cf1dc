package app.listeners;

import com.soldebex.pdf.controls.AnnotationList;

import java.util.HashSet;
import java.util.Iterator;

import filtermodel.AnnotDocViewModel;
import filterstate.AnnotDocState;
import filterstate.AnnotEntry;
import filterstate.FieldEntry;
import filterstate.LinkEntry;
import filterstate.TextEntry;
import io.reactivex.functions.Action;

/**
 * Trims the current document state to entries whose ids appear in the four given sets; entries are
 * only removed, and the sets are left untouched.
 */
public final class AnnotationSetPruner implements Action {
    public final AnnotationList controls;
    public final HashSet annotIds;
    public final HashSet linkIds;
    public final HashSet textIds;
    public final HashSet fieldIds;

    @Override
    public final void run() {
        {
            AnnotDocViewModel controllerProvider2 = this.controls.viewModel;
            HashSet annotIds2 = this.annotIds;
            HashSet linkIds2 = this.linkIds;
            HashSet textIds2 = this.textIds;
            HashSet fieldIds2 = this.fieldIds;
            {
                AnnotDocState annotDocModel2 = controllerProvider2.annotDocSource.getValue();
                // With no document state there is nothing to prune.
                if (annotDocModel2 != null) {
                    // Removing through the iterator rather than the collection keeps the walk
                    // valid while entries are dropped.
                    Iterator<AnnotEntry> iterator4 = annotDocModel2.annotEntries.iterator();
                    while (iterator4.hasNext()) {
                        Object objID = iterator4.next().id;
                        {
                            // Kept only if the id is in the set; with annotIds {1, 2} and entries
                            // 1, 2, 3, entry 3 is removed, and an empty set removes every entry.
                            if (!annotIds2.contains(objID)) {
                                iterator4.remove();
                            }
                        }
                    }

                    // Each list is filtered only by its own set; a link id that sits in annotIds
                    // but not linkIds is still removed.
                    Iterator<LinkEntry> iterator5 = annotDocModel2.linkEntries.iterator();
                    while (iterator5.hasNext()) {
                        Object objID2 = iterator5.next().id;
                        {
                            if (!linkIds2.contains(objID2)) {
                                iterator5.remove();
                            }
                        }
                    }

                    Iterator<TextEntry> iterator6 = annotDocModel2.textEntries.iterator();
                    while (iterator6.hasNext()) {
                        Object objID3 = iterator6.next().id;
                        {
                            if (!textIds2.contains(objID3)) {
                                iterator6.remove();
                            }
                        }
                    }

                    Iterator<FieldEntry> iterator7 = annotDocModel2.fieldEntries.iterator();
                    while (iterator7.hasNext()) {
                        Object objID4 = iterator7.next().id;
                        {
                            if (!fieldIds2.contains(objID4)) {
                                iterator7.remove();
                            }
                        }
                    }
                }
            }
        }
    }

    public AnnotationSetPruner (AnnotationList controls2, HashSet annotIds2, HashSet linkIds2, HashSet textIds2, HashSet fieldIds2) {
        this.controls = controls2;
        this.annotIds = annotIds2;
        this.linkIds = linkIds2;
        this.textIds = textIds2;
        this.fieldIds = fieldIds2;
    }
}

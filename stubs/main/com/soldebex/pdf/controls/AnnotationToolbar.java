// Stand-in for the PDF SDK's annotation-toolbar fragment, which this
// project lacks: it turns a toolbar panel into the menu editor's rows (a "pinned" header, the pinned
// buttons, a "more" header, the rest) and keeps the rows the editor hands back as its buttons.
package com.soldebex.pdf.controls;

import android.content.Context;

import com.soldebex.pdf.tools.R;

import java.util.ArrayList;

import items.MenuEditorItem;
import panel.AnnotationPanel;

public class AnnotationToolbar {
    private final Context context;
    public final ArrayList<MenuEditorItem> toolbarItems = new ArrayList<>();

    public AnnotationToolbar(Context context) {
        this.context = context;
    }

    /** The editor rows of the panel; the flag is not used by this stand-in. */
    public ArrayList<MenuEditorItem> toEditorRows(AnnotationPanel panel, boolean flag) {
        ArrayList<MenuEditorItem> rows = new ArrayList<>();
        rows.add(new MenuEditorItem(0, context.getString(R.string.menu_editor_pinned), true));
        for (int i = 0; i < panel.toolIds.length; i++) {
            if (i == panel.pinnedCount) {
                rows.add(new MenuEditorItem(0, context.getString(R.string.menu_editor_more), true));
            }
            String name = context.getResources().getResourceEntryName(panel.toolIds[i]);
            rows.add(new MenuEditorItem(panel.toolIds[i], name.replaceFirst("^.*_(tool|widget)_|^qm_", "").replace('_', ' '), false));
        }
        if (panel.pinnedCount >= panel.toolIds.length) {
            rows.add(new MenuEditorItem(0, context.getString(R.string.menu_editor_more), true));
        }
        return rows;
    }

    public static void setToolbarItems(AnnotationToolbar toolbar, ArrayList list) {
        toolbar.toolbarItems.clear();
        for (Object row : list) {
            if (!((MenuEditorItem) row).header) {
                toolbar.toolbarItems.add((MenuEditorItem) row);
            }
        }
    }
}

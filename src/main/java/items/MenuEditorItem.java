package items;

/**
 * A row of the annotation-toolbar menu editor: a toolbar button (its view id and title) or a
 * section header.
 */
public final class MenuEditorItem {
    public final int id;
    public final String title;
    public final boolean header;

    public MenuEditorItem(int id, String title, boolean header) {
        this.id = id;
        this.title = title;
        this.header = header;
    }

    @Override
    public String toString() {
        return header ? "[" + title + "]" : title;
    }
}

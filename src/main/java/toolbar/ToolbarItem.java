package toolbar;

/** An item of a customisable toolbar, known by its name. */
public class ToolbarItem {
    public final String name;

    public ToolbarItem(String name) {
        this.name = name;
    }
}

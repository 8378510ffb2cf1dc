package filterstate;

/** One entry of the annotation filter state, known by its annotation's id. */
public class TextEntry {
    public final Integer id;

    public TextEntry(Integer id) {
        this.id = id;
    }
}

package filterstate;

/** One entry of the annotation filter state, known by its annotation's id. */
public class FieldEntry {
    public final Integer id;

    public FieldEntry(Integer id) {
        this.id = id;
    }
}

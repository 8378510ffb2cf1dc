package filterstate;

/** One entry of the annotation filter state, known by its annotation's id. */
public class AnnotEntry {
    public final Integer id;

    public AnnotEntry(Integer id) {
        this.id = id;
    }
}

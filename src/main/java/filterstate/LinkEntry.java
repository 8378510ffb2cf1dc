package filterstate;

/** One entry of the annotation filter state, known by its annotation's id. */
public class LinkEntry {
    public final Integer id;

    public LinkEntry(Integer id) {
        this.id = id;
    }
}

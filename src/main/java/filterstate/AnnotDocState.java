package filterstate;

import java.util.ArrayList;
import java.util.List;

/**
 * The annotation list's filter state for a document: its status code (4: signed signature fields
 * are shown) and the entries of the four kinds (annotations, links, text, form fields).
 */
public class AnnotDocState {
    public int status;
    public final List<AnnotEntry> annotEntries = new ArrayList<>();
    public final List<LinkEntry> linkEntries = new ArrayList<>();
    public final List<TextEntry> textEntries = new ArrayList<>();
    public final List<FieldEntry> fieldEntries = new ArrayList<>();
}

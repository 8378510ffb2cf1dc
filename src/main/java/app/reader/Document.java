package app.reader;

import androidx.lifecycle.MutableLiveData;

/**
 * The owner of a page list: its name and the most pages it may have.
 */
public final class Document {
    public final MutableLiveData<Integer> maxPages;
    private final String name;

    public Document(String name, int maxPages) {
        this.name = name;
        this.maxPages = new MutableLiveData<>(maxPages);
    }

    public String getName() {
        return name;
    }
}

package styles;

/**
 * One of the rubber-stamp tool's standard stamps: its key (the stamp's text) and, for a stamp
 * drawn from a picture, the picture's file.
 */
public final class StandardStamp {
    public final String key;
    public final String imagePath;

    public StandardStamp(String key, String imagePath) {
        this.key = key;
        this.imagePath = imagePath;
    }
}

package signatures;

/** A stored signature file and its modification time. */
public final class SignatureFile {
    public final String filePath;
    public final long lastModified;

    public SignatureFile(String filePath, long lastModified) {
        this.filePath = filePath;
        this.lastModified = lastModified;
    }
}

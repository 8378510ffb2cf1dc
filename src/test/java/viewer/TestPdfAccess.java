package viewer;

/** The viewer tests' sample documents, for tests in other packages. */
public final class TestPdfAccess {
    private TestPdfAccess() {
    }

    /** Writes a three-page PDF to the storage; returns its path. */
    public static String threePages() throws Exception {
        return new TestPdf("First page", "Second page", "Third page with the needle").write("three.pdf").getPath();
    }
}

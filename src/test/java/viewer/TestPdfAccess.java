package viewer;

/** The viewer tests' sample documents, for tests in other packages. */
public final class TestPdfAccess {
    private TestPdfAccess() {
    }

    /** Writes a three-page PDF to the storage; returns its path. */
    public static String threePages() throws Exception {
        return new TestPdf("First page", "Second page", "Third page with the needle").write("three.pdf").getPath();
    }

    /** Writes a three-page PDF that opens with the password; returns its path. */
    public static String locked(String password) throws Exception {
        return new TestPdf("One", "Two", "Three").password(password).write("locked.pdf").getPath();
    }
}

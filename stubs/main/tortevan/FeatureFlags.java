// Stand-in for the viewer's remote feature switches: there is no flag service here, so no feature is turned off.
package tortevan;

public final class FeatureFlags {
    private FeatureFlags() {
    }

    public static boolean isDisabled(String feature) {
        return false;
    }
}

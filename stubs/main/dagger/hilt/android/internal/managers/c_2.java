// Stand-in for a holder of the DI library's component interfaces (its short name kept), which the
// generated code would implement; no generator runs in this build. Markers only.
package dagger.hilt.android.internal.managers;

public final class c_2 {
    public interface a_2 {
    }

    public interface c_3 {
    }
}

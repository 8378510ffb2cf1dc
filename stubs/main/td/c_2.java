// Stand-in for a holder of component interfaces that the DI code generator writes (its short name
// kept); no generator runs in this build. Markers only: the app's component bases list them.
package td;

public final class c_2 {
    public interface b_2 {
    }
}

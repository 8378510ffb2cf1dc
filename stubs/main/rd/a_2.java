// Stand-in for a component interface that the DI code generator writes (its short name kept); no
// generator runs in this build. A marker: the app's component bases list it and nothing calls it.
package rd;

public interface a_2 {
}

// Stand-in for a PDF SDK annotation-toolbar item state (the SDK's short package kept); only its type
// is used here.
package wb;

public class ToolbarState {
}

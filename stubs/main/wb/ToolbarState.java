// Stand-in for a PDF SDK annotation-toolbar item state (the SDK's short package kept): no state of
// its own here; it travels in the tool-settings parcel as a map value.
package wb;

public class ToolbarState implements java.io.Serializable {
}

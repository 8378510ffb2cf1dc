// Stand-in for the PDF SDK's style-dialog type for a font entry of the style dialog's font list; only its type is used here (a
// parameter of AnnotStyle.OnStyleChangeListener).
package annotstyle;

public class ToolbarItem {
}

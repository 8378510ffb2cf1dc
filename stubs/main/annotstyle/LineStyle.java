// Stand-in for the PDF SDK's style-dialog type for a line's dash style; only its type is used here (a
// parameter of AnnotStyle.OnStyleChangeListener).
package annotstyle;

public class LineStyle {
}

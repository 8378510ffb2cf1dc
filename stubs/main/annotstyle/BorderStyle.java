// Stand-in for the PDF SDK's style-dialog type for an annotation's border style; only its type is used here (a
// parameter of AnnotStyle.OnStyleChangeListener).
package annotstyle;

public class BorderStyle {
}

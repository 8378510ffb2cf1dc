// Stand-in for the PDF SDK's style-dialog type for a measurement's scale and precision; only its type is used here (a
// parameter of AnnotStyle.OnStyleChangeListener).
package annotstyle;

public class RulerProperty {
}

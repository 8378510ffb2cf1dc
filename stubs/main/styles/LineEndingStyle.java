// Stand-in for the PDF SDK's line-ending styles (arrow heads and the like) of line annotations;
// only the type and the plain end are used here.
package styles;

public enum LineEndingStyle {
    NONE
}

package annotstyle;

/** The shapes a line or arrow annotation can end in, in the order of the PDF's line-ending names. */
public enum LineEndingStyle {
    NONE,
    OPEN_ARROW,
    CLOSED_ARROW,
    R_OPEN_ARROW,
    R_CLOSED_ARROW,
    BUTT,
    CIRCLE,
    DIAMOND,
    SQUARE,
    SLASH
}

package app.util;

/**
 * Holds the editor fragment for the draw-tools tutorial.
 */
public final class ValueHolder {
    public Object value;
}

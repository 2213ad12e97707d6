/*
 * Holds a fixed public table of attribute identifier constants.
 */
package styleable;

public abstract class StyleableAttrs {
    public static final int[] attrs = {16843071, 16843072, 2130968736, 2130968737, 2130968738, 2130968740, 2130968741,
            2130968742, 2130968893, 2130968894, 2130968896, 2130968897, 2130968899};
}

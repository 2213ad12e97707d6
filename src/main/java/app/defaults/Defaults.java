package app.defaults;

/**
 * Abstract so it cannot be instantiated; it exists for its constant and its class-load side
 * effect.
 */
public abstract class Defaults {

	public static final int NONE = 0;

	static {
		// Reading the field makes Constants initialize together with this class.
		DefaultConfig config = Constants.DEFAULT;
	}
}

package app.tutorial;

import java.util.HashMap;

/**
 * Maps tutorial tags to the SharedPreferences keys that record whether each tutorial is still to be shown.
 */
public final class TutorialTagMap extends HashMap {
}

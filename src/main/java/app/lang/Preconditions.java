package app.lang;

/**
 * The helper that fails with a message (Kotlin's error()).
 */
public final class Preconditions {

    private Preconditions() {
    }

    public static void error(String message) {
        throw new IllegalStateException(message);
    }
}

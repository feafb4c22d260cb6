package util;

public final class StringConcat {
    private StringConcat() {
    }

    /** The prefix followed by the number, as in "scene_0". */
    public static String join(int number, String prefix) {
        return prefix + number;
    }
}

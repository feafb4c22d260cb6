package labels;

public final class LabelFormat {
    private LabelFormat() {
    }

    /** A style button's label, the emoji before the name: "💕 甜蜜". */
    public static String join(String emoji, String name) {
        return emoji + " " + name;
    }
}

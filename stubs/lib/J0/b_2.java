// Stand-in for renamed kotlin-stdlib code (the StringBuilder helpers of data-class toString):
// called members only, handing on to the JDK.
package J0;

public final class b_2 {
    private b_2() {
    }

    public static StringBuilder n(String a, String b, String c, String d, String e) {
        return new StringBuilder(a).append(b).append(c).append(d).append(e);
    }

    public static void t(StringBuilder builder, String a, String b, String c, String d) {
        builder.append(a).append(b).append(c).append(d);
    }
}

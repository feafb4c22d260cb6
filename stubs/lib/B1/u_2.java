// Stand-in for renamed kotlin-stdlib code (mapOf of pairs): called members only, handing on to
// the JDK.
package B1;

import java.util.LinkedHashMap;
import java.util.Map;

import common.KeyValuePair;

public final class u_2 {
    private u_2() {
    }

    public static Map o(KeyValuePair... pairs) {
        Map<Object, Object> map = new LinkedHashMap<>();
        for (KeyValuePair pair : pairs) {
            map.put(pair.label, pair.key);
        }
        return map;
    }
}

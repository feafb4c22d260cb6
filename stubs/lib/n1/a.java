// Stand-in for a Flutter plugin's piece (host code, not rebuilt here): called members only.
package n1;

import android.content.Context;
import android.content.Intent;

/** A plugin's broadcast callback. */
public interface a {
    void a(Context context, Intent intent);
}

// Stand-in for a Flutter plugin's piece (host code, not rebuilt here): called members only.
package share;

import android.app.Activity;
import android.content.Context;

public class ShareHelper {
    public Activity activity;
    public Context context;
}

/*
 * Keeps a static context set through setContext, and reports the default display's real size in
 * pixels, including system decoration areas, through getRealSize.
 */
package jp.co.welrovan.game;

import android.app.Activity;
import android.content.Context;
import android.graphics.Point;

public class FileUtil {
    private static Context context;

    public static void setContext(Context c) {
        context = c;
    }

    public static Point getRealSize(Activity activity) {
        Point point = new Point();
        activity.getWindowManager().getDefaultDisplay().getRealSize(point);
        return point;
    }
}

/*
 * Thin wrappers around android.util.Log, one per level, that write only when both the global
 * switch _logFlag and the caller's flag are true, with the tag wrapped in 【】 brackets. Any
 * exception raised while logging is caught and reported at error level instead of reaching the
 * caller.
 */
package libs;

import android.util.Log;

public class appLog {
    /**
     * Global switch shared by every caller; off by default, so nothing is written until some code
     * sets it to true.
     */
    public static boolean _logFlag = false;

    public static void i(boolean flag, String tag, String msg){
        try
        {
            // Both must be true: a class passing _DEBUG as true still stays silent while _logFlag
            // is false.
            if (_logFlag && flag){
                Log.i("【" + tag + "】", msg);
            }
        }
        catch (Exception ex){
            // The fallback report checks only _logFlag, not the caller's flag, and names the
            // failing level in 〔〕.
            if (_logFlag)
            {
                Log.e("【" + tag + "】", "〔i〕.Exception  - " + ex.getMessage());
            }
        }
    }

    public static void d(boolean flag, String tag, String msg){
        try
        {
            if (_logFlag && flag){
                Log.d("【" + tag + "】", msg);
            }
        }
        catch (Exception ex){
            if (_logFlag)
            {
                Log.e("【" + tag + "】", "〔d〕.Exception  - " + ex.getMessage());
            }
        }
    }

    public static void e(boolean flag, String tag, String msg){
        try
        {
            if (_logFlag && flag){
                Log.e("【" + tag + "】", msg);
            }
        }
        catch (Exception ex){
            if (_logFlag)
            {
                Log.e("【" + tag + "】", "〔e〕.Exception  - " + ex.getMessage());
            }
        }
    }

    public static void v(boolean flag, String tag, String msg){
        try
        {
            if (_logFlag && flag){
                Log.v("【" + tag + "】", msg);
            }
        }
        catch (Exception ex){
            if (_logFlag)
            {
                Log.e("【" + tag + "】", "〔v〕.Exception  - " + ex.getMessage());
            }
        }
    }

    public static void w(boolean flag, String tag, String msg){
        try
        {
            if (_logFlag && flag){
                Log.w("【" + tag + "】", msg);
            }
        }
        catch (Exception ex){
            if (_logFlag)
            {
                Log.e("【" + tag + "】", "〔w〕.Exception  - " + ex.getMessage());
            }
        }
    }

    public static void wtf(boolean flag, String tag, String msg){
        try
        {
            if (_logFlag && flag){
                // Log.wtf reports at assertion level, and what it does beyond writing the line
                // depends on system settings.
                Log.wtf("【" + tag + "】", msg);
            }
        }
        catch (Exception ex){
            if (_logFlag)
            {
                Log.e("【" + tag + "】", "〔wtf〕.Exception  - " + ex.getMessage());
            }
        }
    }
}

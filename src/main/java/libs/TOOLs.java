/*
 * Static helpers that turn a Date into text in fixed patterns, parse text back into a Date, pause
 * the calling thread and request garbage collection. Each formatter or parser builds its own
 * SimpleDateFormat per call, so no formatter is shared between callers. Failures are logged
 * through appLog with _DEBUG set to true, so they appear only while appLog._logFlag is on.
 */
package libs;

import android.os.SystemClock;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class TOOLs {

    private static final String TAG = "TOOLs";
    private static final Boolean _DEBUG = true;


    /* 날자 */
    public static String date_YMD(Date date){
        // On any formatting exception the result falls back to Date.toString(), whose layout
        // differs from the pattern.
        String val = "";
        try {
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
            val = sdf.format(date);
        } catch (Exception ex) {
            appLog.e(_DEBUG, TAG, "date_YMD().Error - " + ex.getMessage());
            val = date.toString();
        }
        return val;
    }


    public static String date_txtYMD(Date date){
        String val = "";
        try {
            // Same fields as date_YMD, with the Korean unit words 년, 월 and 일 after year, month and
            // day instead of hyphens.
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy년 MM월 dd일", Locale.getDefault());
            val = sdf.format(date);
        } catch (Exception ex) {
            appLog.e(_DEBUG, TAG, "date_YMD().Error - " + ex.getMessage());
            val = date.toString();
        }
        return val;
    }


    public static String date_HMS(Date date){
        String val = "";
        try {
            // HH is the 24-hour clock, so half past three in the afternoon becomes 15:30:00.
            SimpleDateFormat sdf = new SimpleDateFormat("HH:mm:ss", Locale.getDefault());
            val = sdf.format(date);
        } catch (Exception ex) {
            appLog.e(_DEBUG, TAG, "date_HMS().Error - " + ex.getMessage());
            val = date.toString();
        }
        return val;
    }


    public static String date_txtHMS(Date date){
        String val = "";
        try {
            // Text form of date_HMS, with 시, 분 and 초 after hours, minutes and seconds.
            SimpleDateFormat sdf = new SimpleDateFormat("HH시 mm분 ss초", Locale.getDefault());
            val = sdf.format(date);
        } catch (Exception ex) {
            appLog.e(_DEBUG, TAG, "date_HMS().Error - " + ex.getMessage());
            val = date.toString();
        }
        return val;
    }


    public static String date_Full(Date date){
        String val = "";
        try {
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault());
            val = sdf.format(date);
        } catch (Exception ex) {
            appLog.e(_DEBUG, TAG, "date_Full().Error - " + ex.getMessage());
            val = date.toString();
        }
        return val;
    }


    public static Date stringToDateFormat(String _str, String _fmt){
        Date val = null;
        try {
            // No locale is given, so the default one applies; on a bad pattern or unparsable text
            // null is returned, so callers must check for null.
            SimpleDateFormat sdf = new SimpleDateFormat(_fmt);
            val = sdf.parse(_str);
        }catch (Exception ex){
            appLog.e(_DEBUG, TAG, "stringToDateFormat().Error - " + ex.getMessage());
        }

        return val;
    }


    public static Date strFull_ToDateTime(String _DateTime){
        String fmt = "yyyy-MM-dd HH:mm:ss";
        Date val = null;
        try {
            SimpleDateFormat sdf = new SimpleDateFormat(fmt);
            // Expects text in date_Full's layout; parse reads from the start and ignores anything
            // after a match, and a start that does not match gives null.
            val = sdf.parse(_DateTime);
        } catch (Exception ex){
            appLog.e(_DEBUG, TAG, "strFull_ToDateTime().Error - " + ex.getMessage());
        }

        return val;
    }


    public static Date strYMD_ToDate(String _DateTime){
        String fmt = "yyyy-MM-dd";
        Date val = null;
        try {
            SimpleDateFormat sdf = new SimpleDateFormat(fmt);
            val = sdf.parse(_DateTime);
        } catch (Exception ex){
            appLog.e(_DEBUG, TAG, "strYMD_ToDate().Error - " + ex.getMessage());
        }

        return val;
    }


    public static Date strHMS_ToTime(String _DateTime){
        String fmt = "HH:mm:ss";
        Date val = null;
        try {
            SimpleDateFormat sdf = new SimpleDateFormat(fmt);
            // Fields absent from the pattern keep SimpleDateFormat's defaults, so only the
            // time-of-day part of the returned Date comes from the input.
            val = sdf.parse(_DateTime);
        } catch (Exception ex){
            appLog.e(_DEBUG, TAG, "strHMS_ToTime().Error - " + ex.getMessage());
        }

        return val;
    }


    public static void Sleep(int _input){
        // SystemClock.sleep keeps sleeping through interrupts, unlike ThreadSleep below, which can
        // return early.
        SystemClock.sleep(_input);
    }


    public static void ThreadSleep(int _input){

        try {
            // The value is in milliseconds; an interrupt ends the wait early and only prints the
            // stack trace.
            Thread.sleep(_input);
        } catch (InterruptedException e) {
            e.printStackTrace();

        } catch (Exception e){

        }
    }


    public static void memoryGc(){
        // System.gc is only a request; the 25 ms pause gives it time before the caller continues.
        System.gc();
        ThreadSleep(25);
    }


}

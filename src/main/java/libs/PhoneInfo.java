/*
 * Gathers build and telephony readings once, when a PhoneInfo is built from an Activity, into a
 * map keyed by MethodType, and serves them from there. The constructor stores the Activity and
 * then fills InfoMap, so later reads see the values from construction time, not current ones.
 * getPhoneInfo packs a few of them into a JSONObject and blanks the model, number and operator
 * name unless the caller passes true. getPhoneNumber and getLineNumber reduce a raw line number to
 * a leading 0 plus its last ten characters.
 */
package libs;

import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.telephony.TelephonyManager;

import java.util.HashMap;

import org.json.JSONObject;

public class PhoneInfo {

    /**
     * Filled only by setPhoneInfo; every value is stored as a String, so an int state appears as
     * its decimal digits and a null result as the text "null".
     */
    public HashMap<MethodType, String> InfoMap = new HashMap<>();

    private static final String TAG = "PhoneInfo";
    private static final Boolean _DEBUG = true;

    public enum MethodType {
        Model,
        Display,
        Version,
        CallState,
        DataState,
        DeviceId,
        DeviceSoftwareVersion,
        Line1Number,
        PhoneNumber,
        NetworkCountryIso,
        SimCountryIso,
        NetworkOperator,
        SimOperator,
        NetworkOperatorName,
        SimOperatorName,
        NetworkType,
        PhoneType,
        SimSerialNumber,
        SimState,
        SubscriberId
    }

    public PhoneInfo(Activity act) {
        // Must be set before setPhoneInfo runs, since that method takes the telephony service from
        // this Activity.
        activity = act;
        setPhoneInfo();
    }

    private void setPhoneInfo(){

        TelephonyManager telephony = (TelephonyManager) activity.getSystemService(Context.TELEPHONY_SERVICE);

        // Clearing first means a repeat call leaves only freshly read values in the map.
        InfoMap.clear();

        InfoMap.put(MethodType.Model, Build.MODEL);
        InfoMap.put(MethodType.Display, Build.DISPLAY);
        InfoMap.put(MethodType.Version, Build.VERSION.RELEASE);

        // Concatenating with the empty string turns ints into digits and null into "null"; readers
        // of the map must expect that text rather than a null.
        InfoMap.put(MethodType.CallState, "" + telephony.getCallState());
        InfoMap.put(MethodType.DataState, "" + telephony.getDataState());
        InfoMap.put(MethodType.DeviceId, "" + telephony.getDeviceId());
        InfoMap.put(MethodType.DeviceSoftwareVersion, "" + telephony.getDeviceSoftwareVersion());
        InfoMap.put(MethodType.Line1Number, "" + telephony.getLine1Number());
        // Holds the already shortened form, while Line1Number keeps the raw value.
        InfoMap.put(MethodType.PhoneNumber, "" + getPhoneNumber( telephony.getLine1Number()));
        InfoMap.put(MethodType.NetworkCountryIso, "" + telephony.getNetworkCountryIso());
        InfoMap.put(MethodType.SimCountryIso, "" + telephony.getSimCountryIso());
        InfoMap.put(MethodType.NetworkOperator, "" + telephony.getNetworkOperator());
        InfoMap.put(MethodType.SimOperator, "" + telephony.getSimOperator());
        InfoMap.put(MethodType.NetworkOperatorName, "" + telephony.getNetworkOperatorName());
        InfoMap.put(MethodType.SimOperatorName, "" + telephony.getSimOperatorName());
        InfoMap.put(MethodType.NetworkType, "" + telephony.getNetworkType());
        InfoMap.put(MethodType.PhoneType, "" + telephony.getPhoneType());
        InfoMap.put(MethodType.SimSerialNumber, "" + telephony.getSimSerialNumber());
        InfoMap.put(MethodType.SimState, "" + telephony.getSimState());
        InfoMap.put(MethodType.SubscriberId, "" + telephony.getSubscriberId());

    }

    // Private Variable Group.
    private Activity activity;


    public JSONObject getPhoneInfo(boolean is_agree) {

        JSONObject dataDevice = new JSONObject();
        // JSONObject.put declares JSONException; any exception is swallowed and the object is
        // returned holding whatever keys were put before it.
        try {
            dataDevice.put("OS", "G");
            dataDevice.put("Version", InfoMap.get(MethodType.Version));
            dataDevice.put("DeviceId", InfoMap.get(MethodType.DeviceId));
            if(is_agree){
                dataDevice.put("Model", InfoMap.get(MethodType.Model));
                // Reads the stored string, so a missing line number stored as "null" has four
                // characters and yields an empty PhoneNumber.
                dataDevice.put("PhoneNumber", getPhoneNumber(InfoMap.get(MethodType.Line1Number)));
                dataDevice.put("NetworkOperatorName", InfoMap.get(MethodType.NetworkOperatorName));
            }else{
                // The keys are still present when consent is false, only with empty values, so the
                // object has the same shape either way.
                dataDevice.put("Model", "");
                dataDevice.put("PhoneNumber", "");
                dataDevice.put("NetworkOperatorName", "");
            }
        } catch(Exception ex){}

        return dataDevice;
    }

    public String getPhoneNumber(String number){
        try{
            // Keeps the last ten characters and prefixes "0": a twelve-character input becomes
            // eleven characters; null or eight characters or fewer give "", as does any exception
            // from substring.
            return number != null && number.length() > 8 ? "0" + number.substring((number.length() - 10), number.length()) : "";
        } catch (Exception ex){
            return "";
        }
    }

    public String getLineNumber(){
        String line_number;
        try{
            line_number =  getPhoneNumber(InfoMap.get(MethodType.Line1Number));
            // The second pass takes the last ten characters of the eleven-character result and
            // adds the "0" back, giving the same string; an empty result stays empty.
            line_number =  getPhoneNumber(line_number);
        }catch (Exception e){
            e.printStackTrace();
            line_number = "";
        }

        return line_number;
    }
}

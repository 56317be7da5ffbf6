// Stand-in for the payment SDK's charge parser (not served here).
package pay.sdk.charge.util;

import org.json.JSONException;
import org.json.JSONObject;

public class ChargeParser {
    /** The charge as the payment SDK takes it (JSON text), or null when the text is not a JSON object. */
    public static String parse(String text) {
        if (text == null) {
            return null;
        }
        try {
            return new JSONObject(text).toString();
        } catch (JSONException e) {
            return null;
        }
    }
}

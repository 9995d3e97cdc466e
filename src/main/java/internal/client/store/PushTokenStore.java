/*
 * Writes one JSON record per key into a private preferences file. Registration records hold the
 * token and a status; unregistration records hold the token, user id and project id. A new record
 * replaces any earlier record under the same key.
 */
package internal.client.store;

import android.content.Context;
import android.content.SharedPreferences;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Keeps a record of each push token (un)registration sent, in the SDK's private preferences.
 */
public class PushTokenStore {
    public final SharedPreferences prefs;

    public PushTokenStore(Context context) {
        prefs = context.getSharedPreferences("com.milatro.android.sdk.push", Context.MODE_PRIVATE);
    }

    /**
     * Each call builds a new store, but all stores share one file, since getSharedPreferences
     * returns one instance per name.
     */
    public static PushTokenStore getInstance(Context context) {
        return new PushTokenStore(context);
    }

    public void saveRegistration(String key, String pushToken, String status) {
        save(key, "pushToken", pushToken, "status", status);
    }

    public void saveUnregistration(String key, String pushToken, String userId, int projectId) {
        save(key, "pushToken", pushToken, "userId", userId, "projectId", projectId);
    }

    /**
     * namesAndValues must alternate name and value, each name a String, so its length must be
     * even.
     */
    private void save(String key, Object... namesAndValues) {
        JSONObject record = new JSONObject();
        try {
            for (int i = 0; i < namesAndValues.length; i += 2) {
                // In org.json, putting a null value removes the name, so a null argument leaves
                // that field out of the record.
                record.put((String) namesAndValues[i], namesAndValues[i + 1]);
            }
        } catch (JSONException e) {
            // A JSONException is rethrown unchecked, so callers need no try.
            throw new IllegalArgumentException(e);
        }
        prefs.edit().putString(key, record.toString()).apply();
    }
}

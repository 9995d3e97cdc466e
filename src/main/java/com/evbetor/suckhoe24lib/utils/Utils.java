/*
 * Static Android helpers: network and foreground checks, keyboard hiding, number and name
 * formatting, and lookups of the cached doctor account, blood-pressure bands and sectors. The
 * account, band and sector lookups catch every exception and return an empty object or list. The
 * by-id searches return null when the list is null or has no match, so their callers must check
 * the result. No method keeps state of its own.
 */
package com.evbetor.suckhoe24lib.utils;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.content.ContextWrapper;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.provider.Settings;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.evbetor.suckhoe24lib.impobjects.UserResponseImp;
import com.evbetor.suckhoe24lib.objects.apiobjects.Dictionaries;
import com.evbetor.suckhoe24lib.objects.apiobjects.MeasurementResultStore;
import com.evbetor.suckhoe24lib.objects.apiobjects.MyPatient;
import com.evbetor.suckhoe24lib.objects.apiobjects.PressureResult;
import com.evbetor.suckhoe24lib.objects.apiobjects.Sector;
import com.evbetor.suckhoe24lib.objects.apiobjects.UserResponse;
import com.evbetor.suckhoe24lib.sqlite.SKDictionariesSql;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

public class Utils {

    /**
     * Reports only whether the active network says it is connected, not whether a server can be
     * reached. A null NetworkInfo (no active network) or any exception, such as a missing service
     * or permission, counts as offline.
     */
    public static boolean checkNetworkEnable(Context context) {
        try {
            ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo info = manager.getActiveNetworkInfo();
            return info != null && info.isConnected();
        } catch (Exception ex) {
            return false;
        }
    }

    /**
     * The logged-in doctor cached at login, or an empty UserResponse (UserId 0) when none is cached
     * or the cache can't be read. Never null.
     */
    public static UserResponse getAccountDoctorLogin(Context context) {
        try {
            // The empty default makes isEmpty mean that no doctor has been cached under this key.
            String json = PreferenceUtility.readString(context, "KEY_CACHE_BACSY24H_USER_DOCTOR", "");
            // Gson gives null for blank JSON text or the literal null, so that case also ends in
            // the empty UserResponse below.
            UserResponse user = json.isEmpty() ? null : new Gson().fromJson(json, UserResponse.class);
            if (user != null) return user;
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return new UserResponse();
    }

    /**
     * The account the data is kept for: in this package the logged-in doctor (see
     * UserResponseImp.getObjecUser). Never null.
     */
    public static UserResponse getAccountFocus(Context context) {
        try {
            UserResponse user = UserResponseImp.getObjecUser(context);
            if (user != null) return user;
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return new UserResponse();
    }

    /**
     * Linear search that returns the first band whose id matches; null for a null list or no
     * match.
     */
    public static PressureResult getPressureResultById(List<PressureResult> pressureResults, int id) {
        if (pressureResults == null) return null;
        for (PressureResult pressureResult : pressureResults) {
            if (pressureResult.getPressureResultId() == id) return pressureResult;
        }
        return null;
    }

    /**
     * Gives each patient's last reading the band that its PressureResultId names, where the reply
     * left it out. Returns the same list; null stays null.
     */
    public static List<MyPatient> checkSetPressureResult(Context context, List<PressureResult> pressureResults, List<MyPatient> myPatients) {
        if (myPatients == null) return null;
        for (MyPatient myPatient : myPatients) {
            MeasurementResultStore last = myPatient.getLastMeasureResult();
            // Only readings with no band object and a positive id are filled, so a reading with id
            // 0 keeps its null band. For example, a reading with PressureResultId 3 gets the band
            // with id 3. If no band has that id, null is set, which leaves the reading as it was.
            if (last != null && last.getPressureResult() == null && last.getPressureResultId() > 0) {
                last.setPressureResult(getPressureResultById(pressureResults, last.getPressureResultId()));
            }
        }
        return myPatients;
    }

    /**
     * The blood-pressure bands of the asset PressureResult.json; an empty list when it can't be read.
     */
    public static List<PressureResult> getPressureResultByFile(Context context, Activity activity) {
        try {
            String json = loadJSONFromAsset(context, activity, "PressureResult.json");
            // The anonymous TypeToken subclass keeps the generic List<PressureResult> type that a
            // class literal would lose to erasure. A null from loadJSONFromAsset makes fromJson
            // return null, which ends in the empty list.
            List<PressureResult> pressureResults = new Gson().fromJson(json, new TypeToken<List<PressureResult>>() {
            }.getType());
            if (pressureResults != null) return pressureResults;
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return new ArrayList<>();
    }

    /**
     * Walks getBaseContext through wrapper contexts until it reaches an Activity. Returns null for
     * an application context or any chain that holds no activity.
     */
    public static Activity getActivity(Context context) {
        while (context instanceof ContextWrapper) {
            if (context instanceof Activity) return (Activity) context;
            context = ((ContextWrapper) context).getBaseContext();
        }
        return null;
    }

    /**
     * An asset's text, read as UTF-8 through the context (the activity may be null); null when it
     * can't be read.
     */
    public static String loadJSONFromAsset(Context context, Activity activity, String fileName) {
        try {
            InputStream in = context.getAssets().open(fileName);
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            int length;
            // Copies the asset in 4096-byte chunks until read reports the end of the stream.
            while ((length = in.read(buffer)) > 0) {
                out.write(buffer, 0, length);
            }
            in.close();
            // The whole byte buffer is decoded at once, so a multi-byte UTF-8 character split
            // across two chunks still decodes whole.
            return out.toString("UTF-8");
        } catch (Exception ex) {
            ex.printStackTrace();
            return null;
        }
    }

    /**
     * The sectors of the dictionaries cached by getDictionaries; empty before the first download.
     */
    public static List<Sector> getSectors(Context context) {
        try {
            SKDictionariesSql dictionariesSql = SKDictionariesSql.getDictionariesSql(context);
            // getDictionariesSql may give null; that case, and a cache with no sector list, both
            // fall through to the empty list.
            Dictionaries dictionaries = dictionariesSql == null ? null : dictionariesSql.getDataDictionaries();
            if (dictionaries != null && dictionaries.getSectors() != null) return dictionaries.getSectors();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return new ArrayList<>();
    }

    /**
     * Returns the first sector with the id, or null for a null list or no match.
     */
    public static Sector getSector(List<Sector> sectors, int sectorId) {
        if (sectors == null) return null;
        for (Sector sector : sectors) {
            if (sector.getSectorId() == sectorId) return sector;
        }
        return null;
    }

    public static void hideKeyboard(Activity activity) {
        if (activity == null) return;
        View view = activity.getCurrentFocus();
        // With nothing focused, the decor view still supplies a window token for the input method
        // manager.
        if (view == null) view = activity.getWindow().getDecorView();
        InputMethodManager manager = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (manager != null) manager.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }

    /**
     * True only for text that Integer.parseInt accepts: an optional sign, then decimal digits
     * within int range. So "12" and "-5" pass, while "", null, "1.5" and "2147483648" fail.
     */
    public static boolean checkIsNumber(String value) {
        try {
            Integer.parseInt(value);
            return true;
        } catch (Exception ex) {
            return false;
        }
    }

    /**
     * The app counts as foreground only when a process at IMPORTANCE_FOREGROUND lists this
     * package. A null process list is treated as background.
     */
    public static boolean isAppIsInBackground(Context context) {
        ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> processes = manager.getRunningAppProcesses();
        if (processes == null) return true;
        for (ActivityManager.RunningAppProcessInfo process : processes) {
            if (process.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND) {
                for (String name : process.pkgList) {
                    if (name.equals(context.getPackageName())) return false;
                }
            }
        }
        return true;
    }

    /**
     * The avatar letter of a name: the first letter of its last word (the given name), upper case.
     */
    public static String getFirstCharFullnam(String fullname) {
        // Blank or null input gives "". Example: " Trần Văn minh " is trimmed and split on runs of
        // whitespace into three words, and the last word, "minh", yields "M".
        if (fullname == null || fullname.trim().isEmpty()) return "";
        String[] words = fullname.trim().split("\\s+");
        return words[words.length - 1].substring(0, 1).toUpperCase();
    }

    public static String getDeviceId(Context context) {
        // A null from the settings provider becomes "", so callers never receive null.
        String id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        return id == null ? "" : id;
    }
}

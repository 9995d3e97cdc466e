/*
 * Checks app code that runs against the Backend rule and Robolectric's application: downloading
 * dictionaries and saving them to SQLite, the pressure bands the app has without a download, the
 * cached doctor account read from preferences, and the phone-number rule. Only the dictionaries
 * test is asynchronous. GetDictionariesTask hands its result to taskPostExcute, and Backend.await
 * blocks until that callback has stored the reply.
 */
package com.evbetor.suckhoe24lib;

import android.content.Context;


import com.evbetor.suckhoe24.SucKhoe24BacSyApp;
import com.evbetor.suckhoe24.host.Backend;
import com.evbetor.suckhoe24lib.objects.apiobjects.APIResponse;
import com.evbetor.suckhoe24lib.objects.apiobjects.Dictionaries;
import com.evbetor.suckhoe24lib.objects.apiobjects.GetDictionaries;
import com.evbetor.suckhoe24lib.sqlite.SKDictionariesSql;
import com.evbetor.suckhoe24lib.tasks.GetDictionariesTask;
import com.evbetor.suckhoe24lib.utils.PreferenceUtility;
import com.evbetor.suckhoe24lib.utils.Utils;
import com.evbetor.suckhoe24lib.utils.Validation;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.concurrent.atomic.AtomicReference;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class LoginAndDictionariesTest {
    @Rule
    public Backend backend = new Backend();
    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void dictionariesAreDownloadedSavedAndReadBack() throws Exception {
        AtomicReference<APIResponse<Dictionaries>> reply = new AtomicReference<>();
        GetDictionaries getDictionaries = new GetDictionaries();
        getDictionaries.setLastUpdateTime("16/12/2026 09:00:00");
        // The override saves the data before it publishes the reply, so once await sees the reply
        // the SQLite row can already be read back.
        new GetDictionariesTask(context, getDictionaries) {
            @Override
            protected void taskPostExcute(APIResponse<Dictionaries> result) {
                SKDictionariesSql.saveToSqlite(context, result.getData());
                reply.set(result);
            }
        }.execute();
        Backend.await(() -> reply.get() != null);
        assertEquals(1, reply.get().getStatus());

        // The saved record is the common row, and its dictionaries hold 6 pressure results and 5
        // repeat-reminder types. Sectors appear only after this save; the next test downloads
        // nothing and finds them empty.
        SKDictionariesSql saved = SKDictionariesSql.getDictionariesSql(context);
        assertNotNull(saved);
        assertEquals(SKDictionariesSql.ID_COMMON, saved.getId());
        Dictionaries dictionaries = saved.getDataDictionaries();
        assertEquals(6, dictionaries.getPressureResults().size());
        assertEquals(5, dictionaries.getRepeatRemiderTypes().size());
        assertEquals("Hà Nội", Utils.getSectors(context).get(0).getSectorName());
    }

    @Test
    public void theAppStartsWithTheBandsOfItsAsset() {
        // Without any download the app already has 6 pressure bands, with band 6 coloured #C62828,
        // while the sector list is empty.
        assertEquals(6, SucKhoe24BacSyApp.getPressureResults().size());
        assertEquals("#C62828", Utils.getPressureResultById(SucKhoe24BacSyApp.getPressureResults(), 6).getDisplayColor());
        assertTrue(Utils.getSectors(context).isEmpty());
    }

    @Test
    public void theCachedDoctorIsNeverNull() {
        // Three cases of cached JSON: missing, malformed and valid. The first two give an account
        // with user id 0 rather than null, and the last gives the stored id 7, which
        // getAccountFocus also returns.
        assertEquals(0, Utils.getAccountDoctorLogin(context).getUserId());
        PreferenceUtility.writeString(context, "KEY_CACHE_BACSY24H_USER_DOCTOR", "{broken");
        assertEquals(0, Utils.getAccountDoctorLogin(context).getUserId());
        PreferenceUtility.writeString(context, "KEY_CACHE_BACSY24H_USER_DOCTOR", "{\"UserId\":7}");
        assertEquals(7, Utils.getAccountDoctorLogin(context).getUserId());
        assertEquals(7, Utils.getAccountFocus(context).getUserId());
    }

    @Test
    public void mobileNumbersAreCheckedAsTheAppExpects() {
        // Accepted: ten digits starting with 0, or +84 followed by nine digits. Refused: eight
        // digits, eleven digits, or a letter among the digits.
        assertTrue(Validation.isPhoneNumber("0912345678"));
        assertTrue(Validation.isPhoneNumber("+84912345678"));
        assertFalse(Validation.isPhoneNumber("91234567"));
        assertFalse(Validation.isPhoneNumber("09123456789"));
        assertFalse(Validation.isPhoneNumber("09123a5678"));
    }
}

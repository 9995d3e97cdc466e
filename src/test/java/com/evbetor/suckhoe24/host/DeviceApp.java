package com.evbetor.suckhoe24.host;

import android.content.ComponentName;
import android.content.Intent;

import androidx.lifecycle.LifecycleRegistry;
import androidx.lifecycle.ProcessLifecycleOwner;

import com.evbetor.suckhoe24.SucKhoe24BacSyApp;
import com.evbetor.suckhoe24lib.utils.SqliteDBHelper;
import com.google.firebase.FirebaseApp;

import org.eclipse.paho.android.service.MqttService;
import org.robolectric.Robolectric;

import java.io.File;
import java.io.IOException;
import java.lang.reflect.Field;
import java.net.ServerSocket;

import static org.robolectric.Shadows.shadowOf;

/**
 * The device's part under Robolectric: each start is a fresh install, with the app's data folder
 * (data/data/&lt;package&gt;/, where SqliteDBHelper keeps its copy, under the working directory) made
 * empty, and the host setting pointing the app's servers at this machine (a free port, once per
 * JVM, unless given). It starts what the manifest's content providers start on a device, which
 * Robolectric does not create: Firebase, and the process lifecycle (reset, since its state
 * outlives one test); and it hands the MQTT service's binder to whoever binds it.
 */
public class DeviceApp extends SucKhoe24BacSyApp {

    @Override
    public void onCreate() {
        host();
        File data = new File("data/data/" + getPackageName());
        delete(data);
        data.mkdirs();
        // Android hands a bound service's binder to its client; Robolectric needs it given, here
        // before the main looper first runs, so that no bind of this process finds it missing.
        MqttService mqtt = Robolectric.buildService(MqttService.class).get();
        mqtt.onCreate();
        shadowOf(this).setComponentNameAndServiceForBindService(new ComponentName(this, MqttService.class), mqtt.onBind(new Intent()));
        try {
            Field instance = SqliteDBHelper.class.getDeclaredField("sInstance");
            instance.setAccessible(true);
            instance.set(null, null);
            Object owner = ProcessLifecycleOwner.get();
            for (String name : new String[]{"mStartedCounter", "mResumedCounter"}) set(owner, name, 0);
            for (String name : new String[]{"mPauseSent", "mStopSent"}) set(owner, name, true);
            set(owner, "mRegistry", new LifecycleRegistry(ProcessLifecycleOwner.get()));
            java.lang.reflect.Method init = ProcessLifecycleOwner.class.getDeclaredMethod("init", android.content.Context.class);
            init.setAccessible(true);
            init.invoke(null, this);
            // Firebase's instance-id store (where a push token is kept) is static as well.
            for (Field field : com.google.firebase.iid.FirebaseInstanceId.class.getDeclaredFields()) {
                if (java.lang.reflect.Modifier.isStatic(field.getModifiers()) && field.getType().getName().startsWith("com.google.firebase.iid.")) {
                    field.setAccessible(true);
                    field.set(null, null);
                }
            }
        } catch (ReflectiveOperationException ex) {
            throw new IllegalStateException(ex);
        }
        FirebaseApp.clearInstancesForTest();
        FirebaseApp.initializeApp(this);
        super.onCreate();
    }

    private static void set(Object owner, String name, Object value) throws ReflectiveOperationException {
        Field field = owner.getClass().getDeclaredField(name);
        field.setAccessible(true);
        field.set(owner, value);
    }

    /** The host setting, host:port. */
    public static synchronized String host() {
        if (System.getProperty("suckhoe24.host") == null) {
            try (ServerSocket socket = new ServerSocket(0)) {
                System.setProperty("suckhoe24.host", "127.0.0.1:" + socket.getLocalPort());
            } catch (IOException ex) {
                throw new IllegalStateException(ex);
            }
        }
        return System.getProperty("suckhoe24.host");
    }

    private static void delete(File file) {
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) delete(child);
        }
        file.delete();
    }
}

/*
 * Application class that, when the process starts, stores the application context and loads
 * pressure results and sectors into static lists. It then registers itself with
 * ProcessLifecycleOwner, so inForeground and inBackground follow the start and stop of the whole
 * app, not of single activities. The synchronized getters return the shared static lists
 * themselves.
 */
package com.evbetor.suckhoe24;

import android.app.Application;
import android.content.Context;
import android.util.Log;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.OnLifecycleEvent;
import androidx.lifecycle.ProcessLifecycleOwner;

import com.evbetor.suckhoe24lib.objects.apiobjects.PressureResult;
import com.evbetor.suckhoe24lib.objects.apiobjects.Sector;
import com.evbetor.suckhoe24lib.utils.Utils;

import java.util.ArrayList;
import java.util.List;

public class SucKhoe24BacSyApp extends Application implements LifecycleObserver {
    public static boolean isFirst = true;
    /**
     * Set to 1 in onCreate.
     */
    public static int isOpen = 0;
    public static boolean inBackground = false;
    public static boolean inForeground = false;
    public static List<PressureResult> lPressureResults = new ArrayList<>();
    public static List<Sector> lSectors = new ArrayList<>();
    public static Context context;

    public static synchronized Context getContext() {
        return context;
    }

    public static synchronized List<PressureResult> getPressureResults() {
        return lPressureResults;
    }

    public static synchronized List<Sector> getSectors() {
        return lSectors;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        context = getApplicationContext();
        // Filled once per process, from Utils, before any activity starts.
        lPressureResults = Utils.getPressureResultByFile(context, Utils.getActivity(context));
        lSectors=Utils.getSectors(context);
        isOpen = 1;
        // The observer is registered last, after the lists and context are set.
        ProcessLifecycleOwner.get().getLifecycle().addObserver(this);
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_STOP)
    public void onAppBackgrounded() {
        inBackground = true;
        inForeground = false;
        Log.e("App", "onAppBackgrounded");
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_START)
    public void onAppForegrounded() {
        inForeground = true;
        inBackground = false;
        Log.e("App", "onAppForegrounded");
    }

}

package com.evbetor.suckhoe24.host;

import android.app.Activity;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Looper;
import android.service.notification.StatusBarNotification;
import android.telephony.SmsManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.evbetor.suckhoe24.Services.MyFirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;

import org.junit.rules.ExternalResource;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Deque;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;
import java.util.concurrent.ThreadPoolExecutor;

import static org.robolectric.Shadows.shadowOf;

/**
 * The device's part under Robolectric for whole jobs: it keeps the app's activity stack as Android
 * would (starting what the app starts, with results and task flags, closing what finishes), and
 * lets a person or a test use the screen: tap, type, go back, read it, save a picture of it, and
 * receive pushes and text messages. As a test's rule, it closes the app's screens when the test
 * ends, as the app's process ends, so that nothing they started runs on into the next test.
 */
public class Device extends ExternalResource {
    private final Deque<Entry> stack = new ArrayDeque<>();
    private String lastToast;
    private long clock = System.currentTimeMillis();

    private static class Entry {
        final ActivityController<? extends Activity> controller;
        final int requestCode;

        Entry(ActivityController<? extends Activity> controller, int requestCode) {
            this.controller = controller;
            this.requestCode = requestCode;
        }
    }

    /** Opens the app from its launcher, the permissions it asks for granted, drawing over others too. */
    public Device launch(Class<? extends Activity> launcher) {
        org.robolectric.shadows.ShadowSettings.setCanDrawOverlays(true);
        try {
            String name = RuntimeEnvironment.getApplication().getPackageName();
            shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(RuntimeEnvironment.getApplication().getPackageManager()
                    .getPackageInfo(name, android.content.pm.PackageManager.GET_PERMISSIONS).requestedPermissions);
        } catch (android.content.pm.PackageManager.NameNotFoundException ex) {
            throw new IllegalStateException(ex);
        }
        start(new Intent(RuntimeEnvironment.getApplication(), launcher), -1);
        settle();
        return this;
    }

    public Activity current() {
        return stack.isEmpty() ? null : stack.peek().controller.get();
    }

    @SuppressWarnings("unchecked")
    public <T extends Activity> T current(Class<T> type) {
        Activity activity = current();
        if (!type.isInstance(activity)) {
            throw new AssertionError("on " + (activity == null ? "no screen" : activity.getClass().getSimpleName()) + ", not " + type.getSimpleName());
        }
        return (T) activity;
    }

    private void start(Intent intent, int requestCode) {
        try {
            @SuppressWarnings("unchecked")
            Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
            if ((intent.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TASK) != 0) {
                closeAll();
            } else if ((intent.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0) {
                while (!stack.isEmpty() && stack.peek().controller.get().getClass() != type) stack.pop().controller.pause().stop().destroy();
                if (!stack.isEmpty()) stack.pop().controller.pause().stop().destroy();
            }
            if (!stack.isEmpty()) stack.peek().controller.pause().stop();
            stack.push(new Entry(Robolectric.buildActivity(type, intent).setup(), requestCode));
        } catch (ClassNotFoundException ex) {
            throw new IllegalStateException(ex);
        }
    }

    private void closeAll() {
        while (!stack.isEmpty()) stack.pop().controller.pause().stop().destroy();
    }

    @Override
    protected void after() {
        closeAll();
    }

    /** Runs what is due on the main looper, then opens the screens started and closes the finished. */
    public boolean step() {
        long now = System.currentTimeMillis();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(now - clock));  // time passes as here
        clock = now;
        boolean changed = false;
        ShadowActivity.IntentForResult next;
        while ((next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivityForResult()) != null) {
            if (next.intent.getComponent() != null) {
                start(next.intent, next.requestCode);
                changed = true;
            }
        }
        while (!stack.isEmpty() && stack.peek().controller.get().isFinishing()) {
            Entry done = stack.pop();
            ShadowActivity finished = shadowOf(done.controller.get());
            done.controller.pause().stop().destroy();
            if (!stack.isEmpty()) {
                ActivityController<? extends Activity> previous = stack.peek().controller;
                if (done.requestCode >= 0) {
                    shadowOf(previous.get()).callOnActivityResult(done.requestCode, finished.getResultCode(), finished.getResultIntent());
                }
                previous.restart().resume();
            }
            changed = true;
        }
        String toast = ShadowToast.getTextOfLatestToast();
        if (toast != null) {
            lastToast = toast;
            ShadowToast.reset();
        }
        return changed;
    }

    /** Whether the app still works off the main thread: a task runs, or a request waits for its reply. */
    private static boolean working() {
        if (((ThreadPoolExecutor) AsyncTask.THREAD_POOL_EXECUTOR).getActiveCount() > 0) return true;
        for (Thread thread : Thread.getAllStackTraces().keySet()) if (thread.getName().startsWith("OkHttp http")) return true;
        return false;
    }

    /** Lets the app work until it has been quiet for a while: replies arrive on other threads. */
    public Device settle() {
        long quietSince = System.currentTimeMillis();
        long end = quietSince + 15000;
        while (System.currentTimeMillis() - quietSince < 300 && System.currentTimeMillis() < end) {
            if (step() || !shadowOf(Looper.getMainLooper()).isIdle() || working()) quietSince = System.currentTimeMillis();
            try {
                Thread.sleep(10);
            } catch (InterruptedException ex) {
                throw new IllegalStateException(ex);
            }
        }
        return this;
    }

    /** Turns the device: the system rebuilds the top screen from its saved state. */
    public Device rotate() {
        stack.peek().controller.recreate();
        settle();
        return this;
    }

    /** Works until the condition holds. */
    public Device await(Callable<Boolean> condition) throws Exception {
        long end = System.currentTimeMillis() + 15000;
        while (!condition.call()) {
            if (System.currentTimeMillis() > end) throw new AssertionError("timed out on " + describe());
            step();
            Thread.sleep(10);
        }
        return this;
    }

    /** The latest toast shown, or null. */
    public String toast() {
        step();
        return lastToast;
    }

    private View root() {
        View popup = popup();
        if (popup != null) return popup;
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog != null && dialog.isShowing()) return dialog.getWindow().getDecorView();
        return current().getWindow().getDecorView();
    }

    /**
     * The newest window when it is a pop-up that takes the touches (a spinner's list), which shows
     * above the screen; one that doesn't (a field's error) leaves the screen in use.
     */
    private static View popup() {
        try {
            Class<?> global = Class.forName("android.view.WindowManagerGlobal");
            java.lang.reflect.Field field = global.getDeclaredField("mViews");
            field.setAccessible(true);
            List<?> windows = (List<?>) field.get(global.getMethod("getInstance").invoke(null));
            View top = windows.isEmpty() ? null : (View) windows.get(windows.size() - 1);
            return top != null && top.getClass().getName().startsWith("android.widget.PopupWindow") && top.isShown()
                    && (((android.view.WindowManager.LayoutParams) top.getLayoutParams()).flags & android.view.WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE) == 0 ? top : null;
        } catch (ReflectiveOperationException ex) {
            return null;
        }
    }

    private static boolean visible(View view) {
        return view.isShown() && view.getGlobalVisibleRect(new Rect());
    }

    private static String name(View view) {
        if (view.getId() == View.NO_ID || view.getId() < 0) return "";
        try {
            return view.getResources().getResourceEntryName(view.getId());
        } catch (RuntimeException ex) {
            return "";
        }
    }

    private static void collect(View view, List<View> views) {
        if (!visible(view)) return;
        views.add(view);
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) collect(group.getChildAt(i), views);
        }
    }

    /** The visible view with that id name, or else that text. */
    public View find(String idOrText) {
        List<View> views = new ArrayList<>();
        collect(root(), views);
        for (View view : views) if (name(view).equals(idOrText)) return view;
        for (View view : views) if (view instanceof TextView && ((TextView) view).getText().toString().equals(idOrText)) return view;
        for (View view : views) if (view instanceof TextView && ((TextView) view).getText().toString().contains(idOrText)) return view;
        throw new AssertionError("no view " + idOrText + " on " + describe());
    }

    public Device tap(String idOrText) {
        View view = find(idOrText);
        while (!view.isClickable() && view.getParent() instanceof View) {
            View parent = (View) view.getParent();
            if (parent instanceof AdapterView) {
                AdapterView<?> list = (AdapterView<?>) parent;
                int position = list.getPositionForView(view);
                list.performItemClick(view, position, list.getItemIdAtPosition(position));
                return settle();
            }
            view = parent;
        }
        view.performClick();
        return settle();
    }

    /** Taps the view at a point x, y pixels from its top left corner, as a finger would (a calendar's day). */
    public Device tap(String idOrText, float x, float y) {
        View view = find(idOrText);
        long down = android.os.SystemClock.uptimeMillis();
        view.dispatchTouchEvent(android.view.MotionEvent.obtain(down, down, android.view.MotionEvent.ACTION_DOWN, x, y, 0));
        view.dispatchTouchEvent(android.view.MotionEvent.obtain(down, down + 80, android.view.MotionEvent.ACTION_UP, x, y, 0));
        return settle();
    }

    /** Lets that much of the device's time pass, the screen drawn at its end: animations move on. */
    public Device pass(long millis) throws InterruptedException {
        Thread.sleep(millis);
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(millis));
        clock = System.currentTimeMillis();
        View root = root();
        root.draw(new Canvas(Bitmap.createBitmap(Math.max(1, root.getWidth()), Math.max(1, root.getHeight()), Bitmap.Config.ARGB_8888)));
        return settle();
    }

    /** Scrolls the view, or the nearest one around it that scrolls, down (or up) by most of its height. */
    public Device scroll(String idOrText, boolean up) {
        int direction = up ? -1 : 1;
        for (View view = find(idOrText); view != null; view = view.getParent() instanceof View ? (View) view.getParent() : null) {
            if (view.canScrollVertically(direction) && view != view.getRootView()) {
                view.scrollBy(0, direction * view.getHeight() * 3 / 4);
                break;
            }
        }
        return settle();
    }

    /** Drags a finger across the view from its middle, dx pixels sideways (a chart's window moves). */
    public Device drag(String idOrText, int dx) {
        View view = find(idOrText);
        float x = view.getWidth() / 2f, y = view.getHeight() / 2f;
        long down = android.os.SystemClock.uptimeMillis();
        view.dispatchTouchEvent(android.view.MotionEvent.obtain(down, down, android.view.MotionEvent.ACTION_DOWN, x, y, 0));
        for (int step = 1; step <= 10; step++) {
            view.dispatchTouchEvent(android.view.MotionEvent.obtain(down, down + step * 16, android.view.MotionEvent.ACTION_MOVE, x + dx * step / 10f, y, 0));
            settle();
        }
        view.dispatchTouchEvent(android.view.MotionEvent.obtain(down, down + 176, android.view.MotionEvent.ACTION_UP, x + dx, y, 0));
        return settle();
    }

    /** Pulls the list or page holding the view down until it refreshes, as a finger would. */
    public Device pull(String idOrText) throws ReflectiveOperationException {
        View view = find(idOrText);
        while (!(view instanceof androidx.swiperefreshlayout.widget.SwipeRefreshLayout)) view = (View) view.getParent();
        androidx.swiperefreshlayout.widget.SwipeRefreshLayout layout = (androidx.swiperefreshlayout.widget.SwipeRefreshLayout) view;
        java.lang.reflect.Field listener = layout.getClass().getDeclaredField("mListener");
        listener.setAccessible(true);
        if (layout.isEnabled() && !layout.isRefreshing() && listener.get(layout) != null) {
            layout.setRefreshing(true);
            ((androidx.swiperefreshlayout.widget.SwipeRefreshLayout.OnRefreshListener) listener.get(layout)).onRefresh();
        }
        return settle();
    }

    /** Presses the keyboard's action key (Done) in a field. */
    public Device enter(String id) {
        ((TextView) find(id)).onEditorAction(android.view.inputmethod.EditorInfo.IME_ACTION_DONE);
        return settle();
    }

    public Device longTap(String idOrText) {
        View view = find(idOrText);
        while (!view.isLongClickable() && view.getParent() instanceof View) view = (View) view.getParent();
        view.performLongClick();
        return settle();
    }

    public Device type(String id, String text) {
        EditText field = (EditText) find(id);
        field.requestFocus();
        field.setText(text);
        return settle();
    }

    public Device back() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog != null && dialog.isShowing()) dialog.dismiss();
        else current().onBackPressed();
        return settle();
    }

    /** What the screen shows: each visible view with an id or a text, one a line. */
    public String describe() {
        StringBuilder out = new StringBuilder("[" + (current() == null ? "-" : current().getClass().getSimpleName()) + "]\n");
        List<View> views = new ArrayList<>();
        collect(root(), views);
        for (View view : views) {
            String text = "";
            if (view instanceof TextView) {
                TextView textView = (TextView) view;
                text = textView.getText().toString();
                if (text.isEmpty() && textView.getHint() != null) text = "(" + textView.getHint() + ")";
                if (view instanceof CompoundButton) text += ((CompoundButton) view).isChecked() ? " [on]" : " [off]";
            } else if (view instanceof ImageView && view.getContentDescription() != null) {
                text = "<" + view.getContentDescription() + ">";
            }
            String id = name(view);
            if (!text.trim().isEmpty() || !id.isEmpty() && (view.isClickable() || !(view instanceof ViewGroup))) {
                out.append(id.isEmpty() ? "-" : id).append(": ").append(text.replace('\n', ' ')).append('\n');
            }
        }
        String toast = toast();
        if (toast != null) out.append("toast: ").append(toast).append('\n');
        return out.toString();
    }

    /** Saves a picture of the screen as PNG. */
    public Device screenshot(String file) throws Exception {
        View root = root();
        Bitmap bitmap = Bitmap.createBitmap(Math.max(1, root.getWidth()), Math.max(1, root.getHeight()), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return this;
    }

    /**
     * Delivers a push message as Firebase would: its data (with "gcm.notification.title" and
     * "gcm.notification.body", a notification part).
     */
    public Device push(Map<String, String> data) {
        Bundle bundle = new Bundle();
        for (Map.Entry<String, String> entry : data.entrySet()) bundle.putString(entry.getKey(), entry.getValue());
        Robolectric.setupService(MyFirebaseMessagingService.class).onMessageReceived(new RemoteMessage(bundle));
        return settle();
    }

    /** The notifications the app shows in the status bar, each as its title and text. */
    public List<String> notifications() {
        List<String> shown = new ArrayList<>();
        for (StatusBarNotification posted : notificationManager().getActiveNotifications()) {
            Bundle extras = posted.getNotification().extras;
            shown.add(extras.getCharSequence(Notification.EXTRA_TITLE) + ": " + extras.getCharSequence(Notification.EXTRA_TEXT));
        }
        return shown;
    }

    /** Taps the notification whose title or text holds that text, as the status bar would. */
    public Device openNotification(String text) throws Exception {
        for (StatusBarNotification posted : notificationManager().getActiveNotifications()) {
            Bundle extras = posted.getNotification().extras;
            if ((extras.getCharSequence(Notification.EXTRA_TITLE) + ": " + extras.getCharSequence(Notification.EXTRA_TEXT)).contains(text)) {
                if ((posted.getNotification().flags & Notification.FLAG_AUTO_CANCEL) != 0) notificationManager().cancel(posted.getTag(), posted.getId());
                posted.getNotification().contentIntent.send();
                return settle();
            }
        }
        throw new AssertionError("no notification " + text + " among " + notifications());
    }

    private static NotificationManager notificationManager() {
        return (NotificationManager) RuntimeEnvironment.getApplication().getSystemService(android.content.Context.NOTIFICATION_SERVICE);
    }

    /** Delivers a new push token as Firebase would: kept where FirebaseInstanceId reads it, then announced. */
    public Device pushToken(String token) {
        android.content.Context app = RuntimeEnvironment.getApplication();
        try {
            String entry = new org.json.JSONObject().put("token", token).put("timestamp", System.currentTimeMillis())
                    .put("appVersion", "" + app.getPackageManager().getPackageInfo(app.getPackageName(), 0).versionCode).toString();
            app.getSharedPreferences("com.google.android.gms.appid", 0).edit()
                    .putString("|T|" + com.google.firebase.FirebaseApp.getInstance().getOptions().getGcmSenderId() + "|*", entry).commit();
        } catch (Exception ex) {
            throw new IllegalStateException(ex);
        }
        Robolectric.setupService(MyFirebaseMessagingService.class).onNewToken(token);
        return settle();
    }

    /** The phone's own call changes state (a TelephonyManager.EXTRA_STATE_* value), told as Android tells it. */
    public Device phoneState(String state) {
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent(android.telephony.TelephonyManager.ACTION_PHONE_STATE_CHANGED)
                .putExtra(android.telephony.TelephonyManager.EXTRA_STATE, state));
        return settle();
    }

    /** Delivers to the app the last text message sent to this phone, as its SMS would arrive. */
    public Device receiveSms() {
        org.robolectric.shadows.ShadowSmsManager.TextSmsParams sent = shadowOf(SmsManager.getDefault()).getLastSentTextMessageParams();
        if (sent == null) throw new AssertionError("no text message sent");
        Intent intent = new Intent("android.provider.Telephony.SMS_RECEIVED");
        intent.putExtra("pdus", new Object[]{Sms.pdu(sent.getDestinationAddress(), sent.getText())});
        intent.putExtra("format", "3gpp");
        RuntimeEnvironment.getApplication().sendBroadcast(intent);
        return settle();
    }
}

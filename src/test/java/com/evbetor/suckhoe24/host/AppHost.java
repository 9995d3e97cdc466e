/*
 * Runs the app under Robolectric as an interactive session driven from standard input. A daemon
 * thread moves input lines into a queue while the test thread launches SplashActivity on a Device
 * and prints the screen. The loop then reads commands, splits each into a verb and an argument,
 * and hands it to a Device method. It prints the screen again after every command, including one
 * that threw. End of input queues "quit", which returns from the test.
 */
package com.evbetor.suckhoe24.host;

import com.evbetor.suckhoe24.SplashActivity;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

/**
 * The start: runs the app in Robolectric, its host here, from the launcher, and takes a person's
 * commands on standard input (see README). Run by the start script with JUnitCore, not by the
 * tests.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xxhdpi")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppHost {

    @Test
    public void run() throws Exception {
        // UTF-8 is set explicitly so that non-ASCII screen text prints the same whatever the
        // platform default charset is.
        PrintStream out = new PrintStream(System.out, true, "UTF-8");
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
        // Lines are read on their own thread, so that the app lives on between commands as on a phone.
        BlockingQueue<String> lines = new LinkedBlockingQueue<>();
        Thread reader = new Thread(() -> {
            try {
                for (String read; (read = in.readLine()) != null; ) lines.add(read);
            } catch (IOException ignored) {
            }
            // Queued after end of input or a read error, so that the main loop returns instead of
            // stepping the device forever.
            lines.add("quit");
        });
        // A daemon thread, so that a reader still blocked in readLine does not keep the JVM alive
        // once run returns.
        reader.setDaemon(true);
        reader.start();
        Device device = new Device().launch(SplashActivity.class);
        out.println();
        out.print(device.describe());
        String line;
        while (true) {
            // After the prompt, the device is stepped every 10 ms until a line arrives, so that
            // timers, replies and screen changes go on while the person types.
            out.print("> ");
            while ((line = lines.poll(10, TimeUnit.MILLISECONDS)) == null) device.step();
            // The limit of 2 keeps the rest intact. For example, "tap ok 10 20" gives verb "tap"
            // and argument "ok 10 20". A blank line gives verb "", which is handled as show.
            String[] words = line.trim().split(" ", 2);
            String arg = words.length > 1 ? words[1] : "";
            try {
                switch (words[0]) {
                    // Does nothing, so the screen is simply described again below.
                    case "": case "show": break;
                    case "tap": {
                        String[] parts = arg.split(" ");
                        // Three parts whose last two are digits make a point tap: "tap calendar
                        // 120 45" taps calendar at x=120, y=45. Anything else, spaces included, is
                        // taken whole as an id or text.
                        if (parts.length == 3 && parts[1].matches("\\d+") && parts[2].matches("\\d+")) {
                            device.tap(parts[0], Float.parseFloat(parts[1]), Float.parseFloat(parts[2]));
                        } else {
                            device.tap(arg);
                        }
                        break;
                    }
                    case "longtap": device.longTap(arg); break;
                    case "type": {
                        // The first word is the field id and the rest is the text, which is empty
                        // when no rest is given.
                        String[] parts = arg.split(" ", 2);
                        device.type(parts[0], parts.length > 1 ? parts[1] : "");
                        break;
                    }
                    case "back": device.back(); break;
                    case "wait": device.pass(Long.parseLong(arg)); break;
                    // A trailing " up" picks the direction and is stripped: "scroll list up"
                    // scrolls "list" up, while "scroll list" scrolls it down.
                    case "scroll": device.scroll(arg.replaceFirst(" up$", ""), arg.endsWith(" up")); break;
                    case "enter": device.enter(arg); break;
                    case "pull": device.pull(arg); break;
                    case "drag": {
                        String[] parts = arg.split(" ", 2);
                        // Without a DX, parts[1] throws, and the catch below prints that error.
                        device.drag(parts[0], Integer.parseInt(parts[1]));
                        break;
                    }
                    case "png": device.screenshot(arg); out.println("saved " + arg); break;
                    case "push": {
                        // The argument must be a JSON object of strings, for example
                        // {"gcm.notification.title":"Hi"}.
                        device.push(new Gson().<Map<String, String>>fromJson(arg, new TypeToken<Map<String, String>>() {
                        }.getType()));
                        break;
                    }
                    case "token": device.pushToken(arg); break;
                    case "notifications": for (String shown : device.notifications()) out.println("notification: " + shown); break;
                    case "open": device.openNotification(arg); break;
                    case "sms": device.receiveSms(); break;
                    // Upper-cased to match the TelephonyManager state values, so "ringing" becomes
                    // "RINGING".
                    case "phone": device.phoneState(arg.toUpperCase()); break;
                    case "quit": return;
                    default: out.println("commands: show, tap ID|TEXT [X Y], longtap ID|TEXT, type ID TEXT, enter ID, scroll ID|TEXT [up], pull ID|TEXT, drag ID DX, back, wait MS, png FILE, push JSON, token TOKEN, notifications, open TEXT, sms, phone IDLE|RINGING|OFFHOOK, quit");
                }
            } catch (Throwable ex) {
                // Throwable is caught so that a failed assertion, such as a missing view, or a bad
                // number ends only this command and not the session.
                out.println("! " + ex);
            }
            out.print(device.describe());
        }
    }
}

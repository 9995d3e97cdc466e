/*
 * Provides an MQTT broker and a connected client for one test as a JUnit rule. before() derives
 * the broker host from the app's URI and probes port 1883. Only when nothing answers does it write
 * a temporary mosquitto config for that host and start mosquitto, polling up to 100 times at 50
 * ms. after() disconnects the client and stops mosquitto only if this rule started it.
 */
package com.evbetor.suckhoe24.host;

import com.evbetor.suckhoe24lib.utils.Constant;

import org.eclipse.paho.client.mqttv3.MqttClient;
import org.eclipse.paho.client.mqttv3.MqttMessage;
import org.eclipse.paho.client.mqttv3.persist.MemoryPersistence;
import org.junit.rules.ExternalResource;

import java.io.File;
import java.net.Socket;
import java.nio.file.Files;
import java.nio.charset.StandardCharsets;

/**
 * The MQTT broker for one test: Debian's mosquitto at the host setting's host, port 1883 (started
 * here unless one already listens there), and a client of it, as another party's app would be.
 */
public class Broker extends ExternalResource {
    private Process mosquitto;
    public MqttClient client;

    @Override
    protected void before() throws Throwable {
        // Called first so that the host setting exists before the broker URI is derived.
        DeviceApp.host();
        String uri = Constant.onHost("tcp://mqtt.example:1883");
        String host = uri.substring(6, uri.lastIndexOf(':'));
        if (!listening(host)) {
            File config = File.createTempFile("mosquitto", ".conf");
            config.deleteOnExit();
            Files.write(config.toPath(), ("listener 1883 " + host + "\nallow_anonymous true\n").getBytes(StandardCharsets.UTF_8));
            mosquitto = new ProcessBuilder("mosquitto", "-c", config.getPath()).redirectErrorStream(true)
                    .redirectOutput(ProcessBuilder.Redirect.DISCARD).start();
            // After about 5 s the loop stops waiting; if mosquitto is still not listening, connect
            // below throws.
            for (int i = 0; i < 100 && !listening(host); i++) Thread.sleep(50);
        }
        // The nanoTime suffix keeps client ids distinct between tests, and memory persistence
        // writes no files.
        client = new MqttClient(uri, "test_" + System.nanoTime(), new MemoryPersistence());
        client.connect();
    }

    @Override
    protected void after() {
        try {
            client.disconnect();
        } catch (Exception ignored) {
        }
        // Null when a broker was already listening, so a broker this rule did not start is left
        // running.
        if (mosquitto != null) {
            mosquitto.destroy();
            try {
                mosquitto.waitFor();
            } catch (InterruptedException ignored) {
            }
        }
    }

    /** Publishes a text on a topic. */
    public void publish(String topic, String text) throws Exception {
        client.publish(topic, new MqttMessage(text.getBytes(StandardCharsets.UTF_8)));
    }

    private static boolean listening(String host) {
        try (Socket ignored = new Socket(host, 1883)) {
            return true;
        } catch (Exception ex) {
            return false;
        }
    }
}

/*
 * The chat methods of the backend's stand-in (see BackendServer): messages per doctor-patient link
 * with the receiver's read status, the doctor's chat histories, and each new message published on
 * the MQTT broker at the host setting (topic $client/suckhoe24_doctorpatient_<link id>), as the
 * apps receive it live.
 */
package bpservice;

import com.evbetor.suckhoe24lib.objects.apiobjects.APIResponse;
import com.evbetor.suckhoe24lib.objects.apiobjects.AddChatMessage;
import com.evbetor.suckhoe24lib.objects.apiobjects.GetChatHistory;
import com.evbetor.suckhoe24lib.objects.apiobjects.GetChatMessageByDoctorPatient;
import com.evbetor.suckhoe24lib.objects.apiobjects.MyPatient;
import com.evbetor.suckhoe24lib.objects.apiobjects.UpdateChatMessageStatus;
import com.evbetor.suckhoe24lib.objects.apiobjects.UserChatMessage;
import com.evbetor.suckhoe24lib.objects.apiobjects.UserResponse;
import com.evbetor.suckhoe24lib.utils.Constant;

import org.eclipse.paho.client.mqttv3.MqttClient;
import org.eclipse.paho.client.mqttv3.MqttException;
import org.eclipse.paho.client.mqttv3.persist.MemoryPersistence;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

class ChatMethods {
    static final int PAGE_SIZE = 20;
    static final int UNREAD = 1;
    static final int READ = 3;
    private static MqttClient broker;

    static void register(BackendServer backend) {
        Store store = backend.store;
        backend.on("getChatMessagesByDoctorPatient", request -> {
            GetChatMessageByDoctorPatient get = request.data(GetChatMessageByDoctorPatient.class);
            // Newest first, pages from 1.
            List<UserChatMessage> messages = messages(store, get.getDoctorPatientId());
            Collections.reverse(messages);
            APIResponse<List<UserChatMessage>> reply = BackendServer.page(messages, (get.getPageIndex() - 1) * PAGE_SIZE, PAGE_SIZE);
            reply.getData().replaceAll(message -> named(store, message));
            return reply;
        });
        backend.on("addChatMessage", request -> {
            AddChatMessage add = request.data(AddChatMessage.class);
            Store.DoctorPatient link = link(store, add.getDoctorPatientId());
            if (link == null) return BackendServer.fail("Không tìm thấy cuộc trò chuyện");
            if (add.getMessageContent().trim().isEmpty()) return BackendServer.fail("Tin nhắn trống");
            int sender = add.getSendUserId();
            if (sender != link.DoctorUserId && sender != link.PatientUserId) return BackendServer.fail("Bạn không thuộc cuộc trò chuyện này");
            UserChatMessage message = new UserChatMessage();
            message.setChatMessageId(store.ChatMessages.stream().mapToInt(UserChatMessage::getChatMessageId).max().orElse(0) + 1);
            message.setDoctorPatientId(link.DoctorPatientId);
            message.setSendUserId(sender);
            message.setReceiveUserId(sender == link.DoctorUserId ? link.PatientUserId : link.DoctorUserId);
            message.setMessageContent(add.getMessageContent());
            message.setCrDateTime(Store.now());
            message.setUserChatMessageStatusId(UNREAD);
            store.ChatMessages.add(message);
            UserChatMessage sent = named(store, message);
            publish(link.DoctorPatientId, BackendServer.gson.toJson(sent));
            return BackendServer.ok(sent, "Đã gửi tin nhắn");
        });
        backend.on("updateChatMessageStatus", request -> {
            UpdateChatMessageStatus update = request.data(UpdateChatMessageStatus.class);
            int changed = 0;
            for (UserChatMessage message : messages(store, update.getDoctorPatientId())) {
                if (message.getReceiveUserId() == update.getUserId() && message.getUserChatMessageStatusId() == update.getFromUserChatMessageStatusId()) {
                    message.setUserChatMessageStatusId(update.getToUserChatMessageStatusId());
                    changed++;
                }
            }
            return BackendServer.ok(String.valueOf(changed), "");
        });
        backend.on("getChatHistories", request -> {
            GetChatHistory get = request.data(GetChatHistory.class);
            List<MyPatient> rows = new ArrayList<>();
            for (MyPatient row : PatientMethods.patients(store, get.getDoctorUserId() > 0 ? get.getDoctorUserId() : request.userId(), get.getKeyword())) {
                if (row.getLastChatMessage().getChatMessageId() > 0 && (get.getPatientUserId() <= 0 || get.getPatientUserId() == row.getUserId())) rows.add(row);
            }
            rows.sort(Comparator.comparingInt((MyPatient row) -> row.getLastChatMessage().getChatMessageId()).reversed());
            return PatientMethods.page(rows, get.getPageIndex(), get.getPageSize());
        });
    }

    /** The messages of a link, oldest first. */
    static List<UserChatMessage> messages(Store store, int doctorPatientId) {
        List<UserChatMessage> messages = new ArrayList<>();
        for (UserChatMessage message : store.ChatMessages) {
            if (message.getDoctorPatientId() == doctorPatientId) messages.add(message);
        }
        messages.sort(null);
        return messages;
    }

    /** Unread messages of a link (0: of every link) from one user to another. */
    static int unread(Store store, int doctorPatientId, int fromUserId, int toUserId) {
        int count = 0;
        for (UserChatMessage message : store.ChatMessages) {
            if ((doctorPatientId == 0 || message.getDoctorPatientId() == doctorPatientId) && message.getSendUserId() == fromUserId
                    && message.getReceiveUserId() == toUserId && message.getUserChatMessageStatusId() == UNREAD) count++;
        }
        return count;
    }

    private static Store.DoctorPatient link(Store store, int doctorPatientId) {
        for (Store.DoctorPatient link : store.DoctorPatients) {
            if (link.DoctorPatientId == doctorPatientId) return link;
        }
        return null;
    }

    /** A message as the apps see it: a copy with both users' names. */
    private static UserChatMessage named(Store store, UserChatMessage message) {
        UserChatMessage copy = BackendServer.gson.fromJson(BackendServer.gson.toJson(message), UserChatMessage.class);
        copy.setUserChatMessageId(message.getChatMessageId());
        UserResponse sender = store.user(message.getSendUserId());
        UserResponse receiver = store.user(message.getReceiveUserId());
        copy.setSendUserName(sender == null ? "" : sender.getFullname());
        copy.setReceiveUserName(receiver == null ? "" : receiver.getFullname());
        return copy;
    }

    /** Publishes a message to the link's topic; without a broker the message is only stored. */
    private static void publish(int doctorPatientId, String json) {
        try {
            if (broker == null || !broker.isConnected()) {
                broker = new MqttClient(Constant.onHost("tcp://mqtt.example:1883"), "bpservice_" + System.nanoTime(), new MemoryPersistence());
                broker.connect();
            }
            broker.publish("$client/suckhoe24_doctorpatient_" + doctorPatientId, json.getBytes(StandardCharsets.UTF_8), 0, false);
        } catch (MqttException ex) {
            System.err.println("bpservice: no MQTT broker, message not published: " + ex.getMessage());
        }
    }
}

/*
 * The notification methods of the backend's stand-in (see BackendServer): each user's notifications
 * (NotificationStatusId 1 new, 3 received, 5 read), the system notifications that type 3 names by
 * its TargetId, and the counts of unread chats and notifications.
 */
package bpservice;

import com.evbetor.suckhoe24lib.objects.apiobjects.APIResponse;
import com.evbetor.suckhoe24lib.objects.apiobjects.GetNewConversations;
import com.evbetor.suckhoe24lib.objects.apiobjects.GetNotifications;
import com.evbetor.suckhoe24lib.objects.apiobjects.NewConversation;
import com.evbetor.suckhoe24lib.objects.apiobjects.Notification;
import com.evbetor.suckhoe24lib.objects.apiobjects.SystemNotification;
import com.evbetor.suckhoe24lib.objects.apiobjects.UserChatMessage;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

class NotificationMethods {
    static final int PAGE_SIZE = 20;
    static final int RECEIVED = 3;
    static final int READ = 5;

    static void register(BackendServer backend) {
        Store store = backend.store;
        backend.on("getNotifications", request -> {
            GetNotifications query = request.data(GetNotifications.class);
            List<Notification> list = new ArrayList<>();
            for (Notification notification : store.Notifications) {
                if (notification.getUserId() == query.getUserId()) list.add(notification);
            }
            list.sort(Comparator.comparingLong((Notification notification) -> MeasurementMethods.time(notification.getCrDateTime()))
                    .thenComparingInt(Notification::getUserNotificationId).reversed());
            return BackendServer.page(list, query.getPageIndex() * PAGE_SIZE, PAGE_SIZE);
        });
        backend.on("changeNotificationStatus2Readed", request -> {
            Notification notification = find(store, request.data(Notification.class).getUserNotificationId());
            if (notification == null) return BackendServer.fail("Thông báo không tồn tại");
            if (notification.getNotificationStatusId() != READ) {
                notification.setNotificationStatusId(READ);
                notification.setReadedDateTime(Store.now());
            }
            return BackendServer.ok(notification, "");
        });
        backend.on("changeNotificationStatus2Received", request -> {
            Notification notification = find(store, request.data(Notification.class).getUserNotificationId());
            if (notification == null) return BackendServer.fail("Thông báo không tồn tại");
            if (notification.getNotificationStatusId() < RECEIVED) {
                notification.setNotificationStatusId(RECEIVED);
                notification.setReceivedDateTime(Store.now());
            }
            return BackendServer.ok(notification, "");
        });
        backend.on("getSystemNotificationDetail", request -> {
            int id = request.data(SystemNotification.class).getSystemNotificationId();
            for (SystemNotification systemNotification : store.SystemNotifications) {
                if (systemNotification.getSystemNotificationId() == id) return BackendServer.ok(systemNotification, "");
            }
            return BackendServer.fail("Thông báo không tồn tại");
        });
        backend.on("getNewConversationCount", request -> {
            int userId = request.data(GetNewConversations.class).getUserId();
            Map<Integer, NewConversation> conversations = new LinkedHashMap<>();
            for (UserChatMessage message : store.ChatMessages) {
                if (message.getReceiveUserId() == userId && message.getUserChatMessageStatusId() == 1) {
                    NewConversation conversation = conversations.computeIfAbsent(message.getDoctorPatientId(), id -> {
                        NewConversation created = new NewConversation();
                        created.setDoctorPatientId(id);
                        return created;
                    });
                    conversation.setNewMessages(conversation.getNewMessages() + 1);
                }
            }
            int unread = 0;
            for (Notification notification : store.Notifications) {
                if (notification.getUserId() == userId && notification.getNotificationStatusId() != READ) unread++;
            }
            APIResponse<List<NewConversation>> reply = BackendServer.ok(new ArrayList<>(conversations.values()), "");
            reply.setRowsCounter(conversations.size());
            reply.setNextRowsCounter(unread);
            return reply;
        });
    }

    private static Notification find(Store store, int userNotificationId) {
        for (Notification notification : store.Notifications) {
            if (notification.getUserNotificationId() == userNotificationId) return notification;
        }
        return null;
    }
}

package com.evbetor.suckhoe24lib;

import android.content.Context;

import com.evbetor.suckhoe24.host.Backend;
import com.evbetor.suckhoe24lib.objects.apiobjects.APIRequest;
import com.evbetor.suckhoe24lib.objects.apiobjects.APIResponse;
import com.evbetor.suckhoe24lib.objects.apiobjects.GetNewConversations;
import com.evbetor.suckhoe24lib.objects.apiobjects.GetNotifications;
import com.evbetor.suckhoe24lib.objects.apiobjects.GetRemiderDetailByRemider;
import com.evbetor.suckhoe24lib.objects.apiobjects.NewConversation;
import com.evbetor.suckhoe24lib.objects.apiobjects.Notification;
import com.evbetor.suckhoe24lib.objects.apiobjects.Remider;
import com.evbetor.suckhoe24lib.objects.apiobjects.RemiderDetail;
import com.evbetor.suckhoe24lib.objects.apiobjects.UserChatMessage;
import com.evbetor.suckhoe24lib.retrofit.apiimps.APIService;
import com.evbetor.suckhoe24lib.retrofit.apiimps.NotificationService;
import com.evbetor.suckhoe24lib.retrofit.apiimps.RemiderService;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** The rules the reminder and notification screens rest on, as the backend's replacement keeps them. */
@RunWith(RobolectricTestRunner.class)
public class ReminderAndNotificationRulesTest {
    @Rule
    public Backend backend = new Backend();
    private final Context context = RuntimeEnvironment.getApplication();
    private final NotificationService notifications = APIService.getNotificationService(context);
    private final RemiderService reminders = APIService.getRemiderService(context);

    private <T> APIRequest<T> request(T data) {
        APIRequest<T> request = new APIRequest<>(context);
        request.setData(data);
        return request;
    }

    private APIResponse<List<Notification>> page(int pageIndex) throws Exception {
        GetNotifications query = new GetNotifications();
        query.setUserId(1);
        query.setPageIndex(pageIndex);
        return notifications.getNotifications(request(query)).execute().body();
    }

    private APIResponse<List<NewConversation>> counts() throws Exception {
        GetNewConversations query = new GetNewConversations();
        query.setUserId(1);
        query.setUserTypeId(2);
        return notifications.getNewConversationCount(request(query)).execute().body();
    }

    private Notification withId(int id) {
        Notification notification = new Notification();
        notification.setUserNotificationId(id);
        return notification;
    }

    @Test
    public void notificationsComeNewestFirstInPagesOfTwentyWithTheirTotal() throws Exception {
        int total = backend.store.Notifications.size();
        APIResponse<List<Notification>> first = page(0);
        assertEquals(total, first.getRowsCounter());
        assertEquals(20, first.getData().size());
        assertEquals("14/12/2026 20:24:00", first.getData().get(0).getCrDateTime());
        APIResponse<List<Notification>> last = page(total / 20);
        assertEquals(total % 20, last.getData().size());
        assertEquals("01/12/2026 07:21:00", last.getData().get(last.getData().size() - 1).getCrDateTime());
        assertEquals(0, page(total / 20 + 1).getData().size());
    }

    @Test
    public void readingAndReceivingMoveTheUnreadCountButNeverUnreadANotification() throws Exception {
        int unread = counts().getNextRowsCounter();
        int fresh = 0;
        for (Notification notification : backend.store.Notifications) {
            if (notification.getNotificationStatusId() == 1) fresh = notification.getUserNotificationId();
        }
        assertEquals(3, notifications.changeNotificationStatus2Received(request(withId(fresh))).execute().body().getData().getNotificationStatusId());
        assertEquals(unread, counts().getNextRowsCounter());
        assertEquals(5, notifications.changeNotificationStatus2Readed(request(withId(fresh))).execute().body().getData().getNotificationStatusId());
        assertEquals(unread - 1, counts().getNextRowsCounter());
        assertEquals(5, notifications.changeNotificationStatus2Received(request(withId(fresh))).execute().body().getData().getNotificationStatusId());
        assertEquals(0, notifications.changeNotificationStatus2Readed(request(withId(9999))).execute().body().getStatus());
    }

    @Test
    public void unreadChatsAreCountedPerConversationOfTheReceiver() throws Exception {
        backend.store.ChatMessages.clear();
        int[][] rows = {{201, 101, 1, 1}, {201, 101, 1, 1}, {202, 102, 1, 1}, {203, 103, 1, 3}, {204, 1, 104, 1}};
        for (int[] row : rows) {
            UserChatMessage message = new UserChatMessage();
            message.setDoctorPatientId(row[0]);
            message.setSendUserId(row[1]);
            message.setReceiveUserId(row[2]);
            message.setUserChatMessageStatusId(row[3]);
            backend.store.ChatMessages.add(message);
        }
        APIResponse<List<NewConversation>> reply = counts();
        assertEquals(2, reply.getRowsCounter());
        assertEquals(201, reply.getData().get(0).getDoctorPatientId());
        assertEquals(2, reply.getData().get(0).getNewMessages());
    }

    @Test
    public void aReminderThatIsGoneCannotBeChangedAndTakesItsHistoryWithIt() throws Exception {
        GetRemiderDetailByRemider query = new GetRemiderDetailByRemider();
        query.setRemiderId(1);
        List<RemiderDetail> history = reminders.getRemiderDetailByRemider(request(query)).execute().body().getData();
        assertEquals("14/12/2026 07:00:00", history.get(0).getNotifyTime());
        assertTrue(history.size() > 1);

        Remider remider = new Remider();
        remider.setRemiderId(1);
        assertEquals(1, reminders.deleteRemider(request(remider)).execute().body().getStatus());
        assertEquals(0, reminders.deleteRemider(request(remider)).execute().body().getStatus());
        APIResponse<Remider> update = reminders.updateRemider(request(remider)).execute().body();
        assertEquals(0, update.getStatus());
        assertEquals("Nhắc nhở không tồn tại", update.getMessage());
        assertEquals(0, reminders.getRemiderDetailByRemider(request(query)).execute().body().getStatus());
        for (RemiderDetail detail : backend.store.RemiderDetails) assertTrue(detail.getRemiderId() != 1);

        remider.setUserId(1);
        assertEquals(0, reminders.addRemider(request(remider)).execute().body().getStatus());
    }
}

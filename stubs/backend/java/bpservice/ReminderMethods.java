/*
 * The reminder methods of the backend's stand-in (see BackendServer): a patient's reminders, set
 * by the doctor (RemiderTypeId 1) or by the patient (2), and each reminder's occurrences with their
 * statuses (RemiderDetailStatusId 1 not done, 2 done, 3 reminded again, 4 done after the reminder).
 */
package bpservice;

import com.evbetor.suckhoe24lib.objects.apiobjects.APIResponse;
import com.evbetor.suckhoe24lib.objects.apiobjects.GetRemiderDetailByRemider;
import com.evbetor.suckhoe24lib.objects.apiobjects.GetRemidersList;
import com.evbetor.suckhoe24lib.objects.apiobjects.Remider;
import com.evbetor.suckhoe24lib.objects.apiobjects.RemiderDetail;
import com.evbetor.suckhoe24lib.objects.apiobjects.UserResponse;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

class ReminderMethods {

    static void register(BackendServer backend) {
        Store store = backend.store;
        backend.on("getRemidersListByUser", request -> {
            GetRemidersList query = request.data(GetRemidersList.class);
            List<Remider> list = new ArrayList<>();
            for (Remider remider : store.Remiders) {
                if (remider.getUserId() == query.getUserId()
                        && (query.getRemiderTypeId() == 0 || remider.getRemiderTypeId() == query.getRemiderTypeId())) {
                    list.add(withCreator(store, remider));
                }
            }
            list.sort(Comparator.comparingInt(Remider::getRemiderId).reversed());
            APIResponse<List<Remider>> reply = BackendServer.ok(list, "");
            reply.setRowsCounter(list.size());
            return reply;
        });
        backend.on("addRemider", request -> {
            Remider remider = request.data(Remider.class);
            UserResponse patient = store.user(remider.getUserId());
            if (patient == null || patient.getUserTypeId() == Store.DOCTOR) return BackendServer.fail("Bệnh nhân không tồn tại");
            int id = 0;
            for (Remider other : store.Remiders) id = Math.max(id, other.getRemiderId());
            remider.setRemiderId(id + 1);
            if (remider.getCrDateTime().isEmpty()) remider.setCrDateTime(Store.now());
            store.Remiders.add(withCreator(store, remider));
            return BackendServer.ok(remider, "Đã thêm nhắc nhở");
        });
        backend.on("updateRemider", request -> {
            Remider remider = request.data(Remider.class);
            int index = indexOf(store, remider.getRemiderId());
            if (index < 0) return BackendServer.fail("Nhắc nhở không tồn tại");
            store.Remiders.set(index, remider);
            return BackendServer.ok(remider, "Đã cập nhật nhắc nhở");
        });
        backend.on("deleteRemider", request -> {
            Remider remider = request.data(Remider.class);
            int index = indexOf(store, remider.getRemiderId());
            if (index < 0) return BackendServer.fail("Nhắc nhở không tồn tại");
            store.RemiderDetails.removeIf(detail -> detail.getRemiderId() == remider.getRemiderId());
            return BackendServer.ok(store.Remiders.remove(index), "Đã xóa nhắc nhở");
        });
        backend.on("getRemiderDetailByRemider", request -> {
            GetRemiderDetailByRemider query = request.data(GetRemiderDetailByRemider.class);
            if (indexOf(store, query.getRemiderId()) < 0) return BackendServer.fail("Nhắc nhở không tồn tại");
            List<RemiderDetail> list = new ArrayList<>();
            for (RemiderDetail detail : store.RemiderDetails) {
                if (detail.getRemiderId() == query.getRemiderId()) list.add(detail);
            }
            list.sort(Comparator.comparingLong((RemiderDetail detail) -> MeasurementMethods.time(detail.getNotifyTime())).reversed());
            APIResponse<List<RemiderDetail>> reply = BackendServer.ok(list, "");
            reply.setRowsCounter(list.size());
            return reply;
        });
    }

    /** The reminder with the name of the user who created it. */
    private static Remider withCreator(Store store, Remider remider) {
        UserResponse creator = store.user(remider.getCrUserId());
        if (creator != null) remider.setCrUserName(creator.getFullname());
        return remider;
    }

    private static int indexOf(Store store, int remiderId) {
        for (int i = 0; i < store.Remiders.size(); i++) {
            if (store.Remiders.get(i).getRemiderId() == remiderId) return i;
        }
        return -1;
    }
}

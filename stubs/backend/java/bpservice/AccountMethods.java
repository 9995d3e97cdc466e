/*
 * The account methods of the backend's stand-in (see BackendServer): log in, register a doctor
 * whose mobile the phone sign-in has checked, set or reset a password, the profile and settings.
 */
package bpservice;

import com.evbetor.suckhoe24lib.objects.apiobjects.APIResponse;
import com.evbetor.suckhoe24lib.objects.apiobjects.ChangePass;
import com.evbetor.suckhoe24lib.objects.apiobjects.UserLogin;
import com.evbetor.suckhoe24lib.objects.apiobjects.UserProfile;
import com.evbetor.suckhoe24lib.objects.apiobjects.UserRegist;
import com.evbetor.suckhoe24lib.objects.apiobjects.UserResponse;

class AccountMethods {
    /** A new doctor's settings: every notification on. */
    static final UserResponse ALL_NOTIFICATIONS = BackendServer.gson.fromJson("{ReceiveBPWarning:1,ReceiveEventChangeNotify:1,"
            + "ReceiveNewMessageNotify:1,ReceiveSysMessageNotify:1,NotificationRingtone:1,NotificationVibrate:1,ReceiveRemiderWarning:1}", UserResponse.class);

    static void register(BackendServer backend) {
        Store store = backend.store;
        backend.on("doctorLogin", request -> {
            UserLogin login = request.data(UserLogin.class);
            UserResponse doctor = store.userByMobile(login.getMobile(), Store.DOCTOR);
            if (doctor == null) return BackendServer.fail("Số điện thoại chưa được đăng ký");
            if (!doctor.getPassword().equals(login.getPassword())) return BackendServer.fail("Mật khẩu không đúng");
            return BackendServer.ok(Store.view(doctor), "Đăng nhập thành công");
        });
        backend.on("checkDoctorByMobile", request -> {
            UserResponse doctor = store.userByMobile(request.data(UserRegist.class).getMobile(), Store.DOCTOR);
            UserResponse found = new UserResponse();
            if (doctor == null) return BackendServer.ok(found, "Số điện thoại chưa được đăng ký");
            found.setUserId(doctor.getUserId());
            found.setMobile(doctor.getMobile());
            return BackendServer.ok(found, "Số điện thoại đã được đăng ký");
        });
        backend.on("doctorRegistByMobileFB", request -> {
            UserRegist regist = request.data(UserRegist.class);
            if (regist.getFullname().trim().isEmpty() || regist.getMobile().trim().isEmpty()) return BackendServer.fail("Thiếu họ tên hoặc số điện thoại");
            if (store.userByMobile(regist.getMobile(), Store.DOCTOR) != null) return BackendServer.fail("Số điện thoại đã được đăng ký");
            UserResponse doctor = new UserResponse();
            doctor.setUserId(store.Users.stream().mapToInt(UserResponse::getUserId).max().orElse(0) + 1);
            doctor.setUserTypeId(Store.DOCTOR);
            doctor.setFullname(regist.getFullname().trim());
            doctor.setMobile(regist.getMobile().trim());
            doctor.setSectorId(regist.getSectorId());
            doctor.setDeviceId(regist.getDeviceId());
            doctor.setDeviceModel(regist.getDeviceModel());
            doctor.setUserStatusId(1);
            settings(doctor, ALL_NOTIFICATIONS);
            store.Users.add(doctor);
            return BackendServer.ok(Store.view(doctor), "Đăng ký thành công");
        });
        backend.on("initPass", request -> {
            ChangePass pass = request.data(ChangePass.class);
            UserResponse user = store.user(pass.getUserId());
            if (user == null) return BackendServer.fail("Không tìm thấy tài khoản");
            if (!user.getPassword().isEmpty()) return BackendServer.fail("Tài khoản đã có mật khẩu");
            return setPassword(user, pass.getNewPass());
        });
        backend.on("doctorChangePassVerified", request -> {
            UserResponse given = request.data(UserResponse.class);
            UserResponse doctor = store.userByMobile(given.getMobile(), Store.DOCTOR);
            if (doctor == null) return BackendServer.fail("Số điện thoại chưa được đăng ký");
            return setPassword(doctor, given.getPassword());
        });
        backend.on("profile", request -> {
            UserResponse user = store.user(request.data(UserProfile.class).getUserId());
            if (user == null) return BackendServer.fail("Không tìm thấy tài khoản");
            UserResponse profile = Store.view(user);
            profile.setNewConversationCounter(ChatMethods.unread(store, 0, user.getUserId(), request.userId()));
            return BackendServer.ok(profile, "");
        });
        backend.on("updateProfile", request -> {
            UserResponse given = request.data(UserResponse.class);
            UserResponse user = store.user(given.getUserId());
            if (user == null) return BackendServer.fail("Không tìm thấy tài khoản");
            UserResponse other = store.userByMobile(given.getMobile(), user.getUserTypeId());
            if (given.getMobile().trim().isEmpty() || other != null && other != user) return BackendServer.fail("Số điện thoại đã được sử dụng");
            if (given.getFullname().trim().isEmpty()) return BackendServer.fail("Họ tên không được để trống");
            user.setFullname(given.getFullname());
            user.setMobile(given.getMobile());
            user.setGenderId(given.getGenderId());
            user.setBirthday(given.getBirthday());
            user.setSectorId(given.getSectorId());
            user.setCollaborateHistory(given.getCollaborateHistory());
            user.setDegree(given.getDegree());
            user.setComments(given.getComments());
            return BackendServer.ok(Store.view(user), "Cập nhật thông tin thành công");
        });
        backend.on("updateUserSettings", request -> {
            UserResponse given = request.data(UserResponse.class);
            UserResponse user = store.user(given.getUserId());
            if (user == null) return BackendServer.fail("Không tìm thấy tài khoản");
            settings(user, given);
            return BackendServer.ok(Store.view(user), "Đã lưu cài đặt");
        });
    }

    private static APIResponse<UserResponse> setPassword(UserResponse user, String password) {
        if (password == null || password.length() < 6) return BackendServer.fail("Mật khẩu phải có ít nhất 6 ký tự");
        user.setPassword(password);
        return BackendServer.ok(Store.view(user), "Đặt mật khẩu thành công");
    }

    /** Copies the notification settings. */
    private static void settings(UserResponse user, UserResponse given) {
        user.setReceiveBPWarning(given.getReceiveBPWarning());
        user.setReceiveEventChangeNotify(given.getReceiveEventChangeNotify());
        user.setReceiveNewMessageNotify(given.getReceiveNewMessageNotify());
        user.setReceiveSysMessageNotify(given.getReceiveSysMessageNotify());
        user.setNotificationRingtone(given.getNotificationRingtone());
        user.setNotificationVibrate(given.getNotificationVibrate());
        user.setReceiveRemiderWarning(given.getReceiveRemiderWarning());
    }
}

/*
 * The account methods of the backend's stand-in (see BackendServer).
 */
package bpservice;

import com.evbetor.suckhoe24lib.objects.apiobjects.UserLogin;
import com.evbetor.suckhoe24lib.objects.apiobjects.UserResponse;

class AccountMethods {

    static void register(BackendServer backend) {
        Store store = backend.store;
        backend.on("doctorLogin", request -> {
            UserLogin login = request.data(UserLogin.class);
            UserResponse doctor = store.userByMobile(login.getMobile(), Store.DOCTOR);
            if (doctor == null) return BackendServer.fail("Số điện thoại chưa được đăng ký");
            if (!doctor.getPassword().equals(login.getPassword())) return BackendServer.fail("Mật khẩu không đúng");
            return BackendServer.ok(Store.view(doctor), "Đăng nhập thành công");
        });
    }
}

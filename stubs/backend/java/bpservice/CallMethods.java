/*
 * The call token methods of the backend's stand-in (see BackendServer): the token with which a user
 * connects to the call server's stand-in (stubs/callserver). A token names the user and when it
 * expires, signed with a secret that the two stand-ins share.
 */
package bpservice;

import com.evbetor.suckhoe24lib.objects.apiobjects.UserGet;

import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.util.Base64;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

public class CallMethods {
    static final String SECRET = "suckhoe24-calls";
    /** 48 hours: the app reuses a token for 45. */
    static final long LIFETIME = 48L * 3600 * 1000;

    static void register(BackendServer backend) {
        backend.on("getMilatroAccessToken", request -> {
            int userId = request.data(UserGet.class).getUserId();
            if (backend.store.user(userId) == null) return BackendServer.fail("Không tìm thấy người dùng");
            return BackendServer.ok(token(userId, System.currentTimeMillis() + LIFETIME), "");
        });
    }

    /** "userId.expiry.signature", the expiry in epoch milliseconds. */
    public static String token(int userId, long expiresAt) {
        String claims = userId + "." + expiresAt;
        return claims + "." + sign(claims);
    }

    public static String sign(String claims) {
        try {
            Mac mac = Mac.getInstance("HmacSHA256");
            mac.init(new SecretKeySpec(SECRET.getBytes(StandardCharsets.UTF_8), "HmacSHA256"));
            return Base64.getUrlEncoder().withoutPadding().encodeToString(mac.doFinal(claims.getBytes(StandardCharsets.UTF_8)));
        } catch (GeneralSecurityException ex) {
            throw new IllegalStateException(ex);
        }
    }
}

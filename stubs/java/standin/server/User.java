// Stand-in for the app's backend servers (the stand-in backend, see StandInServer): one user account.
package standin.server;

import com.google.gson.JsonObject;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * One account. The password is kept as the app sends it (DES-encrypted by the app), and compared as
 * such.
 */
public final class User {

    private final int id;
    private final String createTime;
    private String mobile;
    private String email;
    private String password;
    private String nickName = "";
    private String platform;
    private Integer invite;

    User(int id, String mobile, String email, String password, String platform) {
        this.id = id;
        this.mobile = mobile;
        this.email = email;
        this.password = password;
        this.platform = platform;
        this.createTime = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
    }

    public int id() {
        return id;
    }

    public synchronized String mobile() {
        return mobile;
    }

    public synchronized String email() {
        return email;
    }

    public synchronized String password() {
        return password;
    }

    public synchronized String nickName() {
        return nickName;
    }

    public synchronized String platform() {
        return platform;
    }

    public synchronized Integer invite() {
        return invite;
    }

    public String createTime() {
        return createTime;
    }

    public synchronized void setPassword(String password) {
        this.password = password;
    }

    public synchronized void setEmail(String email) {
        this.email = email;
    }

    synchronized void setNickName(String nickName) {
        this.nickName = nickName;
    }

    synchronized void setInvite(Integer invite) {
        this.invite = invite;
    }

    /** The account as the app's UserModel reads it, with the given token (may be null). */
    public synchronized JsonObject toJson(String token) {
        JsonObject o = new JsonObject();
        o.addProperty("id", id);
        o.addProperty("userName", mobile != null ? mobile : email);
        o.addProperty("accountMobile", mobile);
        o.addProperty("isMobileVerified", mobile != null);
        o.addProperty("accountEmail", email);
        o.addProperty("isEmailVerified", email != null);
        o.addProperty("nickName", nickName);
        o.addProperty("gender", 0);
        o.addProperty("userType", 0);
        o.addProperty("type", 0);
        o.addProperty("createType", 0);
        o.addProperty("createTime", createTime);
        o.addProperty("followedCount", 0);
        o.addProperty("followerCount", 0);
        o.addProperty("token", token);
        return o;
    }
}

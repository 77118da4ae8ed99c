package thirdsignin;

import android.content.Context;

import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for the WeChat / QQ / Sina sign-in SDKs (a sign-in service, not rebuilt): an
 * authorisation is answered at once with this device's account on that platform, with the keys
 * the SDKs give (uid, name, gender, iconurl).
 */
public class ThirdSignIn {

    public interface Listener {
        void onComplete(Map<String, String> user);

        void onError(int code, String message);

        void onCancel();
    }

    /**
     * Calls onComplete at once; unlike a real sign-in SDK, never onError or onCancel.
     */
    public static void authorize(Context context, String platform, Listener listener) {
        Map<String, String> user = new HashMap<>();
        user.put("uid", platform.toLowerCase() + "-" + context.getPackageName().hashCode());
        user.put("name", platform + " user");
        user.put("gender", "男");
        user.put("iconurl", "");
        listener.onComplete(user);
    }
}

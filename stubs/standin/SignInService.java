// Stand-in for the sign-in services the game SDK uses: Google sign-in, Facebook login and the
// YiDun one-key (phone number) login. Each yields this device's account for that service: made
// once, then remembered in the app's preferences.
package standin;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.Locale;
import java.util.UUID;

public class SignInService {
    public static final String GOOGLE = "google";
    public static final String FACEBOOK = "facebook";
    public static final String YIDUN = "yidun";

    public static class Account {
        public String id;
        public String name;
        public String photoUrl;
        /** One-time code that the game server could exchange; new for every sign-in. */
        public String authCode;
        /** YiDun only: the device's phone number. */
        public String mobile;
    }

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences("standin_signin", Context.MODE_PRIVATE);
    }

    public static synchronized Account signIn(Context context, String service) {
        SharedPreferences sp = prefs(context);
        String id = sp.getString(service + ".id", null);
        if (id == null) {
            long n = Math.abs(UUID.randomUUID().getLeastSignificantBits() % 100000000L);
            id = YIDUN.equals(service) ? String.format(Locale.US, "090%08d", n)
                    : String.format(Locale.US, "%s%012d", service.substring(0, 1), n);
            sp.edit().putString(service + ".id", id).apply();
        }
        Account account = new Account();
        account.id = id;
        account.name = YIDUN.equals(service) ? id.substring(0, 3) + "****" + id.substring(7)
                : service + "_user_" + id.substring(id.length() - 4);
        account.photoUrl = YIDUN.equals(service) ? "" : "https://" + service + ".example/pic/" + id;
        account.authCode = UUID.randomUUID().toString().replace("-", "");
        account.mobile = YIDUN.equals(service) ? id : "";
        return account;
    }

    /** Each sign-in asks the service anew, so a sign-out leaves nothing to end. */
    public static synchronized void signOut(Context context, String service) {
    }
}

// Stand-in for Facebook's link sharing (share dialog): a share needs a link; it then reports
// success with a new post id, otherwise an error.
package standin;

import android.app.Activity;
import android.net.Uri;

import java.util.UUID;

public class FacebookSharing {

    public interface Callback {
        void onSuccess(String postId);

        void onError(String code, String msg);
    }

    public static synchronized void share(Activity activity, Uri link, String quote, String hashtag, Callback callback) {
        if (link == null || link.toString().isEmpty()) {
            callback.onError("invalid_share", "a link share needs a link");
            return;
        }
        callback.onSuccess(UUID.randomUUID().toString());
    }
}

/*
 * Provides a singleton that keeps an ordered list of server hosts and an OkHttp interceptor that
 * retries a failed request on the next host in that list. preDnsHostNames must run first: it
 * rebuilds the list from the given URLs and resolves each host on a pool thread. Each resolution
 * marks its entry as resolved, and the outcome is reported to a main-thread Handler that sends one
 * success or one all-failed tracking event. The interceptor reads that list through
 * findNextHostName, preferring a resolved host on its first switch.
 */
package com.alritra.gamesdk.data;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.alritra.gamesdk.log.gasdk.GASDKMnanger;
import com.alritra.gamesdk.log.gasdk.SDKParamsBuilder;
import com.alritra.gamesdk.util.SDKLog;
import com.alritra.gamesdk.util.TySdkThreadPool;

import java.io.IOException;
import java.net.InetAddress;
import java.net.URL;
import java.util.HashSet;
import java.util.LinkedList;
import java.util.List;

import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

public class ServerFallbackManager {

    private static final ServerFallbackManager sIns = new ServerFallbackManager();

    private ServerFallbackManager() {
    }

    public static ServerFallbackManager getInstance() {
        return sIns;
    }

    /**
     * Tries the request unchanged first. Only an IOException triggers fallback; HTTP error
     * responses are returned as they are. Each retry keeps the path, query and scheme and only
     * replaces the host.
     */
    public Interceptor getFallbackInterceptor() {
        return new Interceptor() {
            @Override
            public Response intercept(Interceptor.Chain chain) throws IOException {
                Request request = chain.request();
                try {
                    return chain.proceed(request);
                } catch (IOException e) {
                    HttpUrl url = request.url();
                    String host = url.host();
                    // The first switch passes first=true so that a pre-resolved host is preferred.
                    // Later switches pass false and walk the list in order from the host that just
                    // failed.
                    String nextHost = findNextHostName(host, true);
                    SDKLog.d("getFallbackInterceptor, nextHost:" + nextHost);
                    while (nextHost != null) {
                        HttpUrl newUrl = url.newBuilder().host(nextHost).build();
                        Request newRequest = request.newBuilder().url(newUrl).build();
                        try {
                            return chain.proceed(newRequest);
                        } catch (IOException ex) {
                            nextHost = findNextHostName(nextHost, false);
                            SDKLog.d("getFallbackInterceptor, nextHost:" + nextHost);
                        }
                    }
                    // Once every candidate has failed, or none exists, the first IOException is
                    // thrown rather than the most recent one.
                    throw e;
                }

            }
        };
    }

    /**
     * Holds distinct, non-null hosts in input order; fallback needs at least two entries.
     */
    private final LinkedList<URLData> mServerUrls = new LinkedList<>();

    /**
     * Calling again replaces the previous list, and the old entries' resolution results are no
     * longer used.
     */
    public void preDnsHostNames(List<String> urls) {
        // clear before set
        mServerUrls.clear();
        // With zero or one URL the list stays empty, so the interceptor never falls back and no
        // DNS events are tracked.
        if (urls == null || urls.size() <= 1) {
            return;
        }

        GASDKMnanger.getGASDK().track("sdk_c_req_dns_resolve_start",
                SDKParamsBuilder.newInstance()
                        .append("sdk_event_type", "normal")
        );

        // Resolution results from pool threads are handled one at a time on the main thread, so
        // receiveMsg and count are changed only there.
        Handler myHandler = new Handler(Looper.getMainLooper()) {
            boolean receiveMsg = true;
            // Counts distinct URL strings, which matches the number of resolution tasks started
            // below.
            int count = new HashSet<>(urls).size();

            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                if (!receiveMsg) {
                    return;
                }
                switch (msg.what) {
                    // The first success stops all further handling, so at most one success event
                    // is sent and a later run of failures cannot also report failure.
                    case 1:
                        receiveMsg = false;
                        reportSucc((String) msg.obj);
                        break;
                    // Failure is reported only when every task has failed before any success
                    // arrived; e.g. with 3 distinct URLs, the third failure message triggers
                    // reportFail.
                    case 2:
                        count--;
                        if (count == 0) {
                            reportFail((String) msg.obj);
                        }
                        break;
                    default:
                        break;
                }
            }
        };

        List<String> seenUrls = new LinkedList<>();
        for (int i = 0; i < urls.size(); i++) {
            // Duplicates are detected by the full URL string; of two URLs with the same host only
            // the first is kept for fallback below.
            if (!seenUrls.contains(urls.get(i))) {
                seenUrls.add(urls.get(i));
            } else {
                continue;
            }
            final URLData urlData = new URLData();
            urlData.originalUrl = urls.get(i);
            try {
                // A malformed URL leaves host null; that entry is not kept for fallback.
                urlData.host = new URL(urlData.originalUrl).getHost();
            } catch (Exception exception) {
                exception.printStackTrace();
            }

            // A URL whose host is already listed is not added again, but it is still resolved
            // below and counted.
            if (urlData.host != null && mServerUrls.stream().noneMatch(u -> urlData.host.equals(u.host))) {
                mServerUrls.add(urlData);
            }

            // A null host sends a failure message without a lookup; an exception from getByName
            // marks the entry unresolved and also counts as a failure.
            TySdkThreadPool.executeTask(new Runnable() {
                @Override
                public void run() {
                    try {
                        String host = urlData.host;
                        InetAddress address = host == null ? null : InetAddress.getByName(host);
                        if (address != null) {
                            urlData.resolved = true;
                            myHandler.sendMessage(Message.obtain(myHandler, 1, host));
                        } else {
                            myHandler.sendMessage(Message.obtain(myHandler, 2, "null address"));
                        }
                        SDKLog.d("URL:" + urlData.originalUrl + ",IP Address: " + address);
                        SDKLog.d("RealHost:" + host + ",IP Address: " + address);
                    } catch (Exception e) {
                        urlData.resolved = false;
                        myHandler.sendMessage(Message.obtain(myHandler, 2, String.valueOf(e)));
                        SDKLog.e("Host:" + urlData.originalUrl + ", e:" + e);
                    }
                }
            });
        }
    }

    private void reportFail(String msg) {
        GASDKMnanger.getGASDK().track("sdk_c_req_dns_resolve_fail",
                SDKParamsBuilder.newInstance()
                        .append("sdk_error_msg", msg).append("sdk_error_code", "defualt_params")
                        .append("sdk_event_type", "abnormal")
        );
    }

    private void reportSucc(String msg) {
        GASDKMnanger.getGASDK().track("sdk_c_req_dns_resolve_succ",
                SDKParamsBuilder.newInstance()
                        .append("sdk_url", msg)
                        .append("sdk_event_type", "normal")
        );
    }

    /**
     * Example with hosts [a, b, c], where only c is resolved: when a fails with first=true, c is
     * returned; when c then fails, no index follows it and null ends the retries. A host that is
     * not in the list also yields null.
     */
    private String findNextHostName(String currentHost, boolean first) {
        if (mServerUrls.size() < 2) {
            return null;
        }
        int currentIndex = -1;
        for (int i = 0; i < mServerUrls.size(); i++) {
            if (currentHost.equals(mServerUrls.get(i).host)) {
                currentIndex = i;
                break;
            }
        }
        if (currentIndex < 0) {
            return null;
        }

        // Index 0 is skipped on the first switch; if no later entry is resolved, the code falls
        // through to the next index in order.
        if (first) {
            for (int i = 1; i < mServerUrls.size(); i++) {
                if (mServerUrls.get(i).resolved) {
                    return mServerUrls.get(i).host;
                }
            }
        }

        currentIndex++;
        if (currentIndex < mServerUrls.size()) {
            return mServerUrls.get(currentIndex).host;
        }
        return null;
    }

    /**
     * resolved is written by a pool thread after the lookup and read by findNextHostName.
     */
    private static class URLData {
        String originalUrl;
        String host;
        boolean resolved;
    }
}

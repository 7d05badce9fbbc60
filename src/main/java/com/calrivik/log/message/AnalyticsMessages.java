/*
 * Stores analytics events in a local database and uploads them in batches over HTTP from one
 * background thread. getInstance keeps one instance per application context. enqueueEventMessage
 * saves a JSON event and posts a flush request, and deleteAll posts a clear request; the worker's
 * HandlerThread handles both in the order they were posted. A flush reads up to 10 cached events,
 * POSTs them and deletes them only after a 200 response, then repeats while rows keep being
 * deleted. init sets the upload URL; without it, a default base URL is filled in at the first
 * send.
 */
package com.calrivik.log.message;

import android.content.Context;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;

import com.calrivik.log.adapter.DbAdapter;
import com.calrivik.log.ebarton.BaseUrl;
import com.calrivik.log.exceptions.ConnectErrorException;
import com.calrivik.log.utils.GASDKLog;
import com.calrivik.log.utils.NetworkUtil;

import java.io.BufferedOutputStream;
import java.io.ByteArrayOutputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import org.json.JSONObject;

public class AnalyticsMessages {
    /**
     * Owns the single HandlerThread, so flushes and deletions run one after another and never
     * overlap.
     */
    private class Worker {
        private static final String TAG = "GA.AnalyticsMessages";
        private final Object mHandlerLock = new Object();
        private final Handler mHandler;

        Worker() {
            HandlerThread thread =
                    new HandlerThread("com.gasdk.worker",
                            1);
            thread.start();
            mHandler = new AnalyticsMessageHandler(thread.getLooper());
        }

        /**
         * Posting is serialized under mHandlerLock, and the Looper handles messages in the order
         * they arrive.
         */
        void runMessage(Message msg) {
            synchronized (mHandlerLock) {
                if (mHandler == null) {
                    // No handler: drop the message.
                    GASDKLog.i(TAG, "Dead worker dropping a message: " + msg.what);
                } else {
                    mHandler.sendMessage(msg);
                }
            }
        }

        // Worker thread to send data to specific URL
        private class AnalyticsMessageHandler extends Handler {
            AnalyticsMessageHandler(Looper looper) {
                super(looper);
            }

            @Override
            public void handleMessage(Message msg) {
                // Catching RuntimeException keeps a failing flush from escaping the looper, so
                // messages that come later are still handled.
                try {
                    if (msg.what == FLUSH_QUEUE) {
                        sendData();
                    }else if (msg.what == DELETE_ALL) {
                        try {
                            mDbAdapter.deleteAllEvents();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    } else {
                        GASDKLog.i(TAG, "Unexpected message received by SensorsData worker: " + msg);
                    }
                } catch (final RuntimeException e) {
                    GASDKLog.i(TAG, "Worker threw an unhandled exception :" + e);
                }
            }
        }
    }

    /**
     * Keyed by the application context, so every Activity shares one instance and one worker
     * thread; entries are never removed.
     */
    private static final Map<Context, AnalyticsMessages> S_INSTANCES = new HashMap<>();
    private String serverUrl;
    private static final String TAG = "GA.AnalyticsMessages";
    /**
     * Appended directly to the host with no separator, so a host ending in "/" gives
     * host/api/bilog5/ga, while a host without it merges the path into its last segment.
     */
    private static final String GA_PATH = "api/bilog5/ga";

    // Messages for our thread
    private static final int FLUSH_QUEUE = 3;
    private static final int DELETE_ALL = 4;

    // Persistent cache of events to send to GA server
    private final DbAdapter mDbAdapter;
    private final Worker mWorker;
    private final Context mContext;

    public static AnalyticsMessages getInstance(Context messageContext) {
        synchronized (S_INSTANCES) {
            Context appContext = messageContext.getApplicationContext();
            AnalyticsMessages instance = S_INSTANCES.get(appContext);
            if (null == instance) {
                instance = new AnalyticsMessages(appContext);
                S_INSTANCES.put(appContext, instance);
            }
            return instance;
        }
    }

    private AnalyticsMessages(Context context) {
        mContext = context;
        mDbAdapter = DbAdapter.getInstance();
        mWorker = new Worker();
    }

    public void init(String host) {
        serverUrl = host + GA_PATH;
    }

    public void enqueueEventMessage(JSONObject message) {
        try {
            // The insert and the flush request happen under the same lock that sendData takes to
            // read a batch. A failed insert (negative result) still posts a flush, so events
            // already cached get another send attempt.
            synchronized (mDbAdapter) {
                int ret = mDbAdapter.addJSON(message);

                if (ret < 0) {
                    GASDKLog.d(TAG, "Failed to enqueue the event: " + message);
                }

                Message trackMsg = Message.obtain();
                trackMsg.what = FLUSH_QUEUE;
                mWorker.runMessage(trackMsg);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Runs on the worker, so any flush already queued finishes before the rows are deleted.
     */
    public void deleteAll() {
        Message trackMsg = Message.obtain();
        trackMsg.what = DELETE_ALL;
        mWorker.runMessage(trackMsg);
    }

    // Sends cached events in batches while a network is connected.
    // Will be called from the GA thread.
    private void sendData() {
        // When offline, it returns without scheduling a retry; events stay cached until a later
        // enqueue posts another flush.
        if (!NetworkUtil.isNetworkConnected(mContext)) {
            GASDKLog.i(TAG,"Please check your network ！！！");
            return;
        }

        // A nonzero start forces the first pass. Each pass uploads at most 10 events, and the loop
        // continues only while cleanupEvents reports deleted rows. A failed send leaves deleteNum
        // at 0, which ends the loop and keeps the batch.
        int deleteNum = 100;

        while (deleteNum > 0) {
            deleteNum = 0;
            String[] eventsData;
            synchronized (mDbAdapter) {
                eventsData = mDbAdapter.generateDataString("events", 10);
            }
            if (eventsData == null) {
                return;
            }
            // Element 0 is passed to cleanupEvents as the deletion boundary, and element 1 becomes
            // the POST body.
            final String lastId = eventsData[0];
            GASDKLog.i(TAG, "sendData: ================>>" + mDbAdapter.cacheItems());

            boolean deleteEvents = true;
            try {
                sendHttpRequest(eventsData);
            } catch (ConnectErrorException ce) {
                deleteEvents = false;
                GASDKLog.i(TAG, "Connection error: " + ce.getMessage());
            } catch (Exception e) {
                deleteEvents = false;
                e.printStackTrace();
            } finally {
                if (deleteEvents) {
                    deleteNum = mDbAdapter.cleanupEvents(lastId);
                }
            }
        }
    }

    private void sendHttpRequest(String[] eventsDataStr) throws ConnectErrorException {
        // The default is stored in the field, so later sends reuse it until init replaces it.
        if (TextUtils.isEmpty(serverUrl)) {
            serverUrl = BaseUrl.INTERNAL.getBaseUrl() + GA_PATH;
        }
        String postDataStr = eventsDataStr[1];
        sendHttpRequest(serverUrl, postDataStr);
    }

    private void sendHttpRequest(String serverUrl, String postDataStr) throws ConnectErrorException {
        HttpURLConnection connection = null;

        BufferedOutputStream bout = null;
        OutputStream out = null;
        InputStream in = null;
        GASDKLog.i(TAG, "--------------------------------- server url:" + serverUrl + "\n");
        long start = System.currentTimeMillis();

        try {
            URL url = new URL(serverUrl);
            connection = (HttpURLConnection) url.openConnection();
            if (connection == null) {
                GASDKLog.i(TAG, String.format("can not connect %s, it shouldn't happen", url.toString()));
                return;
            }

            // With redirects disabled, a 3xx reply shows up as a non-200 code, so it counts as a
            // failure and the batch is kept.
            connection.setInstanceFollowRedirects(false);
            connection.setDoOutput(true);
            connection.setRequestMethod("POST");
            connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
            connection.setReadTimeout(10 * 1000);
            connection.setConnectTimeout(10 * 1000);
            connection.connect();
            out = connection.getOutputStream();
            bout = new BufferedOutputStream(out);
            bout.write(postDataStr.getBytes(StandardCharsets.UTF_8));
            bout.flush();
            // HttpURLConnection throws FileNotFoundException for statuses such as 404, so in that
            // case the body is read from the error stream. A null error stream fails in slurp and
            // is reported as a ConnectErrorException.
            try {
                //为了触发服务端
                in = connection.getInputStream();
            } catch (FileNotFoundException e) {
                in = connection.getErrorStream();
            }

            byte[] responseBody = slurp(in);
            in.close();
            in = null;
            String ret_content = new String(responseBody, StandardCharsets.UTF_8);
            int ret_code = connection.getResponseCode();
            // Anything other than exactly 200, including other 2xx codes, counts as a failure and
            // keeps the cached events.
            if (ret_code != HttpURLConnection.HTTP_OK) {
                GASDKLog.printJson(TAG, postDataStr, "invalid message");
                throw new ConnectErrorException(new IOException("ret_code: " + ret_code));
            }
            GASDKLog.d(TAG, "sendHttpRequest your report msg is : " + "\n");
            GASDKLog.d(TAG, "\n========================================GA Log========================================\n" + postDataStr);
            GASDKLog.d(TAG, "\n========================================GA Log========================================\n" + "\n");
            Log.i(TAG, String.format(Locale.CHINA, "---------------------------------ret_content: %s", ret_content));
            Log.i(TAG, String.format(Locale.CHINA, "---------------------------------ret_code: %d", ret_code));
            Log.i(TAG, String.format(Locale.CHINA, "---------------------------------time: %d", (System.currentTimeMillis() - start)));
        } catch (Exception e) {
            e.printStackTrace();
            throw new ConnectErrorException(e);
        } finally {
            // Runs after success or failure; each close is guarded on its own so that one failure
            // does not skip the rest.
            closeStream(bout, out, in, connection);
        }
    }

    /**
     * Reads in 8192-byte chunks until end of stream and holds the whole body in memory; the caller
     * closes the stream.
     */
    private byte[] slurp(final InputStream inputStream)
            throws IOException {
        final ByteArrayOutputStream buffer = new ByteArrayOutputStream();
        final byte[] data = new byte[8192];
        int count;

        while ((count = inputStream.read(data, 0, data.length)) != -1) {
            buffer.write(data, 0, count);
        }

        buffer.flush();
        return buffer.toByteArray();
    }

    private void closeStream(BufferedOutputStream bout, OutputStream out, InputStream in, HttpURLConnection connection) {
        try {
            if (bout != null) {
                bout.close();
            }
        } catch (Exception e) {
            GASDKLog.i(TAG, e.getMessage());
        }

        try {
            if (out != null) {
                out.close();
            }
        } catch (Exception e) {
            GASDKLog.i(TAG, e.getMessage());
        }

        try {
            if (in != null) {
                in.close();
            }
        } catch (Exception e) {
            GASDKLog.i(TAG, e.getMessage());
        }

        try {
            if (connection != null) {
                connection.disconnect();
            }
        } catch (Exception e) {
            GASDKLog.i(TAG, e.getMessage());
        }
    }

}

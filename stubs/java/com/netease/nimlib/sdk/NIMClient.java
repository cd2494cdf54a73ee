// Stand-in for NetEase IM's com.netease.nimlib.sdk.NIMClient (not served; the real SDK needs NetEase's cloud). It signs
// in at the IM service of the backend stand-in, reached through the app's environment setting (SharedPreferences
// "environment", key "base_url"), and then asks it every 300 ms whether the session still holds, so that a sign-in of
// the same account from another client reaches the online-status observers as KICK_BY_OTHER_CLIENT. This client (the app
// on this device) names itself with an id of its own, so that a sign-in of its own replaces its session. Messages go
// through the service's /nim/message, and each asking also fetches what has come for the account and not yet been
// delivered, for the receive observers.
package com.netease.nimlib.sdk;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.netease.nimlib.sdk.auth.AuthServiceObserver;
import com.netease.nimlib.sdk.auth.LoginInfo;
import com.netease.nimlib.sdk.msg.MsgService;
import com.netease.nimlib.sdk.msg.MsgServiceObserve;
import com.netease.nimlib.sdk.msg.model.IMMessage;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;
import java.util.concurrent.CopyOnWriteArrayList;

public class NIMClient {
    private static volatile StatusCode status = StatusCode.UNLOGIN;
    private static volatile String session, account;
    private static final String CLIENT = UUID.randomUUID().toString();
    private static Context context;
    private static final Handler main = new Handler(Looper.getMainLooper());
    private static final List<Observer<StatusCode>> statusObservers = new CopyOnWriteArrayList<>();
    private static final List<Observer<List<IMMessage>>> messageObservers = new CopyOnWriteArrayList<>();
    private static final AuthServiceObserver authObserver = new AuthServiceObserver() {
        public void observeOnlineStatus(Observer<StatusCode> observer, boolean register) {
            if (register) {
                statusObservers.add(observer);
            } else {
                statusObservers.remove(observer);
            }
        }
    };
    private static final MsgServiceObserve msgObserver = new MsgServiceObserve() {
        public void observeReceiveMessage(Observer<List<IMMessage>> observer, boolean register) {
            if (register) {
                messageObservers.add(observer);
            } else {
                messageObservers.remove(observer);
            }
        }
    };
    private static final MsgService msgService = new MsgService() {
        // The resend flag is ignored in this stub, and the message carries only its session id and
        // text content.
        public InvocationFuture<Void> sendMessage(final IMMessage msg, boolean resend) {
            return new InvocationFuture<Void>() {
                // In this stub nothing is sent until setCallback is called, and each call posts
                // the message again, unlike the SDK, which sends when sendMessage is called and
                // uses the callback only to report the result.
                public void setCallback(final RequestCallback<Void> callback) {
                    final JsonObject body = new JsonObject();
                    body.addProperty("from", session == null ? null : account);
                    body.addProperty("to", msg.getSessionId());
                    body.addProperty("content", msg.getContent());
                    new Thread(new Runnable() {
                        public void run() {
                            try {
                                final int code = call("/nim/message", body.toString()).get("code").getAsInt();
                                main.post(new Runnable() {
                                    public void run() {
                                        if (code == 200) {
                                            callback.onSuccess(null);
                                        } else {
                                            callback.onFailed(code);
                                        }
                                    }
                                });
                            } catch (final Exception e) {
                                main.post(new Runnable() {
                                    public void run() {
                                        callback.onException(e);
                                    }
                                });
                            }
                        }
                    }).start();
                }
            };
        }
    };

    public static StatusCode getStatus() {
        return status;
    }

    public static void init(Context ctx, LoginInfo info, SDKOptions options) {
        // Only the application context is kept in this stub: the LoginInfo and SDKOptions are
        // ignored, unlike the SDK, which uses them for its settings and for signing in on its own
        // when a LoginInfo is given.
        context = ctx.getApplicationContext();
    }

    @SuppressWarnings("unchecked")
    public static <T> T getService(Class<T> service) {
        if (service == AuthServiceObserver.class) {
            return (T) authObserver;
        }
        if (service == MsgServiceObserve.class) {
            return (T) msgObserver;
        }
        if (service == MsgService.class) {
            return (T) msgService;
        }
        // Any other service class throws in this stub, unlike the SDK, which hands out each of its
        // service interfaces.
        throw new IllegalArgumentException("no stand-in for " + service.getName());
    }

    /** Signs in with the account and token (what AuthService.login does); the callback comes on the main thread. */
    public static void login(final LoginInfo info, final RequestCallback<LoginInfo> callback) {
        status = StatusCode.LOGINING;
        session = null; // replaced: its watch ends without a word
        new Thread(new Runnable() {
            public void run() {
                try {
                    JsonObject body = new JsonObject();
                    body.addProperty("account", info.getAccount());
                    body.addProperty("token", info.getToken());
                    body.addProperty("client", CLIENT);
                    final JsonObject reply = call("/nim/login", body.toString());
                    final int code = reply.get("code").getAsInt();
                    if (code == 200) {
                        session = reply.get("session").getAsString();
                        account = info.getAccount();
                    }
                    main.post(new Runnable() {
                        public void run() {
                            if (code == 200) {
                                setStatus(StatusCode.LOGINED);
                                watch(session);
                                callback.onSuccess(info);
                            } else {
                                setStatus(StatusCode.PWD_ERROR);
                                callback.onFailed(code);
                            }
                        }
                    });
                } catch (final Exception e) {
                    main.post(new Runnable() {
                        public void run() {
                            setStatus(StatusCode.NET_BROKEN);
                            callback.onException(e);
                        }
                    });
                }
            }
        }).start();
    }

    private static void watch(final String mine) {
        Thread t = new Thread(new Runnable() {
            public void run() {
                try {
                    while (mine.equals(session)) {
                        Thread.sleep(300);
                        final String s = call("/nim/status?session=" + mine, null).get("status").getAsString();
                        if (!s.equals("LOGINED")) {
                            main.post(new Runnable() {
                                public void run() {
                                    if (mine.equals(session)) {
                                        session = null;
                                        setStatus(StatusCode.valueOf(s));
                                    }
                                }
                            });
                            return;
                        }
                        final List<IMMessage> got = new ArrayList<>();
                        for (JsonElement e : call("/nim/messages?to=" + account, null).getAsJsonArray("messages")) {
                            JsonObject m = e.getAsJsonObject();
                            got.add(new IMMessage(m.get("from").getAsString(), m.get("content").getAsString()));
                        }
                        if (!got.isEmpty()) {
                            main.post(new Runnable() {
                                public void run() {
                                    for (Observer<List<IMMessage>> o : messageObservers) {
                                        o.onEvent(got);
                                    }
                                }
                            });
                        }
                    }
                } catch (Exception e) {
                    // the service is gone: stop watching
                }
            }
        });
        t.setDaemon(true);
        t.start();
    }

    private static void setStatus(StatusCode code) {
        status = code;
        for (Observer<StatusCode> o : statusObservers) {
            o.onEvent(code);
        }
    }

    private static Context app() throws Exception {
        return context != null ? context
                : (Context) Class.forName("android.app.ActivityThread").getMethod("currentApplication").invoke(null);
    }

    private static JsonObject call(String path, String json) throws Exception {
        String base = app().getSharedPreferences("environment", Context.MODE_PRIVATE).getString("base_url", "");
        HttpURLConnection c = (HttpURLConnection) new URL(base + path).openConnection();
        c.setConnectTimeout(10000);
        c.setReadTimeout(10000);
        if (json != null) {
            c.setDoOutput(true);
            c.setRequestProperty("Content-Type", "application/json");
            try (OutputStream os = c.getOutputStream()) {
                os.write(json.getBytes("UTF-8"));
            }
        }
        ByteArrayOutputStream b = new ByteArrayOutputStream();
        try (InputStream in = c.getInputStream()) {
            byte[] buf = new byte[4096];
            for (int n; (n = in.read(buf)) > 0; ) {
                b.write(buf, 0, n);
            }
        }
        return new JsonParser().parse(b.toString("UTF-8")).getAsJsonObject();
    }
}

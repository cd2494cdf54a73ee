package com.inuker.bluetooth.library;

import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;

import com.bit.stub.board.Board;
import com.bit.stub.board.Boards;
import com.inuker.bluetooth.library.connect.listener.BluetoothStateListener;
import com.inuker.bluetooth.library.connect.options.BleConnectOptions;
import com.inuker.bluetooth.library.connect.response.BleConnectResponse;
import com.inuker.bluetooth.library.connect.response.BleNotifyResponse;
import com.inuker.bluetooth.library.connect.response.BleUnnotifyResponse;
import com.inuker.bluetooth.library.connect.response.BleWriteResponse;
import com.inuker.bluetooth.library.model.BleGattProfile;
import com.inuker.bluetooth.library.model.BleGattService;
import com.inuker.bluetooth.library.search.SearchRequest;
import com.inuker.bluetooth.library.search.SearchResult;
import com.inuker.bluetooth.library.search.response.SearchResponse;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

/**
 * Stand-in for BluetoothKit's BluetoothClient (com.inuker.bluetooth, not served by any registry). The phone's
 * Bluetooth switch is the platform BluetoothAdapter; the devices around it are the board stand-ins of
 * {@link Boards}: a search hears every board in range, a connection reaches a board in range, a write hands the
 * frame to the board and its answers come back as notifications. As in the library, every callback arrives on the
 * main thread; a search ends after its duration, a failed connection after its timeouts.
 */
public class BluetoothClient {
    public static final int REQUEST_SUCCESS = 0;
    public static final int REQUEST_FAILED = -1;
    public static final int REQUEST_TIMEDOUT = -7;

    private final Handler main = new Handler(Looper.getMainLooper());
    private final List<BluetoothStateListener> stateListeners = new ArrayList<>();
    /** Connected boards by MAC, and their notification subscribers by characteristic. */
    private final Map<String, Board> connected = new HashMap<>();
    private final Map<String, BleNotifyResponse> notifies = new HashMap<>();
    private Runnable searchEnd;
    private SearchResponse searching;

    public BluetoothClient(Context context) {
    }

    private static BluetoothAdapter adapter() {
        return BluetoothAdapter.getDefaultAdapter();
    }

    public boolean isBleSupported() {
        return Build.VERSION.SDK_INT >= 18 && adapter() != null;
    }

    public boolean isBluetoothOpened() {
        return adapter() != null && adapter().isEnabled();
    }

    /** Asks to switch Bluetooth on; true when it is on or the request was made. */
    public boolean openBluetooth() {
        if (adapter() == null) {
            return false;
        }
        if (adapter().isEnabled()) {
            return true;
        }
        boolean asked = adapter().enable();
        // Listeners hear the new state as soon as the switch is asked for, before the adapter has
        // changed, whereas the library reports it from the system's state-change broadcast.
        if (asked) {
            changed(true);
        }
        return asked;
    }

    public boolean closeBluetooth() {
        boolean asked = adapter() != null && adapter().disable();
        // The same early report as in openBluetooth.
        if (asked) {
            changed(false);
        }
        return asked;
    }

    private void changed(final boolean on) {
        for (final BluetoothStateListener l : new ArrayList<>(stateListeners)) {
            main.post(new Runnable() {
                @Override
                public void run() {
                    l.onBluetoothStateChanged(on);
                }
            });
        }
    }

    public void registerBluetoothStateListener(BluetoothStateListener listener) {
        stateListeners.add(listener);
    }

    public void unregisterBluetoothStateListener(BluetoothStateListener listener) {
        stateListeners.remove(listener);
    }

    /** Hears the boards in range now; onSearchStopped once the request's time is over. */
    public synchronized void search(SearchRequest request, final SearchResponse response) {
        stopSearch();
        if (!isBluetoothOpened()) {
            main.post(new Runnable() {
                @Override
                public void run() {
                    response.onSearchCanceled();
                }
            });
            return;
        }
        final List<SearchResult> heard = new ArrayList<>();
        for (Board b : Boards.all()) {
            if (b.inRange) {
                heard.add(new SearchResult(b.name, b.mac, b.rssi));
            }
        }
        main.post(new Runnable() {
            @Override
            public void run() {
                response.onSearchStarted();
                for (SearchResult r : heard) {
                    response.onDeviceFounded(r);
                }
            }
        });
        searching = response;
        searchEnd = new Runnable() {
            @Override
            public void run() {
                synchronized (BluetoothClient.this) {
                    searching = null;
                    searchEnd = null;
                }
                response.onSearchStopped();
            }
        };
        main.postDelayed(searchEnd, request.getTotalDuration());
    }

    public synchronized void stopSearch() {
        if (searchEnd != null) {
            main.removeCallbacks(searchEnd);
            final SearchResponse r = searching;
            searchEnd = null;
            searching = null;
            main.post(new Runnable() {
                @Override
                public void run() {
                    r.onSearchCanceled();
                }
            });
        }
    }

    public synchronized void connect(final String mac, BleConnectOptions options, final BleConnectResponse response) {
        final Board b = Boards.find(mac);
        if (b != null && b.inRange && isBluetoothOpened()) {
            connected.put(mac, b);
            final BleGattProfile profile = new BleGattProfile(Arrays.asList(new BleGattService(b.service(),
                    Arrays.asList(b.writeCharacter(), b.notifyCharacter()))));
            main.post(new Runnable() {
                @Override
                public void run() {
                    response.onResponse(REQUEST_SUCCESS, profile);
                }
            });
        } else {
            // The service-discovery retry and timeout are never read here, while the library
            // applies them after connecting; with the default builder a failed connect reports
            // after 30000 × (0 + 1) = 30000 ms.
            long wait = (long) options.getConnectTimeout() * (options.getConnectRetry() + 1);
            main.postDelayed(new Runnable() {
                @Override
                public void run() {
                    response.onResponse(REQUEST_TIMEDOUT, null);
                }
            }, wait);
        }
    }

    public synchronized void disconnect(String mac) {
        connected.remove(mac);
        for (String k : new ArrayList<>(notifies.keySet())) {
            if (k.startsWith(mac + "/")) {
                notifies.remove(k);
            }
        }
    }

    public synchronized void notify(String mac, UUID service, UUID character, final BleNotifyResponse response) {
        Board b = connected.get(mac);
        final boolean ok = b != null && b.service().equals(service) && b.notifyCharacter().equals(character);
        if (ok) {
            notifies.put(mac + "/" + character, response);
        }
        main.post(new Runnable() {
            @Override
            public void run() {
                response.onResponse(ok ? REQUEST_SUCCESS : REQUEST_FAILED);
            }
        });
    }

    public synchronized void unnotify(String mac, UUID service, UUID character, final BleUnnotifyResponse response) {
        // The service argument is ignored here and only the MAC and characteristic key the lookup,
        // whereas the library finds the characteristic under that service.
        final boolean ok = notifies.remove(mac + "/" + character) != null;
        main.post(new Runnable() {
            @Override
            public void run() {
                response.onResponse(ok ? REQUEST_SUCCESS : REQUEST_FAILED);
            }
        });
    }

    public void write(String mac, UUID service, UUID character, byte[] value, BleWriteResponse response) {
        send(mac, service, character, value, response);
    }

    public void writeNoRsp(String mac, UUID service, UUID character, byte[] value, BleWriteResponse response) {
        // Takes the same path as write here, while the library writes without waiting for the
        // device's acknowledgement.
        send(mac, service, character, value, response);
    }

    private synchronized void send(String mac, final UUID service, UUID character, byte[] value, final BleWriteResponse response) {
        final Board b = connected.get(mac);
        final boolean ok = b != null && b.inRange && b.service().equals(service);
        List<byte[]> answers = ok ? b.receive(character, value) : new ArrayList<byte[]>();
        main.post(new Runnable() {
            @Override
            public void run() {
                response.onResponse(ok ? REQUEST_SUCCESS : REQUEST_FAILED);
            }
        });
        if (!ok) {
            return;
        }
        final BleNotifyResponse n = notifies.get(mac + "/" + b.notifyCharacter());
        for (final byte[] a : answers) {
            if (n != null) {
                main.post(new Runnable() {
                    @Override
                    public void run() {
                        n.onNotify(service, b.notifyCharacter(), a);
                    }
                });
            }
        }
    }
}

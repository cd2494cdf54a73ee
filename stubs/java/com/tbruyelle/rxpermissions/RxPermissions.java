// Stand-in for RxPermissions (com.tbruyelle.rxpermissions), answering through RxJava 2: on subscription the permissions
// already granted are answered at once; the others are asked for through a headless fragment and answered when
// Android hands back the result.
package com.tbruyelle.rxpermissions;

import android.app.Activity;
import android.app.Fragment;
import android.app.FragmentManager;
import android.content.pm.PackageManager;

import java.util.ArrayList;
import java.util.List;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.functions.Function;

public class RxPermissions {
    private static final String TAG = "RxPermissions";
    private final Activity activity;

    public RxPermissions(Activity activity) { this.activity = activity; }

    private boolean isGranted(String permission) {
        // Below Android 6.0 the library answers granted without checking; this checks on every
        // version.
        return activity.checkSelfPermission(permission) == PackageManager.PERMISSION_GRANTED;
    }

    /** One Boolean: whether all the permissions are granted. */
    public Observable<Boolean> request(final String... permissions) {
        return requestEach(permissions).toList().map(new Function<List<Permission>, Boolean>() {
            @Override public Boolean apply(List<Permission> ps) {
                for (Permission p : ps) if (!p.granted) return false;
                return true;
            }
        }).toObservable();
    }

    /** One Permission per permission asked for. */
    public Observable<Permission> requestEach(final String... permissions) {
        return Observable.create(new ObservableOnSubscribe<Permission>() {
            @Override public void subscribe(final ObservableEmitter<Permission> emitter) {
                final List<String> missing = new ArrayList<>();
                for (String p : permissions) {
                    if (isGranted(p)) emitter.onNext(new Permission(p, true, false)); else missing.add(p);
                }
                // Given no permissions this completes empty, so request gives true; the library
                // throws IllegalArgumentException.
                if (missing.isEmpty()) {
                    emitter.onComplete();
                    return;
                }
                FragmentManager fm = activity.getFragmentManager();
                AskFragment f = (AskFragment) fm.findFragmentByTag(TAG);
                if (f == null) {
                    f = new AskFragment();
                    fm.beginTransaction().add(f, TAG).commitAllowingStateLoss();
                    fm.executePendingTransactions();
                }
                f.ask(missing.toArray(new String[0]), emitter);
            }
        });
    }

    /** Headless fragment that asks Android and hands each answer to the waiting emitter. */
    public static class AskFragment extends Fragment {
        private final List<ObservableEmitter<Permission>> waiting = new ArrayList<>();

        void ask(String[] permissions, ObservableEmitter<Permission> emitter) {
            waiting.add(emitter);
            requestPermissions(permissions, 42);
        }

        @Override
        public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
            // The request code is ignored and the oldest waiting request takes the result; the
            // library drops results not coded 42.
            if (waiting.isEmpty()) return;
            ObservableEmitter<Permission> emitter = waiting.remove(0);
            for (int i = 0; i < permissions.length; i++) {
                boolean granted = grantResults[i] == PackageManager.PERMISSION_GRANTED;
                emitter.onNext(new Permission(permissions[i], granted, !granted && shouldShowRequestPermissionRationale(permissions[i])));
            }
            emitter.onComplete();
        }
    }
}

// Stand-in for RxPermissions (com.tbruyelle.rxpermissions, RxJava 1), which no registry here serves.
package com.tbruyelle.rxpermissions;

import android.app.Activity;
import android.app.Fragment;
import android.content.pm.PackageManager;
import android.support.v4.content.ContextCompat;

import rx.Observable;
import rx.subjects.AsyncSubject;

/**
 * Asks the system for permissions on behalf of an activity. request emits one Boolean: true when
 * every permission asked for is granted. Permissions already granted are answered at once; the
 * others are requested from the user through a headless fragment, which emits the answer.
 */
public class RxPermissions {

    private static final String TAG = "RxPermissions";

    private final Activity activity;

    public RxPermissions(Activity activity) {
        this.activity = activity;
    }

    public Observable<Boolean> request(String... permissions) {
        boolean granted = true;
        for (String permission : permissions) {
            granted &= ContextCompat.checkSelfPermission(activity, permission) == PackageManager.PERMISSION_GRANTED;
        }
        if (granted) {
            return Observable.just(true);
        }
        PermissionsFragment fragment = new PermissionsFragment();
        activity.getFragmentManager().beginTransaction().add(fragment, TAG).commit();
        activity.getFragmentManager().executePendingTransactions();
        fragment.requestPermissions(permissions, 42);
        return fragment.result;
    }

    /** Receives the system's answer and emits it. */
    public static class PermissionsFragment extends Fragment {

        final AsyncSubject<Boolean> result = AsyncSubject.create();

        @Override
        public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
            boolean granted = grantResults.length > 0;
            for (int grantResult : grantResults) {
                granted &= grantResult == PackageManager.PERMISSION_GRANTED;
            }
            getFragmentManager().beginTransaction().remove(this).commitAllowingStateLoss();
            result.onNext(granted);
            result.onCompleted();
        }
    }
}

package b.d.a;

import android.app.Activity;
import android.app.Fragment;
import android.content.pm.PackageManager;
import android.os.Process;

import c.a.h.d_2;

/**
 * Stand-in for the runtime-permission library: new b_2(activity).b(permissions).a(callback) gives
 * the callback true when every permission is granted, asking Android first for those that are not.
 */
public class b_2 {
    static final String TAG = "b_2";
    private final Activity activity;
    private String[] permissions;

    public b_2(Activity activity) {
        this.activity = activity;
    }

    public b_2 b(String... permissions) {
        this.permissions = permissions;
        return this;
    }

    public void a(d_2<Boolean> callback) {
        if (allGranted()) {
            deliver(callback, true);
            return;
        }
        RequestFragment fragment = new RequestFragment();
        fragment.callback = callback;
        activity.getFragmentManager().beginTransaction().add(fragment, TAG).commitNow();
        fragment.requestPermissions(permissions, 1);
    }

    private boolean allGranted() {
        for (String permission : permissions) {
            if (activity.checkPermission(permission, Process.myPid(), Process.myUid())
                    != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }

    static void deliver(d_2<Boolean> callback, boolean granted) {
        try {
            callback.accept(granted);
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    /**
     * Headless fragment that receives Android's answer and hands it on.
     */
    public static class RequestFragment extends Fragment {
        d_2<Boolean> callback;

        @Override
        public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
            boolean granted = grantResults.length > 0;
            for (int result : grantResults) {
                granted &= result == PackageManager.PERMISSION_GRANTED;
            }
            getFragmentManager().beginTransaction().remove(this).commit();
            if (callback != null) {
                deliver(callback, granted);
            }
        }
    }
}

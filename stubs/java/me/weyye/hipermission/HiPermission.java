// Stand-in for the HiPermission library: checks a list of runtime permissions and asks the platform for the missing ones.
package me.weyye.hipermission;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;

import java.util.ArrayList;
import java.util.List;

/**
 * checkMutiPermission calls onFinish at once when every permission is held. Otherwise it asks for
 * the missing ones through the platform's request, from a headless fragment added to the caller's
 * activity, and reports onGuarantee or onDeny for each of them, then onFinish when all are
 * granted, or onClose when the request is dismissed. Without an activity to ask from (or before
 * runtime permissions) the missing ones are reported denied.
 */
public class HiPermission {
    private static final String FRAGMENT_TAG = "HiPermissionRequest";
    private final Context context;
    private List<PermissionItem> items = new ArrayList<PermissionItem>();

    private HiPermission(Context context) {
        this.context = context;
    }

    public static HiPermission create(Context context) {
        return new HiPermission(context);
    }

    /** Takes the animation style of a prompt; the platform's own request is shown, so it goes unused. */
    public HiPermission b(int animStyle) {
        return this;
    }

    public HiPermission permissions(List<PermissionItem> items) {
        this.items = items;
        return this;
    }

    public void checkMutiPermission(PermissionCallback callback) {
        ArrayList<Integer> missing = new ArrayList<Integer>();
        for (int i = 0; i < items.size(); i++) {
            if (ContextCompat.checkSelfPermission(context, items.get(i).permission)
                    != PackageManager.PERMISSION_GRANTED) {
                missing.add(i);
            }
        }
        if (missing.isEmpty()) {
            callback.onFinish();
            return;
        }
        if (Build.VERSION.SDK_INT < 23 || !(context instanceof Activity)) {
            for (int i : missing) {
                callback.onDeny(items.get(i).permission, i);
            }
            return;
        }
        RequestFragment fragment = new RequestFragment();
        fragment.items = items;
        fragment.missing = missing;
        fragment.callback = callback;
        ((Activity) context).getFragmentManager().beginTransaction()
                .add(fragment, FRAGMENT_TAG).commitAllowingStateLoss();
    }

    /** Asks for the missing permissions once added and removes itself when answered. */
    public static class RequestFragment extends Fragment {
        List<PermissionItem> items;
        List<Integer> missing;
        PermissionCallback callback;

        @Override
        public void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            // A fragment restored after the activity was recreated has lost its callback and
            // only waits for the pending answer.
            if (savedInstanceState == null) {
                String[] names = new String[missing.size()];
                for (int j = 0; j < names.length; j++) {
                    names[j] = items.get(missing.get(j)).permission;
                }
                requestPermissions(names, 1);
            }
        }

        @Override
        public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
            getFragmentManager().beginTransaction().remove(this).commitAllowingStateLoss();
            if (callback == null) {
                return;
            }
            if (grantResults.length == 0) {
                callback.onClose();
                return;
            }
            boolean all = true;
            for (int j = 0; j < missing.size(); j++) {
                int position = missing.get(j);
                if (grantResults[j] == PackageManager.PERMISSION_GRANTED) {
                    callback.onGuarantee(items.get(position).permission, position);
                } else {
                    all = false;
                    callback.onDeny(items.get(position).permission, position);
                }
            }
            if (all) {
                callback.onFinish();
            }
        }
    }
}

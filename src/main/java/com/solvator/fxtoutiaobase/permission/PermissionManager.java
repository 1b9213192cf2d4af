/*
 * Requests runtime permissions for an Activity by adding a headless RequestFragment. The fragment
 * asks the system in onCreate. When the results arrive, it reports each permission to the listener
 * and then removes itself. Below Android 6.0, every permission is reported as granted at once,
 * without asking.
 */
package com.solvator.fxtoutiaobase.permission;

import android.app.Activity;
import android.app.Fragment;
import android.content.pm.PackageManager;
import android.os.Build;

/**
 * 运行时权限：未授予的权限通过一个无界面的 Fragment 申请，每项结果回调给 IPermission
 */
public class PermissionManager {
    private static final String TAG = "PermissionManager";
    private static final int REQUEST_CODE = 0x50;

    private final Activity mActivity;
    private final IPermission mListener;

    public PermissionManager(Activity activity, IPermission listener) {
        mActivity = activity;
        mListener = listener;
    }

    public void requestPermission(String[] permissions) {
        if (permissions == null || permissions.length == 0) {
            // Null or empty input returns without any callback.
            return;
        }
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            for (String permission : permissions) {
                mListener.onRequestPermission(new Permission(permission, true));
            }
            return;
        }
        try {
            RequestFragment fragment = new RequestFragment();
            fragment.permissions = permissions;
            fragment.listener = mListener;
            // commitAllowingStateLoss lets the fragment be added even after the Activity has saved
            // its state. Any exception while adding it goes to onRequestFailure.
            mActivity.getFragmentManager().beginTransaction().add(fragment, TAG).commitAllowingStateLoss();
        } catch (Exception e) {
            mListener.onRequestFailure(e);
        }
    }

    public static class RequestFragment extends Fragment {
        String[] permissions;
        IPermission listener;

        @Override
        public void onCreate(android.os.Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            // Only requestPermission sets these fields. A fragment recreated by the system has
            // none of them, so it asks for nothing.
            if (permissions != null) {
                requestPermissions(permissions, REQUEST_CODE);
            }
        }

        @Override
        public void onRequestPermissionsResult(int requestCode, String[] names, int[] grantResults) {
            if (listener != null) {
                for (int i = 0; i < names.length; i++) {
                    listener.onRequestPermission(new Permission(names[i], grantResults[i] == PackageManager.PERMISSION_GRANTED));
                }
            }
            getFragmentManager().beginTransaction().remove(this).commitAllowingStateLoss();
        }
    }
}

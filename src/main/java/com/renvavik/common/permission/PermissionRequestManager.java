/*
 * Runs one runtime-permission request and its follow-up for a host Activity or Fragment. The
 * constructor registers this object for lifecycle events and as the CallPermission's result
 * target. setPermissionContext must then run before request, because request and the result
 * handlers read the list, source and listeners it copies out. Results arrive in
 * onRequestPermissionsResult, and any denial goes to handlerDeniedPermission. That method may
 * finish the page, consult the denied listener, or show a dialog leading to system settings, whose
 * return comes back through onActivityResult. onDestroy sets isDestroy so that late results are
 * ignored, and recycle drops the references.
 */
package com.renvavik.common.permission;

import android.app.AppOpsManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.os.Process;
import android.text.TextUtils;
import android.widget.Button;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.renvavik.common.R;
import com.renvavik.common.utils.SpannableHelper;
import com.renvavik.common.utils.ToastUtils;
import com.renvavik.common.widget.CustomDialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class PermissionRequestManager implements CallPermission.CallResult, LifecycleListener {

    /**
     * Op mode value that the app-ops check accepts, alongside MODE_ALLOWED, as not blocking a
     * granted permission.
     */
    private static final int MODE_ASK = 4;
    /**
     * The two request codes let the permission result and the settings-page return be told apart
     * from other results reaching the same fragment.
     */
    private static final int REQUEST_PERMISSION_CODE = 9239;
    private static final int PERMISSION_SETTING = 0x6666;
    private CallPermission callPermission;
    private Lifecycle fragmentLifecycle;
    private boolean isDestroy;
    /**
     * Permissions to ask for, copied from the PermissionContext; request sends exactly this list.
     */
    private List<String> deniedPermissions;
    /**
     * Permissions still refused after the last result. It is null when all were granted, and
     * onActivityResult rechecks it when the settings page returns.
     */
    private List<String> mDeniedList;
    private RequestSource requestSource;
    private GrantedListener<List<String>> grantedListener;
    private DeniedListener<List<String>> deniedListener;
    private PermissionContext permissionContext;
    private PermissionChecker permissionChecker;

    /**
     * The CallPermission only routes results to this object once the constructor has installed it
     * as the call result.
     */
    public PermissionRequestManager(CallPermission callPermission, FragmentLifecycle fragmentLifecycle) {
        this.callPermission = callPermission;
        this.fragmentLifecycle = fragmentLifecycle;
        this.fragmentLifecycle.addLifecycle(this);
        this.callPermission.setCallResult(this);
    }

    /**
     * Each call replaces the previous context, so whichever caller set it last decides what
     * request sends and who is notified.
     */
    public void setPermissionContext(PermissionContext permissionContext) {
        this.permissionContext = permissionContext;
        this.deniedPermissions = permissionContext.getDeniedPermissions();
        this.requestSource = permissionContext.getRequestSource();
        this.grantedListener = permissionContext.getGrantedListener();
        this.deniedListener = permissionContext.getDeniedListener();
        this.permissionChecker = permissionContext.getPermissionChecker();
    }


    @Override
    public void onStart() {
        // Clears the flag set by onDestroy so that later results are handled again.
        isDestroy = false;
    }

    @Override
    public void onStop() {

    }

    @Override
    public void onDestroy() {
        isDestroy = true;
        // recycle nulls callPermission, so this manager cannot start requests or open settings
        // afterwards.
        recycle();
    }

    public void request() {
        // After recycle this is a no-op.
        if (callPermission == null) return;
        // The sized array lets toArray fill it in place. An empty list sends an empty array.
        String[] permissions = new String[deniedPermissions.size()];
        callPermission.requestPermissions(deniedPermissions.toArray(permissions), REQUEST_PERMISSION_CODE);
    }

    @Override
    public void onRequestPermissionsResult(int REQUEST_PERMISSION_CODE, String[] permissions, int[] grantResults) {
        // Results arriving after destroy are dropped, since recycle has already nulled
        // requestSource and the listeners.
        if (isDestroy) return;
        // Fetched lazily, at most once per result, and only when a granted permission maps to an
        // app op.
        AppOpsManager appOpsManager = null;
        // The parameter shadows the constant of the same name, so this. reaches the static code;
        // results with any other code are ignored.
        if (REQUEST_PERMISSION_CODE == this.REQUEST_PERMISSION_CODE) {
            List<String> deniedList = new ArrayList<>(2);
            for (int i = 0; i < permissions.length; i++) {
                String permission = permissions[i];
                // 权限被拒绝
                if (grantResults[i] == PackageManager.PERMISSION_DENIED) {
                    deniedList.add(permission);
                } else {
                    // 权限通过了
                    // 判断app-ops是否允许
                    String op = AppOpsManager.permissionToOp(permission);
                    // A permission with no app op counts as granted on the runtime result alone.
                    if (!TextUtils.isEmpty(op)) {
                        if (appOpsManager == null) {
                            appOpsManager = (AppOpsManager) requestSource.getContext().getSystemService(Context.APP_OPS_SERVICE);
                        }
                        int noteOp = appOpsManager.checkOp(op, Process.myUid(), requestSource.getContext().getPackageName());
                        // A runtime grant still counts as denied when app ops report any other
                        // mode, such as MODE_IGNORED.
                        if (noteOp != AppOpsManager.MODE_ALLOWED && noteOp != MODE_ASK) {
                            deniedList.add(permission);
                        }
                    }

                }
            }
            // With nothing denied, success is reported with every permission in the result array,
            // in the order the system returned them.
            if (deniedList.isEmpty()) {
                mDeniedList = null;
                if (grantedListener != null) {
                    grantedListener.permissionSuccess(Arrays.asList(permissions));
                }
            } else {
                // 权限被拒绝，进一步处理
                mDeniedList = deniedList;
                // Keeping the list lets onActivityResult recheck just these permissions after the
                // settings page.
                handlerDeniedPermission(deniedList);
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (isDestroy) return;
        // Only a return carrying PERMISSION_SETTING, after a denial was recorded, triggers a
        // recheck.
        if (mDeniedList != null && requestCode == PERMISSION_SETTING) {
            boolean result = permissionChecker.hasPermission(requestSource.getContext(), mDeniedList);
            if (result) {
                // 权限被授予
                if (grantedListener != null) {
                    // Success reports the whole requested list, not only the rechecked subset.
                    grantedListener.permissionSuccess(deniedPermissions);
                }
            } else {
                // 依然拒绝, 处理拒绝之后的逻辑
                handlerDeniedPermission(mDeniedList);
            }
        }
    }

    /**
     * deniedPermission is true when at least one denied permission shows no rationale. The denied
     * listener decides first. Only when it returns false does the manager act on whichever host
     * the source holds, Fragment or Activity: it shows the settings dialog when deniedPermission
     * is true and a failure toast otherwise.
     */
    private void handlerDeniedPermission(List<String> deniedList) {
        boolean deniedPermission = deniedPermissions(requestSource, deniedList);
        // When every denied permission still shows a rationale and the context asks for it, the
        // hosting activity is finished; the denied listener is still called afterwards.
        if (!deniedPermission && permissionContext.isDeniedFinishActivity()) {
            Fragment source = requestSource.getSource(Fragment.class);
            if (source != null) {
                source.getActivity().finish();
            }
            FragmentActivity fragmentActivity = requestSource.getSource(FragmentActivity.class);
            if (fragmentActivity != null) {
                fragmentActivity.finish();
            }
        }
        if (deniedListener != null) {
            // Readable names for the denied permissions, passed to the listener and used as the
            // dialog text.
            List<String> listText = Permission.transformText(requestSource.getContext(), deniedList);
            boolean handled = deniedListener.permissionFailure(deniedList, listText, deniedPermission);
            if (!handled) {
                Fragment source = requestSource.getSource(Fragment.class);
                if (source != null) {
                    if (deniedPermission) {
                        showPermissionSettingDialog(source, listText);
                    } else {
                        ToastUtils.Companion.show("授权失败");
                    }
                }
                FragmentActivity fragmentActivity = requestSource.getSource(FragmentActivity.class);
                if (fragmentActivity != null) {
                    if (deniedPermission) {
                        showPermissionSettingDialog(fragmentActivity, listText);
                    } else {
                        ToastUtils.Companion.show("授权失败");
                    }
                }
            }
        }
    }

    /**
     * Returns true as soon as one permission shows no rationale. It returns false for an empty
     * list or when every permission shows one. Before API 23 both sources report no rationale, so
     * any denial there gives true.
     */
    private boolean deniedPermissions(RequestSource requestSource, List<String> deniedList) {
        for (String permission : deniedList) {
            boolean showRationalePermission = requestSource.isShowRationalePermission(permission);
            if (!showRationalePermission) {
                return true;
            }
        }
        return false;
    }


    /**
     * Runs from onDestroy. It undoes the constructor's registration, releases the source and nulls
     * the request state; permissionChecker and fragmentLifecycle stay set.
     */
    private void recycle() {
        fragmentLifecycle.removeLifecycle(this);
        callPermission.removeCallResult();
        requestSource.recycle();

        mDeniedList = null;
        callPermission = null;
        deniedPermissions = null;
        requestSource = null;
        grantedListener = null;
        deniedListener = null;
        permissionContext = null;
    }

    public void showPermissionSettingDialog(Fragment fragment, List<String> deniedList) {
        FragmentActivity activity = fragment.getActivity();
        CustomDialog dialog = createDialog(activity, deniedList);
        dialog.show();
    }

    public void showPermissionSettingDialog(FragmentActivity fragmentActivity, List<String> deniedList) {
        CustomDialog dialog = createDialog(fragmentActivity, deniedList);
        dialog.show();
    }

    /**
     * Passes SettingPage the context, this manager's CallPermission and PERMISSION_SETTING, the
     * code that onActivityResult waits for.
     */
    private void startPermissionSetting() {
        if (callPermission == null) return;
        new SettingPage().startSetting(requestSource.getContext(), this.callPermission, PERMISSION_SETTING);
    }

    /**
     * Builds a dialog that cannot be cancelled, listing the denied names one per line and coloring
     * that text through SpannableHelper. The right button opens settings; the left button may
     * finish the activity.
     */
    public CustomDialog createDialog(FragmentActivity fragmentActivity, List<String> deniedList) {
        String permissions = TextUtils.join("\n", deniedList);
        String message = fragmentActivity.getString(R.string.message_permission_always_failed, permissions);
        SpannableHelper helper = new SpannableHelper(message);
        helper.partLastTextViewColor(permissions, Color.parseColor("#ff6a3c"));
        CustomDialog customDialog = new CustomDialog(fragmentActivity);
        customDialog.setTitle("权限申请");
        customDialog.setModel(2);
        customDialog.setCancelable(false);
        customDialog.setMessage(helper);
        customDialog.setRightBtnListener("去设置", new CustomDialog.DialogListener() {
            @Override
            public void doClickButton(Button button, CustomDialog dialog) {
                startPermissionSetting();
                dialog.dismiss();
            }
        });
        customDialog.setLeftBtnListener("取消", new CustomDialog.DialogListener() {
            @Override
            public void doClickButton(Button button, CustomDialog dialog) {
                // permissionContext is null once recycle has run, so a late click then only
                // dismisses the dialog.
                if (permissionContext != null && permissionContext.isDeniedFinishActivity()) {
                    fragmentActivity.finish();
                }
                dialog.dismiss();
            }
        });
        return customDialog;
    }
}

/*
 * Runtime permission request for API 23 and above. Builder setters collect the permissions, the
 * listeners, a rationale text and the finish-on-deny flag. request reports success at once when
 * every permission is already held. Otherwise it may show a rationale dialog first, then passes
 * only the missing permissions, wrapped in a PermissionContext, to RequestManagerRetriever for the
 * actual request. One StandardChecker serves both the up-front check and the computation of the
 * missing subset.
 */
package com.renvavik.common.permission;

import android.text.TextUtils;
import android.widget.Button;

import com.renvavik.common.widget.CustomDialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class CheckerRequestNormal implements RequestPermission {

    private String[] permissions;
    private GrantedListener<List<String>> grantedListener;
    private RequestSource requestSource;
    /**
     * Created in the constructor, so it is never null.
     */
    private PermissionChecker permissionChecker;

    //权限说明
    private String rationaleDescription;

    //当拒绝权限之后是否要关闭 页面
    private boolean deniedFinishPage;

    private DeniedListener<List<String>> deniedListener;

    public CheckerRequestNormal(RequestSource source) {
        this.requestSource = source;
        permissionChecker = new StandardChecker();
    }


    @Override
    public RequestPermission permission(String... permission) {
        this.permissions = permission;
        return this;
    }

    @Override
    public RequestPermission rationale(String description) {
        this.rationaleDescription = description;
        return this;
    }

    @Override
    public RequestPermission onGranted(GrantedListener<List<String>> grantedListener) {
        this.grantedListener = grantedListener;
        return this;
    }

    @Override
    public RequestPermission onDenied(DeniedListener<List<String>> deniedListener) {
        this.deniedListener = deniedListener;
        return this;
    }

    @Override
    public RequestPermission deniedFinishPage(boolean finish) {
        this.deniedFinishPage = finish;
        return this;
    }

    @Override
    public void request() {
        //已具备所请求的权限时直接回调成功
        if (permissionChecker.hasPermission(requestSource.getContext(), permissions)) {
            // With no granted listener, a request that is already fully granted ends silently; the
            // denied listener is not called on this path.
            if (grantedListener != null) {
                grantedListener.permissionSuccess(Arrays.asList(permissions));
            }
            return;
        }

        // The dialog appears only when a rationale text is set and the source flags at least one
        // permission for explanation. Example: a rationale is set and two permissions are
        // requested, but the source flags neither, so the request starts without a dialog.
        if (!TextUtils.isEmpty(rationaleDescription)) {
            //获取需要进行解释的权限 解释围绕的宗旨: 1.哪些权限需要请求,用户不同意之后影响功能 2.描述核心的功能位置
            List<String> rationalePermissions = getRationalePermissions(requestSource, permissions);
            if (!rationalePermissions.isEmpty()) {
                //先显示权限说明对话框，确认后再发起权限请求
                CustomDialog customDialog = new CustomDialog(requestSource.getContext());
                customDialog.setTitle("权限说明");
                customDialog.setMessage(rationaleDescription);
                customDialog.setModel(1);
                // The dialog cannot be cancelled, so its single button, which starts the request,
                // is the only way forward.
                customDialog.setCancelable(false);
                customDialog.setRightBtnListener("知道啦", new CustomDialog.DialogListener() {
                    @Override
                    public void doClickButton(Button btn, CustomDialog dialog) {
                        startRequestPermissions();
                    }
                });
                customDialog.show();
            } else {
                startRequestPermissions();
            }
        } else {
            startRequestPermissions();
        }
    }

    private void startRequestPermissions() {
        // Computed when the request actually starts, after any dialog, so only permissions still
        // missing at that moment are passed on. Example: camera and storage requested with camera
        // already held gives a one-item list.
        List<String> deniedPermissions = getDeniedPermissions(requestSource, permissions);
        PermissionContext context = new PermissionContext(deniedPermissions,
                requestSource, grantedListener, deniedListener,
                permissionChecker, deniedFinishPage);
        // Both listeners and the finish flag reach the request only through this context.
        RequestManagerRetriever.instance().get(context).request();
    }

    private List<String> getDeniedPermissions(RequestSource source, String... permissions) {
        // The capacity of 2 is only a sizing hint; the list grows when more permissions are
        // missing.
        List<String> deniedPermissions = new ArrayList<>(2);
        for (String permission : permissions) {
            if (!permissionChecker.hasPermission(source.getContext(), permission)) {
                deniedPermissions.add(permission);
            }
        }
        return deniedPermissions;
    }

    private List<String> getRationalePermissions(RequestSource source, String... permissions) {
        List<String> rationalePermissions = new ArrayList<>(2);
        for (String permission : permissions) {
            // Uses the source's own rationale check rather than the permission checker, so the
            // result depends on the host page.
            if (source.isShowRationalePermission(permission)) {
                rationalePermissions.add(permission);
            }
        }
        return rationalePermissions;
    }
}

package com.renvavik.common.permission;

/**
 * Return true to finish the page after denial. All permission code here uses List<String>.
 */
public interface DeniedListener<T> {

    /**
     * 请求权限失败,允许返回true,不允许false
     * 注意: true的话会进行页面的finish
     *
     * @param permissions 权限列表 , 如果需要对列表进行进一步的操作需要保存引用, 不期望进行列表修改的话清使用CopyOnWriteArrayList
     * @param granted     已经授权的权限列表
     * @param never       是否永久拒绝,如果永久拒绝的话,系统直接拒绝，等同于不弹出dialog
     * @return
     */
    boolean permissionFailure(T permissions, T granted, boolean never);
}

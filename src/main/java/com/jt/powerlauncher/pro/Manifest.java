/*
 * Collects this app's custom permission names as string constants, each prefixed with the package
 * name, so code can refer to them without repeating literals.
 */
package com.jt.powerlauncher.pro;

public final class Manifest {
    public static final class permission {
        public static final String INSTALL_SHORTCUT="com.jt.powerlauncher.pro.permission.INSTALL_SHORTCUT";
        public static final String READ_SETTINGS="com.jt.powerlauncher.pro.permission.READ_SETTINGS";
        public static final String UNINSTALL_SHORTCUT="com.jt.powerlauncher.pro.permission.UNINSTALL_SHORTCUT";
        public static final String WRITE_SETTINGS="com.jt.powerlauncher.pro.permission.WRITE_SETTINGS";
    }
}

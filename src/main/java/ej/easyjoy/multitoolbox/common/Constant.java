/*
 * Holds ad-network and analytics identifiers in two nested holders, each reached through static
 * getters that take a Context. Every getter reads the package name and compares it to CN_PKG; in
 * CN_AD both branches return the same constant, while UMENG_APP_ID picks between two.
 */
package ej.easyjoy.multitoolbox.common;

import android.content.Context;

public class Constant {
    /**
     * Fields are package-private, so code outside this package reads them only through the
     * getters.
     */
    public static class CN_AD {
        /**
         * Compared against context.getPackageName() in every getter here and in UMENG_APP_ID.
         */
        static final String CN_PKG = "ej.easyjoy.toolsbox.cn";

        /**
         * QQ identifiers: one app id plus one per placement (logo, exit app, support us, save
         * picture, settings support us).
         */
        static final String QQ_APP_ID = "YOUR_QQ_APP_ID";
        static final String QQ_LOGO_AD_ID = "YOUR_QQ_LOGO_AD_ID";
        static final String QQ_EXIT_APP_AD_ID = "YOUR_QQ_EXIT_APP_AD_ID";
        static final String QQ_SUPPORT_US_AD_ID = "YOUR_QQ_SUPPORT_US_AD_ID";
        static final String QQ_SAVE_PIC_AD_ID = "YOUR_QQ_SAVE_PIC_AD_ID";
        static final String QQ_SETTING_SUPPORT_US_AD_ID = "YOUR_QQ_SETTING_SUPPORT_US_AD_ID";

        /**
         * BD identifiers mirror the QQ set, placement for placement.
         */
        static final String BD_APP_ID = "YOUR_BD_APP_ID";
        static final String BD_LOGO_AD_ID = "YOUR_BD_LOGO_AD_ID";
        static final String BD_EXIT_APP_AD_ID = "YOUR_BD_EXIT_APP_AD_ID";
        static final String BD_SUPPORT_US_AD_ID = "YOUR_BD_SUPPORT_US_AD_ID";
        static final String BD_SAVE_PIC_AD_ID = "YOUR_BD_SAVE_PIC_AD_ID";
        static final String BD_SETTING_SUPPORT_US_AD_ID = "YOUR_BD_SETTING_SUPPORT_US_AD_ID";

        /**
         * The result does not depend on the package, but the context must be non-null because
         * getPackageName is called first.
         */
        public static String getQQAppID(Context context) {
            String pkg = context.getPackageName();
            if (pkg.equals(CN_PKG)) {
                return QQ_APP_ID;
            }
            return QQ_APP_ID;
        }

        /**
         * Same pattern for each getter below: a package check, then the same field returned on
         * either branch.
         */
        public static String getQQLogoADID(Context context) {
            String pkg = context.getPackageName();
            if (pkg.equals(CN_PKG)) {
                return QQ_LOGO_AD_ID;
            }
            return QQ_LOGO_AD_ID;
        }

        public static String getQQExitAppID(Context context) {
            String pkg = context.getPackageName();
            if (pkg.equals(CN_PKG)) {
                return QQ_EXIT_APP_AD_ID;
            }
            return QQ_EXIT_APP_AD_ID;
        }

        public static String getQQSavePicID(Context context) {
            String pkg = context.getPackageName();
            if (pkg.equals(CN_PKG)) {
                return QQ_SAVE_PIC_AD_ID;
            }
            return QQ_SAVE_PIC_AD_ID;
        }

        public static String getQQSupportUsID(Context context) {
            String pkg = context.getPackageName();
            if (pkg.equals(CN_PKG)) {
                return QQ_SUPPORT_US_AD_ID;
            }
            return QQ_SUPPORT_US_AD_ID;
        }

        public static String getQQSettingSupportUsID(Context context) {
            String pkg = context.getPackageName();
            if (pkg.equals(CN_PKG)) {
                return QQ_SETTING_SUPPORT_US_AD_ID;
            }
            return QQ_SETTING_SUPPORT_US_AD_ID;
        }

        public static String getBDAppID(Context context) {
            String pkg = context.getPackageName();
            if (pkg.equals(CN_PKG)) {
                return BD_APP_ID;
            }
            return BD_APP_ID;
        }

        public static String getBDLogoADID(Context context) {
            String pkg = context.getPackageName();
            if (pkg.equals(CN_PKG)) {
                return BD_LOGO_AD_ID;
            }
            return BD_LOGO_AD_ID;
        }

        public static String getBDExitAppID(Context context) {
            String pkg = context.getPackageName();
            if (pkg.equals(CN_PKG)) {
                return BD_EXIT_APP_AD_ID;
            }
            return BD_EXIT_APP_AD_ID;
        }

        public static String getBDSavePicID(Context context) {
            String pkg = context.getPackageName();
            if (pkg.equals(CN_PKG)) {
                return BD_SAVE_PIC_AD_ID;
            }
            return BD_SAVE_PIC_AD_ID;
        }

        public static String getBDSupportUsID(Context context) {
            String pkg = context.getPackageName();
            if (pkg.equals(CN_PKG)) {
                return BD_SUPPORT_US_AD_ID;
            }
            return BD_SUPPORT_US_AD_ID;
        }

        public static String getBDSettingSupportUsID(Context context) {
            String pkg = context.getPackageName();
            if (pkg.equals(CN_PKG)) {
                return BD_SETTING_SUPPORT_US_AD_ID;
            }
            return BD_SETTING_SUPPORT_US_AD_ID;
        }
    }

    /**
     * Separate holder for the analytics key, chosen by package name.
     */
    public static class UMENG_APP_ID {
        static final String CN_ID = "YOUR_UMENG_APP_KEY";
        static final String ID = "YOUR_UMENG_APP_KEY";

        /**
         * Returns CN_ID when the package equals CN_AD.CN_PKG and ID for any other package.
         */
        public static String getID(Context context) {
            String pkg = context.getPackageName();
            if (pkg.equals(CN_AD.CN_PKG)) {
                return CN_ID;
            }
            return ID;
        }
    }
}

/*
 * Collects shared constants: store link prefixes, ad placement ids, reward multiplier kinds, task
 * ids and analytics event names.
 */
package ej.easyjoy.cal.constant;

public class Constant {

    /**
     * Store link prefix; a package name is appended after pkgname= to form the full page address.
     */
    public static final String EASY_NOTE_DOWNLOAD_URL = "http://a.app.qq.com/o/simple.jsp?pkgname=";

    /**
     * Google Play counterpart of the prefix above, completed by appending a package name after
     * id=.
     */
    public static final String EASY_NOTE_DOWNLOAD_URL_GOOGLE = "https://play.google.com/store/apps/details?id=";

    //--------------------------------广告转化------------------------------------
    public static final String TT_AD_INTERACTION_CODE_ID = "YOUR_TT_AD_INTERACTION_CODE_ID";

    public static final String QQ_AD_APP_ID = "YOUR_QQ_AD_APP_ID";

    //锁屏广告位id
    public static final String QQ_AD_SCREEN_OFF_ID = "YOUR_QQ_AD_SCREEN_OFF_ID";

    /**
     * 通用 支付时 倍数奖励
     */
    public static final int REWARD_TYPE_NORMAL = 0;
    /**
     * 十倍奖励
     */
    public static final int REWARD_TYPE_DECADE = 1;
    /**
     * 双倍奖励
     */
    public static final int REWARD_TYPE_DOUBLE = 2;

    /**
     * Task ids take 1 here and 10 to 14 for the ad tasks below, so a new task id must not reuse
     * any of these values if ids are to stay distinct.
     */
    public static final int TASK_ID_FIRST_DRINK = 1;

    //-----------广告相关--------------
    public static final int TASK_ID_TTA_VEDIO = 10;
    public static final int TASK_ID_TTA_REWARD_VEDIO = 11;
    public static final int TASK_ID_TENCENT_VEDIO = 12;
    public static final int TASK_ID_TTA_FULLAD = 13;
    public static final int TASK_ID_TENCENT_FULL = 14;

    /**
     * Interface fields are implicitly public static final, so these act as plain string constants;
     * the values are readable phrases with spaces rather than identifiers.
     */
    public interface FIREBASE {
        String OPEN_APP = "open app";
        String SEND_PIC = "send pictures";
        String SEND_OTHER = "send other files";
        String OPEN_SETTING = "open setting";
        String MODIFY_NICKNAME = "modify nickname";
        String MODIFY_BIRTHDAY = "modify birthday";
        String MODIFY_REMARK = "modify remark";
        String MODIFY_SEX = "modify sex";
        String MODIFY_LOCATION = "modify location";
        String HIGH_OPINION = "high opinion";
    }

}

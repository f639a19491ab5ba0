/*
 * Holds app-wide keys, broadcast action names, server endpoint addresses and a few mutable static
 * flags that other classes read and set. Each endpoint string is built once, at class
 * initialization, by appending a path to BASE_URL, so changing BASE_URL moves every endpoint
 * together.
 */
package ej.easyjoy;

import ej.easyjoy.cal.model.AdRuleModel;

import java.util.List;

public class Constants {
    public static String ADY_FIRST = "FIRST_SIGN";

    public static final String BROADCAST_LOGIN = "BROADCAST_LOGIN";
    public static final String BROADCAST_LOGOUT = "BROADCAST_LOGOUT";

    public static final String BROADCAST_UESRINFO_CHANGE = "BROADCAST_UESRINFO_CHANGE";
    /**
     * Not final, so any class can flip it at runtime, and every reader sees the shared value.
     */
    public static boolean canShowProduct = false;

    public static String KEY_UID = "KEY_UID";
    public static String KEY_FIRST_PERMISSION = "KEY_FIRST_PERMISSION";

    public static String LOGIN_TYPE_WECHAT = "0";
    public static boolean LOG_ENABLE = true;
    public static final String BASE_URL = "https://api.calc.example";
    public static final String REGISTER = BASE_URL+ "/dgnjsq/main/register";
    public static final String GETCASH = BASE_URL+ "/dgnjsq/main/getCash";
    public static final String CHECK_REWARD = BASE_URL+ "/dgnjsq/main/checkReward";
    public static final String MODIFYUSER = BASE_URL+ "/dgnjsq/main/modifyUser";
    public static final String FETCH = BASE_URL+ "/dgnjsq/main/fetch";
    public static final String CHECKCONFIG = BASE_URL+ "/appsystem/main/checkConfigV2";
    public static final String POSTTASK = BASE_URL+"/dgnjsq/task/syncTaskResult";
    public static final String BACKUP = BASE_URL+ "/dgnjsq/main/backup";
    public static final String GET_USER_INFO = BASE_URL + "/dgnjsq/main/getUserInfo";
    public static final String POST_DRINK_HISTORY = BASE_URL + "/dgnjsq/main/postDrinkHistory";
    public static final String GET_DRINK_HISTORY = BASE_URL + "/dgnjsq/main/getDrinkHistory";
    public static final String GET_TASK_LIST = BASE_URL + "/dgnjsq/task/getTaskList";
    /**
     * Resolves to the same path as REGISTER.
     */
    public static final String GET_USER_REGISTER = BASE_URL + "/dgnjsq/main/register";
    /**
     * Not final, unlike the endpoint strings, so it can be reassigned.
     */
    public static  String HTTP_SUCCESS = "0";

    /**
     * Has no initializer, so it is null until some code assigns a list; readers must check for
     * null.
     */
    public static List<AdRuleModel> adRuleList;

    public static int GOLD_RATE = 1000;
    public static boolean canShowAd = true;
}

package ej.easyjoy.cal.constant;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.valbevio.xxjsq.R;

import ej.easyjoy.multitoolbox.common.Utils;
import ej.easyjoy.multitoolbox.ruler.ScreenSizeUtils;
import ej.easyjoy.utils.SystemUtils;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * Screen, package and asset helpers of the calculator.
 */
public class Tools {

    public static int getScreenWidth(Context context) {
        return ScreenSizeUtils.getScreenWidthPx(context);
    }

    public static int getScreenHeight(Context context) {
        return ScreenSizeUtils.getScreenHeightPx(context);
    }

    public static int getStateBarHeight(Context context) {
        return SystemUtils.getStatusBarHeight(context);
    }

    /** The display density, e.g. 2.0 on a 320 dpi screen. */
    public static float getScale(Context context) {
        return context.getResources().getDisplayMetrics().density;
    }

    public static int dip2px(Context context, int dip) {
        return SystemUtils.getScaleSize(context, dip);
    }

    /** The asset file name of a data table: the key plus ".txt", e.g. "cd_config.txt". */
    public static String getConfigFile(Context context, String key) {
        return key + ".txt";
    }

    /** The decoded asset picture, or null when it cannot be read. */
    public static Bitmap getImageFromAssetsFile(Context context, String fileName) {
        try (InputStream is = context.getAssets().open(fileName)) {
            return BitmapFactory.decodeStream(is);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /** True when the current language is Chinese. */
    public static boolean isCN(Context context) {
        Locale locale = context.getResources().getConfiguration().locale;
        return "zh".equals(locale.getLanguage());
    }

    public static String getVersionName(Context context) {
        return Utils.getVersionName(context);
    }

    /** The market channel from the manifest meta-data "market". */
    public static String getMarket(Context context) {
        return SystemUtils.getMarket(context);
    }

    /** True in the calculator build (package name ending in "jsq"), false in the tool-box build. */
    public static boolean isJsq(Context context) {
        return context.getPackageName().endsWith("jsq");
    }

    /** True when the calculator build starts on the calculator page (defaultLunch 0). */
    public static boolean isJsqFirst(Context context) {
        return isJsq(context) && DataShare.getValue("defaultLunch") == 0;
    }

    /** The calculator page exists only in the calculator build. */
    public static boolean canShowJsq(Context context) {
        return isJsq(context);
    }

    /** Recommendations of other apps are left out of the huawei market build. */
    public static boolean canShowTuiJian(Context context) {
        return !"huawei".equalsIgnoreCase(getMarket(context));
    }

    /**
     * The sound clips speaking a key label or a spoken number (see NumberUtils): digits and
     * Chinese numerals, place units, 点, 负 (or "f"), e, + - × ÷ = %. "Bksp" says delete; other
     * words (sin, MC, ...) and unknown characters have no clip.
     */
    public static List<Integer> getVoiceByString(String text) {
        List<Integer> ids = new ArrayList<>();
        if (text == null) {
            return ids;
        }
        if (text.equals("Bksp")) {
            ids.add(R.raw.del);
            return ids;
        }
        if (text.length() > 1 && text.matches("[a-zA-Z]+")) {
            return ids;
        }
        int[] nums = {R.raw.num0, R.raw.num1, R.raw.num2, R.raw.num3, R.raw.num4, R.raw.num5,
                R.raw.num6, R.raw.num7, R.raw.num8, R.raw.num9};
        String cnDigits = "零一二三四五六七八九";
        for (char c : text.toCharArray()) {
            if (c >= '0' && c <= '9') {
                ids.add(nums[c - '0']);
            } else if (cnDigits.indexOf(c) >= 0) {
                ids.add(nums[cnDigits.indexOf(c)]);
            } else if (c == '十') {
                ids.add(R.raw.num10);
            } else if (c == '百') {
                ids.add(R.raw.shuzibai);
            } else if (c == '千') {
                ids.add(R.raw.qian);
            } else if (c == '万') {
                ids.add(R.raw.wan);
            } else if (c == '亿') {
                ids.add(R.raw.yi);
            } else if (c == '.' || c == '点') {
                ids.add(R.raw.dian);
            } else if (c == 'f' || c == '负') {
                ids.add(R.raw.fu);
            } else if (c == 'e' || c == 'E') {
                ids.add(R.raw.e);
            } else if (c == '+') {
                ids.add(R.raw.jia);
            } else if (c == '-') {
                ids.add(R.raw.jian);
            } else if (c == '×') {
                ids.add(R.raw.chengyi);
            } else if (c == '÷') {
                ids.add(R.raw.chuyi);
            } else if (c == '=') {
                ids.add(R.raw.dengyu);
            } else if (c == '%') {
                // 百分号
                ids.add(R.raw.bai);
                ids.add(R.raw.fenhao);
            }
        }
        return ids;
    }
}

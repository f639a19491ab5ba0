/*
 * Turns numbers into Chinese reading text. toChineseNumber formats a double with twelve decimal
 * places and trims the trailing zeros. It then reads the integer part with place units (十, 百, 千,
 * 万, 亿) and zero handling, and reads any fraction digit by digit after 点. toChineseDigits instead
 * maps each character on its own, without place units. ToBig and ToBig2 supply the single-digit
 * characters.
 */
package ej.easyjoy.cal.constant;

import android.text.TextUtils;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.Locale;

public class NumberUtils {
    public static String ToChinese(int number) {
        String s = String.valueOf(number);


        return "";
    }
    /**
     * Maps one character at a time: '.' to 点, 'e' or 'E' to e, 'f' to 负, and digits through
     * ToBig2; anything else is dropped. For example, "f1.05" gives 负一点0五, because ToBig2 keeps
     * zero as the digit 0.
     */
    public static String toChineseDigits(String s) {
        String result = "";
        for(int i = 0;i < s.length();i ++) {
            if (s.charAt(i) == '.') {
                result += "点";
            } else if (s.charAt(i) =='e' || s.charAt(i) == 'E') {
                result += "e";
            } else if (s.charAt(i) == 'f') {
                result += "负";
            } else if (s.charAt(i) >= '0' && s.charAt(i) <= '9') {
                int bin = s.charAt(i) - '0';
                result += ToBig2(bin);
            }
        }
        System.out.println("test1 begin:"+s);
        System.out.println("test1 result:"+result);
        return result;
    }
    /**
     * Valid for 1 to 10 only; 0 would index -1 and throw.
     */
    public static String ToBig(int number) {
        String[] sum= {"一","二","三","四","五","六","七","八","九","十"};
        return sum[number-1];
    }
    public static String ToBig2(int number) {
        String[] sum= {"0","一","二","三","四","五","六","七","八","九"};
        return sum[number];
    }
    public static String toChineseNumber(double number) {
        // Locale.US fixes '.' as the separator; the pattern always prints twelve decimals but no
        // leading zero, so 0.5 becomes ".500000000000".
        DecimalFormat def = new DecimalFormat("#.000000000000", DecimalFormatSymbols.getInstance(Locale.US));
        String s = def.format(number);
        if (TextUtils.isEmpty(s)) {
            return "";
        }
        // A negative number reads 负 and then its size, as toChineseDigits reads an 'f'.
        if (s.charAt(0) == '-') {
            return "负" + toChineseNumber(-number);
        }
        if (s.charAt(0) == '.') {
            s = "0"+s;
        }
        System.out.println("result1 : "+s);
        // After trimming, 12.5 becomes "12.5" and 12.0 becomes "12."; the latter splits into a
        // single part and so takes the integer-only return below.
        s = trim(s);
        System.out.println("result2 : "+s);

        String va[] = s.split("\\.");
        String result = "";


        // up is the index of the last non-zero digit, and b0 counts the zeros seen since it. b5
        // marks that a non-zero digit has been seen, and b0Haiyou marks that the current digit is
        // not the leading non-zero one.
        int up = 0;
        int b0 = 0;
        int b5 = 0;
        int b0Haiyou = 0;
        for (int j = 0; j < va[0].length();j++) {
            int k = va[0].charAt(j) - '0';
            if (k == 0) { //第一个0
                b0++;
                if (b0 == va[0].length()) {//整体为零
                    result = "零";
                } else {
                    // A zero in the 万 place still writes 万 when the last non-zero digit sat in the
                    // 十万 to 千万 places. For 100000, the leading 1 writes 十 and the zero at position
                    // 4 adds 万, giving 十万.
                    if (va[0].length()-j-1 == 4) { //万
                        if (b5 == 1 && (va[0].length()-up-1 >= 5 && va[0].length()-up-1 <= 7)) {
                            result += "万";
                        }
                    } else if (va[0].length()-j-1 == 8) {//亿
                        if (b5 == 1 && (va[0].length()-up-1 >= 9 && va[0].length()-up-1 <= 11)) {
                            result += "亿";
                        }
                    }
                }
            } else {
                b5++;
                if (b5 == 1) { //第一次不为0 清空0的个数
                    b0 = 0;
                    up = j;
                }
                // Each later non-zero digit writes 零 once if zeros came between it and the
                // previous one, so 105 reads 一百零五.
                if (b5 == 2) {
                    //之前为0的个数
                    if (b0 > 0) {
                        result += "零";
                    }
                    b5 = 1;//当前置为1
                    b0 = 0;
                    up = j;
                    b0Haiyou = 1;
                }

                if (va[0].length()-j-1 == 11) {//千亿
                    result += ToBig(k)+"千";
                } else if (va[0].length()-j-1 == 10) {//百亿
                    result += ToBig(k)+"百";
                } else if (va[0].length()-j-1 == 9) {//十亿
                    // Here and in the 十万 and 十 branches, a 1 reads as just 十 only when it is the
                    // leading non-zero digit, so 15 is 十五 but 115 is 一百一十五.
                    if (k == 1 && b0Haiyou != 1) {
                        result += "十";
                    } else {
                        result += ToBig(k)+"十";
                    }
                } else if (va[0].length()-j-1 == 8) {//亿
                    result += ToBig(k)+"亿";
                } else if (va[0].length()-j-1 == 7) {//千万
                    result += ToBig(k)+"千";
                } else if (va[0].length()-j-1 == 6) {//百万
                    result += ToBig(k)+"百";
                } else if (va[0].length()-j-1 == 5) {//十万
                    if (k == 1 && b0Haiyou != 1) {
                        result += "十";
                    } else {
                        result += ToBig(k)+"十";
                    }
                } else if (va[0].length()-j-1 == 4) {//万
                    result += ToBig(k)+"万";
                } else if (va[0].length()-j-1 == 3) {//千
                    result += ToBig(k)+"千";
                } else if (va[0].length()-j-1 == 2) {//百
                    result += ToBig(k)+"百";
                } else if (va[0].length()-j-1 == 1) {//十
                    if (k == 1 && b0Haiyou != 1) {
                        result += "十";
                    } else {
                        result += ToBig(k)+"十";
                    }
                } else {
                    result += ToBig(k);
                }
                b0Haiyou = 0;
            }
        }


        System.out.println("out:ahahahah");

        String temp = "";
        temp += result;

        if (va.length < 2) {
            System.out.println("temp:"+temp);
            return temp;
        } else {
            System.out.println("小数点:"+va[1]+"   haha:"+va[1].replaceAll("0",""));

        }
        // The fraction is read digit by digit with inner zeros kept, so 12.05 gives 十二点零五.
        if (!isAllZero(va[1])) { //小数点后的0
            temp += "点";
            for (int j = 0; j < va[1].length();j++) {
                int k = va[1].charAt(j) - '0';
                if (k == 0) {
                    temp += "零";
                } else if (k == 0) {} else {
                    temp += ToBig(k);
                }
            }
            System.out.println(temp);
        }

        return temp;
    }
    public static void main(String args[]) {
        toChineseNumber(800230001.23);
    }

    /**
     * Cuts trailing zeros after the decimal point, stopping at the first non-zero digit or at the
     * point itself, which is kept. Strings without a point come back unchanged.
     */
    public static String trim(String s) {
        if (s.contains(".")) {
            int j = s.length() - 1;
            int noZero = 0;
            for(;j >= 0; j--) {
                if (s.charAt(j) == '.') {
                    noZero = j;
                    break;
                } else if (s.charAt(j) != '0') {
                    noZero = j;
                    break;
                }
            }
            s = s.substring(0,j+1);
            System.out.println("result3 : "+j+"&"+s);
            return s;
        }
        return s;
    }

    /**
     * True when the string holds nothing but '0' characters, including the empty string; "050"
     * gives false.
     */
    public static boolean isAllZero(String s) {
        String s1 = s.replaceAll("0","");
        return TextUtils.isEmpty(s1) || s1.length() == 0?true:false;
    }
}

/*
 * Inserts thousands separators into the numbers inside an expression string. addComma finds each
 * run of digits, '.' and 'E', formats it with addCommaExt, and splices the results back into the
 * original text with the list form of replace. The main demo turns "134141243234+123123123" into
 * "134,141,243,234+123,123,123".
 */
package ej.easyjoy.cal.constant;

import java.util.ArrayList;
import java.util.List;

public class StringUtils {
    /**
     * Replaces the inclusive range begin..end with ext; replace("abcdef", "X", 1, 3) gives "aXef".
     */
    public static String replace(String str, String ext, int begin, int end) {
        return str.substring(0, begin) + ext + str.substring(end+1, str.length());
    }

    /**
     * begins, ends and exts must be the same length, with ranges ascending and non-overlapping.
     * Each pass copies the gap before a range, then the replacement, then the text up to the next
     * range start or the end.
     */
    public static String replace(String str, List<Integer> begins, List<Integer> ends, List<String> exts) {
        if (exts == null || exts.size() == 0) {
            return str;
        }
        String temp = "";
        int pre = 0;
        for (int i = 0; i < exts.size(); i++) {
            int subBegin = begins.get(i);
            int subEnd = ends.get(i);
            String pre1 = str.substring(pre, subBegin);
            pre = str.length();
            if (i != exts.size()-1) {
                pre = begins.get(i + 1);
            }
            String post = str.substring(subEnd+1, pre);
            temp += pre1;
            temp += exts.get(i);
            temp += post;
        }
        return temp;
    }

    public static String addComma(String s) {
        boolean isCal = hasToken(s);
        List<String> lines = new ArrayList<>();
        List<Integer> begins = new ArrayList<>();
        List<Integer> ends = new ArrayList<>();
        List<String> exts = new ArrayList<>();
        String temp = "";
        boolean first = true;
        for (int i = 0; i < s.length(); i++) {
            char ch = s.charAt(i);
            if ((ch <= '9' && ch >= '0') || ch == '.' || ch == 'E') {
                temp += ch;
                if (first) {
                    begins.add(i);
                    first = false;
                }
                // A run that reaches the last character has no following separator to close it, so
                // it is closed here.
                if (i == s.length()-1) {  //边界情况
                    ends.add(i);
                    lines.add(temp);
                    String r = addCommaExt(temp,isCal);
                    exts.add(r);
                    break;
                }
                continue;
            }
            // Consecutive non-number characters leave temp empty and are skipped.
            if (temp == null || temp.length() == 0) {
                continue;
            }
            if (first == false) {
                ends.add(i - 1);
                lines.add(temp);
                String r = addCommaExt(temp,isCal);
                exts.add(r);
                first = true;
            }
            temp = "";
        }
        for (String item:exts) {
            System.out.println(item);
        }
        String rs = replace(s,begins,ends,exts);
        return rs.trim();
    }

    private static boolean hasToken(String s) {
        for (int i = 0; i < s.length(); i++) {
            if ("+-×÷()sctgl!√^%".indexOf(s.charAt(i)) >= 0) {
                return true;
            }
        }
        return false;
    }

    public static String addCommaExt(String s,boolean isCal) {
        // Numbers in exponent form are left without separators.
        if (s.contains("E")) {
            return s;
        }
        String start = "";
        if (s.indexOf(".") >= 0) {
            int k = s.indexOf(".");
            start = s.substring(k);
            s = s.substring(0,k);
        }
        int count = 1;
        String temp = "";
        for (int i = s.length()-1; i >= 0; i--) {
            temp += s.charAt(i);
            // Walking the integer digits from the right, a comma follows every third digit except
            // the leftmost. So "1234.5" builds "432,1", which reverses to "1,234", and the
            // fraction ".5" is appended back.
            if (count%3 == 0) {
                if (s.length() >= 4 && i != 0) {
                    temp += ',';
                }
            }
            count++;
        }
        s = new StringBuilder(temp).reverse().toString();
        s = s+ start;
        return s;
    }

    public static void main(String args[]) {
        String r = StringUtils.addComma("134141243234+123123123");
        System.out.println("result = "+r);
    }
}

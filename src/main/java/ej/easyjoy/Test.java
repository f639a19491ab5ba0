/*
 * Prints one large double through a DecimalFormat that keeps at most four fraction digits, as a
 * standalone formatting check.
 */
package ej.easyjoy;

import java.text.DecimalFormat;

public class Test {

    public static void main(String[] s) {
        DecimalFormat decimalFormat=new DecimalFormat("###.####");
        double keepResult = 1.2121212120000124E09;

        System.out.println("fp process after = " +  decimalFormat.format(keepResult));
    }
}

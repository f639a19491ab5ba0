/*
 * Opens each converter and calculator of the tools page, either through its labelled tile or by
 * starting the activity directly. Each test sets fields, clicks a button and reads results from
 * text views or from the rows under content_layout. Popup choices go through choose, which scrolls
 * the popup's list until the wanted row is bound. Dates go through pickDate, which taps wheel rows
 * the way a finger would. The later tests check the rules directly: unit factors read from asset
 * config files, the static base and capital-amount conversions, compound interest and date
 * arithmetic. The server is started once for the whole class.
 */
package ej.easyjoy.cal.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.valbevio.xxjsq.R;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import ej.easyjoy.cal.TestApp;
import ej.easyjoy.cal.constant.Tools;
import ej.easyjoy.multitoolbox.wheelview.WheelView;

/** The tools page's converters and calculators, each opened from its tile and fed the user's input. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class ConversionToolsTest {
    @BeforeClass
    public static void startServer() throws Exception {
        TestApp.server();
    }

    // ---- one run per tool, from its tile ----

    @Test
    public void unitConversionFromTile() throws Exception {
        Activity unit = TestApp.openTile(TestApp.toolsPage(), "长度换算");
        // show_layout picks the source unit; the rows then list the category's other units,
        // without the source.
        choose(unit.findViewById(R.id.show_layout), "米(m)");
        convert(unit, R.id.convert, "1");
        List<String> rows = rows(unit);
        // Rows have their own formats: 1 m gives 0.001 km but 100.0 cm.
        assertEquals("千米(km):0.001", rows.get(0));
        assertEquals("厘米(cm):100.0", rows.get(2));
        // Another category starts from its own first unit (°F), not the unit picked before.
        choose(unit.findViewById(R.id.unit_layout), "温度换算");
        // 212 °F gives 100 °C, 373.15 K, 671.67 °Ra and 80 °Ré, each with two decimals.
        convert(unit, R.id.convert, "212");
        assertEquals(Arrays.asList("摄氏度(°C):100.00", "开尔文(K):373.15", "兰氏度(°Ra):671.67", "列氏度(°Ré):80.00"),
                rows(unit));
        // A lone "." is not a number yet: both kinds of category show the prompt, as for an empty field.
        convert(unit, R.id.convert, ".");
        assertEquals(View.VISIBLE, unit.findViewById(R.id.no_input).getVisibility());
        // Switching back to length checks the other kind of category with the same lone ".".
        choose(unit.findViewById(R.id.unit_layout), "长度换算");
        convert(unit, R.id.convert, ".");
        assertEquals(View.VISIBLE, unit.findViewById(R.id.no_input).getVisibility());
    }

    @Test
    public void baseConversionFromTile() throws Exception {
        Activity system = TestApp.openTile(TestApp.toolsPage(), "进制转换");
        choose(system.findViewById(R.id.show_layout), "十进制");
        convert(system, R.id.convert, "255");
        // 255 in base 32 is 7×32 + 31, shown as 7V; the hex row is also in capitals.
        assertEquals(Arrays.asList("二进制:11111111", "八进制:377", "十六进制:FF", "三十二进制:7V"), rows(system));
    }

    @Test
    public void base32TypedKeyByKey() throws Exception {
        Activity system = TestApp.openTile(TestApp.toolsPage(), "进制转换");
        choose(system.findViewById(R.id.show_layout), "三十二进制");
        // The letters a to v are the digits 10 to 31 and stay as typed.
        type(system, "av");
        assertEquals("av", TestApp.text(system, R.id.input));
        system.findViewById(R.id.convert).performClick();
        TestApp.idle(200);
        // av is 10×32 + 31 = 351, which is 101011111 in binary, 537 in octal and 15F in hex.
        assertEquals(Arrays.asList("二进制:101011111", "八进制:537", "十进制:351", "十六进制:15F"), rows(system));
        // Twelve digits are the most whose value fits; a thirteenth is refused.
        ((TextView) system.findViewById(R.id.input)).setText("");
        // Thirteen v keys are appended one at a time, so the field's input check sees each key.
        type(system, "vvvvvvvvvvvvv");
        assertEquals("vvvvvvvvvvvv", TestApp.text(system, R.id.input));
        system.findViewById(R.id.convert).performClick();
        TestApp.idle(200);
        // Twelve v digits are 32^12 − 1 = 2^60 − 1 = 1152921504606846975, which fits a long;
        // thirteen would be 2^65 − 1, past Long.MAX_VALUE.
        assertEquals("十进制:1152921504606846975", rows(system).get(2));
    }

    @Test
    public void bankInterestFromTile() throws Exception {
        Activity bank = TestApp.openTile(TestApp.toolsPage(), "银行利息");
        // Simple interest is the default: 10000 × 2.5 % × 3 years = 750, for a total of 10750,
        // both shown with two decimals.
        bankResult(bank, "10000", "3", "2.5");
        assertEquals("750.00", TestApp.text(bank, R.id.lixi_result));
        assertEquals("10750.00", TestApp.text(bank, R.id.benjinlixi_result));
    }

    @Test
    public void bankInterestKeepsTheEnteredDigits() throws Exception {
        Activity bank = TestApp.openTile(TestApp.toolsPage(), "银行利息");
        // 3.3 % of 10000 is 330 exactly.
        bankResult(bank, "10000", "1", "3.3");
        assertEquals("330.00", TestApp.text(bank, R.id.lixi_result));
        assertEquals("10330.00", TestApp.text(bank, R.id.benjinlixi_result));
        // A ten-digit principal with cents keeps every digit.
        bankResult(bank, "1234567890.12", "1", "1");
        // 1 % of 1234567890.12 is 12345678.9012, shown as 12345678.90; the total 1246913569.0212
        // is shown as 1246913569.02.
        assertEquals("12345678.90", TestApp.text(bank, R.id.lixi_result));
        assertEquals("1246913569.02", TestApp.text(bank, R.id.benjinlixi_result));
        // In the yearly compound mode a single year must equal simple interest, so 330.00 comes
        // out again.
        TestApp.tapText(bank.getWindow().getDecorView(), "复利（按年）");
        bankResult(bank, "10000", "1", "3.3");
        assertEquals("330.00", TestApp.text(bank, R.id.lixi_result));
        bankResult(bank, "1234567890.12", "1", "3.3");
        // 3.3 % of 1234567890.12 is 40740740.37396, shown as 40740740.37; the total is
        // 1275308630.49.
        assertEquals("40740740.37", TestApp.text(bank, R.id.lixi_result));
        assertEquals("1275308630.49", TestApp.text(bank, R.id.benjinlixi_result));
    }

    @Test
    public void colourMixFromTile() throws Exception {
        Activity rgb = TestApp.openTile(TestApp.toolsPage(), "色值计算");
        int[] fields = {R.id.r1, R.id.g1, R.id.b1, R.id.r2, R.id.g2, R.id.b2};
        String[] values = {"255", "0", "0", "0", "0", "255"};
        for (int i = 0; i < fields.length; i++) {
            ((TextView) rgb.findViewById(fields[i])).setText(values[i]);
        }
        rgb.findViewById(R.id.cal).performClick();
        // Pure red mixed with pure blue gives 127 in the red and blue channels, which is 0x7f, and
        // 0 in green.
        assertEquals("#7f007f(127,0,127)", TestApp.text(rgb, R.id.result_value).trim());
        // An empty field: only the toast, the last result stays.
        ((TextView) rgb.findViewById(R.id.g2)).setText("");
        rgb.findViewById(R.id.cal).performClick();
        assertEquals("请输入正确的色值", ShadowToast.getTextOfLatestToast());
        assertEquals("#7f007f(127,0,127)", TestApp.text(rgb, R.id.result_value).trim());
    }

    @Test
    public void amountInCapitalsFromTile() throws Exception {
        Activity upper = TestApp.openTile(TestApp.toolsPage(), "大写金额");
        ((TextView) upper.findViewById(R.id.upper2_input)).setText("1005.3");
        // The result follows the text as it is set, with no button. 1005.3 reads as one thousand,
        // 零 for the empty hundreds and tens, five yuan and three jiao.
        assertEquals("壹仟零伍元叁角整", TestApp.text(upper, R.id.upper2_result));
    }

    @Test
    public void dateCalculationFromTile() throws Exception {
        Activity date = TestApp.openTile(TestApp.toolsPage(), "日期计算");
        // Months are passed as 1-based here; pickDate turns them into zero-based wheel indices.
        pickDate(date, R.id.date_start, 2024, 2, 28);
        pickDate(date, R.id.date_end, 2024, 3, 1);
        assertTrue(TestApp.text(date, R.id.date_start).startsWith("2024-02-28 "));
        // 2024 is a leap year, so 28 February to 1 March is 2 days.
        assertEquals("相差 2 天", TestApp.text(date, R.id.date_days_result));
        ((TextView) date.findViewById(R.id.date_add_days)).setText("1");
        // The add result follows the days field without a tap and uses slashes; one day after 28
        // February 2024 is the leap day.
        assertTrue(TestApp.text(date, R.id.date_add_result).startsWith("2024/02/29 "));
    }

    // ---- the rules the tools rest on ----

    @Test
    public void unitFactorsMatchDefinedValues() throws Exception {
        // {config, unit, unit, how many of the second make one of the first}
        Object[][] cases = {
                {"cd_config", "英里(mi)", "米(m)", 1609.344}, {"cd_config", "海里(nmi)", "米(m)", 1852.0},
                {"mj_config", "英亩(ac)", "平方米(m²)", 4046.8564224}, {"mj_config", "亩", "平方米(m²)", 2000 / 3.0},
                {"tj_config", "美制加仑(US gal)", "升(L)", 3.785411784}, {"tj_config", "立方英尺(ft³)", "立方英寸(in³)", 1728.0},
                {"zl_config", "磅(lb)", "克(g)", 453.59237}, {"zl_config", "斤", "克(g)", 500.0},
                {"sd_config", "节(kn)", "千米/时(km/h)", 1.852}, {"sd_config", "英里/时(mph)", "米/秒(m/s)", 0.44704},
                {"dl_config", "英制马力(hp)", "瓦(W)", 745.69987158227}, {"dl_config", "米制马力(PS)", "瓦(W)", 735.49875},
                {"yq_config", "标准大气压(atm)", "帕(Pa)", 101325.0}, {"yq_config", "磅力/平方英寸(psi)", "帕(Pa)", 6894.757293168},
                {"cc_config", "千字节(KB)", "字节(B)", 1024.0}, {"cc_config", "字节(B)", "比特(bit)", 8.0},
        };
        // The file is read again for each case; each case names its own config.
        for (Object[] c : cases) {
            Map<String, Double> scales = scales((String) c[0]);
            // The second unit's scale divided by the first's gives how many of the second make one
            // of the first. Each scale therefore counts units per one common base amount: if m
            // were 1, mi would be 1/1609.344.
            double ratio = scales.get((String) c[2]) / scales.get((String) c[1]);
            // The tolerance is relative, 1e-9 of the expected factor.
            assertEquals(c[0] + " " + c[1], (Double) c[3], ratio, (Double) c[3] * 1e-9);
        }
    }

    @Test
    public void temperatureFromEverySourceUnit() throws Exception {
        // The same boiling point typed in K, °Ra and °Ré; rows keep the unit order F, C, K, Ra, Ré.
        String[][] cases = {
                {"开尔文(K)", "373.15", "华氏度(°F):212.00", "摄氏度(°C):100.00", "兰氏度(°Ra):671.67", "列氏度(°Ré):80.00"},
                {"兰氏度(°Ra)", "671.67", "华氏度(°F):212.00", "摄氏度(°C):100.00", "开尔文(K):373.15", "列氏度(°Ré):80.00"},
                {"列氏度(°Ré)", "80", "华氏度(°F):212.00", "摄氏度(°C):100.00", "开尔文(K):373.15", "兰氏度(°Ra):671.67"},
        };
        // Three screens load the temperature units, UnitActivity at index 4 and two activities
        // given wd_config.txt, and each must give the same rows.
        Intent[] screens = {
                new Intent(RuntimeEnvironment.getApplication(), UnitActivity.class).putExtra("index", 4),
                new Intent(RuntimeEnvironment.getApplication(), WDUnitActivity.class).putExtra("config", "wd_config.txt"),
                new Intent(RuntimeEnvironment.getApplication(), HuiLvUnitActivity.class).putExtra("config", "wd_config.txt"),
        };
        for (Intent screen : screens) {
            Activity activity = TestApp.start(screen);
            TestApp.idle(200);
            for (String[] c : cases) {
                choose(activity.findViewById(R.id.show_layout), c[0]);
                convert(activity, R.id.convert, c[1]);
                // The class short name in the message shows which screen failed.
                assertEquals(screen.getComponent().getShortClassName() + " from " + c[0],
                        Arrays.asList(c).subList(2, 6), rows(activity));
            }
            // Each screen must also show the prompt for a lone ".".
            convert(activity, R.id.convert, ".");
            assertEquals(View.VISIBLE, activity.findViewById(R.id.no_input).getVisibility());
        }
    }

    @Test
    public void baseRules() {
        assertEquals("0", SystemActivity._10_to_N(0, 2));
        // _10_to_N writes letter digits in lower case (7v), while the screen's row shows 7V.
        assertEquals("7v", SystemActivity._10_to_N(255, 32));
        assertEquals(255, SystemActivity.N_to_10("11111111", 2));
        assertEquals(255, SystemActivity.N_to_10("377", 8));
        assertEquals(255, SystemActivity.N_to_10("FF", 16));
        // N_to_10 accepts letter digits in capitals (FF) and in lower case (7v).
        assertEquals(255, SystemActivity.N_to_10("7v", 32));
    }

    @Test
    public void compoundInterestAndEmptyFields() throws Exception {
        Activity bank = TestApp.start(new Intent(RuntimeEnvironment.getApplication(), BankActivity.class));
        TestApp.tapText(bank.getWindow().getDecorView(), "复利（按年）");
        // Yearly compounding: 10000 × 1.05² = 11025, so the interest is 1025.
        bankResult(bank, "10000", "2", "5");
        assertEquals("1025.00", TestApp.text(bank, R.id.lixi_result));
        assertEquals("11025.00", TestApp.text(bank, R.id.benjinlixi_result));
        // Empty fields count as 0.
        bankResult(bank, "10000", "", "");
        assertEquals("0.00", TestApp.text(bank, R.id.lixi_result));
        assertEquals("10000.00", TestApp.text(bank, R.id.benjinlixi_result));
    }

    @Test
    public void capitalsRules() {
        assertEquals("零元整", Upper2Activity.toCapital("0"));
        assertEquals("伍分", Upper2Activity.toCapital("0.05"));
        // A zero between non-zero digits gives one 零: 10.05 becomes ten yuan, 零, five fen.
        assertEquals("壹拾元零伍分", Upper2Activity.toCapital("10.05"));
        assertEquals("壹拾万元整", Upper2Activity.toCapital("100000"));
        // In 100010000 the four empty places after the 亿 digit give a single 零 before 壹万.
        assertEquals("壹亿零壹万元整", Upper2Activity.toCapital("100010000"));
        assertEquals("壹仟万零壹元整", Upper2Activity.toCapital("10000001"));
        // Twelve integer digits are written in full; thirteen, as on the next line, give an empty
        // string, as does a lone ".".
        assertEquals("玖仟玖佰玖拾玖亿玖仟玖佰玖拾玖万玖仟玖佰玖拾玖元玖角玖分", Upper2Activity.toCapital("999999999999.99"));
        assertEquals("", Upper2Activity.toCapital("1000000000000"));
        assertEquals("", Upper2Activity.toCapital("."));
    }

    @Test
    public void dateArithmeticAndLeapDayYearChange() throws Exception {
        Activity date = TestApp.start(new Intent(RuntimeEnvironment.getApplication(), DateActivity.class));
        pickDate(date, R.id.date_start, 2023, 3, 1);
        pickDate(date, R.id.date_end, 2024, 3, 1);
        // 1 March 2023 to 1 March 2024 includes 29 February 2024, so 366 days.
        assertEquals("相差 366 天", TestApp.text(date, R.id.date_days_result));
        ((TextView) date.findViewById(R.id.date_add_days)).setText("-1");
        // A negative count subtracts: one day before 1 March 2023 is 28 February 2023.
        assertTrue(TestApp.text(date, R.id.date_add_result).startsWith("2023/02/28 "));
        // 29 February picked in 2024, then the year turned to 2023: the day list shrinks to 28 days.
        Dialog dialog = openPicker(date, R.id.date_start);
        // The year wheel index is year − 1900; month and day indices start at 0, so month 1 is
        // February and day 28 is the 29th.
        pick(dialog.findViewById(R.id.year), 2024 - 1900);
        pick(dialog.findViewById(R.id.month), 1);
        pick(dialog.findViewById(R.id.day), 28);
        // The year is turned last, while the 29th is selected, so the day wheel must fall back to
        // the 28th.
        pick(dialog.findViewById(R.id.year), 2023 - 1900);
        dialog.findViewById(R.id.ok).performClick();
        TestApp.idle(100);
        assertTrue(TestApp.text(date, R.id.date_start).startsWith("2023-02-28 "));
    }

    // ---- steps ----

    /** Opens the popup under anchor and taps the row with the given text, scrolling to it. */
    private static void choose(View anchor, String text) {
        anchor.performClick();
        TestApp.idle(100);
        // The latest popup shown on the application is taken, so the anchor's click must have
        // opened a new one.
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        androidx.recyclerview.widget.RecyclerView list = popup.getContentView().findViewById(R.id.listview);
        // Each round scrolls to one more position, with an idle for layout, until findByText sees
        // the row.
        for (int i = 0; TestApp.findByText(list, text) == null; i++) {
            list.scrollToPosition(i);
            TestApp.idle(100);
        }
        TestApp.tapText(list, text);
    }

    private static void convert(Activity activity, int button, String input) {
        ((TextView) activity.findViewById(R.id.input)).setText(input);
        activity.findViewById(button).performClick();
        TestApp.idle(200);
    }

    /** The shown result rows ("unit:number") of the screen's result list. */
    private static List<String> rows(Activity activity) {
        // Each child of content_layout is one row whose text view holds "unit:number"; the order
        // follows the layout.
        ViewGroup list = activity.findViewById(R.id.content_layout);
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            rows.add(((TextView) list.getChildAt(i).findViewById(R.id.text)).getText().toString());
        }
        return rows;
    }

    /** Types the keys one by one at the end of the screen's input field. */
    private static void type(Activity activity, String keys) {
        // Appending key by key, unlike setText, lets the field refuse a single key, as with the
        // thirteenth base-32 digit.
        for (char key : keys.toCharArray()) {
            ((TextView) activity.findViewById(R.id.input)).append(String.valueOf(key));
        }
    }

    /**
     * The fields are principal, years and rate in percent. The results are read right after the
     * click, with no idle.
     */
    private static void bankResult(Activity bank, String principal, String years, String rate) {
        ((TextView) bank.findViewById(R.id.layout_1_edit1)).setText(principal);
        ((TextView) bank.findViewById(R.id.layout_1_edit2)).setText(years);
        ((TextView) bank.findViewById(R.id.layout_1_edit3)).setText(rate);
        bank.findViewById(R.id.cal).performClick();
    }

    private static Map<String, Double> scales(String config) throws Exception {
        Map<String, Double> scales = new HashMap<>();
        try (BufferedReader reader = new BufferedReader(new InputStreamReader(RuntimeEnvironment.getApplication()
                .getAssets().open(Tools.getConfigFile(RuntimeEnvironment.getApplication(), config))))) {
            for (String line; (line = reader.readLine()) != null; ) {
                // Each asset line is "name,scale" and only its first two comma fields are read; a
                // name that appears twice keeps its later line.
                scales.put(line.split(",")[0], Double.valueOf(line.split(",")[1]));
            }
        }
        return scales;
    }

    private static Dialog openPicker(Activity activity, int field) {
        activity.findViewById(field).performClick();
        TestApp.idle(200);
        // The dialog that tapping the field opened is taken as the latest dialog.
        return ShadowDialog.getLatestDialog();
    }

    private static void pickDate(Activity activity, int field, int year, int month, int day) {
        Dialog dialog = openPicker(activity, field);
        pick(dialog.findViewById(R.id.year), year - 1900);
        pick(dialog.findViewById(R.id.month), month - 1);
        // The day is picked after the year and month, so the day list already matches the chosen
        // month.
        pick(dialog.findViewById(R.id.day), day - 1);
        dialog.findViewById(R.id.ok).performClick();
        TestApp.idle(100);
    }

    /** Taps rows above or below the middle of the wheel, as a user does, until index is in the middle. */
    private static void pick(WheelView wheel, int index) {
        while (wheel.getSelected() != index) {
            // Each round moves at most two rows, since the step is clamped to −2..2. For example,
            // 5 rows below gives a tap at h/2 + 2h/5 = 0.9h, and the loop taps again for the
            // remaining 3.
            int rows = Math.max(-2, Math.min(2, index - wheel.getSelected()));
            // The wheel is treated as five rows high, so h/5 is one row from the middle.
            float y = wheel.getHeight() / 2f + rows * wheel.getHeight() / 5f;
            long now = SystemClock.uptimeMillis();
            // DOWN and UP at the same point and time make a tap, not a drag.
            wheel.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 10, y, 0));
            wheel.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, 10, y, 0));
            // 300 ms lets the wheel settle before getSelected is read again.
            TestApp.idle(300);
        }
    }
}

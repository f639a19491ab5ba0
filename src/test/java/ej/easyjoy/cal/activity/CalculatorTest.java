/*
 * Drives MainActivity's calculator under Robolectric: it finds key views by their label text,
 * clicks them, then reads the text of whichever input field is shown, with line breaks removed.
 * setUp starts the test server and a newly started MainActivity before each test, and successive
 * keys calls within a test continue from the display they left. tapChange flips between the
 * bz_view and kx_view pages through the change control beside the display. Further tests cover the
 * key record limit, a comma locale, the clipboard copy, the history screen and key sounds checked
 * through the SoundPool shadow.
 */
package ej.easyjoy.cal.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.valbevio.xxjsq.R;

import java.util.Locale;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSoundPool;

import ej.easyjoy.cal.TestApp;
import ej.easyjoy.cal.constant.DataShare;
import ej.easyjoy.cal.constant.SoundPlayUtils;
import ej.easyjoy.cal.view.CalKxButton;

/** The calculator page of MainActivity, driven by tapping its keys. */
@RunWith(RobolectricTestRunner.class)
public class CalculatorTest {
    /**
     * Activity under test, replaced before every test; all helpers look up views in its window.
     */
    private MainActivity main;

    @Before
    public void setUp() throws Exception {
        TestApp.server();
        main = TestApp.startMain();
    }

    /** Taps the shown keys with these labels, in order, and returns the display on one line. */
    private String keys(String... labels) {
        // With no labels the loop is skipped and only the current display is read, which tests use
        // to see what a page shows after a switch or a fill.
        for (String label : labels) {
            // Searched from the decor view on every tap, so keys that a page switch hid or showed
            // are found afresh.
            CalKxButton key = key(main.getWindow().getDecorView(), label);
            // A label that no shown key carries fails at once rather than skipping a tap, for
            // instance a key that only the other page has.
            if (key == null) {
                throw new AssertionError("no key " + label);
            }
            key.performClick();
            // "=" runs a 300 ms animation that drops taps.
            TestApp.idle(label.equals("=") ? 400 : 100);
        }
        // Line breaks in the field are dropped so that an expression and its result compare as one
        // string, such as "12+3=15".
        return display().getText().toString().replace("\n", "");
    }

    private EditText display() {
        View cal = main.findViewById(R.id.bz_view);
        // Reads bz_view's input when that page is shown and kx_view's otherwise, so one helper
        // serves both pages.
        return (EditText) (cal.isShown() ? cal : main.findViewById(R.id.kx_view)).findViewById(R.id.input);
    }

    /**
     * Depth-first in child order: the first shown CalKxButton whose text equals the label wins, so
     * if two shown keys carry the same label the earlier one in the tree is tapped.
     */
    private static CalKxButton key(View v, String label) {
        if (v instanceof CalKxButton && v.isShown() && label.equals(((CalKxButton) v).getText())) {
            return (CalKxButton) v;
        }
        // The instanceof test in the loop condition also guards the cast, so a leaf view ends the
        // loop before getChildCount is called.
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            CalKxButton found = key(((ViewGroup) v).getChildAt(i), label);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /**
     * The change control is looked up under the display's parent, so the one on the page now shown
     * is tapped.
     */
    private void tapChange() {
        ((View) display().getParent()).findViewById(R.id.change).performClick();
        TestApp.idle(300);
    }

    @Test
    public void standardCalculatorComputes() {
        // Operands and results are grouped by thousands: 1234567 shows as 1,234,567 and the sum as
        // 1,234,568.
        assertEquals("12+3=15", keys("1", "2", "+", "3", "="));
        assertEquals("1,234,567+1=1,234,568", keys("1", "2", "3", "4", "5", "6", "7", "+", "1", "="));
    }

    @Test
    public void standardRules() {
        // × binds before +: 3×4 is 12 plus 2 gives 14, not (2+3)×4 = 20.
        assertEquals("2+3×4=14", keys("2", "+", "3", "×", "4", "="));
        // An operator after a result goes on from it; a digit starts again.
        assertEquals("14-4=10", keys("-", "4", "="));
        assertEquals("7", keys("7"));
        // Two operators in a row keep the second.
        assertEquals("5×2=10", keys("C", "5", "+", "×", "2", "="));
        // % divides its operand by 100, so 50% evaluates to 0.5.
        assertEquals("50%=0.5", keys("C", "5", "0", "%", "="));
        // Bksp drops only the last typed digit, 123 becoming 12, and does not evaluate.
        assertEquals("12", keys("C", "1", "2", "3", "Bksp"));
        // Division by zero puts the not_divide_zero message in the display, so only containment is
        // checked.
        assertTrue(keys("C", "5", "÷", "0", "=").contains(main.getString(R.string.not_divide_zero)));
    }

    @Test
    public void keysAtTheRecordLimit() {
        // The key record holds 500 keys (the first is the "0" shown at start); further keys are
        // dropped, but Bksp and "=" still work.
        fillKeyRecord();
        // Record trace: the start "0" plus 499 taps (250 ones and 249 pluses) fill the 500 places,
        // so the 250th "+" is dropped; Bksp removes the last "1", which frees one place for "2".
        assertTrue(keys("Bksp", "2").endsWith("+1+2"));
        // "=" still evaluates the full record: 249 ones plus 2 gives 251.
        assertTrue(keys("=").endsWith("=251"));
        // The same check repeats on the kx_view page; C before and after the switch gives that
        // page an empty record to fill.
        keys("C");
        tapChange();
        keys("C");
        fillKeyRecord();
        assertTrue(keys("Bksp", "2").endsWith("+1+2"));
        assertTrue(keys("=").endsWith("=251"));
    }

    private void fillKeyRecord() {
        CalKxButton one = key(main.getWindow().getDecorView(), "1");
        CalKxButton plus = key(main.getWindow().getDecorView(), "+");
        // The 500 clicks go to the two cached key views with no idle between them; one 100 ms idle
        // follows the loop.
        for (int i = 0; i < 250; i++) {
            one.performClick();
            plus.performClick();
        }
        TestApp.idle(100);
        assertTrue(keys().endsWith("+1+1"));
    }

    @Test
    public void scientificCalculatorComputes() {
        tapChange();
        assertTrue(main.findViewById(R.id.kx_view).isShown());
        // sin works in degrees by default: sin(30) = 0.5. The test types the closing bracket
        // itself.
        assertEquals("sin(30)=0.5", keys("sin", "3", "0", ")", "="));
        assertEquals("2^10=1,024", keys("C", "2", "^", "1", "0", "="));
        // 5! = 120; only the tail is compared.
        assertTrue(keys("C", "n!", "5", "=").endsWith("5=120"));
    }

    @Test
    public void commaLocaleComputes() {
        Locale old = Locale.getDefault();
        // The German locale uses a comma as the decimal mark, yet the display must still show 0.25
        // with a point.
        Locale.setDefault(Locale.GERMANY);
        try {
            assertEquals("1÷4=0.25", keys("1", "÷", "4", "="));
            // The scientific page computes the standard page's expression again, silently.
            tapChange();
            assertEquals("1÷4=0.25", keys());
            assertEquals("2×3=6", keys("C", "2", "×", "3", "="));
        } finally {
            // Restored in finally so that a failed assertion does not leave later tests in the
            // German locale.
            Locale.setDefault(old);
        }
    }

    @Test
    public void scientificRules() {
        tapChange();
        // The brackets override precedence: 3+4 = 7, times 2 gives 14.
        assertEquals("2×(3+4)=14", keys("2", "×", "(", "3", "+", "4", ")", "="));
        // "=" with a bracket still open is refused.
        assertEquals("(2+3", keys("C", "(", "2", "+", "3", "="));
        // The root at the end of an expression and in the middle take the same operands.
        assertEquals("27√3=3", keys("C", "2", "7", "√", "3", "="));
        // 27√3 is the cube root of 27, which is 3. With +1 after it the result is 4, so the root
        // is reduced before the following +.
        assertEquals("27√3+1=4", keys("C", "2", "7", "√", "3", "+", "1", "="));
        // The key labelled z puts "1÷" before the operand that follows.
        assertEquals("1÷4=0.25", keys("C", "z", "4", "="));
        // 2nd gives the arc functions, in degrees.
        assertEquals("arcsin(0.5)=30", keys("C", "h", "sin", "0", ".", "5", ")", "="));
        // No h tap here: the arc mode set by h on the line before lasts through C.
        assertEquals("arctan(1)=45", keys("C", "tan", "1", ")", "="));
        // arccot, reduced by a following "+" and at the end, in degrees and in radians.
        assertEquals("arccot(1)+1=46", keys("C", "cot", "1", ")", "+", "1", "="));
        // After h and DEG, sin(1) is taken in radians and shown to nine decimals: 0.841470985.
        assertEquals("sin(1)=0.841470985", keys("C", "h", "DEG", "sin", "1", ")", "="));
        // 0.785398163 is π/4, the radian value of arccot(1), so radians are in force when "=" is
        // pressed.
        assertEquals("arccot(1)=0.785398163", keys("C", "h", "cot", "1", ")", "h", "DEG", "="));
    }

    @Test
    public void switchStandardAndScientific() throws Exception {
        keys("1", "2", "+", "3", "=");
        tapChange();
        assertTrue(main.findViewById(R.id.kx_view).isShown());
        // With no keys tapped, the kx_view page already shows the expression and result computed
        // on the other page.
        assertEquals("12+3=15", keys());
        tapChange();
        assertTrue(main.findViewById(R.id.bz_view).isShown());
        // The tools grid's scientific tile opens the calculator page on it.
        TestApp.tapText(main.getWindow().getDecorView(), "工具");
        // The tile is found by its tag, the item_kxjsq string id, not by its text.
        main.getWindow().getDecorView().findViewWithTag(R.string.item_kxjsq).performClick();
        TestApp.idle(1000);
        assertTrue(main.findViewById(R.id.kx_view).isShown());
    }

    @Test
    public void longPressCopiesDisplay() {
        keys("1", "2", "+", "3", "=");
        // A long press copies the same joined string that keys() reads into the first item of the
        // primary clip.
        display().performLongClick();
        ClipboardManager cm = (ClipboardManager) main.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("12+3=15", cm.getPrimaryClip().getItemAt(0).getText().toString());
    }

    @Test
    public void historyListsNewestFirstAndClears() throws Exception {
        // Two sums with C between them, so the history should hold exactly two entries.
        keys("1", "+", "1", "=", "C", "2", "+", "2", "=");
        main.findViewById(R.id.history).performClick();
        // Robolectric records the started intent instead of launching it; the test starts
        // HistoryActivity from that intent itself.
        Intent next = shadowOf(main).getNextStartedActivity();
        HistoryActivity history = (HistoryActivity) TestApp.start(next);
        TestApp.idle(200);
        RecyclerView list = history.findViewById(R.id.listview);
        assertEquals(2, list.getAdapter().getItemCount());
        // Child 0 is the top row, so newest first means 2+2=4 is shown there, ahead of 1+1=2.
        View first = list.getChildAt(0);
        assertEquals("2+2=4", ((TextView) first.findViewById(R.id.text)).getText().toString());
        // The time column reads as a four-digit year, 年, a two-digit month, 月, a two-digit day,
        // then HH:mm.
        assertTrue(((TextView) first.findViewById(R.id.time)).getText().toString().matches("\\d{4}年\\d\\d月\\d\\d \\d\\d:\\d\\d"));

        history.findViewById(R.id.deletall).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        // Delete-all only opens the confirm dialog; both items stay until confirm is tapped.
        assertEquals(2, list.getAdapter().getItemCount());
        dialog.findViewById(R.id.confirm).performClick();
        assertFalse(dialog.isShowing());
        assertEquals(0, list.getAdapter().getItemCount());
        // Confirming also empties the stored history preference, not only the adapter.
        assertTrue(DataShare.getSharedPreference("history").isEmpty());
    }

    @Test
    public void keysAreSpokenWhenSoundIsOn() throws InterruptedException {
        // The SoundPool held in SoundPlayUtils is shadowed, so plays are recorded and can be
        // checked.
        ShadowSoundPool pool = shadowOf(SoundPlayUtils.mSoundPlayer);
        pool.clearPlayed();
        keys("7");
        TestApp.idle(500);
        // Sound is off at start, so no clip plays for 7 even after 500 ms.
        assertFalse(pool.wasResourcePlayed(R.raw.num7));
        // A soundOpen value of 1 turns sounds on for the keys that follow.
        DataShare.putValue("soundOpen", 1);
        keys("C", "1", "2", "+", "3", "=");
        // Keys play at once; the result "=十五" plays clip by clip, 400 ms apart.
        int[] clips = {R.raw.num1, R.raw.num2, R.raw.jia, R.raw.num3, R.raw.dengyu, R.raw.num10, R.raw.num5};
        // Polls in real time, up to 40 × 50 ms = 2 s, for num5, the last clip of the spoken
        // result.
        for (int i = 0; i < 40 && !pool.wasResourcePlayed(R.raw.num5); i++) {
            Thread.sleep(50);
        }
        for (int clip : clips) {
            // The clip's resource entry name is the failure message, so a failure names the clip
            // that did not play.
            assertTrue(main.getResources().getResourceEntryName(clip), pool.wasResourcePlayed(clip));
        }
    }
}

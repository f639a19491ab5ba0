/*
 * Drives the lookup screens reached from the tools page under Robolectric on a 360x640dp xhdpi
 * screen, so the pixel sizes checked at the end do not change from run to run. Some tests open a
 * screen through TestApp.openTile on the tools page; others build the activity directly and idle
 * until its data is ready. The three helpers carry every step. search fills an input view and
 * clicks a button, result reads the single R.id.result view, and pick taps an entry in the list
 * popup the screen has just opened.
 */
package ej.easyjoy.cal.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.valbevio.xxjsq.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import ej.easyjoy.cal.TestApp;
import ej.easyjoy.cal.constant.Tools;

/** Area codes, provinces and cities, ethnic groups, relatives and reference pictures from the tools page. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class LookupToolsTest {

    /**
     * Sets the text before the click so the screen finds the input in place when the button is
     * handled. Field and button are passed as ids, so one helper serves both the name tab
     * (Spinner1 with spinner_button1) and the code tab (Spinner2 with spinner_button2).
     */
    private static void search(Activity a, int field, String text, int button) {
        ((TextView) a.findViewById(field)).setText(text);
        a.findViewById(button).performClick();
    }

    /**
     * Each lookup screen here writes its whole answer into R.id.result; the expected strings show
     * several matches as blocks separated by a blank line.
     */
    private static String result(Activity a) {
        return ((TextView) a.findViewById(R.id.result)).getText().toString();
    }

    /** Picks an entry of the list the screen has just shown. */
    private static void pick(String text) {
        // Runs the looper so the list popup opened by the previous click is actually showing
        // before it is searched.
        TestApp.idle(100);
        // Only the most recent popup window is searched, so pick must directly follow the click
        // that opened the list.
        TestApp.tapText(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView(), text);
    }

    @Test
    public void areaCodeFromTile() throws Exception {
        Activity a = TestApp.openTile(TestApp.toolsPage(), "区号查询");
        search(a, R.id.Spinner1, "杭州", R.id.spinner_button1);
        // A name search gives the code, a line break, then province and city.
        assertEquals("区号   0571\n浙江杭州", result(a));
        // layout_2 switches to the search by code, which uses Spinner2 and spinner_button2.
        a.findViewById(R.id.layout_2).performClick();
        search(a, R.id.Spinner2, "0898", R.id.spinner_button2);
        // One code can belong to several cities; each match is its own block.
        assertEquals("区号   0898\n海南海口\n\n区号   0898\n海南三亚", result(a));
    }

    @Test
    public void areaCodeSearchRules() {
        Activity a = Robolectric.buildActivity(QuHaoActivity.class).setup().get();
        // Gives the screen time to load its place data before any search.
        TestApp.idle(300);
        // A place matches by part of its name; Enter in the field searches too.
        ((EditText) a.findViewById(R.id.Spinner1)).setText("吉林\n");
        assertEquals("区号   0431\n吉林长春\n\n区号   0432\n吉林吉林", result(a));
        // The Enter that started the search is not left in the field; only the typed name remains.
        assertEquals("吉林", ((EditText) a.findViewById(R.id.Spinner1)).getText().toString());
        // Empty input is refused with a toast and nothing is looked up.
        search(a, R.id.Spinner1, "", R.id.spinner_button1);
        assertEquals(a.getString(R.string.input_search), ShadowToast.getTextOfLatestToast());
        search(a, R.id.Spinner1, "火星", R.id.spinner_button1);
        assertEquals(a.getString(R.string.unknown), result(a));
        a.findViewById(R.id.layout_2).performClick();
        search(a, R.id.Spinner2, "0", R.id.spinner_button2);
        // A one-character code is refused with a toast, and the result shows the unknown text.
        assertEquals(a.getString(R.string.least_2_char), ShadowToast.getTextOfLatestToast());
        assertEquals(a.getString(R.string.unknown), result(a));
        // Three characters pass the length check but match no place.
        search(a, R.id.Spinner2, "000", R.id.spinner_button2);
        assertEquals(a.getString(R.string.unknown), result(a));
    }

    @Test
    public void provinceAndCityFromTile() throws Exception {
        Activity a = TestApp.openTile(TestApp.toolsPage(), "省市查询");
        search(a, R.id.Spinner1, "苏州", R.id.spinner_button1);
        assertEquals("江苏省\n苏州市", result(a));
        a.findViewById(R.id.layout_2).performClick();
        // Lets the province list load before the spinner is opened.
        TestApp.idle(100);
        a.findViewById(R.id.Spinner2).performClick();
        pick("河北省");
        a.findViewById(R.id.spinner_button2).performClick();
        // A province search shows the province, a blank line, then its cities after 下辖： joined by
        // 、.
        assertEquals("河北省\n\n下辖：石家庄市、唐山市、保定市、邯郸市", result(a));
    }

    @Test
    public void provinceAndCitySearchRules() {
        Activity a = Robolectric.buildActivity(ShiQuActivity.class).setup().get();
        TestApp.idle(300);
        search(a, R.id.Spinner1, "宁", R.id.spinner_button1);
        // Part of a name matches every city containing it: three blocks, each a province and a
        // city.
        assertEquals("浙江省\n宁波市\n\n广西壮族自治区\n南宁市\n\n青海省\n西宁市", result(a));
        search(a, R.id.Spinner1, "火星", R.id.spinner_button1);
        assertEquals(a.getString(R.string.unknown), result(a));
        search(a, R.id.Spinner1, "", R.id.spinner_button1);
        assertEquals(a.getString(R.string.input_search), ShadowToast.getTextOfLatestToast());
        // With no pick, the province shown first is the one searched.
        a.findViewById(R.id.layout_2).performClick();
        a.findViewById(R.id.spinner_button2).performClick();
        assertEquals("北京市\n\n下辖：东城区、西城区、朝阳区、海淀区", result(a));
    }

    @Test
    public void ethnicGroupFromTile() throws Exception {
        Activity a = TestApp.openTile(TestApp.toolsPage(), "民族查询");
        // The group list shows 汉族 before any pick.
        assertEquals("汉族", ((TextView) a.findViewById(R.id.Spinner2)).getText().toString());
        a.findViewById(R.id.Spinner2).performClick();
        pick("回族");
        a.findViewById(R.id.spinner_button2).performClick();
        // Only the start of the long description is checked; the message argument prints the whole
        // result if it fails.
        assertTrue(result(a), result(a).startsWith("回族\n分布于全国各地，宁夏"));
    }

    @Test
    public void relativesFromTileStartFreshEachTime() throws Exception {
        // One MainActivity opens the tile twice, so the second screen shows whether input from the
        // first carries over.
        MainActivity main = TestApp.toolsPage();
        Activity a = TestApp.openTile(main, "亲戚称呼");
        TestApp.tapText(a.getWindow().getDecorView(), "父");
        TestApp.tapText(a.getWindow().getDecorView(), "母");
        // Each tapped relation is added to the chain shown in input, and result gives the title
        // for the whole chain.
        assertEquals("我的爸爸的妈妈", ((TextView) a.findViewById(R.id.input)).getText().toString());
        assertEquals("奶奶", result(a));
        a.finish();
        // The new screen starts with an empty chain: one tap of 母 gives only 妈妈.
        Activity again = TestApp.openTile(main, "亲戚称呼");
        TestApp.tapText(again.getWindow().getDecorView(), "母");
        assertEquals("妈妈", result(again));
    }

    @Test
    public void referencePicturesFromTiles() throws Exception {
        MainActivity main = TestApp.toolsPage();
        // A reference screen has up to seven picture slots, and a screen may leave some out.
        int[] bgs = {R.id.bg1, R.id.bg2, R.id.bg3, R.id.bg4, R.id.bg5, R.id.bg6, R.id.bg7};
        for (String label : new String[]{"数学公式", "物理公式", "化学公式", "英语音标", "色值查询", "摩斯密码", "英文名", "常用号码"}) {
            Activity a = TestApp.openTile(main, label);
            ImageView first = a.findViewById(R.id.bg1);
            // The first picture is 98% of the screen width, cut to an int: with a 720px screen,
            // (int)(720 × 0.98) = 705.
            assertEquals(label, (int) (Tools.getScreenWidth(a) * 0.98f), first.getWidth());
            assertTrue(label, first.getHeight() > first.getWidth());
            for (int id : bgs) {
                ImageView bg = a.findViewById(id);
                // A slot missing from the layout passes; one that is present must be shown, laid
                // out and hold a picture.
                assertTrue(label, bg == null || bg.isShown() && bg.getHeight() > 0 && bg.getDrawable() != null);
            }
            a.finish();
        }
        // Frame and picture ids for the three single-picture screens, in the order of picLabels.
        int[][] pics = {{R.id.yszq, R.id.pic}, {R.id.cfkj, R.id.pic1}, {R.id.xhsp, R.id.pic3}};
        String[] picLabels = {"元素周期表", "乘法口诀", "鞋码对照"};
        for (int type = 0; type < 3; type++) {
            Activity a = TestApp.openTile(main, picLabels[type]);
            // The title bar shows the label of the tile that opened the screen.
            assertEquals(picLabels[type], ((TextView) a.findViewById(R.id.clientName)).getText());
            View frame = a.findViewById(pics[type][0]);
            View pic = a.findViewById(pics[type][1]);
            assertTrue(frame.isShown());
            assertNotNull(pic.getBackground());
            // The picture is 80% of its frame width, cut to an int the same way the layout
            // computes it.
            assertEquals((int) (frame.getWidth() * 0.8), pic.getWidth());
            assertTrue(pic.getHeight() > pic.getWidth());
            a.finish();
        }
    }
}

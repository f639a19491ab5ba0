/*
 * Robolectric tests that tap GuanXiActivity's keys by their visible labels and check the chain
 * text in the input view and the answer in the result view. result() counts a hidden result view
 * as empty, and relationKeysOn uses the fu and equal keys as the sign that relation keys are
 * enabled. open builds a fresh activity before each test, so no chain carries over from another
 * test.
 */
package com.zenravik.rel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import com.valbevio.xxjsq.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import ej.easyjoy.cal.TestApp;
import ej.easyjoy.cal.activity.GuanXiActivity;

/** The relation rules of the relatives calculator, keyed in as a user does. */
@RunWith(RobolectricTestRunner.class)
public class RelativeCalculaterTest {
    private Activity screen;

    @Before
    public void open() {
        // setup runs the activity through create, start and resume, so its views exist before any
        // key is tapped.
        screen = Robolectric.buildActivity(GuanXiActivity.class).setup().get();
    }

    private void keys(String... labels) {
        for (String label : labels) {
            // Each label is looked up in the whole decor view at tap time, so it must be shown
            // when the tap happens.
            TestApp.tapText(screen.getWindow().getDecorView(), label);
        }
    }

    private String input() {
        return ((TextView) screen.findViewById(R.id.input)).getText().toString();
    }

    private String result() {
        TextView result = screen.findViewById(R.id.result);
        return result.getVisibility() == View.VISIBLE ? result.getText().toString() : "";
    }

    private boolean relationKeysOn() {
        return screen.findViewById(R.id.fu).isEnabled() && screen.findViewById(R.id.equal).isEnabled();
    }

    @Test
    public void chainLooksUpEveryCandidateAndStops() {
        keys("父", "儿");
        // Several possible answers are joined with "/".
        assertEquals("我/哥哥/弟弟", result());
        keys("父");
        assertEquals("我的爸爸的儿子的爸爸", input());
        assertEquals("爸爸", result());
        // A candidate whose step is too far is dropped while another one resolves.
        keys("AC", "父", "姐", "儿", "父");
        assertEquals("姑父/舅舅/姨父", result());
        keys("父");
        assertEquals("外公", result());
        // No entry for the person reached: too far, and only ← and AC still work.
        keys("AC", "父", "父", "父", "父");
        assertEquals(screen.getString(R.string.tips_too_fra), result());
        assertFalse(relationKeysOn());
        assertTrue(screen.findViewById(R.id.back).isEnabled() && screen.findViewById(R.id.clear).isEnabled());
        keys("AC", "父", "夫");
        // A second male step after 父 with 夫 shows the same_sex message and locks the relation
        // keys.
        assertEquals(screen.getString(R.string.same_sex), result());
        assertFalse(relationKeysOn());
        // Seven steps is the limit.
        keys("AC", "父", "妻", "夫", "妻", "夫", "妻");
        // 父妻夫妻夫妻 is six steps, so the keys are still on; 夫 makes the seventh, which still resolves
        // but then locks them.
        assertTrue(relationKeysOn());
        keys("夫");
        assertEquals("爸爸", result());
        assertFalse(relationKeysOn());
    }

    @Test
    public void reverseFollowsTheSexOfEachStep() {
        // 互查 on an empty chain leaves the input as 我 and shows no result.
        keys("互查");
        assertEquals("我", input());
        assertEquals("", result());
        keys("父", "母", "互查");
        assertEquals(screen.getString(R.string.callme), input());
        assertEquals("孙子/孙女", result());
        // A second 互查 brings back the original chain and its answer.
        keys("互查");
        assertEquals("我的爸爸的妈妈", input());
        assertEquals("奶奶", result());
        keys("AC", "妻", "父");
        assertEquals("岳父", result());
        keys("互查");
        assertEquals("女婿", result());
    }

    @Test
    public void backAndClear() {
        // ← drops the last step, here the rejected 夫, and restores both the chain and its result
        // with the keys enabled again.
        keys("父", "夫", "←");
        assertEquals("我的爸爸", input());
        assertEquals("爸爸", result());
        assertTrue(relationKeysOn());
        keys("母", "←", "←");
        assertEquals("我", input());
        assertEquals("", result());
        // AC resets the input to 我 and clears the result, so the next key starts a new chain.
        keys("兄", "妻", "AC");
        assertEquals("我", input());
        assertEquals("", result());
        keys("姐");
        assertEquals("姐姐", result());
    }
}

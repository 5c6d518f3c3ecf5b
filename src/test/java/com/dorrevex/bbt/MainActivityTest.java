/*
 * Checks MainActivity's tab switching and its exit. Each of the four radio buttons is checked in
 * turn, and after each one the fragment tagged with that radio's id must be the matching class and
 * visible, while the others are absent or hidden. Pressing back once then warns and keeps the
 * screen open, and pressing it again finishes the activity.
 */
package com.dorrevex.bbt;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.support.v4.app.Fragment;
import android.widget.RadioButton;

import com.dorrevex.bbt.fragment.FragmentMine;
import com.dorrevex.bbt.fragment.FragmentQuestion;
import com.dorrevex.bbt.fragment.FragmentScan;
import com.dorrevex.bbt.fragment.FragmentUpLoad;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

public class MainActivityTest extends ServerTest {

    /**
     * The fragment manager tags each tab with String.valueOf of these ids, so index i here matches
     * tabs[i] in the test.
     */
    private static final int[] RADIOS = {R.id.radio1, R.id.radio2, R.id.radio3, R.id.radio4};

    // The radio group swaps the four tabs, and back twice in a row exits.
    @Test
    public void tabsSwapAndDoubleBackExits() throws Exception {
        logIn("zhangsan", "123456");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        Class<?>[] tabs = {FragmentUpLoad.class, FragmentQuestion.class, FragmentScan.class, FragmentMine.class};
        // Starting from index 1 means the first tab, shown after setup, is switched away from and
        // then shown again last.
        int[] order = {1, 2, 3, 0};
        for (int shown : order) {
            ((RadioButton) main.findViewById(RADIOS[shown])).setChecked(true);
            idle();
            for (int i = 0; i < RADIOS.length; i++) {
                Fragment tab = main.getSupportFragmentManager().findFragmentByTag(String.valueOf(RADIOS[i]));
                if (i == shown) {
                    assertEquals(tabs[i], tab.getClass());
                    assertTrue(tab.isVisible());
                } else {
                    // A tab that was never selected may not have been added yet, so null is
                    // accepted as well as hidden.
                    assertTrue(tab == null || tab.isHidden());
                }
            }
        }
        main.onBackPressed();
        assertEquals("再按一次退出应用", ShadowToast.getTextOfLatestToast());
        assertFalse(main.isFinishing());
        main.onBackPressed();
        assertTrue(main.isFinishing());
    }
}

/*
 * Robolectric tests that check that picking a theme in the theme menu recolours the theme rows,
 * both create headers and the first work row, and that the choice is still applied after the
 * activity is destroyed and started again. They also check that a theme whose colours do not parse
 * leaves the grey defaults. Expected colours come from Color.parseColor, or from ArgbEvaluator for
 * shaded rows, and are compared with each view's solid background.
 */
package com.welrador.tasktodo.todo;

import static org.junit.Assert.assertEquals;

import android.animation.ArgbEvaluator;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import app.task.model.ColorTheme;
import com.welrador.tasktodo.todo.ui.main.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ThemeTest extends AppTestCase {

    /**
     * Casts the background to ColorDrawable, so a view with any other kind of background fails the
     * test with a ClassCastException rather than an assertion error.
     */
    static int color(View view) {
        return ((ColorDrawable) view.getBackground()).getColor();
    }

    /**
     * Expected shade of a gradient row: the colour ArgbEvaluator gives at the given fraction
     * between the two parsed colours.
     */
    static int mix(float fraction, String from, String to) {
        return (Integer) new ArgbEvaluator().evaluate(fraction, Color.parseColor(from), Color.parseColor(to));
    }

    /**
     * Clicks a menu row by child index, so only rows that are currently laid out can be picked.
     */
    static RecyclerView openMenu(MainActivity activity, int row, int listId) {
        list(activity, R.id.rv_menu).getChildAt(row).performClick();
        settle(activity);
        return list(activity, listId);
    }

    /** First list row and both create headers. */
    static void assertListColors(MainActivity activity, String work, String task) {
        assertEquals(Color.parseColor(work), color(activity.workHeader.headerLayout));
        assertEquals(Color.parseColor(task), color(activity.taskHeader.headerLayout));
        // The work list is opened only after both headers are checked, because opening it changes
        // the screen.
        RecyclerView works = openMenu(activity, MainActivity.MENU_LIST, R.id.rv_work);
        assertEquals(Color.parseColor(work), color(works.getChildAt(0)));
    }

    @Test
    public void pickedThemeRecoloursRowsAndHeadersAndIsKeptAfterRestart() {
        MainActivity activity = start();
        settle(activity);
        RecyclerView themes = openMenu(activity, MainActivity.MENU_THEME, R.id.rv_theme);
        assertEquals(MainActivity.LEVEL_THEME, activity.level);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.spv_pull_layout_theme).getVisibility());
        assertEquals("Themes", NavigationTest.title(activity));
        assertEquals(5, themes.getChildCount());
        assertEquals("Ocean", NavigationTest.text(themes, 1, R.id.tv_theme_name));
        // Before any pick, row 2 is shaded a fifth of the way along the grey gradient.
        assertEquals(mix(0.2f, "#212121", "#424242"), color(themes.getChildAt(2)));

        themes.getChildAt(1).performClick();
        // a second tap before the rows are laid out again is ignored
        themes.getChildAt(3).performClick();
        settle(activity);
        // the theme rows are shaded by the selected theme's gradient
        assertEquals(Color.parseColor("#006064"), color(themes.getChildAt(0)));
        assertEquals(mix(0.2f, "#006064", "#00ACC1"), color(themes.getChildAt(2)));
        activity.onBackPressed();
        settle(activity);
        assertListColors(activity, "#0D47A1", "#006064");

        // Destroying and starting again shows that the pick is stored, not only held in the
        // activity.
        controller.pause().stop().destroy();
        activity = start();
        settle(activity);
        assertListColors(activity, "#0D47A1", "#006064");
    }

    @Test
    public void badColourKeepsTheGreys() {
        MainActivity activity = start();
        settle(activity);
        RecyclerView themes = openMenu(activity, MainActivity.MENU_THEME, R.id.rv_theme);
        themes.getChildAt(1).performClick();
        ColorTheme bad = new ColorTheme();
        bad.name = "Broken";
        // Each colour holds two values split by ';'; neither first value here is a valid colour.
        bad.workColor = "#0D47ZZ;#1E88E5";
        bad.taskColor = "#00606;#00ACC1";
        activity.themeAdapter.themeModels.add(bad);
        // Index 5 is the slot the new theme takes after the five rows shown.
        activity.themeAdapter.notifyItemInserted(5);
        settle(activity);
        themes.getChildAt(5).performClick();
        settle(activity);
        assertEquals(Color.parseColor("#212121"), color(themes.getChildAt(0)));
        assertEquals(mix(0.2f, "#212121", "#424242"), color(themes.getChildAt(2)));
        activity.onBackPressed();
        settle(activity);
        assertListColors(activity, "#212121", "#212121");

        // the kept index no longer names a theme of the asset: the greys again
        controller.pause().stop().destroy();
        activity = start();
        settle(activity);
        assertListColors(activity, "#212121", "#212121");
    }
}

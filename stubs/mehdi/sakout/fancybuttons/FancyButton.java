// Stand-in for FancyButtons (mehdi.sakout.fancybuttons.FancyButton): a TextView used as a button
// from layout XML. Clickable but never focusable, so inside a ListView row the row keeps its own
// item clicks. Enabled: a coloured rounded background with white text; disabled: grey with dark
// grey text.
package mehdi.sakout.fancybuttons;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.StateListDrawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.TextView;

public class FancyButton extends TextView {
    private static final int DEFAULT_COLOR = Color.parseColor("#1E88E5");
    private static final int DISABLED_COLOR = Color.parseColor("#D6D6D6");
    private static final int DISABLED_TEXT_COLOR = Color.parseColor("#7A7A7A");

    public FancyButton(Context context) {
        super(context);
        init();
    }

    public FancyButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public FancyButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    /**
     * Unlike the library's FancyButton, which styles itself from its fb_ attributes (colours,
     * border, radius, icon, text), this stub reads none of them: the text comes from android:text,
     * and only a plain android:background colour changes the enabled colour.
     */
    private void init() {
        setClickable(true);
        setFocusable(false);
        setFocusableInTouchMode(false);
        setGravity(Gravity.CENTER);
        float density = getResources().getDisplayMetrics().density;
        if (getPaddingLeft() == 0 && getPaddingTop() == 0 && getPaddingRight() == 0 && getPaddingBottom() == 0) {
            int horizontal = (int) (12 * density);
            int vertical = (int) (6 * density);
            setPadding(horizontal, vertical, horizontal, vertical);
        }
        // A plain colour given as android:background becomes the enabled colour.
        int enabledColor = DEFAULT_COLOR;
        Drawable given = getBackground();
        if (given instanceof ColorDrawable) {
            enabledColor = ((ColorDrawable) given).getColor();
        }
        float radius = 4 * density;
        StateListDrawable background = new StateListDrawable();
        background.addState(new int[]{-android.R.attr.state_enabled}, rounded(DISABLED_COLOR, radius));
        background.addState(new int[]{android.R.attr.state_pressed}, rounded(darker(enabledColor), radius));
        background.addState(new int[]{}, rounded(enabledColor, radius));
        setBackground(background);
        setTextColor(new ColorStateList(
                new int[][]{new int[]{-android.R.attr.state_enabled}, new int[]{}},
                new int[]{DISABLED_TEXT_COLOR, Color.WHITE}));
    }

    private static GradientDrawable rounded(int color, float radius) {
        GradientDrawable drawable = new GradientDrawable();
        drawable.setColor(color);
        drawable.setCornerRadius(radius);
        return drawable;
    }

    private static int darker(int color) {
        return Color.argb(Color.alpha(color), Color.red(color) * 4 / 5, Color.green(color) * 4 / 5,
                Color.blue(color) * 4 / 5);
    }
}

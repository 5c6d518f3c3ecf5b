// Stand-in for Toasty (es.dmoral.toasty), the styled-toast library: plain Toast.makeText toasts,
// each kind told apart by the background colour of the toast's view (and a small mark when withIcon).
package es.dmoral.toasty;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.GradientDrawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

public class Toasty {
    public static final int INFO_COLOR = Color.parseColor("#3F51B5");
    public static final int ERROR_COLOR = Color.parseColor("#D50000");
    public static final int SUCCESS_COLOR = Color.parseColor("#388E3C");
    public static final int WARNING_COLOR = Color.parseColor("#FFA900");
    public static final int NORMAL_COLOR = Color.parseColor("#353A3E");

    private Toasty() {
    }

    public static Toast info(Context context, CharSequence message, int duration, boolean withIcon) {
        return custom(context, message, duration, INFO_COLOR, withIcon ? "ℹ" : null);
    }

    public static Toast error(Context context, CharSequence message, int duration, boolean withIcon) {
        return custom(context, message, duration, ERROR_COLOR, withIcon ? "✕" : null);
    }

    public static Toast success(Context context, CharSequence message, int duration, boolean withIcon) {
        return custom(context, message, duration, SUCCESS_COLOR, withIcon ? "✓" : null);
    }

    public static Toast warning(Context context, CharSequence message, int duration, boolean withIcon) {
        return custom(context, message, duration, WARNING_COLOR, withIcon ? "!" : null);
    }

    public static Toast normal(Context context, CharSequence message) {
        return custom(context, message, Toast.LENGTH_SHORT, NORMAL_COLOR, null);
    }

    /**
     * Builds the toast with Toast.makeText, so the toast's text stays what was given, and tints
     * its view. A toast that comes without a view (a text toast of an app targeting SDK 30+, or
     * a test's shadow) gets one like the system's: a LinearLayout holding the message TextView.
     */
    private static Toast custom(Context context, CharSequence message, int duration, int color, String mark) {
        Toast toast = Toast.makeText(context, message, duration);
        View view = toast.getView();
        if (view == null) {
            LinearLayout layout = new LinearLayout(context);
            TextView messageView = new TextView(context);
            messageView.setId(android.R.id.message);
            messageView.setText(message);
            layout.addView(messageView);
            toast.setView(layout);
            view = layout;
        }
        float density = context.getResources().getDisplayMetrics().density;
        GradientDrawable background = new GradientDrawable();
        background.setColor(color);
        background.setCornerRadius(24 * density);
        view.setBackground(background);
        int pad = (int) (12 * density);
        view.setPadding(pad * 2, pad, pad * 2, pad);
        TextView textView = (TextView) view.findViewById(android.R.id.message);
        if (textView != null) {
            textView.setTextColor(Color.WHITE);
            textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
        }
        if (mark != null && view instanceof LinearLayout) {
            TextView markView = new TextView(context);
            markView.setText(mark);
            markView.setTextColor(Color.WHITE);
            markView.setTypeface(markView.getTypeface(), Typeface.BOLD);
            markView.setPadding(0, 0, pad, 0);
            LinearLayout row = (LinearLayout) view;
            row.setOrientation(LinearLayout.HORIZONTAL);
            row.setGravity(Gravity.CENTER_VERTICAL);
            row.addView(markView, 0);
        }
        return toast;
    }
}

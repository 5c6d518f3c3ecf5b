// Stand-in for Toasty (es.dmoral.toasty), the styled-toast library: plain Toast.makeText toasts,
// each kind told apart by the background colour of the toast's view (and a mark before the text
// when withIcon).
package es.dmoral.toasty;

import android.content.Context;
import android.graphics.Color;
import android.widget.TextView;
import android.widget.Toast;

public class Toasty {
    private static final int INFO_COLOR = Color.parseColor("#3F51B5");
    private static final int ERROR_COLOR = Color.parseColor("#D50000");
    private static final int SUCCESS_COLOR = Color.parseColor("#388E3C");
    private static final int WARNING_COLOR = Color.parseColor("#B26A00");
    private static final int NORMAL_COLOR = Color.parseColor("#353A3E");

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
     * a test's shadow) gets one: a TextView for the message.
     */
    private static Toast custom(Context context, CharSequence message, int duration, int color, String mark) {
        Toast toast = Toast.makeText(context, message, duration);
        if (toast.getView() == null) {
            TextView view = new TextView(context);
            view.setId(android.R.id.message);
            toast.setView(view);
        }
        toast.getView().setBackgroundColor(color);
        TextView text = (TextView) toast.getView().findViewById(android.R.id.message);
        text.setTextColor(Color.WHITE);
        text.setText(mark == null ? message : mark + " " + message);
        return toast;
    }
}

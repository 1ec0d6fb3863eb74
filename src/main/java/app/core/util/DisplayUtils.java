package app.core.util;

import android.content.Context;

import java.math.BigDecimal;
import java.math.RoundingMode;

public final class DisplayUtils {

    public static int screenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    public static int dp(Context context, int dp) {
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    /**
     * Two decimals, rounded down, with no grouping, so the text still parses as a double.
     */
    public static String formatAmount(String amount) {
        return new BigDecimal(amount).setScale(2, RoundingMode.DOWN).toPlainString();
    }
}

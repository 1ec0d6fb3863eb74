package com.calnorex.ui.widget.turntable;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.LinearInterpolator;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.core.util.DisplayUtils;
import app.gold.ui.listener.TurntableStatusListener;

import com.calnorex.ResourceIds.DrawableIds;
import com.calnorex.reward.TurntableInfo;

import java.util.List;

/**
 * The lucky wheel: one sector per column (its award and an icon: coins for award type 0, cash
 * otherwise) on a disc that turns under a fixed pointer at the top.
 */
public class TurntableFrameLayout extends FrameLayout {

    public final FrameLayout wheel;
    public List<TurntableInfo.TurntableColumn> columns;
    public TurntableStatusListener listener;
    public ObjectAnimator animator;
    public boolean busy;

    public TurntableFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        wheel = new FrameLayout(context);
        wheel.setBackgroundResource(DrawableIds.ic_turan_circle);
        addView(wheel, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        TextView pointer = new TextView(context);
        pointer.setText("\u25BC");
        pointer.setTextColor(0xFFD32F2F);
        pointer.setTextSize(24);
        addView(pointer, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT,
                Gravity.TOP | Gravity.CENTER_HORIZONTAL));
    }

    public void setOnTurntableStatusListener(TurntableStatusListener listener) {
        this.listener = listener;
    }

    /**
     * Lays out count sectors, the first under the pointer, the others clockwise.
     */
    public void setColumns(int count, List<TurntableInfo.TurntableColumn> columns) {
        this.columns = columns;
        wheel.removeAllViews();
        for (int i = 0; i < count; i++) {
            TurntableInfo.TurntableColumn column = columns.get(i);
            LinearLayout sector = new LinearLayout(getContext());
            sector.setOrientation(LinearLayout.VERTICAL);
            sector.setGravity(Gravity.CENTER_HORIZONTAL);
            sector.setPadding(0, DisplayUtils.dp(getContext(), 28), 0, 0);
            TextView label = new TextView(getContext());
            label.setText(String.valueOf(column.getAwardMax()));
            label.setTextColor(0xFF212121);
            sector.addView(label);
            View icon = new View(getContext());
            icon.setBackgroundResource(column.getAwardType() == 0
                    ? DrawableIds.ic_turan_coin : DrawableIds.ic_turan_cash);
            sector.addView(icon, new LinearLayout.LayoutParams(
                    icon.getBackground().getIntrinsicWidth(), icon.getBackground().getIntrinsicHeight()));
            sector.setRotation(i * 360f / count);
            wheel.addView(sector, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        }
    }

    /**
     * Starts the wheel turning if it is at rest; true while it turns.
     */
    public boolean isSpinning() {
        if (!busy) {
            busy = true;
            float from = wheel.getRotation() % 360;
            animator = ObjectAnimator.ofFloat(wheel, "rotation", from, from + 360);
            animator.setDuration(600);
            animator.setInterpolator(new LinearInterpolator());
            animator.setRepeatCount(ValueAnimator.INFINITE);
            animator.start();
        }
        return busy;
    }

    /**
     * True from the start of a turn until the wheel is at rest again.
     */
    public boolean isBusy() {
        return busy;
    }

    /**
     * Brings the wheel to rest on the sector of column spinId, or where it is for an unknown or
     * empty id, then tells the listener the column it rests on (null for none).
     */
    public void stop(boolean animate, String spinId) {
        int index = -1;
        for (int i = 0; columns != null && i < columns.size(); i++) {
            if (columns.get(i).getColumnId().equals(spinId)) {
                index = i;
                break;
            }
        }
        if (animator != null) {
            animator.cancel();
        }
        final TurntableInfo.TurntableColumn landed = index < 0 ? null : columns.get(index);
        float from = wheel.getRotation() % 360;
        float to = from;
        if (landed != null) {
            // Sector index sits at index * step clockwise; turning by -index * step puts it on top.
            float rest = (360 - index * 360f / columns.size()) % 360;
            to = from + 720 + (rest - from + 360) % 360;
        }
        if (!animate || to == from) {
            wheel.setRotation(to);
            atRest(landed);
            return;
        }
        animator = ObjectAnimator.ofFloat(wheel, "rotation", from, to);
        animator.setDuration(2000);
        animator.setInterpolator(new DecelerateInterpolator());
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                atRest(landed);
            }
        });
        animator.start();
    }

    public final void atRest(TurntableInfo.TurntableColumn landed) {
        animator = null;
        busy = false;
        if (listener != null) {
            listener.onSpinStop(landed);
        }
    }
}

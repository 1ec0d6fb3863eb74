package com.calnorex.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.GridLayout;
import android.widget.TextView;

import app.core.util.DisplayUtils;

import com.calnorex.ResourceIds.LayoutIds;
import com.calnorex.ResourceIds.ViewIds;
import com.calnorex.reward.SignInInfo;

import java.util.List;

/**
 * The days of the sign-in cycle, COLUMNS a row: each with its gold, a mark once claimed and a
 * light on today.
 */
public class SignInGridLayout extends GridLayout {

    public static final int COLUMNS = 4;

    public SignInGridLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setColumnCount(COLUMNS);
    }

    /**
     * width is the grid's width in px; before the first layout (0 or less) the screen's is used.
     */
    public void setDays(List<SignInInfo.SignInDay> days, int width) {
        removeAllViews();
        int cell = (width > 0 ? width : DisplayUtils.screenWidth(getContext())) / COLUMNS;
        LayoutInflater inflater = LayoutInflater.from(getContext());
        for (SignInInfo.SignInDay day : days) {
            View item = inflater.inflate(LayoutIds.view_sign_item, this, false);
            ((TextView) item.findViewById(ViewIds.tv_days)).setText("Day " + day.getDay());
            ((TextView) item.findViewById(ViewIds.tv_coins_amount)).setText(String.valueOf(day.getAmount()));
            item.findViewById(ViewIds.view_selected).setVisibility(day.isClaimable() ? VISIBLE : GONE);
            item.findViewById(ViewIds.view_light).setVisibility(day.isToday() ? VISIBLE : GONE);
            LayoutParams params = new LayoutParams();
            params.width = cell;
            addView(item, params);
        }
    }
}

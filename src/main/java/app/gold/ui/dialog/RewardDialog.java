package app.gold.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.calnorex.ResourceIds.LayoutIds;
import com.calnorex.ResourceIds.StyleIds;
import com.calnorex.ResourceIds.ViewIds;

/**
 * Tells the reward won. Below the text, a loading view holds the place of a native ad until the
 * screen shows contentView, the container the ad (adId) goes into.
 */
public class RewardDialog extends Dialog {

    public final String title;
    public final String content;
    public String adId;
    public View loadingView;
    public View contentView;

    public RewardDialog(Context context, String title, String content, String adId) {
        super(context, StyleIds.Corner_Dialog_Theme);
        this.title = title;
        this.content = content;
        this.adId = adId;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(LayoutIds.dialog_reward_tips);
        ((TextView) findViewById(ViewIds.dialog_title)).setText(title);
        ((TextView) findViewById(ViewIds.dialog_content)).setText(content);
        loadingView = findViewById(ViewIds.tv_tips);
        contentView = findViewById(ViewIds.ll_ad_container);
        findViewById(ViewIds.dialog_btn_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }
}

/*
 * Builds one vertical block for a payment group and fills it from the group's options. It inflates
 * the item layout into itself and titles it from the first option. It then inflates a card per
 * option into the card container. Each card's commit button gets the shared click listener and
 * carries its option as tag, so one listener can tell which card was pressed.
 */
package app.gold.ui.withdraw;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.gold.model.PaymentCategory;
import app.gold.model.PaymentOption;

import com.calnorex.ResourceIds.LayoutIds;
import com.calnorex.ResourceIds.ViewIds;

/**
 * One payment type on the withdraw screen: its title and a card for each amount. A card's button
 * carries its PaymentOption as tag.
 */
public class WithdrawItemView extends LinearLayout {

    /**
     * The category must hold at least one option, because the title is read from its first.
     */
    public WithdrawItemView(Context context, PaymentCategory category, View.OnClickListener listener) {
        super(context);
        setOrientation(VERTICAL);
        LayoutInflater inflater = LayoutInflater.from(context);
        // Attaching to this view makes the inflated children part of it, so the findViewById calls
        // below search them.
        inflater.inflate(LayoutIds.view_withdraw_item, this, true);
        ((TextView) findViewById(ViewIds.tv_title)).setText(category.options.get(0).titleRes);
        ViewGroup cards = (ViewGroup) findViewById(ViewIds.ll_card_container);
        for (PaymentOption option : category.options) {
            // With attachToRoot false, inflate returns the card itself; the card is added by
            // addView only after it is filled.
            View card = inflater.inflate(LayoutIds.view_way_card, cards, false);
            card.findViewById(ViewIds.rl_cart_parent).setBackgroundResource(option.cardIconRes);
            card.findViewById(ViewIds.view_icon).setBackgroundResource(option.payIconRes);
            ((TextView) card.findViewById(ViewIds.tv_coins_amount)).setText(option.amount + " " + option.symbol);
            ((TextView) card.findViewById(ViewIds.tv_coins_describe)).setText(
                    String.format("%s %s", (long) option.coinAmount, getResources().getString(option.coinsDescRes)));
            ((TextView) card.findViewById(ViewIds.tv_action_describe)).setText(option.actionRes);
            View button = card.findViewById(ViewIds.btn_commit);
            button.setTag(option);
            button.setOnClickListener(listener);
            cards.addView(card);
        }
    }
}

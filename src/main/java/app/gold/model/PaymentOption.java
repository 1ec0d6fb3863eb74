/*
 * Builds one payout option from a JSON object by mapping its payment type to a display label, a
 * kind and a set of drawable and string resource ids. The first switch picks the label, kind and
 * icons for six recognized types and flags any other type as unsupported. The second switch then
 * derives title and action text from the kind. Options order by amount through compareTo.
 */
package app.gold.model;

import com.calnorex.ResourceIds.DrawableIds;
import com.calnorex.ResourceIds.StringIds;

import org.json.JSONObject;

public class PaymentOption implements Comparable, java.io.Serializable{


    public double getCoinAmount() {
        return coinAmount;
    }

    @Override
    public int compareTo(Object value){
        // Sorts ascending by amount: amounts 50 and 100 give -50, so the 50 option comes first;
        // the cast means the argument must be a PaymentOption.
        return amount-((PaymentOption)value).amount;
    }

    public String symbol;
    public int amount;
    public String assetType;
    public double coinAmount;
    public int unitRate;
    public String paymentType;
    public String paymentLabel;
    public int coinsDescRes;
    public boolean unsupported;
    public int payKind;
    public int titleRes;
    public int actionRes;
    public int commitIconRes;
    public int commitCardIconRes;
    public int cardIconRes;
    public int payIconRes;

    public PaymentOption(JSONObject json){
        // Missing keys fall back to 0, an empty string or NaN, so a missing paymentType lands in
        // the default branch as unsupported.
        amount=json.optInt("amount");
        symbol=json.optString("symbol");
        assetType=json.optString("assetType");
        // Division is done in double and truncated by the cast: amount 10 with coinAmount 5000
        // gives 10/5000*1000 = 2; a coinAmount of 0 gives infinity, which the cast turns into
        // Integer.MAX_VALUE.
        coinAmount=json.optDouble("coinAmount");
        // amount per 1000 coins
        unitRate=(int)(amount/coinAmount*1000);
        paymentType=json.optString("paymentType");
        paymentLabel =paymentType;
        switch (paymentLabel){
            case "paytm":
                paymentLabel ="Paytm";
                payKind=2;
                payIconRes= DrawableIds.ic_pay_paytm;
                cardIconRes= DrawableIds.ic_card_green;
                commitIconRes= DrawableIds.ic_commit_pay_paytm;
                commitCardIconRes= DrawableIds.ic_commit_card_green;
                break;
            case "Paypal":
                payKind=2;
                payIconRes= DrawableIds.ic_pay_paypal;
                cardIconRes= DrawableIds.ic_card_mazarine;
                commitIconRes= DrawableIds.ic_commit_paypal;
                commitCardIconRes= DrawableIds.ic_commit_card_mazarine;
                break;
            case "ovo":
                paymentLabel ="OVO";
                payKind=2;
                payIconRes= DrawableIds.ic_pay_ovo;
                cardIconRes= DrawableIds.ic_card_blue;
                commitIconRes= DrawableIds.ic_commit_pay_ovo;
                commitCardIconRes= DrawableIds.ic_commit_card_blue;
                break;
            case "phonebill-Tairtel":
                paymentLabel ="Airtel";
                payKind=1;
                payIconRes= DrawableIds.ic_tel_airtel;
                cardIconRes= DrawableIds.ic_card_brown;
                commitIconRes= DrawableIds.ic_commit_tel_airtel;
                commitCardIconRes= DrawableIds.ic_commit_card_brown;
                break;
            case "phonebill-Telkomsel":
                paymentLabel ="Telkomsel";
                payKind=1;
                payIconRes= DrawableIds.ic_tel_telkomsel;
                cardIconRes= DrawableIds.ic_card_black;
                commitIconRes= DrawableIds.ic_commit_tel_telkomsel;
                commitCardIconRes= DrawableIds.ic_commit_card_black;
                break;
            case "giftcard-amazon":
                paymentLabel ="Amazon";
                payKind=0;
                payIconRes= DrawableIds.ic_pay_amazon;
                cardIconRes= DrawableIds.ic_card_puce;
                commitIconRes= DrawableIds.ic_commit_amazon;
                commitCardIconRes= DrawableIds.ic_commit_card_puce;
                break;
            // Unsupported types leave payKind and every icon id at 0, so the second switch gives
            // them the kind 0 texts.
            default:
                unsupported=true;
                break;
        }
        coinsDescRes= StringIds.coins_describe;
        // Kind 0 maps to gift card text, 1 to mobile recharge and 2 to money transfer.
        switch (payKind){
            case 0:
                titleRes= StringIds.electronic_gift_card;
                actionRes= StringIds.action_describe_gift;
                break;
            case 1:
                titleRes= StringIds.mobile_recharge;
                actionRes= StringIds.action_describe_credit;
                break;
            case 2:
                titleRes= StringIds.money_transfer;
                actionRes= StringIds.action_describe_pay;
                break;
        }
    }
}

package app.gold.model;

import java.util.Collections;
import java.util.List;

/**
 * The withdraw options of one payment type, sorted by ascending amount.
 */
public class PaymentCategory {

    public final List<PaymentOption> options;

    @SuppressWarnings("unchecked")
    public PaymentCategory(List<PaymentOption> options) {
        Collections.sort(options);
        this.options = options;
    }
}

/*
 * Stand-in for the Alipay app SDK payment call (billing). payV2 answers what the static hook
 * {@link #cashier} says; the default answers unpaid: resultStatus "6001" (user cancelled),
 * result "", memo saying no payment was made.
 */
package com.alipay.sdk.app;

import android.app.Activity;

import java.util.HashMap;
import java.util.Map;

public class PayTask {

    /** Decides the resultStatus of the answer to an order. */
    public interface Cashier {
        String answer(String orderInfo);
    }

    /** The default: no payment is made, the answer is "6001" (user cancelled). */
    public static final Cashier UNPAID = new Cashier() {
        @Override
        public String answer(String orderInfo) {
            return "6001";
        }
    };

    /** The hook consulted for every order. Only test code replaces it. */
    public static volatile Cashier cashier = UNPAID;

    public static final String UNPAID_MESSAGE =
            "No payment was made: Alipay is a stand-in here and does not take payments";

    public PayTask(Activity activity) {
    }

    /** Called on a worker thread by the app; returns at once. */
    public Map<String, String> payV2(String orderInfo, boolean showLoading) {
        String status = cashier.answer(orderInfo);
        Map<String, String> result = new HashMap<String, String>();
        result.put("resultStatus", status);
        result.put("result", "");
        if ("9000".equals(status)) {
            result.put("memo", "");
        } else if ("6001".equals(status)) {
            result.put("memo", UNPAID_MESSAGE);
        } else {
            result.put("memo", "Payment not completed (" + status + ")");
        }
        return result;
    }
}

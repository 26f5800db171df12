/*
 * Reuses ActivityIncome entirely and changes only the title that getTitleText returns.
 */
package com.eldaria.sugarnest_agent.my;

/**
 * Wallet payments: the records of the extra "data" (the wallet's memberOut), shown as ActivityIncome shows credits.
 */
public class ActivityOutcome extends ActivityIncome {

    @Override
    String getTitleText() {
        return "支出记录";
    }
}

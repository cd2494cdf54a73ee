/*
 * Converts amounts by dividing by 100 or 10000 and truncating to a two-decimal string, or by
 * multiplying by 10000 as a plain double.
 */
package com.bit.communityOwner.util;

import java.math.BigDecimal;
import java.text.DecimalFormat;

/**
 * 金额工具类
 *
 */
public class MoneyUtils
{
    /**
     * 金额除以100，保留两位小数（舍去）
     */
    public static String getDivisionAmount(double amount)
    {
        String price = "0.00";
        // A zero amount skips the arithmetic and returns "0.00" directly.
        if (amount != 0)
        {
            // Building from Double.toString keeps the decimal text of the double, e.g. 12399.9 /
            // 100 = 123.999, which truncates to 123.99.
            BigDecimal amountTemp = new BigDecimal(Double.toString(amount));
            BigDecimal amountTemp2 = new BigDecimal(Double.toString(100));
            Double dValue = amountTemp.divide(amountTemp2, 2, BigDecimal.ROUND_DOWN).doubleValue();
            DecimalFormat df = new DecimalFormat("0.00");
            price = df.format(dValue);
        }

        return price;
    }

    /**
     * 金额除以10000，保留两位小数（舍去）
     */
    public static String getDivisionAmount2(double amount)
    {
        String price = "0.00";
        if (amount != 0)
        {
            BigDecimal amountTemp = new BigDecimal(Double.toString(amount));
            BigDecimal amountTemp2 = new BigDecimal(Double.toString(10000));
            // e.g. 12345 / 10000 = 1.2345 truncates to 1.23, and 25000 gives "2.50".
            Double dValue = amountTemp.divide(amountTemp2, 2, BigDecimal.ROUND_DOWN).doubleValue();
            DecimalFormat df = new DecimalFormat("0.00");
            price = df.format(dValue);
        }

        return price;
    }
    
    /**
     * 乘以10000
     */
    public static double getMultiplicationAmount(double amount){
        double  dValue = 0;
        if (amount != 0)
        {
           // Plain double multiplication with no rounding, e.g. 1.5 gives 15000.0.
           dValue=10000*amount;
        }
        return dValue;
    }
}

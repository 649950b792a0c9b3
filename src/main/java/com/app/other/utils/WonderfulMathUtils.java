/*
 * Formats and does arithmetic on decimal values, and shortens large amounts with the 万 and 亿
 * units. getRundNumberCompany divides through the BigDecimal overload of getResult before
 * formatting the quotient to two places. Both getResult overloads return 0 and print a message for
 * an operator that is not one of + - * /.
 */
package com.app.other.utils;

import java.math.BigDecimal;
import java.text.DecimalFormat;

public class WonderfulMathUtils {

    /**
     * 小数后只能为数字几位数的四舍五入
     */
    public static String getRundNumber(double value,int num,String style){
        // Used when style is empty: integer digits with at least one before the point, then a
        // point that the loop below follows with num zeros.
        String paramStyle="########0.";
        if(WonderfulStringUtils.isEmpty(style)){
            style = paramStyle;
        }
        String valueCount="";
        for(int i=0;i < num;i++){
            valueCount+="0";
        }
        String patten = style+valueCount;
        // Scales by 10^num, rounds to a whole number, then scales back; e.g. value 3.14159 with
        // num 2 gives 314.159, then 314, then 3.14, and the pattern "########0.00" prints "3.14".
        double value1 = Math.round(value*((int)Math.pow(10,num)))/(1.0*((int)Math.pow(10,num)));
        DecimalFormat format = new DecimalFormat(patten);
        return format.format(value1);
    }


    /**
     * 大于万的单位显示变成万。大于亿的单位显示变成亿。
     */
    public static String getRundNumberCompany(BigDecimal value){
        BigDecimal wan = new BigDecimal("10000");
        BigDecimal yi = new BigDecimal("100000000");
        DecimalFormat format = new DecimalFormat("#0.00");
        // compareTo(...) > -1 means the value is at least the threshold; e.g. 250000000 gives 2.5
        // and is printed with 亿.
        if(value.compareTo(yi)>-1){
            return WonderfulStringUtils.getLongFloatString(getResult(value, yi, "/"), 2) + "亿";
        }else if(value.compareTo(wan)>-1){
            return WonderfulStringUtils.getLongFloatString(getResult(value, wan , "/"), 2)+"万";
        }else{
            // Below 10000 the value is rounded half-even to two places and trailing zeros are
            // dropped; e.g. 12.50 becomes "12.5" and 100 stays "100".
            return value.setScale(2, BigDecimal.ROUND_HALF_EVEN).stripTrailingZeros().toPlainString();
        }
    }

    public static double getResult(BigDecimal n1, BigDecimal n2, String fuhao)
    {
        double result = 0;
        switch (fuhao) {
            case "+":
                result = n1.add(n2).doubleValue();
                break;
            case "-":
                result = n1.subtract(n2).doubleValue();
                break;
            case "*":
                result = n1.multiply(n2).doubleValue();
                break;
            case "/":
                // Exact division with no scale; the callers in this class divide only by powers of
                // ten, whose quotients always terminate.
                result = n1.divide(n2).doubleValue();
                break;
            default:
                System.out.println("运算符不合法~");
        }
        return result;
    }

    /**
     * Parses both operands with the BigDecimal constructor, so a non-numeric string throws
     * NumberFormatException before any operator is checked.
     */
    public static double getResult(String val1,String val2, String fuhao)
    {
        BigDecimal n1 = new BigDecimal(val1);
        BigDecimal n2 = new BigDecimal(val2);
        double result = 0;
        switch (fuhao) {
            case "+":
                result = n1.add(n2).doubleValue();
                break;
            case "-":
                result = n1.subtract(n2).doubleValue();
                break;
            case "*":
                result = n1.multiply(n2).doubleValue();
                break;
            case "/":
                // A zero divisor skips the division and returns 0.
                if(n2.compareTo(BigDecimal.ZERO) == 0){//判定除数不为0
                    break;
                }
                // Keeps two decimals and truncates toward zero; e.g. 10/3 gives 3.33 and -10/3
                // gives -3.33.
                result = n1.divide(n2, 2, BigDecimal.ROUND_DOWN).doubleValue();
                break;
            default:
                System.out.println("运算符不合法~");
        }
        return result;
    }

}

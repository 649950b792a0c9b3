/*
 * Formats numbers for display by printing values below 10000 unchanged and others as multiples of
 * 10000 with a "w" suffix, optionally rounded to a set number of decimals; main prints sample
 * results through printMsg.
 */
package test;

public class Main {

    public static void main(String[] args) {

        printMsg(formatNum(123, 2));
        printMsg(formatNum(1234, 2));
        printMsg(formatNum(12345, 2));
        // For example, 123456 becomes 12.3456, which prints as 12.346w.
        printMsg(formatNum(123456, 3));
        printMsg(formatNum(1234567, 2));
        printMsg(formatNum(12345678, 2));

    }

    public static String formatNum(long num, Integer decimals) {
        String restrictedNum = String.valueOf(num);
        // Negative values also take this branch.
        if (num < 10000) {
            return restrictedNum;
        } else {
            double aws = num / 10000.0;
            if (decimals != null) { // 保留小数
                // With decimals 2, 12345 becomes 1.2345 and prints as 1.23w. String.format
                // rounds the value.
                restrictedNum = String.format("%." + decimals + "f", aws) +
                        "w";

            } else {
                // With null decimals, 12345678 prints as 1234.5678w.
                restrictedNum = aws + "w";
            }
        }
        return restrictedNum;
    }


    private static void printMsg(Object msg) {
        System.out.println("--->" + msg);
    }


}

/*
 * Spells numbers in Chinese numerals: formatInteger reads an int digit by digit and attaches place
 * units, and formatDecimal splits a double at its point, joining formatInteger's text for the
 * whole part with formatFractionalPart's digit-by-digit reading of the fraction.
 */
package com.obbevex.awards_system_audit.utils;

import java.math.BigDecimal;

public class NumberFormatUtil {

    static String[] units = {"", "十", "百", "千", "万", "十万", "百万", "千万", "亿", "十亿", "百亿", "千亿", "万亿"};
    static char[] numArray = {'零', '一', '二', '三', '四', '五', '六', '七', '八', '九'};

    public static String formatInteger(int num) {

        char[] val = String.valueOf(num).toCharArray();

        int len = val.length;

        StringBuilder rmb = new StringBuilder();

        for (int i = 0; i < len; i++) {

            String m_val = String.valueOf(val[i]);

            int n = Integer.parseInt(m_val);

            boolean isZero = n == 0;

            // pos counts from the rightmost digit, and a nonzero leading digit always gets its
            // numeral, so 10 comes out as 一十.
            int pos = (len - 1) - i;

            String unit = units[pos % 4];

            if (isZero) {

                // A run of zeros gives a single 零 before the next nonzero digit, and zeros get no unit: 1001 gives 一千零一.
                if (len == 1 || (pos % 4 != 0 && '0' != val[i + 1])) {
                    rmb.append(numArray[n]);
                }

            } else {
                rmb.append(numArray[n]);
                rmb.append(unit);
            }

            // The group unit (万 or 亿) is added only if the up to four digits ending here are not
            // all zero: for 100000000 the 万 group reads 0000, giving 一亿.
            if (pos > 0 && pos % 4 == 0 && Integer.parseInt(new String(val, Math.max(0, i - 3), Math.min(i, 3) + 1)) != 0) {
                rmb.append(units[pos]);
            }
        }
        return rmb.toString();
    }

    //对double类型数字的处理
    public static String formatDecimal(double num) {
        // Example: 100.0 strips to 1E+2 with scale -2 and is reset to scale 1, printing 100.0 and
        // giving 一百.零; a scale of at least 1 keeps a point for indexOf to find.
        BigDecimal bd = BigDecimal.valueOf(num).stripTrailingZeros();
        String str = bd.setScale(Math.max(bd.scale(), 1)).toPlainString();

        String integerDigits = str.substring(0, str.indexOf("."));
        String fractionalDigits = str.substring(str.indexOf(".") + 1);
        // A whole part beyond int range, or a minus sign reaching formatInteger, throws
        // NumberFormatException.
        int integerPart = Integer.parseInt(integerDigits);

        String integerText = formatInteger(integerPart);
        String fractionalText = formatFractionalPart(fractionalDigits);

        return integerText + "." + fractionalText;

    }

    //对小数部分的处理
    public static String formatFractionalPart(String frpart) {
        // Taken as text, so leading zeros (the 0 of 1.05) are kept.
        char[] val = frpart.toCharArray();

        StringBuilder rmb = new StringBuilder();

        for (int i = 0; i < val.length; i++) {

            String m_val = String.valueOf(val[i]);

            int n = Integer.parseInt(m_val);
            rmb.append(numArray[n]);
        }
        return rmb.toString();
    }
}

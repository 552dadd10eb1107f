/*
 * Stateless static helpers for the reporter screens. They turn durations, counts and millisecond
 * timestamps into display strings, parse integers with an empty-string default, and copy files
 * through NIO channels. No method keeps state, so they can be called in any order.
 */
package dalnetia.fulive.nativeReporter;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.channels.FileChannel;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.Locale;

public class CommonUtils {
    public CommonUtils() {
    }

    /**
     * Only an empty string yields 0. Other non-numeric text makes Integer.parseInt throw
     * NumberFormatException, and null throws NullPointerException from length().
     */
    public static int parseIntOrZero(String str) {
        return str.length() == 0 ? 0 : Integer.parseInt(str);
    }

    /**
     * Formats seconds as mm:ss with at least two digits per part, and zero or negative input gives
     * "00:00". Minutes are not capped, so 3725 gives 3725/60 = 62 and 3725%60 = 5, which is
     * "62:05".
     */
    public static String formatDuration(int duration) {
        if (duration != 0 && duration >= 0) {
            int minutes = duration / 60;
            int seconds = duration % 60;
            StringBuilder result = new StringBuilder();
            if (minutes < 10) {
                result.append("0").append(minutes);
            } else {
                result.append(minutes);
            }

            result.append(":");
            if (seconds < 10) {
                result.append("0").append(seconds);
            } else {
                result.append(seconds);
            }

            return result.toString();
        } else {
            return "00:00";
        }
    }

    /**
     * Values from 1 to 9999 are shown as is. Values from 10000 to 999999 are divided by ten
     * thousand, formatted with fmt (default "0.0") and followed by 万. Values up to 99999999 become
     * whole ten-thousands plus 万, and anything larger becomes a fixed "over 100 million" text.
     * Zero and negatives give "0". For example, 12345 gives 1.2万 and 2500000 gives 250万.
     */
    public static String formatCount(int count, String fmt) {
        String str = "0";
        if (count >= 0 && count != 0) {
            if (count < 10000 && count > 0) {
                str = count + "";
            } else if (count >= 10000 && count < 1000000) {
                if (fmt == null || fmt.length() == 0) {
                    fmt = "0.0";
                }

                DecimalFormat decimalFormat1 = new DecimalFormat(fmt);
                DecimalFormat decimalFormat2 = fmt != null && fmt.length() != 0 ? new DecimalFormat(fmt) : decimalFormat1;
                str = decimalFormat2.format((double)count / 10000.0D) + "万";
            } else if (count >= 1000000 && count < 100000000) {
                str = count / 10000 + "万";
            } else {
                str = "大于1亿";
            }
        }

        return str;
    }

    /**
     * Parses timestamp as epoch milliseconds and formats it with fmt (default yy/MM/dd HH:mm) in
     * the China locale and the device's default time zone. Null or empty input returns the
     * all-zero placeholder, and non-numeric input throws NumberFormatException.
     */
    public static String formatTimestamp(String timestamp, String fmt) {
        String str = "00/00/00 00:00";
        if (timestamp != null && timestamp.length() != 0) {
            if (fmt == null || fmt.length() == 0) {
                fmt = "yy/MM/dd HH:mm";
            }

            long T = Long.parseLong(timestamp);
            Date d1 = new Date(T);
            GregorianCalendar g1 = new GregorianCalendar();
            g1.setTime(d1);
            SimpleDateFormat formatter = new SimpleDateFormat(fmt, Locale.CHINA);
            str = formatter.format(g1.getTime());
        }

        return str;
    }

    /**
     * Copies srcFile to descFile with one channel transfer; FileOutputStream creates or truncates
     * the destination. Returns false if opening or transferring throws an IOException.
     */
    public static boolean copyFile(File srcFile, File descFile) {
        boolean falg = true;
        FileChannel inChannel = null;
        FileChannel outChannel = null;
        FileInputStream inStream = null;
        FileOutputStream outStream = null;

        try {
            inStream = new FileInputStream(srcFile);
            outStream = new FileOutputStream(descFile);
            inChannel = inStream.getChannel();
            outChannel = outStream.getChannel();
            inChannel.transferTo(0L, inChannel.size(), outChannel);
        } catch (IOException e) {
            falg = false;
            e.printStackTrace();
        } finally {
            // A failure while closing is only printed and does not change the returned flag.
            try {
                if (inStream != null) {
                    inStream.close();
                }

                if (inChannel != null) {
                    inChannel.close();
                }

                if (outStream != null) {
                    outStream.close();
                }

                if (outChannel != null) {
                    outChannel.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }

        }

        return falg;
    }
}

/*
 * Validates, cleans and hyphenates phone-number strings, and reports whether a network is
 * connected. Formatting runs the cleaner first and then the validator. Only a number that passes
 * gets split by the prefix tables; anything else comes back unchanged as the single result.
 * Validation relies on the digits-only check after hyphens are dropped, so spaces or letters left
 * in the input make it fail.
 */
package app.ui3;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import java.util.ArrayList;
import java.util.regex.Pattern;

public final class PhoneUtils {
    /**
     * Returns true only for digits and hyphens whose hyphen-free length fits the category picked
     * by the leading digits; null, fewer than nine characters or any other character give false.
     * For example "090-1234-5678" becomes "09012345678", which is category 1 with 11 digits, so
     * true.
     */
    public static boolean isValidPhoneNumber(final String str) {
        boolean z = false;
        if (str == null) {
            return false;
        }
        // Hyphens are the only separator removed, so "03 1234 5678" keeps its spaces and later
        // fails isDigitsOnly.
        String replaceAll = Pattern.compile("-").matcher(str).replaceAll("");
        if (replaceAll != null) {
            // Nine is the shortest length any category accepts, and it also keeps the
            // four-character prefix reads below in range.
            if (replaceAll.length() >= 9) {
                boolean equals = replaceAll.substring(0, 1).equals("1");
                boolean equals2 = replaceAll.substring(0, 2).equals("81");
                boolean equals3 = replaceAll.substring(0, 3).equals("050");
                // A category-1 prefix wins over everything else. i2 holds the fallback: a leading
                // 1 gives 4, a leading 81 gives 3, and the four-digit prefixes give 2. These
                // prefixes cannot overlap, so at most one applies, and with none the category
                // stays 0.
                int i = (equals3 || replaceAll.substring(0, 3).equals("070") || replaceAll.substring(0, 3).equals("080") || replaceAll.substring(0, 3).equals("090")) ? 1 : 0;
                int i2 = (replaceAll.substring(0, 4).equals("0120") || replaceAll.substring(0, 4).equals("0570") || replaceAll.substring(0, 4).equals("0990")) ? 2 : 0;
                if (equals) {
                    i2 = 4;
                }
                if (equals2) {
                    i2 = 3;
                }
                if (i == 0) {
                    i = i2;
                }
                // Category 0 covers numbers with none of the listed prefixes. For example
                // "0312345678" (10 digits) and "031234567" (9) pass, while "03123456789" (11) is
                // rejected.
                if (i == 0) {
                    if (isDigitsOnly(replaceAll) && (replaceAll.length() == 9 || replaceAll.length() == 10)) {
                        z = true;
                        return z;
                    }
                } else if (i == 1) {
                    if (isDigitsOnly(replaceAll) && replaceAll.length() == 11) {
                        z = true;
                        return z;
                    }
                } else if (i == 2) {
                    if (isDigitsOnly(replaceAll) && replaceAll.length() == 10) {
                        z = true;
                        return z;
                    }
                } else if (i == 3) {
                    if (isDigitsOnly(replaceAll) && (replaceAll.length() == 10 || replaceAll.length() == 11 || replaceAll.length() == 12)) {
                        z = true;
                        return z;
                    }
                } else if (i == 4 && isDigitsOnly(replaceAll) && (replaceAll.length() == 10 || replaceAll.length() == 11)) {
                    z = true;
                    return z;
                }
            }
            // Reached when the string is too short or the category's digit or length check failed;
            // every success returns early above.
            z = false;
        }
        return z;
    }

    /**
     * Returns false when there is no connectivity service or no active network. Otherwise it
     * reports whether the active network is connected at the moment of the call.
     */
    public static boolean isNetworkConnected(final Context context) {
        // "connectivity" is the value of Context.CONNECTIVITY_SERVICE, so the cast to
        // ConnectivityManager holds.
        ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService("connectivity");
        if (connectivityManager == null) {
            return false;
        }
        // The result is null when no default network is currently active.
        NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
        if (activeNetworkInfo == null) {
            return false;
        }
        return activeNetworkInfo.isConnected();
    }

    /**
     * True only when the string is one or more ASCII digits, with Java's $ also allowing one
     * trailing line terminator. An empty string has no digit and gives false. The pattern is
     * compiled anew on each call.
     */
    public static boolean isDigitsOnly(final String str) {
        return Pattern.compile("^[0-9]+$").matcher(str).find();
    }

    /**
     * Null becomes "", so callers get a string back.
     */
    public static String normalizePhoneNumber(final String str) {
        if (str == null) {
            return "";
        }
        // The alternatives are tried at each position. 184, 186 or + is removed only at the very
        // start; a star or hash drops itself and the rest of its line; any other non-digit is
        // removed singly. For example "+81 (90) 1234-5678" gives "819012345678",
        // "184-03-1234-5678" gives "0312345678", and "0312345678#9" gives "0312345678".
        return Pattern.compile("^(184|186|\\+)|\\*.*|#.*|[^0-9]").matcher(str).replaceAll("");
    }

    /**
     * Returns one or more hyphenated candidates, in the order the prefix tables match. An invalid
     * number comes back as a one-element array holding its cleaned digits, so null gives [""] and
     * "12345" gives ["12345"].
     */
    @Deprecated
    public static String[] formatPhoneNumber(final String str) {
        String substring;
        String substring2;
        String substring3;
        String substring4;
        String substring5;
        // Cleaning runs before validation, so "+81 90-1234-5678" is judged as "819012345678", a
        // 12-digit leading-81 number.
        String normalizePhoneNumber = normalizePhoneNumber(str);
        String replaceAll = Pattern.compile("-").matcher(normalizePhoneNumber).replaceAll("");
        ArrayList arrayList = new ArrayList();
        // Every slice below needs at least nine characters, so prefixes are read only for a valid
        // number. For any other input all five stay empty, no table matches, and the fallback at
        // the end returns the cleaned string.
        if (isValidPhoneNumber(replaceAll)) {
            substring2 = replaceAll.substring(0, 1);
            substring3 = replaceAll.substring(0, 2);
            substring4 = replaceAll.substring(0, 3);
            substring = replaceAll.substring(0, 4);
            substring5 = replaceAll.substring(0, 5);
        } else {
            substring = "";
            substring2 = "";
            substring3 = substring2;
            substring4 = substring3;
            substring5 = substring4;
        }
        // The checks run top to bottom on one list. A branch that calls clear discards every
        // candidate found so far; a branch without clear appends an alternative. A leading 1 gives
        // e.g. "1234567890" → "1-234567890".
        if (substring2.equals("1")) {
            arrayList.clear();
            arrayList.add(replaceAll.charAt(0) + "-" + replaceAll.substring(1));
        }
        // The prefixes 03, 04 and 06 split as 2-4-rest and append. For "0422123456" this step adds
        // "04-2212-3456", the three-digit table then adds "042-212-3456", and the four-digit table
        // adds "0422-12-3456", giving three results.
        if (substring3.equals("03") || substring3.equals("04") || substring3.equals("06")) {
            arrayList.add(replaceAll.substring(0, 2) + "-" + replaceAll.substring(2, 6) + "-" + replaceAll.substring(6));
        } else if (substring3.equals("81")) {
            arrayList.clear();
            arrayList.add(replaceAll.substring(0, 2) + "-" + replaceAll.substring(2));
        }

        // These prefixes clear the list and split as 3-4-rest, e.g. "09012345678" →
        // "090-1234-5678". A number starting 0800 also matches 080 here, but the four-digit check
        // clears it again, so "08001234567" ends as "0800-123-4567" alone.
        if (substring4.equals("050") || substring4.equals("070") || substring4.equals("080") || substring4.equals("090")) {
            arrayList.clear();
            arrayList.add(replaceAll.substring(0, 3) + "-" + replaceAll.substring(3, 7) + "-" + replaceAll.substring(7));
        }
        // Entries in this table split as 3-3-rest and append to whatever the earlier steps left,
        // e.g. "0112345678" → "011-234-5678".
        if (substring4.equals("011")
                || substring4.equals("015")
                || substring4.equals("017")
                || substring4.equals("018")
                || substring4.equals("019")
                || substring4.equals("022")
                || substring4.equals("023")
                || substring4.equals("024")
                || substring4.equals("025")
                || substring4.equals("026")
                || substring4.equals("027")
                || substring4.equals("028")
                || substring4.equals("029")
                || substring4.equals("042")
                || substring4.equals("043")
                || substring4.equals("044")
                || substring4.equals("045")
                || substring4.equals("046")
                || substring4.equals("047")
                || substring4.equals("048")
                || substring4.equals("049")
                || substring4.equals("052")
                || substring4.equals("053")
                || substring4.equals("054")
                || substring4.equals("055")
                || substring4.equals("058")
                || substring4.equals("059")
                || substring4.equals("072")
                || substring4.equals("073")
                || substring4.equals("075")
                || substring4.equals("076")
                || substring4.equals("077")
                || substring4.equals("078")
                || substring4.equals("079")
                || substring4.equals("082")
                || substring4.equals("083")
                || substring4.equals("084")
                || substring4.equals("086")
                || substring4.equals("087")
                || substring4.equals("088")
                || substring4.equals("089")
                || substring4.equals("092")
                || substring4.equals("093")
                || substring4.equals("095")
                || substring4.equals("096")
                || substring4.equals("097")
                || substring4.equals("098")
                || substring4.equals("099")) {
            arrayList.add(replaceAll.substring(0, 3) + "-" + replaceAll.substring(3, 6) + "-" + replaceAll.substring(6));
        }
        // These clear the list and split as 4-3-rest, e.g. "0120123456" → "0120-123-456". Because
        // they clear, they override the two- and three-digit results, while the tables that follow
        // can still append.
        if (substring.equals("0120") || substring.equals("0570") || substring.equals("0800")) {
            arrayList.clear();
            arrayList.add(replaceAll.substring(0, 4) + "-" + replaceAll.substring(4, 7) + "-" + replaceAll.substring(7));
        } else if (substring.equals("0990")) {
            arrayList.clear();
            arrayList.add(replaceAll.substring(0, 4) + "-" + replaceAll.substring(4, 6) + "-" + replaceAll.substring(6));
        }
        // Entries in this table split as 4-2-rest and append. A number whose first three digits
        // are also in the three-digit table ends with both forms, as with 0422 above.
        if (substring.equals("0123")
                || substring.equals("0124")
                || substring.equals("0125")
                || substring.equals("0126")
                || substring.equals("0133")
                || substring.equals("0134")
                || substring.equals("0135")
                || substring.equals("0136")
                || substring.equals("0137")
                || substring.equals("0138")
                || substring.equals("0139")
                || substring.equals("0142")
                || substring.equals("0143")
                || substring.equals("0144")
                || substring.equals("0145")
                || substring.equals("0146")
                || substring.equals("0152")
                || substring.equals("0153")
                || substring.equals("0154")
                || substring.equals("0155")
                || substring.equals("0156")
                || substring.equals("0157")
                || substring.equals("0158")
                || substring.equals("0162")
                || substring.equals("0163")
                || substring.equals("0164")
                || substring.equals("0165")
                || substring.equals("0166")
                || substring.equals("0167")
                || substring.equals("0172")
                || substring.equals("0173")
                || substring.equals("0174")
                || substring.equals("0175")
                || substring.equals("0176")
                || substring.equals("0178")
                || substring.equals("0179")
                || substring.equals("0182")
                || substring.equals("0183")
                || substring.equals("0184")
                || substring.equals("0185")
                || substring.equals("0186")
                || substring.equals("0187")
                || substring.equals("0191")
                || substring.equals("0192")
                || substring.equals("0193")
                || substring.equals("0194")
                || substring.equals("0195")
                || substring.equals("0197")
                || substring.equals("0198")
                || substring.equals("0220")
                || substring.equals("0223")
                || substring.equals("0224")
                || substring.equals("0225")
                || substring.equals("0226")
                || substring.equals("0228")
                || substring.equals("0229")
                || substring.equals("0233")
                || substring.equals("0234")
                || substring.equals("0235")
                || substring.equals("0237")
                || substring.equals("0238")
                || substring.equals("0240")
                || substring.equals("0241")
                || substring.equals("0242")
                || substring.equals("0243")
                || substring.equals("0244")
                || substring.equals("0246")
                || substring.equals("0247")
                || substring.equals("0248")
                || substring.equals("0250")
                || substring.equals("0254")
                || substring.equals("0255")
                || substring.equals("0256")
                || substring.equals("0257")
                || substring.equals("0258")
                || substring.equals("0259")
                || substring.equals("0260")
                || substring.equals("0261")
                || substring.equals("0263")
                || substring.equals("0264")
                || substring.equals("0265")
                || substring.equals("0266")
                || substring.equals("0267")
                || substring.equals("0268")
                || substring.equals("0269")
                || substring.equals("0270")
                || substring.equals("0274")
                || substring.equals("0276")
                || substring.equals("0277")
                || substring.equals("0278")
                || substring.equals("0279")
                || substring.equals("0280")
                || substring.equals("0282")
                || substring.equals("0283")
                || substring.equals("0284")
                || substring.equals("0285")
                || substring.equals("0287")
                || substring.equals("0288")
                || substring.equals("0289")
                || substring.equals("0291")
                || substring.equals("0293")
                || substring.equals("0294")
                || substring.equals("0295")
                || substring.equals("0296")
                || substring.equals("0297")
                || substring.equals("0299")
                || substring.equals("0422")
                || substring.equals("0428")
                || substring.equals("0436")
                || substring.equals("0438")
                || substring.equals("0439")
                || substring.equals("0460")
                || substring.equals("0463")
                || substring.equals("0465")
                || substring.equals("0466")
                || substring.equals("0467")
                || substring.equals("0470")
                || substring.equals("0475")
                || substring.equals("0476")
                || substring.equals("0478")
                || substring.equals("0479")
                || substring.equals("0480")
                || substring.equals("0493")
                || substring.equals("0494")
                || substring.equals("0495")
                || substring.equals("0531")
                || substring.equals("0532")
                || substring.equals("0533")
                || substring.equals("0536")
                || substring.equals("0537")
                || substring.equals("0538")
                || substring.equals("0539")
                || substring.equals("0544")
                || substring.equals("0545")
                || substring.equals("0547")
                || substring.equals("0548")
                || substring.equals("0550")
                || substring.equals("0551")
                || substring.equals("0553")
                || substring.equals("0554")
                || substring.equals("0555")
                || substring.equals("0556")
                || substring.equals("0557")
                || substring.equals("0558")
                || substring.equals("0561")
                || substring.equals("0562")
                || substring.equals("0563")
                || substring.equals("0564")
                || substring.equals("0565")
                || substring.equals("0566")
                || substring.equals("0567")
                || substring.equals("0568")
                || substring.equals("0569")
                || substring.equals("0572")
                || substring.equals("0573")
                || substring.equals("0574")
                || substring.equals("0575")
                || substring.equals("0576")
                || substring.equals("0577")
                || substring.equals("0578")
                || substring.equals("0581")
                || substring.equals("0584")
                || substring.equals("0585")
                || substring.equals("0586")
                || substring.equals("0587")
                || substring.equals("0594")
                || substring.equals("0595")
                || substring.equals("0596")
                || substring.equals("0597")
                || substring.equals("0598")
                || substring.equals("0599")
                || substring.equals("0721")
                || substring.equals("0725")
                || substring.equals("0735")
                || substring.equals("0736")
                || substring.equals("0737")
                || substring.equals("0738")
                || substring.equals("0739")
                || substring.equals("0740")
                || substring.equals("0742")
                || substring.equals("0743")
                || substring.equals("0744")
                || substring.equals("0745")
                || substring.equals("0746")
                || substring.equals("0747")
                || substring.equals("0748")
                || substring.equals("0749")
                || substring.equals("0761")
                || substring.equals("0763")
                || substring.equals("0765")
                || substring.equals("0766")
                || substring.equals("0767")
                || substring.equals("0768")
                || substring.equals("0770")
                || substring.equals("0771")
                || substring.equals("0772")
                || substring.equals("0773")
                || substring.equals("0774")
                || substring.equals("0776")
                || substring.equals("0778")
                || substring.equals("0779")
                || substring.equals("0790")
                || substring.equals("0791")
                || substring.equals("0794")
                || substring.equals("0795")
                || substring.equals("0796")
                || substring.equals("0797")
                || substring.equals("0798")
                || substring.equals("0799")
                || substring.equals("0820")
                || substring.equals("0823")
                || substring.equals("0824")
                || substring.equals("0826")
                || substring.equals("0827")
                || substring.equals("0829")
                || substring.equals("0833")
                || substring.equals("0834")
                || substring.equals("0835")
                || substring.equals("0836")
                || substring.equals("0837")
                || substring.equals("0838")
                || substring.equals("0845")
                || substring.equals("0846")
                || substring.equals("0847")
                || substring.equals("0848")
                || substring.equals("0852")
                || substring.equals("0853")
                || substring.equals("0854")
                || substring.equals("0855")
                || substring.equals("0856")
                || substring.equals("0857")
                || substring.equals("0858")
                || substring.equals("0859")
                || substring.equals("0863")
                || substring.equals("0865")
                || substring.equals("0866")
                || substring.equals("0867")
                || substring.equals("0868")
                || substring.equals("0869")
                || substring.equals("0875")
                || substring.equals("0877")
                || substring.equals("0879")
                || substring.equals("0880")
                || substring.equals("0883")
                || substring.equals("0884")
                || substring.equals("0885")
                || substring.equals("0887")
                || substring.equals("0889")
                || substring.equals("0892")
                || substring.equals("0893")
                || substring.equals("0894")
                || substring.equals("0895")
                || substring.equals("0896")
                || substring.equals("0897")
                || substring.equals("0898")
                || substring.equals("0920")
                || substring.equals("0930")
                || substring.equals("0940")
                || substring.equals("0942")
                || substring.equals("0943")
                || substring.equals("0944")
                || substring.equals("0946")
                || substring.equals("0947")
                || substring.equals("0948")
                || substring.equals("0949")
                || substring.equals("0950")
                || substring.equals("0952")
                || substring.equals("0954")
                || substring.equals("0955")
                || substring.equals("0956")
                || substring.equals("0957")
                || substring.equals("0959")
                || substring.equals("0964")
                || substring.equals("0965")
                || substring.equals("0966")
                || substring.equals("0967")
                || substring.equals("0968")
                || substring.equals("0969")
                || substring.equals("0972")
                || substring.equals("0973")
                || substring.equals("0974")
                || substring.equals("0977")
                || substring.equals("0978")
                || substring.equals("0979")
                || substring.equals("0980")
                || substring.equals("0982")
                || substring.equals("0983")
                || substring.equals("0984")
                || substring.equals("0985")
                || substring.equals("0986")
                || substring.equals("0987")
                || substring.equals("0993")
                || substring.equals("0994")
                || substring.equals("0995")
                || substring.equals("0996")
                || substring.equals("0997")) {
            arrayList.add(replaceAll.substring(0, 4) + "-" + replaceAll.substring(4, 6) + "-" + replaceAll.substring(6));
        }
        // Entries in this table split as 5-1-rest and append. "0126712345" already has
        // "0126-71-2345" from the four-digit table, and this step adds "01267-1-2345".
        if (substring5.equals("01267")
                || substring5.equals("01372")
                || substring5.equals("01374")
                || substring5.equals("01377")
                || substring5.equals("01392")
                || substring5.equals("01397")
                || substring5.equals("01398")
                || substring5.equals("01456")
                || substring5.equals("01457")
                || substring5.equals("01466")
                || substring5.equals("01547")
                || substring5.equals("01558")
                || substring5.equals("01564")
                || substring5.equals("01586")
                || substring5.equals("01587")
                || substring5.equals("01632")
                || substring5.equals("01634")
                || substring5.equals("01635")
                || substring5.equals("01648")
                || substring5.equals("01654")
                || substring5.equals("01655")
                || substring5.equals("01656")
                || substring5.equals("01658")
                || substring5.equals("04992")
                || substring5.equals("04994")
                || substring5.equals("04996")
                || substring5.equals("04998")
                || substring5.equals("05769")
                || substring5.equals("05979")
                || substring5.equals("07468")
                || substring5.equals("08387")
                || substring5.equals("08388")
                || substring5.equals("08396")
                || substring5.equals("08477")
                || substring5.equals("08512")
                || substring5.equals("08514")
                || substring5.equals("08636")
                || substring5.equals("09496")
                || substring5.equals("09802")
                || substring5.equals("09912")
                || substring5.equals("09913")
                || substring5.equals("09969")) {
            arrayList.add(replaceAll.substring(0, 5) + "-" + replaceAll.charAt(5) + "-" + replaceAll.substring(6));
        }
        // The list is empty here only when nothing matched, including every invalid input, so the
        // result always has at least one element. For example the valid "0212345678" matches no
        // table and is returned as is.
        if (arrayList.size() == 0) {
            arrayList.add(replaceAll);
        }
        return (String[]) arrayList.toArray(new String[arrayList.size()]);
    }
}

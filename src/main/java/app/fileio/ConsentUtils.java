/*
 * Decides ad consent from the IAB TCF strings in default shared preferences, and separately reads
 * an image orientation from a content provider. hasUmpConsent checks vendor position 755, then
 * requires plain consent for purpose 1 and consent or legitimate interest for purposes 2, 7, 9 and
 * 10.
 */
package app.fileio;

import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.net.Uri;
import android.util.Log;

import java.util.ArrayList;
import java.util.Iterator;

import androidx.preference.PreferenceManager;

public abstract class ConsentUtils {
    public static final String[] orientationColumns = {"orientation"};

    // Checks the 1-based position in a TCF bit string.
    public static boolean hasConsentBit(int index, String bits) {
        // Index must be at least 1, or charAt(-1) throws. For example, index 3 in "1101" reads '0'
        // and gives false; null or a shorter string also gives false.
        return bits != null && bits.length() >= index && bits.charAt(index - 1) == '1';
    }

    /**
     * Every listed purpose needs its bit, and only then does vendorConsent decide; an empty list
     * returns vendorConsent alone.
     */
    public static boolean hasConsentForPurposes(ArrayList<Integer> purposes, String consents, boolean vendorConsent) {
        Iterator<Integer> it = purposes.iterator();
        while (it.hasNext()) {
            Integer next = it.next();
            if (!hasConsentBit(next.intValue(), consents)) {
                Log.e("UMPUtility", "hasConsentFor: denied for purpose #" + next);
                return false;
            }
        }
        return vendorConsent;
    }

    /**
     * A purpose passes through consent (purpose bit and vendorConsent) or through legitimate
     * interest (interest bit and vendorLegitimateInterest); an empty list returns true.
     */
    public static boolean hasConsentOrLegitimateInterest(ArrayList<Integer> purposes, String consents, String legitimateInterests, boolean vendorConsent, boolean vendorLegitimateInterest) {
        Iterator<Integer> it = purposes.iterator();
        while (it.hasNext()) {
            Integer next = it.next();
            boolean interestBit = hasConsentBit(next.intValue(), legitimateInterests);
            boolean noConsent = true;
            boolean hasInterest = interestBit && vendorLegitimateInterest;
            if (hasConsentBit(next.intValue(), consents) && vendorConsent) {
                noConsent = false;
            }
            if (!hasInterest && noConsent) {
                Log.e("UMPUtility", "hasConsentOrLegitimateInterestFor: denied for #" + next);
                return false;
            }
        }
        return true;
    }

    public static boolean hasUmpConsent(Context context) {
        Context applicationContext = context.getApplicationContext();
        SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(applicationContext);
        // Missing keys default to an empty string, so every bit check on them is false.
        String purposeConsents = sharedPreferences.getString("IABTCF_PurposeConsents", "");
        String vendorConsents = sharedPreferences.getString("IABTCF_VendorConsents", "");
        String vendorLegitimateInterests = sharedPreferences.getString("IABTCF_VendorLegitimateInterests", "");
        String purposeLegitimateInterests = sharedPreferences.getString("IABTCF_PurposeLegitimateInterests", "");
        boolean vendorConsent = hasConsentBit(755, vendorConsents);
        boolean vendorLegitimateInterest = hasConsentBit(755, vendorLegitimateInterests);
        ArrayList<Integer> consentPurposes = new ArrayList<>();
        consentPurposes.add(1);
        ArrayList<Integer> interestPurposes = new ArrayList<>();
        interestPurposes.add(2);
        interestPurposes.add(7);
        interestPurposes.add(9);
        interestPurposes.add(10);
        // Short-circuits, so the legitimate-interest check runs only after purpose 1 passes.
        return hasConsentForPurposes(consentPurposes, purposeConsents, vendorConsent) && hasConsentOrLegitimateInterest(interestPurposes, purposeConsents, purposeLegitimateInterests, vendorConsent, vendorLegitimateInterest);
    }

    /**
     * Returns the orientation column only when the query yields exactly one row; a null cursor,
     * any other row count, or an IllegalArgumentException gives 0, and the cursor is closed
     * automatically.
     */
    public static int queryOrientation(Context context, Uri uri) {
        try (Cursor cursor = context.getContentResolver().query(uri, orientationColumns, null, null, null)) {
            if (cursor != null && cursor.getCount() == 1) {
                cursor.moveToFirst();
                return cursor.getInt(0);
            }
            return 0;
        } catch (IllegalArgumentException e) {
            return 0;
        }
    }
}

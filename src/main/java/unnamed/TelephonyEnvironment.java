/*
 * Defines a per-device telephony adapter. Subclasses supply APN cursors, preferred-APN writes and
 * URIs, the carrier URI, the card type and the operator numeric for a card id. The base class
 * gives defaults of two cards, no MMS receipt, the general settings screen, and APN setting
 * supported.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;

public abstract class TelephonyEnvironment {
   public static final int CARDTYPE_CDMA = 0;
   public static final int CARDTYPE_GSM = 1;
   /**
    * Several constant sets share values (DUAL_CARD equals CARDTYPE_GSM, CARD_ID1 equals
    * CARDTYPE_CDMA), so a number alone does not tell which set it came from.
    */
   public static final int DUAL_CARD = 1;
   public static final int CARDTYPE_CARD1 = 2;
   public static final int CARDTYPE_CARD2 = 3;
   public static final int CARDTYPE_UNKNOWN = 4;
   public static final int CARD_UNKNOWN = -1;
   public static final int CARD_MTK4_ERROR = -6;
   public static final int CARD_ID1 = 0;
   public static final int CARD_ID2 = 1;
   public static final int DUAL_MODEL = 2;
   public static final String CARD_INDEX_EXTRA = "card_index_extra";
   public static final String TAG = "TelephoneEnvInterface";

   public abstract Cursor getApnCursor(Context context, int cardId, String table, String[] projection, String selection, String[] selectionArgs, String sortOrder);

   public abstract void setPrefApn(Context context, int cardId, int apnId);

   public abstract Uri getPreferAPNUri(int cardId);

   public abstract Uri getCarrierUri(int cardId);

   public abstract int getCardType(int cardId);

   public abstract String getOperatorNumeric(int cardId);

   public int getCardCount() {
      return 2;
   }

   public boolean isReceiveMMS() {
      return false;
   }

   public Intent getDataConnectionIntent() {
      return new Intent("android.settings.SETTINGS");
   }

   /**
    * The per-card form returns null unless a subclass overrides it, so callers must handle null.
    */
   public Intent getApnSetIntent(int cardId) {
      return null;
   }

   public abstract Intent getApnSetIntent();

   public boolean isSupportApnSet() {
      return true;
   }
}

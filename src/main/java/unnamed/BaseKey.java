/*
 * Gives a statistics key its identity: a non-null string plus a KeyType, with equality and hashing
 * over both. Prefix tests sort keys into base, essential and extension groups. getSuffix strips
 * that prefix, and StatPostfixBuilder writes the result as the parameter name in the upload text.
 * KeyGroup extends this class.
 */
package unnamed;

import android.text.TextUtils;

public abstract class BaseKey {
    public String key;
    public KeyType type;

    /**
     * A null key is rejected so that hashCode and the prefix tests can use key directly; type is
     * not checked here.
     */
    public BaseKey(String key, KeyType type) {
        if (key == null) {
            throw new IllegalArgumentException("key is null!");
        }
        this.key = key;
        this.type = type;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        else if (!(o instanceof BaseKey)) {
            return false;
        } else {
            BaseKey other = (BaseKey) o;
            // Two keys are equal only when both text and type match, so the same text as Plus and
            // as Once counts as two different keys.
            if (this.type == other.type) {
                if (this.key != null) {
                    return this.key.equals(other.key);
                } else {
                    return other.key == null;
                }
            } else {
                return false;
            }
        }
    }

    @Override
    public int hashCode() {
        int prime = 31;
        int key_hc = 17;
        // Hashes key and then type with the usual 31 multiplier, over the same two fields that
        // equals compares.
        key_hc = prime * key_hc + this.key.hashCode();
        return prime * key_hc + this.type.hashCode();
    }

    @Override
    public String toString() {
        return this.key;
    }

    public boolean isBasedOnly() {
        return (!TextUtils.isEmpty(this.key)) && this.key.startsWith("basedk_only");
    }

    public boolean isEssential() {
        return (!TextUtils.isEmpty(this.key)) && this.key.startsWith("funcKey_essential");
    }

    public boolean isExtension() {
        return (!TextUtils.isEmpty(this.key)) && this.key.startsWith("funcKey_ext");
    }

    /**
     * Each branch cuts off the matched prefix: "funcKey_essential001:x" becomes "001:x",
     * "basedk_onlyst" becomes "st" and "funcKey_ext_safecenter" becomes "_safecenter". A key with
     * none of the three prefixes comes back unchanged.
     */
    public String getSuffix() {
        if (this.isBasedOnly() && (!TextUtils.isEmpty(this.key)) && this.key.startsWith("basedk_only"))
            return this.key.substring(this.key.indexOf("basedk_only") + "basedk_only".length());
        else if (this.isEssential() && (!TextUtils.isEmpty(this.key)) && this.key.startsWith("funcKey_essential"))
            return this.key.substring(this.key.indexOf("funcKey_essential") + "funcKey_essential".length());
        else if (this.isExtension() && (!TextUtils.isEmpty(this.key)) && this.key.startsWith("funcKey_ext"))
            return this.key.substring(this.key.indexOf("funcKey_ext") + "funcKey_ext".length());
        else
            return this.key;
    }
}

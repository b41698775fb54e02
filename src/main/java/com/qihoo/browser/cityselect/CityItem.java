/*
 * A city record of code, province, name and district that can travel in a Parcel or through Java
 * serialization. It is built from an AMap location fix, from a Parcel, or from explicit fields.
 * The AMapLocation constructor runs city and province through normalizeName to strip a final 省 or
 * 市. Equality and hashing use only province and district, so items that differ only in code or
 * name compare equal.
 */
package com.qihoo.browser.cityselect;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.amap.api.location.AMapLocation;

import java.io.Serializable;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import unnamed.CityItemCreator;

public class CityItem implements Parcelable, Serializable {
    private static final long serialVersionUID = 1l;
    // code | province | name | district
    private String code;
    private String province;
    private String name;
    private String district;
    /**
     * Parcelable requires this public static CREATOR field to rebuild instances from a Parcel.
     */
    public static final Creator<CityItem> CREATOR = new CityItemCreator();


    String cityPattern = "(.*)[省|市]";     // 去掉名称末尾的“省”或“市”

    public CityItem() {
    }

    /**
     * Reads in the same order that writeToParcel writes: code, province, name, district.
     */
    public CityItem(Parcel in) {
        code = in.readString();
        province = in.readString();
        name = in.readString();
        district = in.readString();
    }

    /**
     * code stays null, and district is kept as returned without normalising.
     */
    public CityItem(AMapLocation amapLocation){
        name = amapLocation.getCity();
        province = amapLocation.getProvince();
        district = amapLocation.getDistrict();
        name = normalizeName(name);
        province = normalizeName(province);
    }

    /**
     * The argument order differs from the assignment order, but each value goes to its matching
     * field.
     */
    public CityItem(String code, String province, String name, String district) {
        this.code = code;
        this.name = name;
        this.province = province;
        this.district = district;
    }

    public String normalizeName(String name){
        // 沙市 and 津市 are returned whole, and null or empty input is returned unchanged. For
        // example, 北京市 becomes 北京 and 广东省 becomes 广东.
        if(!"沙市".equals(name) && !"津市".equals(name) && !TextUtils.isEmpty(name)){
            Pattern p = Pattern.compile(cityPattern);
            Matcher m = p.matcher(name);
            // matches() needs the whole string to fit, so only a final 省 or 市 is removed and other
            // names pass through unchanged.
            if(m.matches())
                name = m.group(1);
        }
        return name;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getProvinceOrName() {
        // Falls back to the city name when province is null or empty.
        if (TextUtils.isEmpty(province))
            return name;
        return province;
    }

    public void setProvince(String province) {
        this.province = province;
    }

    public String getDistrict() {
        return district;
    }

    public void setDistrict(String district) {
        this.district = district;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order must stay in step with the Parcel constructor.
        dest.writeString(this.code);
        dest.writeString(this.province);
        dest.writeString(this.name);
        dest.writeString(this.district);
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        CityItem cityItem = (CityItem) o;

        // code and name are not compared, and null fields equal only null.
        if (district != null ? !district.equals(cityItem.district) : cityItem.district != null) return false;
        if (province != null ? !province.equals(cityItem.province) : cityItem.province != null) return false;

        return true;
    }

    @Override
    public int hashCode() {
        // Uses the same two fields as equals, so equal items hash alike.
        int result = province != null ? province.hashCode() : 0;
        result = 31 * result + (district != null ? district.hashCode() : 0);
        return result;
    }

    @Override
    public String toString() {
        return "CityItem{" +
                "code='" + code + '\'' +
                ", province='" + province + '\'' +
                ", name='" + name + '\'' +
                ", district='" + district + '\'' +
                '}';
    }

    public boolean isProvinceAndDistrictEmpty() {
        return TextUtils.isEmpty(province) && TextUtils.isEmpty(district);
    }
}

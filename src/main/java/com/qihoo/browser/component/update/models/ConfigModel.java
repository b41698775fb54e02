/*
 * Carries visible and unfold strings for ten named sections and moves them through a Parcel.
 * writeToParcel writes each section as two strings in a fixed order, and CREATOR reads them back
 * in that same order, so both lists must change together. A section whose strings are missing
 * comes back null. The whole model is rejected when the remenjingxuan or zhandiandaohang section
 * is missing.
 */
package com.qihoo.browser.component.update.models;

import android.os.Parcel;

public class ConfigModel extends BaseModel {
    /**
     * Each section may be null in memory; only remenjingxuan and zhandiandaohang must survive a
     * parcel round trip for CREATOR to return a model.
     */
    private ConfigItemModel activity;
    private ConfigItemModel toutiao;
    private ConfigItemModel retie;
    private ConfigItemModel gouwu;
    private ConfigItemModel yule;
    private ConfigItemModel yingyong;
    private ConfigItemModel kuzhan;
    private ConfigItemModel remenjingxuan;
    private ConfigItemModel zhandiandaohang;
    private ConfigItemModel qianzhineirong ;

    public ConfigModel() {
    }

    /**
     * Parameter order matches the parcel order, and CREATOR relies on it when passing the items it
     * reads.
     */
    public ConfigModel(ConfigItemModel activity, ConfigItemModel toutiao,
                       ConfigItemModel retie, ConfigItemModel gouwu,
                       ConfigItemModel yule, ConfigItemModel yingyong,
                       ConfigItemModel kuzhan, ConfigItemModel remenjingxuan,
                       ConfigItemModel zhandiandaohang,ConfigItemModel qianzhineirong) {
        this.activity = activity;
        this.toutiao = toutiao;
        this.retie = retie;
        this.gouwu = gouwu;
        this.yule = yule;
        this.yingyong = yingyong;
        this.kuzhan = kuzhan;
        this.remenjingxuan = remenjingxuan;
        this.zhandiandaohang = zhandiandaohang;
        this.qianzhineirong = qianzhineirong ;
    }

    public void setQianzhineirong(ConfigItemModel qianzhineirong) {
        this.qianzhineirong = qianzhineirong ;
    }
    public ConfigItemModel getQianzhineirong() {
        return qianzhineirong ;
    }
    public void setActivity(ConfigItemModel activity) {
        this.activity = activity;
    }

    public void setToutiao(ConfigItemModel toutiao) {
        this.toutiao = toutiao;
    }

    public void setRetie(ConfigItemModel retie) {
        this.retie = retie;
    }

    public void setGouwu(ConfigItemModel gouwu) {
        this.gouwu = gouwu;
    }

    public void setYule(ConfigItemModel yule) {
        this.yule = yule;
    }

    public void setYingyong(ConfigItemModel yingyong) {
        this.yingyong = yingyong;
    }

    public void setKuzhan(ConfigItemModel kuzhan) {
        this.kuzhan = kuzhan;
    }

    public ConfigItemModel getActivity() {
        return activity;
    }

    public ConfigItemModel getToutiao() {
        return toutiao;
    }

    public ConfigItemModel getRetie() {
        return retie;
    }

    public ConfigItemModel getGouwu() {
        return gouwu;
    }

    public ConfigItemModel getYule() {
        return yule;
    }

    public ConfigItemModel getYingyong() {
        return yingyong;
    }

    public ConfigItemModel getKuzhan() {
        return kuzhan;
    }

    /**
     * The getter and setter pair for remenjingxuan use the HotChoice name, and the pair for
     * zhandiandaohang uses SiteNavigation.
     */
    public ConfigItemModel getHotChoice() {
        return remenjingxuan;
    }

    public void setHotChoice(ConfigItemModel remenjingxuan) {
        this.remenjingxuan = remenjingxuan;
    }

    public ConfigItemModel getSiteNavigation() {
        return zhandiandaohang;
    }

    public void setSiteNavigation(ConfigItemModel zhandiandaohang) {
        this.zhandiandaohang = zhandiandaohang;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // A null item is written as an empty item, which CREATOR reads back as null.
        super.writeToParcel(dest, flags);
        writeItem(activity, dest);
        writeItem(toutiao, dest);
        writeItem(retie, dest);
        writeItem(gouwu, dest);
        writeItem(yule, dest);
        writeItem(yingyong, dest);
        writeItem(kuzhan, dest);
        writeItem(remenjingxuan, dest);
        writeItem(zhandiandaohang, dest);
        writeItem(qianzhineirong, dest);
    }

    /**
     * Always writes exactly two strings, so later items stay aligned for the reader. It passes
     * flags 0 whatever the caller gave, which changes nothing since ConfigItemModel ignores flags.
     */
    private static void writeItem(ConfigItemModel item, Parcel dest) {
        (item != null ? item : new ConfigItemModel()).writeToParcel(dest, 0);
    }


    /**
     * Reading must follow writeToParcel's sequence of ten items, two strings each, or every later
     * item is misread.
     */
    public static final Creator<ConfigModel> CREATOR = new Creator<ConfigModel>() {
        @Override
        public ConfigModel createFromParcel(Parcel in) {
            // All ten items are read before any check, so the parcel is consumed by the same
            // amount whether or not the model is rejected.
            ConfigItemModel activity = ConfigItemModel.CREATOR.createFromParcel(in);
            ConfigItemModel toutiao = ConfigItemModel.CREATOR.createFromParcel(in);
            ConfigItemModel retie = ConfigItemModel.CREATOR.createFromParcel(in);
            ConfigItemModel gouwu = ConfigItemModel.CREATOR.createFromParcel(in);
            ConfigItemModel yule = ConfigItemModel.CREATOR.createFromParcel(in);
            ConfigItemModel yingyong = ConfigItemModel.CREATOR.createFromParcel(in);
            ConfigItemModel kuzhan = ConfigItemModel.CREATOR.createFromParcel(in);
            ConfigItemModel hotChoice = ConfigItemModel.CREATOR.createFromParcel(in);
            ConfigItemModel siteNavigation = ConfigItemModel.CREATOR.createFromParcel(in);
            ConfigItemModel qianzhineirong = ConfigItemModel.CREATOR.createFromParcel(in) ;

            // Worked case: with zhandiandaohang null on write, siteNavigation reads back null here
            // and the whole model is dropped; a null activity instead just stays null in the
            // returned model.
            if (hotChoice == null || siteNavigation == null) {
                return null;
            } else {
                ConfigModel model = new ConfigModel(activity, toutiao, retie, gouwu, yule, yingyong, kuzhan, hotChoice, siteNavigation,qianzhineirong);
                return model;
            }
        }

        @Override
        public ConfigModel[] newArray(int size) {
            return new ConfigModel[size];
        }
    };

    /**
     * Holds one section's pair of strings; a pair with either string null does not survive a
     * parcel round trip.
     */
    public static class ConfigItemModel extends BaseModel {
        private String visible;
        private String unfold;

        public ConfigItemModel() {
        }

        public ConfigItemModel(String visible, String unfold) {
            this.visible = visible;
            this.unfold = unfold;
        }

        public void setVisible(String visible) {
            this.visible = visible;
        }

        public void setUnfold(String unfold) {
            this.unfold = unfold;
        }


        public String getVisible() {
            return visible;
        }

        public String getUnfold() {
            return unfold;
        }

        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            // BaseModel adds nothing, so each item takes exactly two string slots in the parcel.
            super.writeToParcel(dest, flags);
            dest.writeString(visible);
            dest.writeString(unfold);
        }

        public static final Creator<ConfigItemModel> CREATOR = new Creator<ConfigItemModel>() {
            @Override
            public ConfigItemModel createFromParcel(Parcel in) {
                String visible = in.readString();
                String unfold = in.readString();
                // Example: visible "1" with unfold null writes "1" then null and reads back as
                // null, not as an item with only visible set.
                if (visible == null || unfold == null) {
                    return null;
                }
                return new ConfigItemModel(visible, unfold);
            }

            @Override
            public ConfigItemModel[] newArray(int size) {
                return new ConfigItemModel[size];
            }
        };
    }
}

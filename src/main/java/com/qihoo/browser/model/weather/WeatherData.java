package com.qihoo.browser.model.weather;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;
import java.util.List;

/**
 * The weather service's "data": the city's area path, the current weather, the PM2.5 reading and
 * the daily forecast. Parceled through Java serialization.
 */
public class WeatherData implements Parcelable, Serializable {
    private static final long serialVersionUID = 1L;

    private List<List<String>> area;
    private WeatherRealtime realtime;
    private WeatherPM25 pm25;
    private List<WeatherDay> weather;

    public List<List<String>> getArea() { return area; }
    public WeatherRealtime getRealtime() { return realtime; }
    public WeatherPM25 getPm25() { return pm25; }
    public List<WeatherDay> getWeather() { return weather; }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeSerializable(this);
    }

    public static final Parcelable.Creator<WeatherData> CREATOR = new Parcelable.Creator<WeatherData>() {
        @Override
        public WeatherData createFromParcel(Parcel source) {
            return (WeatherData) source.readSerializable();
        }

        @Override
        public WeatherData[] newArray(int size) {
            return new WeatherData[size];
        }
    };

    public static class WeatherRealtime implements Serializable {
        private static final long serialVersionUID = 1L;
        private String city_name;
        private Weather weather;

        public String getCity_name() { return city_name; }
        public Weather getWeather() { return weather; }

        public static class Weather implements Serializable {
            private static final long serialVersionUID = 1L;
            private String temperature;
            private String info;
            private int img;

            public String getTemperature() { return temperature; }
            public String getInfo() { return info; }
            public int getImg() { return img; }
        }
    }

    public static class WeatherPM25 implements Serializable {
        private static final long serialVersionUID = 1L;
        private int pm25;
        private String quality;

        public int getPm25() { return pm25; }
        public String getQuality() { return quality; }
    }

    /** One forecast day; its info holds the day and night arrays (index 2 is the temperature). */
    public static class WeatherDay implements Serializable {
        private static final long serialVersionUID = 1L;
        private DayInfo info;

        public DayInfo getInfo() { return info; }

        public static class DayInfo implements Serializable {
            private static final long serialVersionUID = 1L;
            private String[] day;
            private String[] night;

            public String[] getDay() { return day; }
            public String[] getNight() { return night; }
        }
    }
}

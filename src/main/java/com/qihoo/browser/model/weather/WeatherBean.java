/*
 * Holds a weather response (a status code, a message and a WeatherData payload) and turns it into
 * display text and drawable resource IDs. It crosses process boundaries as a Parcelable: the
 * parcel constructor must read code, message and data in the same order that writeToParcel writes
 * them, and the nested data is handled by WeatherData's own CREATOR and writeToParcel. The text
 * helpers walk from data to its realtime block and then to that block's weather, and each one
 * drops a piece when a link in that chain is null. getIconId reads the weather's img code and maps
 * it through getDrawableByIconId.
 */
package com.qihoo.browser.model.weather;

import android.content.Context;
import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.qihoo.browser.R;
import com.qihoo.browser.model.weather.WeatherData.WeatherPM25;
import com.qihoo.browser.model.weather.WeatherData.WeatherRealtime;
import com.qihoo.browser.model.weather.WeatherData.WeatherRealtime.Weather;

import java.io.Serializable;
import java.util.List;

public class WeatherBean implements Parcelable, Serializable {
	private static final long serialVersionUID = 1L;

	private int code;

	private String message;

	private WeatherData data;

	public WeatherBean() {

	}

	/**
	 * Reads in the same order writeToParcel writes: int code, then message, then the nested
	 * WeatherData. Changing either side alone misaligns every later read.
	 */
	public WeatherBean(Parcel source) {
		code = source.readInt();
		message = source.readString();
		data = WeatherData.CREATOR.createFromParcel(source);
	}

	public int getCode() {
		return code;
	}

	public void setCode(int code) {
		this.code = code;
	}

	public String getMessage() {
		return message;
	}

	public void setMessage(String message) {
		this.message = message;
	}

	public WeatherData getData() {
		return data;
	}

	public void setData(WeatherData data) {
		this.data = data;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeInt(code);
		dest.writeString(message);
		// The data is written inline right after message, with no null marker, so a reader always
		// expects a WeatherData to follow.
		data.writeToParcel(dest, flags);
	}

	public static final Parcelable.Creator<WeatherBean> CREATOR = new Parcelable.Creator<WeatherBean>() {
		@Override
		public WeatherBean createFromParcel(Parcel source) {
			return new WeatherBean(source);
		}

		@Override
		public WeatherBean[] newArray(int size) {
			return new WeatherBean[size];
		}
	};

	/**
	 * 天气详情描述
	 */
	public String getDescription(Context context) {
		// Builds "city temp° info " and then the PM2.5 label plus quality. For example, city A, 12
		// and sunny with quality good give "A 12° sunny " followed by the weather_notice_bar_pm25
		// string and "good". Missing blocks are simply left out, so null data gives "".
		StringBuilder builder = new StringBuilder();
		if (data != null) {
			WeatherRealtime realtime = data.getRealtime();
			if (realtime != null) {
				builder.append(realtime.getCity_name()).append(" ");
				Weather weather = realtime.getWeather();
				if (weather != null) {
					builder.append(weather.getTemperature()).append("°").append(" ");
					builder.append(weather.getInfo()).append(" ");
				}
			}
			WeatherPM25 pm25 = data.getPm25();
			// An empty quality adds neither the label nor a value.
			if (pm25 != null && !TextUtils.isEmpty(pm25.getQuality())) {
				builder.append(pm25.getQuality() == null ? "" : (context.getString(R.string.weather_notice_bar_pm25) + pm25.getQuality()));
			}

		}
		return builder.toString();
	}

	/**
	 * X省X市
	 */
	public String getProvinceCity() {
		String province = getProvince();
		String city = getCity();
		// When province and city are equal strings, only one copy is kept, so "X" and "X" give
		// "X". Otherwise the two are joined with no separator.
		return province.equals(city) ? city : province + city;
	}

	/**
	 * The province is the first string of the first list in data's area. Any missing level, or any
	 * exception thrown while reading it, leaves "".
	 */
	public String getProvince() {
		String province = "";
		try {
			if (data != null) {
				List<List<String>> area = data.getArea();
				if (area != null && area.size() > 0) {
					List<String> provinces = area.get(0);
					if (provinces != null && provinces.size() > 0) {
						province = provinces.get(0);
					}
				}
			}
		} catch (Exception e) {
		}
		return province;
	}

	public String getCity() {
		String city = "";
		WeatherRealtime realtime = data != null ? data.getRealtime() : null;
		if (realtime != null) {
			city = realtime.getCity_name();
		}
		return city;
	}

	/**
	 * 城市天气
	 */
	public String getInfo() {
		// Starts from getCity and appends a space and the weather info only when a weather block
		// exists, so without one the result is just the city name.
		String info = "";
		info = getCity();
		if (data != null) {
			WeatherRealtime realtime = data.getRealtime();
			if (realtime != null) {
				Weather weather = realtime.getWeather();
				if (weather != null) {
					info = info + " ";
					info = info + weather.getInfo();
				}
			}
		}

		return info;
	}

	/**
	 * 城市天气图标
	 */
	public int getIconId() {
		int id = R.drawable.weather_unknow;
		if (data != null) {
			WeatherRealtime realtime = data.getRealtime();
			Weather weather = realtime != null ? realtime.getWeather() : null;
			if (weather != null) {
				id = getDrawableByIconId(weather.getImg());
			}
		}
		return id;
	}

	/**
	 * Several codes share one icon, for example 4, 5 and 38 all give weather_rain_middle. Any code
	 * without a case, including 0, gives weather_unknow.
	 */
	public int getDrawableByIconId(int weatherCode) {
		int drawableId = R.drawable.weather_unknow;
		switch (weatherCode) {
			case 1:
				drawableId = R.drawable.weather_cloudy;
				break;
			case 2:
				drawableId = R.drawable.weather_overcast;
				break;
			case 3:
				drawableId = R.drawable.weather_rain_light;
				break;
			case 4:
			case 5:
			case 38:
				drawableId = R.drawable.weather_rain_middle;
				break;
			case 6:
				drawableId = R.drawable.weather_rain_shower;
				break;
			case 7:
			case 21:
				drawableId = R.drawable.weather_rain_large;
				break;
			case 8:
			case 19:
			case 22:
			case 36:
				drawableId = R.drawable.weather_rain_much;
				break;
			case 9:
			case 23:
				drawableId = R.drawable.weather_rain_rainstorm;
				break;
			case 10:
			case 11:
			case 12:
			case 24:
			case 25:
				drawableId = R.drawable.weather_hailstone;
				break;
			case 13:
				drawableId = R.drawable.weather_snow_light;
				break;
			case 14:
			case 26:
				drawableId = R.drawable.weather_snow_middle;
				break;
			case 15:
			case 27:
				drawableId = R.drawable.weather_snow_large;
				break;
			case 16:
			case 28:
				drawableId = R.drawable.weather_snow_much;
				break;
			case 17:
				drawableId = R.drawable.weather_snow_snowstorm;
				break;
			case 18:
			case 33:
			case 43:
				drawableId = R.drawable.weather_fog;
				break;
			case 20:
			case 31:
			case 34:
			case 39:
				drawableId = R.drawable.weather_wind;
				break;
			case 29:
			case 30:
			case 32:
				drawableId = R.drawable.weather_sand;
				break;
			case 35:
			case 37:
				drawableId = R.drawable.weather_thunder;
				break;
			case 40:
			case 41:
			case 42:
				drawableId = R.drawable.weather_haze;
				break;
			default:
				break;
		}
		return drawableId;
	}

}

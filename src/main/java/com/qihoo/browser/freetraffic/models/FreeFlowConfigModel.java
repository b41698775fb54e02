/*
 * Holds a free-traffic configuration of integer switches, message strings, per-carrier host names,
 * a number pattern and two nested per-carrier objects, and moves it between processes through
 * Android Parcels. writeToParcel first calls the base class's write, then writes every field in
 * one fixed sequence; the Parcel constructor reads the same fields in that sequence, and the
 * CREATOR calls that constructor. FreeNumberSelection and FreeOperatorSwitch are written by
 * calling their own writeToParcel directly and are read back through their CREATOR, so no class
 * name or null marker comes before them in the parcel. All other members are plain getters and
 * setters over the fields, with no checks or copying.
 */
package com.qihoo.browser.freetraffic.models;

import android.os.Parcel;
import android.os.Parcelable;

import com.qihoo.browser.component.update.models.BaseModel;

import java.util.List;

/**
 * Parcelable carrier config. Every field is written and read back by position, so the parcel
 * layout is fixed by the order in writeToParcel.
 */
public class FreeFlowConfigModel extends BaseModel {
	/**
	 * Unparcelling goes through this CREATOR, which hands the whole parcel to the Parcel
	 * constructor; newArray only allocates an array of nulls.
	 */
	public static final Parcelable.Creator<FreeFlowConfigModel> CREATOR = new Parcelable.Creator<FreeFlowConfigModel>() {
		@Override
		public FreeFlowConfigModel createFromParcel(Parcel in) {
			return new FreeFlowConfigModel(in);
		}

		@Override
		public FreeFlowConfigModel[] newArray(int size) {
			return new FreeFlowConfigModel[size];
		}
	};

	private int free;
	/**
	 * May be null. A null list survives a round trip as null, while an empty list comes back as an
	 * empty list, so readers must handle both.
	 */
	private List<String> free_black_list;
	private int menu_switch;
	private String menu_toast;
	private String menu_text;
	private String cmcc_host;//中国移动
	private String unicom_host;//中国联通
	private String telecom_host;//中国电信
	private String telephony_number_regex;
	/**
	 * After a round trip this is never null, even if it was null before writing, because
	 * writeToParcel substitutes an empty instance.
	 */
	private FreeNumberSelection num_section;
	private FreeOperatorSwitch operator_switch;
	/**
	 * Read and written through the getDispatch_cmcc_host and setDispatch_cmcc_host accessors, not
	 * through accessors named after this field.
	 */
	private String dispatch_mobile_host;
	private String dispatch_unicom_host;
	private String dispatch_telecom_host;
	private int free_share_degrade_switch;
	/**
	 * No setter in this class assigns this field; within the shown code, only the Parcel
	 * constructor gives it a value other than 0.
	 */
	private int free_activity_anti_cheat_dot_switch;

	/**
	 * Leaves every int at 0 and every reference at null, including both nested objects.
	 */
	public FreeFlowConfigModel() {
	}
	/**
	 * Reads must stay in exactly the order and types used by the field writes in writeToParcel.
	 * Inserting or moving one field shifts every later read.
	 */
	public FreeFlowConfigModel(Parcel parcel) {
		free = parcel.readInt();
		// A list written as null comes back null here, not as an empty list.
		free_black_list = parcel.createStringArrayList();
		menu_switch = parcel.readInt();
		menu_toast = parcel.readString();
		menu_text = parcel.readString();
		cmcc_host = parcel.readString();
		unicom_host = parcel.readString();
		telecom_host = parcel.readString();
		telephony_number_regex = parcel.readString();
		// Both nested objects are read inline through their CREATOR, so after unparcelling they
		// are never null. Their own fields may still be null.
		num_section = FreeNumberSelection.CREATOR.createFromParcel(parcel);
		// Reads exactly the six strings that FreeOperatorSwitch writes, then continues with the
		// dispatch hosts that the outer writeToParcel writes after it.
		operator_switch = FreeOperatorSwitch.CREATOR.createFromParcel(parcel);
		dispatch_mobile_host = parcel.readString();
		dispatch_unicom_host = parcel.readString();
		dispatch_telecom_host = parcel.readString();
		free_share_degrade_switch = parcel.readInt();
		free_activity_anti_cheat_dot_switch = parcel.readInt();
	}

	public int getFree() {
		return free;
	}

	public void setFree(int free) {
		this.free = free;
	}

	/**
	 * Returns the stored list itself, so changes the caller makes to it change this model.
	 */
	public List<String> getFreeBlackList() {
		return free_black_list;
	}

	/**
	 * Keeps the caller's list reference as is. Null is allowed and is written to the parcel as
	 * null.
	 */
	public void setFreeBlackList(List<String> freeBlackList) {
		free_black_list = freeBlackList;
	}

	public int getMenu_switch() {
		return menu_switch;
	}

	public void setMenu_switch(int menu_switch) {
		this.menu_switch = menu_switch;
	}

	public String getMenu_toast() {
		return menu_toast;
	}

	public void setMenu_toast(String menu_toast) {
		this.menu_toast = menu_toast;
	}

	public String getMenu_text() {
		return menu_text;
	}

	public void setMenu_text(String menu_text) {
		this.menu_text = menu_text;
	}

	public String getCmcc_host() {
		return cmcc_host;
	}

	public void setCmcc_host(String cmcc_host) {
		this.cmcc_host = cmcc_host;
	}

	public String getUnicom_host() {
		return unicom_host;
	}

	public void setUnicom_host(String unicom_host) {
		this.unicom_host = unicom_host;
	}

	public String getTelecom_host() {
		return telecom_host;
	}

	public void setTelecom_host(String telecom_host) {
		this.telecom_host = telecom_host;
	}

	public String getTelephonyNumberRegex() {
		return telephony_number_regex;
	}

	public void setTelephonyNumberRegex(String telephony_number_regex) {
		this.telephony_number_regex = telephony_number_regex;
	}

	public FreeNumberSelection getFreeNumberSelection() {
		return num_section;
	}

	public void setFreeNumberSelection(FreeNumberSelection num_section) {
		this.num_section = num_section;
	}

	public FreeOperatorSwitch getFreeOperatorSwitch() {
		return operator_switch;
	}

	public void setFreeOperatorSwitch(FreeOperatorSwitch operator_switch) {
		this.operator_switch = operator_switch;
	}

	/**
	 * The cmcc accessors read and write dispatch_mobile_host.
	 */
	public String getDispatch_cmcc_host() {
		return dispatch_mobile_host;
	}

	public void setDispatch_cmcc_host(String dispatch_mobile_host) {
		this.dispatch_mobile_host = dispatch_mobile_host;
	}

	public String getDispatch_unicom_host() {
		return dispatch_unicom_host;
	}

	public void setDispatch_unicom_host(String dispatch_unicom_host) {
		this.dispatch_unicom_host = dispatch_unicom_host;
	}

	public String getDispatch_telecom_host() {
		return dispatch_telecom_host;
	}

	public void setDispatch_telecom_host(String dispatch_telecom_host) {
		this.dispatch_telecom_host = dispatch_telecom_host;
	}

	public int getFree_share_degrade_switch() {
		return free_share_degrade_switch;
	}

	public void setFree_share_degrade_switch(int free_share_degrade_switch) {
		this.free_share_degrade_switch = free_share_degrade_switch;
	}

	/** 0 turns off the anti-cheat dotting of free-traffic activity pages. */
	public int getFree_activity_anti_cheat_dot_switch() {
		return free_activity_anti_cheat_dot_switch;
	}

	/**
	 * 0 means the parcel carries no file descriptors. The nested objects report the same.
	 */
	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// The base class writes its data before any field of this class, so everything below
		// follows it in the parcel.
		super.writeToParcel(dest, flags);
		dest.writeInt(free);
		// writeStringList accepts null and records it so that createStringArrayList returns null.
		dest.writeStringList(free_black_list);
		// The order of the writes is the layout. For example, if menu_text were written before
		// menu_toast while the constructor still read menu_toast first, the two values would come
		// back swapped.
		dest.writeInt(menu_switch);
		dest.writeString(menu_toast);
		dest.writeString(menu_text);
		dest.writeString(cmcc_host);
		dest.writeString(unicom_host);
		dest.writeString(telecom_host);
		dest.writeString(telephony_number_regex);
		// num_section and operator_switch are written inline with no null marker, so a null one
		// is written as an empty instance to keep the layout.
		(num_section != null ? num_section : new FreeNumberSelection()).writeToParcel(dest, flags);
		(operator_switch != null ? operator_switch : new FreeOperatorSwitch()).writeToParcel(dest, flags);
		dest.writeString(dispatch_mobile_host);
		dest.writeString(dispatch_unicom_host);
		dest.writeString(dispatch_telecom_host);
		// The two int switches come last, so they are the final values the constructor reads.
		dest.writeInt(free_share_degrade_switch);
		dest.writeInt(free_activity_anti_cheat_dot_switch);
	}

	/**
	 * Per-carrier lists of strings, parcelled as three lists in the fixed order mobile, unicom,
	 * telecom.
	 */
	public static class FreeNumberSelection extends BaseModel {
		/**
		 * The outer model calls this CREATOR directly on the shared parcel, so each read consumes
		 * only this object's three lists and leaves the parcel at the next outer field.
		 */
		public static final Parcelable.Creator<FreeNumberSelection> CREATOR = new Parcelable.Creator<FreeNumberSelection>() {
			@Override
			public FreeNumberSelection createFromParcel(Parcel in) {
				return new FreeNumberSelection(in);
			}

			@Override
			public FreeNumberSelection[] newArray(int size) {
				return new FreeNumberSelection[size];
			}
		};
		private List<String> china_mobile;
		private List<String> china_unicom;
		private List<String> china_telecom;

		public FreeNumberSelection() {
		}
		/**
		 * Must read in the same order that writeToParcel writes.
		 */
		public FreeNumberSelection(Parcel parcel) {
			// Each list may come back null if it was written as null, including all three lists of
			// an empty instance written in place of a null one.
			china_mobile = parcel.createStringArrayList();
			china_unicom = parcel.createStringArrayList();
			china_telecom = parcel.createStringArrayList();
		}


		/**
		 * The list getters return the stored references, with no copy.
		 */
		public List<String> getChinaMobileList() { return china_mobile; }
		public void setChinaMobileList(List<String> chinaMobileList) {
			china_mobile =  chinaMobileList;
		}
		public List<String> getChinaUnicomList() { return china_unicom; }
		public void setChinaUnicomList(List<String> chinaUnicomList) {
			china_unicom = chinaUnicomList;
		}
		public List<String> getChinaTelecomList() { return china_telecom; }
		public void setChinaTelecomList(List<String> chinaTelecomList) {
			china_telecom = chinaTelecomList;
		}

		@Override
		public int describeContents() {
			return 0;
		}

		@Override
		public void writeToParcel(Parcel dest, int flags) {
			// The base-class write comes first here as well, ahead of the three lists.
			super.writeToParcel(dest, flags);
			dest.writeStringList(china_mobile);
			dest.writeStringList(china_unicom);
			dest.writeStringList(china_telecom);
		}
	}

	/**
	 * Per-carrier switch values and messages, all held as strings.
	 */
	public static class FreeOperatorSwitch extends BaseModel {
		public static final Parcelable.Creator<FreeOperatorSwitch> CREATOR = new Parcelable.Creator<FreeOperatorSwitch>() {
			@Override
			public FreeOperatorSwitch createFromParcel(Parcel in) {
				return new FreeOperatorSwitch(in);
			}

			@Override
			public FreeOperatorSwitch[] newArray(int size) {
				return new FreeOperatorSwitch[size];
			}
		};
		/**
		 * The switch values are stored as strings, not parsed to numbers. Null values go through
		 * the parcel as null.
		 */
		private String china_mobile;
		private String china_unicom;
		private String china_telecom;
		private String cm_msg;
		private String cu_msg;
		private String ct_msg;

		public FreeOperatorSwitch() {
		}
		/**
		 * The order is three switches, then the cm, cu and ct messages, matching writeToParcel.
		 */
		public FreeOperatorSwitch(Parcel parcel) {
			// The three switch strings come before the three messages. Swapping any two reads
			// would put one carrier's value into another carrier's field.
			china_mobile = parcel.readString();
			china_unicom = parcel.readString();
			china_telecom = parcel.readString();
			cm_msg = parcel.readString();
			cu_msg = parcel.readString();
			ct_msg = parcel.readString();
		}

		/**
		 * These three getters and their setters are final, so subclasses cannot override them.
		 */
		public final String getChinaMobile() {
			return china_mobile;
		}

		public final void setChinaMobile(String chinaMobile) {
			this.china_mobile = chinaMobile;
		}
		public final String getChinaUnicom() {
			return china_unicom;
		}

		public final void setChinaUnicom(String chinaUnicom) {
			this.china_unicom = chinaUnicom;
		}
		public final String getChinaTelecom() {
			return china_telecom;
		}

		public final void setChinaTelecom(String chinaTelecom) {
			this.china_telecom = chinaTelecom;
		}

		public String getCt_msg() {
			return ct_msg;
		}

		public void setCt_msg(String ct_msg) {
			this.ct_msg = ct_msg;
		}

		public String getCm_msg() {
			return cm_msg;
		}

		public void setCm_msg(String cm_msg) {
			this.cm_msg = cm_msg;
		}

		public String getCu_msg() {
			return cu_msg;
		}

		public void setCu_msg(String cu_msg) {
			this.cu_msg = cu_msg;
		}

		@Override
		public int describeContents() {
			return 0;
		}

		@Override
		public void writeToParcel(Parcel dest, int flags) {
			// Writes the base class's data, then six strings: mobile, unicom and telecom, then the
			// cm, cu and ct messages. An empty instance writes six nulls.
			super.writeToParcel(dest, flags);
			dest.writeString(china_mobile);
			dest.writeString(china_unicom);
			dest.writeString(china_telecom);
			dest.writeString(cm_msg);
			dest.writeString(cu_msg);
			dest.writeString(ct_msg);
		}
	}
}

// Stand-in for the Baidu location SDK's BDLocation (com.baidu.location): one fix with its address; Parcelable, as the app broadcasts it.
package com.baidu.location;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * The fields are package-private with no setters, so only same-package code such as LocationClient
 * fills them, and writeToParcel carries just these ten fields; the SDK's BDLocation has public
 * setters and many more fields.
 */
public class BDLocation implements Parcelable {

	String time;
	int locType;
	float radius;
	double latitude;
	double longitude;
	String city;
	String district;
	String street;
	String streetNumber;
	boolean cellChangeFlag;

	public BDLocation() {
	}

	public String getTime() {
		return time;
	}

	public int getLocType() {
		return locType;
	}

	public float getRadius() {
		return radius;
	}

	public double getLatitude() {
		return latitude;
	}

	public double getLongitude() {
		return longitude;
	}

	public String getCity() {
		return city;
	}

	public String getDistrict() {
		return district;
	}

	public String getStreet() {
		return street;
	}

	public String getStreetNumber() {
		return streetNumber;
	}

	public boolean isCellChangeFlag() {
		return cellChangeFlag;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(time);
		dest.writeInt(locType);
		dest.writeFloat(radius);
		dest.writeDouble(latitude);
		dest.writeDouble(longitude);
		dest.writeString(city);
		dest.writeString(district);
		dest.writeString(street);
		dest.writeString(streetNumber);
		dest.writeInt(cellChangeFlag ? 1 : 0);
	}

	public static final Parcelable.Creator<BDLocation> CREATOR = new Parcelable.Creator<BDLocation>() {
		@Override
		public BDLocation createFromParcel(Parcel in) {
			BDLocation location = new BDLocation();
			location.time = in.readString();
			location.locType = in.readInt();
			location.radius = in.readFloat();
			location.latitude = in.readDouble();
			location.longitude = in.readDouble();
			location.city = in.readString();
			location.district = in.readString();
			location.street = in.readString();
			location.streetNumber = in.readString();
			location.cellChangeFlag = in.readInt() == 1;
			return location;
		}

		@Override
		public BDLocation[] newArray(int size) {
			return new BDLocation[size];
		}
	};
}

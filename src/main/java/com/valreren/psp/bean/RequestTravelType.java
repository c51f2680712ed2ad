/*
 * Holds three Strings set only by the constructor, with null-aware value equality over all three.
 * No method changes them afterwards, so the hash code stays stable while an instance is a HashMap
 * key.
 */
package com.valreren.psp.bean;

public class RequestTravelType {

	private String ct;
	
	private String fc;
	
	private String tpc;

	public RequestTravelType() {
		super();
	}
	
	public RequestTravelType(String ct, String fc,
			String tpc) {
		super();
		this.ct = ct;
		this.fc = fc;
		this.tpc = tpc;
	}

	@Override
	public int hashCode(){
		// Standard 31-multiplier fold. With all three fields null the result is 31*(31*(31*1)) =
		// 29791.
		final int prime = 31;
		int result = 1;
		result = prime * result + ((ct == null) ? 0 : ct.hashCode());
		result = prime * result + ((fc == null) ? 0 : fc.hashCode());
		result = prime * result + ((tpc == null) ? 0 : tpc.hashCode());
		return result;
	}

	@Override
	public boolean equals(Object obj){
		if (this == obj) return true;
		if (obj == null) return false;
		// Using getClass rather than instanceof means a subclass instance never equals a plain
		// RequestTravelType, which keeps equals symmetric.
		if (getClass() != obj.getClass()) return false;
		RequestTravelType other = (RequestTravelType) obj;
		if (ct == null) {
			if (other.ct != null) return false;
		} else if (!ct.equals(other.ct)) return false;
		if (fc == null) {
			if (other.fc != null) return false;
		} else if (!fc.equals(other.fc)) return false;
		if (tpc == null) {
			if (other.tpc != null) return false;
		} else if (!tpc.equals(other.tpc)) return false;
		return true;
	}

}

/*
 * Holds one flight record as plain String properties, each read and written only through its own
 * getter and setter pair. Nothing parses, validates or derives values, so date and time text stays
 * in whatever form the caller stored, and a field never set reads back as null. The class declares
 * no constructor, equals, hashCode or toString, so instances start empty and are filled by
 * setters, and two instances with identical values are still unequal. It does not implement
 * Serializable, unlike Hotel and Ticket.
 */
package com.valreren.psp.bean;

/**
 * Every field starts as null because only the implicit no-argument constructor exists, so a caller
 * that reads before setting must handle null.
 */
public class Flight {

	private String an;

	private String ata;

	private String atd;

	private String bg;

	private String da;

	private String dan;

	private String dans;

	/**
	 * date is a String, so sorting or comparing by it is plain text comparison unless the caller
	 * parses it first.
	 */
	private String date;

	private String dt;

	private String ea;

	private String ean;

	private String eans;
	
	private String eda;

	private String et;

	private String eta;

	private String etd;

	private String ff;

	private String fn;

	private String fps;

	private String fs;

	private String ft;

	private String img;

	private String lp;

	private String luid;

	private String pf;

	private String pg;

	private String ps;

	private String sda;

	private String sta;

	private String std;
	
	private String toda;

	private String  tp;

	private String uuid;
	
	
	/**
	 * Accessors do not follow field declaration order. Several names also occur in Ticket (an, da,
	 * ea, eda, fn, ft, sda, sta, std, tp, uuid, date), but neither class converts to the other, so
	 * values must be copied field by field.
	 */
	public String getLuid() {
		return luid;
	}
	
	public void setLuid(String luid) {
		this.luid = luid;
	}
	public String getEtd() {
	    return etd;
    }

	public void setEtd(String etd) {
	    this.etd = etd;
    }

	public String getEta() {
	    return eta;
    }

	public void setEta(String eta) {
	    this.eta = eta;
    }

	public String getEt() {
	    return et;
    }

	public void setEt(String et) {
	    this.et = et;
    }

	public String getEans() {
	    return eans;
    }

	public void setEans(String eans) {
	    this.eans = eans;
    }

	public String getToda() {
	    return toda;
    }

	public void setToda(String toda) {
	    this.toda = toda;
    }

	public String getFps() {
		return fps;
	}

	public void setFps(String fps) {
		this.fps = fps;
	}

	public String getAn() {
		return an;
	}

	public void setAn(String an) {
		this.an = an;
	}

	public String getPs() {
		return ps;
	}

	public void setPs(String ps) {
		this.ps = ps;
	}

	public String getDan() {
		return dan;
	}

	public void setDan(String dan) {
		this.dan = dan;
	}

	public String getEan() {
		return ean;
	}

	public void setEan(String ean) {
		this.ean = ean;
	}

	public String getTp() {
		return tp;
	}

	public void setTp(String tp) {
		this.tp = tp;
	}

	public String getPg() {
		return pg;
	}

	public void setPg(String pg) {
		this.pg = pg;
	}

	public String getPf() {
		return pf;
	}

	public void setPf(String pf) {
		this.pf = pf;
	}

	public String getLp() {
		return lp;
	}

	public void setLp(String lp) {
		this.lp = lp;
	}

	public String getBg() {
		return bg;
	}

	public void setBg(String bg) {
		this.bg = bg;
	}

	public String getFs() {
		return fs;
	}

	public void setFs(String fs) {
		this.fs = fs;
	}

	public String getFt() {
		return ft;
	}

	public void setFt(String ft) {
		this.ft = ft;
	}

	public String getEda() {
		return eda;
	}

	public void setEda(String eda) {
		this.eda = eda;
	}

	public String getDa() {
		return da;
	}

	public void setDa(String da) {
		this.da = da;
	}

	public String getEa() {
		return ea;
	}

	public void setEa(String ea) {
		this.ea = ea;
	}

	public String getFf() {
		return ff;
	}

	public void setFf(String ff) {
		this.ff = ff;
	}

	public String getDate() {
		return date;
	}

	public void setDate(String date) {
		this.date = date;
	}

	public String getUuid() {
		return uuid;
	}

	public void setUuid(String uuid) {
		this.uuid = uuid;
	}

	public String getFn() {
		return fn;
	}

	public void setFn(String fn) {
		this.fn = fn;
	}

	public String getImg() {
		return img;
	}

	public void setImg(String img) {
		this.img = img;
	}

	public String getStd() {
		return std;
	}

	public void setStd(String std) {
		this.std = std;
	}

	public String getAtd() {
		return atd;
	}

	public void setAtd(String atd) {
		this.atd = atd;
	}

	public String getDt() {
		return dt;
	}

	public void setDt(String dt) {
		this.dt = dt;
	}

	public String getSta() {
		return sta;
	}

	public void setSta(String sta) {
		this.sta = sta;
	}

	public String getAta() {
		return ata;
	}

	public void setAta(String ata) {
		this.ata = ata;
	}

	public String getSda() {
		return sda;
	}

	public void setSda(String sda) {
		this.sda = sda;
	}

	public String getDans() {
		return dans;
	}

	/**
	 * Setters store the given reference with no checks, so passing null or an empty string simply
	 * replaces the previous value.
	 */
	public void setDans(String dans) {
		this.dans = dans;
	}

}

/*
 * Describes one company as a bean extending IdEntity: a code and name, an effective date held as
 * text, wap and pc URL fields for zxb, monkeyKing and insure, a zxb qrcode, a logo URL, an
 * empHandbook string and a Status value. The getters and setters only store and return values,
 * with no validation or derived fields.
 */
package com.fenletra.rocomall.entity;

import com.fasterxml.jackson.annotation.JsonFormat;
import com.fenletra.rocomall.enumconst.Status;

/**
 * 公司信息
 */
public class Company extends IdEntity {
	

    private String code;

    private String name;

    /**
     * The date is kept as a String, not a Date, so nothing in this class parses it or checks it
     * against the yyyy-MM-dd pattern.
     */
    @JsonFormat(pattern = "yyyy-MM-dd",timezone = "GTM+8")
    private String effctiveDate;

    private String zxbWapUrl;

    /**
     * Only zxb has a qrcode field next to its wap and pc URLs; monkeyKing and insure have URLs
     * only.
     */
    private String zxbWapQrcode;

    private String zxbPcUrl;

    private String mokeyKingWapUrl;

    private String monkeyKingPcUrl;

    private String insureWapUrl;

    private String insurePcUrl;

    private String logoUrl;

	/**
	 * Stored as plain text, and its form is not checked here.
	 */
	private String empHandbook;

    /**
     * Status comes from the shared enumconst package and is null until set.
     */
    private Status status;
    public String getCode() {
		return code;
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

	public String getEffctiveDate() {
		return effctiveDate;
	}

	public void setEffctiveDate(String effctiveDate) {
		this.effctiveDate = effctiveDate;
	}

	public String getZxbWapUrl() {
        return zxbWapUrl;
    }

    public void setZxbWapUrl(String zxbWapUrl) {
        this.zxbWapUrl = zxbWapUrl;
    }

    public String getZxbWapQrcode() {
        return zxbWapQrcode;
    }

    public void setZxbWapQrcode(String zxbWapQrcode) {
        this.zxbWapQrcode = zxbWapQrcode;
    }

    public String getZxbPcUrl() {
        return zxbPcUrl;
    }

    public void setZxbPcUrl(String zxbPcUrl) {
        this.zxbPcUrl = zxbPcUrl;
    }

    public String getMokeyKingWapUrl() {
        return mokeyKingWapUrl;
    }

    public void setMokeyKingWapUrl(String mokeyKingWapUrl) {
        this.mokeyKingWapUrl = mokeyKingWapUrl;
    }

    public String getMonkeyKingPcUrl() {
        return monkeyKingPcUrl;
    }

    public void setMonkeyKingPcUrl(String monkeyKingPcUrl) {
        this.monkeyKingPcUrl = monkeyKingPcUrl;
    }

    public String getInsureWapUrl() {
        return insureWapUrl;
    }

    public void setInsureWapUrl(String insureWapUrl) {
        this.insureWapUrl = insureWapUrl;
    }

    public String getInsurePcUrl() {
        return insurePcUrl;
    }

    public void setInsurePcUrl(String insurePcUrl) {
        this.insurePcUrl = insurePcUrl;
    }

    public String getLogoUrl() {
        return logoUrl;
    }

    public void setLogoUrl(String logoUrl) {
        this.logoUrl = logoUrl;
    }

	public String getEmpHandbook() {
		return empHandbook;
	}

	public void setEmpHandbook(String empHandbook) {
		this.empHandbook = empHandbook;
	}

	public Status getStatus() {
		return status;
	}

	public void setStatus(Status status) {
		this.status = status;
	}
}

/*
 * Holds one ad's server-supplied state: charge and show URLs, beacon and package lists, and flags
 * for validity, click and charge status. Equality and hashing rest only on showUrl, so two
 * instances with the same non-null showUrl count as one ad in hash-based collections.
 */
package com.rentetix.adsdk;

import java.util.ArrayList;
import java.util.List;

final class AdData {

	protected int adid = 0;
	protected ErrorCode err = null;
	protected String clickChargeUrl = null;
	protected String showUrl = null;//展示地址
	protected List beaconUrlList = new ArrayList();
	protected List showBeaconList = new ArrayList();
	protected List packageList = new ArrayList();
	protected boolean isValid = true;//广告是否有效
	protected boolean isClicked = false;//是否点击过
	protected boolean isCharged = false;//是否扣费标志
	protected String serverStamp = null;//服务器时间戳
	protected short launchDelay = 0;//自动展开延时
	protected byte animationType = 0;

	protected AdData() {

	}

	protected final void setErr(ErrorCode err) {
		this.err = err;
	}

	public final ErrorCode getErr() {
		return this.err;
	}

	protected final String getShowUrl() {
		return this.showUrl;
	}

	/**
	 * Returns false whenever either showUrl is null, even when compared with itself, so an ad
	 * without a show URL equals nothing.
	 */
	public final boolean equals(Object other) {
		boolean flag = false;
		if (other instanceof AdData) {
			AdData own = (AdData) other;
			if (this.showUrl != null && own.showUrl != null) {
				if (this.showUrl.equals(own.showUrl)) {
					flag = true;
				}
			}

		}
		return flag;
	}

	public final int hashCode() {
		return this.showUrl == null ? 0 : this.showUrl.hashCode();
	}

}

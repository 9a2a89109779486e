/*
 * Serializable record for one full-screen ad, defaulting to a 320 by 480 size and adid -1. Click
 * and show handling run on a new background thread through FullScreenClickTask and
 * FullScreenShowTask, which receive this instance, so any fields they change are written off the
 * calling thread. Equality and hashing use only showURL.
 */
package com.rentetix.adsdk;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

final class FullScreenAd implements Serializable {

	private static final long serialVersionUID = 4230721171425262662L;
	
	protected int adid = -1;
	protected String clickChargeURL = null;
	protected String showChargeURL = null;
	protected String showURL = null;
	protected String updateDate = null;
	protected int width = 320;
	protected int height = 480;
	protected List beaconUrlList = new ArrayList();
	protected List showBeaconList = new ArrayList();
	protected List packageList = new ArrayList();
	protected byte isInhouseAd = 0;
	/**动画类型<br>
	 * 0:无动画 <br>
	 * */
	protected byte animationType = 0; 
	protected ErrorCode err = null;
	protected boolean isClicked = false;//是否点击过
	
	protected String serverStamp = null;//服务器时间戳
	protected short launchDelay = 0;//自动展开延时
    protected boolean isCharged = false;//是否扣费标志
	
	protected FullScreenAd(){
		
	}



	/**
	 * Returns at once; every call creates its own thread for the click work.
	 */
	protected final  void clickAction() {
		new Thread(new FullScreenClickTask(this)).start();
	}
	
	protected final  void showAction() {
		new Thread(new FullScreenShowTask(this)).start();
	}
	
	/**
	 * Returns false if either showURL is null, including a comparison with itself.
	 */
	public final boolean equals(Object other){
		
		boolean flag = false;
		if(other instanceof FullScreenAd){
			FullScreenAd own = (FullScreenAd) other;
			if(this.showURL != null && own.showURL != null){
				if(this.showURL.equals(own.showURL)){
					flag = true;
				}
			}
			
		}
		return flag;
	}

	public final int hashCode(){
		return this.showURL == null ? 0 : this.showURL.hashCode();
	}
	


}

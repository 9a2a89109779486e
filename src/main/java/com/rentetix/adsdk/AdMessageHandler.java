/*
 * Handles messages for one AdWebView, dispatching each message code to a load, restore, dismiss,
 * reset or audio-polling step. It shares AdWebView's static busy flag: code 2 sets it while a
 * LoaderThread fetches the url, and codes 1 and 5 clear it. Code 6 posts itself again after the
 * poll interval, so polling repeats for as long as an audio sampler is present.
 */
package com.rentetix.adsdk;

import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.RelativeLayout;

final class AdMessageHandler extends Handler {
	AdWebView owner;
	
    AdMessageHandler (AdWebView owner) {
    	this.owner = owner;
    }
    
    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);

        switch (msg.what) {
            case 1:
            	// Cancels and clears the load timer if one is set, then marks the view as no
            	// longer busy.
            	if (AdWebView.getLoadTimer(owner)!= null) {
            		AdWebView.getLoadTimer(owner).cancel();
            		AdWebView.setLoadTimer(owner, null); 
            	}
            	AdWebView.busy = false;
            	
                break;
            case 2:
            	AdWebView.busy = true;
            	String url = (String)msg.obj;
                // msg.obj must be a String url; each thread start also raises the view's load
                // count by one.
                LoaderThread loaderThread = new LoaderThread(this,url);
                loaderThread.start();
                AdWebView.setLoadCount(owner, AdWebView.getLoadCount(owner)+1);

                break;
            case 3:
            	try {
            		// Assumes the parent is an AdBannerView; any other parent throws a
            		// ClassCastException, which the catch swallows, and restoring is still cleared
            		// below.
            		AdBannerView parent = (AdBannerView)this.owner.getParent();
	            	int height = parent.getAdHeight();  
		        	int width = parent.getAdWidth();
		        	AdStatusListener listener = parent.getStatusListener();
		        	if (listener != null) {
		        		listener.onAdResumeRequesting();
		        	}
                    RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(width, height);  
                    this.owner.setLayoutParams(lp);
                    Animation am = new TranslateAnimation(0.1f,1.0f,0.1f,1.0f);
                    am.setDuration(1000);
                    this.owner.setAnimation(am);
                    this.owner.requestLayout();
                    this.owner.loadUrl("javascript:adwoDoBannerRestoreComplete();");
                    // A start time of 0 means none was recorded; otherwise the elapsed
                    // milliseconds are saved and the time is reset to 0.
                    if(AdWebView.getRestoreStartTime(this.owner) != 0) {
                	    AdFileUtils.saveRecord((AdWebView.getAdInfo(this.owner).id+"="+AdWebView.getAdInfo(this.owner).key+"=0"),String.valueOf(System.currentTimeMillis()-AdWebView.getRestoreStartTime(this.owner)), owner.getContext());
                        AdFileUtils.saveRecord(AdWebView.getAdInfo(owner).key, AdConfig.reportSource+"="+AdConfig.reportChannel+"="+AdWebView.getAdInfo(owner).id, owner.getContext());
                        AdWebView.setRestoreStartTime(this.owner, 0L);
                    }
            	} catch (Exception e) {
            		e.printStackTrace();
            	}
            	AdWebView.getAdInfo(owner).restoring = false;
                break;
            case 4:
            	AdDisplayer.getInstance(owner.getContext()).dismissDisplayer();
                break;
            case 5:
            	AdWebView.resetAd(owner);
                this.owner.setVisibility(View.VISIBLE);
                AdWebView.busy = false;
                break;
            case 6:
            	if (AdWebView.getAudioSampler(owner) != null) {
                    // Dividing by 32767, the largest 16-bit sample, scales the amplitude to about
                    // 0 to 1; for example, 16384 gives about 0.5.
                    double ratio = (double)AdWebView.getAudioSampler(owner).getAmplitude()/32767;
                    this.owner.loadUrl("javascript:adwoFetchAudioPower("+ratio+");");
                    AdWebView.getMessageHandler(owner).sendEmptyMessageDelayed(6, AdWebView.getPollInterval(owner));
                }
            	break;
        }
    }	
}

package stanley.vage.cover.ads;

import android.content.Context;

import stanley.vage.cover.util.DeviceUtils;

class AdStartThread extends Thread{
	final AdStarter owner;
	final Context context;

	AdStartThread(final AdStarter owner, final Context context) {
		super();
		this.owner = owner;
		this.context = context;
	}

	@Override
	public void run() {
		super.run();
		AdRequester.getInstance(context).requestResult(DeviceUtils.getSlotIdentity(context));
	}
}

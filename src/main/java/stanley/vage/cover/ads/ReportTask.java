package stanley.vage.cover.ads;

import android.content.Context;
import android.os.AsyncTask;

import stanley.vage.cover.util.DeviceUtils;

class ReportTask extends AsyncTask<Void, Void, AdResult> {

	final AdController owner;
	private Context context;
	private int slotId;
	private int count;
	private StringBuffer buffer;

	public ReportTask(AdController owner, Context context, int slotId, int count) {
		super();
		this.owner = owner;
		this.context = context;
		this.slotId = slotId;
		this.count = count;
	}

	protected AdResult fetchResult(Void... params) {
		AdResult result = null;
		AdLoader instance = AdLoader.getInstance(context);
		buffer = new StringBuffer();
        String storedParams = DeviceUtils.getStoredParams(context);
        if(!"".equals(storedParams)){
            buffer.append(storedParams).append(";");
        }
        buffer.append(slotId).append(",").append(count);
        result = instance.requestResult(buffer.toString());
		return result;
	}

	protected void deliverResult(AdResult result) {
		super.onPostExecute(result);
		if(result == null || (null != result && result.resultCode != 0)) {
			DeviceUtils.saveStoredParams(context, (buffer == null ? null : buffer.toString()));
		}
	}

	@Override
	protected AdResult doInBackground(Void... params) {
		return fetchResult(params);
	}

	@Override
	protected void onPostExecute(AdResult result) {
		deliverResult(result);
	}
}

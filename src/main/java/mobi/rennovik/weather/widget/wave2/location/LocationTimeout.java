package mobi.rennovik.weather.widget.wave2.location;

import android.os.Handler;
import android.os.Message;

/**
 * Listens for one location fix and reports either the first coordinates or the timeout, never
 * both, then unregisters itself.
 */
public class LocationTimeout implements LocationTracker.LocationUpdateListener {

	private LocationTimeoutListener listener;
	private long timeout;
	private boolean locationFound;

	public LocationTimeout(LocationTimeoutListener listener, long timeoutMilis) {

		this.listener = listener;
		this.timeout = timeoutMilis;

		locationFound = false;

		// Registration goes through the handler so that it happens on this object's handler
		// thread.
		Message.obtain(handler, 2).sendToTarget();

		handler.sendEmptyMessageDelayed(1, timeoutMilis);
	}

	@Override
	public void onLocationUpdate(LocationCoordinates coords) {
		Message.obtain(handler, 3, coords).sendToTarget();
	}

	// 1: timeout elapsed, 2: start listening, 3: coordinates received
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
		case 1:
			// The flag is also set on timeout so that a later fix is ignored; a fix sets it too and
			// removes this message, so the timeout never follows coordinates.
			locationFound = true;
			listener.onTimeout();
			LocationTracker.removeListener(LocationTimeout.this);
			break;
		case 2:
			LocationTracker.addListener(LocationTimeout.this);
			break;
		case 3:
			if (!locationFound) {
				locationFound = true;
				removeMessages(1);
				LocationCoordinates coords = (LocationCoordinates) msg.obj;
				listener.onCoordinatesReceived(coords.latitude,
						coords.longitude);
				LocationTracker.removeListener(LocationTimeout.this);
			}
			break;
			}
		}
	};

	public static interface LocationTimeoutListener {
		void onCoordinatesReceived(double latitude, double longitude);

		void onTimeout();
	}
}

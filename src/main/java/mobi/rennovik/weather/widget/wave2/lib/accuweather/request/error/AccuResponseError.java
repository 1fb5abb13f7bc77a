/*
 * Wraps a Volley error with an integer error code that callers attach through a chainable setter
 * and that toString appends. Each constructor also copies a network response into the public
 * mNetResponse field: the superclass's networkResponse, or the response passed in directly.
 */
package mobi.rennovik.weather.widget.wave2.lib.accuweather.request.error;

import com.android.volley.NetworkResponse;
import com.android.volley.VolleyError;

public class AccuResponseError extends VolleyError {
    public NetworkResponse mNetResponse = null;
    private int errorCode = 0;

    public AccuResponseError() {
        this.mNetResponse = super.networkResponse;
    }

    public AccuResponseError(NetworkResponse response) {
        super(response);
        this.mNetResponse = response;
    }

    public AccuResponseError(VolleyError volleyError) {
        super(volleyError);
        this.mNetResponse = volleyError.networkResponse;
    }

    public AccuResponseError(Throwable cause) {
        super(cause);
        this.mNetResponse = super.networkResponse;
    }

    public int getErrorCode() {
        return this.errorCode;
    }

    /**
     * Returns this, so the code can be set in the same expression that creates and throws the
     * error.
     */
    public AccuResponseError setErrorCode(int code) {
        this.errorCode = code;
        return this;
    }

    @Override
    public String toString() {
        return super.toString() + " errorCode = " + this.errorCode;
    }
}

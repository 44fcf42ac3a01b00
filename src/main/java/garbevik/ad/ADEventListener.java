/*
 * Callbacks for the outcome of an ad request: the parsed JSON answer on success, or one of two
 * failure calls that carry no details.
 */
package garbevik.ad;

import org.json.JSONException;
import org.json.JSONObject;

public interface ADEventListener {
	public void adRespond(JSONObject response) throws JSONException;
	public void adError();
	public void adRequestFailed();
}

/*
 * Callback that receives a JSON object.
 */
package app.template;

import org.json.JSONObject;

public interface JsonConsumer {

	void accept(JSONObject json);

}

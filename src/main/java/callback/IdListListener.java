/*
 * Callback that receives a list of string identifiers in one call.
 */
package callback;

import java.util.List;

public interface IdListListener {
    void onIdsReceived(List<String> ids);
}

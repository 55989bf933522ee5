/*
 * Reports how a cache refresh ends, through either onSuccess or an onFailure message.
 */
package app.firefly.ble;

public interface RefreshCallback {

  void onSuccess();

  void onFailure(String message);
}

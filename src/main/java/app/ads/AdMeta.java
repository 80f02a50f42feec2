/*
 * Plain mutable holder for label, token, duration, code, count and timestamp values.
 */
package app.ads;

public final class AdMeta {
  public String label;
  public String token;

  public Long duration;
  public Integer code;
  public Integer count;

  public Long timestamp;

  public AdMeta() {
  }
}

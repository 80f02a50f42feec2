/*
 * Single-method callback interface whose no-argument, no-result method is named Code.
 */
package app.ads;

public abstract interface SimpleCallback
{
  public abstract void Code();
}

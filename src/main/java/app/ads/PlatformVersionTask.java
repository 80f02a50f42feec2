/*
 * Runnable that reads the hw_sc.build.platform.version system property and records it in the
 * owner's PlatformStore, storing NOT_FOUND when the property is absent.
 */
package app.ads;

import app.system.PlatformStore;
import app.system.SystemProperties;

public final class PlatformVersionTask
  implements Runnable
{
  public final VersionOwner owner;
  
  public PlatformVersionTask(VersionOwner owner)
  {
    this.owner = owner;
  }
  
  @Override
  public final void run()
  {
    String version = SystemProperties.getProperty("hw_sc.build.platform.version");
    if (version == null) {
      version = "NOT_FOUND";
    }
    PlatformStore store = (PlatformStore)owner.holder;
    // Load, update and save run under the store lock, so no other writer holding that lock can
    // save between this load and save and undo the change.
    synchronized (store.lock)
    {
      store.load();
      store.entry.platformVersion = version;
      store.save(store.entry);
      return;
    }
  }
}

/*
 * Mirrors entity changes into the data studio store. After a delete it runs a delete sync, and
 * after an insert or update a create sync, each under the fixed schema from InstanceConfig with
 * its cached connection settings. DatabaseSettings.configure registers it only when data studio is
 * configured.
 */
package app.org;

import org.orm.PersistentManager;

import app.big.ConnectionKey;
import app.big.Database;
import app.big.PsqlSync;

final class PersistenceEventListener implements PersistentManager.PostEventListener {
  public void onPostDelete(Object obj) {
      ConnectionKey storageSettings = InstanceConfig.getDataStudioSettings();
      PsqlSync sync = PsqlSync.createDelete(InstanceConfig.getDatabaseSchema(), storageSettings).addEntity(obj);
      // A null result from addEntity skips the transaction.
      if (sync != null) {
    	  Database.transact(sync);
      }
  }

  public void onPostInsert(Object obj) {
      ConnectionKey storageSettings = InstanceConfig.getDataStudioSettings();
      PsqlSync sync = PsqlSync.create(InstanceConfig.getDatabaseSchema(), storageSettings).addEntity(obj);
      if (sync != null) {
    	  Database.transact(sync);
      }
  }

  public void onPostUpdate(Object obj) {
      ConnectionKey storageSettings = InstanceConfig.getDataStudioSettings();
      PsqlSync sync = PsqlSync.create(InstanceConfig.getDatabaseSchema(), storageSettings).addEntity(obj);
      if (sync != null) {
    	  Database.transact(sync);
      }
  }
}

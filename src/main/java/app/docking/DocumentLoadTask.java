/*
 * Runnable that passes the DOM document stored at construction to the owner's loadDocument when
 * run.
 */
package app.docking;

import org.w3c.dom.Document;

class DocumentLoadTask implements Runnable
{
  final Document document;
  final DockingConstants owner;
  
  DocumentLoadTask(DockingConstants owner, Document document)
  {
    this.owner = owner;
    this.document = document;
  }
  
  
  @Override
  public void run()
  {
    this.owner.loadDocument(this.document);
  }
}

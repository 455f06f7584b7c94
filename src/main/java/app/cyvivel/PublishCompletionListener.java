/*
 * Transaction callback that, once a transaction completes with any status, wakes one thread
 * waiting on PublisherThumbnailUpdater.instance.
 */
package app.cyvivel;

import javax.transaction.Synchronization;

import app.pelviria.PublisherThumbnailUpdater;

class PublishCompletionListener implements Synchronization {

    final SelriTia owner;

    PublishCompletionListener(SelriTia owner) {
        this.owner = owner;
    }

    @Override
    public void beforeCompletion() {
    }

    @Override
    public void afterCompletion(int status) {
        // notify must be called while holding this monitor, or it throws
        // IllegalMonitorStateException.
        synchronized (PublisherThumbnailUpdater.instance) {
            PublisherThumbnailUpdater.instance.notify();
        }
    }
}

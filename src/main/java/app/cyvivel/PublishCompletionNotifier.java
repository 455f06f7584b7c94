/*
 * Transaction callback that wakes one thread waiting on PublisherThumbnailUpdater.instance after
 * every completion, commit or rollback alike.
 */
package app.cyvivel;

import javax.transaction.Synchronization;

import app.pelviria.PublisherThumbnailUpdater;

class PublishCompletionNotifier implements Synchronization {

    final SelriTia owner;

    PublishCompletionNotifier(SelriTia owner) {
        this.owner = owner;
    }

    @Override
    public void beforeCompletion() {
    }

    @Override
    public void afterCompletion(int status) {
        // The synchronized block is required, because notify throws IllegalMonitorStateException
        // without the monitor.
        synchronized (PublisherThumbnailUpdater.instance) {
            PublisherThumbnailUpdater.instance.notify();
        }
    }
}
